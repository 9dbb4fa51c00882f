/*
 * Shows the periods of one goods item in a three-column grid and returns the one the user taps to
 * the caller. A caller starts it through startActivityForResult, which packs the goods id and a
 * shop type into the segue params. initUI checks those params, builds the grid and sends one
 * request, and refreshUI hands the reply's list to the adapter when the reply for that task id
 * arrives. A tap reaches periodClick through the adapter listener, which sets RESULT_OK with the
 * chosen PictureInfo and closes the screen. There is no paging or refresh: the list comes from a
 * single request.
 */
package com.hs.yjseller.module.treasure;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.PeriodsDetailResponse;
import com.hs.yjseller.entities.SelectPeriodsRequest;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.RecordPageRestUsage;
import com.hs.yjseller.module.treasure.adapter.PeriodAdapter;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.wellatra.indiana.module.adapter.viewholder.DividerGridItemDecoration;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_selectperiod_layout)
public class SelectPeriodActivity extends BaseActivity implements
		PeriodAdapter.PeriodClickListener {

	/**
	 * Extra key under which periodClick puts the chosen PictureInfo (not a goods id string) in the
	 * result Intent, so callers must read it back with this key.
	 */
	public final static String SELECT_PERIOD_GOODS_ID = "goodsId";
	/**
	 * Task id that tags the period request so refreshUI can tell its reply from other task ids.
	 */
	private final int REQ_ID_SELECT_PERIOD = 1000;

	@ViewById(R.id.moreDropDownView)
	MoreDropDownView moreView;

	@ViewById(R.id.select_period_recyclerView)
	ExRecyclerView recyclerView;

	PeriodAdapter periodAdapter;

	/**
	 * Puts goodsId into the segue params and shopType into linkInfo under the key "shopType".
	 * shopType must not be null, because requestData calls toString on it.
	 */
	public static void startActivityForResult(Context activity,
			int requestCode, String goodsId, String shopType) {
		BaseSegueParams params = new BaseSegueParams();
		params.setGoods_id(goodsId);
		HashMap<String, Object> linkInfo = new HashMap<String, Object>();
		linkInfo.put("shopType", shopType);
		params.setLinkInfo(linkInfo);
		startActivityForResult(activity, requestCode, SelectPeriodActivity_.class,
				params);
	}

	@Override
	public void initUI() {
		// Without a goods id there is nothing to request, so the screen closes at once.
		if (segue != null && segue.getGoods_id() != null) {
			showTopLeftArrow();
			topTitle.setText(getString(R.string.select_period));
			moreView.setVisibility(View.VISIBLE);
			initRecyclerView();
			requestData();
		} else {
			finish();
		}
	}

	private void requestData() {
		SelectPeriodsRequest param = new SelectPeriodsRequest();
		param.setGoodsId(segue.getGoods_id());
		// Reads back the shopType that startActivityForResult stored in linkInfo, so a segue built
		// any other way must also carry this key.
		param.setShopType(segue.getLinkInfo().get("shopType").toString());
		param.setwId(GlobalHolder.getHolder().getUser().wid);
		RecordPageRestUsage.selectPeriodsRequest(this, REQ_ID_SELECT_PERIOD,
				getIdentification(), param);
	}

	private void initRecyclerView() {
		periodAdapter = new PeriodAdapter(this);
		periodAdapter.setListener(this);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new DividerGridItemDecoration(this));

		// Three vertical columns, so periods show three to a row.
		StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3,
				StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(periodAdapter);
	}

	@Click(R.id.common_toplayout_left)
	void common_toplayout_left() {
		finish();
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		switch (taskId) {
		case REQ_ID_SELECT_PERIOD:
			// On failure the adapter keeps whatever it held. The base-class call and the
			// progress-dialog dismissal below run for every task id and result.
			if (msg.getIsSuccess()) {
				PeriodsDetailResponse response = (PeriodsDetailResponse) msg.getObj();
				List<PictureInfo> details = response.getPeriodslist();
				periodAdapter.setDatasAndRefresh(details);
			}
			break;
		}
		super.refreshUI(taskId, msg);
		dismissProgressDialog();
	}

	@Override
	public void periodClick(PictureInfo info) {
		// The PictureInfo is added as an Intent extra, so it must be a type putExtra accepts, such
		// as Serializable or Parcelable.
		setResult(RESULT_OK, new Intent().putExtra(SELECT_PERIOD_GOODS_ID, info));
		finish();
	}
}

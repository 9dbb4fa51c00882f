/*
 * Shows a paged list of appraisal comments in a pull-to-refresh recycler view, with an empty-state
 * view when no items are held. initUI sets up the list and the empty view, then asks for page 1.
 * Pulling the header reloads page 1, and pulling the footer asks for the next page. Each reply
 * arrives in refreshUI, which merges the page into listAll, passes it to BaskAdapter and switches
 * between the list and the empty view.
 */
package com.hs.yjseller.module.treasure;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.wellatra.indiana.entities.GetAppraiseListObject;
import com.hs.yjseller.entities.GoodsDetialComment;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ResponseGoodsComment;
import com.hs.yjseller.httpclient.AppraiseRestUsage;
import com.hs.yjseller.module.treasure.adapter.BaskAdapter;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mybask_layout)
public class MyBaskActivity extends BaseActivity {

	@ViewById(R.id.bask_recyclerView)
	ExRecyclerView recyclerView;
	@ViewById(R.id.moreDropDownView)
	MoreDropDownView moreView;
	@ViewById(R.id.activity_bask_empty)
	View emptyView;
	BaskAdapter adapter;
	List<GoodsDetialComment> listAll;
	private final int REQ_ID_APPRAISE_LIST = 1000;
	/**
	 * Page to request next, starting at 1. refreshUI lowers it again when a later page fails or
	 * comes back empty.
	 */
	private int pageNum = 1;
	private final int pageCount = 10;

	public static void startActivity(Activity activity) {
		MyBaskActivity_.intent(activity).start();
	}


	@Override
	public void initUI() {
		showTopLeftArrow();
		topTitle.setText(getString(R.string.my_menu));
		moreView.setVisibility(View.VISIBLE);

		initRecyclerView();

		initEmptyView();
		requestData();
	}

	private void initEmptyView() {
		TextView emptyTxt = (TextView) emptyView.findViewById(R.id.emptyTxtView);
		LinearLayout btnLinLay = (LinearLayout) emptyView.findViewById(R.id.emptyBtnLinLay);
		btnLinLay.setVisibility(View.GONE);
		Drawable drawable = getResources().getDrawable(R.drawable.bask_no);
		emptyTxt.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		emptyTxt.setText(getString(R.string.no_bask_history));
	}

	private void requestData() {
		showProgressDialog();
		GetAppraiseListObject getAppraiseListObject = new GetAppraiseListObject();
		getAppraiseListObject.setPage_num(String.valueOf(pageNum));
		getAppraiseListObject.setPage_size(String.valueOf(pageCount));

		getAppraiseListObject.setGoods_id("197932");
		getAppraiseListObject.setSell_shop_id("100507400");

		getAppraiseListObject.setIs_wp("1");
		getAppraiseListObject.setIndiana_periods_id("1127000001677932");
		getAppraiseListObject.setShop_id("13650286");

		AppraiseRestUsage.getAppraiseListIn(REQ_ID_APPRAISE_LIST, getIdentification(), this, getAppraiseListObject);
	}

	private void initRecyclerView() {
		listAll = new ArrayList<>();
		adapter = new BaskAdapter(this);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.setHeaderView(R.layout.uicomponent_header_view);
		recyclerView.setFooterView(R.layout.uicomponent_footer_view);

		recyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				pageNum = 1;
				requestData();
			}

			@Override
			public void onFooterRefresh() {
				// Moves to the next page before requesting it; refreshUI undoes the step if that
				// page yields nothing.
				pageNum += 1;
				requestData();
			}
		});
	}

	@Click(R.id.common_toplayout_left)
	void common_toplayout_left() {
		finish();
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		switch (taskId) {
			case REQ_ID_APPRAISE_LIST:
				if (msg.getIsSuccess()) {
					ResponseGoodsComment responseObj = (ResponseGoodsComment) msg.getObj();
					// Page 1 with items replaces the list, and later pages append to it. A failed
					// or empty reply for page 2 or higher lowers pageNum by one. With pageNum at
					// 3, an empty reply sets it back to 2, so the next footer pull asks for page 3
					// again. An empty page 1 leaves the current list unchanged.
					if (responseObj != null && responseObj.getData_lists() != null && responseObj.getData_lists().size() > 0) {
						if (pageNum == 1) {
							listAll.clear();
						}
						listAll.addAll(responseObj.getData_lists());
						adapter.setListsAndRefresh(listAll);
					} else if (pageNum > 1) {
						pageNum -= 1;
					}
				} else if (pageNum > 1) {
					pageNum -= 1;
				}
				break;

		}
		// These steps run for every task id. They end the refresh animation, update the empty view
		// and close the progress dialog that requestData opened.
		super.refreshUI(taskId, msg);
		recyclerView.onRefreshComplete();
		switchEmptyView();
		dismissProgressDialog();
	}

	//空布局显示与否
	private void switchEmptyView() {
		// Decides by listAll alone, so the empty view shows only while listAll holds no items.
		if (listAll.size() == 0) {
			recyclerView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}
}

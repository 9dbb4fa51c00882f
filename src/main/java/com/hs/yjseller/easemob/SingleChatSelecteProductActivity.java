/*
 * Lets the user pick their own products to send in a private chat. initUI wires a pull-to-refresh
 * list to SelectedProductAdapter and queries products page by page with GoodsRestUsage. refreshUI
 * appends each page, and the adapter reports selection counts back through selectedCount, which
 * enables and labels the send button. The result is a list under SEND_PRODUCT_KEY, either the
 * adapter's selection from the send button or a one-item list chosen through the search screen.
 */
package com.hs.yjseller.easemob;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.SelectedProductAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.SearchSelectGoodsActivity;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshSwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 私聊选择发送商品页面
 */
@EActivity(R.layout.single_select_product_layout)
public class SingleChatSelecteProductActivity extends BaseActivity implements SelectedProductAdapter.OnCheckBoxCLicker {

	// =================views====================
	@ViewById(R.id.pullToRefreshListView)
	PullToRefreshSwipeMenuListView pullToRefreshListView;

	/**
	 * Send button; stays unclickable and dimmed until selectedCount reports at least one selected
	 * product.
	 */
	@ViewById(R.id.rightBtn)
	TextView rightBtn;

	// =================other====================
	private int page_num = 1;
	private final int QUERY_WEICUSTOMER_PRODUCT_TASK_ID = 1001;
	private final int SEARCH_GOODS_REQUEST_CODE = 101;
	/**
	 * Result key for both exit paths; the value is a list in either case.
	 */
	public static final String SEND_PRODUCT_KEY = "sendProductKey";

	// =================others====================
	public static void startActivityForResult(Context context, int requestCode) {
		SingleChatSelecteProductActivity_.intent(context).startForResult(requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A product picked in search is wrapped in a one-item list and returned at once, so the
		// caller handles one result shape.
		case SEARCH_GOODS_REQUEST_CODE:
			if (resultCode == RESULT_OK && data != null) {
				MarketProduct marketProduct = (MarketProduct) data.getSerializableExtra("marketProduct");
				ArrayList<MarketProduct> list = new ArrayList<MarketProduct>();
				list.add(marketProduct);
				setResult(RESULT_OK, new Intent().putExtra(SEND_PRODUCT_KEY, list));
				finish();
			}
			break;
		}
	}

	@Override
	public void initUI() {
		// Starts disabled because nothing is selected yet.
		rightBtn.setClickable(false);
		rightBtn.setAlpha(0.6f);
		rightBtn.setText("发送");
		rightBtn.setVisibility(View.VISIBLE);

		final SelectedProductAdapter adapter = new SelectedProductAdapter(this);
		adapter.setOnClickItem(this);
		pullToRefreshListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
		pullToRefreshListView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
		// Both directions are enabled: pull down reloads from page 1, pull up loads the next page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				page_num = 1;
				requestProduct();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				requestProduct();
			}
		});
		pullToRefreshListView.setTopRefreshing();
		IStatistics.getInstance(SingleChatSelecteProductActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), "pv",
				"view");
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case QUERY_WEICUSTOMER_PRODUCT_TASK_ID:
			if (msg.getIsSuccess()) {
				ResponseObj responseObj = (ResponseObj) msg.getObj();
				SelectedProductAdapter adapter = (SelectedProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
				if (responseObj != null && responseObj.getData_lists() != null) {
					// Page 1 means a fresh load, so old rows and the old selection are dropped
					// before appending.
					if (page_num == 1) {
						adapter.getDataList().clear();
						adapter.cleanSeletedMap();
					}

					adapter.getDataList().addAll(responseObj.getData_lists());
					adapter.notifyDataSetChanged();
				}
			}
			// Incremented after every response for this task, failed or empty ones included. For
			// example, after the first load page_num is 2, so a pull up asks for page 2.
			page_num++;
			pullToRefreshListView.onRefreshComplete();
			break;
		}
		dismissProgressDialog();
	}

	private void requestProduct() {
		// The page number is sent as a string built from page_num.
		GoodsRestUsage.queryOwnProduct(QUERY_WEICUSTOMER_PRODUCT_TASK_ID, getIdentification(), this, "id", page_num + "");
	}

	@Click(R.id.topLeft)
	void common_toplayout_left() {
		finish();
		overridePendingTransition(R.anim.alpha_enter, R.anim.push_down_out_p);
	}

	@Click(R.id.rightBtn)
	void rightBtn() {
		IStatistics.getInstance(SingleChatSelecteProductActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), "send",
				"tap");
		SelectedProductAdapter adapter = (SelectedProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
		// Cast so the selection is stored as a Serializable extra.
		setResult(RESULT_OK, new Intent().putExtra(SEND_PRODUCT_KEY, (Serializable) adapter.getSelectedList()));
		finish();
	}

	@Click(R.id.search)
	public void searchClick() {
		SearchSelectGoodsActivity.startActivitySelectGoods(this, SEARCH_GOODS_REQUEST_CODE);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key takes the same path as the top-left button, closing with the same exit
		// animation and setting no result.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			common_toplayout_left();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void selectedCount(int count) {
		// Example: count 0 disables the button and shows "发送"; count 5 shows "发送(5)"; 99 or more
		// shows "发送(N)".
		if (count <= 0) {
			rightBtn.setClickable(false);
			rightBtn.setAlpha(0.6f);
			rightBtn.setText("发送");
		} else if (count > 0 && count < 99) {
			rightBtn.setClickable(true);
			rightBtn.setAlpha(1f);
			rightBtn.setText("发送(" + count + ")");
		} else {
			rightBtn.setClickable(true);
			rightBtn.setAlpha(1f);
			rightBtn.setText("发送(N)");
		}
	}

}

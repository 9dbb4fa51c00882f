/*
 * Lists the orders passed in by the caller and asks for confirmation before leaving the payment
 * step. startActivity puts a serializable order list into the intent, and onCreate reads it back,
 * sets up the title bar and fills the list adapter. The title bar's back button opens a
 * confirmation dialog, which can switch to the buyer order list at its pending-payment tab.
 */
package com.hs.yjseller.ordermanager.center;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.SetupCenterOrderAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.ordermanager.buys.BuyerOrderListActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.view.MoreDropDownView;

import java.util.ArrayList;
import java.util.List;

public class SetupCenterActivity extends BaseActivity {

	private static final String EXTRA_ORDER_INFO_LIST_KEY = "orderInfoList";
	private List<OrderInfo> orderInfoList;

	public static void startActivity(Context context, ArrayList<OrderInfo> orderInfoList) {
		Intent it = new Intent(context, SetupCenterActivity.class);
		it.putExtra(EXTRA_ORDER_INFO_LIST_KEY, orderInfoList);
		context.startActivity(it);
	}


	// 订单列表
	private SetupCenterOrderAdapter setupCenterOrderAdapter = null;
	private ListView list_view = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_center);
		// The list comes back through getSerializableExtra; it is null when the activity was
		// started without the extra, and initView handles that case.
		orderInfoList = (ArrayList<OrderInfo>) getIntent().getSerializableExtra(EXTRA_ORDER_INFO_LIST_KEY);
		initTitlebar();
		initView();
	}

	private void initTitlebar() {
		MoreDropDownView moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
		((TextView) findViewById(R.id.titleTxtView)).setText(R.string.activity_setup_center_title);
		// INVISIBLE rather than GONE keeps the drop-down's space in the title bar layout.
		moreDropDownView.setVisibility(View.INVISIBLE);
		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCloseTipDialog();
			}
		});
	}

	private void initView() {
		setupCenterOrderAdapter = new SetupCenterOrderAdapter(this, true).setIsGoToDetail(false);
		// Orders are copied into the adapter's list only when the list is present and non-empty;
		// otherwise the list view stays empty.
		if (orderInfoList != null && orderInfoList.size() != 0) {
			setupCenterOrderAdapter.getDataList().addAll(orderInfoList);
		}
		list_view = (ListView) findViewById(R.id.list_view);
		list_view.setAdapter(setupCenterOrderAdapter);
	}

	private void showCloseTipDialog() {
		D.showCustomHorizontal(this, "提示", "确定要取消支付这笔订单吗？", "确定", "继续支付", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only BUTTON_NEGATIVE leaves: it opens the buyer order list at the
				// pending-payment menu index and finishes this screen, while any other button only
				// closes the dialog.
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					BuyerOrderListActivity.startActivity(SetupCenterActivity.this, BuyerOrderListActivity.PENDING_PAYMENT_GUIDE_MENU_INDEX);
					finish();
				}
			}
		});
	}
}

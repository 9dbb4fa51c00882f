/*
 * Shows the details of a single chat partner, all read from the RefreshMessageObject extra:
 * nickname, avatar, a pin-to-top switch, and rows for searching the chat, clearing it, and opening
 * the partner's shop. The pin state is read and saved through RefreshMessageOperation, keyed by
 * the supplier IM id. Clearing asks for confirmation, then runs ClearChatHistoryTask, and its
 * result comes back through refreshUI, which sets isClearChats. The top-left button and the
 * hardware back key both go through back(), which returns that flag to the caller that used
 * startActivityForResult.
 */
package com.hs.yjseller.easemob;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.easemob.task.ClearChatHistoryTask;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.home.message.ChatMessageSearchActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.shopmamager.index.ShopIndexActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.view.SwitchButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.single_suppler_detail_info_layout)
public class SingleChatSupplerDetailInfoActivity extends BaseActivity {

	private static final String EXTRA_SUPPLY_IMUCID_KEY = "supplyImucid";
	private static final String EXTRA_REFRESH_MESSAGE_OBJECT_KEY = "refreshMessageObject";

	public static void startActivityForResult(Context context, int requestCode, String user_id, RefreshMessageObject refreshMessageObject) {
		SingleChatSupplerDetailInfoActivity_.intent(context) //
				.extra("user_id", user_id) //
				.extra(EXTRA_REFRESH_MESSAGE_OBJECT_KEY, refreshMessageObject) //
				.startForResult(requestCode);
	}

	@ViewById(R.id.single_buyer_detail_headimg)
	CircleImageView single_buyer_detail_headimg;

	@ViewById(R.id.single_buyer_detail_name)
	TextView single_buyer_detail_name;

	@ViewById(R.id.single_buyer_detail_telnum)
	TextView single_buyer_detail_telnum;

	@ViewById(R.id.single_buyer_detail_zdlt_switch)
	SwitchButton single_buyer_detail_zdlt_switch;

	/**
	 * Used only as the supplier argument of the pin-toggle statistics event.
	 */
	@Extra("user_id")
	String user_id;

	@Extra(EXTRA_REFRESH_MESSAGE_OBJECT_KEY)
	protected RefreshMessageObject refreshMessageObject;

	/**
	 * Created in initUI; initSwitchBtn and the switch listener dereference it, so they depend on
	 * initUI having passed the null check.
	 */
	private RefreshMessageOperation refreshMessageOperation;

	/**
	 * refreshUI compares the incoming taskId against these ids to choose which branch handles a
	 * result.
	 */
	private final int GOODS_COUNT_TASK_ID = 1004;
	private final int CLEAR_CHAT_HISTORY_TASK_ID = 1005;

	private final String EXTRA_IS_CLEAR_CHATS_KEY = "isClearChats";
	/**
	 * Stays false until a clear task succeeds; a later failed clear sets it back to false, so the
	 * caller only sees the outcome of the last attempt.
	 */
	private boolean isClearChats = false;

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void initUI() {

		// Every later step dereferences this object, so without the extra the screen closes with a
		// toast instead of crashing.
		if (refreshMessageObject == null) {
			showToastMsgAndFinish("用户信息为空");
			return;
		}

		refreshMessageOperation = new RefreshMessageOperation();

		topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
		topLeft.setText("返回");
		topTitle.setText(getString(R.string.liaotianxiangqing));

		single_buyer_detail_name.setText(refreshMessageObject.getUser_nickname());
		ImageLoaderUtil.displayImage(this, refreshMessageObject.getUser_head_img(), single_buyer_detail_headimg,
				new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200, true, true, false)).cacheInMemory(true).cacheOnDisk(true)
						.showImageOnLoading(R.drawable.default_avatar).showImageForEmptyUri(R.drawable.default_avatar).build());

		initSwitchBtn();

		IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case GOODS_COUNT_TASK_ID:
			if (msg.getIsSuccess()) {
				MarketProduct marketProduct = (MarketProduct) msg.getObj();
				// The count must be non-null and numeric; for example "12" shows 12 with the
				// suffix and "007" shows 7, while a null product or non-numeric text leaves the
				// field unchanged.
				if (marketProduct != null && MathUtil.isNumber(marketProduct.getCount())) {
					single_buyer_detail_telnum.setText(Integer.parseInt(marketProduct.getCount()) + " 件商品");
				}
			}
			break;
		case CLEAR_CHAT_HISTORY_TASK_ID:
			if (msg.getIsSuccess()) {
				// Only marks the flag and shows a toast; back() is what reports it to the caller.
				isClearChats = true;
				ToastUtil.showCenterForBusiness(SingleChatSupplerDetailInfoActivity.this, "记录已清空");
			} else {
				isClearChats = false;

			}
			break;
		default:
			break;
		}
		// Runs for every task id, including unknown ones, so the dialog opened in
		// requestClearChatHistory always closes once a result arrives.
		dismissProgressDialog();
	}

	private void initSwitchBtn() {
		// The stored state is applied before the listener is attached, so this initial setChecked
		// does not write the same value back.
		single_buyer_detail_zdlt_switch.setChecked(refreshMessageOperation.isTopSupplyByUserId(refreshMessageObject.getSupplierImucId()));

		single_buyer_detail_zdlt_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Every change is saved at once, including changes made by the row click through
				// toggle().
				refreshMessageOperation.saveTopSupplyByUserId(refreshMessageObject.getSupplierImucId(), isChecked);
			}
		});

	}

	private void requestClearChatHistory() {
		showProgressDialog();

		// The supplier IM id and the relation identify the conversation; the result is delivered
		// to refreshUI under CLEAR_CHAT_HISTORY_TASK_ID.
		execuTask(new ClearChatHistoryTask(CLEAR_CHAT_HISTORY_TASK_ID, null, refreshMessageObject.getSupplierImucId(),
				refreshMessageObject.getRelation()));
	}

	@Click(R.id.single_buyer_detail_zdlt_layout)
	void single_buyer_detail_zdlt_layout() {
		// Toggling fires the change listener, so tapping the row and tapping the switch share one
		// save path.
		single_buyer_detail_zdlt_switch.toggle();

		IStatistics.getInstance(this).pageStatisticWithSupplier(VkerApplication.getInstance().getPageName(), 
	             "chat_on_top",
                "tap", user_id,null,0);
	}

	@Click(R.id.single_buyer_detail_czlt_layout)
	void single_buyer_detail_czlt_layout() {
		// The search is limited to the same conversation, through the same supplier id and
		// relation used for clearing.
		ChatMessageSearchActivity.startActivity(this, null, refreshMessageObject.getSupplierImucId(), refreshMessageObject.getRelation());
		IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "search_chat", "tap");
	}

	@Click(R.id.single_buyer_detail_qklt_layout)
	void single_buyer_detail_qklt_layout() {
		IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(),
				"clear_chat", "tap");
		D.showCustom(this, "", "确定清空你们的聊天记录?", getString(R.string.quxiao), getString(R.string.queding), new DialogClickListener());
	}

	private class DialogClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button starts the clear; cancel and every other button do nothing.
			if(which == DialogInterface.BUTTON_POSITIVE){
				requestClearChatHistory();

			}
		}
	}

	private void back() {
		// The result is RESULT_OK in every case; the extra tells the caller whether the chat
		// history was cleared during this visit.
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_IS_CLEAR_CHATS_KEY, isClearChats));
		finish();
	}

	@Click(R.id.topLeft)
	public void backClick() {
		back();

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key's down event is consumed and routed to back(), so the result is set before
		// finishing instead of the default back handling closing the screen without it.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				back();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}


	@Click(R.id.icenter_headimg_layout)
	void icenter_headimg_layout(){
		IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "shop_head", "tap");
		// The shop is opened by the partner's biz id, not by the IM id used elsewhere.
		ShopIndexActivity.startActivity(SingleChatSupplerDetailInfoActivity.this, refreshMessageObject.getBizId());
	}

}

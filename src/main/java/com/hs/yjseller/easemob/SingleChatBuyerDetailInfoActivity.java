/*
 * Shows the detail screen for a one-to-one chat with a buyer. It covers avatar and name, the
 * pin-to-top and do-not-disturb switches, chat search, clearing history, the order list and
 * starting a group chat. Callers launch it through startActivityForResult, which passes the ids as
 * extras. initUI fills the views and either uses the passed RefreshMessageObject or requests one
 * with SearchRefreshMsgObjTask. refreshUI then handles the results of the three requests by task
 * id and updates the shared refreshMessageObject and isClearChats fields. Leaving by the top-left
 * button or the back key always returns RESULT_OK with isClearChats, so the caller knows whether
 * history was cleared.
 */
package com.hs.yjseller.easemob;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.contacts.ContactsSelectActivity;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.easemob.group.PersonalInfoActivity;
import com.hs.yjseller.easemob.task.ClearChatHistoryTask;
import com.hs.yjseller.easemob.task.SearchRefreshMsgObjTask;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.GetUserObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.home.message.ChatMessageSearchActivity;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.ordermanager.BuyerShopOrderActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.SwitchButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.single_buyer_detail_info_layout)
public class SingleChatBuyerDetailInfoActivity extends BaseActivity {

	/**
	 * These key strings must match the literals used in startActivityForResult, which does not
	 * reference the constants; renaming one side alone breaks extra injection.
	 */
	private static final String EXTRA_REFRESH_MESSAGE_OBJECT_KEY = "refreshMessageObject";
	private static final String EXTRA_SHOP_ID_KEY = "shopId";

	private static final String EXTRA_RELATION_KEY = "relation";
	@Extra(EXTRA_RELATION_KEY)
	String relation;

	@Extra(EXTRA_SHOP_ID_KEY)
	String shopId;

	/**
	 * May be null when the caller has none; initUI then fetches it and refreshUI replaces this
	 * field with the fetched object.
	 */
	@Extra(EXTRA_REFRESH_MESSAGE_OBJECT_KEY)
	protected RefreshMessageObject refreshMessageObject;

	// ====================views===========================================

	@ViewById
	LinearLayout createGroupChatLinLay;

	/**
	 * Hidden in initUI until the contact type is known; initOrderView shows it only for the
	 * temporary-buyer type.
	 */
	@ViewById
	LinearLayout orderLinLay;

	@ViewById(R.id.single_buyer_detail_headimg)
	CircleImageView single_buyer_detail_headimg;

	@ViewById
	SwitchButton single_buyer_detail_ignore_switch;

	@ViewById(R.id.single_buyer_detail_name)
	TextView single_buyer_detail_name;

	@ViewById(R.id.single_buyer_detail_telnum)
	TextView single_buyer_detail_telnum;

	@ViewById(R.id.single_buyer_detail_zdlt_switch)
	SwitchButton single_buyer_detail_zdlt_switch;

	// =======================extras=======================================

	@Extra("user_id")
	String user_id;

	@Extra("user_header")
	String user_header;

	@Extra("user_name")
	String user_name;

	// =======================other=======================================
	private final int SINGLE_USER_INFO_TASK_ID = 1001;
	/**
	 * Task ids must stay distinct because refreshUI chooses its branch by this value alone.
	 */
	private final int CLEAR_CHAT_HISTORY_TASK_ID = 1002;
	private final int SEARCH_REFRESH_MSG_OBJ_TASK_ID = 1003;
	/**
	 * Returned to the caller in back(); set only by the clear-history result, so it stays false if
	 * history was never cleared.
	 */
	private boolean isClearChats = false;
	private RefreshMessageOperation refreshMessageOperation;// 数据库操作对象

	/**
	 * 
	 * @param context
	 * @param requestCode
	 *            请求code，通过onActivityResult获取返回结果，其中设置isClearChats字段，true：清空；false：
	 *            未清空
	 */
	public static void startActivityForResult(Context context, int requestCode, String userId, String userHeader,
			String userName, String relation, String shopid, RefreshMessageObject refreshMessageObject) {
		// Extra names here must equal the @Extra keys declared above, or the fields stay unset in
		// the new activity.
		SingleChatBuyerDetailInfoActivity_.intent(context).extra("user_id", userId).extra("user_header", userHeader)
				.extra("user_name", userName).extra("relation", relation).extra("shopId", shopid)
				.extra("refreshMessageObject", refreshMessageObject).startForResult(requestCode);
	}

	@Override
	public void initUI() {
		// Must be created before initSwitchBtn, which reads the stored switch states through it.
		refreshMessageOperation = new RefreshMessageOperation();

		showTopLeftArrow();
		topLeft.setText("返回");
		topTitle.setText(getString(R.string.liaotianxiangqing));

		single_buyer_detail_name.setText(user_name);
		ImageLoaderUtil.displayImage(
				this,
				user_header,
				single_buyer_detail_headimg,
				new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200, true, true, false))
						.cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.default_avatar)
						.showImageForEmptyUri(R.drawable.default_avatar).build());

		initSwitchBtn();

		// Kept hidden until initOrderView decides from the contact type, so no order row flashes
		// up for other types.
		orderLinLay.setVisibility(View.GONE);

		// Without a passed object, the type is looked up asynchronously and initOrderView runs
		// when the result arrives in refreshUI.
		if (refreshMessageObject == null) {
			requestRefreshMsgObj();
		} else {
			initOrderView();
		}
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		// The user info request is made only from the account row when bizId is empty. On success
		// a fresh object carrying the returned ids opens the order list.
		case SINGLE_USER_INFO_TASK_ID:
			if (msg.getIsSuccess()) {
				GetUserObject getUserObject = (GetUserObject) msg.getObj();
				if (getUserObject != null) {
					RefreshMessageObject resultRefreshMessageObject = new RefreshMessageObject();
					resultRefreshMessageObject.setUser_id(getUserObject.getImucUid());
					resultRefreshMessageObject.setBizTypeId(getUserObject.getBizType());
					resultRefreshMessageObject.setBizId(getUserObject.getBizId());

					// Persisting bizId to the database and copying it into the current object lets
					// the next tap on the account row open the order list directly, without
					// another request.
					refreshMessageOperation.updateBizIdByUserId(user_id, getUserObject.getBizId());

					if (refreshMessageObject != null) {
						refreshMessageObject.setBizId(resultRefreshMessageObject.getBizId());
					}

					startOrderListActivity(resultRefreshMessageObject);
				} else {
					ToastUtil.showCenter(this, "请求用户信息失败");
				}
			} else {
				ToastUtil.showCenter(this, "请求用户信息失败");
			}
			break;
		// On failure the flag is reset to false, so the caller is not told history was cleared.
		case CLEAR_CHAT_HISTORY_TASK_ID:
			if (msg.getIsSuccess()) {
				isClearChats = true;
				ToastUtil.showCenterForBusiness(this, "记录已清空");
			} else {
				isClearChats = false;
			}
			break;
		// If the contact lookup fails, both the order and group-chat rows stay hidden.
		case SEARCH_REFRESH_MSG_OBJ_TASK_ID:
			if (msg.getIsSuccess()) {
				refreshMessageObject = (RefreshMessageObject) msg.getObj();
				initOrderView();
			} else {
				orderLinLay.setVisibility(View.GONE);
				createGroupChatLinLay.setVisibility(View.GONE);
			}
			break;
		}
		// Runs for every task id, which also closes the dialog shown by requestIMUserInfo,
		// requestClearChatHistory and requestRefreshMsgObj.
		dismissProgressDialog();
	}

	private void requestRefreshMsgObj() {
		showProgressDialog();
		execuTask(new SearchRefreshMsgObjTask(SEARCH_REFRESH_MSG_OBJ_TASK_ID, user_id));
	}

	private void requestClearChatHistory() {
		showProgressDialog();
		execuTask(new ClearChatHistoryTask(CLEAR_CHAT_HISTORY_TASK_ID, user_id, null, relation));
	}

	/**
	 * Maps the contact type to row visibility. A temporary buyer gets the order row and no group
	 * chat, while a buyer gets neither row. A master, partner or VMDer contact gets only the
	 * group-chat row, and a null object hides both rows.
	 */
	private void initOrderView() {
		if (refreshMessageObject != null) {
			if (refreshMessageObject.isTmpBuyerType()) {
				orderLinLay.setVisibility(View.VISIBLE);
			} else if (refreshMessageObject.isVMDerType() || refreshMessageObject.isBuyerType()
					|| refreshMessageObject.isMasterType() || refreshMessageObject.isPartnerType()) {
				orderLinLay.setVisibility(View.GONE);
			} else {
				orderLinLay.setVisibility(View.GONE);
			}

			// Group chat creation is offered to every type except buyer and temporary buyer.
			if (refreshMessageObject.isBuyerType() || refreshMessageObject.isTmpBuyerType()) {
				createGroupChatLinLay.setVisibility(View.GONE);
			} else {
				createGroupChatLinLay.setVisibility(View.VISIBLE);
			}
		} else {
			orderLinLay.setVisibility(View.GONE);
			createGroupChatLinLay.setVisibility(View.GONE);
		}
	}

	private void initSwitchBtn() {
		// The stored state is applied before the listener is attached, so loading the initial
		// value cannot write it back to the database.
		single_buyer_detail_zdlt_switch.setChecked(refreshMessageOperation.isTopByUserId(user_id));
		single_buyer_detail_zdlt_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each change is saved immediately per user_id; there is no separate save step on
				// exit.
				refreshMessageOperation.saveTopByUserId(user_id, isChecked);
			}
		});

		single_buyer_detail_ignore_switch.setChecked(refreshMessageOperation.isMsgNotDis(user_id));
		single_buyer_detail_ignore_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				refreshMessageOperation.saveMsgNotDisByUserId(user_id, isChecked);
			}
		});
	}

	private void startOrderListActivity(RefreshMessageObject refreshMessageObject) {
		BuyerShopOrderActivity.startActivityByUserId(this, refreshMessageObject);
	}

	private void requestIMUserInfo() {
		showProgressDialog();
		// The result arrives in refreshUI under SINGLE_USER_INFO_TASK_ID.
		EasemobRestUsage.getSingleUserInfo(this, SINGLE_USER_INFO_TASK_ID, getIdentification(), user_id);
	}

	@Click(R.id.single_buyer_detail_account_layout)
	public void single_buyer_detail_account_layout() {
		// A null object means the contact lookup has not succeeded, so there is nothing to open.
		if (refreshMessageObject == null) {
			ToastUtil.showCenterForBusiness(this, "查询用户信息失败");
		} else {
			// An empty bizId is first resolved from the server; otherwise the known object opens
			// the order list straight away.
			if (Util.isEmpty(refreshMessageObject.getBizId())) {
				requestIMUserInfo();
			} else {
				startOrderListActivity(refreshMessageObject);
			}
		}
	}

	@Click(R.id.single_buyer_detail_zdlt_layout)
	public void single_buyer_detail_zdlt_layout() {
		// The whole row acts as the pin-to-top switch.
		single_buyer_detail_zdlt_switch.toggle();
	}

	@Click(R.id.single_buyer_detail_czlt_layout)
	public void single_buyer_detail_czlt_layout() {
		ChatMessageSearchActivity.startActivity(this, user_id, null, relation);
	}

	@Click(R.id.single_buyer_detail_qklt_layout)
	public void single_buyer_detail_qklt_layout() {
		// Clearing happens only after confirmation in DialogClickListener.
		D.showCustom(this, "", "确定清空你们的聊天记录?", getString(R.string.quxiao), getString(R.string.queding),
				new DialogClickListener());
	}

	private void back() {
		// The result code is RESULT_OK even when nothing changed; callers must read the boolean
		// extra to learn whether history was cleared.
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_IS_CLEAR_CHATS_KEY, isClearChats));
		finish();
	}

	@Click(R.id.topLeft)
	public void backClick() {
		back();
	}

	@Click({ R.id.single_buyer_detail_headimg_lin, R.id.single_buyer_detail_headimg })
	public void single_buyer_detail_headimg() {
		// Only VMDer, master or partner contacts with a non-empty shopId open the personal info
		// page; a tap on any other contact does nothing.
		if (refreshMessageObject != null
				&& (refreshMessageObject.isVMDerType() || refreshMessageObject.isMasterType() || refreshMessageObject
						.isPartnerType())) {
			if (!Util.isEmpty(shopId)) {
				PersonalInfoActivity.startActivity(this, shopId, null);
			}
		}
	}

	private class DialogClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Cancel just closes the dialog; confirm starts ClearChatHistoryTask.
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				break;
			case DialogInterface.BUTTON_POSITIVE:
				requestClearChatHistory();
				break;
			}
		}
	}

	@Click(R.id.createGroupChatLinLay)
	public void createGroupClick() {
		// Copies the chat partner's id, avatar, nickname and bizId, used as the shop id, into a
		// contact for the group member picker. Nothing happens while the object is null.
		if (refreshMessageObject != null) {
			ContactsObjectV3 object = new ContactsObjectV3();
			object.setImucUid(refreshMessageObject.getUser_id());
			object.setAvatar(refreshMessageObject.getUser_head_img());
			object.setName(refreshMessageObject.getUser_nickname());
			object.setShopId(refreshMessageObject.getBizId());
			ContactsSelectActivity.startActivityFromSingleChat(this, object);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of back is intercepted, so the result is set once. Other keys and the
		// key-up event go to the normal dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The result key under which back() reports isClearChats to the caller.
	 */
	public static final String EXTRA_IS_CLEAR_CHATS_KEY = "isClearChats";
}

/*
 * Settings screen for one contact, offering a blacklist toggle, recommending the contact's card,
 * deleting a friend and cancelling a relationship, with the bottom actions shown or hidden by the
 * contact's role. User actions start requests tagged with task ids 1001 to 1005, either through
 * EasemobRestUsage or through execuTask, and each result returns to refreshUI, which switches on
 * that id. A successful deletion sets RESULT_OK with EXTRA_IS_DEL_USER_KEY true, so callers open
 * this screen through startActivityForResult to receive it. Cancelling a relationship takes two
 * steps: checkRelationship runs first, and only a successful check opens the confirmation that
 * starts CancelRelationShipTask.
 */
package com.hs.yjseller.easemob.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.easemob.group.task.CancelRelationShipTask;
import com.hs.yjseller.easemob.group.task.DelFriendContactTask;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.home.message.ContactsSearchActivity;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.utils.D;
import com.wellatra.indiana.utils.IosAlertDialog;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.SwitchButton;

public class PersonalSettingActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Task ids are distinct so refreshUI can tell the five request kinds apart.
	 */
	private final int DELETE_FRIEND = 1001;
	private final int ADD_FRIEND_TO_BLACK_LIST = 1002;
	private final int RECOVER_FRIEND_FROM_BLACK_LIST = 1003;
	private final int CHECK_RELATIONSHIP=1004;
	private final int CANCEL_RELATIONSHIP=1005;
	public static final String EXTRA_IS_DEL_USER_KEY = "isDelUser";
	private static final String USER_INFO = "userinfo";

	private ContactsObjectV3 userinfo = null;
	private TextView tv_title = null;
	private RelativeLayout layout_person_setting_recommand = null;
	private TextView tv_person_setting_delete = null;
	private RelativeLayout layout_cancel_relationship=null;
	private SwitchButton sb_person_setting_black_list = null;

	public static void startActivityForResult(Activity context, int requestCode,
			ContactsObjectV3 userinfo) {
		Intent intent = new Intent(context, PersonalSettingActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(USER_INFO, userinfo);
		intent.putExtras(bundle);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_setting);
		userinfo = (ContactsObjectV3) getIntent().getExtras().getSerializable(
				USER_INFO);
		initUI();
	}

	@Override
	public void initUI() {
		// Without a contact nothing can be shown, so the screen closes with a toast.
		if (userinfo == null) {
			showToastMsgAndFinish("userInfo为空");
			return;
		} else {
			MoreDropDownView moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
			moreDropDownView.setVisibility(View.GONE);
			tv_title = (TextView) findViewById(R.id.titleTxtView);
			tv_title.setText("设置");
			tv_person_setting_delete = (TextView) findViewById(R.id.tv_person_setting_delete);
			tv_person_setting_delete.setOnClickListener(this);
			sb_person_setting_black_list = (SwitchButton) findViewById(R.id.sb_person_setting_black_list);
			layout_cancel_relationship= (RelativeLayout) findViewById(R.id.layout_cancel_relationship);
			layout_cancel_relationship.setOnClickListener(this);
			layout_person_setting_recommand = (RelativeLayout) findViewById(R.id.layout_person_setting_recommand);
			layout_person_setting_recommand.setOnClickListener(this);
			if (userinfo != null) {
				// Only "0" and "1" set the switch; any other value leaves it at its layout
				// default.
				if ("0".equals(userinfo.getIsBlackList())) {
					// 不在黑名单里
					sb_person_setting_black_list.setChecked(false);
				} else if ("1".equals(userinfo.getIsBlackList())) {
					// 在黑名单里里
					sb_person_setting_black_list.setChecked(true);
				}
				// The listener is attached after the initial setChecked, so loading the stored
				// state does not fire a request.
				sb_person_setting_black_list
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								// Turning the switch on only asks for confirmation first; turning
								// it off sends the un-blacklist request at once with flag "0".
								if (sb_person_setting_black_list.isChecked()) {
									showBlackDiaolog();
								} else {
									showProgressDialog();
									EasemobRestUsage.setBlackList(
											PersonalSettingActivity.this,
											RECOVER_FRIEND_FROM_BLACK_LIST,
											getIdentification(),
											userinfo.getImucUid(), "0");
								}
							}
						});
			}
			switchBottomBtn();
		}
	}

	private void showBlackDiaolog() {
		final IosAlertDialog alterdialog = new IosAlertDialog(this);
		alterdialog.setCancelTextSize(20);
		alterdialog.setCancelTextColor(R.color.grey11);
		alterdialog.setBtnGruops(
				new String[] { "加入黑名单,你将不再收到对方的消息", "确定" },
				new int[] { 15, 20 },
				new int[] { R.color.grey11, R.color.RED });
		alterdialog.setListener(new IosAlertDialog.onBtnClick() {

			@Override
			public void onClick(int button_index) {
				// Index 1 is the confirm entry; index 0 is the description line, and any other
				// index puts the switch back to off because nothing was confirmed.
				if (button_index == 1) {
					showProgressDialog();
					EasemobRestUsage.setBlackList(
							PersonalSettingActivity.this,
							ADD_FRIEND_TO_BLACK_LIST, getIdentification(),
							userinfo.getImucUid(), "1");
				} else {
					sb_person_setting_black_list.setChecked(false);
				}
			}
		});
		alterdialog.show();
	}

	private void showDelUserDialog() {
		final IosAlertDialog alterdialog = new IosAlertDialog(this);
		alterdialog.setCancelTextSize(20);
		alterdialog.setCancelTextColor(R.color.grey11);
		// The first entry is a message naming the contact, and the second is the destructive
		// action at index 1.
		alterdialog.setBtnGruops(new String[] { "将联系人\"" + userinfo.getName()
				+ "\"及聊天记录删除", "删除联系人"}, new int[] { 15, 20 },
				new int[] { R.color.grey11, R.color.RED });
		alterdialog.setListener(new IosAlertDialog.onBtnClick() {

			public void onClick(int button_index) {
				// On confirm two deletion requests start, both tagged DELETE_FRIEND, so a success
				// from either one finishes the screen in refreshUI.
				if (button_index == 1) {
					requestDelFriendContact();
					showProgressDialog();
					EasemobRestUsage.deleteFriend(PersonalSettingActivity.this, DELETE_FRIEND,
							getIdentification(), userinfo.getImucUid(), "0");
				} 
				alterdialog.dismiss();
			}
		});
		alterdialog.show();
	}
	
	/**
	 * The checks run in order, so a contact that is both friend and master is handled as a friend.
	 * Only friends get the delete button, and only the master branch leaves
	 * layout_cancel_relationship at its layout visibility.
	 */
	private void switchBottomBtn() {
		if (userinfo.isMySelf()) {
			layout_cancel_relationship.setVisibility(View.GONE);
			tv_person_setting_delete.setVisibility(View.GONE);
		} else if(userinfo.isFriend()) {
			layout_cancel_relationship.setVisibility(View.GONE);
			tv_person_setting_delete.setVisibility(View.VISIBLE);
		}else if(userinfo.isPartner()){
			layout_cancel_relationship.setVisibility(View.GONE);
			tv_person_setting_delete.setVisibility(View.GONE);
		}else if(userinfo.isMaster()){
			tv_person_setting_delete.setVisibility(View.GONE);
		}else{
			layout_cancel_relationship.setVisibility(View.GONE);
			tv_person_setting_delete.setVisibility(View.GONE);
		}
	}

	private void requestDelFriendContact() {
		showProgressDialog();
		execuTask(new DelFriendContactTask(DELETE_FRIEND, userinfo));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (userinfo != null) {
			switch (v.getId()) {
			case R.id.layout_person_setting_recommand:
				ContactsSearchActivity.startActivityPersonalCard(PersonalSettingActivity.this, userinfo);
				break;
			case R.id.tv_person_setting_delete:
				showDelUserDialog();
				break;
			case R.id.layout_cancel_relationship:
				// Cancelling first checks the relationship by shop id; the confirmation dialog
				// appears only after that check succeeds in refreshUI.
				EasemobRestUsage.checkRelationship(PersonalSettingActivity.this, CHECK_RELATIONSHIP,
						getIdentification(), userinfo.getShopId());
				break;
		
			default:
				break;
			}
		}
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		// Set before anything else; super.refreshUI runs last, after the progress dialog is
		// dismissed.
		msg.setIsCallSuperRefreshUI(false);
		if(msg.getIsSuccess()){
			switch (taskId) {
			case DELETE_FRIEND:
				if (msg.getIsSuccess()) {
					setResult(RESULT_OK,
							new Intent().putExtra(EXTRA_IS_DEL_USER_KEY, true));
					finish();
				}
				break;
			case ADD_FRIEND_TO_BLACK_LIST:
				// The switch is set to match the blacklist state the server accepted.
				sb_person_setting_black_list.setChecked(true);
				break;
			case RECOVER_FRIEND_FROM_BLACK_LIST:
				sb_person_setting_black_list.setChecked(false);
				break;
			case CHECK_RELATIONSHIP:
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the negative button starts the cancel request; either button closes
						// the dialog.
						if (which == DialogInterface.BUTTON_NEGATIVE) {// cancel
							requestCancelRelationShip();
						}
						dialog.dismiss();
					}
				};
				D.show(this, "", "确定要和Ta解除关系吗?", "确定", "取消", listener);
				break;
			case CANCEL_RELATIONSHIP:
				ToastUtil.showCenterForBusiness(this,"解除成功");
				// If the chat screen is open on this contact, it is closed before
				// finishDeleteFriend runs.
				if(!Util.isEmpty(EasemobHolder.getInstance().getCurrentChatUsername())
						&&EasemobHolder.getInstance().getCurrentChatUsername().equals(userinfo.getImucUid())){ 
						VkerApplication.getInstance().exitChatActivity();
					}
				VkerApplication.getInstance().finishDeleteFriend();
				break;
			default:
				break;
			}
		}else{
			switch (taskId) {
			case CHECK_RELATIONSHIP:
				// On failure the check shows the server's message and the cancel shows a fixed
				// failure text; other ids only get the progress dialog dismissed.
				D.show(this, msg.getMsg());
				break;	
			case CANCEL_RELATIONSHIP:
				D.show(this, "解除失败");
				break;	
			default:
				break;
			}
		}
		dismissProgressDialog();
		super.refreshUI(taskId, msg);
	}
    private void requestCancelRelationShip() {
		showProgressDialog();
		
		execuTask(new CancelRelationShipTask(CANCEL_RELATIONSHIP, userinfo));
	}
}

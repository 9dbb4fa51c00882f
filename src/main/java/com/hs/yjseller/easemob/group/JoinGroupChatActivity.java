/*
 * Shows a group the user was invited to and lets them join it, or explains why they cannot.
 * switchGroupView chooses between the group's details and one of three failure messages, and
 * onCreate calls it with the mark passed to startActivity. The join button runs
 * QrCodeUserToGroupTask with the group id and inviteId. refreshUI then either opens the group chat
 * and closes this screen, or maps the server's error code to a failure view.
 */
package com.hs.yjseller.easemob.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.easemob.SingleChatActivity;
import com.hs.yjseller.easemob.group.task.QrCodeUserToGroupTask;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.utils.ChatGroupUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.GroupIconView;

public class JoinGroupChatActivity extends BaseActivity{
	private static final String MARK = "mark";
	private static final String CHATGROUP = "chatgroup";
	private static final String INVITEID = "inviteId";
	/**
	 * Initial view code passed to switchGroupView: 0 shows the group details, and 1 to 3 show a
	 * failure message.
	 */
	private int mark;
	
	private final int QR_CODE_USER_GROUP_TASK_ID = 1003;
	
	private TextView common_toplayout_left;
	private TextView tv_title;
	private TextView common_toplayout_right;
	private LinearLayout successLayout;
	private LinearLayout failLayout;
	private GroupIconView groupIconView;
	private TextView groupNameTxtView;
	private TextView groupMemberCountTxtView;
	private Button joinGroupBtn;
	private TextView failReasonTxtView;
	private ChatGroup chatGroup;
	private String inviteId;
	public static void startActivity(Context context, int mark,ChatGroup group,String inviteId) {
		Intent intent = new Intent(context,	JoinGroupChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(MARK, mark);
		bundle.putSerializable(CHATGROUP, group);
		bundle.putString(INVITEID, inviteId);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_group_chat);
		mark= getIntent().getExtras().getInt(MARK);
		chatGroup=(ChatGroup)getIntent().getExtras().getSerializable(CHATGROUP);
		inviteId = getIntent().getExtras().getString(INVITEID);
		initUI();
		switchGroupView(mark);
	}
	
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
			case QR_CODE_USER_GROUP_TASK_ID:
				// On success, the group returned by the task, not the one passed in, supplies the
				// chat id and reference message for the group chat.
				if(msg.getIsSuccess()){
					ChatGroup chatGroup = (ChatGroup)msg.getObj();
					if(chatGroup != null){
						VkerApplication.getInstance().exitCaptureActivity();
						SingleChatActivity.goGroupChat(this, chatGroup.getEasemobId(),null, chatGroup.getRefMsgObj(),null,null);
						finish();
					}else{
						ToastUtil.showCenter(this, "获取群信息失败");
					}
				}else{
					// Two server codes have their own failure views: 10001101 shows the group-full
					// message (view 1) and 10000001 the group-missing message (view 2). Any other
					// failure shows a toast built from msg.
					if("10001101".equals(msg.getCode())){
						switchGroupView(1);
					}else if("10000001".equals(msg.getCode())){
						switchGroupView(2);
					}else{
						ToastUtil.showCenterForServer(this, msg);
					}
				}
				break;
		}
		// Runs for every task id, closing the dialog opened by joinChatGroup whatever the outcome.
		dismissProgressDialog();
	}
	
	
	@Override
	public void initUI() {
		tv_title = (TextView) findViewById(R.id.common_toplayout_title);
		common_toplayout_left = (TextView) findViewById(R.id.common_toplayout_left);
		common_toplayout_right = (TextView) findViewById(R.id.common_toplayout_right);
		successLayout = (LinearLayout) findViewById(R.id.group_success_layout);
		failLayout = (LinearLayout) findViewById(R.id.group_fail_layout);
		groupIconView = (GroupIconView) findViewById(R.id.group_IconView);
		groupNameTxtView = (TextView) findViewById(R.id.group_name_txtview);
		groupMemberCountTxtView = (TextView) findViewById(R.id.group_count_txtview);
		joinGroupBtn = (Button) findViewById(R.id.group_join_btn);
		failReasonTxtView = (TextView) findViewById(R.id.group_failreason_txtview);
		
		common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
				R.drawable.btn_black_back), null, null, null);
		common_toplayout_right.setVisibility(View.GONE);
		common_toplayout_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("加入群聊");
		
		joinGroupBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the group does not allow invites, no join request is sent and view 3 explains
				// why.
				if(chatGroup.isAllowInvite()){
					joinChatGroup();
				}else{
					switchGroupView(3);
				}
				
			}
		});
		
		
	}
	
	/**
	 * Codes outside 0 to 3 change nothing. Code 0 without a group falls back to code 2. The group
	 * icon is set only when head images exist, and the member count is shown in full-width
	 * parentheses.
	 */
	private void switchGroupView(int result) {
		if (result == 0) {
			if (chatGroup != null) {
				successLayout.setVisibility(View.VISIBLE);
				failLayout.setVisibility(View.GONE);
				if (!Util.isEmpty(ChatGroupUtil.getGroupHeadImgs(chatGroup))) {
					groupIconView.setData(ChatGroupUtil.getGroupHeadImgs(chatGroup));
				}
				groupNameTxtView.setText(ChatGroupUtil.getGroupName(chatGroup));
				groupMemberCountTxtView.setText("（共" + chatGroup.getAffiliationsCountInt() + "人）");
			} else {
				switchGroupView( 2);
			}
		} else if (result == 1) {
			successLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.VISIBLE);
			failReasonTxtView.setText("群聊人数已达上限，无法进入");
		} else if (result == 2){
			successLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.VISIBLE);
			failReasonTxtView.setText("此群不存在");
		}else if (result == 3){
			successLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.VISIBLE);
			failReasonTxtView.setText("群主已开启禁止群成员邀请好友的功能，\n您无法加入该合伙人群聊哦~");
		}
	}
	
	
	private void joinChatGroup() {
		showProgressDialog();
		// The progress dialog shown above stays open until refreshUI handles this task's result.
		QrCodeUserToGroupTask qrCodeUserToGroupTask = new QrCodeUserToGroupTask( QR_CODE_USER_GROUP_TASK_ID, chatGroup.getGroupId(),inviteId);
		execuTask(qrCodeUserToGroupTask);
	}
	
}

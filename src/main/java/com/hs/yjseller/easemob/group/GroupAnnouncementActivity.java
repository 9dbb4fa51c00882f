/*
 * Shows a group's announcement and lets the group owner edit, clear and publish it. onCreate binds
 * EaseService and reads the ChatGroup extra with its owner's avatar and nickname. It then builds
 * the view and the title bar. Only the owner gets an enabled editor and an active right button,
 * which switches between entering edit mode and submitting. Submitting goes through a confirm or
 * clear dialog to refreshAnnouncement, and the task's reply arrives in refreshUI. On success the
 * text is sent to the group as an @all message through the bound service and returned to the
 * caller, which receives the launching intent back with the new text and update time added.
 */
package com.hs.yjseller.easemob.group;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.easemob.EaseService;
import com.hs.yjseller.easemob.group.task.UpdateGroupAnnouncementTask;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DateUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupAnnouncementActivity extends BaseActivity {
    /**
     * Extra key under which startActivityForResult passes the ChatGroup that initData reads back.
     */
    private static final String CHATGROUP = "chatGroup";
    /**
     * Result extra key under which back() stores the editor's text after a successful publish.
     */
    public static final String NEW_ANNOUNCEMENT = "new_announcement";

    /**
     * Result extra key for the last update time taken from the group returned by the update task.
     */
    public static final String LAST_UUPDATE_TIME = "last_uupdate_time";
    /**
     * Task id given to UpdateGroupAnnouncementTask so that refreshUI can pick out its reply.
     */
    private static final int UPDATE_GROUP_ANNOUNCEMENT_TASK_ID = 0x3f4;
    private TextView mTitleTxtView;
    private EditText mEtAnnouncement;
    private Button mBackBtn;
    private Button mRightBtn;
    private ChatGroup mChatGroup;
    /**
     * Group returned by a successful update; back() reads its update time, so back() must only run
     * after this is set.
     */
    private ChatGroup mResultChatGroup;
    private RelativeLayout mRelayUserInfo;
    private String mGroupOwnerHeadImgUrl;
    private String mGroupOwnerNickName;
    /**
     * Cached owner flag; isGroupOwener() only ever sets it to true.
     */
    private boolean isGroupOwener = false;
    /**
     * True while the right button shows "完成", so that a tap submits instead of starting an edit.
     */
    private boolean isEditting = false;
    /**
     * The launching intent, kept so that back() can return it as the result with extra entries
     * added.
     */
    private Intent mIntent;
    /**
     * Set asynchronously when the bind from initIMService connects, and null until then.
     */
    private EaseService easeService;

    /**
     * The caller gets NEW_ANNOUNCEMENT and LAST_UUPDATE_TIME back only after a successful publish.
     */
    public static void startActivityForResult(Activity context, int requestCode, ChatGroup chatGroup) {
        Intent intent = new Intent(context, GroupAnnouncementActivity.class);
        intent.putExtra(CHATGROUP, chatGroup);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIMService();
        // Order matters: initView needs mChatGroup and the owner fields from initData, and
        // initTitleBar runs last so its label reflects the edit mode that initView may have
        // entered.
        initData();
        initView();
        initTitleBar();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // The binder is cast to EaseService.SenderBinder to reach the service instance that
            // sendAllAtTxt uses.
            easeService = ((EaseService.SenderBinder) service)
                    .getService();
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceConnection != null) {
            // Releases the binding made in initIMService.
            unbindService(serviceConnection);
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case UPDATE_GROUP_ANNOUNCEMENT_TASK_ID:
                // On success the progress dialog closes, edit mode ends, the @all message is sent
                // and the screen finishes with a result. On failure only a toast is shown and
                // editing continues.
                if (msg.getIsSuccess()) {
                    dismissProgressDialog();
                    mResultChatGroup = (ChatGroup) msg.getObj();
                    // The success toast is skipped when the returned description is empty, as it
                    // is after clearing.
                    if (!Util.isEmpty(mResultChatGroup.getGroupDescription())) {
                        ToastUtil.showOK(this, "发布成功");
                    }
                    mRightBtn.setText("编辑");
                    isEditting = false;
                    // Must run before back(), which finishes the activity; it sends the editor's
                    // current text.
                    sendAllAtTxt();
                    back();
                } else {
                    dismissProgressDialog();
                    ToastUtil.showCenter(this, "更新失败");
                }
                break;
        }

    }

    private void initIMService() {
        // BIND_AUTO_CREATE creates the service if needed; the connection callback fills
        // easeService later.
        if (easeService == null) {
            Intent msgQueueIntent = new Intent(this, EaseService.class);
            bindService(msgQueueIntent, serviceConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    private void sendAllAtTxt() {
        // If the service has not connected yet, the @all message is silently skipped.
        if (easeService == null || mChatGroup == null) {
            return;
        } else {
            easeService.sendAtAllText(mEtAnnouncement.getText().toString(), mChatGroup.getRefMsgObj());
        }
    }

    private void initData() {
        mIntent = getIntent();
        if (mIntent == null) {
            showToastMsgAndFinish("数据异常");
        } else {
            mChatGroup = (ChatGroup) mIntent.getSerializableExtra(CHATGROUP);
            if (mChatGroup == null) {
                showToastMsgAndFinish("数据异常");
            } else {
                // Avatar and name come from getChatGroupUserFromMemory(); the group remark
                // nickname wins, and the plain nickname is used when the remark is empty.
                ChatGroupUser chatGroupUserFromMemory = mChatGroup.getChatGroupUserFromMemory();
                if (chatGroupUserFromMemory != null) {
                    mGroupOwnerHeadImgUrl = chatGroupUserFromMemory.getHeadImgUrl();
                    mGroupOwnerNickName = chatGroupUserFromMemory.getUserGroupNickRemark();
                    if (Util.isEmpty(mGroupOwnerNickName)) {
                        mGroupOwnerNickName = mChatGroup.getChatGroupUserFromMemory().getNickName();
                    }
                }
            }
        }
    }

    private void initView() {
        setContentView(R.layout.activity_group_announcement);
        mTitleTxtView = (TextView) findViewById(R.id.titleTxtView);
        mEtAnnouncement = (EditText) findViewById(R.id.edt_announcement);
        mRelayUserInfo = (RelativeLayout) findViewById(R.id.relay_user_info);
        LinearLayout linlayEditMark = (LinearLayout) findViewById(R.id.linlay_edit_mark);
        CircleImageView userHeaderImageView = (CircleImageView) findViewById(R.id.userHeaderImageView);
        TextView userNickNameTxtView = (TextView) findViewById(R.id.userNickNameTxtView);
        mBackBtn = (Button) findViewById(R.id.backBtn);
        mRightBtn = (Button) findViewById(R.id.rightBtn);

        mEtAnnouncement.clearFocus();
        mBackBtn.setOnClickListener(this);
        // Only the owner gets the right button's listener, so it does nothing for other members.
        if (isGroupOwener()) {
            // Owner: editable field, edit-hint layout hidden, right button wired to onClick.
            // Others: read-only field in black with the edit-hint layout shown.
            mEtAnnouncement.setEnabled(true);
            linlayEditMark.setVisibility(View.GONE);
            mRightBtn.setOnClickListener(this);

        } else {
            mEtAnnouncement.setEnabled(false);
            linlayEditMark.setVisibility(View.VISIBLE);
            mEtAnnouncement.setTextColor(Color.BLACK);
        }


        // A description that is non-blank after trimming shows the avatar, the name and the last
        // update time as yyyy.MM.dd HH:mm, and fills the editor with the untrimmed text.
        if (mChatGroup.getGroupDescription() != null && !"".equals(mChatGroup.getGroupDescription().trim())) {
            TextView tvModifyDate = (TextView) findViewById(R.id.tv_modify_date);
            ImageLoaderUtil.displayImage(this, mGroupOwnerHeadImgUrl, userHeaderImageView);
            userNickNameTxtView.setText(mGroupOwnerNickName);
            tvModifyDate.setText(DateUtil.toPattern(mChatGroup.getLastDescUpdateTimeLong(), "yyyy.MM.dd HH:mm"));
            String groupDescription = mChatGroup.getGroupDescription().trim();
            mEtAnnouncement.setText(groupDescription == null ? "" : mChatGroup.getGroupDescription());
        } else {
            // No announcement yet: switch straight into edit mode
            mRelayUserInfo.setVisibility(View.GONE);
            mEtAnnouncement.requestFocus();
            // For the owner this runs onClick and enters edit mode, so initTitleBar later labels
            // the button "完成".
            mRightBtn.performClick();
            // The keyboard opens 300 ms after focus is requested, not at once.
            mEtAnnouncement.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodUtil.showSoftInput(GroupAnnouncementActivity.this, mEtAnnouncement);
                }
            }, 300);
        }
    }

    private void initTitleBar() {
        mTitleTxtView.setText("群公告");
        // Non-owners get an INVISIBLE right button, which still keeps its layout space.
        if (isGroupOwener()) {
            mRightBtn.setVisibility(View.VISIBLE);
            if (isEditting) {
                mRightBtn.setText("完成");
            } else {
                mRightBtn.setText("编辑");
            }
            mRightBtn.setTextColor(Color.parseColor("#FF7551"));
        } else {
            mRightBtn.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isGroupOwener() {
        // The user is the owner when the IMUC id from EasemobHolder equals the group's owner id;
        // once the flag is true it stays true.
        if (mChatGroup != null && EasemobHolder.getInstance().getImucUid().equals(mChatGroup.getOwnerImucId())) {
            isGroupOwener = true;
        }
        return isGroupOwener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // Back hides the keyboard and finishes without setting a result, so the caller
                // sees no change.
                InputMethodUtil.hiddenSoftInput(this, mEtAnnouncement);
                finish();
                break;
            case R.id.rightBtn:
                if (isEditting) {
                    String groupDescription = mChatGroup.getGroupDescription();
                    // If the text matches the stored description once both are trimmed, the screen
                    // just closes: no task runs and no result is set.
                    if (groupDescription != null && mEtAnnouncement.getText().toString().trim().equals(groupDescription.trim())) {
                        finish();
                        return;
                    }
                    InputMethodUtil.hiddenSoftInput(this, mEtAnnouncement);
                    // Empty text asks whether to clear the announcement; any other text asks
                    // whether to publish it to all members.
                    if (Util.isEmpty(mEtAnnouncement.getText().toString())) {
                        showTipDialog();
                    } else {
                        showConfirmDialog();
                    }
                } else {
                    // Entering edit mode makes the field focusable, puts the cursor after the last
                    // character and opens the keyboard.
                    mRightBtn.setText("完成");
                    isEditting = true;
                    mEtAnnouncement.setFocusable(true);
                    mEtAnnouncement.setFocusableInTouchMode(true);
                    mEtAnnouncement.requestFocus();
                    mEtAnnouncement.setSelection(mEtAnnouncement.getText().length());
                    InputMethodUtil.showSoftInput(this, mEtAnnouncement);
                }
                mRightBtn.setTextColor(Color.parseColor("#FF7551"));
                break;
        }
    }

    private void showConfirmDialog() {
        // Only the positive button publishes; either button dismisses the dialog.
        D.showCustomHorizontal(this, null, "该公告会通知所有群成员，是否发布？", "取消", "发布", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        refreshAnnouncement(mEtAnnouncement.getText().toString());
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    private void showTipDialog() {
        D.showCustomHorizontal(this, null, "确定清空群公告？", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Clearing publishes an empty string through the same update task.
                        refreshAnnouncement("");
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    private void refreshAnnouncement(String announcement) {
        // The dialog is dismissed in refreshUI.
        showProgressDialog();
        // The task's reply comes back to refreshUI under UPDATE_GROUP_ANNOUNCEMENT_TASK_ID.
        execuTask(new UpdateGroupAnnouncementTask(UPDATE_GROUP_ANNOUNCEMENT_TASK_ID, mChatGroup, announcement));
    }

    public void back() {
        // Returns the editor's text, not the server's description, plus the update time from
        // mResultChatGroup; mIntent still carries the original chatGroup extra.
        mIntent.putExtra(NEW_ANNOUNCEMENT, mEtAnnouncement.getText().toString());
        mIntent.putExtra(LAST_UUPDATE_TIME, mResultChatGroup.getLastDescUpdateTime());
        setResult(RESULT_OK, mIntent);
        finish();
    }
}

/*
 * Opens a chat group from an invite: it reads the group and inviter ids from the intent, asks for
 * group info through GetChatGroupTask and routes by the reply. A member goes straight to group
 * chat; anyone else reaches JoinGroupChatActivity with status 0 (room to join), 1 (full), 3
 * (isAllowInvite false) or 2 (no group, or one error code). refreshUI closes this screen after
 * handling any task result.
 */
package com.hs.yjseller.easemob.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.easemob.SingleChatActivity;
import com.hs.yjseller.easemob.group.task.GetChatGroupTask;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.utils.ToastUtil;

import java.util.List;

public class GetChatGroupActivity extends BaseActivity {

    private final static String GROUPID = "easeGroupId";
    private final static String INVITEID = "inviteId";

    private final int REQUEST_GROUP_TASK_ID = 2001;

    private String groupId;
    private String inviteId;

    private ChatGroup chatGroup;

    private LinearLayout rootLinLay;

    /**
     * Both ids travel as intent extras under these keys and are read back in onCreate.
     */
    public static void startActivity(Context context, String gId, String iId) {
        Intent intent = new Intent(context, GetChatGroupActivity.class);
        intent.putExtra(GROUPID, gId);
        intent.putExtra(INVITEID, iId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_chat_group);

        groupId = getIntent().getStringExtra(GROUPID);
        inviteId = getIntent().getStringExtra(INVITEID);

        rootLinLay = (LinearLayout) findViewById(R.id.rootLinLay);

        requestGroupInfo();
    }

    /**
     * The progress dialog opened here stays up until refreshUI dismisses it.
     */
    private void requestGroupInfo() {
        showProgressDialog();
        GetChatGroupTask task = new GetChatGroupTask(REQUEST_GROUP_TASK_ID, groupId);
        execuTask(task);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQUEST_GROUP_TASK_ID:
                if (msg.getIsSuccess()) {
                    // The reply list holds the member flag as a Boolean at index 0 and the
                    // ChatGroup, possibly null, at index 1.
                    List resultList = (List) msg.getObj();
                    boolean isUserExits = (Boolean) resultList.get(0);

                    chatGroup = (ChatGroup) resultList.get(1);
                    if (chatGroup != null) {
                        if (isUserExits) {
                            SingleChatActivity.goGroupChat(GetChatGroupActivity.this, chatGroup.getEasemobId(), null,
                                    chatGroup.getRefMsgObj(), null, null);

                            // exitCaptureActivity runs 800 ms later, after the group chat has been
                            // started.
                            rootLinLay.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    VkerApplication.getInstance().exitCaptureActivity();
                                }
                            }, 800);
                        } else {
                            //群不允许任何人邀请加群
                            if (!chatGroup.isAllowInvite()) {
                                JoinGroupChatActivity.startActivity(this, 3, chatGroup, inviteId);
                                showToastMsgAndFinish(null);
                                break;
                            } else {
                                //群成员数小于群最大成员，可加群
                                if (chatGroup.getAffiliationsCountInt() < chatGroup.getMaxusersInt()) {
                                    JoinGroupChatActivity.startActivity(this, 0, chatGroup, inviteId);
                                    showToastMsgAndFinish(null);
                                } else {
                                    //群成员已满
                                    JoinGroupChatActivity.startActivity(this, 1, chatGroup, inviteId);
                                    showToastMsgAndFinish(null);
                                }
                            }
                        }
                    } else {
                        //群已解散
                        JoinGroupChatActivity.startActivity(this, 2, null, null);
                        showToastMsgAndFinish(null);
                    }
                } else {
                    // This error code is treated the same as a missing group; any other failure
                    // shows the server message and calls backNoAnim.
                    if ("10000001".equals(msg.getCode())) {
                        //群已解散
                        JoinGroupChatActivity.startActivity(this, 2, null, null);
                        showToastMsgAndFinish(null);
                    } else {
                        ToastUtil.showCenterForServer(GetChatGroupActivity.this, msg);
                        backNoAnim();
                    }
                }

                break;

            default:
                break;
        }

        // Runs for every task id, so the screen finishes after any result, even when a branch
        // above has already closed it.
        dismissProgressDialog();
        finish();
    }
}

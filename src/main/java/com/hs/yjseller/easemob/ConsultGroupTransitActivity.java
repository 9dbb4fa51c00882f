/*
 * Turns the launch intent into a group chat and opens it. groupMode selects one of three paths:
 * create a new group from a contact list, reopen an existing group, or join a business-training
 * group. Each path starts an asynchronous request, and its reply comes back to refreshUI under its
 * own task id. Creating a group takes two steps, the server call and then SaveChatGroupTask. Only
 * after both does the chat open or the group go back to the caller. Failures are passed to
 * showToastMsgAndFinish with a message or null.
 */
package com.hs.yjseller.easemob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.easemob.group.task.BusinessTrainingJoinGroupTask;
import com.hs.yjseller.easemob.group.task.GetChatGroupTask;
import com.hs.yjseller.easemob.task.SaveChatGroupTask;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_consult_transit)
public class ConsultGroupTransitActivity extends BaseActivity {
    private static final String EXTRA_TOPIC_ID_KEY = "topicId";
    private static final String EXTRA_GROUP_TYPE_KEY = "groupType";
    private static final String EXTRA_IS_FOR_RESULT_KEY = "isForResult";
    private static final String EXTRA_CONTACT_OBJ_LIST_KEY = "contactObjList";
    private static final String EXTRA_GROUP_MODE_KEY = "groupMode";//0为创建一个新群，100为进入已有会话，200为加入需求群
    public static final String EXTRA_CHAT_GROUP_KEY = "chatGroup";

    /**
     * Task ids 1001 to 1004, one per request kind, used to route replies in refreshUI.
     */
    private final int CREATE_GROUP_TASK_ID = 0x3E9;
    private final int SAVE_CHAT_GROUP_TASK_ID = 0x3EA;
    private final int REQUEST_GROUP_TASK_ID = 0x3EB;
    private final int BUSINESS_TRAIN_JOIN_GROUP_TASK_ID = 0x3EC;

    /**
     * Contacts for a new group. After creation the list is also handed to SaveChatGroupTask.
     */
    @Extra(EXTRA_CONTACT_OBJ_LIST_KEY)protected ArrayList<ContactsObjectV3> contactObjList;
    @Extra(EXTRA_GROUP_TYPE_KEY)protected Integer groupType;//1是沟通组，2是需求组
    @Extra(EXTRA_IS_FOR_RESULT_KEY)protected boolean isForResult;
    /**
     * This is a primitive int, so a launch without the extra leaves it at 0 and takes the create
     * branch. For example, startActivityCreateGroup sets only the contact list and type 1, which
     * gives mode 0.
     */
    @Extra(EXTRA_GROUP_MODE_KEY)protected int groupMode;
    @Extra(EXTRA_TOPIC_ID_KEY)protected String topicId;
    /**
     * Set only when the segue carries both ids; requestGroupInfo reads groupId.
     */
    private String groupId,groupImucId;
    @ViewById protected LinearLayout rootLinLay;

    public static void startActivityCreateGroup(Context context, ArrayList<ContactsObjectV3> contactObjList) {
        ConsultGroupTransitActivity_
                .intent(context)
                .extra(EXTRA_CONTACT_OBJ_LIST_KEY, contactObjList)
                .extra(EXTRA_GROUP_TYPE_KEY, 1)
                .start();
    }

    /**
     * Same as startActivityCreateGroup but sets isForResult. After saving, the new ChatGroup is
     * returned under EXTRA_CHAT_GROUP_KEY instead of the chat being opened.
     */
    public static void startActivityForResultCreateGroup(Context context, int requestCode, ArrayList<ContactsObjectV3> contactObjList) {
        ConsultGroupTransitActivity_.intent(context)
                .extra(EXTRA_IS_FOR_RESULT_KEY, true)
                .extra(EXTRA_CONTACT_OBJ_LIST_KEY, contactObjList)
                .extra(EXTRA_GROUP_TYPE_KEY, 1)
                .startForResult(requestCode);
    }

    public static void startActivityCreatePartnerGroup(Context context, ArrayList<ContactsObjectV3> contactObjList) {
        ConsultGroupTransitActivity_
                .intent(context)
                .extra(EXTRA_CONTACT_OBJ_LIST_KEY, contactObjList)
                .extra(EXTRA_GROUP_TYPE_KEY, 2)
                .start();
    }

    /**
     * Mode 200 with a topic id. The contact list stays null because this path never builds a group
     * from contacts.
     */
    public static void startActivityBusinessTrainingGroup(Context context, String topicId, int groupType) {
        ConsultGroupTransitActivity_
                .intent(context)
                .extra(EXTRA_TOPIC_ID_KEY, topicId)
                .extra(EXTRA_GROUP_TYPE_KEY, groupType)
                .extra(EXTRA_GROUP_MODE_KEY, 200)
                .start();
    }

    @Override
    public void initUI() {
        // A segue carrying both a group id and a group IM id overrides the mode from the extras
        // and forces the reopen path. If either id is empty, the extras decide.
        if (segue != null && segue.getIm() != null && !Util.isEmpty(segue.getIm().getGpId()) && !Util.isEmpty(segue.getIm().getGpImId())){
            groupMode = 100;
            groupId = segue.getIm().getGpId();
            groupImucId = segue.getIm().getGpImId();
        }
        if (groupMode == 0) {
            requestCreateGroup();
        } else if (groupMode == 100) {
            requestGroupInfo();
        } else if (groupMode == 200) {
            requestBusinessTrainingGroup();
        } else {
            // Any other mode value, for example 300, is rejected at once.
            showToastMsgAndFinish(null);
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case CREATE_GROUP_TASK_ID:
                if (msg.getIsSuccess()) {
                    ChatGroup chatGroup = (ChatGroup) msg.getObj();
                    if (chatGroup != null) {
                        // Both ids must be non-empty before the group is saved. The chat id is
                        // what goGroupChat opens after the save.
                        if (!Util.isEmpty(chatGroup.getGroupId()) && !Util.isEmpty(chatGroup.getEasemobId())) {
                            requestSaveChatGroupInfo(chatGroup);
                        } else {
                            showToastMsgAndFinish("groupId为空");
                        }
                    } else {
                        showToastMsgAndFinish("建群失败");
                    }
                } else {
                    showToastMsgAndFinish(null);
                }
                break;
            case SAVE_CHAT_GROUP_TASK_ID:
                if (msg.getIsSuccess()) {
                    ChatGroup chatGroup = (ChatGroup) msg.getObj();
                    if (isForResult){
                        // The caller reads the group from this extra, and the activity finishes
                        // without opening the chat.
                        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_CHAT_GROUP_KEY, chatGroup));
                        finish();
                    } else {
                        SingleChatActivity.goGroupChat(this, chatGroup.getEasemobId(), null, chatGroup.getRefMsgObj(), null, null);
                        // exitCreateGroup is posted 700 ms after the chat screen is started rather
                        // than called at once, so it runs later on the main thread.
                        rootLinLay.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VkerApplication.getInstance().exitCreateGroup();
                            }
                        },700);
                    }
                } else {
                    showToastMsgAndFinish(null);
                }
                break;
            case REQUEST_GROUP_TASK_ID:
                if (msg.getIsSuccess()) {
                    // The reply is a two-element list. Index 0 is a Boolean saying whether the
                    // current user is in the group, and index 1 is the ChatGroup; the cast unboxes
                    // the first element.
                    List resultList = (List) msg.getObj();
                    boolean isUserExits = (boolean) resultList.get(0);
                    ChatGroup chatGroup = (ChatGroup) resultList.get(1);
                    if (chatGroup != null) {
                        // Membership is required: a group that exists but does not contain the
                        // user is reported as a failure.
                        if (isUserExits) {
                            SingleChatActivity.goGroupChat(this, chatGroup.getEasemobId(), null, chatGroup.getRefMsgObj(), null, null);
                            rootLinLay.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    VkerApplication.getInstance().exitCreateGroup();
                                }
                            },800);
                        } else {
                            showToastMsgAndFinish("加群失败，你不在群里");
                        }
                    } else {
                        showToastMsgAndFinish("获取群信息失败");
                    }
                } else {
                    // Shows the server's message, unlike the create path, which passes null.
                    showToastMsgAndFinish(msg.getMsg());
                }
                break;
            case BUSINESS_TRAIN_JOIN_GROUP_TASK_ID:
                if (msg.getIsSuccess()) {
                    ChatGroup chatGroup = (ChatGroup) msg.getObj();
                    // Opens the chat that the join task returned, then posts exitCreateGroup 800
                    // ms later, as the reopen branch does.
                    SingleChatActivity.goGroupChat(this, chatGroup.getEasemobId(), null, chatGroup.getRefMsgObj(), null, null);
                    rootLinLay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VkerApplication.getInstance().exitCreateGroup();
                        }
                    },800);
                } else {
                    showToastMsgAndFinish(msg.getMsg());
                }
                break;
        }
    }

    private void requestCreateGroup() {
        showProgressDialogNoCancelable();
        ArrayList<String> imucIdList = new ArrayList<>();
        // Skips null contacts and contacts without an IM id. For example, three contacts where one
        // is null and one has an empty id yield a one-element list.
        if (contactObjList != null && contactObjList.size() != 0) {
            for (ContactsObjectV3 contactsObject : contactObjList) {
                if (contactsObject != null && !Util.isEmpty(contactsObject.getImucUid())) {
                    imucIdList.add(contactsObject.getImucUid());
                }
            }
        }
        // With no usable id the server is never called.
        if (imucIdList.size() == 0) {
            showToastMsgAndFinish("创建群失败,imucId为空");
        } else {
            // groupType (1 or 2 from the starters) goes to the server, and the reply returns as
            // CREATE_GROUP_TASK_ID.
            EasemobRestUsage.createGroup(this, CREATE_GROUP_TASK_ID, getIdentification(), null, null, imucIdList, groupType);
        }
    }

    private void requestSaveChatGroupInfo(ChatGroup chatGroup) {
        // Sends the original contact list along with the created group; the reply arrives as
        // SAVE_CHAT_GROUP_TASK_ID.
        execuTask(new SaveChatGroupTask(SAVE_CHAT_GROUP_TASK_ID, chatGroup, contactObjList));
    }

    private void requestGroupInfo() {
        showProgressDialogNoCancelable();
        // groupId was filled from the segue in initUI; the reply arrives as REQUEST_GROUP_TASK_ID.
        execuTask(new GetChatGroupTask(REQUEST_GROUP_TASK_ID, groupId));
    }

    private void requestBusinessTrainingGroup() {
        showProgressDialogNoCancelable();
        // topicId and groupType come from startActivityBusinessTrainingGroup; the reply arrives as
        // BUSINESS_TRAIN_JOIN_GROUP_TASK_ID.
        execuTask(new BusinessTrainingJoinGroupTask(BUSINESS_TRAIN_JOIN_GROUP_TASK_ID, topicId, groupType));
    }


}

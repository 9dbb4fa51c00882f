/*
 * Shows one chat group's settings and lets the user edit them: a grid of member cells, an invite
 * cell and a remove cell, and a footer of rows for the name, bulletin, own nickname, QR code,
 * pin-to-top, do-not-disturb, forbid-invites, history search, clearing history and quitting.
 * initUI registers the activity for new-message callbacks, builds the grid and starts
 * SearchGroupInfoTask. refreshUI receives each request's result by task id, and the loaded
 * ChatGroup becomes shared state that later clicks, child-screen results and incoming messages
 * change in place. Child screens report edits through onActivityResult. newMsg applies remote
 * name, bulletin and invite-rule changes. back() returns the edited group, the collected
 * command-tip messages and a cleared-history flag to the caller.
 */
package com.hs.yjseller.easemob.group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.GroupMemberListAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.contacts.select.ChatGroupMemberAddActivity;
import com.hs.yjseller.contacts.select.ChatGroupMemberDelActivity;
import com.hs.yjseller.easemob.GroupQRCodeActivity;
import com.hs.yjseller.easemob.NewMsgCallback;
import com.hs.yjseller.easemob.group.task.QuitGroupTask;
import com.hs.yjseller.easemob.group.task.SearchGroupInfoTask;
import com.hs.yjseller.easemob.group.task.UpdateAlertMessageTask;
import com.hs.yjseller.easemob.group.task.UpdateForbidInviteTask;
import com.hs.yjseller.easemob.group.task.UpdateTopTask;
import com.hs.yjseller.easemob.task.ClearChatHistoryTask;
import com.wellatra.indiana.entities.CMDGroupMessageObj;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.wellatra.indiana.utils.IosAlertDialog;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.GridViewWithHealderAndFooter.GridViewWithHeaderAndFooter;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 群详细设置
 *
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "UnquotedTextSubstitution", "InstanceVariableNamingConvention"})
@EActivity(R.layout.activity_chat_group_detail)
public class ChatGroupDetailActivity extends BaseActivity implements NewMsgCallback {
    @ViewById
    protected TextView titleTxtView;
    @ViewById
    protected MoreDropDownView moreDropDownView;
    // Member cells fill the grid. initHeadView adds a header spacer and initFooterView adds the
    // settings footer, so the settings scroll below the members.
    @ViewById
    protected GridViewWithHeaderAndFooter headerAndFootGridView;

    // The static starter writes this key and the @Extra injection reads it, so both must stay
    // identical.
    private static final String EXTRA_REFRESH_MESSAGE_OBJECT_KEY = "refreshMessageObject";
    // Result extras written by back() for the caller that started this screen for a result.
    public static final String EXTRA_EASE_MSG_OBJ_LIST_KEY = "cmdTipEaseMsgObjList";
    public static final String EXTRA_CHAT_GROUP = "chatGroup";
    public static final String EXTRA_IS_CLEAR_CHATS_KEY = "isClearChats";
    public static final String EXTRA_GROUP_NAME = "groupName";

    // Injected before initUI runs. If it is null, initUI shows a toast and closes the screen
    // without calling requestGroupInfo.
    @Extra(EXTRA_REFRESH_MESSAGE_OBJECT_KEY)
    protected RefreshMessageObject refreshMessageObject;

    // Sentinel ImucUid values for the appended invite and remove cells. onItemClick compares
    // against them to route a tap, so no real member id may equal them.
    private final String INVITE_CHAT_USER_IMUCID = "-200";
    private final String DEL_CHAT_USER_IMUCID = "-300";
    private final String TYPE_NORMAL_GROUP = "1";
    // A group type equal to this value after trimming is treated as a partner group. Only partner
    // groups can show the forbid-invite row, and invite rights for non-owners depend on
    // isAllowInvite.
    private final String TYPE_PARTNER_GROUP = "2";
    // Each id goes with one request and selects its case in refreshUI. GET_GROUP_QRCODE_URL_ID is
    // passed to EasemobRestUsage rather than execuTask, but the same switch handles it.
    private final int SEARCH_GROUP_INFO_TASK_ID = 1001;
    private final int UPDATE_TOP_TASK_ID = 1004;
    private final int UPDATE_ALERT_TASK_ID = 1005;
    private final int QUIT_GROUP_TASK_ID = 1006;
    private final int GET_GROUP_QRCODE_URL_ID = 1007;
    private final int CLEAR_CHAT_DATA_ID = 1008;
    private final int FORBID_INVITE_ID = 1009;
    // Request codes for the add-member and remove-member screens, matched in onActivityResult.
    private final int CHAT_GROUP_ADD_REQUEST_CODE = 101;
    private final int CHAT_GROUP_DEL_REQUEST_CODE = 102;

    // These codes share the onActivityResult switch with 101 and 102, so all seven values must
    // stay distinct.
    public static final int OP_GROUP_NAME_REQUEST_CODE = 0;
    public static final int OP_GROUP_BULLETIN_REQUEST_CODE = 1;
    public static final int OP_GROUP_NICKNAME_REQUEST_CODE = 2;
    public static final int OP_GROUP_AllMEMBER_REQUEST_CODE = 3;
    public static final int OP_PERSONAL_REQUEST_CODE = 4;

    // Assigned from the SearchGroupInfoTask result. After that it is changed in place by the
    // result and message handlers and returned whole by back().
    private ChatGroup chatGroup;
    private GroupMemberListAdapter groupMemberListAdapter;
    // Command-tip messages returned by the rename, add and remove screens. They pile up during the
    // visit and go to the caller in back().
    private ArrayList<EaseMessageObject> cmdTipEaseMsgObjList = new ArrayList<>();

    private TextView groupNameTxtView;//群名
    private TextView groupBulletinTxtView;//群公告
    private TextView allGroupMemberTxtView;//所有群成员
    private TextView myGroupNickNameTxtView;//我在本群的名称
    private SwitchButton topChatSwitchBtn;//置顶聊天
    private SwitchButton dndSwitchBtn;//消息免扰
    private SwitchButton forbidOtherInviteSwitchBtn;// 禁止非Owner拉好友

    private RelativeLayout groupNameReLay;
    private RelativeLayout groupBulletinReLay;
    private RelativeLayout groupCodeReLay;
    private RelativeLayout myGroupNickNameReLay;
    private RelativeLayout allGroupMemberReLay;
    private RelativeLayout forbidOtherInviteReLay; //禁止其他人拉好友
    private TextView mTvDefault;

    // Set by the clear-history result and reported to the caller under EXTRA_IS_CLEAR_CHATS_KEY.
    private boolean isDeleteChatData = false;

    private Button exitGroupBtn;
    // Filled by the first successful QR request. Later taps on the QR row open the QR screen
    // directly without asking again.
    private String mQrcodeUrl;



    // Starts the subclass that AndroidAnnotations generates for @EActivity, passing the launch
    // object. The caller gets back()'s result in its onActivityResult under requestCode.
    public static void startActivityForResult(Context context, int requestCode, RefreshMessageObject refreshMessageObject) {
        ChatGroupDetailActivity_.intent(context).extra(EXTRA_REFRESH_MESSAGE_OBJECT_KEY, refreshMessageObject)
                .startForResult(requestCode);
    }

    // Reads the switch when the debounced runnable fires rather than when it was tapped. Only the
    // final position after rapid toggling is sent.
    private void requestSaveTop(){
        execuTask(new UpdateTopTask(UPDATE_TOP_TASK_ID,chatGroup,topChatSwitchBtn.isChecked()));
    }

    // The progress dialog shown here is closed at the end of refreshUI, whatever the outcome.
    private void requestUpdateUserMsgAlert(){
        showProgressDialog();
        execuTask(new UpdateAlertMessageTask(UPDATE_ALERT_TASK_ID,chatGroup,dndSwitchBtn.isChecked()));
    }

    private void requestUpdateForbidInvite(){
        showProgressDialog();
        // The switch means "forbid" but the task takes "allow", hence the negation. Checked,
        // meaning forbidden, sends false.
        execuTask(new UpdateForbidInviteTask(FORBID_INVITE_ID,chatGroup,!forbidOtherInviteSwitchBtn.isChecked()));
    }

    private void requestGroupInfo(){
        // Looks up the group by the user_id of the launch object. The answer arrives in refreshUI
        // under SEARCH_GROUP_INFO_TASK_ID.
        execuTask(new SearchGroupInfoTask(SEARCH_GROUP_INFO_TASK_ID,refreshMessageObject.getUser_id()));
    }

    private void requestQuitGroup(){
        showProgressDialog();
        execuTask(new QuitGroupTask(QUIT_GROUP_TASK_ID,chatGroup));
    }

    @Override
    public void initUI() {
        // Without the launch object there is no group to look up, so the screen closes at once.
        if (refreshMessageObject == null) {
            ToastUtil.showCenter(this, "参数为空");
            backNoAnim();
        } else {
            // Registered here and removed in onDestroy. newMsg ignores events until chatGroup has
            // loaded.
            NewMsgCallback.callbacks.add(this);
            titleTxtView.setText("聊天详情");
            moreDropDownView.setVisibility(View.INVISIBLE);
            // The grid, adapter and footer views must exist before requestGroupInfo, because its
            // result fills them.
            initGridView();
            requestGroupInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the static callback list so later messages no longer reach
        // the destroyed screen.
        NewMsgCallback.callbacks.remove(this);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // Every case ends at the shared dismissProgressDialog below, so any request that opened a
        // progress dialog has it closed on success or failure.
        switch (taskId){
            case SEARCH_GROUP_INFO_TASK_ID:
                if (msg.getIsSuccess()) {
                    // A success whose object is null is still treated as a failed lookup and
                    // closes the screen.
                    chatGroup=(ChatGroup)msg.getObj();
                    if (chatGroup != null) {
                        initGroupMemberData();
                        initRelatedView();
                    }else{
                        showToastMsgAndFinish("群信息获取失败");
                    }

                } else {
                    showToastMsgAndFinish(null);
                }
                break;
            case UPDATE_TOP_TASK_ID:
                break;
            case UPDATE_ALERT_TASK_ID:
                if (msg.getIsSuccess()){

                }

                break;
            // A successful quit leaves for the main message screen instead of going through
            // back(). No result intent is set.
            case QUIT_GROUP_TASK_ID:
                if (msg.getIsSuccess()){
                    VkerApplication.getInstance().goToMainActivityMessage();
                }
                break;
            case GET_GROUP_QRCODE_URL_ID:
                if (msg.getIsSuccess()) {
                    // The URL is cached so the QR row can skip this request next time.
                    mQrcodeUrl = (String) msg.getObj();
                    GroupQRCodeActivity.startActivity(this, mQrcodeUrl, chatGroup);
                } else {
                    ToastUtil.showCenter(this, "获取二维码异常");
                }
                break;
            case CLEAR_CHAT_DATA_ID:
                if (msg.getIsSuccess()){
                    // Recorded only on the outcome of the request. The caller learns of it when
                    // back() runs.
                    isDeleteChatData = true;
                    ToastUtil.showOK(this,"已清空");
                }else{
                    isDeleteChatData = false;
                    ToastUtil.showCenter(this, "清空聊天记录失败");
                }

                break;
            case FORBID_INVITE_ID:
                // The local allowInvites string is updated only after the server confirms: a
                // checked switch stores "false". The grid is then rebuilt, because appendUserData
                // uses isAllowInvite to decide whether a non-owner gets the invite cell.
                if (msg.getIsSuccess()){
                    if (forbidOtherInviteSwitchBtn.isChecked()){
                        chatGroup.setAllowInvites("false");
                    }else{
                        chatGroup.setAllowInvites("true");
                    }
                    initGroupMemberData();
                }
                break;
        }
        dismissProgressDialog();
    }



    private void initGridView() {
        initHeadView();
        initFooterView();
        // The header and footer are added before setAdapter.
        groupMemberListAdapter = new GroupMemberListAdapter(this);
        headerAndFootGridView.setAdapter(groupMemberListAdapter);
        headerAndFootGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatGroupUser chatGroupUser = groupMemberListAdapter.getItem(position);
                if (chatGroupUser != null) {
                    // Placeholder cells open the add or remove screen. Any other cell is a real
                    // member and opens the personal info screen, whose result comes back under
                    // OP_PERSONAL_REQUEST_CODE.
                    if (INVITE_CHAT_USER_IMUCID.equals(chatGroupUser.getImucUid())) {
                        ChatGroupMemberAddActivity.startActivityForResult(ChatGroupDetailActivity.this, CHAT_GROUP_ADD_REQUEST_CODE, chatGroup);
                    } else if (DEL_CHAT_USER_IMUCID.equals(chatGroupUser.getImucUid())) {
                        ChatGroupMemberDelActivity.startActivityForResult(ChatGroupDetailActivity.this, CHAT_GROUP_DEL_REQUEST_CODE, chatGroup);
                    } else {
                        PersonalInfoActivity.startActivityForResult(ChatGroupDetailActivity.this, OP_PERSONAL_REQUEST_CODE, chatGroup.getGroupName(), chatGroupUser);
                    }
                }

            }
        });
    }

    private void initHeadView() {
        // A white spacer whose minimum height is dp2px of 0.
        View headView = new View(this);
        headView.setBackgroundColor(getResources().getColor(R.color.white));
        headView.setMinimumHeight(DensityUtil.dp2px(this, 0));
        headerAndFootGridView.addHeaderView(headView);
    }


    // Applies a freshly loaded group to the footer: which rows and buttons show, the initial
    // switch states and their listeners, and the text rows. Called after each successful lookup.
    private void initRelatedView() {
        // The forbid-invite row is visible only when the trimmed group type is partner and the
        // current user is the owner. In every other case it is gone.
        if (!Util.isEmpty(chatGroup.getGroupType()) && TYPE_PARTNER_GROUP.equals(chatGroup.getGroupType().trim())) {
            if (EasemobHolder.getInstance().getImucUid().equals(chatGroup.getOwnerImucId())) {
                forbidOtherInviteReLay.setVisibility(View.VISIBLE);
                // The state is set before the listener is attached, so this initial setChecked
                // cannot trigger requestUpdateForbidInvite.
                forbidOtherInviteSwitchBtn.setChecked(!chatGroup.isAllowInvite());
                forbidOtherInviteSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        requestUpdateForbidInvite();
                    }
                });
            }else{
                forbidOtherInviteReLay.setVisibility(View.GONE);
            }
        } else {
            forbidOtherInviteReLay.setVisibility(View.GONE);
        }

        // For shop, topic and wp-shop groups the owner gets no exit button. Every other user, and
        // every other group kind, keeps it.
        if (chatGroup.isShopGroup() || chatGroup.isSpecialTopicGroup() || chatGroup.isWpShopGroup()) {
            //如果是整商店群或者是主题群，用户是群主的话，就不显示退出群按钮
            if (EasemobHolder.getInstance().getImucUid().equals(chatGroup.getOwnerImucId())) {
                exitGroupBtn.setVisibility(View.GONE);
            } else {
                exitGroupBtn.setVisibility(View.VISIBLE);
            }
        } else {
            exitGroupBtn.setVisibility(View.VISIBLE);
        }

        topChatSwitchBtn.setChecked(chatGroup.isTop());
        topChatSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Debounce: each change cancels the pending save and posts a new one 400 ms later.
                // Toggling on, off and on again within 400 ms sends one request carrying the final
                // state.
                topChatSwitchBtn.removeCallbacks(saveTopRunnable);
                topChatSwitchBtn.postDelayed(saveTopRunnable, 400);
            }
        });



        // Set before the listener is attached, like the pin switch, so loading does not send an
        // alert update.
        dndSwitchBtn.setChecked(chatGroup.isTroubleFree());
        dndSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                requestUpdateUserMsgAlert();
            }
        });

        // Shows the member count reported by the group, which can exceed the at most 40 member
        // cells in the grid.
        allGroupMemberTxtView.setText("（" + chatGroup.getAffiliationsCountInt() + "）");
        // A group still on its default name shows "未命名" instead of that name.
        groupNameTxtView.setText(isSetGroupName()?chatGroup.getGroupName():"未命名");
        // isSetAnnouncement also swaps the bulletin text for the default placeholder view as a
        // side effect, so calling it changes visibility as well as answering.
        groupBulletinTxtView.setText(isSetAnnouncement() ? chatGroup.getGroupDescription() : "");
        // Without a group nickname of its own, the user's shop nickname is shown.
        myGroupNickNameTxtView.setText(isSetUserGroupNickRemark()?chatGroup.getUserGroupNickRemark():VkerApplication.getInstance().getShop().getNickname());


    }

    private boolean isSetGroupName(){
        return !chatGroup.isDefaultName();
    }

    // A description made only of spaces counts as unset. The bulletin text is then hidden and
    // mTvDefault shown; otherwise the text is shown and mTvDefault made invisible.
    private boolean isSetAnnouncement(){
        boolean isSet = false;
        if (Util.isEmpty(chatGroup.getGroupDescription().trim())) {
        	 mTvDefault.setVisibility(View.VISIBLE);
        	 groupBulletinTxtView.setVisibility(View.GONE);
        } else {
        	groupBulletinTxtView.setVisibility(View.VISIBLE);
        	mTvDefault.setVisibility(View.INVISIBLE);
            isSet = true;
        }
        return isSet;
    }

    private boolean isSetUserGroupNickRemark(){
        return !Util.isEmpty(chatGroup.getUserGroupNickRemark());
    }




    // Kept in one field because removeCallbacks can cancel a pending post only when it receives
    // the same Runnable instance.
    private Runnable saveTopRunnable = new Runnable() {
        @Override
        public void run() {
            requestSaveTop();
        }
    };

    // Inflates the footer, keeps references to the views that later code updates, and routes the
    // row clicks to this activity's onClick.
    private void initFooterView() {
        View footerView = inflater.inflate(R.layout.chat_group_detail_footer_view, null);
        RelativeLayout topChatReLay = (RelativeLayout) footerView.findViewById(R.id.topChatReLay);
        RelativeLayout dndReLay = (RelativeLayout) footerView.findViewById(R.id.dndReLay);
        topChatSwitchBtn = (SwitchButton) footerView.findViewById(R.id.topChatSwitchBtn);
        dndSwitchBtn = (SwitchButton) footerView.findViewById(R.id.dndSwitchBtn);
        forbidOtherInviteSwitchBtn = (SwitchButton) footerView.findViewById(R.id.forbidOtherInviteSwitchBtn);


        groupCodeReLay = (RelativeLayout) footerView.findViewById(R.id.groupCodeReLay);
        groupNameReLay = (RelativeLayout) footerView.findViewById(R.id.groupNameReLay);
        groupBulletinReLay = (RelativeLayout) footerView.findViewById(R.id.groupBulletinReLay);
        myGroupNickNameReLay = (RelativeLayout) footerView.findViewById(R.id.myGroupNickNameReLay);
        groupNameTxtView = (TextView) footerView.findViewById(R.id.groupNameTxtView);
        groupBulletinTxtView = (TextView) footerView.findViewById(R.id.groupBulletinTxtView);
        myGroupNickNameTxtView = (TextView) footerView.findViewById(R.id.myGroupNickNameTxtView);

        allGroupMemberReLay = (RelativeLayout) footerView.findViewById(R.id.allGroupMemberReLay);
        forbidOtherInviteReLay = (RelativeLayout) footerView.findViewById(R.id.forbidOtherInviteReLay);
        allGroupMemberTxtView = (TextView) footerView.findViewById(R.id.allGroupMemberTxtView);
        TextView clearChatData = (TextView) footerView.findViewById(R.id.clearChatDataTxtView);
        TextView searchChatData = (TextView) footerView.findViewById(R.id.searchChatTxtView);
        mTvDefault = (TextView) footerView.findViewById(R.id.tv_default);

        exitGroupBtn = (Button) footerView.findViewById(R.id.exitGroupBtn);
        groupCodeReLay.setOnClickListener(this);
        allGroupMemberReLay.setOnClickListener(this);
        groupNameReLay.setOnClickListener(this);
        groupBulletinReLay.setOnClickListener(this);
        myGroupNickNameReLay.setOnClickListener(this);
        topChatReLay.setOnClickListener(this);
        dndReLay.setOnClickListener(this);
        exitGroupBtn.setOnClickListener(this);
        clearChatData.setOnClickListener(this);
        searchChatData.setOnClickListener(this);
        // The footer is added to the grid, so the settings rows scroll as part of the grid after
        // the member cells.
        headerAndFootGridView.addFooterView(footerView);
    }

    // Rebuilds the adapter's list from chatGroup. If the group has no member list, or an empty
    // one, the adapter is left as it was, placeholders included.
    private void initGroupMemberData() {
        if (chatGroup != null && chatGroup.getGroupUsersDto() != null && chatGroup.getGroupUsersDto().size() != 0) {
            groupMemberListAdapter.getDataList().clear();
            groupMemberListAdapter.getDataList().addAll(appendUserData());
            groupMemberListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加加号减号图标数据
     */
    private List<ChatGroupUser> appendUserData() {
        // At most the first 40 members are copied. For example, 57 members give 40 member cells
        // plus up to two placeholders, so at most 42 cells.
        List<ChatGroupUser> chatGroupUserList = new ArrayList<ChatGroupUser>();
        if (chatGroup != null && chatGroup.getGroupUsersDto() != null && chatGroup.getGroupUsersDto().size() > 0) {
            if(chatGroup.getGroupUsersDto().size()<40) {
                chatGroupUserList.addAll(chatGroup.getGroupUsersDto());
            }else{
                for(int i=0; i<40; i++){
                    chatGroupUserList.add(chatGroup.getGroupUsersDto().get(i));
                }
            }
        }
        // The invite cell is left out only when all of these hold: the group type is partner, the
        // current user is not the owner, and invites are not allowed. Otherwise it is appended
        // after the members.
        if (!Util.isEmpty(chatGroup.getGroupType()) && TYPE_PARTNER_GROUP.equals(chatGroup.getGroupType().trim()) && !EasemobHolder.getInstance().getImucUid().equals(chatGroup.getOwnerImucId()) && !chatGroup.isAllowInvite()) {
        } else {
            ChatGroupUser inviteChatGroupUser = new ChatGroupUser();
            inviteChatGroupUser.setImgResId(R.drawable.invite_user);
            inviteChatGroupUser.setImucUid(INVITE_CHAT_USER_IMUCID);
            inviteChatGroupUser.setNickName("邀请");

            chatGroupUserList.add(inviteChatGroupUser);

            // The remove cell follows the invite cell, and only for the owner with a non-empty id.
            if (!Util.isEmpty(EasemobHolder.getInstance().getImucUid()) && EasemobHolder.getInstance().getImucUid().equals(chatGroup.getOwnerImucId())) {

                ChatGroupUser delChatGroupUser = new ChatGroupUser();
                delChatGroupUser.setImgResId(R.drawable.remove_user);
                delChatGroupUser.setImucUid(DEL_CHAT_USER_IMUCID);
                delChatGroupUser.setNickName("移除");
                chatGroupUserList.add(delChatGroupUser);
            }
        }

        return chatGroupUserList;
    }

    // The member list is dropped from chatGroup before the group is put into the result, so the
    // caller receives the group without members.
    private void back() {
        if (chatGroup != null) {
            chatGroup.setGroupUsersDto(null);
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_EASE_MSG_OBJ_LIST_KEY, cmdTipEaseMsgObjList);
        intent.putExtra(EXTRA_CHAT_GROUP, chatGroup);
        intent.putExtra(EXTRA_IS_CLEAR_CHATS_KEY, isDeleteChatData);
        // RESULT_OK is set even when nothing was changed.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void backClick(View view) {
        back();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean bRet = false;
        // The back key is handled on ACTION_DOWN and routed through back(), so the result intent
        // is set. Returning true consumes the event, so the default back handling never runs.
        // Other keys go to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    back();
                    bRet = true;
                    break;
                default:
                    break;
            }
        }
        return bRet ? bRet : super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.groupNameReLay:
                // Groups under 100 members can be renamed by anyone. At 100 or more only the owner
                // can rename; for example, a member of a 120-person group gets the explanation
                // dialog.
                if (chatGroup.getAffiliationsCountInt() < 100) {
                    ChatGroupNameActivity.startActivityForResult(this, OP_GROUP_NAME_REQUEST_CODE, chatGroup);
                } else {
                    if (!Util.isEmpty(chatGroup.getOwnerImucId()) && chatGroup.getOwnerImucId().equals(EasemobHolder.getInstance().getImucUid())) {
                        ChatGroupNameActivity.startActivityForResult(this, OP_GROUP_NAME_REQUEST_CODE, chatGroup);
                    } else {
                        showEnableChangeDialog();
                    }
                }
                break;
            case R.id.allGroupMemberReLay:
                GroupUserActivity.startActivityForResult(this, OP_GROUP_AllMEMBER_REQUEST_CODE, chatGroup.getEasemobId());
                break;
            case R.id.groupCodeReLay:
                // The first tap fetches the URL and the QR screen opens from refreshUI. Later taps
                // use the cached URL.
                if (Util.isEmpty(mQrcodeUrl)) {
                    requestQrcodeUrl();
                } else {
                    GroupQRCodeActivity.startActivity(this, mQrcodeUrl, chatGroup);
                }
                break;
            case R.id.groupBulletinReLay:
                // The bulletin screen opens when a bulletin already exists, when the owner id is
                // empty, or when the user is the owner. Otherwise a dialog names the owner. The
                // isSetAnnouncement call also refreshes bulletin visibility.
                if (isSetAnnouncement() || Util.isEmpty(chatGroup.getOwnerImucId()) || chatGroup.getOwnerImucId().equals(EasemobHolder.getInstance().getImucUid())) {
                    GroupAnnouncementActivity.startActivityForResult(this, OP_GROUP_BULLETIN_REQUEST_CODE, chatGroup);
                } else {
                    showTipDialog();
                }
                break;
            case R.id.myGroupNickNameReLay:
                UserGroupNickRemarkActivity.startActivityForResult(this, OP_GROUP_NICKNAME_REQUEST_CODE, chatGroup);
                break;
            case R.id.forbidOtherInviteReLay:
                // A tap on a row only flips its switch. The request is made in the switch's change
                // listener set in initRelatedView.
                forbidOtherInviteSwitchBtn.setCheckedDelayed(!forbidOtherInviteSwitchBtn.isChecked());
                break;
            case R.id.topChatReLay:
                topChatSwitchBtn.setCheckedDelayed(!topChatSwitchBtn.isChecked());
                break;
            case R.id.dndReLay:
                dndSwitchBtn.setCheckedDelayed(!dndSwitchBtn.isChecked());
                break;
            case R.id.searchChatTxtView:{
            	String campaignId = "100";

            	GroupMessageSearchActivity.startActivity(this, chatGroup, campaignId);
            }
                break;
            case R.id.clearChatDataTxtView:
                showCLearDataConfirmDialog();
                break;
            case R.id.exitGroupBtn:
                // The dialog's button group holds the prompt text at index 0 and the confirm label
                // at index 1. Only index 1 triggers requestQuitGroup; cancelling does nothing.
                alterdialog = new IosAlertDialog(this);
                alterdialog.setCancelTextSize(20);
                alterdialog.setCancelTextColor(getResources().getColor(R.color.black4));
                alterdialog.setBtnGruops(new String[] {"退出后不会再收到此群聊消息，确定退出？" ,"确定"},
                        new int[] {15, 19},
                        new int[] {R.color.grey38, R.color.red4});
                alterdialog.setListener(new IosAlertDialog.onBtnClick() {
                    @Override
                    public void onClick(int index) {
                        switch (index) {
                            case 1:
                                requestQuitGroup();
                                break;
                        }
                    }
                });
                alterdialog.show();
                break;
        }
    }

    private IosAlertDialog alterdialog = null;
    // The owner is named by contact remark, else by group nickname, else by nickname. If
    // getChatGroupUserFromMemory returns null, no dialog appears.
    private void showTipDialog() {
        ChatGroupUser chatGroupUser = chatGroup.getChatGroupUserFromMemory();
        if (chatGroupUser != null) {
            String nickRemark="";
            if(Util.isEmpty(chatGroupUser.getContactRemarkName())){
                if(Util.isEmpty(chatGroupUser.getUserGroupNickRemark())){
                    nickRemark = chatGroupUser.getNickName();
                }else{
                    nickRemark = chatGroupUser.getUserGroupNickRemark();
                }
            }else{
                nickRemark = chatGroupUser.getContactRemarkName();
            }
            D.showCustomHorizontal(this, null, "只有群主" + nickRemark + "可以编辑群公告", null, "我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    private void showCLearDataConfirmDialog() {
        D.showCustomHorizontal(this, null, "确定清空群聊天记录？", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The history is cleared only on the positive button. The outcome arrives
                        // in refreshUI under CLEAR_CHAT_DATA_ID and sets isDeleteChatData.
                        execuTask(new ClearChatHistoryTask(CLEAR_CHAT_DATA_ID, chatGroup.getEasemobId(), null, "100"));
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    // The progress dialog is closed in refreshUI when GET_GROUP_QRCODE_URL_ID returns.
    private void requestQrcodeUrl() {
        showProgressDialog();
        EasemobRestUsage.getGroupQrcodeBaseUrl(this, GET_GROUP_QRCODE_URL_ID, chatGroup.getGroupId(), getIdentification());
    }

    private void showEnableChangeDialog() {
        // Unlike showTipDialog, the owner is named by group nickname, else by nickname; the
        // contact remark is not used. If the lookup returns null, no dialog appears.
        ChatGroupUser chatGroupUser = chatGroup.getChatGroupUserFromMemory();

        if (chatGroupUser != null) {
            D.showCustomHorizontal(this, null, "当前群聊人数较多，只有群主" +
                    (Util.isEmpty(chatGroupUser.getUserGroupNickRemark()) ? chatGroupUser.getNickName() :
                            chatGroupUser.getUserGroupNickRemark()) + "才能修改群名称", null, "我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case patches chatGroup and the views in place. The rename, bulletin, nickname and
        // personal cases check only that data is present. The member-list, add and remove cases
        // also require RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case OP_GROUP_NAME_REQUEST_CODE:
                if (data != null) {
                    // Entry 0 of resultList is the updated group. An optional entry 1 is a tip
                    // message that is kept for the caller.
                    List<Object> resultList = (ArrayList<Object>) data.getSerializableExtra("resultList");
                    if (resultList != null && resultList.size() >= 1) {
                        ChatGroup resultChatGroup = (ChatGroup) resultList.get(0);
                        if (resultChatGroup != null) {
                            chatGroup.setDefaultName(resultChatGroup.getDefaultName());
                            chatGroup.setGroupName(resultChatGroup.getGroupName());
                            groupNameTxtView.setText(chatGroup.getDisplayGroupName());
                        }
                        if (resultList.size() >= 2) {
                            EaseMessageObject easeMessageObject = (EaseMessageObject) resultList.get(1);
                            if (easeMessageObject != null) {
                                cmdTipEaseMsgObjList.add(easeMessageObject);
                            }
                        }
                    }
                }
                break;
            case OP_GROUP_BULLETIN_REQUEST_CODE:
                if(data != null) {
                    String announcement = data.getStringExtra("new_announcement");
                    String lastUpdateTime = data.getStringExtra("last_uupdate_time");
                    // The local group takes the new bulletin and time. A blank bulletin then hides
                    // the text and shows the default placeholder.
                    chatGroup.setGroupDescription(announcement);
                    chatGroup.setLastDescUpdateTime(lastUpdateTime);
                    if(isSetAnnouncement()) {
                        groupBulletinTxtView.setText(announcement);
                    }
                }
                break;
            case OP_GROUP_NICKNAME_REQUEST_CODE:
                if (data != null) {
                    ChatGroup resultChatGroup = (ChatGroup) data.getSerializableExtra("chatGroup");
                    if (resultChatGroup != null) {
                        chatGroup.setUserGroupNickRemark(resultChatGroup.getUserGroupNickRemark());
                        // The new nickname is also passed to VkerApplication keyed by the group's
                        // easemob id, along with refreshing the group name.
                        VkerApplication.getInstance().setGroupMyNickName(chatGroup.getEasemobId(), chatGroup.getUserGroupNickRemark());
                        chatGroup.setDefaultName(resultChatGroup.getDefaultName());
                        chatGroup.setGroupName(resultChatGroup.getGroupName());
                        groupNameTxtView.setText(chatGroup.getDisplayGroupName());
                        myGroupNickNameTxtView.setText(chatGroup.getDisplayUserGroupNickRemark());
                        if (groupMemberListAdapter != null && groupMemberListAdapter.getCount() != 0) {
                            int count = groupMemberListAdapter.getCount();
                            // Looks for the current user's cell by ImucUid, updates its nickname,
                            // refreshes and stops at the first match.
                            for (int i = 0; i < count; i++) {
                                ChatGroupUser chatGroupUser = groupMemberListAdapter.getItem(i);
                                if (chatGroupUser != null && !Util.isEmpty(chatGroupUser.getImucUid()) && chatGroupUser.getImucUid().equals(EasemobHolder.getInstance().getImucUid())) {
                                    chatGroupUser.setUserGroupNickRemark(resultChatGroup.getUserGroupNickRemark());
                                    groupMemberListAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case OP_GROUP_AllMEMBER_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    // A non-empty count replaces the shown count. Each returned user is matched by
                    // ImucUid against the adapter cells: a match gets the new contact remark, and
                    // a user with no match is collected to be added.
                    String  groupMemberCount = data.getStringExtra("chatGroupUserCount");
                    @SuppressWarnings("unchecked")
                    List<ChatGroupUser> resultList = (List<ChatGroupUser>) data.getSerializableExtra("chatGroupUpdateUserList");
                    if (!Util.isEmpty(groupMemberCount)) {
                        allGroupMemberTxtView.setText("（"+groupMemberCount+"）");
                        chatGroup.setAffiliationsCount(groupMemberCount);
                    }
                    if (resultList != null && resultList.size() > 0) {
                        ChatGroupUser modifyChatGroupUser = null;
                        int count = 0;
                        List<ChatGroupUser> addGroupUserList = new ArrayList<>();
                        for (ChatGroupUser resultGroupUser : resultList) {
                            modifyChatGroupUser = null;
                            count = groupMemberListAdapter.getCount();
                            for (int i = 0; i < count; i++) {
                                ChatGroupUser groupUser = groupMemberListAdapter.getItem(i);
                                if (groupUser != null && !Util.isEmpty(groupUser.getImucUid()) && groupUser.getImucUid().equals(resultGroupUser.getImucUid())) {
                                    modifyChatGroupUser = groupUser;
                                    break;
                                }
                            }
                            if (modifyChatGroupUser != null) {
                                modifyChatGroupUser.setContactRemarkName(resultGroupUser.getContactRemarkName());
                                groupMemberListAdapter.notifyDataSetChanged();
                            } else {
                                addGroupUserList.add(resultGroupUser);
                            }
                        }
                        if (addGroupUserList != null && addGroupUserList.size() > 0) {
                            // Unmatched users are appended to the group's member list and the grid
                            // is rebuilt, which again caps the cells at 40 members.
                            chatGroup.getGroupUsersDto().addAll(addGroupUserList);
                            initGroupMemberData();
                        }
                    }
                }
                break;
            case OP_PERSONAL_REQUEST_CODE:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    ContactsObjectV3 resultUserInfo = (ContactsObjectV3) bundle.getSerializable("userinfo");
                    if (resultUserInfo != null) {
                        // Every member whose shop id equals the edited contact's takes the new
                        // remark name, then the grid is rebuilt.
                        for (ChatGroupUser resultChatGroupUser : chatGroup.getGroupUsersDto()) {
                            if (!Util.isEmpty(resultChatGroupUser.getShopId()) && resultChatGroupUser.getShopId().equals(resultUserInfo.getShopId())) {
                                resultChatGroupUser.setContactRemarkName(resultUserInfo.getRemarkName());
                            }
                        }
                        initGroupMemberData();
                    }
                }
                break;
            case CHAT_GROUP_ADD_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    List<Object> resultList = (List<Object>) data.getSerializableExtra("resultList");
                    // Expects at least three entries: 0 a tip message, 1 the added users, 2 the
                    // updated group. A shorter list is ignored entirely.
                    if (resultList != null && resultList.size() >= 3) {
                        EaseMessageObject easeMessageObject = (EaseMessageObject) resultList.get(0);
                        if (easeMessageObject != null) {
                            cmdTipEaseMsgObjList.add(easeMessageObject);
                        }

                        List<ChatGroupUser> chatGroupUserList = (List<ChatGroupUser>) resultList.get(1);
                        if (chatGroupUserList != null && chatGroupUserList.size() != 0) {
                            chatGroup.getGroupUsersDto().addAll(chatGroupUserList);
                            initGroupMemberData();
                        }

                        ChatGroup resultChatGroup = (ChatGroup) resultList.get(2);
                        if (resultChatGroup != null) {
                            chatGroup.setAffiliationsCount(resultChatGroup.getAffiliationsCount());
                            chatGroup.setGroupName(resultChatGroup.getGroupName());
                            chatGroup.setIcon(resultChatGroup.getIcon());
                            // The count, name and icon come from the returned group, and the count
                            // label is redrawn from it.
                            allGroupMemberTxtView.setText("(" + chatGroup.getAffiliationsCountInt() + ")");
                        }

                    }
                }
                break;
            case CHAT_GROUP_DEL_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    List<Object> resultList = (List<Object>) data.getSerializableExtra("resultList");
                    // Expects at least two entries: 0 a tip message and 1 the removed users. An
                    // entry 2 with the updated group is optional.
                    if (resultList != null && resultList.size() >= 2) {
                        EaseMessageObject easeMessageObject = (EaseMessageObject) resultList.get(0);
                        if (easeMessageObject != null) {
                            cmdTipEaseMsgObjList.add(easeMessageObject);
                        }

                        List<ChatGroupUser> chatGroupUserDelList = (List<ChatGroupUser>) resultList.get(1);
                        if (chatGroup != null && chatGroup.getGroupUsersDto() != null && chatGroup.getGroupUsersDto().size() != 0
                                && chatGroupUserDelList != null && chatGroupUserDelList.size() != 0) {
                            // For each removed user, the first member with the same ImucUid is
                            // removed and count is reduced so the loop bound follows the shrinking
                            // list. For example, with 5 members, removing index 2 leaves count 4,
                            // and the next search runs over indexes 0 to 3.
                            int count = chatGroup.getGroupUsersDto().size();
                            for (ChatGroupUser chatGroupUserDel : chatGroupUserDelList) {
                                for (int i = 0; i < count; i++) {
                                    ChatGroupUser chatGroupUser = chatGroup.getGroupUsersDto().get(i);
                                    if (!Util.isEmpty(chatGroupUser.getImucUid()) && chatGroupUser.getImucUid().equals(chatGroupUserDel.getImucUid())) {
                                        chatGroup.getGroupUsersDto().remove(i);
                                        count--;
                                        break;
                                    }
                                }
                            }
                            initGroupMemberData();
                        }

                        ChatGroup resultChatGroup = resultList.size() >= 3 ? (ChatGroup) resultList.get(2) : null;
                        if (resultChatGroup != null) {
                            chatGroup.setAffiliationsCount(resultChatGroup.getAffiliationsCount());
                            chatGroup.setGroupName(resultChatGroup.getGroupName());
                            chatGroup.setIcon(resultChatGroup.getIcon());
                            allGroupMemberTxtView.setText("(" + chatGroup.getAffiliationsCountInt() + ")");
                        }

                    }
                }
                break;
        }
    }


	@Override
	public void newMsg(RefreshMessageObject refreshMessageObject, final EaseMessageObject easeMessageObject,
			boolean isBackground) {
		// Events are ignored until chatGroup has loaded. The work is posted to the UI thread
		// before any view is touched.
		if(easeMessageObject!=null && chatGroup!=null){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only messages whose user_id equals this group's easemob id are applied.
					// Three command types are handled, each only when its new value is non-empty;
					// all others are ignored.
					if(!TextUtils.isEmpty(easeMessageObject.getUser_id()) && easeMessageObject.getUser_id().equals(chatGroup.getEasemobId())){
						if("groupNameUpdate".equals(easeMessageObject.getCmd_type()) && !Util.isEmpty(easeMessageObject.getNewGroupName())){//群名称
							chatGroup.setDefaultName(easeMessageObject.getDefaultName());
							chatGroup.setGroupName(easeMessageObject.getNewGroupName());
							groupNameTxtView.setText(chatGroup.getDisplayGroupName());
						}else if("groupCmdEditDesc".equals(easeMessageObject.getCmd_type()) && !Util.isEmpty(easeMessageObject.getNewGroupDesc())){//群描述
							chatGroup.setGroupDescription(easeMessageObject.getNewGroupDesc());
							chatGroup.setLastDescUpdateTime(easeMessageObject.getLastDescUpdateTime());
							groupBulletinTxtView.setText(chatGroup.getGroupDescription());
							
						}else if("groupAllowinvitesUpdate".equals(easeMessageObject.getCmd_type()) && !Util.isEmpty(easeMessageObject.getAllowInvites())){//设置禁止其他人拉好友
							chatGroup.setAllowInvites(easeMessageObject.getAllowInvites());
							// The grid is rebuilt because the new invite rule decides whether a
							// non-owner sees the invite cell.
							initGroupMemberData();
						}
						
					}
				}
			});
		}
	}
	// The other callbacks do nothing on this screen.
	@Override
	public void cmdMsg(RefreshMessageObject refreshMessageObject, final EaseMessageObject easeMessageObject,
                       boolean isBackground) {
		
	}
	@Override
	public void cmdFaceToFaceMsg(CMDGroupMessageObj cmdGroupMessageObj) {
	
	}
	@Override
	public void cmdNewFriendMsg(CMDGroupMessageObj cmdGroupMessageObj) {
	
	}
}

/*
 * Shows the members of one chat group, found by its group id, in a pull-to-refresh list, in one of
 * two modes. In default mode the user can browse members, add new ones and edit their remark
 * names. In select mode the user picks a single member, who is passed back to the caller.
 * SearchGroupUserTask loads the data, and refreshUI merges each result into the adapter. The first
 * result clears the list, and later pull-up results are appended to it. Screens opened from here
 * report back through onActivityResult. In default mode, back() then returns the changed members
 * and the new member count to the caller.
 */
package com.hs.yjseller.easemob.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.GroupUserListAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.contacts.select.ChatGroupMemberAddActivity;
import com.hs.yjseller.easemob.group.task.SearchGroupUserTask;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupUserActivity extends BaseActivity{

    /**
     * Group returned by the first load. It stays null until that load succeeds, so back() returns
     * no result before then.
     */
    private ChatGroup chatGroup;

    public static final int MODE_TYPE_DEFAULT = 0;
    public static final int MODE_TYPE_SELECT  = 1 ;
    public static final String MODE_TYPE      = "modeType"         ;

    /**
     * Taken from the intent in onCreate. It decides the title bar, what tapping an item does,
     * which request code the search opens with, and how back() closes the screen.
     */
    private int modeType = MODE_TYPE_DEFAULT;

    public static final String EXTRA_CHAT_GROUP_USER_KEY = "chatGroupUser";

    private static final String GROUPID = "easeGroupId";

    private String easeGroupId;

    private TextView common_toplayout_left;
    private TextView common_toplayout_right;
    private TextView tv_title                = null;

    private GroupUserListAdapter groupUserListAdapter;

    private PullToRefreshListView listView;
    private View searchLayout;

    public static final String CHAT_GROUP_USER_COUNT_KEY = "chatGroupUserCount";

    public static final String CHAT_GROUP_USER_UPDATE_List_KEY = "chatGroupUpdateUserList";

    /**
     * Members added or given a new remark name on this screen, returned to the caller by back() in
     * default mode. Before a member is added to it, any earlier entry with the same imucUid is
     * removed.
     */
    private List<ChatGroupUser> chatGroupUpdateUserList = new ArrayList<>();

    /**
     * Opens the screen in default mode, since no mode extra is set.
     */
    public static void startActivityForResult(Activity context, int requestCode, String easeGroupId){
        Intent in = new Intent(context,GroupUserActivity.class);
        in.putExtra(GROUPID, easeGroupId);
        context.startActivityForResult(in,requestCode);
    }

    /**
     * Opens the screen in select mode with a slide-up animation. back() undoes it in select mode
     * with a slide-down.
     */
    public static void selectAtGroupUserActivityForResult(Activity context,String easeGroupId,int requestCode){
        Intent in = new Intent(context,GroupUserActivity.class);
        in.putExtra(GROUPID, easeGroupId);
        in.putExtra(MODE_TYPE, MODE_TYPE_SELECT);
        context.startActivityForResult(in, requestCode);
        context.overridePendingTransition(R.anim.push_up_in_p,R.anim.alpha);
    }

    private final int SEARCH_GROUP_USER_TASK_ID = 1011;
    private SearchGroupUserTask searchGroupUserTask;

    private final int CHAT_GROUP_ADD_REQUEST_CODE = 101;
    private final int CHAT_GROUP_UPDATE_REQUEST_CODE = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_user);
        // The extras must be read before initUI, because the title bar is built from modeType.
        // initListView needs the views and search header that initUI creates. The request comes
        // last because its result is written into the adapter.
        easeGroupId = getIntent().getStringExtra(GROUPID);
        modeType = getIntent().getIntExtra(MODE_TYPE, MODE_TYPE_DEFAULT);
        initUI();
        initListView();
        requestGroupUser();
    }

    @Override
    public void initUI() {
        tv_title = (TextView) findViewById(R.id.common_toplayout_title);
        common_toplayout_left = (TextView) findViewById(R.id.common_toplayout_left);
        common_toplayout_right = (TextView) findViewById(R.id.common_toplayout_right);

        listView = (PullToRefreshListView) findViewById(R.id.groupUserListView);

        // The search bar is inflated on its own so it can be added as a list header, removed when
        // tapped, and added again in onResume.
        searchLayout = getLayoutInflater().inflate(R.layout.message_main_top_layout, null);

        if(modeType == MODE_TYPE_DEFAULT) {
            common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
            common_toplayout_right.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.add_new_partner_icon), null, null, null);

            common_toplayout_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    back();
                }
            });

            common_toplayout_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatGroupMemberAddActivity.startActivityForResult(GroupUserActivity.this, CHAT_GROUP_ADD_REQUEST_CODE, chatGroup);
                }
            });
            // The count starts at zero and is replaced by the real member count when the first
            // load succeeds.
            tv_title.setText("群成员" + "（" + 0 + "）");
        }else{
            common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            // In select mode the left button shows text instead of the back icon, and the
            // add-member button is hidden.
            common_toplayout_left.setText("取消");
            common_toplayout_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    back();
                }
            });
            common_toplayout_right.setVisibility(View.INVISIBLE);
            tv_title.setText("选择提醒的人");
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch(taskId){
            case SEARCH_GROUP_USER_TASK_ID:
                // The task result is a list in a fixed order. Index 0 is the group, index 1 is a
                // single member, and index 2 is a list of further members. Any of these may be
                // null.
                if(msg.getIsSuccess()){
                    List resultList = (List) msg.getObj();
                    chatGroup = (ChatGroup) resultList.get(0);

                    ChatGroupUser chatGroupUser = (ChatGroupUser) resultList.get(1);

                    List<ChatGroupUser> chatGroupUsers = (List<ChatGroupUser>) resultList.get(2);

                    // Only the first result after a new task is created clears the list, through
                    // initGroupMemberData, and adds the single member at index 1. Pull-up results
                    // only append index 2. If the group is missing on that first load, or the task
                    // fails, the screen shows a toast and closes.
                    if(isFirstMark){
                        isFirstMark = false;
                        if(chatGroup!=null){
                            initGroupMemberData();
                        }else{
                            showToastMsgAndFinish(null);
                        }

                        if(chatGroupUser!=null){
                            groupUserListAdapter.getDataList().add(chatGroupUser);
                        }

                    }

                    if(chatGroupUsers!=null && chatGroupUsers.size()>0){
                        groupUserListAdapter.getDataList().addAll(chatGroupUsers);
                    }

                    groupUserListAdapter.notifyDataSetChanged();
                }else{
                    showToastMsgAndFinish(null);
                }
                // The pull-up indicator is reset on both success and failure.
                listView.onRefreshComplete();
                break;

        }
        // Runs for every task id, not only the member search.
        dismissProgressDialog();
    }

    /**
     * Resets the adapter before the first page is added. It passes the owner id to the adapter and
     * shows the real member count in the title when in default mode.
     */
    private void initGroupMemberData(){
        if(chatGroup!=null) {
            groupUserListAdapter.setOwnerImucId(chatGroup.getOwnerImucId());
            groupUserListAdapter.getDataList().clear();
            if(modeType == MODE_TYPE_DEFAULT) {
                tv_title.setText("群成员" + "（" + chatGroup.getAffiliationsCountInt() + "）");
            }else{
                tv_title.setText("选择提醒的人");
            }
        }
    }

    private void initListView(){

        groupUserListAdapter = new GroupUserListAdapter(this);

        listView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        listView.getRefreshableView().addHeaderView(searchLayout);
        // Only pulling up from the end triggers a load, and the pull-down callback is left empty.
        // So refreshing means loading more members, not reloading from the top.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setAdapter(groupUserListAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestGroupUser();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header views, so the header count is subtracted to get
                // the adapter index. For example, with two headers, position 2 is adapter item 0.
                int i = position - listView.getRefreshableView().getHeaderViewsCount();
                ChatGroupUser chatGroupUser = groupUserListAdapter.getItem(i);
                if(chatGroupUser!=null){
                    if(modeType == MODE_TYPE_SELECT){
                        selectAtTipBack(chatGroupUser);
                    }else {
                        PersonalInfoActivity.startActivityForResult(GroupUserActivity.this, CHAT_GROUP_UPDATE_REQUEST_CODE, chatGroup.getGroupName(), chatGroupUser);
                    }
                }
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(modeType == MODE_TYPE_SELECT){
                    GroupUserSearchActivity.startActivityForResult(GroupUserActivity.this,MODE_TYPE_SELECT,chatGroup);
                }else {
                    GroupUserSearchActivity.startActivityForResult(GroupUserActivity.this, MODE_TYPE_DEFAULT, chatGroup);
                }
                // The header is removed while the search screen is open, and onResume puts it
                // back.
                listView.getRefreshableView().removeHeaderView(searchLayout);
            }
        });
    }

    /**
     * Returns the picked member as the result, then closes the screen through back().
     */
    private void selectAtTipBack(ChatGroupUser chatGroupUser){
        setResult(Activity.RESULT_OK,new Intent().putExtra(EXTRA_CHAT_GROUP_USER_KEY,chatGroupUser));
        back();
    }

    /**
     * In select mode no result is set here, so the only result the caller gets is one set earlier
     * by selectAtTipBack. In default mode the changed members and the count, as a String, are
     * returned only after the group has loaded.
     */
    private void back(){
        if(modeType == MODE_TYPE_SELECT){
            finish();
            overridePendingTransition(R.anim.alpha,R.anim.push_down_out_p);
        }else {
            if (chatGroup != null) {
                setResult(Activity.RESULT_OK, new Intent().putExtra(CHAT_GROUP_USER_UPDATE_List_KEY, (Serializable) chatGroupUpdateUserList).putExtra(CHAT_GROUP_USER_COUNT_KEY, String.valueOf(chatGroup.getAffiliationsCountInt())));
            }
            finish();
        }
    }

    @Override
    public void backClick(View v) {
        back();
    }

    /**
     * Set only when requestGroupUser creates a new task, and cleared by the first result that task
     * delivers.
     */
    private boolean isFirstMark = false;

    /**
     * One task instance is reused for every pull-up. Setting searchGroupUserTask to null forces a
     * new instance, which makes the next result clear the list and load it again from the start.
     */
    private void requestGroupUser() {
        if(searchGroupUserTask == null){
            isFirstMark = true;
            searchGroupUserTask = new SearchGroupUserTask(SEARCH_GROUP_USER_TASK_ID, easeGroupId,modeType);
        }
        execuTask(searchGroupUserTask);
    }

    /**
     * The back key is handled on key-down through back(), so the result is set in the same way as
     * with the title-bar buttons.
     */
    public  boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The search header is added again only when at most one header is present, so returning
        // to the screen without having tapped search does not add it twice.
        if(listView.getRefreshableView().getHeaderViewsCount() <= 1 ) {
            listView.getRefreshableView().addHeaderView(searchLayout);
        }
    }

    // Tip messages returned after adding group members
    private ArrayList<EaseMessageObject> cmdTipEaseMsgObjList = new ArrayList<EaseMessageObject>()   ;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            // MODE_TYPE_SELECT is the request code the search header passes to
            // GroupUserSearchActivity in select mode. A member picked there is passed straight
            // back to this screen's caller.
            case MODE_TYPE_SELECT:{
                if(resultCode == Activity.RESULT_OK && data!=null){
                    ChatGroupUser chatGroupUser = (ChatGroupUser) data.getSerializableExtra(EXTRA_CHAT_GROUP_USER_KEY);
                    if(chatGroupUser!=null) {
                        selectAtTipBack(chatGroupUser);
                    }

                }
                break;
            }
            case CHAT_GROUP_ADD_REQUEST_CODE:{
                if(resultCode == Activity.RESULT_OK && data!=null){
                    // The add screen returns a list with at least two entries. Index 0 is a tip
                    // message, kept in cmdTipEaseMsgObjList. Index 1 is the list of newly added
                    // members.
                    List resultList = (List) data.getSerializableExtra("resultList");
                    if(resultList!=null && resultList.size()>=2){
                        EaseMessageObject easeMessageObject = (EaseMessageObject) resultList.get(0);
                        if(easeMessageObject!=null) {
                            cmdTipEaseMsgObjList.add(easeMessageObject);
                        }
                        List<ChatGroupUser> addChatGroupUserList = (List<ChatGroupUser>) resultList.get(1);
                        // If no members were added, the count and list are left unchanged.
                        if(addChatGroupUserList==null || addChatGroupUserList.size()==0){
                            return;
                        }
                        // The stored count is a String, so it is parsed, increased by the number
                        // of new members and stored again. For example, 5 members plus 3 added
                        // gives "8".
                        chatGroup.setAffiliationsCount(String.valueOf(chatGroup.getAffiliationsCountInt()+addChatGroupUserList.size()));
                        // Dropping the task makes requestGroupUser build a new one, so the whole
                        // list is reloaded with the new members included.
                        searchGroupUserTask = null;
                        requestGroupUser();
                        // For each added member, at most one earlier entry with the same non-empty
                        // imucUid is removed before the new entries are appended.
                        if (chatGroupUpdateUserList != null && chatGroupUpdateUserList.size()>0){
                            for(ChatGroupUser addGroupUser : addChatGroupUserList){
                                for (ChatGroupUser chatGroupUser : chatGroupUpdateUserList){
                                    if (!Util.isEmpty(addGroupUser.getImucUid()) && addGroupUser.getImucUid().equals(chatGroupUser.getImucUid())){
                                        chatGroupUpdateUserList.remove(chatGroupUser);
                                        break;
                                    }
                                }
                            }
                        }
                        chatGroupUpdateUserList.addAll(addChatGroupUserList);
                    }
                }
                break;
            }
            case CHAT_GROUP_UPDATE_REQUEST_CODE:
            // MODE_TYPE_DEFAULT is the request code the search header passes in
            // default mode. It is handled the same way as a member edited from the details screen.
            case MODE_TYPE_DEFAULT: {
                if(resultCode == Activity.RESULT_OK && data!=null){
                    // The details and search screens both return the edited contact under the
                    // "userinfo" extra.
                    ContactsObjectV3 contactsObjectV3 = (ContactsObjectV3) data.getExtras().getSerializable("userinfo");
                    if (contactsObjectV3 == null || groupUserListAdapter == null || groupUserListAdapter.getCount() == 0){
                        return;
                    }
                    ChatGroupUser modifyChatGroupUser = null;
                    // Finds the shown member whose non-empty imucUid matches the edited contact.
                    // The loop stops at the first match.
                    for (int i = 0, count = groupUserListAdapter.getCount(); i < count; i++){
                        ChatGroupUser chatGroupUser = groupUserListAdapter.getItem(i);
                        if (chatGroupUser != null && !Util.isEmpty(chatGroupUser.getImucUid()) && chatGroupUser.getImucUid().equals(contactsObjectV3.getImucUid())) {
                            modifyChatGroupUser = chatGroupUser;
                            break;
                        }
                    }
                    if (modifyChatGroupUser != null){
                        // Only the remark name is copied onto the member shown in the list, and
                        // the list is then redrawn.
                        modifyChatGroupUser.setContactRemarkName(contactsObjectV3.getRemarkName());
                        groupUserListAdapter.notifyDataSetChanged();
                        if (chatGroupUpdateUserList != null) {
                            if (chatGroupUpdateUserList.size() == 0) {
                                chatGroupUpdateUserList.add(modifyChatGroupUser);
                                // This break leaves the whole switch case, so the member is added
                                // only once when the list is empty.
                                break;
                            }
                            // Any older entry for the same member is replaced, so the list keeps
                            // the latest copy of each member.
                            for (ChatGroupUser chatGroupUser : chatGroupUpdateUserList){
                                if (!Util.isEmpty(chatGroupUser.getImucUid()) && chatGroupUser.getImucUid().equals(modifyChatGroupUser.getImucUid())) {
                                    chatGroupUpdateUserList.remove(chatGroupUser);
                                    break;
                                }
                            }
                            chatGroupUpdateUserList.add(modifyChatGroupUser);
                        }
                    }
                }
                break;
            }
        }
    }
}

/*
 * Lets the user pick members of the chat group passed in the start intent and remove them after a
 * confirm dialog. initUI disables the sidebar and loads the master. updateMasterView then reloads
 * the member list through LoadGroupUsersTask, with no paging window. The front, next and slide
 * hooks do nothing. Search runs SimilarFromGroupUserTask against the group's easemob id. The
 * positive dialog button sends the selected members through DelUsersFromGroupTask. refreshUI
 * returns RESULT_OK with the removed list when that list is non-empty.
 */
package com.hs.yjseller.contacts.select;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ChatGroupDelAdapter;
import com.hs.yjseller.adapters.ContactsBaseAdapter;
import com.hs.yjseller.adapters.GroupUserSearchLocalAdapter;
import com.hs.yjseller.contacts.BaseContactsActivity;
import com.hs.yjseller.contacts.task.LoadChatGroupMasterTask;
import com.hs.yjseller.contacts.task.LoadGroupUsersTask;
import com.hs.yjseller.contacts.task.SimilarFromGroupUserTask;
import com.hs.yjseller.easemob.AddFriendActivity;
import com.hs.yjseller.easemob.group.task.DelUsersFromGroupTask;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ChatGroupMemberDelActivity
 * @Description: (删除群成员 Activity )
 */
public class ChatGroupMemberDelActivity extends BaseContactsActivity<ChatGroupUser> {
    /**
     * Key of the removed-member list put in the result Intent.
     */
    public static final String EXTRA_RESULT_LIST_KEY = "resultList";

    /**
     * Lets refreshUI tell the delete result apart from the base class's load tasks.
     */
    private final int DEL_USERS_GROUP_TASK_ID = 2003;

    private View search_layout_master;
    /**
     * Shown only while the loaded list has items; see updateRefreshView.
     */
    private View search_contacts_adapter_item_empty;
    private TextView search_layout_master_item_name;
    private CircleImageView search_layout_master_item_img;
    private ImageView search_layout_master_item_selecte;

    private ChatGroup chatGroup = null;

    private ChatGroupDelAdapter adapter;

    public static void startActivityForResult(Activity context, int startId, ChatGroup chatGroup) {
        Intent intent = new Intent(context, ChatGroupMemberDelActivity.class);
        intent.putExtra("chatGroup", chatGroup);
        context.startActivityForResult(intent, startId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initUI() {
        super.initUI();
        // Here the group is read only after the base setup, the reverse of the add screen.
        chatGroup = (ChatGroup) this.getIntent().getSerializableExtra("chatGroup");
        // The sidebar cannot be tapped, which matches slidePartnerList doing nothing.
        sidebar.setClickable(false);
        this.updateTopView();
    }

    @Override
    protected void updateMasterView(ChatGroupUser chatGroupUser) {
        if (master != null) {
            // Selection is keyed by imucUid, and there is no fixed entry. The master starts as
            // selected only if it is already in the selected map.
            search_layout_master_item_selecte.setImageResource(adapter.getSelectedMap().containsKey(master.getImucUid()) ? R.drawable.xx_icon_2 : R.drawable.xx_icon_3);
            search_layout_master.setVisibility(View.VISIBLE);
            search_layout_master_item_selecte.setVisibility(View.VISIBLE);
            search_layout_master_item_name.setText(master.getGroupNameForUI());
            ImageLoaderUtil.displayImage(this, master.getHeadImgUrl(), search_layout_master_item_img, this.getDisplayImageOptionsDefaultAvatar());
        } else {
            search_layout_master.setVisibility(View.GONE);
        }

        this.refreshPartnerList();
    }

    @Override
    protected void updateRefreshView(List<ChatGroupUser> infos) {
        if (infos != null && infos.size() != 0) {
            // Visible when members came back, hidden on null or empty.
            search_contacts_adapter_item_empty.setVisibility(View.VISIBLE);
        } else {
            search_contacts_adapter_item_empty.setVisibility(View.GONE);
        }
        this.updateNoDataView(false);
    }

    private synchronized void updateTopView() {
        if (chatGroup != null) {
            this.getMasterObjectTask();
        }
    }

    @Override
    protected void getMasterObjectTask() {
        // The master is loaded by group id together with the owner's imuc id.
        this.execuTask(new LoadChatGroupMasterTask(LOAD_CONTACTS_MASTER_TASK_ID, chatGroup.getGroupId(), chatGroup.getOwnerImucId()));
    }

    @Override
    protected void refreshPartnerList() {
        // The task gets no offset or count. The two fields are still reset to the add screen's
        // starting values.
        firstItemNum = 0;
        currentValue = 300;
        this.execuTask(new LoadGroupUsersTask(LOAD_CONTACTS_LIST_REFRESH_TASK_ID, chatGroup.getGroupId(), chatGroup.getOwnerImucId(), null));
    }

    /**
     * Left empty, so scrolling up loads nothing more.
     */
    @Override
    protected void frontPartnerList() {

    }

    /**
     * Left empty, so scrolling down loads nothing more.
     */
    @Override
    protected void nextPartnerList(int adpterCount) {

    }

    /**
     * Left empty, so choosing a letter loads nothing.
     */
    @Override
    protected void slidePartnerList(char c) {

    }

    @Override
    protected void searchPartnerList(String s) {
        // The search uses the group's easemob id, not the group id used by the other loads.
        this.execuTask(new SimilarFromGroupUserTask(LOAD_CONTACTS_LIST_SEARCH_TASK_ID, chatGroup.getEasemobId(), s));
    }

    private void requestDelUsersFromGroup(List<ChatGroupUser> chatGroupUserList) {
        // refreshUI closes this dialog when the delete task reports back.
        showProgressDialog();
        this.execuTask(new DelUsersFromGroupTask(DEL_USERS_GROUP_TASK_ID, chatGroup, chatGroupUserList));
    }


    @Override
    public void refreshUI(int taskId, MSG msg) {
        // The base class handles its own tasks first.
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case DEL_USERS_GROUP_TASK_ID:
                if (msg.getIsSuccess()) {
                    ArrayList resultList = (ArrayList) msg.getObj();
                    // On failure or an empty result, the screen stays open. The dialog is still
                    // dismissed below.
                    if (resultList != null && resultList.size() != 0) {
                        ToastUtil.showOK(this, null);
                        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_RESULT_LIST_KEY, resultList));
                        finish();
                    }
                }
                this.dismissProgressDialog();
                break;
        }
    }

    private void okClick() {
        // Asks for confirmation and lists the result of getDelUserNameList. Nothing happens when
        // no one is selected.
        if (adapter.getSelectedMap().size() != 0) {
            D.showCustomHorizontal(this, "", "确定要删除" + adapter.getDelUserNameList() + "?",
                    getString(R.string.quxiao), getString(R.string.queding), new DialogClickListener());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == common_toplayout_right.getId()) {
            okClick();
        } else if (v.getId() == search_layout_master.getId() && master != null) {
            // The master can always be toggled here, keyed by imucUid. The map, the chosen-item
            // bar and the mark change together.
            if (adapter.getSelectedMap().containsKey(master.getImucUid())) {
                adapter.getSelectedMap().remove(master.getImucUid());
                this.removeItem(master.getImucUid(), true);
            } else {
                adapter.getSelectedMap().put(master.getImucUid(), master);
                this.addItem(master.getImucUid(), master.getHeadImgUrl(), true);
            }
            search_layout_master_item_selecte.setImageResource(adapter.getSelectedMap().containsKey(master.getImucUid()) ? R.drawable.xx_icon_2 : R.drawable.xx_icon_3);
        }
    }

    @Override
    protected void updateHeaderView(String userId, boolean delImg) {
        // Syncs the master's mark when the same imucUid is toggled in the list.
        if (master != null && master.getImucUid().equals(userId)) {
            search_layout_master_item_selecte.setImageResource(delImg ? R.drawable.xx_icon_3 : R.drawable.xx_icon_2);
        }
    }

    @Override
    protected void updateHeaderViewFromSearch(ChatGroupUser object, boolean delImg) {
        // Same sync for picks made in search results.
        if (master != null && master.getImucUid().equals(object.getImucUid())) {
            search_layout_master_item_selecte.setImageResource(delImg ? R.drawable.xx_icon_3 : R.drawable.xx_icon_2);
        }
    }

    @Override
    protected ContactsBaseAdapter getAdapter() {
        if (adapter == null) {
            // Created once with room for 300 items and kept in the adapter field.
            adapter = new ChatGroupDelAdapter(this, 300);
        }
        return adapter;
    }

    @Override
    protected ContactsBaseAdapter getSearchAdapter() {
        return new GroupUserSearchLocalAdapter(this, ContactsBaseAdapter.Model.MODEL_FIREND);
    }

    @Override
    protected View initHeaderView() {
        // Same header layout as the add screen, plus the view that marks a non-empty list.
        View reView = this.getLayoutInflater().inflate(R.layout.chat_group_add_top_layout, null);

        search_layout_master = reView.findViewById(R.id.search_layout_master);
        search_layout_master_item_name = (TextView) reView.findViewById(R.id.search_layout_master_item_name);
        search_layout_master_item_img = (CircleImageView) reView.findViewById(R.id.search_layout_master_item_img);
        search_layout_master_item_selecte = (ImageView) reView.findViewById(R.id.search_layout_master_item_selecte);
        search_contacts_adapter_item_empty = reView.findViewById(R.id.search_contacts_adapter_item_empty);

        search_layout_master.setOnClickListener(this);

        return reView;
    }

    @Override
    protected int getEmptyViewIconResId() {
        return R.drawable.zw_icon4;
    }

    @Override
    protected String getEmptyViewTipTxt() {
        return "还没有联系人哦~";
    }

    @Override
    protected Spanned getEmptyViewBtnTxt() {
        return Html.fromHtml("<font color='#000000'>添加好友</font>");
    }

    @Override
    protected int getEmptyViewBtnBackGround() {
        return -1;
    }

    @Override
    protected String getTitleViewTxt() {
        return "删除成员";
    }

    @Override
    protected String getTitleViewRightTxt() {
        return getResources().getString(R.string.shanchu);
    }

    @Override
    protected void emptyBtnClick() {
        AddFriendActivity.startActivity(this);
    }

    /**
     * Handles both dialog buttons, but only the positive one sends the delete.
     */
    private class DialogClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Copies the selected values into a new list, so later changes to the map do not
                // alter the list being sent.
                List<ChatGroupUser> chatGroupUserList = new ArrayList<ChatGroupUser>(adapter.getSelectedMap().values());
                requestDelUsersFromGroup(chatGroupUserList);
            }
        }
    }

}

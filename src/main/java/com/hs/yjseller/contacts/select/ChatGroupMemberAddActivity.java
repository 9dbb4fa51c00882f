/*
 * Lets the user pick contacts to invite into the chat group passed in the start intent, then sends
 * the invite and returns the result to the caller. initUI reads the group, and updateTopView
 * starts the title-count and master loads. updateMasterView then marks the header entry and
 * reloads the list. The refresh, front, next and slide methods share firstItemNum, currentValue
 * and isLoading, and each loads a window of group contacts through LoadGroupContactsTask.
 * Confirming sends the adapter's add list through InviteUsersToGroupTask, and refreshUI finishes
 * with RESULT_OK once a non-empty result list comes back.
 */
package com.hs.yjseller.contacts.select;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ChatGroupAddAdapter;
import com.hs.yjseller.adapters.ContactsBaseAdapter;
import com.hs.yjseller.adapters.ContactsSearchLocalAdapter;
import com.hs.yjseller.contacts.BaseContactsActivity;
import com.hs.yjseller.contacts.task.LoadContactsMasterTask;
import com.hs.yjseller.contacts.task.LoadGroupContactsTask;
import com.hs.yjseller.easemob.AddFriendActivity;
import com.hs.yjseller.easemob.group.task.InviteUsersToGroupTask;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ChatGroupMemberAddActivity
 * @Description: (添加群成员 Activity )
 */
public class ChatGroupMemberAddActivity extends BaseContactsActivity<ContactsObjectV3> {
    /**
     * Key of the invited-user list put in the result Intent when the invite succeeds.
     */
    public static final String EXTRA_RESULT_LIST_KEY = "resultList";

    public enum SelectType {
        ADD, DEL
    }

    /**
     * Lets refreshUI tell the invite result apart from the load tasks it passes to the base class.
     */
    private final int INVITE_USERS_GROUP_TASK_ID = 2002;

    private View search_layout_master;
    private TextView search_layout_master_item_name;
    private CircleImageView search_layout_master_item_img;
    private ImageView search_layout_master_item_selecte;

    private ChatGroup chatGroup = null;

    private ChatGroupAddAdapter adapter;

    /**
     * The "chatGroup" key must match the one read in initUI. The caller gets the result under
     * requestCode startId.
     */
    public static void startActivityForResult(Activity context, int startId, ChatGroup chatGroup) {
        Intent intent = new Intent(context, ChatGroupMemberAddActivity.class);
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
        // The group is read before super.initUI runs. The delete screen reads it after.
        chatGroup = (ChatGroup) this.getIntent().getSerializableExtra("chatGroup");
        super.initUI();
        // Starts no load when no group was passed, so the screen stays without master or list.
        this.updateTopView();
    }

    @Override
    protected void updateMasterView(ContactsObjectV3 contactsObjectV3) {
        if (master != null) {
            // A master with a group id becomes the only fixed selection, keyed by shop id, and
            // shows xx_icon_14. onClick then ignores taps on it.
            if (!Util.isEmpty(master.getGroupId())) {
                adapter.getFixedSelectedMap().clear();
                adapter.getFixedSelectedMap().put(master.getShopId(), master);
            }
            search_layout_master_item_selecte.setImageResource(adapter.getFixedSelectedMap().containsKey(master.getShopId()) ? R.drawable.xx_icon_14 : R.drawable.xx_icon_3);
            search_layout_master.setVisibility(View.VISIBLE);
            search_layout_master_item_selecte.setVisibility(View.VISIBLE);
            search_layout_master_item_name.setText(master.getGroupNameForUI());
            ImageLoaderUtil.displayImage(this, master.getAvatar(), search_layout_master_item_img, this.getDisplayImageOptionsDefaultAvatar());
        } else {
            search_layout_master.setVisibility(View.GONE);
        }
        // The list reloads after every master update, even when master is null.
        this.refreshPartnerList();
    }

    @Override
    protected void updateRefreshView(List<ContactsObjectV3> infos) {
        // The loaded items are not used here; only the no-data view is hidden.
        this.updateNoDataView(false);
    }

    private synchronized void updateTopView() {
        if (chatGroup != null) {
            this.getGroupTitleCountTask();
            this.getMasterObjectTask();
        }
    }

    @Override
    protected void getMasterObjectTask() {
        this.execuTask(new LoadContactsMasterTask(LOAD_CONTACTS_MASTER_TASK_ID, chatGroup.getGroupId()));
    }

    @Override
    protected void refreshPartnerList() {
        // Resets the window to the first 300 items, the same size passed to ChatGroupAddAdapter.
        // It does not check or set isLoading.
        firstItemNum = 0;
        currentValue = 300;
        this.execuTask(new LoadGroupContactsTask(LOAD_CONTACTS_LIST_REFRESH_TASK_ID, firstItemNum, currentValue, chatGroup.getGroupId()));
    }

    @Override
    protected void frontPartnerList() {
        // Does nothing when the window already starts at item 0 or another load is running.
        if (firstItemNum == 0)
            return;
        if (isLoading)
            return;
        isLoading = true;
        // Loads up to 100 items just before the window. With firstItemNum 250 it loads 100 items
        // from 150. With firstItemNum 40 it loads 40 items from 0.
        currentValue = firstItemNum < 100 ? firstItemNum : 100;
        this.execuTask(new LoadGroupContactsTask(LOAD_CONTACTS_LIST_FRONT_TASK_ID, firstItemNum - currentValue, currentValue, chatGroup.getGroupId()));
    }

    @Override
    protected void nextPartnerList(int adpterCount) {
        // i is the index just past the loaded items. When it equals itemCount, everything is
        // loaded. With firstItemNum 0, 300 in the adapter and itemCount 350, it loads 50 items
        // from 300.
        int i = firstItemNum + adpterCount;
        if (i == itemCount)
            return;
        if (isLoading)
            return;
        isLoading = true;
        currentValue = i + 100 > itemCount ? itemCount - i : 100;
        this.execuTask(new LoadGroupContactsTask(LOAD_CONTACTS_LIST_NEXT_TASK_ID, i, currentValue, chatGroup.getGroupId()));
    }

    @Override
    protected void slidePartnerList(char c) {
        if (isLoading)
            return;
        isLoading = true;
        // Picks a 300-item window so that slideItemNum, always frontI minus firstItemNum, is the
        // letter's position inside it. Example: with frontI 400 and nextI 100, the middle branch
        // loads from 200 and slides to 200.
        int frontI = this.getGroupTitleFrontCount(c);
        int nextI = this.getGroupTitleNextCount(c);
        if (frontI + nextI <= 300) {
            firstItemNum = 0;
            currentValue = 300;
            slideItemNum = frontI;
        } else {
            if (nextI < 300) {
                firstItemNum = frontI + nextI - 300;
                currentValue = 300;
                slideItemNum = 300 - nextI;
            } else {
                firstItemNum = frontI;
                currentValue = 300;
                slideItemNum = 0;
            }
        }
        this.execuTask(new LoadGroupContactsTask(LOAD_CONTACTS_LIST_SLIDE_TASK_ID, firstItemNum, currentValue, chatGroup.getGroupId()));
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // The base class handles its own task ids first. Only the invite result is handled here.
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case INVITE_USERS_GROUP_TASK_ID:
                if (msg.getIsSuccess()) {
                    ArrayList resultList = (ArrayList) msg.getObj();
                    // On failure or an empty result, the screen stays open. The progress dialog is
                    // dismissed in every case.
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

    private void requestInviteUsersToGroup(List<ContactsObjectV3> contactsObjectV3List) {
        // The dialog shown here is closed by refreshUI when the invite task reports back.
        showProgressDialog();
        this.execuTask(new InviteUsersToGroupTask(INVITE_USERS_GROUP_TASK_ID, chatGroup, contactsObjectV3List));
    }

    private void okClick() {
        // With nothing newly added, the confirm tap does nothing and shows no message.
        if (adapter.getAddObjectList().size() != 0) {
            requestInviteUsersToGroup(adapter.getAddObjectList());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == common_toplayout_right.getId()) {
            okClick();
        } else if (v.getId() == search_layout_master.getId() && master != null) {
            // Only a master without a group id can be toggled. The selected map, the chosen-item
            // bar and the mark are all updated together.
            if (Util.isEmpty(master.getGroupId())) {
                if (adapter.getSelectedMap().containsKey(master.getShopId())) {
                    adapter.getSelectedMap().remove(master.getShopId());
                    this.removeItem(master.getShopId(), true);
                } else {
                    adapter.getSelectedMap().put(master.getShopId(), master);
                    this.addItem(master.getShopId(), master.getAvatar(), true);
                }
                search_layout_master_item_selecte.setImageResource(adapter.getSelectedMap().containsKey(master.getShopId()) ? R.drawable.xx_icon_2 : R.drawable.xx_icon_3);
            }
        }
    }

    @Override
    protected void updateHeaderView(String userId, boolean delImg) {
        // Keeps the master's mark in step when the same user is toggled elsewhere. A true delImg
        // shows the unselected icon.
        if (master != null && master.getShopId().equals(userId)) {
            search_layout_master_item_selecte.setImageResource(delImg ? R.drawable.xx_icon_3 : R.drawable.xx_icon_2);
        }
    }

    @Override
    protected void updateHeaderViewFromSearch(ContactsObjectV3 object, boolean delImg) {
        // Same sync for picks made in search results, matched by shop id.
        if (master != null && master.getShopId().equals(object.getShopId())) {
            search_layout_master_item_selecte.setImageResource(delImg ? R.drawable.xx_icon_3 : R.drawable.xx_icon_2);
        }
    }

    @Override
    protected ContactsBaseAdapter getAdapter() {
        // Created once with room for 300 items. The other methods reach the same instance through
        // the adapter field.
        if (adapter == null) {
            adapter = new ChatGroupAddAdapter(this, 300);
        }
        return adapter;
    }

    @Override
    protected ContactsBaseAdapter getSearchAdapter() {
        // A new search adapter is built on each call.
        return new ContactsSearchLocalAdapter(this, ContactsBaseAdapter.Model.MODEL_FIREND);
    }

    @Override
    protected View initHeaderView() {
        // The header comes from the same layout the delete screen uses. Taps on the master row are
        // routed to onClick.
        View reView = this.getLayoutInflater().inflate(R.layout.chat_group_add_top_layout, null);

        search_layout_master = reView.findViewById(R.id.search_layout_master);
        search_layout_master_item_name = (TextView) reView.findViewById(R.id.search_layout_master_item_name);
        search_layout_master_item_img = (CircleImageView) reView.findViewById(R.id.search_layout_master_item_img);
        search_layout_master_item_selecte = (ImageView) reView.findViewById(R.id.search_layout_master_item_selecte);

        search_layout_master.setOnClickListener(this);

        return reView;
    }

    @Override
    protected void emptyBtnClick() {
        // The empty-state button opens the add-friend screen.
        AddFriendActivity.startActivity(this);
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
        return "选择联系人";
    }

    @Override
    protected String getTitleViewRightTxt() {
        return getResources().getString(R.string.queding);
    }

}

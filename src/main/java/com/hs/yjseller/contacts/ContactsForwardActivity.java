/*
 * Lets the user pick contacts to forward to, and returns the pick to the activity that started
 * this one. The header row built in initHeaderView offers a group-list entry and a toggleable row
 * for the base class's master contact. Selections live in the one ContactsSelectAdapter's selected
 * map, keyed by shop id. On confirm, a single selection returns that contact with
 * SINGLE_CONTACT_RESULT_CODE; two or more open group creation. A ChatGroup coming back from group
 * creation or the group list is passed on with CHAT_GROUP_CONTACT_RESULT_CODE.
 */
package com.hs.yjseller.contacts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ContactsBaseAdapter;
import com.hs.yjseller.adapters.ContactsSearchLocalAdapter;
import com.hs.yjseller.adapters.ContactsSelectAdapter;
import com.hs.yjseller.easemob.AddFriendActivity;
import com.hs.yjseller.easemob.ConsultGroupTransitActivity;
import com.hs.yjseller.easemob.GroupListActivity;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.utils.ImageLoaderUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactsForwardActivity extends BaseContactsActivity<ContactsObjectV3> {
    private View search_layout_now;
    private View search_layout_master;

    private CircleImageView search_layout_master_item_img;
    private TextView search_layout_master_item_name;
    private ImageView search_layout_master_item_selecte;

    private TextView search_layout_partner_title;
    private ContactsSelectAdapter adapter;
    public static final String EXTRA_CONTACTS_OBJ_KEY = "contactsObj";
    public static final String EXTRA_CHAT_GROUP_KEY = "chatGroup";

    public static final int SINGLE_CONTACT_RESULT_CODE = 101;
    public static final int CHAT_GROUP_CONTACT_RESULT_CODE = 102;
    public static final int CREATE_GROUP_REQUEST_CODE = 200;
    public static final int GROUP_LIST_REQUEST_CODE = 201;

    /**
     * Callers receive the outcome in their own onActivityResult as result code 101 (one contact)
     * or 102 (a chat group), not RESULT_OK.
     */
    public static void startActivityForResult(Activity activity, int requestCode){
        Intent intent = new Intent(activity, ContactsForwardActivity.class);
        activity.startActivityForResult(intent, requestCode);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both requests end the same way; the screen closes only for RESULT_OK with non-null data
        // carrying a non-null group extra, otherwise the picker stays open for another choice.
        switch (requestCode) {
            case GROUP_LIST_REQUEST_CODE:
            case CREATE_GROUP_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Object obj = data.getSerializableExtra(EXTRA_CHAT_GROUP_KEY);
                        if (obj != null) {
                            // The extra must be a ChatGroup; any other Serializable under this key
                            // would throw ClassCastException here.
                            ChatGroup item = (ChatGroup) obj;
                            setResult(CHAT_GROUP_CONTACT_RESULT_CODE, new Intent().putExtra(EXTRA_CHAT_GROUP_KEY, item));
                            finish();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        // Starts the header's loading tasks once the base UI is in place.
        updateTopView();
    }

    @Override
    protected void updateMasterView(ContactsObjectV3 master) {
        // Reads the master field, not the parameter; the row is hidden when it is null, and the
        // partner list is refreshed in either case.
        if(this.master != null) {
            search_layout_master.setVisibility(View.VISIBLE);
            search_layout_master_item_selecte.setVisibility(View.VISIBLE);

            search_layout_master_item_name.setText(this.master.getNameForUI());
            ImageLoaderUtil.displayImage(this, this.master.getAvatar(), search_layout_master_item_img, getDisplayImageOptionsDefaultAvatar());
        } else {
            search_layout_master.setVisibility(View.GONE);
        }
        refreshPartnerList();
    }

    @Override
    protected void updateRefreshView(List<ContactsObjectV3> list) {
        // The partner title shows only for a non-empty list, and the no-data view is always
        // switched off here, whatever the list holds.
        if(list != null && list.size() !=0) {
            search_layout_partner_title.setVisibility(View.VISIBLE);
        } else {
            search_layout_partner_title.setVisibility(View.GONE);
        }
        updateNoDataView(false);
    }


    /**
     * Synchronized on the activity; starts the group title count task, then the master object
     * task.
     */
    private synchronized void updateTopView() {
        getGroupTitleCountTask();
        getMasterObjectTask();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks are told apart by view id: the group-list row, the top-right confirm button, and
        // the master row.
        if(v.getId() == search_layout_now.getId()) {
            GroupListActivity.startActivityForResult(this, GROUP_LIST_REQUEST_CODE, GroupListActivity.TYPE_CHOOSE_FORWARD);
        } else if(v.getId() == common_toplayout_right.getId()) {
            // Confirm with nothing selected does nothing.
            if(adapter.getSelectedMap().size() != 0) {
                if(adapter.getSelectedMap().size() == 1) {
                    // With exactly one entry, the first value of the iterator is the only selected
                    // contact.
                    Iterator<ContactsObjectV3> iterator = adapter.getSelectedMap().values().iterator();
                    ContactsObjectV3 contactsObjectV3 = iterator.next();
                    setResult(SINGLE_CONTACT_RESULT_CODE, new Intent().putExtra(EXTRA_CONTACTS_OBJ_KEY, contactsObjectV3));
                    finish();
                } else {
                    // Two or more picks go to group creation as a copied list; the created group
                    // comes back through onActivityResult under CREATE_GROUP_REQUEST_CODE.
                    ConsultGroupTransitActivity.startActivityForResultCreateGroup(this, CREATE_GROUP_REQUEST_CODE, new ArrayList<ContactsObjectV3>(adapter.getSelectedMap().values()));
                }
            }
        } else if(v.getId() == search_layout_master.getId()) {
            if (master != null) {
                // Toggles the master in the selected map and in the base class's selected items
                // together, so both stay in step; the icon then follows map membership, xx_icon_2
                // for selected and xx_icon_3 for not.
                if (adapter.getSelectedMap().containsKey(master.getShopId())) {
                    adapter.getSelectedMap().remove(master.getShopId());
                    removeItem(master.getShopId(), true);
                } else {
                    adapter.getSelectedMap().put(master.getShopId(), master);
                    addItem(master.getShopId(), master.getAvatar(), true);
                }
                search_layout_master_item_selecte.setImageResource(adapter.getSelectedMap().containsKey(master.getShopId()) ? R.drawable.xx_icon_2 : R.drawable.xx_icon_3);
            }
        }
    }

    @Override
    protected void updateHeaderView(String shopId, boolean isRemove) {
        // Selection changes made elsewhere reach the master row only when the shop id matches,
        // using the same icon mapping as onClick.
        if(this.master != null && this.master.getShopId().equals(shopId)) {
            search_layout_master_item_selecte.setImageResource(isRemove ? R.drawable.xx_icon_3 : R.drawable.xx_icon_2);
        }
    }

    @Override
    protected void updateHeaderViewFromSearch(ContactsObjectV3 contactsObjectV3, boolean isRemove) {
        if(this.master != null && this.master.getShopId().equals(contactsObjectV3.getShopId())) {
            search_layout_master_item_selecte.setImageResource(isRemove ? R.drawable.xx_icon_3 : R.drawable.xx_icon_2);
        }
    }

    @Override
    protected ContactsBaseAdapter getAdapter() {
        // Built once and reused so onClick and the base class work on the same selected map.
        if(adapter == null) {
            adapter = new ContactsSelectAdapter(this, ContactsBaseAdapter.Model.MODEL_FIREND,
                    300);
        }
        return adapter;
    }

    @Override
    protected ContactsBaseAdapter getSearchAdapter() {
        return new ContactsSearchLocalAdapter(this, ContactsBaseAdapter.Model.MODEL_FIREND);
    }



    @Override
    protected View initHeaderView() {
        // Inflated without a parent; the face and partner sections and their divider lines are
        // hidden, and the two remaining rows send their clicks to onClick.
        View headerView = getLayoutInflater().inflate(R.layout.contacts_select_top_layout, null);
        search_layout_now = headerView.findViewById(R.id.search_layout_now);
        search_layout_master = headerView.findViewById(R.id.search_layout_master);
        headerView.findViewById(R.id.search_layout_face).setVisibility(View.GONE);
        headerView.findViewById(R.id.search_layout_partner).setVisibility(View.GONE);
        ((ImageView) headerView.findViewById(R.id.search_layout_face_line)).setVisibility(View.GONE);
        ((ImageView) headerView.findViewById(R.id.search_layout_partner_line)).setVisibility(View.GONE);
        search_layout_master_item_name = (TextView) headerView.findViewById(R.id.search_layout_master_item_name);
        search_layout_master_item_img = (CircleImageView) headerView.findViewById(R.id.search_layout_master_item_img);
        search_layout_master_item_selecte = (ImageView) headerView.findViewById(R.id.search_layout_master_item_selecte);
        search_layout_partner_title = (TextView) headerView.findViewById(R.id.search_layout_partner_title);
        search_layout_partner_title.setVisibility(View.VISIBLE);
        search_layout_master.setOnClickListener(this);
        search_layout_now.setOnClickListener(this);
        return headerView;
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
        return Color.WHITE;
    }

    @Override
    protected String getTitleViewTxt() {
        return "选择联系人";
    }

    @Override
    protected String getTitleViewRightTxt() {
        return "确定";
    }


}

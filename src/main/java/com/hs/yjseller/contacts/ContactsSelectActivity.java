/*
 * Lets the user pick contacts, then opens a single chat when exactly one person results or starts
 * group creation otherwise. The base activity supplies the list, the search and the selection bar.
 * This subclass builds a header with shortcut rows and a toggleable master row, and routes taps on
 * them to onClick. Selections live in the adapter's selected map, keyed by shop id. When launched
 * from a single chat, the passed contact goes into a separate fixed map keyed by imucUid and the
 * shortcut rows are hidden.
 */
package com.hs.yjseller.contacts;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ContactsBaseAdapter;
import com.hs.yjseller.adapters.ContactsSearchLocalAdapter;
import com.hs.yjseller.adapters.ContactsSelectAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.easemob.AddFriendActivity;
import com.hs.yjseller.easemob.ConsultGroupTransitActivity;
import com.hs.yjseller.easemob.FaceToFaceActivity;
import com.hs.yjseller.easemob.GroupListActivity;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.market.ConsultTransitActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactsSelectActivity extends BaseContactsActivity<ContactsObjectV3> {

    /**
     * Intent extra keys shared by startActivityFromSingleChat and initUI; the contact travels as a
     * Serializable extra.
     */
    private static final String EXTRA_SELECT_CONTACTS_OBJECTV3_KEY = "selectContactsObjectV3";
    private static final String EXTRA_IS_FROM_SINGLE_CHAT_KEY = "isFromSingleChat";
    private ContactsSelectAdapter adapter;

    private View search_layout_now;
    private View search_layout_master;
    private View search_layout_face;
    private View search_layout_partner;
    private TextView search_layout_master_item_name;
    private CircleImageView search_layout_master_item_img;
    private ImageView search_layout_master_item_selecte;
    /**
     * Request code that ties the partner picker launched from onClick to the result handled in
     * onActivityResult.
     */
    private final int PARTNER_SELECT_REQUEST_CODE = 101;
    private TextView search_layout_partner_title;

    /**
     * Contact passed in from a single chat; it is null when the screen is opened through
     * startActivity. Its imucUid marks the one entry that cannot be toggled.
     */
    private ContactsObjectV3 contactsObjectV3;
    private boolean isFromSingleChat = false;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ContactsSelectActivity.class));
    }

    public static void startActivityFromSingleChat(Context context, ContactsObjectV3 selectContactsObjectV3) {
        Intent intent = new Intent(context, ContactsSelectActivity.class);
        intent.putExtra(EXTRA_SELECT_CONTACTS_OBJECTV3_KEY, selectContactsObjectV3);
        intent.putExtra(EXTRA_IS_FROM_SINGLE_CHAT_KEY, true);
        context.startActivity(intent);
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

    public void initUI() {
        // Both extras are read before super.initUI() because initHeaderView hides the shortcut
        // rows when isFromSingleChat is true; reading them later would leave the rows visible if
        // the header is built during that call.
        contactsObjectV3 = (ContactsObjectV3) getIntent().getSerializableExtra(EXTRA_SELECT_CONTACTS_OBJECTV3_KEY);
        isFromSingleChat = getIntent().getBooleanExtra(EXTRA_IS_FROM_SINGLE_CHAT_KEY, false);
        super.initUI();
        initToptitle();

        // The fixed entry is added only after super.initUI(), and only when the contact has a
        // non-empty imucUid, because that id is the map key.
        if (contactsObjectV3 != null && !Util.isEmpty(contactsObjectV3.getImucUid())) {
            adapter.setFixedSelectMap(contactsObjectV3.getImucUid(), contactsObjectV3);
        }
        updateTopView();
    }

    /**
     * 更新顶部view显示
     */
    @Override
    protected void updateMasterView(ContactsObjectV3 masterObject) {
        if (master != null) {
            search_layout_master.setVisibility(View.VISIBLE);
            search_layout_master_item_selecte.setVisibility(View.VISIBLE);
            // xx_icon_14 is shown when the master is the fixed contact from the single chat,
            // matched by imucUid; otherwise the unselected xx_icon_3 is shown. The selected icon
            // xx_icon_2 is set only by onClick and the updateHeaderView hooks.
            search_layout_master_item_selecte.setImageResource(contactsObjectV3 != null && !Util.isEmpty(contactsObjectV3.getImucUid()) && contactsObjectV3.getImucUid().equals(master.getImucUid()) ? R.drawable.xx_icon_14 : R.drawable.xx_icon_3);
            search_layout_master_item_name.setText(master.getNameForUI());
            ImageLoaderUtil.displayImage(ContactsSelectActivity.this, master.getAvatar(), search_layout_master_item_img, getDisplayImageOptionsDefaultAvatar());
        } else {
            search_layout_master.setVisibility(View.GONE);
        }

        // Runs whether or not a master exists, so the contact list reloads after every master
        // update.
        refreshPartnerList();
    }

    /**
     * 更新刷新出来的好友列表
     *
     * @param list
     */
    protected void updateRefreshView(List<ContactsObjectV3> list) {
        // Each refresh hides the partner title again and switches off the empty-data view.
        search_layout_partner_title.setVisibility(View.GONE);
        updateNoDataView(false);
    }

    /**
     * Starts the group-count load and the master load; the master result comes back through
     * updateMasterView.
     */
    private synchronized void updateTopView() {
        getGroupTitleCountTask();

        // 拉取master
        getMasterObjectTask();
    }

    private void initToptitle() {
        common_toplayout_left.setText("取消");
    }

    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == search_layout_now.getId()) {
            GroupListActivity.startActivity(this, 1);
        } else if (v.getId() == search_layout_face.getId()) {
            FaceToFaceActivity.startActivity(this);
        } else if (v.getId() == search_layout_partner.getId()) {
            PartnerSelectActivity.startActivityForResult(this, PARTNER_SELECT_REQUEST_CODE, adapter.getSelectedMap());
        } else if (v.getId() == common_toplayout_right.getId()) {
            // Confirm does nothing until at least one contact is in the selected map; the fixed
            // contact alone does not count toward this check.
            if (adapter.getSelectedMap().size() != 0) {
                ArrayList<ContactsObjectV3> contactObjList = new ArrayList<>();
                // From a single chat the fixed contacts go first, skipping any whose imucUid is
                // empty or equals the current user's. Example: fixed A plus selected B gives [A,
                // B] and a group. If the fixed entry is the current user, selecting B alone gives
                // [B] and a single chat.
                if (isFromSingleChat) {
                    for (ContactsObjectV3 contactObj : adapter.getFixedSelectedMap().values()) {
                        if (!Util.isEmpty(contactObj.getImucUid()) && !contactObj.getImucUid().equals(EasemobHolder.getInstance().getImucUid())) {
                            contactObjList.add(contactObj);
                        }
                    }
                }
                contactObjList.addAll(adapter.getSelectedMap().values());
                if (contactObjList.size() == 1) { // 选中一个人, 进入单聊
                    ContactsObjectV3 contactsObjectV3 = contactObjList.get(0);
                    // The checks run in this order and the first true flag picks the entry point.
                    // If none is true, no chat screen opens, but the delayed exit below still
                    // runs.
                    if (contactsObjectV3.isMySelf()) {
                        ConsultTransitActivity.startActivityMySelf(ContactsSelectActivity.this);
                    } else if (contactsObjectV3.isFriend()) {
                        ConsultTransitActivity.startActivityMDer(ContactsSelectActivity.this, contactsObjectV3.getShopId());
                    } else if (contactsObjectV3.isMaster()) {
                        ConsultTransitActivity.startActivityMaster(ContactsSelectActivity.this, contactsObjectV3.getShopId());
                    } else if (contactsObjectV3.isPartner()) {
                        ConsultTransitActivity.startActivityPartner(ContactsSelectActivity.this, contactsObjectV3.getShopId());
                    }
                    // VkerApplication.exitCreateGroup() is posted 700 ms later rather than run at
                    // once, so it comes after the startActivity call above.
                    common_toplayout_right.postDelayed(new Runnable() {
                        public void run() {
                            VkerApplication.getInstance().exitCreateGroup();
                        }
                    }, 700);
                } else { // 进入群聊
                    ConsultGroupTransitActivity.startActivityCreateGroup(ContactsSelectActivity.this, contactObjList);
                }
            }
        } else if (v.getId() == search_layout_master.getId() && master != null) {
            // The master row is locked when it is the fixed contact. Otherwise each tap toggles
            // the master in the selected map by shop id and adds it to or removes it from the
            // selection bar through addItem/removeItem.
            if (contactsObjectV3 == null || Util.isEmpty(contactsObjectV3.getImucUid()) || !contactsObjectV3.getImucUid().equals(master.getImucUid())) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PARTNER_SELECT_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    // The partner picker returns its selection under "map", which is handed to
                    // refreshSelectdMap. A cancelled result or a missing intent leaves the
                    // selection untouched.
                    Map<String, ContactsObjectV3> partnerMap = (Map) data.getSerializableExtra("map");
                    adapter.refreshSelectdMap(partnerMap);
                }
                break;
        }
    }

    /**
     * Keeps the master row's icon in step when the master is toggled elsewhere, matching by shop
     * id; isCancel true means the master was deselected.
     */
    protected void updateHeaderView(String id, boolean isCancel) {
        if (master != null && master.getShopId().equals(id)) {
            search_layout_master_item_selecte.setImageResource(isCancel ? R.drawable.xx_icon_3 : R.drawable.xx_icon_2);
        }
    }


    @Override
    protected void updateHeaderViewFromSearch(ContactsObjectV3 object, boolean isCancel) {
        // Same icon sync for changes made through the search results, matched on the object's shop
        // id.
        if (master != null && master.getShopId().equals(object.getShopId())) {
            search_layout_master_item_selecte.setImageResource(isCancel ? R.drawable.xx_icon_3 : R.drawable.xx_icon_2);
        }
    }

    @Override
    protected ContactsBaseAdapter getAdapter() {
        // The adapter is created once and reused, so onClick, initUI and the base activity all
        // work on one selected map.
        if (adapter == null) {
            adapter = new ContactsSelectAdapter(ContactsSelectActivity.this, ContactsBaseAdapter.Model.MODEL_FIREND, 300);
        }
        return adapter;
    }

    @Override
    protected ContactsBaseAdapter getSearchAdapter() {
        // A new search adapter is built on every call.
        return new ContactsSearchLocalAdapter(ContactsSelectActivity.this, ContactsBaseAdapter.Model.MODEL_FIREND);
    }

    protected View initHeaderView() {
        View searchLayout = getLayoutInflater().inflate(R.layout.contacts_select_top_layout, null);
        search_layout_now = searchLayout.findViewById(R.id.search_layout_now);
        search_layout_master = searchLayout.findViewById(R.id.search_layout_master);
        search_layout_face = searchLayout.findViewById(R.id.search_layout_face);
        search_layout_partner = searchLayout.findViewById(R.id.search_layout_partner);
        search_layout_master_item_name = (TextView) searchLayout.findViewById(R.id.search_layout_master_item_name);
        search_layout_master_item_img = (CircleImageView) searchLayout.findViewById(R.id.search_layout_master_item_img);
        search_layout_master_item_selecte = (ImageView) searchLayout.findViewById(R.id.search_layout_master_item_selecte);
        search_layout_partner_title = (TextView) searchLayout.findViewById(R.id.search_layout_partner_title);
        // The partner title starts hidden, and updateRefreshView hides it again on each refresh.
        search_layout_partner_title.setVisibility(View.GONE);

        // All four rows go to onClick, which tells them apart by view id.
        search_layout_master.setOnClickListener(this);
        search_layout_now.setOnClickListener(this);
        search_layout_face.setOnClickListener(this);
        search_layout_partner.setOnClickListener(this);

        // From a single chat only the master row stays, so the group list, face-to-face and
        // partner picker cannot be reached.
        if (isFromSingleChat) {
            search_layout_now.setVisibility(View.GONE);
            search_layout_face.setVisibility(View.GONE);
            search_layout_partner.setVisibility(View.GONE);
        }
        return searchLayout;
    }

    @Override
    protected void emptyBtnClick() {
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
        return "确定";
    }
}

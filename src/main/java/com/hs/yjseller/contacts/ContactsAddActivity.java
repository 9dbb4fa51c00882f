/*
 * Shows a paged list of incoming friend and master applications, with a header for search and for
 * adding people from phone contacts or social accounts, plus a top drop-down menu for adding
 * friends, scanning a code or finding a master. Setup finds the views, binds ContactsSyncService,
 * builds the header, menu and list, then calls listview.setTopRefreshing(); pages are fetched by
 * requestPartnerList from the refresh listener. Every server result comes back through refreshUI
 * and is routed by task id. Row button taps go through clickPosition to a master approval, a
 * partner approval task or FriendApplyActivity. Those results change the tapped row's status
 * string and then ask the bound service to sync. The list paging relies on the shared pageNum, and
 * the pending row on currentPosition.
 */
package com.hs.yjseller.contacts;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ContactsAddAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.contacts.task.ApprovePartnerFriendTask;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.easemob.AddFriendActivity;
import com.hs.yjseller.easemob.IMContactActivity;
import com.hs.yjseller.easemob.SocialFriendsActivity;
import com.hs.yjseller.easemob.group.FriendApplyActivity;
import com.hs.yjseller.easemob.group.FriendSearchActivity;
import com.hs.yjseller.easemob.group.PersonalInfoActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.PartnerV3;
import com.hs.yjseller.entities.ResponseApprovePartnerObject;
import com.hs.yjseller.entities.ResponsePartnerObject;
import com.hs.yjseller.homepage.FindMasterActivity;
import com.hs.yjseller.httpclient.ContactsRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.share_sdk.qrcode.CaptureActivity;
import com.hs.yjseller.share_sdk.qrcode.Utils.ResultUtils;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.MoreMenuListPopWindow;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

public class ContactsAddActivity extends  BaseActivity implements View.OnClickListener,ContactsAddAdapter.OnButtonCLicker,AdapterView.OnItemClickListener,CaptureActivity.ResultCallBack{

    /**
     * Next page to request. It starts at 1 and is reset to 1 on pull-down. It is incremented only
     * after a successful response with at least one item, so a failed or empty page is asked for
     * again on the next pull-up.
     */
    private int pageNum = 1;
    /**
     * Task ids route results inside refreshUI. INVITE_FRIEND_REQUEST_CODE shares the value 1004
     * with the goods-sync task id, but it is only compared in onActivityResult, a separate
     * callback.
     */
    private final int REQUEST_PARTNER_LIST_TASK_ID = 1001;
    private final int REQUEST_APPROVE_MASTER_TASK_ID = 1002;
    private final int REQUEST_APPROVE_PARTNER_TASK_ID = 1003;
    private final int REQUEST_SYNC_MASTER_GOODS_TASK_ID = 1004;
    private final int INVITE_FRIEND_REQUEST_CODE = 1004;
    private PullToRefreshListView listview;
    ContactsAddAdapter adapter;
    private LinearLayout empty_view;
    private TextView empty_text;
    private TextView common_toplayout_left;
    private TextView common_toplayout_right;
    private View headLayout;
    private RelativeLayout searchLayout; // 搜索布局

    /**
     * Menu labels are both passed to addMenu and matched by equals in the menu listener, so one
     * constant must serve both places.
     */
    private final String ADD_FRIEND = "添加好友";
    private final String SWEEP = "扫一扫";
    private final String FIND_MASTER = "找师傅";
    protected MoreDropDownView moreDropDownView;
    /**
     * Stays null until onServiceConnected runs; every use checks for null, so a sync requested
     * before binding completes is skipped.
     */
    public ContactsSyncService contactsSyncService;
    private TextView common_toplayout_title;
    private TextView addFromPhone;
    private TextView addFromSocial;
    private boolean isHasMaster;
    /**
     * Index into the adapter's data list of the row whose action is pending; clickPosition sets it
     * and refreshUI and onActivityResult read it back.
     */
    private int currentPosition;

    /**
     * Launches this screen with the isHasMaster flag stored under the extra key that initVariable
     * reads.
     */
    public static void startActivity(Context context, boolean _isHasMaster) {
        Intent intent = new Intent(context, ContactsAddActivity.class);
        intent.putExtra("isHasMaster", _isHasMaster);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.contacts_add_layout);
        // Views must be looked up before initUI, which configures them and attaches listeners.
        initVariable();
        findViewById();
        initUI();
    }

    private void initVariable() {
        Intent intent = getIntent();
        if (intent != null) {
            isHasMaster = intent.getBooleanExtra("isHasMaster", false);
        }
    }

    private void findViewById() {
        common_toplayout_left = (TextView) findViewById(R.id.common_toplayout_left);
        common_toplayout_right = (TextView) findViewById(R.id.common_toplayout_right);
        common_toplayout_title = (TextView) findViewById(R.id.common_toplayout_title);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        empty_view = (LinearLayout) findViewById(R.id.contacts_add_empty_view);
        empty_text = (TextView) findViewById(R.id.contacts_add_empty_txt);
        moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        common_toplayout_left.setOnClickListener(this);
    }

    /**
     * Unbinding is attempted only when the service reference was set, that is, only after a
     * connection was delivered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contactsSyncService != null) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public void initUI() {
        // initHeadView has to run before initListView, because initListView adds headLayout as the
        // list header.
        initService();
        initHeadView();
        initMoreView();
        initListView();
        listview.setTopRefreshing();
    }

    /**
     * Handles every request's result by task id; the progress dialog is dismissed after any id,
     * including unknown ones.
     */
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQUEST_PARTNER_LIST_TASK_ID:
                if (msg.getIsSuccess()) {
                    ResponsePartnerObject responsePartnerObject = (ResponsePartnerObject) msg
                            .getObj();
                    if (responsePartnerObject != null
                            && responsePartnerObject.getItems() != null
                            && responsePartnerObject.getItems().size() > 0) {
                        // A first-page response stores the newest item's apply time as the
                        // last-seen apply time and clears the list, so a refresh replaces rather
                        // than appends. Example: with two pages loaded pageNum is 3; pull-down
                        // sets 1, this branch clears and refills, and pageNum becomes 2.
                        if (pageNum == 1) {
                            PartnerV3 partner = responsePartnerObject
                                    .getItems().get(0);
                            if (!Util.isEmpty(partner.getApplyTime())) {
                                GlobalSimpleDB.store(ContactsAddActivity.this,
                                        GlobalSimpleDB
                                                .getLastApplyPartnerDateTimeKey(),
                                        partner.getApplyTime());
                            }
                            adapter.getDataList().clear();
                        }
                        adapter.getDataList().addAll(
                                responsePartnerObject.getItems());
                        adapter.notifyDataSetChanged();
                        pageNum++;
                    }
                } else {
                    // 没有新的朋友
                    ToastUtil.showCenter(ContactsAddActivity.this,
                            "没有新的朋友哦");

                }
                // Runs after success or failure. An empty list shows the empty view and disables
                // both pull directions; otherwise pulling up and down are enabled again.
                listview.onRefreshComplete();
                if (adapter.getDataList() == null
                        || adapter.getDataList().size() == 0) {
                    empty_view.setVisibility(View.VISIBLE);
                    empty_text.setText("还没有新的朋友哦~");
                    listview.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    empty_view.setVisibility(View.GONE);
                    listview.setMode(PullToRefreshBase.Mode.BOTH);
                }
                break;
            case REQUEST_APPROVE_MASTER_TASK_ID:
                if (msg.getIsSuccess()) {
                    ResponseApprovePartnerObject partner = (ResponseApprovePartnerObject) msg
                            .getObj();
                    if (partner != null) {
                        // Only the first row whose attribute apply id equals the returned apply_id
                        // takes the server status; rows with empty apply ids are skipped.
                        for (PartnerV3 p : adapter.getDataList()) {
                            if (p != null
                                    && !Util.isEmpty(p.getAttrApplyId())
                                    && p.getAttrApplyId().equals(
                                    partner.getApply_id())) {
                                p.setStatus(partner.getStatusV3());
                                break;
                            }
                        }

                        // A client-config flag of 1 also requests the master's goods for the
                        // returned shop id; that result later triggers a contact sync in the
                        // REQUEST_SYNC_MASTER_GOODS_TASK_ID case.
                        if (partner.getClientConfig() != null
                                && partner
                                .getClientConfig()
                                .getIs_move_master_all_goods()
                                .intValue() == 1) {
                            requestMasterGoods(partner.getShop_id());
                        }

                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showSendTipDialog();
                }

                break;
            // The task result object is a Boolean; only true changes the row at currentPosition
            // and starts a sync. False, null or failure leaves the list as it was.
            case REQUEST_APPROVE_PARTNER_TASK_ID:
                if (msg.getIsSuccess()) {
                    Boolean aBoolean = (Boolean) msg.getObj();
                    if (aBoolean != null) {
                        if (aBoolean) {
                            // Status "0" becomes "1" and "9" becomes "8"; any other status is left
                            // unchanged, but the list is still redrawn and synced.
                            PartnerV3 partner = adapter.getItem(currentPosition);
                            if (partner != null) {
                                if ("0".equals(partner.getStatus())) {// 申请加对方为师傅
                                    partner.setStatus("1");
                                } else if ("9".equals(partner.getStatus())) {// 对方为师傅
                                    partner.setStatus("8");
                                }
                            }
                            adapter.notifyDataSetChanged();
                            if (contactsSyncService != null) {
                                contactsSyncService
                                        .startSync(ContactsAddActivity.this);
                            }
                        }
                    }
                }

                break;
            // The contact sync is started whether or not the goods request succeeded.
            case REQUEST_SYNC_MASTER_GOODS_TASK_ID:
                if (msg.getIsSuccess()) {
                }
                if (contactsSyncService != null) {
                    contactsSyncService.startSync(ContactsAddActivity.this);
                }


                break;
            default:
                break;
        }

        dismissProgressDialog();
    }

    /**
     * Only an OK result from the FriendApplyActivity launched in clickPosition matters. The row at
     * currentPosition moves from "9" to "8", and rows with other statuses are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INVITE_FRIEND_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                PartnerV3 partner = adapter.getItem(currentPosition);
                if ("9".equals(partner.getStatus())) {// 对方为师傅
                    partner.setStatus("8");
                    adapter.notifyDataSetChanged();
                    if (contactsSyncService != null) {
                        contactsSyncService
                                .startSync(ContactsAddActivity.this);
                    }
                }
            }
        }
    }

    /**
     * Takes the service instance from the ContactsBinder. A disconnect leaves the old reference in
     * place.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            contactsSyncService = ((ContactsSyncService.ContactsBinder) service)
                    .getService();
        }
    };

    private void initHeadView() {
        // Inflated without a parent, since the list view adopts it as a header view. Its three
        // clickable children all report to this activity's onClick.
        headLayout = getLayoutInflater().inflate(
                R.layout.contacts_add_head_layout, null);

        searchLayout = (RelativeLayout) headLayout
                .findViewById(R.id.contacts_add_searchLayout);
        addFromPhone = (TextView) headLayout
                .findViewById(R.id.contacts_add_from_phone);
        addFromSocial = (TextView) headLayout
                .findViewById(R.id.contacts_add_from_social);

        searchLayout.setOnClickListener(this);
        addFromPhone.setOnClickListener(this);
        addFromSocial.setOnClickListener(this);
    }

    private void initListView() {
        // The adapter reports row button taps back through clickPosition.
        adapter = new ContactsAddAdapter(this);
        adapter.setOnButtonCLicker(this);
        listview.getRefreshableView().setAdapter(adapter);
        listview.getRefreshableView().setDivider(
                new ColorDrawable(getResources().getColor(
                        R.color.common_line_color)));
        // A 0.5dp divider converted to pixels for the current screen density.
        listview.getRefreshableView().setDividerHeight(Util.dpToPx(getResources(), 0.5f));
        listview.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        listview.getRefreshableView().addHeaderView(headLayout);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.getRefreshableView().setOnItemClickListener(this);
        listview.setVisibility(View.VISIBLE);
        // Pull-down restarts from page 1; pull-up requests the current pageNum, which already
        // points past the last loaded page.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                requestPartnerList();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                requestPartnerList();
            }
        });
    }

    /**
     * Binding with BIND_AUTO_CREATE creates the service if needed; the field is filled
     * asynchronously by serviceConnection.
     */
    private void initService() {
        // 启动服务
        if (contactsSyncService == null) {
            Intent msgQueueIntent = new Intent(
                    ContactsAddActivity.this,
                    ContactsSyncService.class);
            bindService(msgQueueIntent, serviceConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Views are told apart by comparing ids, after BaseActivity gets its own onClick call.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == searchLayout.getId()) {
            FriendSearchActivity.startActivity(this);
        } else if (v.getId() == addFromPhone.getId()) {
            IMContactActivity.startActivity(this, IMContactActivity.FROM_CONTACR);
        } else if (v.getId() == addFromSocial.getId()) {
            SocialFriendsActivity.startActivity(this);
        } else if (v.getId() == common_toplayout_left.getId()) {
            common_toplayout_left();
        }
    }

    private void initMoreView() {
        common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.btn_black_back), null,
                null, null);
        common_toplayout_title.setText("新的朋友");
        common_toplayout_right.setVisibility(View.GONE);
        // The right text button is hidden and replaced by the drop-down, which has three entries
        // handled by label in the listener below.
        moreDropDownView.setVisibility(View.VISIBLE);
        moreDropDownView.disabledBubbleTip();
        moreDropDownView.setIcon(R.drawable.add_new_partner_icon);
        moreDropDownView.clearMenu();
        moreDropDownView.addMenu(R.drawable.icon_add_friend, ADD_FRIEND);
        moreDropDownView.addMenu(R.drawable.icon_scan_white, SWEEP);
        moreDropDownView.addMenu(R.drawable.icon_search_white, FIND_MASTER);
        moreDropDownView.setMenuTxtColor(getResources().getColor(R.color.white));
        moreDropDownView.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int iconResId, String menuName, int position) {
                if (ADD_FRIEND.equals(menuName)) {
                    AddFriendActivity.startActivity(ContactsAddActivity.this);
                } else if (SWEEP.equals(menuName)) {
                    // This activity is passed as the ResultCallBack, so a scanned string comes
                    // back through result().
                    CaptureActivity.startActivityForResult(ContactsAddActivity.this, ContactsAddActivity.this);
                } else if (FIND_MASTER.equals(menuName)) {
                    startActivity(new Intent(ContactsAddActivity.this, FindMasterActivity.class));
                }
            }
        });
    }

    /**
     * Sends the apply id, reply text and status exactly as clickPosition passes them; the response
     * is handled under REQUEST_APPROVE_MASTER_TASK_ID.
     */
    private void approveMaster(String apply_id, String reply_message,
                               String status) {
        ContactsRestUsage.get_approve_master(this, REQUEST_APPROVE_MASTER_TASK_ID, getIdentification(),
                apply_id, reply_message, status);
    }

    @Deprecated
    private void approvePartner(String ImucId, int relationType, int isAgree,
                                String msg) {
        ContactsRestUsage.get_approve_partner(this, REQUEST_APPROVE_PARTNER_TASK_ID, getIdentification(),
                ImucId, relationType, isAgree, msg);
    }

    private void requestApprovePartner(PartnerV3 partner) {
        // Runs ApprovePartnerFriendTask through BaseActivity's execuTask; refreshUI handles its
        // result as a Boolean under REQUEST_APPROVE_PARTNER_TASK_ID.
        execuTask(new ApprovePartnerFriendTask(REQUEST_APPROVE_PARTNER_TASK_ID, partner));
    }

    private void requestPartnerList() {
        // Asks for the page held in pageNum with a page size of 100.
        ContactsRestUsage.get_new_partner(this, REQUEST_PARTNER_LIST_TASK_ID, getIdentification(), pageNum, 100);
    }

    private void requestMasterGoods(String partner_id) {
        GoodsRestUsage.syncUpShelvesMasterGoodsFormContacts(REQUEST_SYNC_MASTER_GOODS_TASK_ID, getIdentification(), this, partner_id);
    }

    private void common_toplayout_left() {
        back();
    }

    private void back() {
        finish();
    }

    /**
     * A back key press is consumed on its down event and finishes the activity; every other key
     * event goes to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                back();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Shown when a master approval request fails. The single button only dismisses the dialog.
     */
    private void showSendTipDialog() {
        String messgae = "该萌主已经成功拜师，不能再拜你为师了";
        D.show(ContactsAddActivity.this, "提示", messgae, "知道了",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * position is used directly as an index into the adapter's data list, with no header offset.
     * Only rows with status "0" or "9" act. A type-1 row with attributes is approved as a master.
     * A "9" row opens FriendApplyActivity for a result, without a progress dialog. A "0" row runs
     * the partner approval task.
     */
    @Override
    public void clickPosition(int position) {
        PartnerV3 partner = adapter.getDataList().get(position);
        if (partner != null && ("0".equals(partner.getStatus()) || "9".equals(partner.getStatus()))) {
            if (partner.getType() == 1 && partner.getAttrs() != null) { // 给师傅发确认申请
                showProgressDialog();
                approveMaster(partner.getAttrApplyId(), "同意", "2");
            } else {
                if (partner.getStatusInt() == 9) { // 对方为师傅
                    currentPosition = position;
                    FriendApplyActivity.startActivity(this, INVITE_FRIEND_REQUEST_CODE, partner.getShopId(), partner.getNickName());
                } else { // 申请加对方为师傅
                    currentPosition = position;
                    showProgressDialog();
                    requestApprovePartner(partner);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header views, so they are shifted to data indices. Example: with
        // one header, tapping list position 1 opens data item 0, and tapping the header gives -1,
        // which the range check ignores.
        position = position - listview.getRefreshableView().getHeaderViewsCount();
        if (position >= 0 && position < adapter.getDataList().size()) {
            PartnerV3 partner = adapter.getDataList().get(position);
            if (partner != null) {
                PersonalInfoActivity.startActivity(this, partner.getShopId(), null);
            }
        }
    }

    @Override
    public boolean result(String result) {
        // Returns whatever ResultUtils.processResult decides for the scanned text.
        return ResultUtils.processResult(this, result);
    }
}

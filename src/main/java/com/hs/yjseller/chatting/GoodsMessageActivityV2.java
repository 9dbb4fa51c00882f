/*
 * Shows a pull-to-refresh list of type "2" messages for the user's shop, fetched ten per page
 * through MessageRestUsageV2, and opens a screen chosen from a message when it is tapped. onCreate
 * builds the title and the list, and initListView fires refresh(). Replies come back through
 * refreshUI, keyed by request id, which passes the rows to updateAllData; that method rebuilds the
 * shared list and hands it to the adapter. The page field is shared state: refresh resets it to 1,
 * load_more advances it, and updateAllData reads it to decide whether to clear the list and how to
 * insert rows.
 */
package com.hs.yjseller.chatting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.MDMessageAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.GetAllMessageObject;
import com.hs.yjseller.entities.MDMessageData;
import com.hs.yjseller.entities.MDMessageInfo;
import com.hs.yjseller.entities.MDMessageObj;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.MessageRestUsageV2;
import com.hs.yjseller.shopmamager.GoodsManagerActivity;
import com.hs.yjseller.shopmamager.ShopManagerActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;

import java.util.ArrayList;
import java.util.List;

public class GoodsMessageActivityV2 extends BaseActivity {
    private Button backBtn;
    private TextView titleTxtView;
    private LinearLayout layout_title_right;

    /**
     * Holds the last successful reply; each later success overwrites it.
     */
    private MDMessageData mMDMessageData;
    /**
     * This list is passed to the adapter, so rows show in its order; older pages are inserted at
     * index 0.
     */
    private List<MDMessageObj> list = new ArrayList<MDMessageObj>();// 数据集合
    public PullToRefreshListView listView;
    private MDMessageAdapter adapter;
    private final int REQ_ID_GET_MESSAGEDATA = 1001;
    private final int REQ_ID_GET_MORE_MESSAGEDATA = 1002;
    /**
     * Above this many rows, a pull-down loads an older page instead of reloading, and the list
     * view stacks from the bottom.
     */
    private final int MAX_LIST_SIZE_TO_TURN = 3;
    /**
     * Page number sent to the server; refresh resets it to 1 and load_more increments it.
     */
    int page = 1;
    /**
     * Set true when a more-page comes back empty; it is read only in initListView to choose the
     * pull labels.
     */
    private boolean isOver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_chatting_vshop_v2);
        initView();
    }

    /**
     * 初始化界面
     */
    public void initView() {
        initTitle();
        initListView();
    }

    private void initTitle() {
        backBtn = (Button) findViewById(R.id.backBtn);
        // Lets the back button widen to fit the count text that may be added below.
        backBtn.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        backBtn.setCompoundDrawablePadding(5);
        backBtn.setPadding(Util.dpToPx(getResources(), 10), 0, Util.dpToPx(getResources(), 10), 0);
        RefreshMessageOperation operation = new RefreshMessageOperation();
        String all_count = operation.getAllCount();
        String type_count = operation.getTypeCount("3");//系统消息
        // Integer.parseInt throws NumberFormatException if either stored count is not a plain
        // integer. Example: a total of 12 with 5 of type 3 gives 7, shown as the xiaoxi label
        // followed by "(7)"; a result of 0 leaves the button text as laid out.
        int count = Integer.parseInt(all_count) - Integer.parseInt(type_count);
        if (count != 0) {
            backBtn.setText(getResources().getString(R.string.xiaoxi) + "(" + count + ")");
        }
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText(getString(R.string.dingdanxiaoxi));
        layout_title_right = (LinearLayout) findViewById(R.id.layout_title_right);
        layout_title_right.setVisibility(View.GONE);
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.vshop_message_listView);
        adapter = new MDMessageAdapter(this);
        listView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        listView.setAdapter(adapter);
        // BOTH enables pull-down and pull-up; both gestures are routed to onRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // On the call from onCreate no reply has arrived yet, so isOver is still false and the
        // else labels are the ones applied.
        if (isOver) {
            listView.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.meiyougengduojilu));
            listView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.meiyougengduojilu));
            listView.getLoadingLayoutProxy().setReleaseLabel(getResources().getString(R.string.meiyougengduojilu));
        } else {
            listView.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.jiazaixia10tiao));
            listView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.jiazaizhong));
            listView.getLoadingLayoutProxy().setReleaseLabel(getResources().getString(R.string.shifangjiazai));
        }
        listView.setOnRefreshListener(onRefreshListener);
        listView.setOnItemClickListener(onItemClickListener);
        refresh();
    }

    private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // With 4 or more rows a pull-down fetches the next page; with 3 or fewer it reloads
            // page 1.
            if (list.size() > MAX_LIST_SIZE_TO_TURN) {
                load_more();
            } else {
                refresh();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // A pull-up always reloads from page 1, which drops any older pages already shown.
            refresh();
        }
    };
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Turns the list position into a list index. Example: with one header view, position 1
            // becomes index 0, and a tap on the header becomes -1 and is rejected by the range
            // check.
            position = position - listView.getRefreshableView().getHeaderViewsCount();
            if (position >= 0 && position < list.size()) {
                MDMessageObj goodsMessageObject = list.get(position);
                MDMessageInfo goodsMessageInfo = goodsMessageObject.getMessage();
                String content_type = goodsMessageInfo.getContent_type();
                if (Util.isEmpty(content_type)) {
                    return;
                }
                // A segue takes precedence over the content_type mapping below.
                if (goodsMessageInfo.getSegue() != null) {
                    WebViewNativeMethodController controller = new WebViewNativeMethodController(GoodsMessageActivityV2.this, null);
                    controller.segueAppSpecifiedPage(goodsMessageInfo.getSegue().toJson());
                } else {
                    // goods1 to goods3 all open ShopManagerActivity. The checks are separate ifs,
                    // but a string can match only one of them.
                    if (content_type.equals("goods1")) {
                        //商品上下架
                        ShopManagerActivity.startActivity(GoodsMessageActivityV2.this);
                    }
                    if (content_type.equals("goods2")) {
                        //审核结果
                        ShopManagerActivity.startActivity(GoodsMessageActivityV2.this);
                    }
                    if (content_type.equals("goods3")) {
                        //取消供货
                        ShopManagerActivity.startActivity(GoodsMessageActivityV2.this);
                    }
                    if (content_type.equals("goods4")) {
                        //卖家允许供货
                        VkerApplication.getApplication().goToMainActivityHomePage();
                    }
                    if (content_type.equals("goods5")) {
                        //库存预警
                        if (goodsMessageInfo.getOther() != null && goodsMessageInfo.getOther().isShelvesStatus()) {
                            //库存预警-上架商品库存预警
                            GoodsManagerActivity.startActivity(GoodsMessageActivityV2.this);
                        } else {
                            //库存预警-未上架商品库存预警
                            GoodsManagerActivity.startActivityNoShelves(GoodsMessageActivityV2.this);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void refreshUI(int id, MSG msg) {
        super.refreshUI(id, msg);
        switch (id) {
            case REQ_ID_GET_MESSAGEDATA:
                if (msg.getIsSuccess()) {
                    mMDMessageData = (MDMessageData) msg.getObj();
                    List<MDMessageObj> mMDMessageObj = mMDMessageData.getDatalist();

                    // Every branch calls onRefreshComplete to stop the indicator. An empty
                    // successful first page leaves the current rows in place.
                    isOver = false;
                    listView.onRefreshComplete();
                    if (mMDMessageObj != null && mMDMessageObj.size() > 0) {
                        updateAllData(mMDMessageObj);
                    }
                } else {
                    listView.onRefreshComplete();
                }
                break;
            case REQ_ID_GET_MORE_MESSAGEDATA:
                if (msg.getIsSuccess()) {
                    mMDMessageData = (MDMessageData) msg.getObj();
                    List<MDMessageObj> mMDMessageObj = mMDMessageData.getDatalist();
                    // An empty more-page marks the end, and page stays at the value that returned
                    // nothing.
                    if (mMDMessageObj == null || mMDMessageObj.size() < 1) {
                        isOver = true;
                    }
                    listView.onRefreshComplete();
                    if (mMDMessageObj != null && mMDMessageObj.size() > 0) {
                        updateAllData(mMDMessageObj);
                    }
                } else {
                    // Undoes the increment made in load_more, so the next pull asks for the same
                    // page again.
                    page--;
                    listView.onRefreshComplete();
                }
                break;
        }
    }

    @Override
    public void onProvideAssistData(Bundle data) {
        super.onProvideAssistData(data);
    }

    private void refresh() {
        // Resetting page before the reply arrives makes updateAllData clear the list.
        page = 1;
        GetAllMessageObject getAllMessageObject = new GetAllMessageObject();
        getAllMessageObject.setShop_id(user.shop_id);
        getAllMessageObject.setPage_num(String.valueOf(page));
        // Both requests ask for type "2" and page size "10". load_more differs only in page and
        // request id, which is how refreshUI tells the replies apart.
        getAllMessageObject.setMessage_type("2");
        getAllMessageObject.setPage_size("10");
        MessageRestUsageV2.getAllMessage(REQ_ID_GET_MESSAGEDATA, getIdentification(), this, getAllMessageObject);
    }

    private void load_more() {
        // The page is advanced before the request; refreshUI rolls it back on failure.
        page++;
        GetAllMessageObject getAllMessageObject = new GetAllMessageObject();
        getAllMessageObject.setShop_id(user.shop_id);
        getAllMessageObject.setPage_num(String.valueOf(page));
        getAllMessageObject.setMessage_type("2");
        getAllMessageObject.setPage_size("10");
        MessageRestUsageV2.getAllMessage(REQ_ID_GET_MORE_MESSAGEDATA, getIdentification(), this, getAllMessageObject);
    }

    private void updateAllData(List<MDMessageObj> db_list) {
        // A first-page reply replaces the content; later pages are added to what is shown.
        if (page == 1) {
            list.clear();
        }
        if (db_list != null && db_list.size() > 0) {
            ArrayList<MDMessageObj> tmpList = new ArrayList<MDMessageObj>();

            // Builds a reversed copy that leaves out null rows.
            for (int i = db_list.size() - 1; i >= 0; i--) {
                MDMessageObj msg = db_list.get(i);
                if (msg != null) {
                    tmpList.add(msg);
                }
            }

            // The condition reduces to page == 1 with at most 3 non-null rows; then rows are
            // appended in server order, nulls included. Otherwise the reversed rows go to the
            // front. Example: page 1 with 10 rows clears the list and inserts them reversed; page
            // 2 with 10 rows puts its reversed rows above those.
            if (page == 1 && (page != 1 || tmpList.size() <= MAX_LIST_SIZE_TO_TURN)) {
                list.addAll(db_list);
            } else {
                list.addAll(0, tmpList);
            }
        }

        // With more than 3 rows the list anchors to its last row; with fewer it starts from the
        // top.
        if (list.size() > MAX_LIST_SIZE_TO_TURN) {
            L.d("消息数目大于 " + MAX_LIST_SIZE_TO_TURN);
            listView.getRefreshableView().setStackFromBottom(true);
        } else {
            L.d("消息数目不大于 " + MAX_LIST_SIZE_TO_TURN);
            listView.getRefreshableView().setStackFromBottom(false);
        }
        D.dismissProgress();
        // The adapter gets this same list instance on every update.
        adapter.setListAndNotifyDataSetChanged(list);
    }

    @Override
    public void new_order() {
        super.new_order();
        L.d("new_order -> new_order");
        // A new-order event reloads the first page, so the list shows the latest messages.
        refresh();
    }

}

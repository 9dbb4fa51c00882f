/*
 * Shows a shop's order messages in a pull-to-refresh list, fetched ten at a time from the message
 * service as message type "1". onCreate builds the title and the list, then requests page one.
 * Pulls call refresh or load_more, and their asynchronous replies come back to refreshUI by
 * request id. updateAllData merges each reply into the shared list and sets the list's stacking
 * direction. The page field is shared by the request builders and updateAllData, so it must name
 * the page of the reply being merged. Tapping a row opens a native page from the message's segue,
 * or an order or refund detail screen.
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
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.GetAllMessageObject;
import com.hs.yjseller.entities.MDMessageData;
import com.hs.yjseller.entities.MDMessageInfo;
import com.hs.yjseller.entities.MDMessageObj;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.MessageRestUsageV2;
import com.hs.yjseller.ordermanager.OrderInfoDetailActivity;
import com.hs.yjseller.ordermanager.OrdersActivistActivity;
import com.hs.yjseller.ordermanager.buys.BuyerOrderInfoDetailActivity;
import com.hs.yjseller.ordermanager.buys.BuyerRefundInfoDetailActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;

import java.util.ArrayList;
import java.util.List;

public class OrderMessageActivityV2 extends BaseActivity {

    private MDMessageAdapter adapter;
    public PullToRefreshListView listView;
    /**
     * Rows in display order. The adapter is handed this same list after every merge, and the click
     * listener indexes into it.
     */
    private List<MDMessageObj> list = new ArrayList<>();
    private Button backBtn;
    private LinearLayout layout_title_right;
    private TextView titleTxtView;
    private MDMessageData mMDMessageData;
    private final int REQ_ID_GET_MESSAGEDATA = 1001;
    private final int REQ_ID_GET_MORE_MESSAGEDATA = 1002;
    /**
     * Above this many rows, the list stacks from the bottom and a pull down fetches an older page
     * instead of reloading page one.
     */
    private final int MAX_LIST_SIZE_TO_TURN = 3;
    /**
     * One-based number of the most recent request. refresh sets it to 1, load_more raises it, and
     * a failed more-request lowers it again.
     */
    int page = 1;
    /**
     * Set when a later page comes back empty and cleared by a first-page reply. initListView reads
     * it to choose the pull labels.
     */
    private boolean isOver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_chatting_vshop_v2);
        initView();
    }

    public void initView() {
        initTitle();
        initListView();
    }

    private void initTitle() {
        backBtn = (Button) findViewById(R.id.backBtn);
        // Wrap content so the button widens to fit the unread count appended below.
        backBtn.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;

        backBtn.setCompoundDrawablePadding(5);
        // 设置按钮上的内容与左右边距
        backBtn.setPadding(Util.dpToPx(getResources(), 10), 0,
                Util.dpToPx(getResources(), 10), 0);
        // Badge count is all unread messages minus those of type "2", both read as strings and
        // parsed with Integer.parseInt, so a non-numeric value throws NumberFormatException. For
        // example, 12 total and 5 of type "2" gives "(7)", and a difference of 0 leaves the text
        // unchanged.
        RefreshMessageOperation rmoperation = new RefreshMessageOperation();
        String all_count = rmoperation.getAllCount();
        String type_count = rmoperation.getTypeCount("2");
        int count = Integer.parseInt(all_count) - Integer.parseInt(type_count);
        if (count != 0) {
            backBtn.setText(getResources().getString(R.string.xiaoxi) + "("
                    + count + ")");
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
        // BOTH enables pull down at the top and pull up at the bottom; each is routed by
        // onRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        if (isOver) {
            listView.getLoadingLayoutProxy().setPullLabel(
                    getResources().getString(R.string.meiyougengduojilu));
            listView.getLoadingLayoutProxy().setRefreshingLabel(
                    getResources().getString(R.string.meiyougengduojilu));
            listView.getLoadingLayoutProxy().setReleaseLabel(
                    getResources().getString(R.string.meiyougengduojilu));
        } else {
            listView.getLoadingLayoutProxy().setPullLabel(
                    getResources().getString(R.string.jiazaixia10tiao));
            listView.getLoadingLayoutProxy().setRefreshingLabel(
                    getResources().getString(R.string.jiazaizhong));
            listView.getLoadingLayoutProxy().setReleaseLabel(
                    getResources().getString(R.string.shifangjiazai));
        }
        listView.setOnRefreshListener(onRefreshListener);
        listView.setOnItemClickListener(onItemClickListener);
        // Listeners are attached before the first request so its reply and later pulls are
        // handled.
        refresh();
    }

    private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // With more than three rows, the list stacks from the bottom, so pulling down at the
            // top fetches the next, older page, which updateAllData places above. With three or
            // fewer rows, page one is simply reloaded.
            if (list.size() > 3) {
                // 当消息记录较多时人为增加读取数据，使消息记录连续
                load_more();
            } else {
                refresh();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Pulling up at the bottom always reloads page one, replacing the list.
            refresh();
        }

    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position,
                long id) {
            // ListView positions count header views such as the pull header. Subtracting them
            // gives the list index, and the bounds check ignores taps on headers or footers.
            int headerCount = listView.getRefreshableView()
                    .getHeaderViewsCount();
            int item_index = position - headerCount;
            if (item_index >= 0 && item_index < list.size()) {
                MDMessageObj obj = list.get(item_index);
                MDMessageInfo info = obj.getMessage();
                String order_id = info.getOrder_no();
                String content_type = info.getContent_type();
                // refund_no stays null unless the message carries an other block with a non-empty
                // refund number.
                String refund_no = null;
                if(info.getOther() != null && !Util.isEmpty(info.getOther().getRefund_no())) {
                    refund_no = info.getOther().getRefund_no();
                }
                // A segue wins and its JSON is passed to WebViewNativeMethodController. Otherwise
                // buyer-type messages open buyer refund or order detail, only when order_id is
                // non-empty. All others open the refund flow or the seller order detail.
                if(info.getSegue() != null) {
                    WebViewNativeMethodController methodController = new WebViewNativeMethodController(OrderMessageActivityV2.this, null);
                    methodController.segueAppSpecifiedPage(info.getSegue().toJson());
                } else if (info.isBuyerOrderType()) {
                    if (!Util.isEmpty(order_id)) {
                        if (!Util.isEmpty(refund_no)) {
                            BuyerRefundInfoDetailActivity.startActivity(OrderMessageActivityV2.this, order_id, refund_no, info.getSell_shop_id());
                        }else {
                            BuyerOrderInfoDetailActivity.startActivity(OrderMessageActivityV2.this, order_id, info.getSell_shop_id());
                        }
                    }
                } else {
                    if (!Util.isEmpty(refund_no)) {
                        OrdersActivistActivity.startActivity(OrderMessageActivityV2.this, order_id, refund_no);
                    } else {
                        OrderInfoDetailActivity.startActivity(OrderMessageActivityV2.this,order_id);
                    }
                }
            }
        }
    };

    @Override
    public void refreshUI(int id, MSG msg) {
        // id is the request id passed to MessageRestUsageV2.getAllMessage, which tells first-page
        // and next-page replies apart.
        super.refreshUI(id, msg);
        List<MDMessageObj> mMDMessageObj;
        switch (id) {
        case REQ_ID_GET_MESSAGEDATA:
            if (msg.getIsSuccess()) {
                mMDMessageData = (MDMessageData) msg.getObj();
                mMDMessageObj = mMDMessageData.getDatalist();
                // An empty first page skips updateAllData, so the current rows stay on screen.
                isOver = false;
                listView.onRefreshComplete();
                if (mMDMessageObj != null && mMDMessageObj.size() > 0) {
                    updateAllData(mMDMessageObj);
                }
            } else {
                listView.onRefreshComplete();
                // Dismissed here because updateAllData, which normally dismisses the progress, is
                // not reached on failure.
                D.dismissProgress();
            }
            break;
        case REQ_ID_GET_MORE_MESSAGEDATA:
            if (msg.getIsSuccess()) {
                mMDMessageData = (MDMessageData) msg.getObj();
                mMDMessageObj = mMDMessageData.getDatalist();
                // A null or empty later page means there are no older messages.
                if (mMDMessageObj == null || mMDMessageObj.size() < 1)
                    isOver = true;
                listView.onRefreshComplete();
                if (mMDMessageObj != null && mMDMessageObj.size() > 0) {
                    updateAllData(mMDMessageObj);
                }
            } else {
                // Undoes load_more's increment so the next pull asks for the same page again. It
                // never goes below 1.
                if (page > 1)
                    page--;
                listView.onRefreshComplete();
                D.dismissProgress();
            }
            break;
        }
    }

    @Override
    public void onProvideAssistData(Bundle data) {
        super.onProvideAssistData(data);

    }

    // 从第一页重新读取
    private void refresh() {
        // Resetting first makes updateAllData treat the reply as page one and clear the list.
        page = 1;
        GetAllMessageObject mGetAllMessageObject = new GetAllMessageObject();
        mGetAllMessageObject.setShop_id(user.shop_id);
        mGetAllMessageObject.setPage_num(String.valueOf(page));
        mGetAllMessageObject.setMessage_type("1");// 订单消息1
        mGetAllMessageObject.setPage_size("10");// 加载数量10
        MessageRestUsageV2.getAllMessage(REQ_ID_GET_MESSAGEDATA,
                getIdentification(), this, mGetAllMessageObject);
    }

    // 读取下一页数据
    private void load_more() {
        // page is raised before the request, so it already names the page being fetched when
        // updateAllData runs. A failed request lowers page again in refreshUI.
        page++;
        GetAllMessageObject mGetAllMessageObject = new GetAllMessageObject();
        mGetAllMessageObject.setShop_id(user.shop_id);
        mGetAllMessageObject.setPage_num(String.valueOf(page));
        mGetAllMessageObject.setMessage_type("1");// 订单消息1
        mGetAllMessageObject.setPage_size("10");// 加载数量10
        MessageRestUsageV2.getAllMessage(REQ_ID_GET_MORE_MESSAGEDATA,
                getIdentification(), this, mGetAllMessageObject);
    }

    /**
     * Merges one reply into list using the current page. Page one replaces the list; later pages
     * are prepended in reverse order.
     */
    private void updateAllData(List<MDMessageObj> db_list) {
        // Page one replaces whatever was shown before.
        if (page == 1)
            list.clear();
        if (null != db_list && db_list.size() > 0) {
            // 判断消息数目小于等于3条时从上加入，这样避免乱入
            ArrayList<MDMessageObj> tmpList = new ArrayList<MDMessageObj>();
            // tmpList is the reply in reverse order with null entries dropped.
            for (int i = db_list.size() - 1; i >= 0; i--) {
                MDMessageObj wpoi = db_list.get(i);
                if (wpoi != null)
                    tmpList.add(wpoi);
            }
            // This holds only for page one with at most three non-null items; the reply is then
            // appended in server order. Otherwise the reversed copy goes to the front: page two
            // [a,b,c,d] over [x] gives [d,c,b,a,x], and page one [a,b,c,d,e] gives [e,d,c,b,a].
            if ((page == 1)
                    && (page != 1 || (tmpList.size() <= MAX_LIST_SIZE_TO_TURN)))
                list.addAll(db_list);
            else
                list.addAll(0, tmpList);
        }
        // Stacking from the bottom keeps the last rows in view once the list is longer than three.
        if (list.size() > MAX_LIST_SIZE_TO_TURN) {
            L.d("消息数目大于 " + MAX_LIST_SIZE_TO_TURN);
            listView.getRefreshableView().setStackFromBottom(true);
        } else {
            L.d("消息数目不大于 " + MAX_LIST_SIZE_TO_TURN);
            listView.getRefreshableView().setStackFromBottom(false);
        }
        D.dismissProgress();
        // The adapter receives the same list instance that clicks index into.
        adapter.setListAndNotifyDataSetChanged(list);
    }

    @Override
    public void new_order() {
        super.new_order();
        L.d("new_order -> new_order");
        refresh();
    }

}

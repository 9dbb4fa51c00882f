/*
 * Shows a notice feed for the message type given in the "msgType" extra, ten items per page
 * through MessageRestUsage.allNotice. It finishes at once when the extra is missing or empty.
 * initTitle sets the title and unread badge, and initListView wires the adapter and pull listener
 * and requests page one. Replies reach refreshUI by request id, and updateAllData merges them into
 * the shared list, using the shared page field to choose between replacing and prepending. Taps
 * arrive through the adapter's callback and open either a segue target or a web page.
 */
package com.hs.yjseller.chatting;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.NewMessageAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.GetNoticeAllObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.NewMessageContent;
import com.hs.yjseller.entities.Model.WrapperMessageContent;
import com.hs.yjseller.httpclient.MessageRestUsage;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的消息模块
 */
public class VCMessageActivity extends BaseActivity {
    private NewMessageAdapter adapter;
    public PullToRefreshListView listView;
    private List<NewMessageContent> list = new ArrayList<>();
    private Button backBtn;
    private LinearLayout layout_title_right;
    private TextView titleTxtView;
    private WrapperMessageContent mWrapperMessageContent; // 服务器返回的消息
    /**
     * Intent extra key under which the caller passes the message type.
     */
    private String EXTRA_MSG_TYPE = "msgType";
    /**
     * "1" and "5" get their own title and badge count, and "1" is sent to the server as "4".
     */
    private String msgType = null;// 消息类型;
    private final int REQ_ID_GET_MESSAGEDATA = 1001;
    private final int REQ_ID_GET_MORE_MESSAGEDATA = 1002;
    private final int MAX_LIST_SIZE_TO_TURN = 3;
    int page = 1;
    private boolean isOver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_chatting_vshop_v2);
        msgType = getIntent().getStringExtra(EXTRA_MSG_TYPE);
        // Returning before initView means no views are set up and no request is made for a missing
        // type.
        if (Util.isEmpty(msgType)) {
            finish();
            return;
        }
        initView();
    }

    public void initView() {
        initTitle();
        initListView();
    }

    private void initTitle() {
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText(getString(R.string.dingdanxiaoxi));
        backBtn = (Button) findViewById(R.id.backBtn);// 标题栏返回按钮
        backBtn.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;

        backBtn.setCompoundDrawablePadding(5);
        // 设置按钮上的内容与左右边距
        backBtn.setPadding(Util.dpToPx(getResources(), 10), 0, Util.dpToPx(getResources(),10), 0);
        RefreshMessageOperation rmoperation = new RefreshMessageOperation();
        String all_count = rmoperation.getAllCount();
        String type_count = null;
        // Title and subtracted count depend on the type. For example, type "5" with 9 unread in
        // total and 4 of type "5" gives "(5)".
        if ("1".equals(msgType)) {
            titleTxtView.setText("示例团队");
            type_count = rmoperation.getTypeCount("1");
        } else if ("5".equals(msgType)) {
            titleTxtView.setText(R.string.string1);
            type_count = rmoperation.getTypeCount("5");
        }
        // type_count stays null for any type other than "1" or "5"; then nothing is subtracted.
        int count = Integer.parseInt(all_count) - (type_count == null ? 0 : Integer.parseInt(type_count));
        if (count != 0) {
            backBtn.setText(getResources().getString(R.string.xiaoxi) + "("
                    + count + ")");
        }
        layout_title_right = (LinearLayout) findViewById(R.id.layout_title_right);
        layout_title_right.setVisibility(View.GONE);
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.vshop_message_listView);
        adapter = new NewMessageAdapter(this);
        // Row clicks come through the adapter's callback, which hands over a MultiClickObject, not
        // a ListView item position.
        adapter.setOnClickItem(onItemClickListener);
        listView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        listView.setAdapter(adapter);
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
        refresh();
    }

    private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Same rule as the order list: more than three rows means the list stacks from the
            // bottom, so a pull at the top fetches the next older page.
            if (list.size() > MAX_LIST_SIZE_TO_TURN) {
                // 当消息记录较多时人为增加读取数据，使消息记录连续
                load_more();
            } else {
                refresh();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Pulling up always reloads page one.
            refresh();
        }

    };

    private NewMessageAdapter.OnPushWellatraMsgOnCLicker onItemClickListener = new NewMessageAdapter.OnPushWellatraMsgOnCLicker() {

        @Override
        public void onClick(MultiClickObject pushClick) {
            // A non-null segue string goes to WebViewNativeMethodController. Otherwise the item's
            // URL opens in BaseWebViewActivity with an empty title and 2 as the last argument.
            boolean hasSegue = pushClick.getSegue() == null?false:true;
            if(hasSegue){
                Log.d("hasSegue===>", pushClick.getSegue());
                WebViewNativeMethodController methodController = new WebViewNativeMethodController(VCMessageActivity.this, null);
                methodController.segueAppSpecifiedPage(pushClick.getSegue());
            }else {
                BaseWebViewActivity.startActivity(VCMessageActivity.this, pushClick.getUrl(), "", 2);
            }
        }
    };

    @Override
    public void refreshUI(int id, MSG msg) {
        super.refreshUI(id, msg);
        List<NewMessageContent> mNewMessageObj;
        switch (id) {
        case REQ_ID_GET_MESSAGEDATA:
            if (msg.getIsSuccess()) {
                mWrapperMessageContent = (WrapperMessageContent) msg.getObj();
                mNewMessageObj = mWrapperMessageContent.getDatalist();
                // An empty first page leaves the current rows in place because updateAllData is
                // skipped.
                isOver = false;
                listView.onRefreshComplete();
                if (mNewMessageObj != null && mNewMessageObj.size() > 0) {
                    updateAllData(mNewMessageObj);
                }
            } else {
                listView.onRefreshComplete();
                D.dismissProgress();
            }
            break;
        case REQ_ID_GET_MORE_MESSAGEDATA:
            if (msg.getIsSuccess()) {
                mWrapperMessageContent = (WrapperMessageContent) msg.getObj();
                mNewMessageObj = mWrapperMessageContent.getDatalist();
                // A later page with no items marks the end of the feed.
                if (mNewMessageObj.size() < 1)
                    isOver = true;
                listView.onRefreshComplete();
                if (mNewMessageObj != null && mNewMessageObj.size() > 0) {
                    updateAllData(mNewMessageObj);
                }
            } else {
                listView.onRefreshComplete();
                // updateAllData, which normally dismisses the progress, is not reached on failure.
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
        // With page at 1, the reply is merged as page one and replaces the list.
        page = 1;
        GetNoticeAllObject mGetNoticeAllObject = new GetNoticeAllObject();
        mGetNoticeAllObject.setShop_id(user.shop_id);
        mGetNoticeAllObject.setPage_num(String.valueOf(page));
        // 根据旧类型来解析的
        String _msgType = "1".equals(msgType) ? "4" : msgType;
        mGetNoticeAllObject.setMessage_type(_msgType);// 类型1对应4
        mGetNoticeAllObject.setPage_size("10");// 加载数量10
        MessageRestUsage.allNotice(REQ_ID_GET_MESSAGEDATA, getIdentification(), this, mGetNoticeAllObject);
    }

    // 读取下一页数据
    private void load_more() {
        // Raised before the request so page names the page being fetched when its reply is merged.
        page++;
        GetNoticeAllObject mGetNoticeAllObject = new GetNoticeAllObject();
        mGetNoticeAllObject.setShop_id(user.shop_id);
        mGetNoticeAllObject.setPage_num(String.valueOf(page));
        // 根据旧类型来解析的
        String _msgType = "1".equals(msgType) ? "4" : msgType;
        mGetNoticeAllObject.setMessage_type(_msgType);// 类型1对应4
        mGetNoticeAllObject.setPage_size("10");// 加载数量10
        MessageRestUsage.allNotice(REQ_ID_GET_MESSAGEDATA, getIdentification(), this, mGetNoticeAllObject);
    }

    /**
     * Merges one reply into list using the current page; the stacking direction and adapter are
     * updated on every call.
     */
    private void updateAllData(List<NewMessageContent> db_list) {
        // A first-page response replaces the whole list; later pages are added above it.
        if (page == 1 && list.size() > 0) {
            list.clear();
        }
        if (null != db_list && db_list.size() > 0) {
            // 判断消息数目小于等于3条时从上加入，这样避免乱入
            ArrayList<NewMessageContent> tmpList = new ArrayList<NewMessageContent>();
            // tmpList is the reply reversed with null entries removed.
            for (int i = db_list.size() - 1; i >= 0; i--) {
                NewMessageContent wpoi = db_list.get(i);
                if (wpoi != null)
                    tmpList.add(wpoi);
            }
            // True only for page one with at most three non-null items, which are appended in
            // server order. Otherwise the reversed items are inserted at index 0: [a,b,c,d] over
            // [x] gives [d,c,b,a,x].
            if ((page == 1)
                    && (page != 1 || (tmpList.size() <= MAX_LIST_SIZE_TO_TURN))) {
                list.addAll(db_list);
            } else {
                list.addAll(0, tmpList);
            }

        }
        // Longer lists stack from the bottom so their last rows stay visible.
        if (list.size() > MAX_LIST_SIZE_TO_TURN) {
            L.d("消息数目大于 " + MAX_LIST_SIZE_TO_TURN);
            listView.getRefreshableView().setStackFromBottom(true);
        } else {
            L.d("消息数目不大于 " + MAX_LIST_SIZE_TO_TURN);
            listView.getRefreshableView().setStackFromBottom(false);
        }
        D.dismissProgress();
        // The adapter gets the same list object that later merges change.
        adapter.setListAndNotifyDataSetChanged(list);
    }

    @Override
    public void new_order() {
        super.new_order();
        L.d("new_order -> new_order");
        refresh();
    }

}

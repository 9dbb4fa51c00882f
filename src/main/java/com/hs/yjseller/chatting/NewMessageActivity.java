/*
 * Shows the message list for the type passed in the "msgType" extra, ten entries per page. Rows
 * come from the server via MessageRestUsage.allNotice or, when no network was found at creation,
 * from the local NewMessageContentOperation table on a background thread. Both sources end in
 * updateList: the server reply arrives through refreshUI, the database read through a Handler.
 * updateList adds each page reversed at the front of the shared list and, while online, writes the
 * whole list back to the table. page is shared state: bottomRefresh resets it to 1 and clears the
 * list, and a pull-down advances it.
 */
package com.hs.yjseller.chatting;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.NewMessageAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.operation.NewMessageContentOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.GetNoticeAllObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.NewMessageContent;
import com.hs.yjseller.entities.Model.WrapperMessageContent;
import com.hs.yjseller.httpclient.MessageRestUsage;
import com.hs.yjseller.utils.NetworkUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;

import java.util.ArrayList;
import java.util.List;

public class NewMessageActivity extends BaseActivity{

    /**
     * Request id matched in refreshUI.
     */
    private final int REQ_ID_ALL_NOTICE = 1000;
    /**
     * Intent extra key; onCreate finishes when its value is missing or empty.
     */
    private String EXTRA_MSG_TYPE = "msgType";
    private String msgType = null;
    /**
     * Sampled once in onCreate and not checked again, so it picks the data source for the whole
     * life of the screen.
     */
    private boolean isNetWorking = true;
    private int page = 1;
    /**
     * Rows per database page; the server request sends the same size as the string "10".
     */
    private final int MAX_LIMITED = 10;
    /**
     * Set by updateList but read only in initListView when choosing labels.
     */
    private boolean isOver = false;
    private NewMessageContentThread msgThread = null;
    private NewMessageContentOperation operation = null;
    private PullToRefreshListView listView = null;
    private List<NewMessageContent> list = new ArrayList<NewMessageContent>();
    private NewMessageAdapter adapter = null;
    /**
     * The Handler is created with the activity, so it delivers lists from NewMessageContentThread
     * to the looper of that thread, where updateList touches the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateList((ArrayList<NewMessageContent>) msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_chatting_vshop);
        msgType = getIntent().getStringExtra(EXTRA_MSG_TYPE);
        // A missing type ends the screen before any view or load is set up.
        if (Util.isEmpty(msgType)) {
            finish();
            return;
        }
        isNetWorking = NetworkUtil.isNetWorking(this);
        operation = new NewMessageContentOperation();
        initView();
    }

    private void initView(){
        initTitle();
        initListView();
    }

    private void initTitle() {
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        showTopLeftArrow();

        RefreshMessageOperation operation = new RefreshMessageOperation();
        String counts = operation.getAllCount();
        String typeCount = null;
        // Only 106 and 108 set typeCount. For any other type it stays null and no count is
        // shown.
        if("106".equals(msgType)){
            topTitle.setText(R.string.str_msg_daily_recommand);
            typeCount = operation.getTypeCount("106");
        }else if("108".equals(msgType)){
            topTitle.setText(R.string.str_msg_global_buy);
            typeCount = operation.getTypeCount("108");
        }
        // Integer.parseInt throws on non-numeric counts. Example: counts "15" and typeCount "4"
        // give 11, shown as the xiaoxi label followed by "(11)".
        int count = typeCount == null ? 0 : Integer.parseInt(counts) - Integer.parseInt(typeCount);
        if (count != 0) {
            topLeft.setText(getResources().getString(R.string.xiaoxi)+"("+count+")");
        }
    }

    private void initListView(){
        adapter = new NewMessageAdapter(this);
        adapter.setOnClickItem(new NewMessageAdapter.OnPushWellatraMsgOnCLicker() {
            @Override
            public void onClick(MultiClickObject pushClick) {
                // A segue opens an in-app page; without one the item's URL opens in
                // BaseWebViewActivity.
                boolean haseSegue = pushClick.getSegue() == null?false:true;
                if(haseSegue){
                    WebViewNativeMethodController controller = new WebViewNativeMethodController(NewMessageActivity.this, null);
                    controller.segueAppSpecifiedPage(pushClick.getSegue());
                }else{
                    BaseWebViewActivity.startActivity(NewMessageActivity.this,pushClick.getUrl(),"",2);
                }
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.vshop_message_listView);
        listView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // isOver is still false on the first call, so the else labels apply.
        if (isOver) {
            listView.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.meiyougengduojilu));
            listView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.meiyougengduojilu));
            listView.getLoadingLayoutProxy().setReleaseLabel(getResources().getString(R.string.meiyougengduojilu));
        } else {
            listView.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.jiazaixia10tiao));
            listView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.jiazaizhong));
            listView.getLoadingLayoutProxy().setReleaseLabel(getResources().getString(R.string.shifangjiazai));
        }
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down asks for the next, older page; page is advanced before the fetch,
                // and the value is read by both the request and the database thread.
                page++;
                if(isNetWorking){
                    requestData();
                }else{
                    getNewMessageContent();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up reloads from page 1.
                bottomRefresh();
            }
        });
        bottomRefresh();
    }

    private void bottomRefresh(){
        page = 1;
        // Clearing here means the first page's rows start an empty list in updateList.
        list.clear();
        if(isNetWorking){
            requestData();
        }else{
            getNewMessageContent();
        }
    }

    private void requestData(){
        GetNoticeAllObject object = new GetNoticeAllObject();
        object.setShop_id(user.shop_id);
        object.setPage_num(String.valueOf(page));
        object.setMessage_type(msgType);
        object.setPage_size("10");
        MessageRestUsage.allNotice(REQ_ID_ALL_NOTICE,getIdentification(),this,object);
    }

    private void getNewMessageContent(){
        // A Thread can be started only once, so later calls invoke run() directly, which runs the
        // query synchronously on the calling thread. Both paths post the result to handler.
        if(msgThread == null){
            msgThread = new NewMessageContentThread();
            msgThread.start();
        }else{
            msgThread.run();
        }
    }

    @Override
    public void refreshUI(int id, MSG msg) {
        switch (id) {
            case REQ_ID_ALL_NOTICE:
                if (msg.getIsSuccess()) {
                    WrapperMessageContent wrapperMessageContent = (WrapperMessageContent) msg.getObj();
                    updateList(wrapperMessageContent.getDatalist());
                } else {
                    listView.onRefreshComplete();
                }
                break;
        }
        super.refreshUI(id, msg);
    }

    private void updateList(ArrayList<NewMessageContent> newMessageList){
        if(newMessageList != null && newMessageList.size() > 0){
            ArrayList<NewMessageContent> tmpList = new ArrayList<>();
            // Reverses the page, leaves out nulls and inserts it at the front, so each older page
            // sits above the rows already shown. Example: page 1 [A,B,C] becomes [C,B,A]; page 2
            // [D,E] then gives [E,D,C,B,A].
            for(int i = newMessageList.size() -1; i >= 0;--i){
                NewMessageContent msg = newMessageList.get(i);
                if(msg != null){
                    tmpList.add(msg);
                }
            }
            if(tmpList.size() > 0){
                list.addAll(0, tmpList);
            }
            isOver = false;
        }else{
            // A null or empty page marks the end and leaves the list unchanged.
            isOver = true;
        }
        // Online with more than one row, the table is emptied and refilled with the whole list, so
        // an offline start reads the latest data. Offline, nothing is written back.
        if(list.size() > 1 && isNetWorking){
            operation.clearTable();//首先清空表
            operation.replaceSubscriptionMsgList(list);
        }
        if(list.size() <= 1){//相当于首次加载页
            listView.getRefreshableView().setStackFromBottom(false);
        }else if(list.size() > 1){//集合数目大于1，置1：即维持在底部
            listView.getRefreshableView().setStackFromBottom(true);
        }
        adapter.setListAndNotifyDataSetChanged(list);
        listView.onRefreshComplete();
        // On page 1 the selection is set to the row count, which scrolls to the last row.
        if(page == 1){
            listView.getRefreshableView().setSelection(adapter.getCount());
        }
    }

    @Override
    public void new_daily() {
        super.new_daily();
        // Reacts only when this screen shows daily-recommend messages.
        if(msgType.equals("106")){
            listView.setTopRefreshing();
        }
    }

    @Override
    public void globalBuy() {
        super.globalBuy();
        // Reacts only when this screen shows global-buy messages.
        if(msgType.equals("108")){
            listView.setTopRefreshing();
        }
    }

    public class NewMessageContentThread extends Thread {

        @Override
        public void run() {
            // Reads page when run executes. The offset is (page - 1) * 10, so page 3 reads 10 rows
            // from offset 20.
            ArrayList<NewMessageContent> arrayList = (ArrayList<NewMessageContent>) operation.getNewMessageList(msgType, (page - 1) * MAX_LIMITED, MAX_LIMITED);
            // handleMessage ignores the what value 0 and uses only obj.
            Message msg = handler.obtainMessage(0, arrayList);
            handler.sendMessage(msg);
        }
    }
}

/*
 * Lists the shops the user follows, with paging through pull-to-refresh, a swipe action to
 * unfollow, and a search panel that keeps search history. Both network requests call back into
 * refreshUI, which uses the request id to tell them apart. refreshUI then updates mList, the list
 * that all loaded pages are added to, and switches between the list and the empty layout.
 * Unfollowing works in a set order: the swipe handler stores deletePosition, cancelShopAttention
 * reads that row, and the cancel callback removes the row and resets the index. The activity
 * result starts as RESULT_CANCELED and changes to RESULT_OK only after a successful unfollow.
 */
package com.hs.yjseller.icenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.SearchHistoryAdapter;
import com.hs.yjseller.adapters.ShopAttentionAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.HistorySimpleDB;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.CollectShopCancel;
import com.hs.yjseller.entities.Model.CollectShopParam;
import com.hs.yjseller.entities.Model.ShopAttentionList;
import com.hs.yjseller.entities.resp.CollectShopListResp;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.httpclient.CollectRestUsage;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.view.ClearEditTextView;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenu;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuCreator;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuItem;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshSwipeMenuListView;

import java.util.ArrayList;

public class ShopAttentionActivity extends BaseActivity {

    /**
     * Request ids passed to CollectRestUsage and given back to refreshUI as taskId, where they
     * pick which branch handles the response.
     */
    private final int REQ_ID_SHOP_ATTENTION = 1001;
    private final int REQ_ID_SHOP_ATTENTION_CANCEL = 1002;

    private MoreDropDownView moreView = null;
    private ShopAttentionAdapter adapter = null;
    private PullToRefreshSwipeMenuListView listView = null;
    /**
     * Holds every page loaded so far; a pull-down clears it, and each successful page response is
     * added to the end.
     */
    private ArrayList<ShopAttentionList> mList = new ArrayList<ShopAttentionList>();
    /**
     * Pages start at 1. A pull-up raises this before the request is sent, and a failed request
     * lowers it again.
     */
    private int pageNum = 1;
    private final int PAGE_SIZE = 50;
    /**
     * Index into mList of the row being unfollowed. A value of -1 means no unfollow is pending.
     */
    private int deletePosition = -1;

    private LinearLayout layout_empty = null;

    //search history
    private RelativeLayout searchRelay;
    private ClearEditTextView editTextView;
    private TextView cancelBtn;
    private View coverView;
    private ListView list_history = null;
    private ArrayList<String> mHistory = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_attention);
        initViews();
        // The default result until an unfollow succeeds, so the caller only sees RESULT_OK if the
        // list really changed.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a top refresh on every resume, so the list is shown from page 1 again after
        // returning to this screen.
        listView.setTopRefreshing();
    }

    private void initViews() {
        initTitle();
        initSearchLayout();
        initListView();
        initEmpty();
    }

    private void initTitle() {
        moreView = (MoreDropDownView) findViewById(R.id.rightBtn);
    }

    private void initSearchLayout() {
        searchRelay = (RelativeLayout) findViewById(R.id.searchRelay);
        editTextView = (ClearEditTextView) findViewById(R.id.et_search);
        cancelBtn = (TextView) findViewById(R.id.cancelBtn);
        coverView = findViewById(R.id.coverView);
        list_history = (ListView) findViewById(R.id.search_history_listview);

        editTextView.setSearchActionListener(new MySearchAction());
        cancelBtn.setOnClickListener(this);
        mHistory = HistorySimpleDB.getHistoryShopAttentionSearch(this);
    }

    private void initListView() {
        adapter = new ShopAttentionAdapter(this);
        listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> shopCollectionListViewPullToRefreshListView) {
                // A pull-down restarts at page 1 and empties mList first, so the rows already
                // loaded are not added twice.
                pageNum = 1;
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                }
                getShopAttention();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> shopCollectionListViewPullToRefreshListView) {
                // For example, with page 2 loaded, a pull-up asks for page 3. If that fails,
                // refreshUI puts pageNum back to 2.
                pageNum++;
                getShopAttention();
            }
        });
        listView.getRefreshableView().setEnableSwipeMenu(true);
        listView.getRefreshableView().setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        ShopAttentionActivity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(DensityUtil.dp2px(ShopAttentionActivity.this, 90));
                // set item title
                deleteItem.setTitle("取消关注");
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        });
        listView.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                boolean result = false;
                // The creator adds only one menu item, so index 0 is the unfollow action.
                switch (index) {
                    case 0:
                        // Stored before the request is sent, because cancelShopAttention and the
                        // cancel callback in refreshUI both read this row.
                        deletePosition = position;
                        cancelShopAttention();
                        result = true;
                        break;
                }
                return result;
            }
        });
    }

    private void initEmpty() {
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        layout_empty.setVisibility(View.GONE);
        TextView tv_go_where = (TextView) findViewById(R.id.tv_go_where);
        tv_go_where.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VkerApplication.getInstance().gotoSpecifidActivity(VDNewMainActivity.class, "BuyerHome");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button: {
                searchRelay.setVisibility(View.VISIBLE);
                editTextView.requestFocus();
                // Shows the history list when history exists. Otherwise it shows the cover view.
                if (mHistory != null && !mHistory.isEmpty()) {
                    list_history.setVisibility(View.VISIBLE);
                    coverView.setVisibility(View.GONE);
                } else {
                    coverView.setVisibility(View.VISIBLE);
                    list_history.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.cancelBtn:
                String btnText = cancelBtn.getText().toString();
                // The button text changes with focus in MySearchAction: it reads "取消" when the
                // field has no focus, so a tap closes the panel, and "搜索" when it has focus, so a
                // tap searches.
                if ("取消".equals(btnText)) {
                    searchRelay.setVisibility(View.GONE);
                    list_history.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                } else {
                    doSearch(editTextView.getText().toString());
                }
                break;
        }
    }

    private void doSearch(String key) {
        // A search only records the key in history here. It does not filter mList or send a
        // request.
        setHistory(key);
    }

    private void setHistory(String key) {
        // Reads history again from storage, removes the key, and puts it first, so each key
        // appears once with the latest at the front. For example, [a, b] searched with b becomes
        // [b, a].
        mHistory = HistorySimpleDB.getHistoryShopAttentionSearch(this);
        mHistory.remove(key);
        mHistory.add(0, key);
        HistorySimpleDB.setHistoryShopAttentionSearch(this, mHistory);
    }

    private void initHistoryListView() {
        mHistory = HistorySimpleDB.getHistoryShopAttentionSearch(this);
        // Adds a trailing row to the list shown by the adapter: an empty string when there is no
        // history, or the clear-history label otherwise. This row is also added to the mHistory
        // field.
        if (mHistory.size() == 0) {
            mHistory.add("");
        } else {
            mHistory.add(getResources().getString(
                    R.string.activity_find_master_clear_history));
        }
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(this);
        adapter.setList(mHistory);
        list_history.setAdapter(adapter);
    }

    class MySearchAction implements ClearEditTextView.SearchActionListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus switches the button to search and rebuilds the history list. Losing
            // focus switches it back to cancel.
            if (hasFocus) {
                cancelBtn.setText("搜索");
                initHistoryListView();
            } else {
                cancelBtn.setText("取消");
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    private void getShopAttention() {
        // Requests page pageNum with up to PAGE_SIZE (50) shops. The response comes back in
        // refreshUI under REQ_ID_SHOP_ATTENTION.
        CollectRestUsage.shopList(REQ_ID_SHOP_ATTENTION, getIdentification(),this, pageNum, PAGE_SIZE);
    }

    private void cancelShopAttention() {
        showProgressDialog();
        CollectShopCancel del = new CollectShopCancel();
        ArrayList<CollectShopParam> params = new ArrayList<CollectShopParam>();
        CollectShopParam cs = new CollectShopParam();
        // The request names the shop by its shop id and by its aid, which is sent as the supplier
        // id. Both are read from the row that the swipe handler stored.
        cs.setShop_id(mList.get(deletePosition).getShop_id());
        cs.setSupplier_id(mList.get(deletePosition).getAid());
        params.add(cs);
        del.setDel_data(params);

        CollectRestUsage.cancelShopAttention(REQ_ID_SHOP_ATTENTION_CANCEL, getIdentification(), this, del);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // Runs for both request types, so the progress dialog and the pull-to-refresh indicator
        // end whichever request just finished.
        dismissProgressDialog();
        listView.onRefreshComplete();
        switch (taskId) {
            case REQ_ID_SHOP_ATTENTION: {
                if (msg.getIsSuccess()) {
                    CollectShopListResp resp = (CollectShopListResp) msg
                            .getObj();
                    if (resp != null && mList != null) {
                        // Adds the new page after the rows already loaded. A null response adds
                        // nothing.
                        mList.addAll(resp.getDatalist());
                    }
                } else if (pageNum > 1) {
                    pageNum--;
                }
            }
            break;
            case REQ_ID_SHOP_ATTENTION_CANCEL: {
                if (msg.getIsSuccess()) {
                    if (deletePosition >= 0) {
                        RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
                        // Before removing the row, this deletes the local messages keyed by the
                        // shop's aid and sends the subscription broadcast. The row must still be
                        // in mList here, because its aid is read from it.
                        refreshMessageOperation.delByImucId(mList.get(deletePosition).getAid(), "107");
                        sendBroadcast(new Intent("com.hs.yjseller.SUBSCRIPTION"));
                        mList.remove(deletePosition);
                        adapter.setListAndNotifyDataSetChanged(mList);
                        setResult(RESULT_OK);
                    }
                }
                // Reset after success and after failure alike, so a later swipe always stores a
                // fresh index.
                deletePosition = -1;
            }
            break;
        }
        // Whatever the request, the screen shows the list when it has rows and the empty layout
        // when it has none.
        if (mList != null && mList.size() > 0) {
            layout_empty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.setListAndNotifyDataSetChanged(mList);
        } else {
            layout_empty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }
}

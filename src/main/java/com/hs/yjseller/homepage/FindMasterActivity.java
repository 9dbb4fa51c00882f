/*
 * Shows a pull-to-refresh list of shops that starts with the unfiltered shop listing and switches
 * to keyword results when the search view submits, with a search-history list shown when the empty
 * search box gains focus. Search actions and list gestures go through visibleChange, which sets
 * mCurrent, and dataRequest, which uses mCurrent to choose getBigV or doSearch. Both kinds of
 * request go through ShopRestUsage.search and are answered in refreshUI, which appends each page
 * to its own list, advances that list's page number and shows it through the one shared adapter.
 * Search terms are stored through HistorySimpleDB, newest first.
 */
package com.hs.yjseller.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.MasterAdapter;
import com.hs.yjseller.adapters.SearchHistoryAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.HistorySimpleDB;
import com.hs.yjseller.easemob.group.PersonalInfoActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.resp.ShopSearchResp;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.view.searchView.SearchView;

import java.util.ArrayList;

/**
 * 找师傅主界面
 */
public class FindMasterActivity extends BaseActivity {
    /**
     * Sent as the page size with both kinds of request.
     */
    private final int MAX_PAGE_SIZE = 50;       //单页最大显示数据
    /**
     * Next page to request from the unfiltered listing; starts at 1, goes up by one after each
     * non-empty reply and returns to 1 on pull-down refresh.
     */
    private int mMasterPageNum = 1;             //下页页码(大V)
    /**
     * Same as above for search results; each new search also resets it to 1 in visibleChange.
     */
    private int mSearchPageNum = 1;             //下页页码(搜索)
    /**
     * Set only by visibleChange; dataRequest treats any value other than 0, including the history
     * state -1, as search, and refreshUI shows a reply only while its state is current.
     */
    private int mCurrent = 0;                   //当前显示的类型(大V:0,搜索:1,历史搜索:-1)
    private final int ACTION_SEARCH = 1;        //搜索
    private final int ACTION_CANCEL = 2;        //取消搜索
    private final int ACTION_FOCUS = 3;         //搜索框获得焦点
    private final int ACTION_NET_GETV = 4;      //大V网络请求获取
    private final int ACTION_NET_SEARCH = 5;    //输入关键字网络请求获取
    /**
     * Passed to ShopRestUsage.search and returned as taskId in refreshUI, where they tell the two
     * kinds of reply apart.
     */
    private final int REQ_ID_SHOP_GETV = 1001;      //reqid
    private final int REQ_ID_SHOP_SEARCH = 1002;    //reqid
    private RelativeLayout layout_master = null;         //主！
    private SearchView layout_search = null;             //搜索相关
    private LinearLayout layout_bigv = null;             //大V相关
    private TextView tv_bigv = null;                     //大V标题栏
    private PullToRefreshListView list_master = null;    //商铺列表
    /**
     * One adapter serves both lists; switching views swaps the list it holds and its highlight
     * keyword.
     */
    private MasterAdapter mAdapter = null;               //商铺列表适配器，复用
    /**
     * Stays null until the first non-empty reply, whose list becomes this field itself; later
     * pages are appended to it.
     */
    private ArrayList<Shop> mBigVShopList = null;        //大V商铺列表
    private ArrayList<Shop> mSearchVShopList = null;     //搜索出来的商铺列表
    // 历史相关
    private ListView list_history = null;
    /**
     * Stored search terms, newest first; doFocus appends one extra row, and after setHistory index
     * 0 is the term just searched, which refreshUI uses as the highlight keyword.
     */
    private ArrayList<String> mHistory = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_master);
        initTitlebar();
        initView();
    }

    private void initTitlebar() {
        TextView tv_title = (TextView) findViewById(R.id.titleTxtView);
        tv_title.setText(R.string.activity_find_master_title);
    }

    private void initView() {
        layout_master = (RelativeLayout) findViewById(R.id.layout_master);
        initSearchLayout();
        initMasterListview();
        initHistoryListView();
    }

    private void initSearchLayout() {
        layout_search = (SearchView) findViewById(R.id.layout_search);
        layout_search.setSearchEditHint(R.string.activity_find_master_search_hint);
        layout_search.setSearchEditFocusAndUnfocusBgDrawableResId(R.drawable.bg_white_round, R.drawable.bg_white_round);
        layout_search.setSearchViewFocusAndUnfocusBgColor(getResources().getColor(R.color.gray), getResources().getColor(R.color.gray));
        layout_search.setOnSearchChangeListener(new SearchView.OnSearchChangeListener() {
            @Override
            public void onTextChanged(String s) {
            }

            @Override
            public void onAction(int type) {
                // Cancel restores the unfiltered list without a new request, search clears old
                // results before asking for page 1, and focus may open the history list.
                switch (type){
                    case SearchView.SEARCHVIEW_ACTION_CANCEL:
                        visibleChange(ACTION_CANCEL);
                        if(mBigVShopList!=null){
                            mAdapter.setKeyword(null);
                            // The keyword is cleared before the list is set, so the rows are
                            // redrawn without highlighting.
                            mAdapter.setListAndNotifyDataSetChanged(mBigVShopList);
                        }
                        break;
                    case SearchView.SEARCHVIEW_ACTION_SEARCH:
                        visibleChange(ACTION_SEARCH);
                        if(mSearchVShopList!=null){
                            mSearchVShopList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        // The dialog is shown only for non-empty text, because doSearch sends no
                        // request for empty text and refreshUI is where the dialog is dismissed.
                        if (!Util.isEmpty(layout_search.getSearchText())) {
                            showProgressDialog("正在查询...");
                        }
                        doSearch();
                        break;
                    case SearchView.SEARCHVIEW_ACTION_FOCUS:
                        doFocus();
                        break;
                }
            }
        });
    }

    private void initMasterListview() {
        mAdapter = new MasterAdapter(this);
        layout_bigv = (LinearLayout) findViewById(R.id.layout_bigv);
        tv_bigv = (TextView) findViewById(R.id.tv_bigv);
        list_master = (PullToRefreshListView) findViewById(R.id.list_master);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page.
        list_master.setMode(com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase.Mode.BOTH);
        list_master.setAdapter(mAdapter);
        list_master.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                dataRequest(true);
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                dataRequest(false);
            }
        });

        list_master.setTopRefreshing();
        list_master.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the adapter, so this is a shop from whichever list is currently
                // shown.
                Shop shop = (Shop) parent.getItemAtPosition(position);
                PersonalInfoActivity.startActivity(FindMasterActivity.this,
                        shop.getShop_id(), null);
            }
        });
    }

    // 历史list
    private void initHistoryListView() {
        list_history = (ListView) findViewById(R.id.list_history);
        list_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The history list ends with the extra row added by doFocus: an empty row when
                // there is no history, so a single row means nothing to pick, or else the
                // clear-history row.
                if (parent.getCount() == 1) {
                    return;
                }
                // The last row clears stored history, and doFocus then reloads it and shows only
                // the empty row; any other row fills the search box and runs the search as if
                // submitted.
                if (parent.getCount() == position + 1) {
                    HistorySimpleDB.setHistoryMasterSearch(FindMasterActivity.this, null);
                    doFocus();
                } else {
                    layout_search.setSearchText(mHistory.get(position));
                    layout_search.triggerSearch();
                }
            }
        });
    }

    // 网络请求获取
    private void dataRequest(boolean bRefresh) {
        // Pull-down empties the current list and restarts at page 1, while pull-up keeps it and
        // asks for the stored next page. For example, after two non-empty pages mMasterPageNum is
        // 3, so pull-up requests page 3 and pull-down requests page 1 again.
        if (bRefresh) {
            if (mCurrent == 0) {
                mMasterPageNum = 1;
                if (mBigVShopList != null) {
                    mBigVShopList.clear();
                }
                getBigV();
            } else {
                mSearchPageNum = 1;
                if (mSearchVShopList != null) {
                    mSearchVShopList.clear();
                }
                doSearch();
            }
        } else {
            if (mCurrent == 0) {
                getBigV();
            } else {
                doSearch();
            }
        }
    }
    // 请求大V数据
    private void getBigV() {
        // A null keyword asks for the unfiltered listing.
        ShopRestUsage.search(REQ_ID_SHOP_GETV, getIdentification(), this,
                String.valueOf(mMasterPageNum), String.valueOf(MAX_PAGE_SIZE), null);
    }

    // 请求搜索数据
    private void doSearch() {
        String searchText = layout_search.getSearchText();
        // Empty text sends nothing and records no history.
        if (!Util.isEmpty(searchText)) {
            // The term is saved before the request so that it sits at index 0 of mHistory when
            // refreshUI uses it as the keyword.
            setHistory(searchText);
            ShopRestUsage.search(REQ_ID_SHOP_SEARCH, getIdentification(), this,
                    String.valueOf(mSearchPageNum), String.valueOf(MAX_PAGE_SIZE), searchText);
        }
    }
    // 查看历史搜索
    private void doFocus() {
        // History is offered only while the box is empty; when text is present the current view is
        // kept.
        if (!Util.isEmpty(layout_search.getSearchText())) {
            return;
        }
        mHistory = HistorySimpleDB.getHistoryMasterSearch(this);
        visibleChange(ACTION_FOCUS);
        // Extra trailing row: empty when there is no history, otherwise the clear-history label,
        // which the history click handler treats as the last position.
        if (mHistory.size() == 0) {
            mHistory.add("");
        } else {
            mHistory.add(getResources().getString(R.string.activity_find_master_clear_history));
        }
        SearchHistoryAdapter mSearchHistoryAdapter = new SearchHistoryAdapter(this);
        mSearchHistoryAdapter.setList(mHistory);
        list_history.setAdapter(mSearchHistoryAdapter);
    }

    // 请求返回回调
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // The dialog and the refresh indicator are closed for every reply, including failed or
        // empty ones.
        dismissProgressDialog();
        list_master.onRefreshComplete();

        ArrayList<Shop> shopList = null;
        if(msg.getIsSuccess() && msg.getObj() instanceof ShopSearchResp){
            ShopSearchResp resp = (ShopSearchResp) msg.getObj();
            if(null != resp) {
                shopList = resp.getData();
            }
        }

        // A failed, non-search or empty reply changes nothing, so the page number stays the same
        // and the next pull-up asks for that page again.
        if(null == shopList || 0 == shopList.size()) {
            return;
        }

        switch (taskId){
            case REQ_ID_SHOP_GETV:
                if (shopList.size() > 0) {
                    if (mBigVShopList == null) {
                        mBigVShopList = shopList;
                    } else {
                        mBigVShopList.addAll(shopList);
                    }
                    mMasterPageNum++;
                }
                // A reply is stored even if the user has moved to another view since, but it is
                // shown only while its own view is current.
                if(mCurrent == 0){
                    mAdapter.setKeyword(null);
                    mAdapter.setListAndNotifyDataSetChanged(mBigVShopList);
                    visibleChange(ACTION_NET_GETV);
                }
                break;
            case REQ_ID_SHOP_SEARCH:
                if (shopList.size() > 0) {
                    if (mSearchVShopList == null) {
                        mSearchVShopList = shopList;
                    } else {
                        mSearchVShopList.addAll(shopList);
                    }
                    mSearchPageNum++;
                }
                if(mCurrent == 1){
                    // Highlights the last searched term, which setHistory placed first.
                    mAdapter.setKeyword(mHistory.get(0));
                    mAdapter.setListAndNotifyDataSetChanged(mSearchVShopList);
                    visibleChange(ACTION_NET_SEARCH);
                }
                break;
        }
    }

    private void setHistory(String history) {
        mHistory = HistorySimpleDB.getHistoryMasterSearch(this);
        // Removing before inserting moves a repeated term to the front instead of listing it
        // twice: with [a, b] stored, searching b stores [b, a].
        mHistory.remove(history);
        mHistory.add(0, history);
        HistorySimpleDB.setHistoryMasterSearch(this, mHistory);
    }

    // 视图状态改变
    private void visibleChange(int ACTION_TEM) {
        // Only the first three actions change mCurrent; the two reply actions only adjust
        // visibility after the data has been set.
        switch (ACTION_TEM){
            case ACTION_SEARCH:
                layout_master.setBackgroundColor(getResources().getColor(R.color.gray));
                layout_bigv.setVisibility(View.GONE);
                tv_bigv.setVisibility(View.GONE);
                list_history.setVisibility(View.GONE);
                mCurrent = 1;
                // A new search always starts from page 1.
                mSearchPageNum = 1;
                break;
            case ACTION_CANCEL:
                layout_master.setBackgroundColor(getResources().getColor(R.color.gray));
                layout_bigv.setVisibility(View.VISIBLE);
                tv_bigv.setVisibility(View.VISIBLE);
                list_history.setVisibility(View.GONE);
                mCurrent = 0;
                break;
            case ACTION_FOCUS:
                layout_master.setBackgroundColor(getResources().getColor(R.color.white));
                layout_bigv.setVisibility(View.GONE);
                tv_bigv.setVisibility(View.GONE);
                list_history.setVisibility(View.VISIBLE);
                mCurrent = -1;
                break;
            case ACTION_NET_GETV:
                layout_master.setBackgroundColor(getResources().getColor(R.color.gray));
                layout_bigv.setVisibility(View.VISIBLE);
                list_history.setVisibility(View.GONE);
                tv_bigv.setVisibility(View.VISIBLE);
                break;
            case ACTION_NET_SEARCH:
                layout_master.setBackgroundColor(getResources().getColor(R.color.gray));
                layout_bigv.setVisibility(View.VISIBLE);
                list_history.setVisibility(View.GONE);
                tv_bigv.setVisibility(View.GONE);
                break;
        }
    }
}

/*
 * Reuses the `SearchActivity` screen to search the user's own shelf products page by page and
 * return one picked product to the caller. `startSearch` hides the keyboard and history, then
 * shows the list's top refresh. The pull-down handler resets to page 1 and sends the request, and
 * pull-up asks for the next page. `refreshUI` clears the list on a reload or appends on paging,
 * advances `pageNum` and updates the empty-list message. Tapping a product sets `RESULT_OK` with
 * that product and closes the screen.
 */
package com.hs.yjseller.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.SelectedProductAdapter;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;

import org.androidannotations.annotations.EActivity;

/**
 * 选择商品搜索界面
 */

@EActivity(R.layout.activity_search)
public class SearchSelectGoodsActivity extends SearchActivity{
    /**
     * Tags the shelf-product request so `refreshUI` can tell its response apart from the parent's.
     */
    private final int SEARCH_GOODS_SELF_LISTS_TASK_ID = 1001;
    /**
     * The caller reads the chosen `MarketProduct` from the result intent under this key.
     */
    public final static String EXTRA_MARKET_PRODUCT_KEY = "marketProduct";
    private SelectedProductAdapter selectedProductAdapter;
    /**
     * True for a pull-down reload, which replaces the list; false for a pull-up, which appends the
     * next page.
     */
    private boolean isPullDownToRefresh;
    private TextView emptyTxtView;
    
    /**
     * Starts the screen for a result; the picked product comes back in the caller's
     * `onActivityResult`.
     */
    public static void startActivitySelectGoods(Context context,int requestCode){
        SearchSelectGoodsActivity_.intent(context).extra("type", 3).startForResult(requestCode);
    }
    
    @Override
    public void initUI() {
        super.initUI();
        // The result list is set up after the parent's UI setup.
        initResultListView();
    }
    
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case SEARCH_GOODS_SELF_LISTS_TASK_ID:
                if(msg.getIsSuccess()){
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
                    if(responseObj!=null&&responseObj.getData_lists()!=null){
                        // For example, with 20 items shown, a pull-up adds page 2 to make 40,
                        // while a pull-down clears the list and shows page 1 again.
                        if(isPullDownToRefresh){
                            selectedProductAdapter.getDataList().clear();
                        }
                        selectedProductAdapter.getDataList().addAll(responseObj.getData_lists());
                        selectedProductAdapter.notifyDataSetChanged();
                    }
                }
                // `pageNum` advances on every response, including failures and empty data, so the
                // next pull-up asks for the following page.
                pageNum++;
                pullToRefreshListView.onRefreshComplete();
                hiddenLoadingView();
                switchEmptyView();
                break;

            default:
                break;
        }
    }
    
    private void initResultListView(){
        selectedProductAdapter = new SelectedProductAdapter(this)
        .setMutilCheck(false);
        initEmptyView();
        // `BOTH` enables pull-down to reload and pull-up to load the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));  
        pullToRefreshListView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT); 
        pullToRefreshListView.setAdapter(selectedProductAdapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With an empty search box, the refresh is closed and no request is sent.
                if (Util.isEmpty(searchEditTxt.getText().toString())) {
                    refreshView.onRefreshComplete();
                    return;
                }
                pageNum = 1;
                isPullDownToRefresh = true;
                requestGoodsSelfShelves();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // `pageNum` is not reset here; it uses the value advanced by the last response.
                isPullDownToRefresh = false;
                requestGoodsSelfShelves();
            }
        });
        
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                L.v("position=====asd===============>  " + position);
                // List positions include header views, so they are subtracted to get the adapter
                // index; for example, with one header, position 3 maps to item 2.
                int positionSize= position - pullToRefreshListView.getRefreshableView().getHeaderViewsCount();
                L.v("asdasdasddddddddd=======>  " + positionSize);
                MarketProduct marketProduct = selectedProductAdapter.getItem(positionSize);
                if(marketProduct!=null){
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_MARKET_PRODUCT_KEY, marketProduct));
                    finish();
                }
            }
        });
             
    }
    
    private void initEmptyView(){
        // Only the message `TextView` from the inflated layout is used as the list's empty view.
        emptyTxtView = (TextView) getLayoutInflater().inflate(R.layout.search_no_data_layout, null).findViewById(R.id.messageTxtView);
        pullToRefreshListView.setEmptyView(emptyTxtView);
    }
    
    private void switchEmptyView(){
        // The keyword is HTML-encoded before it goes into the markup, so characters such as `<`
        // show as typed inside the red text.
        String txt = "没有找到 \"<font color='red'>" + TextUtils.htmlEncode(searchEditTxt.getText().toString()) + "</font>\" 相关结果";
        emptyTxtView.setText(Html.fromHtml(txt));
    }


    @Override
    protected boolean isDisableDefaultSearch() {
        return true;
    }
    
    @Override
    protected void startSearch(String keyWord) {
        InputMethodUtil.hiddenSoftInput(this, searchEditTxt);
        histroyListView.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.VISIBLE);
        pullToRefreshListView.setTopRefreshing();
    }
    
    private void requestGoodsSelfShelves(){
        // Sends the search box text and the current `pageNum` as a string; the response arrives in
        // `refreshUI` under `SEARCH_GOODS_SELF_LISTS_TASK_ID`.
        GoodsRestUsage.queryWeiCustomerShelvesProductKeyWord(SEARCH_GOODS_SELF_LISTS_TASK_ID,
                getIdentification(),
                this,
                searchEditTxt.getText().toString(),
                "" + pageNum);
    }
}

/*
 * Shows the products of one parent category in a pull-to-refresh list whose adapter also holds
 * that category's sub-category list. Pulling down first requests the sub-categories; their reply
 * refreshes the adapter and, unless it was a network error, resets to page 1 and requests
 * products. Pulling up requests the next product page, and isPullDownToRefresh tells refreshUI
 * whether the reply replaces or appends. A broadcast receiver registered in initUI and
 * unregistered in onDestroyView patches products deleted or shelved elsewhere, and
 * onActivityResult does the same for a product detail screen. Loading starts on first display
 * through showByViewPager, or in initUI when setInInitUI(true) was called earlier.
 */
package com.hs.yjseller.market;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ProsperProductAdapter;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.utils.HomeAnimUtil;
import com.hs.yjseller.utils.NotificationUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_category_product)
public class CategoryProductFragment extends BaseFragment {
    /**
     * Request code for the product detail screen; its result carries "position" and
     * "prosperProduct" extras.
     */
    public static final int PRODUCT_DETAIL_RESULT_CODE = 101;
    private static final String PARENT_CATEGORY_KEY = "parentCategory";
    @ViewById
    PullToRefreshListView pullToRefreshListView;

    /**
     * Read from the arguments in initUI. It may stay null; then pull down just ends the refresh
     * and product requests send null category ids.
     */
    private Category parentCategory;

    private final int QUERY_WEICUSTOMER_PRODUCT_TASK_ID = 1001;
    private final int CATEGORY_LIST_TASK_ID = 1002;
    /**
     * isInit is true until the first load is triggered, so showByViewPager starts loading only
     * once; isInInitUI asks initUI to start that load itself.
     */
    private boolean isInit = true;
    private boolean isInInitUI = false;
    /**
     * Chooses in refreshUI whether a product reply replaces the list (pull down) or appends to it
     * (pull up).
     */
    private boolean isPullDownToRefresh = true;
    private GoodsStateReceiver goodsStateReceiver;

    /**
     * Returns the generated subclass with the category stored as a serializable argument under
     * PARENT_CATEGORY_KEY, which initUI reads back.
     */
    public static CategoryProductFragment_ newInstance(Category parentCategory) {
        CategoryProductFragment_ categoryProductFragment_ = new CategoryProductFragment_();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARENT_CATEGORY_KEY, parentCategory);
        categoryProductFragment_.setArguments(bundle);
        return categoryProductFragment_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before initUI registered the receiver.
        if (goodsStateReceiver != null) {
            getActivity().unregisterReceiver(goodsStateReceiver);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PRODUCT_DETAIL_RESULT_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // position is looked up in the wrapped product adapter; -1 means the extra was
                    // absent and nothing is patched.
                    int position = data.getIntExtra("position", -1);
                    if (position != -1) {
                        MarketProduct editProsperProduct = (MarketProduct) data.getSerializableExtra("prosperProduct");
                        // The cast relies on the ListView wrapping the ProsperProductAdapter set
                        // in initUI in a HeaderViewListAdapter, which ListView does when it has
                        // header or footer views.
                        HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) pullToRefreshListView.getRefreshableView().getAdapter();
                        ProsperProductAdapter adapter = (ProsperProductAdapter) headerViewListAdapter.getWrappedAdapter();
                        MarketProduct prosperProduct = adapter.getItem(position);
                        if(prosperProduct!=null){
                            // Only shelf, approval, listing id and buy link are copied; every
                            // other field of the row keeps its current value.
                            prosperProduct.setStorage_status(editProsperProduct.getStorage_status());
                            prosperProduct.setApprove_status(editProsperProduct.getApprove_status());
                            prosperProduct.setWk_itemid(editProsperProduct.getWk_itemid());
                            prosperProduct.setBuy_url(editProsperProduct.getBuy_url());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void initUI() {
        if (getArguments() != null) {
            parentCategory = (Category) getArguments().getSerializable(PARENT_CATEGORY_KEY);
        }
        initReceiver();
        pullToRefreshListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        pullToRefreshListView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        pullToRefreshListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        pullToRefreshListView.getRefreshableView().setDividerHeight(1);
        // BOTH enables pull down (reload with categories) and pull up (next product page).
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setAdapter(new ProsperProductAdapter(this));
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDownToRefresh = true;
                requestSecondCategroy();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDownToRefresh = false;
                requestProduct();
            }
        });

        HomeAnimUtil.setHomeListViewAnim(this, pullToRefreshListView.getRefreshableView());
        // Handles a load requested before the view existed; clearing isInit stops showByViewPager
        // from starting a second load.
        if (isInInitUI) {
            isInInitUI = false;
            isInit = false;
            pullToRefreshListView.setTopRefreshing();
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case QUERY_WEICUSTOMER_PRODUCT_TASK_ID:
                if (msg.getIsSuccess()) {
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
                    if (responseObj != null && responseObj.getGoods_lists() != null) {
                        HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) pullToRefreshListView.getRefreshableView().getAdapter();
                        ProsperProductAdapter adapter = (ProsperProductAdapter) headerViewListAdapter.getWrappedAdapter();
                        if (isPullDownToRefresh) {
                            adapter.clearMarketProduct();
                        }
                        adapter.addMarketProductAll(responseObj.getGoods_lists());
                        adapter.notifyDataSetChanged();
                        // pageNum advances only after a reply with a goods list, so a failed page
                        // is asked for again on the next pull up.
                        pageNum++;
                    }
                }
                pullToRefreshListView.onRefreshComplete();
                break;
            case CATEGORY_LIST_TASK_ID:
                // On failure categoryList stays null and the adapter is still refreshed with null.
                List<Category> categoryList = null;
                if (msg.getIsSuccess()) {
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
                    if (responseObj != null && responseObj.getCategory_lists() != null) {
                        categoryList = responseObj.getCategory_lists();
                    }
                }
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) pullToRefreshListView.getRefreshableView().getAdapter();
                ProsperProductAdapter adapter = (ProsperProductAdapter) headerViewListAdapter.getWrappedAdapter();
                adapter.refreshCategoryList(categoryList);
                adapter.notifyDataSetChanged();
                // A null network-error flag counts as no error, so products are requested after
                // any reply except a network failure, even when the category call itself failed.
                if (msg.getIsNetworkError() == null || (msg.getIsNetworkError() != null && !msg.getIsNetworkError())) {
                    // Restarting at page 1 together with isPullDownToRefresh being true makes the
                    // product reply clear the old list.
                    pageNum = 1;
                    requestProduct();
                } else {
                    pullToRefreshListView.onRefreshComplete();
                }
                break;
        }
    }

    private void initReceiver() {
        goodsStateReceiver = new GoodsStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // These action strings must match the ones used by whoever sends the broadcasts; onReceive
        // compares against the same literals.
        intentFilter.addAction("com.hs.yjseller.market.del.goods");
        intentFilter.addAction("com.hs.yjseller.market.downupshelves.goods");
        getActivity().registerReceiver(goodsStateReceiver, intentFilter);
    }

    /**
     * 显示由ViewPage切换时调用
     */
    public void showByViewPager() {
        // Only the first call starts a load; later page switches keep the current list.
        if (isInit) {
            isInit = false;
            pullToRefreshListView.setTopRefreshing();
        }
    }

    private void requestSecondCategroy() {
        if (parentCategory != null) {
            NotificationUtil.notifyLoadingAutoCancel(getActivity(), "");
            FoundRestUsage.category(CATEGORY_LIST_TASK_ID, getIdentification(), getActivity(), parentCategory.getCat_id());
        } else {
            // Without a parent category there is nothing to load, so the refresh spinner is
            // stopped at once.
            pullToRefreshListView.onRefreshComplete();
        }
    }

    private void requestProduct() {
        String categoryId = null;
        String catId = null;
        if (parentCategory != null) {
            categoryId = parentCategory.getWp_category_id();
            catId = parentCategory.getCat_id();
        }
        // catId and categoryId come from the parent category, or stay null without one; pageNum is
        // sent as a string.
        FoundRestUsage.searchProsperProductV2(QUERY_WEICUSTOMER_PRODUCT_TASK_ID, getIdentification(), getActivity(), catId, categoryId, "0", pageNum + "", "SearchCategoryGoods");
    }

    public class GoodsStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                MarketProduct mProduct = (MarketProduct) intent.getSerializableExtra("marketProduct");
                // Broadcasts without a product id are ignored, because rows are matched by id.
                if (mProduct == null || Util.isEmpty(mProduct.getId())) {
                    return;
                }
                MarketProduct editMarketProduct = null;
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) pullToRefreshListView.getRefreshableView().getAdapter();
                ProsperProductAdapter adapter = (ProsperProductAdapter) headerViewListAdapter.getWrappedAdapter();
                int count = adapter.getCount();
                // Scans the loaded rows and stops at the first one with the same id; no match
                // means the product is not on screen and nothing changes.
                for (int i = 0; i < count; i++) {
                    MarketProduct marketProduct = adapter.getItem(i);
                    if (marketProduct != null && marketProduct.getId() !=null && marketProduct.getId().equals(mProduct.getId())){
                        editMarketProduct = marketProduct;
                        break;
                    }
                }
                if (editMarketProduct != null) {
                    if ("com.hs.yjseller.market.del.goods".equals(intent.getAction())) {
                        // A deleted product loses its listing id and both statuses are set to "0".
                        editMarketProduct.setWk_itemid(null);
                        editMarketProduct.setStorage_status("0");
                        editMarketProduct.setApprove_status("0");
                        adapter.notifyDataSetChanged();
                    } else if ("com.hs.yjseller.market.downupshelves.goods".equals(intent.getAction())) {
                        editMarketProduct.setWk_itemid(mProduct.getWk_itemid());
                        editMarketProduct.setBuy_url(mProduct.getBuy_url());
                        // Field mapping differs between the two objects: storage_status takes
                        // getStatus and approve_status takes getShelves.
                        editMarketProduct.setStorage_status(mProduct.getStatus());
                        editMarketProduct.setApprove_status(mProduct.getShelves());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * The flag is read only in initUI, so it must be set before the view is created to have any
     * effect.
     */
    public void setInInitUI(boolean isInInitUI) {
        this.isInInitUI = isInInitUI;
    }

}

/*
 * Shows a paged, pull-to-refresh list of shops and their market products, filtered by a label
 * passed in when the fragment is created. initUI reads the label, sets up the list and adapter,
 * registers a broadcast receiver and starts the first load. Each pull calls requestShop, and the
 * response comes back through refreshUI, matched by task id. pageNum is shared by the pull
 * handlers and refreshUI: a pull-down resets it to 1 and each successful response advances it. The
 * receiver edits matching products in place when delete or shelf-change broadcasts arrive, and it
 * is unregistered in onDestroyView.
 */
package com.hs.yjseller.market;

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
import com.hs.yjseller.adapters.ProsperShopAdapter;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.utils.HomeAnimUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_prosperous_pu_list)
public class ProsperousPuListFragment extends BaseFragment {

    @ViewById
    PullToRefreshListView proPuListView;
    /**
     * Sent with each request and matched in refreshUI so that only the shop-list response is
     * handled there.
     */
    private final int SEARCH_SHOP_LISTS_TASK_ID = 1001;
    public static final int PRODUCT_DETAIL_RESULT_CODE = 201;
    /**
     * Tells refreshUI whether the response replaces the list (pull-down) or is appended to it
     * (pull-up); it starts true so the first result replaces the list.
     */
    private boolean isPullDownToRefresh = true;
    private String label;
    private static final String EXTRA_LABEL_KEY = "label";
    private String goodsLabel;
    private GoodsStateReceiver goodsStateReceiver;

    public static ProsperousPuListFragment_ newInstance(String goodsLabel) {
        ProsperousPuListFragment_ fragment = new ProsperousPuListFragment_();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_LABEL_KEY, goodsLabel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is set only in initUI, so this check covers a view torn down before initUI
        // ran.
        if(goodsStateReceiver!=null) {
            getActivity().unregisterReceiver(goodsStateReceiver);
        }
    }

    @Override
    public void initUI() {
        // With no arguments, label stays null, goodsLabel falls through to "0" and requests send a
        // null label.
        if(getArguments()!=null) {
            label = getArguments().getString(EXTRA_LABEL_KEY);
        }
        // The "new" list shows goods label "1", every other list "0"
        if("new".equals(label)) {
            goodsLabel = "1";
        }else {
            goodsLabel = "0";
        }
        initReceiver();
        proPuListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        proPuListView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        proPuListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        proPuListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The cast in refreshUI and in the receiver expects getAdapter to return this adapter
        // wrapped in a HeaderViewListAdapter.
        proPuListView.getRefreshableView().setAdapter(new ProsperShopAdapter(this, goodsLabel));
        proPuListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDownToRefresh = true;
                // For example, after pages 1 and 2 have loaded pageNum is 3; this resets it to 1,
                // and refreshUI clears the old rows before adding the new page.
                pageNum = 1;
                requestShop();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDownToRefresh = false;
                // pageNum already points at the next page, because refreshUI increments it after
                // each successful load.
                requestShop();
            }
        });
        HomeAnimUtil.setHomeListViewAnim(getParentFragment(), proPuListView.getRefreshableView());
        // isPullDownToRefresh is still true here, so the first result replaces the list.
        proPuListView.setTopRefreshing();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void refreshUI(int id, MSG msg) {
        super.refreshUI(id, msg);
        switch (id) {
            case SEARCH_SHOP_LISTS_TASK_ID:
                if (msg.getIsSuccess()) {
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
                    // On failure or a missing shop_lists, pageNum is not advanced, so the next
                    // pull-up asks for the same page again.
                    if (responseObj != null && responseObj.getShop_lists()!=null) {
                        HeaderViewListAdapter headAdapter = (HeaderViewListAdapter) proPuListView.getRefreshableView().getAdapter();
                        ProsperShopAdapter shopAdapter = (ProsperShopAdapter) headAdapter.getWrappedAdapter();
                        if (isPullDownToRefresh) {
                            shopAdapter.getDataList().clear();
                        }
                        shopAdapter.getDataList().addAll(responseObj.getShop_lists());
                        shopAdapter.notifyDataSetChanged();
                        // For example, after a pull-down loads page 1 this becomes 2, and the next
                        // pull-up requests "2".
                        pageNum++;
                    }
                }
                // Runs on success and on failure alike, so the refresh indicator stops either way.
                proPuListView.onRefreshComplete();
                break;
        }
    }

    private void requestShop() {
        // The page number is sent as a string built by concatenation.
        FoundRestUsage.searchShopList(SEARCH_SHOP_LISTS_TASK_ID, getIdentification(), getActivity(), label, "" + pageNum);
    }

    private void initReceiver() {
        goodsStateReceiver = new GoodsStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Receives only these two actions; the senders must broadcast exactly these strings.
        intentFilter.addAction("com.hs.yjseller.market.del.goods");
        intentFilter.addAction("com.hs.yjseller.market.downupshelves.goods");
        getActivity().registerReceiver(goodsStateReceiver, intentFilter);
    }

    public class GoodsStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                MarketProduct mProduct = (MarketProduct) intent.getSerializableExtra("marketProduct");
                if (mProduct != null && !Util.isEmpty(mProduct.getId())) {
                    MarketProduct editMarketProduct = null;
                    HeaderViewListAdapter headAdapter = (HeaderViewListAdapter) proPuListView.getRefreshableView().getAdapter();
                    ProsperShopAdapter shopAdapter = (ProsperShopAdapter) headAdapter.getWrappedAdapter();
                    int count = shopAdapter.getCount();
                    // Linear scan over every shop's products that stops at the first id match, so
                    // only the first product with that id is updated even if it appears in several
                    // shops.
                    for (int i = 0; i < count; i++) {
                        Shop shop = shopAdapter.getItem(i);
                        if (shop != null && shop.getMarketProductList()!=null) {
                            for (MarketProduct product : shop.getMarketProductList()) {
                                if (product.getId() != null && product.getId().equals(mProduct.getId())) {
                                    editMarketProduct = product;
                                    break;
                                }
                            }
                            if (editMarketProduct != null) {
                                break;
                            }
                        }
                    }
                    if (editMarketProduct != null) {
                        // A delete clears wk_itemid and sets both statuses to "0" in place, then
                        // redraws the list.
                        if ("com.hs.yjseller.market.del.goods".equals(intent
                                .getAction())) {
                            editMarketProduct.setWk_itemid(null);
                            editMarketProduct.setStorage_status("0");
                            editMarketProduct.setApprove_status("0");
                            shopAdapter.notifyDataSetChanged();
                        } else if ("com.hs.yjseller.market.downupshelves.goods"
                                .equals(intent.getAction())) {
                            // Copies values from the broadcast product: storage_status takes its
                            // status and approve_status takes its shelves value.
                            editMarketProduct.setWk_itemid(mProduct.getWk_itemid());
                            editMarketProduct.setBuy_url(mProduct.getBuy_url());
                            editMarketProduct.setStorage_status(mProduct.getStatus());
                            editMarketProduct.setApprove_status(mProduct
                                    .getShelves());
                            shopAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

}

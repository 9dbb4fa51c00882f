/*
 * Lists one supplier's goods, either distribution or direct-sale depending on goodsTypeDis, in a
 * pull-to-refresh staggered grid with a sort tab bar and an empty-state view. newInstance stores
 * the type and an optional sort config in the arguments. onActivityCreated reads aid from the
 * hosting ShopIndexActivity and builds the views. If no sort config was passed, it is fetched
 * first, and the tab bar is built once it arrives. Tab choices set label and orderType and trigger
 * a top refresh. Pull-down resets pageNum to 1 and pull-up requests the next page, and refreshUI
 * merges each page into the adapter.
 */
package com.hs.yjseller.shopmamager.index;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.GoodsStaggerGridAdapter;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.view.DataEmptyView;
import com.hs.yjseller.view.MultiExpandView.UICombineSort;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshStaggeredGridView;
import com.hs.yjseller.view.search.SearchTabView;
import com.hs.yjseller.view.staggeredGridView.StaggeredGridView;

public class ShopDistribBuyFragment extends BaseFragment {
    /**
     * Argument keys shared by newInstance and initView.
     */
    private static final String EXTRA_UI_COMBINE_SORT_KEY = "uiCombineSort";
    private static final String EXTRA_GOODS_TYPE_DIS_KEY = "goodsTypeDis";
    public static final int GOODS_TYPE_DISTRI = 1; //分销
    public static final int GOODS_TYPE_BUY = 2;    //直销

    /**
     * Request ids under which responses come back to refreshUI.
     */
    private final int REQ_ID_All_GOODS = 1001;
    private final int REQUEST_SEARCH_SORT_CONFIG_TASK_ID = 1002;
    private PullToRefreshStaggeredGridView staggeredGridView;
    private GoodsStaggerGridAdapter adapter;
    private View mRootView = null;
    private SearchTabView searchTabView;
    private DataEmptyView dataEmptyView;
    private UICombineSort uiCombineSort;
    /**
     * Sort label and order type sent with every goods request; seeded from the tab bar and
     * replaced on each tab selection.
     */
    private String label;
    private String orderType;
    private int goodsTypeDis = GOODS_TYPE_DISTRI;  //分销和直销类型
    /**
     * Supplier id read from the host activity and passed as a filter in requestGoods.
     */
    private String aid;

    /**
     * Android recreates fragments through a public no-argument constructor, which is why the
     * values travel in the arguments bundle instead.
     */
    public ShopDistribBuyFragment(){

    }
    public static ShopDistribBuyFragment newInstance(int goodsTypeDis, UICombineSort uiCombineSort){
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_GOODS_TYPE_DIS_KEY,goodsTypeDis);
        bundle.putSerializable(EXTRA_UI_COMBINE_SORT_KEY, uiCombineSort);
        ShopDistribBuyFragment shopDistribBuyFragment = new ShopDistribBuyFragment();
        shopDistribBuyFragment.setArguments(bundle);
        return shopDistribBuyFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.fragment_shop_distribution, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // The host must be a ShopIndexActivity; any other activity makes this cast throw.
        aid = ((ShopIndexActivity) getActivity()).getAid();
        initView();
        IStatistics.getInstance(getActivity()).pageStatisticWithSupplier("supply_allgood","pv","view",((ShopIndexActivity) getActivity()).getAid(),null,-1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The page-view event is sent again each time the fragment is shown after being hidden.
        if(!hidden){
            IStatistics.getInstance(getActivity()).pageStatisticWithSupplier("supply_allgood","pv","view",((ShopIndexActivity) getActivity()).getAid(),null,-1);
        }
    }

    private void initView() {
        // Without arguments, goodsTypeDis stays GOODS_TYPE_DISTRI and uiCombineSort stays null,
        // which leads to the config request below.
        if (getArguments()!=null){
            goodsTypeDis = getArguments().getInt(EXTRA_GOODS_TYPE_DIS_KEY,GOODS_TYPE_DISTRI);
            this.uiCombineSort = (UICombineSort) getArguments().getSerializable(EXTRA_UI_COMBINE_SORT_KEY);
        }
        // The grid and adapter must exist before initMenuTabView, because switchListGrid uses
        // both.
        initGridView();
        initEmptyView();
        if (uiCombineSort!= null){
            initMenuTabView(uiCombineSort);
            // Refreshes only after initMenuTabView has set label and orderType, so the first
            // request carries the current sort.
            staggeredGridView.setTopRefreshing();
        }else{
            requestSearchConfig();
        }
    }

    private void initMenuTabView(UICombineSort uiCombineSort){
        searchTabView = (SearchTabView) mRootView.findViewById(R.id.searchTabView);
        searchTabView.loadMenu(uiCombineSort);
        searchTabView.setOnMenuSelectedListener(new SearchTabView.OnMenuSelectedListener() {
            @Override
            public void onMenuSelectedListener(SearchTabView.SearchTab searchTab,String orderByLabel,String defaultOrderType) {
                label = orderByLabel;
                orderType = defaultOrderType;
                staggeredGridView.setTopRefreshing();
            }

            @Override
            public void onSwitchListGrid(String exhibitType) {
                switchListGrid(exhibitType);
            }
        });
        // Seeds the sort fields and the display mode from the tab bar's current selection, since
        // the listener only covers later changes.
        label = searchTabView.getCurrOrderByValue();
        orderType = searchTabView.getCurrOrderTypeStr();
        switchListGrid(searchTabView.getCurrExhiBitType());
    }

    /**
     * 切换列表和网格
     *
     * @param exhiBitType
     */
    private void switchListGrid(String exhiBitType) {
        // "list" gives 1 column with margin 0; "grid" and any other value, including null, give 2
        // columns with margin 8. The column count is checked first so an unchanged layout is not
        // reset.
        if ("list".equalsIgnoreCase(exhiBitType)) {
            if (staggeredGridView.getRefreshableView().getmColumnCountPortrait() != 1) {
                staggeredGridView.getRefreshableView().setColumnCountAndItemMargin(1, 0);
            }
        } else {
            if ("grid".equalsIgnoreCase(exhiBitType)) {
                if (staggeredGridView.getRefreshableView().getmColumnCountPortrait() != 2) {
                    staggeredGridView.getRefreshableView().setColumnCountAndItemMargin(2, 8);
                }
            } else {
                if (staggeredGridView.getRefreshableView().getmColumnCountPortrait() != 2) {
                    staggeredGridView.getRefreshableView().setColumnCountAndItemMargin(2, 8);
                }
            }
        }
        adapter.setCurrExhiBitType(exhiBitType);
        adapter.notifyDataSetChanged();
    }

    private void initGridView(){
        staggeredGridView = (PullToRefreshStaggeredGridView) mRootView.findViewById(R.id.staggeredGridView);

        staggeredGridView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        staggeredGridView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);

        // Both directions are enabled: pull-down reloads from page 1, and pull-up loads the page
        // after the last one received.
        staggeredGridView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new GoodsStaggerGridAdapter(this).setGoodsTypeDis(goodsTypeDis);
        staggeredGridView.setAdapter(adapter);
        staggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StaggeredGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                pageNum = 1;
                requestGoods();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                requestGoods();
            }
        });
    }

    /**
     * 初始化空数据
     */
    private void initEmptyView(){
        String tipTxt = "商家暂无分销商品";
        if (goodsTypeDis == GOODS_TYPE_BUY){
            tipTxt = "商家暂无直销商品";
        }
        dataEmptyView = (DataEmptyView) mRootView.findViewById(R.id.dataEmptyView);
        dataEmptyView.setIconAndTxt(R.drawable.icon_save_goods_no_goods,tipTxt);
        dataEmptyView.setEmptyBtnVisible(View.GONE);
    }

    /**
     * 更新EmptyView显示状态
     */
    private void switchEmptyView(){
        // The empty view follows the adapter's item count after every goods response, including
        // failed ones.
        if (adapter.getCount() ==0){
            dataEmptyView.setVisibility(View.VISIBLE);
        }else{
            dataEmptyView.setVisibility(View.GONE);
        }
        setEmptyViewScroll();
    }

    public void setEmptyViewScroll() {
        if (getActivity() instanceof ShopIndexActivity) {
            // Offsets the empty view by half the sticky layout's scroll. For example, a scrollY of
            // 200 gives scrollTo(0, -100).
            dataEmptyView.scrollTo(0, -((ShopIndexActivity) getActivity()).getStickyContentLayoutScrollY()/2);
        }
    }

    private void requestSearchConfig() {
        showProgressDialog();
        String scenarios = "SuppilerDistributePage";//供应商分销页
        if (goodsTypeDis == GOODS_TYPE_BUY){
            scenarios = "SuppilerDirectSellingPage";//供应商直销页
        }
        GoodsRestUsage.searchSortConfig(getActivity(), REQUEST_SEARCH_SORT_CONFIG_TASK_ID, getIdentification(), scenarios, "1");
    }

    @Override
    public void refreshUI(int requestId, MSG msg) {
        super.refreshUI(requestId, msg);
        switch (requestId){
            case REQ_ID_All_GOODS:
                // On failure or an empty page, the list and pageNum stay as they were, but the
                // refresh indicator is still stopped and the empty view updated.
                if(msg.getIsSuccess()) {
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
                    if (responseObj != null && responseObj.getGoods_lists() != null && responseObj.getGoods_lists().size() != 0) {
                        // A pull-down replaces the list, while a pull-up appends to it; pageNum
                        // advances only after a non-empty page.
                        if (staggeredGridView.isPullDownToRefresh()) {
                            adapter.getDataList().clear();
                        }
                        adapter.getDataList().addAll(responseObj.getGoods_lists());
                        adapter.notifyDataSetChanged();
                        pageNum++;
                    }
                }
                staggeredGridView.onRefreshComplete();
                switchEmptyView();
                break;
            case REQUEST_SEARCH_SORT_CONFIG_TASK_ID:
                // If the config request fails, no tab bar is built and label and orderType stay
                // null, yet the refresh below still runs.
                if (msg.getIsSuccess()) {
                    uiCombineSort = (UICombineSort) msg.getObj();
                    initMenuTabView(uiCombineSort);
                }
                dismissProgressDialog();
                staggeredGridView.setTopRefreshing();
                break;
        }
    }

    /**
     * 获取商品
     */
    private void requestGoods() {
        // The goods type is sent as "1" for distribution and "2" for direct sale, with pageNum as
        // the page to fetch.
        String aType = "1";
        if (goodsTypeDis == GOODS_TYPE_BUY){
            aType = "2";
        }
        FoundRestUsage.searchGFProduct(REQ_ID_All_GOODS, getIdentification(), getActivity(), null, null,
                null, null, null,label, orderType, aid, String.valueOf(pageNum), "SupplierAllGoods",aType);
    }

    /**
     * True only when the adapter has items, position 0 is the first visible one and that child's
     * top is not above the grid; an empty or unbound grid gives false.
     */
    public boolean isOnTop() {
        boolean onTop = false;
        StaggeredGridView gv = staggeredGridView.getRefreshableView();
        if (gv.getAdapter() != null && !gv.getAdapter().isEmpty()) {
            int firstVisiblePosition = gv.getFirstVisiblePosition();
            if (firstVisiblePosition == 0) {
                View firstVisibleChild = gv.getChildAt(0);
                if (firstVisibleChild != null) {
                    onTop = (firstVisibleChild.getTop() >= 0);
                }
            }
        }
        return onTop;
    }

    public boolean isEmpty() {
        StaggeredGridView gv = staggeredGridView.getRefreshableView();
        // A grid with no adapter counts as empty.
        return gv.getAdapter() == null || gv.getAdapter().isEmpty();
    }

    public UICombineSort getUiCombineSort() {
        return uiCombineSort;
    }

    public int getGoodsTypeDis() {
        return goodsTypeDis;
    }
}

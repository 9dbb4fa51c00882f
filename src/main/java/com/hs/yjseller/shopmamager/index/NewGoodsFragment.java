/*
 * Shows a host shop's new goods in a pull-to-refresh list and records a page view for the shop
 * each time the fragment is created or shown again. A pull-down asks for page 1 and a pull-up asks
 * for the next page. Each request goes through FoundRestUsage, and its answer comes back through
 * refreshUI under REQ_ID_SEARCH_NEW. setData then either replaces or extends the adapter's rows,
 * depending on which gesture started the request. The host activity must be a ShopIndexActivity,
 * because its aid is read by casting getActivity().
 */
package com.hs.yjseller.shopmamager.index;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.NewGoodsV3Adapter;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.home.AbsHomeFragment;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.view.staggeredGridView.utils.StickyLayout;

import java.util.List;

@Deprecated
public class NewGoodsFragment extends AbsHomeFragment {

    /**
     * Task id sent with every new-goods request and checked in refreshUI, so answers to other
     * tasks never reach setData or stop the list's refresh indicator.
     */
    private final int REQ_ID_SEARCH_NEW = 1001;
    private View mRootView = null;
    private NewGoodsV3Adapter adapter;
    private PullToRefreshListView listView;
    /**
     * Next page to request: a pull-down followed by two pull-ups asks for pages 1, 2 and 3.
     */
    private int pageNum = 1;
    /**
     * Read by setData to decide between replacing and appending rows; it is set by the gesture
     * that sent the request.
     */
    private boolean pullUp = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_shop_index_2, container,
                false);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Runs once per view creation; onHiddenChanged covers later re-shows, since showing a
        // hidden fragment does not run this again.
        IStatistics.getInstance(getActivity()).pageStatisticWithSupplier(
                "supply_newgood", "pv", "view", ((ShopIndexActivity) getActivity()).getAid(),
                null, -1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible is counted, so hiding the fragment records nothing.
        if (!hidden) {
            IStatistics.getInstance(getActivity()).pageStatisticWithSupplier(
                    "supply_newgood", "pv", "view",
                    ((ShopIndexActivity) getActivity()).getAid(), null, -1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        initListView();
    }

    private void initListView() {
        listView = (PullToRefreshListView) mRootView.findViewById(R.id.listView);
        listView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        listView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        // BOTH turns on both the header (pull-down) and the footer (pull-up) gestures that the
        // listener below handles.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUp = true;
                pageNum = 1;
                requestNewGoods(pageNum + "");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUp = false;
                pageNum++;
                requestNewGoods(pageNum + "");
            }
        });
        // Puts the header into its refreshing state as the list is set up.
        listView.setTopRefreshing();
    }

    private void setData(List<MarketProduct> list) {
        // A null or empty page leaves the rows as they are, so a refresh that returns nothing
        // keeps the old list on screen.
        if (list != null && !list.isEmpty()) {
            if (adapter == null) {
                // The adapter is created and attached only when the first non-empty page arrives,
                // and that page is added whatever pullUp holds.
                adapter = new NewGoodsV3Adapter(this);
                adapter.getDataList().addAll(list);
                listView.setAdapter(adapter);
            } else {
                // pullUp is set on pull-down refresh: replace the list instead of appending
                if (pullUp) {
                    adapter.getDataList().clear();
                    adapter.getDataList().addAll(list);

                } else {
                    adapter.getDataList().addAll(list);
                }
            }
            // Called on every non-empty page, after both the replace and the append path.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        if (taskId == REQ_ID_SEARCH_NEW) {
            if (msg.getIsSuccess()) {
                ResponseObj newObj = (ResponseObj) msg.getObj();
                if (newObj != null) {
                    setData(newObj.getGoods_lists());
                }
            }
            // Runs on success and on failure alike, so the header or footer indicator always stops
            // once this task answers.
            listView.onRefreshComplete();
        }

    }

    private StickyLayout.OnGiveUpTouchEventListener giveUpTouchEventListener = new StickyLayout.OnGiveUpTouchEventListener() {

        @Override
        public boolean giveUpTouchEvent(MotionEvent event) {
            ListView gv = listView.getRefreshableView();
            ListAdapter adapter = gv.getAdapter();
            if (null != adapter && !adapter.isEmpty()) {
                if (gv.getFirstVisiblePosition() == 0) {
                    View view = gv.getChildAt(0);
                    if (view != null && view.getTop() >= 0) {
                        StickyLayout pullDownLayout = (StickyLayout) getActivity().findViewById(
                                R.id.stickyLayout);
                        if (pullDownLayout.getStatus() == 2) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    return false;
                }
            } else {
                StickyLayout pullDownLayout = (StickyLayout) getActivity().findViewById(
                        R.id.stickyLayout);
                if (pullDownLayout.getStatus() == 2) {
                    return true;
                }
                return false;
            }
        }
    };

    private void requestNewGoods(String pageNumm) {
        // The page number goes out as a string, and the shop aid comes from the host activity at
        // the time of the call.
        FoundRestUsage.searchSupplierShopNewGoodsList(REQ_ID_SEARCH_NEW, getIdentification(),
                getActivity(),
                ((ShopIndexActivity) getActivity()).getAid(), pageNumm,
                "SupplierNewGoods");
    }
}

/*
 * Shows a list of goods categories with a notice header, loaded by two requests whose results both
 * arrive in refreshUI and are told apart by task id. onActivityCreated reads the segue argument,
 * builds the header, sets up the list and then asks for categories. The notice request runs on
 * every resume or unhide, guarded by isRequestingRefresh, which pause and hide reset. The category
 * result is flattened into a mixed row list for GoodsCategoriesAdapter: each Category, then its
 * children in pairs, then its material list.
 */
package com.hs.yjseller.market.shoppingguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.GoodsCategoriesAdapter;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.marketing.MarketingAdvertisement;
import com.hs.yjseller.httpclient.InfoRestUsage;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.noticeView.NoticeView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.wellatra.library.net.bean.model.MultiActionItem;

import java.util.ArrayList;

public class CategoriesFragment extends BaseFragment {

    /**
     * Task ids let refreshUI tell which request a result belongs to, so the two values must stay
     * different.
     */
    private final int CATEGORY_LIST_TASK_ID = 1001;
    private final int REQ_ID_NOTICE_DETAIL = 1002;

    private View mRootView = null;
    private GoodsCategoriesAdapter adapter;
    private BaseSegueParams segue;
    private View headerView = null;
    private NoticeView noticeView = null;
    /**
     * Set when the notice request is sent and cleared only on pause or hide, not when the response
     * arrives. This limits the notice request to one per visible period.
     */
    private boolean isRequestingRefresh;

    public CategoriesFragment() {
    }

    /**
     * The segue travels in the fragment arguments. onActivityCreated reads it with getArguments()
     * without a null check, so the fragment must be created through this method.
     */
    public static CategoriesFragment newInstance(BaseSegueParams segue) {
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle b = new Bundle();
        b.putSerializable("segue", segue);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_goods_categories_layout, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        segue = (BaseSegueParams) getArguments().getSerializable("segue");
        // The header must exist before initView, because initView adds it to the ListView before
        // setting the adapter.
        this.initHeaderView();
        initView();
        requestCategroy();
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_categories_fragment_list, null);
        noticeView = (NoticeView) headerView.findViewById(R.id.noticeView);
    }

    private void initView() {
        adapter = new GoodsCategoriesAdapter(getActivity());
        ListView listView = (ListView) mRootView.findViewById(R.id.listView);
        // The header takes list position 0, so adapter rows appear one position later in the
        // ListView.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops, auto-scroll is turned back on and notifyDataSetChanged
                // rebinds the visible rows so their banners can start again. While scrolling, only
                // the flag is cleared.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (adapter != null) {
                        adapter.setAutoScroll(true);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (adapter != null) {
                        adapter.setAutoScroll(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // A row moving to the scrap heap has its banner stopped, so views that are off screen or
        // waiting for reuse do not keep auto-scrolling.
        listView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if (view != null && view.getTag() != null && view.getTag() instanceof GoodsCategoriesAdapter.ViewHolder) {
                    GoodsCategoriesAdapter.ViewHolder vh = (GoodsCategoriesAdapter.ViewHolder) view.getTag();
                    if (vh.bannerLayout != null) {
                        vh.bannerLayout.stopAutoScroll();
                    }
                }
            }
        });

    }

    private void requestCategroy() {
        showProgressDialog();
        String pn = "";
        // A channel name in the segue picks the category feed. For example,
        // startActivityDistributeCat sets "DistributeCat". Without a segue, channel or name, the
        // feed falls back to "BuyerCat".
        if (segue != null && segue.getMc() != null && !Util.isEmpty(segue.getMc().getPn())) {//分销有分销的接口，
            pn = segue.getMc().getPn();
        } else {
            pn = "BuyerCat";
        }
        InfoRestUsage.getAllCategoryList(CATEGORY_LIST_TASK_ID, getIdentification(), getActivity(), false, pn);
    }

    private void requestNoticeViewData() {
        if (!isRequestingRefresh) {
            isRequestingRefresh = true;
            MarketingRestUsage.requestNoticeData(REQ_ID_NOTICE_DETAIL, getIdentification(), getActivity(), "SellerHome");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        requestNoticeViewData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestNoticeViewData();
        } else {
            isRequestingRefresh = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isRequestingRefresh = false;
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // The progress dialog is dismissed on every result, including the notice result, even
        // though only the category request shows it.
        dismissProgressDialog();

        switch (taskId) {
            case CATEGORY_LIST_TASK_ID:
                if (msg.getIsSuccess()) {
                    ArrayList<Category> categoryList = (ArrayList<Category>) msg.getObj();
                    // A failed, null or empty result leaves the adapter's current rows as they
                    // are.
                    if (categoryList != null && categoryList.size() > 0) {
                        refresh(categoryList);
                    }
                }
                break;
            case REQ_ID_NOTICE_DETAIL:
                if (msg.getIsSuccess()) {
                    MultiActionItem action = (MultiActionItem) msg.getObj();
                    // Only a successful notice result updates the header. A failure keeps whatever
                    // notice was shown before.
                    noticeView.setAction(action);
                }
                break;
        }
    }

    /**
     * Flattening example: a category with 5 children and 2 materials gives [category, [c0,c1],
     * [c2,c3], [c4], [m0,m1]], which is five rows. The adapter must tell row kinds apart by the
     * element type.
     */
    private void refresh(ArrayList<Category> categoryList) {
        ArrayList<Object> datalist = new ArrayList<>();
        for (int i = 0; i < categoryList.size(); i++) {
            Category category = categoryList.get(i);
            datalist.add(category);
            if (category.getChild() != null && category.getChild().size() > 0) {
                // j steps by 2 so each row holds two children. With an odd count, the last row
                // holds only one.
                for (int j = 0; j < category.getChild().size(); j+=2) {
                    ArrayList<Category> obj = new ArrayList<>();
                    obj.add(category.getChild().get(j));
                    if( j + 1 < category.getChild().size() ){
                        obj.add(category.getChild().get(j+1));
                    }
                    datalist.add(obj);
                }
            }

            if(category.getMaterial() != null && category.getMaterial().size() > 0){
                ArrayList<MarketingAdvertisement> obj = new ArrayList<>();
                obj.addAll(category.getMaterial());
                datalist.add(obj);
            }
        }
        adapter.setListAndNotifyDataSetChanged(datalist);
    }
}

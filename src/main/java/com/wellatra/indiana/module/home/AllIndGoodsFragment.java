/*
 * Shows goods category tabs loaded from the server and fills the content area with a
 * SingleTypeProductFragment for the chosen tab's id list. onCreateView wires the title bar, the
 * search icon and the tab menu, then starts the category request. refreshUI receives the answer,
 * fills the menu, and either scrolls to the tab whose ids match a pending list or opens the first
 * tab. A pending list can come from setIds before or after the answer arrives; it is kept in the
 * ids field and cleared once a tab matches. A failed request is sent again while requestCount
 * stays below 4.
 */
package com.wellatra.indiana.module.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.AllTabsReqonse;
import com.wellatra.library.net.bean.model.GoodsTabRequest;
import com.wellatra.library.net.bean.model.NewTab;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.base.BaseFragment;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.IndianPageRestUsage;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.search.IndSearchActivity;
import com.hs.yjseller.utils.DensityUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.MenuView;
import com.hs.yjseller.view.UIComponent.SortTabView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 类描述：全部抢宝商品
 */
public class AllIndGoodsFragment extends BaseFragment {

    /**
     * Tags the category request so refreshUI can tell its answer apart from other task results.
     */
    private final int REQUEST_GOODS_CATEGORY_TASK_ID = 1212;
    private TextView common_toplayout_title;
    private MoreDropDownView moreDropDownView;
    private AllTabsReqonse mAllGoodsResponse;
    private List<NewTab> mList;
    private MenuView menuView;
    private TextView common_toplayout_left;
    /**
     * Counts category requests for the retry rule in refreshUI; success sets it to 4 so later
     * failures are not retried.
     */
    private int requestCount = 1;
    /**
     * Category ids waiting to be matched to a tab; null once a match has been found.
     */
    private ArrayList<String> ids = null;


    /**
     * Public no-argument constructor, used when the host creates this fragment through
     * Class.newInstance.
     */
    public AllIndGoodsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_allindgoods_layout_indiana, container, false);
        initView(mainView);
        requestGoodsCategory();
        return  mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records a page view when the fragment is first created; onHiddenChanged records it again
        // each time the fragment is shown.
        IndApplication.getInstance().setPageName("AllIndGoodsActivity");
        IStatistics.getInstance(getActivity()).pageStatistic(IndApplication.getInstance().getPageName(),"pv","view");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View mainView) {
        common_toplayout_title = (TextView) mainView.findViewById(R.id.common_toplayout_title);
        common_toplayout_left = (TextView) mainView.findViewById(R.id.common_toplayout_left);
        // The back button appears only in this app mode, and its click casts the host to
        // IndianaActivity, so the fragment must be shown inside that activity for the click to
        // work.
        if (Util.isMDApp()){
            common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back),null,null,null);
            common_toplayout_left.setPadding(20,0,0,0);
            common_toplayout_left.setVisibility(View.VISIBLE);
            common_toplayout_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IndianaActivity)getActivity()).goToFirstTabPage();
                }
            });
        }
        moreDropDownView = (MoreDropDownView) mainView.findViewById(R.id.moreDropDownView);
        menuView = (MenuView) mainView.findViewById(R.id.menuView);
        common_toplayout_title.setText(getString(R.string.allindianaproducts));
        moreDropDownView.disabledBubbleTip();
        moreDropDownView.setVisibility(View.VISIBLE);
        moreDropDownView.setIcon(R.drawable.icon_black_cave_search);
        moreDropDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IndSearchActivity.startActivity(getActivity());
            }
        });
        // The menu hands over the tab's id list as a plain Object, which is forwarded unchecked as
        // the ArrayList of ids for the product fragment.
        menuView.setOnItemClickListener(new SortTabView.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int pos, Object object) {
                switchFragment((ArrayList) object);
            }
        });
    }

    //请求商品类目
    private void requestGoodsCategory() {
        // The answer arrives asynchronously in refreshUI under REQUEST_GOODS_CATEGORY_TASK_ID.
        IndianPageRestUsage.getAllGoodsAllTab(getActivity(), REQUEST_GOODS_CATEGORY_TASK_ID, getIdentification(), new GoodsTabRequest());
    }
    /**
     * Before the tabs have loaded, this only stores the list, and refreshUI matches it later. Once
     * loaded, it matches straight away. The caller's list is sorted in place and held by
     * reference.
     */
    public void setIds(ArrayList<String > ids){
        this.ids = ids;
        if (mAllGoodsResponse==null||mList==null)
            return;
        try {
            // Sorts numerically, not as text: ["10","2"] becomes ["2","10"]. A non-numeric id
            // throws NumberFormatException, which the empty catch swallows, so the menu does not
            // move.
            Collections.sort(ids, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {

                    return Integer.parseInt(o1) -Integer.parseInt(o2);
                }
            });
            for (int i=0;i<mList.size();i++){
                ArrayList<String> ids2 = mList.get( i ).getIds();
                // isListSame sorts the tab's ids the same way, so the match ignores order.
                // Clearing ids stops refreshUI from matching the list a second time.
                if (isListSame(ids2,ids)){
                    this.ids = null;
                    menuView.scrollToItemView( i );
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case REQUEST_GOODS_CATEGORY_TASK_ID: {
                if (msg.getIsSuccess()) {
                    // Marks success so that the retry test below stays false.
                    requestCount = 4;
                    mAllGoodsResponse = (AllTabsReqonse) msg.getObj();
                    mList = mAllGoodsResponse.getGoodsGroupEntityList();
                    if (mList != null && mList.size() > 0) {
                        menuView.setDataOnlyTxt(mList, 5f, DensityUtil.dp2px(getActivity(),38));
                        // A list set through setIds before this answer arrived is matched here
                        // instead of opening the first tab.
                        if (ids!=null&&ids.size()>0){
                            try {
                                Collections.sort(ids, new Comparator<String>() {
                                    public int compare(String o1, String o2) {
                                        return Integer.parseInt(o1) -Integer.parseInt(o2);
                                    }
                                });
                                for (int i=0;i<mList.size();i++){
                                    ArrayList<String> ids2 = mList.get( i ).getIds();
                                    if (isListSame(ids2,ids)){
                                        ids = null;
                                        menuView.scrollToItemView( i );
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // This break leaves the whole switch, so when a pending list exists
                            // the first tab is not opened here, even if no tab matched it.
                            break;
                        }
                        // With no pending list, the first tab's products are shown.
                        switchFragment(mList.get(0).getIds());
                    }
                } else {
                    // Starting from 1, failures trigger retries at counts 1, 2 and 3. That makes
                    // four requests in all; the fourth failure only raises the count to 5.
                    if (requestCount < 4)
                        requestGoodsCategory();
                    requestCount ++;
                }
                break;
            }
        }
    }

    /**
     * Sorts list1 in place, so the tab's own id list stays sorted afterwards. It then compares
     * sizes and each element with String.equals: ["5","12"] against sorted ["5","12"] gives true,
     * but "05" against "5" gives false. A non-numeric id makes the sort throw, and a null list1
     * makes it fail; the callers' catch blocks absorb both.
     */
    private boolean isListSame(ArrayList<String> list1, ArrayList<String> list2) throws Exception {
        boolean isSame = true;
        Collections.sort(list1, new Comparator<String>() {
            public int compare(String o1, String o2) {
                return Integer.parseInt(o1) -Integer.parseInt(o2);
            }
        });
        if (list1.size()!=list2.size()){
            isSame =false;
            return isSame;
        }
        for (int i=0;i<list1.size();i++){
            if (!list1.get(i).equals(list2.get(i))){
                isSame = false;
                return isSame;
            }
        }
        return isSame;
    }

    private void switchFragment(ArrayList ids) {

        replaceFragment(R.id.fl_content, SingleTypeProductFragment.newInstance(ids),false,false);

    }

    /**
     * The host shows and hides tab fragments instead of replacing them, so this is where a return
     * to this tab records its page view.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            IndApplication.getInstance().setPageName("AllIndGoodsActivity");
            IStatistics.getInstance(getActivity()).pageStatistic(IndApplication.getInstance().getPageName(),"pv","view");
        }
    }


    /**
     * Moves the menu back to the first tab, but only once tabs have loaded. Before that, refreshUI
     * opens the first tab by itself when no ids are pending.
     */
    public void switchAllTab() {

            if (menuView != null && mList != null) {
                menuView.scrollToItemView(0);
            }

    }
}

/*
 * Shows a horizontal menu of goods category tabs and, under it, a product list for the chosen tab.
 * Creating the view sends one category request; refreshUI receives its result by task id and fills
 * the menu. It then either scrolls to the tab whose id set equals ids handed in through setIds, or
 * loads the first tab's content. setIds may run before or after the response arrives, so ids,
 * mList and mAllGoodsResponse carry that state between the two paths. Each menu click replaces the
 * content area with a SingleTypeProductFragment built from that tab's id list.
 */
package com.hs.yjseller.module.treasure.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.home.AbsHomeFragment;
import com.hs.yjseller.httpclient.IndianPageRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.treasure.IndSearchActivity;
import com.hs.yjseller.module.treasure.IndianaActivity;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.MenuView;
import com.hs.yjseller.view.UIComponent.SortTabView;
import com.wellatra.library.net.bean.model.AllTabsReqonse;
import com.wellatra.library.net.bean.model.GoodsTabRequest;
import com.wellatra.library.net.bean.model.NewTab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllIndGoodsFragment extends AbsHomeFragment {

    /**
     * Task id that lets refreshUI tell the category response apart from other results.
     */
    private final int REQUEST_GOODS_CATEGORY_TASK_ID = 1212;
    /**
     * Pending tab selection; it stays set until a tab with the same id set is found, then it
     * becomes null so the selection is not applied again.
     */
    private ArrayList<String> ids;
    private AllTabsReqonse mAllGoodsResponse;
    private List<NewTab> mList;
    private TextView common_toplayout_title,common_toplayout_left;
    private MoreDropDownView moreDropDownView;
    private MenuView menuView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The page name and a page-view statistic are recorded here, and again in onHiddenChanged
        // when the fragment is shown.
        VkerApplication.getInstance().setPageName("AllIndGoodsActivity");
        IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(),"pv", "view");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_allindgoods_layout,container,false);
        initView(rootView);
        requestGoodsCategory();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the page name is restored on resume; no page-view statistic is sent here.
        VkerApplication.getInstance().setPageName("AllIndGoodsActivity");
    }

    private void initView(View rootView){
        common_toplayout_title = (TextView) rootView.findViewById(R.id.common_toplayout_title);
        common_toplayout_left = (TextView) rootView.findViewById(R.id.common_toplayout_left);
        moreDropDownView = (MoreDropDownView) rootView.findViewById(R.id.moreDropDownView);
        menuView = (MenuView) rootView.findViewById(R.id.menuView);
        common_toplayout_title.setText(getString(R.string.allindianaproducts));
        common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back),null,null,null);
        common_toplayout_left.setPadding(20,0,0,0);
        common_toplayout_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IndianaActivity)getActivity()).goToFirstTabPage();
            }
        });
        moreDropDownView.disabledBubbleTip();
        moreDropDownView.setVisibility(View.VISIBLE);
        moreDropDownView.setIcon(R.drawable.icon_black_cave_search);
        moreDropDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IndSearchActivity.startActivity(getActivity());
            }
        });
        menuView.setOnItemClickListener(new SortTabView.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int position, Object object) {
                // The menu hands over the clicked tab's id list as a plain Object, so it is cast
                // back before it is passed on.
                ArrayList<String> idList = (ArrayList<String>) object;
                switchFragment(idList);
            }
        });
    }

    private void requestGoodsCategory(){
        IndianPageRestUsage.getAllGoodsAllTab(getActivity(),REQUEST_GOODS_CATEGORY_TASK_ID,getIdentification(),new GoodsTabRequest());
    }

    /**
     * When the tab list has not arrived yet, the ids are only stored, and refreshUI applies them
     * once the response comes in.
     */
    public void setIds(ArrayList<String> ids) {
        this.ids = ids;
        if (null == mAllGoodsResponse || null == mList)
            return;
        try {
            // Sorts the caller's list in place by numeric value; a non-numeric id throws, the
            // catch absorbs it, and no tab is scrolled to.
            Collections.sort(ids, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return Integer.parseInt(lhs) - Integer.parseInt(rhs);
                }
            });
            for (int i = 0; i < mList.size(); i++) {
                ArrayList<String> tempList = mList.get(i).getIds();
                if (isListSame(tempList, ids)) {
                    this.ids = null;
                    // ids is cleared before scrolling, so a repeated call with no new ids cannot
                    // reselect this tab.
                    menuView.scrollToItemView(i);
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId){
            case REQUEST_GOODS_CATEGORY_TASK_ID:
                if(msg.getIsSuccess()){
                    mAllGoodsResponse = (AllTabsReqonse) msg.getObj();
                    // Later calls to setIds and switchAllTab do nothing until this list is set.
                    mList = mAllGoodsResponse.getGoodsGroupEntityList();
                    if (null != mList && mList.size() > 0) {
                        menuView.setDataOnlyTxt(mList, 5f, DensityUtil.dp2px(getActivity(), 38));
                        // Same matching as setIds, for ids that were stored before the response
                        // arrived.
                        if (null != ids && ids.size() > 0) {// 考虑到页面重建的规格ids可能为null
                            try {
                                Collections.sort(ids, new Comparator<String>() {
                                    @Override
                                    public int compare(String lhs, String rhs) {
                                        return Integer.parseInt(lhs) - Integer.parseInt(rhs);
                                    }
                                });
                                for (int i = 0; i < mList.size(); i++) {
                                    ArrayList<String> tempList = mList.get(i).getIds();
                                    if (isListSame(tempList, ids)) {
                                        ids = null;
                                        menuView.scrollToItemView(i);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            // With no pending selection, the first tab's goods are loaded
                            // directly.
                            switchFragment(mList.get(0).getIds());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sorts the tab's own id list in place, then compares it position by position as strings. For
     * example, tab ["3","1"] becomes ["1","3"] and equals ids ["1","3"]. Lists of different sizes
     * are never equal, and "01" never matches "1" because the elements compare as strings.
     */
    private boolean isListSame(ArrayList<String> list, ArrayList<String> ids2) throws Exception {
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return Integer.parseInt(lhs) - Integer.parseInt(rhs);
            }
        });
        boolean isSame = false;
        if (list.size() == ids2.size()) {
            isSame = true;
            for (int k = 0; k < list.size(); k++) {
                if (!list.get(k).equals(ids2.get(k))) {
                    isSame = false;
                    break;
                }
            }
        }
        return isSame;
    }

    private void switchFragment(ArrayList idList) {
        // Every switch puts a new SingleTypeProductFragment into fl_content.
        replaceFragment(R.id.fl_content, SingleTypeProductFragment.newInstance(idList),false,false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            VkerApplication.getInstance().setPageName("AllIndGoodsActivity");
            IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(),"pv", "view");
        }
    }

    public void switchAllTab(){
        // Does nothing until the view exists and the tab list has been received.
        if(null == menuView || null == mList)
            return;
        menuView.scrollToItemView(0);
    }
}

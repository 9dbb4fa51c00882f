/*
 * Shows keyword search results through the base search fragment and, once those results run out,
 * appends recommended goods laid out as two-column rows. requestData sends a keyword search for
 * the current page under task 1001, and appendResponseDataList adds each returned page and uses
 * the response type to decide whether paging continues. When results are finished, either through
 * type 0 or an empty page, it switches to pull-from-start mode and adds a description header if
 * the list is still empty. It then calls requestFondGoods, whose task 1003 reply arrives in
 * refreshUI, and appendFondGoods rebuilds the trailing row lists from that reply.
 */
package com.wellatra.indiana.module.search;

import com.wellatra.library.net.bean.model.GetRecommendGoodsAdapter;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfoList;
import com.wellatra.library.net.bean.model.SearchGoodsRequest;
import com.wellatra.library.net.bean.model.SearchGoodsResponse;
import com.wellatra.indiana.adapter.SearchResultAdapter;
import com.wellatra.indiana.application.IndApplication;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.IndianPageRestUsage;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.IndSearchResultAdapter;
import com.wellatra.indiana.ordermanager.base.AbstractSearchResultFragment;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class IndSearchFragment extends AbstractSearchResultFragment
{

    /**
     * Task id for keyword search pages; requestData returns it.
     */
    private final int REQUEST_IND_GOODS_TASK_ID=1001;

    private final int REQUEST_SEARCH_PRODUCT_TASK_ID = 1002;

    /**
     * Task id for the recommended goods request; refreshUI matches replies on it.
     */
    private final int REQUEST_FOND_PRODUCT_TASK_ID=1003;


    /**
     * Created and stored by getAdapter; every later method reads and changes this same instance's
     * data list.
     */
    private IndSearchResultAdapter adapter;

    public IndSearchFragment()
    {
    }

    public static IndSearchFragment newInstance()
    {
        return new IndSearchFragment();
    }

    @Override
    public void refreshUI(int taskId, MSG msg)
    {
        super.refreshUI(taskId, msg);
        switch (taskId)
        {
            case REQUEST_FOND_PRODUCT_TASK_ID:
                if(msg.getIsSuccess()) {
                    PictureInfoList response = (PictureInfoList) msg.getObj();
                    // A null or empty recommendation list changes nothing.
                    if (response != null && response.getPictureInfoList().size() != 0) {

                        // A reply that arrives while the list is refreshing is dropped and not
                        // appended.
                        if (!dataListGridView.isRefreshing()) {
                            appendFondGoods(response.getPictureInfoList());
                        }
                    }
                }
                break;
        }
    }

    private void switchEmpty()
    {
        // Shows the empty view when the adapter has no items, or when its only item is a header;
        // in the header case the header is cleared first.
        if(adapter.getCount() == 0)
        {
            switchEmptyView();
        }
        else if(adapter.getCount() == 1 && adapter.isHeaderByFirstData())
        {
            adapter.getDataList().clear();
            adapter.notifyDataSetChanged();
            switchEmptyView();
        }
    }
    /**
     * 2列固定
     */
    private void appendFondGoods(List<PictureInfo> response)
    {
        int count = adapter.getCount();
        //去除掉大数组
        List<Object> delList = new ArrayList<Object>();
        // Walks back from the end and collects the trailing List entries, which are earlier
        // recommendation rows, so that a repeated call replaces them instead of adding them twice.
        // The walk stops at the first entry that is null or not a List, such as a goods item or
        // the header.
        for(int i = count - 1; i >= 0; i--)
        {
            Object object = adapter.getItem(i);
            if(object == null || !(object instanceof List))
            {
                break;
            }
            delList.add(object);
        }
        adapter.getDataList().removeAll(delList);

        int columnNum = 2;
        int goodsCount = response.size();
        // For example, 5 goods give ceil(5 / 2.0) = 3 rows, covering index ranges [0,2), [2,4) and
        // [4,5).
        int rows = (int) Math.ceil(goodsCount / (columnNum * 1.0f));
        for(int rowsIndex = 0; rowsIndex < rows; rowsIndex++)
        {
            int start = rowsIndex * columnNum;
            int end = start + columnNum;
            // Cuts the last row short when the goods count is odd.
            if(end >= goodsCount)
            {
                end = goodsCount;
            }
            // Each row is a subList view of the response list, not a copy of it.
            adapter.getDataList().add(response.subList(start, end));
        }
        adapter.notifyDataSetChanged();
    }

    @Override protected SearchResultAdapter getAdapter()
    {
        adapter = new IndSearchResultAdapter(this);
        return adapter;
    }

    @Override protected int getEmptyViewIconResId()
    {
        return R.drawable.icon_save_goods_no_goods;
    }

    @Override protected String getEmptyViewTipTxt()
    {
        return "没找到你想要的1元夺宝商品~";
    }

    @Override protected String getEmptyViewBtnTxt()
    {
        return null;
    }

    @Override protected boolean isDisableScrollAnim()
    {
        return true;
    }

    @Override protected void emptyBtnClick()
    {

    }

    @Override
    protected boolean isSwitchEmptyViewWhenDataAfter()
    {
        return false;
    }

    @Override
    protected int requestData()
    {
            SearchGoodsRequest req = new SearchGoodsRequest();
            // keyWord and pageNum are fields held by the base fragment.
            req.setSearchCode(keyWord);
            req.setPageNum(pageNum);
            IndianPageRestUsage.searchTreasureByKeyword(getActivity(),REQUEST_IND_GOODS_TASK_ID,getIdentification(),req);
            return REQUEST_IND_GOODS_TASK_ID;

    }


    private void requestFondGoods()
    {
            GetRecommendGoodsAdapter request = new GetRecommendGoodsAdapter();

            // When signed in, the user's wid string is parsed as a long; Long.parseLong throws if
            // that string is not numeric. When signed out, 0 is sent instead.
            if (GlobalHolder.getHolder().hasSignIn()){//登陆了
                request.setwId(Long.parseLong(GlobalHolder.getHolder().getUser().wid));
            }else {
                request.setwId( 0L );
            }

            request.setSearchCode(this.keyWord);
            // Unlike the keyword search, this request puts 30 in pageNum and always asks for page
            // 1.
            request.setPageNum(30);
            request.setPage( 1 );

            request.setDeviceId(Util.getDeviceUniqueID(getActivity()));
            IndianPageRestUsage.getRecommendGoods(getActivity(),REQUEST_FOND_PRODUCT_TASK_ID,getIdentification(),request);

            // Records a page-view statistic with the keyword each time recommendations are
            // requested.
            IStatistics.getInstance(IndApplication.getInstance()).pageStatisticWithSearchCnLike(IndApplication.getInstance().getPageName(),"pv", "view",keyWord);


    }


    @Override
    protected void appendResponseDataList(Object obj)
    {
        if (obj != null && obj instanceof SearchGoodsResponse)
        {
            SearchGoodsResponse req = (SearchGoodsResponse)obj;
            boolean isIndGoodsComplete;
            if(req.getGoods() != null && req.getGoods().size() != 0)
            {
                // A null type is treated as 0, which ends keyword paging.
                int type = req.getType() == null ? 0 : req.getType();
                if(type == 0)
                {
                    isIndGoodsComplete = true;
                }
                else
                {
                    isIndGoodsComplete = false;//是否还可以下拉加载
                    // The mode is switched to BOTH only on the first two pages after the start
                    // page, which turns on load-more from the end.
                    if(pageNum == getStartPageNum() || pageNum == getStartPageNum() + 1)
                    {
                        switchListGridMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
                this.adapter.getDataList().addAll(req.getGoods());
            }
            else
            {
                isIndGoodsComplete = true;
            }

            if(isIndGoodsComplete)
            {
                switchListGridMode(PullToRefreshBase.Mode.PULL_FROM_START);
                this.adapter.setKeyWord(keyWord);
                // The list is still empty only when no keyword goods were ever added, so the
                // header carries the response description.
                if(this.adapter.getCount() == 0)
                {
                    String desc = Util.isEmptyString(req.getDesc());
                    this.adapter.appendHeaderData(desc);
                }
                // Runs on every completed response, including one that came back with no goods at
                // all.
                requestFondGoods();
            }
        }
    }
}

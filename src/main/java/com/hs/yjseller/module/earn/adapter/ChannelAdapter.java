/*
 * Feeds a RecyclerView from a mixed list: each MaterialInfo entry is drawn by a holder chosen from
 * its material type, and each MarketProduct entry by a product holder under type 100. Alongside
 * the list it keeps state the holders share: the top and notice items, the sort tabs with the
 * current sort, the chosen category ids and the display style. The type-6 menu row updates these
 * and reports them through MenuSortChangeListener. Horizontal scroll rows (type 15) report their
 * offset and height into a map keyed by their MaterialInfo, and the record is handed back when
 * that entry is bound again. getItemViewType and onBindViewHolder must agree on types, because
 * binding casts the holder by material type.
 */
package com.hs.yjseller.module.earn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.ViewPositionRecord;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.AutoBroadcastViewHolderSingleLine;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BannerViewHolderSingleLine;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.BaseRecyclerViewHolder;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.GoodsScrollViewHolderSingleLine;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.MenuViewHolder;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.MultiGoodsViewHolderSingleLine;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.MultiPictureViewHolderSingleLine;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.MultiStyleGoodsViewHolderSingleLine;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.NoticeViewHolderSingleLine;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.SinglePictureViewHolderSingleLine;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.UINavigatorViewHolderSingleLine;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MultiExpandView.GoodSort;
import com.hs.yjseller.view.MultiExpandView.UICombineSort;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.library.net.bean.model.MultiActionItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelAdapter extends BaseRecyclerViewAdapter {

    private Context context = null;
    private String pageName = null;
    private MenuSortChangeListener listener = null;
    /**
     * Holds MaterialInfo and MarketProduct objects; entries of any other class get view type 0 and
     * nothing is bound to them. getInfoList returns this same list object.
     */
    private List<Object> infoList = null;
    private UICombineSort uiCombineSort = null;
    /**
     * The notice item bound into type-101 rows; topItem, below, goes to type-7 rows instead.
     */
    private MultiActionItem multiActionItem = null;
    private MultiActionItem topItem = null;
    private List<String> categoryIds = null;
    private GoodSort curSort = null;
    /**
     * Display style passed to every product row; the menu row's style change replaces it.
     */
    private String exhibit = "list";
    //横向滚动位置缓存容器
    private Map<MaterialInfo, ViewPositionRecord> cacheDxMap = new HashMap<>();


    public ChannelAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setInfoList(List<Object> infoList) {
        this.infoList = infoList;
    }

    public List<Object> getInfoList(){
        return infoList;
    }
    public void setMenuSortChangeListener(MenuSortChangeListener listener) {
        this.listener = listener;
    }

    public void setTopInfo(MultiActionItem info) {
        topItem = info;
    }

    /**
     * Makes the first tab the current sort when the sort list is non-empty; a null or empty list
     * leaves curSort as it was.
     */
    public void setTabInfos(UICombineSort uiCombineSort) {
        this.uiCombineSort = uiCombineSort;
        if (uiCombineSort != null && uiCombineSort.getSortList() != null && uiCombineSort.getSortList().size() > 0) {
            curSort = uiCombineSort.getSortList().get(0);

        }
    }


    public void setNotice(MultiActionItem multiActionItem) {
        this.multiActionItem = multiActionItem;
    }
    public MultiActionItem getNotice() {
        return multiActionItem;
    }
    /**
     * Each holder gets one listener for its whole life. Holders are recycled across entries, so
     * the callbacks key the map by the MaterialInfo they are given, not by the entry bound first.
     */
    private void cacheRecyclerViewDx(final GoodsScrollViewHolderSingleLine goodsScrollViewHolderSingleLine) {
        //未设置监听时才创建，避免重复new对象
        if(goodsScrollViewHolderSingleLine.getViewScrollListener() == null) {
            goodsScrollViewHolderSingleLine.setOnViewScrollListener(new GoodsScrollViewHolderSingleLine.OnViewScrollPositionListener() {
                @Override
                public void onViewScroll(int dx, int firstPosi, MaterialInfo materialInfo) {
                    // Get-or-create then put, where the put stores a newly created record.
                    // Example: an entry's first scroll to dx 40 with item 2 first visible stores a
                    // record {dx 40, position 2} under that entry.
                    ViewPositionRecord viewPositionRecord = cacheDxMap.get(materialInfo);
                    if(viewPositionRecord == null) {
                        viewPositionRecord = new ViewPositionRecord();
                    }
                    viewPositionRecord.setFirstCompleteVisbleViewDx(dx);
                    viewPositionRecord.setFirstCompleteVisblefPosition(firstPosi);
                    cacheDxMap.put(materialInfo,viewPositionRecord);
                }

                @Override
                public void onCacheHeight(int height, MaterialInfo materialInfo) {
                    ViewPositionRecord viewPositionRecord = cacheDxMap.get(materialInfo);
                    if(viewPositionRecord == null) {
                        viewPositionRecord = new ViewPositionRecord();
                    }
                    viewPositionRecord.setRecyclerViewHeight(height);
                    cacheDxMap.put(materialInfo,viewPositionRecord);
                }
            });
        }
    }
    /**
     * After this, type-15 rows bind with a null record until they report again.
     */
    public void clearLocalMapCache(){
        if(cacheDxMap != null){
            cacheDxMap.clear();
        }
    }
    /**
     * A null key is not looked up; the method returns null for it.
     */
    private ViewPositionRecord getCacheDx(MaterialInfo materialInfo) {
        if(materialInfo != null) {
            return cacheDxMap.get(materialInfo);
        }
        return null;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 0://单张图片
                view = LayoutInflater.from(context).inflate(R.layout.uicomponent_single_picture_view, parent, false);
                holder = new SinglePictureViewHolderSingleLine(view, context);
                break;
            case 3://多张图片
                view = LayoutInflater.from(context).inflate(R.layout.uicomponent_singleline_multi_picture_view, parent, false);
                holder = new MultiPictureViewHolderSingleLine(view, context);
                break;
            case 4: //多个商品
                view = LayoutInflater.from(context).inflate(R.layout.uicomponent_multi_goods_view, parent, false);
                holder = new MultiGoodsViewHolderSingleLine(view, context);
                break;
            case 5://路由导航
                view = LayoutInflater.from(context).inflate(R.layout.uicomponent_uinavigator_view, parent, false);
                holder = new UINavigatorViewHolderSingleLine(view, context);
                break;
            case 6:  //排序和导航
                view = LayoutInflater.from(context).inflate(R.layout.uicomponent_menu_view, parent, false);
                holder = new MenuViewHolder(view, context);
                break;
            case 7: //公告滚动条
                view = LayoutInflater.from(context).inflate(R.layout.uicomponent_notice_scroll_view, parent, false);
                holder = new AutoBroadcastViewHolderSingleLine(view, context);
                break;
            case 15: //横向滚动
                view = LayoutInflater.from(context).inflate(R.layout.uicomponent_goods_scroll_view, parent, false);
                holder = new GoodsScrollViewHolderSingleLine(view, context);
                break;
            case 13:   //移动广告条
                view = LayoutInflater.from(context).inflate(R.layout.uicomponent_banner_view, parent, false);
                holder = new BannerViewHolderSingleLine(view, context);
                break;
            case 100: //商品列表
                view = LayoutInflater.from(context).inflate(R.layout.uicomponent_multi_style_goods_view, parent, false);
                holder = new MultiStyleGoodsViewHolderSingleLine(view, context);
                break;
            case 101:
                view = LayoutInflater.from(context).inflate(R.layout.uicomponent_notice_view, parent, false);
                holder = new NoticeViewHolderSingleLine(view, context);
                break;
        }
        if (holder != null) {
            ((BaseRecyclerViewHolder) holder).pageName =pageName;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The entry's runtime class picks the branch, matching getItemViewType, and each cast
        // assumes onCreateViewHolder made the holder for that same type.
        Object object = infoList.get(position);
        if (object instanceof MaterialInfo) {
            MaterialInfo materialInfo = (MaterialInfo) object;
            switch (materialInfo.getMaterialType()) {
                case 0://单张图片
                    ((SinglePictureViewHolderSingleLine) holder).setPicture(materialInfo);
                    break;
                case 3://多张图片
                    ((MultiPictureViewHolderSingleLine) holder).setGroupView(materialInfo);
                    break;
                case 4: //多个商品
                    // True when the next entry is also multi-goods. getItemViewType returns 0 past
                    // the end, so the last entry gets false. Example: entries 3 and 4 both type 4,
                    // entry 5 another type, gives true for 3 and false for 4.
                    boolean internalPadding = getItemViewType(position + 1) == 4;
                    ((MultiGoodsViewHolderSingleLine) holder).setSingleInternalPadding(internalPadding).setGoodsList(materialInfo);
                    break;
                case 5://路由导航
                    ((UINavigatorViewHolderSingleLine) holder).setUiNavigatorView(materialInfo);
                    break;
                case 6:  //排序和导航
                    ((MenuViewHolder) holder).setMenuInfos(materialInfo)
                            .setTabInfos(uiCombineSort).setOnStyleChangeListener(new MenuViewHolder.OnSortChangeListener() {
                        @Override
                        public void onSortChange(MaterialInfo materialInfo, GoodSort sort) {
                            if (materialInfo != null) {
                                categoryIds = materialInfo.getExtInfo();
                                IStatistics.getInstance(context).pageStatisticWithCategory(pageName, "category", "tap", categoryIds);
                            }
                            if (sort != null){
                                curSort = sort;
                                IStatistics.getInstance(context).pageStatistic(pageName, "sort", "tap");
                            }

                            if (listener != null) {
                                listener.onChanged(categoryIds, curSort);
                            }
                        }

                        @Override
                        public void onStyleChange(String exhibitType){
                            // An empty style is ignored; otherwise the whole list is rebound so
                            // every product row redraws in the new style.
                            if (!Util.isEmpty(exhibitType)){
                                exhibit = exhibitType;
                                notifyDataSetChanged();
                            }
                        }

                    });
                    break;
                case 7: //公告滚动条
                    ((AutoBroadcastViewHolderSingleLine) holder).setNoticeScrollView(topItem);
                    break;
                case 15: //横向滚动
                    // The listener is attached first. The entry's cached record, which is null if
                    // the entry never scrolled or the cache was cleared, is set before the goods
                    // list.
                    cacheRecyclerViewDx((GoodsScrollViewHolderSingleLine) holder);
                    ((GoodsScrollViewHolderSingleLine) holder).setCachePotion(cacheDxMap.get(materialInfo)).setGoodsList(materialInfo);
                    break;
                case 13:   //移动广告条
                    ((BannerViewHolderSingleLine) holder).setBanner(materialInfo);
                    break;
                case 101:
                    ((NoticeViewHolderSingleLine) holder).setNotice(multiActionItem);
                    break;

            }

        }else if(object instanceof MarketProduct){
            ((MultiStyleGoodsViewHolderSingleLine) holder).setGoodsInfo((MarketProduct) object, exhibit, curSort, position);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return infoList == null ? 0 : infoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The default 0 covers positions out of range and entries of neither class, so the
        // position + 1 look-ahead in onBindViewHolder never indexes past the list.
        int type = 0;
        if (position >= 0 && position < getItemCount()) {
            Object object = infoList.get(position);
            if (object instanceof MaterialInfo) {
                type = ((MaterialInfo) object).getMaterialType();
            }else if(object instanceof MarketProduct){
                type = 100;
            }
        }
        return type;
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        // Only the type-6 menu row is pinned.
        return viewType == 6;
    }

    /**
     * Returns the first pinned index, or 0 when there is none, so a result of 0 can mean either
     * case.
     */
    public int getPinnedPosition() {
        int pos = 0;
        for (int i = 0 ;i < getItemCount(); i++ ){
            if (isPinnedItem(getItemViewType(i))){
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Receives the category ids and sort after each category or sort tap; either may be null if it
     * was never set.
     */
    public interface MenuSortChangeListener {
        void onChanged(List<String> categoryIds, GoodSort sort);
    }


}

/*
 * Feeds a RecyclerView from one mixed list, in which MaterialInfo entries become component rows
 * chosen by their material type and MarketProduct entries become goods rows. getItemViewType turns
 * each entry into a view type, onCreateViewHolder inflates the layout and holder for that type,
 * and onBindViewHolder casts the holder back and hands it the entry, so the three must agree on
 * every type. Horizontally scrolling rows report their scroll offset, first visible position and
 * height into a map shared by the whole adapter, and each later bind of the same item reads its
 * record back. The page name is read when a holder is created, while the tab sort and top notice
 * are read at bind time, so their setters must run before those steps.
 */
package com.hs.yjseller.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.ViewPositionRecord;
import com.hs.yjseller.home.adapter.HViewHolder.DefaultEmpViewHolder;
import com.hs.yjseller.home.adapter.HViewHolder.FightGoodsViewHolder;
import com.hs.yjseller.home.adapter.HViewHolder.FightScrollViewHolder;
import com.hs.yjseller.home.adapter.HViewHolder.HMultiPictureViewHolder;
import com.hs.yjseller.home.adapter.HViewHolder.WebViewHolder;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.AutoBroadcastViewHolderSingleLine;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BannerViewHolderSingleLine;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.BaseRecyclerViewHolder;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.MultiGoodsViewHolderSingleLine;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.MultiStyleGoodsViewHolderSingleLine;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.NoticeViewHolderSingleLine;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.SinglePictureViewHolderSingleLine;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.UINavigatorViewHolderSingleLine;
import com.hs.yjseller.view.MultiExpandView.GoodSort;
import com.hs.yjseller.view.MultiExpandView.UICombineSort;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.library.net.bean.model.MultiActionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Positions map straight onto infoList with no header or footer offset, so position i always binds
 * infoList.get(i).
 */
public class BuyerAdapter extends BaseRecyclerViewAdapter{

  /**
   * These values equal the codes from MaterialInfo.getMaterialType, because getItemViewType passes
   * that code through unchanged for most rows.
   */
  private static final int VIEW_TYPE_SINGLE_PIC = 0;
  private static final int VIEW_TYPE_MULTI_PIC_NEW = 3;
  private static final int VIEW_TYPE_MULTI_GOODS = 4;
  private static final int VIEW_TYPE_UI_NAVIGATOR = 5;

  private static final int VIEW_TYPE_NOTICE_SCROLL = 7;
  private static final int VIEW_TYPE_NOTICE = 11;
  private static final int VIEW_TYPE_BANNER = 13;

  /**
   * getItemViewType assigns this type to every MarketProduct entry.
   */
  private static final int VIEW_TYPE_MULTI_GOODS_NEW = 100;
  private static final int VIEW_TYPE_WEBVIEW = 1001;

  private static final int VIEW_TYPE_FIGHT_GOODS = 18;
  /**
   * Derived type for goods rows with a fractional column count; onBindViewHolder checks it against
   * the holder's view type, not the material type.
   */
  private static final int VIEW_TYPE_FIGHT_SCROLL = 102;
  private Context context = null;
  /**
   * Holds MaterialInfo and MarketProduct entries; any other object gets view type 0 and is left
   * unbound.
   */
  private List<Object> infoList = new ArrayList<>();
  private String pageName;
  private UICombineSort uiCombineSort = null;
  private MenuSortChangeListener listener;
  private MultiActionItem multiActionItem = null;
  private MultiActionItem topItem = null;
  private List<String> categoryIds = null;
  /**
   * First sort of the last tab set that had any sorts; it stays null until then and is passed to
   * goods rows as they bind.
   */
  private GoodSort curSort = null;
  /**
   * Display mode passed to every goods row at bind time; nothing in this class changes it.
   */
  private String exhibit = "list";

//  缓存记忆recycleview停留位置
  private Map<MaterialInfo, ViewPositionRecord> cacheDxMap = new HashMap<>();
  public BuyerAdapter(Context context) {
    this.context = context;
  }
  /**
   * Stores the caller's list itself and sends no change notification, so the RecyclerView must be
   * notified after replacing or editing it. A null list gives zero items.
   */
  public void setInfoList(List<Object> infoList) {
    this.infoList = infoList;
  }
  public List<Object> getInfoList() {
    return infoList;
  }

  public void setPageName(String pageName) {
    this.pageName = pageName;
  }

  public void setMenuSortChangeListener(MenuSortChangeListener l) {
    this.listener = l;
  }

  public void setTopInfo(MultiActionItem multiActionItem) {
    this.topItem = multiActionItem;
  }

  /**
   * A null or empty sort list leaves curSort at its previous value instead of clearing it.
   */
  public void setTabInfos(UICombineSort tabInfos) {
    this.uiCombineSort = tabInfos;
    if(uiCombineSort != null && uiCombineSort.getSortList() != null && uiCombineSort.getSortList().size() > 0) {
      curSort = uiCombineSort.getSortList().get(0);
    }
  }

  public void setNotice(MultiActionItem notice) {
    this.multiActionItem = notice;
  }

  public MultiActionItem getNotice() {
    return this.multiActionItem;
  }
  /**
   * Drops all saved offsets and heights, so scrolling rows bound afterwards get a null record
   * until they report again.
   */
  public void clearLocalMapCache(){
    if(null!=cacheDxMap) cacheDxMap.clear();
  }
  /**
   * Every branch assigns a holder, and unknown types fall to an empty-view holder on the banner
   * layout. Example: material type 15 with a whole column of 3.0 keeps view type 15 and lands in
   * default.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder vh = null;
    View item = null;
    switch (viewType) {
      case VIEW_TYPE_MULTI_PIC_NEW:
        item =
                LayoutInflater.from(this.context)
                        .inflate(R.layout.uicomponent_sortable_view, parent, false);
        vh = new HMultiPictureViewHolder(item, context);
        break;
      case VIEW_TYPE_MULTI_GOODS:
        item =
                LayoutInflater.from(this.context)
                        .inflate(R.layout.uicomponent_multi_goods_view, parent, false);
        vh = new MultiGoodsViewHolderSingleLine(item, context);
        break;
      case VIEW_TYPE_UI_NAVIGATOR:
        item =
                LayoutInflater.from(this.context)
                        .inflate(R.layout.uicomponent_uinavigator_view, parent, false);
        vh = new UINavigatorViewHolderSingleLine(item, context);
        break;
      case VIEW_TYPE_BANNER:
        item =
                LayoutInflater.from(this.context)
                        .inflate(R.layout.uicomponent_banner_view, parent, false);
        vh = new BannerViewHolderSingleLine(item, context);
        break;
      case VIEW_TYPE_SINGLE_PIC:
        item =
                LayoutInflater.from(this.context)
                        .inflate(R.layout.uicomponent_single_picture_view, parent, false);
        vh = new SinglePictureViewHolderSingleLine(item, context);
        break;
      case VIEW_TYPE_NOTICE_SCROLL:
        item =
                LayoutInflater.from(this.context)
                        .inflate(R.layout.uicomponent_notice_scroll_view, parent, false);
        vh = new AutoBroadcastViewHolderSingleLine(item, context);
        break;
      case VIEW_TYPE_NOTICE:
        item =
                LayoutInflater.from(this.context)
                        .inflate(R.layout.uicomponent_notice_view, parent, false);
        vh = new NoticeViewHolderSingleLine(item, context);
        break;

      case VIEW_TYPE_MULTI_GOODS_NEW:
        item =
                LayoutInflater.from(this.context)
                        .inflate(R.layout.uicomponent_multi_style_goods_view, parent, false);
        vh = new MultiStyleGoodsViewHolderSingleLine(item, context);
        break;

      case VIEW_TYPE_WEBVIEW:
        item =
                LayoutInflater.from(this.context)
                        .inflate(R.layout.uicomponent_web_view, parent, false);
        vh = new WebViewHolder(item, context);
        break;
      case VIEW_TYPE_FIGHT_GOODS:
      // Type 25 shares the goods layout and holder with type 18; the two differ only in the
      // padding flag set at bind time.
      case 25:
        item =
                LayoutInflater.from(this.context)
                        .inflate(R.layout.uicomponent_fight_goods_view, parent, false);
        vh = new FightGoodsViewHolder(item, context);
        break;
      case VIEW_TYPE_FIGHT_SCROLL:
        item =
                LayoutInflater.from(this.context)
                        .inflate(R.layout.uicomponent_fightscroll_goods_view, parent, false);
        vh = new FightScrollViewHolder(item, context);
        break;
      default:
        item =
                LayoutInflater.from(this.context)
                        .inflate(R.layout.uicomponent_banner_view, parent, false);
        vh = new DefaultEmpViewHolder(item, context);
        break;
    }
    // pageName is copied in only here, so calling setPageName after holders exist does not reach
    // them. The cast requires every holder built above to extend BaseRecyclerViewHolder.
    if(vh != null) {
      ((BaseRecyclerViewHolder) vh).pageName = pageName;
    }
    return vh;
  }

  /**
   * Uses the holder's view type to detect scrolling rows and the raw material type for the rest.
   * These agree because getItemViewType only rewrites types 15, 18 and 25, and only to 102.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The position must be below getItemCount; unlike getItemViewType, this method does no range
    // check.
    Object infoObj = infoList.get(position);
    if(infoObj instanceof MaterialInfo) {
      MaterialInfo info = (MaterialInfo)infoObj;
      // The listener is attached first so that scrolling in this row keeps updating the shared
      // map. The stored record, null for a row that has never reported, is passed in before
      // setData.
      if (holder.getItemViewType() == VIEW_TYPE_FIGHT_SCROLL) {
        cacheRecyclerViewDx((FightScrollViewHolder) holder);
        ViewPositionRecord viewPositionRecord = cacheDxMap.get(info);
        ((FightScrollViewHolder)holder).setCachePotion(viewPositionRecord).setData(info);
      } else {
        // Each case casts to the holder that onCreateViewHolder builds for the same type. Adding
        // a type means changing getItemViewType, onCreateViewHolder and this switch together.
        switch (info.getMaterialType()) {
          case VIEW_TYPE_SINGLE_PIC:
            ((SinglePictureViewHolderSingleLine) holder).setPicture(info);
            break;
          // The padding flag is true only when the next row is also multi-goods. For the last row,
          // getItemViewType(position + 1) is out of range and returns 0, so false is passed.
          case VIEW_TYPE_MULTI_GOODS:
            ((MultiGoodsViewHolderSingleLine) holder).setSingleInternalPadding(getItemViewType(position + 1) == VIEW_TYPE_MULTI_GOODS).setGoodsList(info);
            break;
          case VIEW_TYPE_MULTI_PIC_NEW:
            ((HMultiPictureViewHolder) holder).setDataInfo(info);
            break;
          case VIEW_TYPE_UI_NAVIGATOR:
            ((UINavigatorViewHolderSingleLine) holder).setUiNavigatorView(info);
            break;
          // This row shows topItem from setTopInfo rather than its own MaterialInfo, so every row
          // of this type shows the same top notice.
          case VIEW_TYPE_NOTICE_SCROLL:
            ((AutoBroadcastViewHolderSingleLine) holder).setNoticeScrollView(topItem);
            break;
          // Copies five display fields into a fresh MultiActionItem, because the notice holder
          // takes that type rather than a MaterialInfo.
          case VIEW_TYPE_NOTICE:
            if (info != null) {
              MultiActionItem multiActionItem = new MultiActionItem();
              multiActionItem.setTitle(info.getTitle());
              multiActionItem.setIconUrl(info.getIconUrl());
              multiActionItem.setBgColor(info.getBgColor());
              multiActionItem.setFontColor(info.getFontColor());
              multiActionItem.setActionItems(info.getActionItems());
              ((NoticeViewHolderSingleLine) holder).setNotice(multiActionItem);
            }
            break;
          case VIEW_TYPE_BANNER:
            ((BannerViewHolderSingleLine) holder).setBanner(info);
            break;
          case VIEW_TYPE_WEBVIEW:
            ((WebViewHolder) holder).setInfo(info);
            break;
          // Type 25 never gets the flag, because it needs this row to be type 18 and the next
          // row's view type to be 18 too. Example: for three adjacent type-18 rows with whole
          // columns, the first two get true and the third gets false.
          case 25:
          case VIEW_TYPE_FIGHT_GOODS:
            ((FightGoodsViewHolder) holder).setSingleInternalPadding(info.getMaterialType() == VIEW_TYPE_FIGHT_GOODS && getItemViewType(position + 1) == VIEW_TYPE_FIGHT_GOODS).setDataInfo(info);
            break;
          // Reached by types without a layout of their own, which onCreateViewHolder gave a
          // DefaultEmpViewHolder.
          default:
            ((DefaultEmpViewHolder) holder).setEmptyView();
            break;
        }
      }
    } else if(infoObj instanceof MarketProduct) {
      ((MultiStyleGoodsViewHolderSingleLine) holder).setGoodsInfo((MarketProduct)infoObj, exhibit, curSort, position);
    }
  }
  /**
   * Attaches the listener at most once per holder, since a recycled holder keeps its listener. The
   * listener writes under whichever MaterialInfo the holder reports, not the item bound at attach
   * time.
   */
  private void cacheRecyclerViewDx(FightScrollViewHolder holder) {
    if (holder.getViewScrollListener() == null) {
      holder.setOnViewScrollListener(new FightScrollViewHolder.OnViewScrollPositionListener() {
        @Override
        public void onViewScroll(int firstCompleteVisbleViewDx, int firstCompleteVisblefPosition, MaterialInfo info) {
          // The record is created on the first report and updated in place afterwards, so offsets
          // and height from both callbacks build up in one record per item.
          ViewPositionRecord viewPositionRecord = cacheDxMap.get(info);
          if (viewPositionRecord == null) {
            viewPositionRecord = new ViewPositionRecord();
          }
          viewPositionRecord.setFirstCompleteVisbleViewDx(firstCompleteVisbleViewDx);
          viewPositionRecord.setFirstCompleteVisblefPosition(firstCompleteVisblefPosition);
          cacheDxMap.put(info, viewPositionRecord);
        }

        @Override
        public void onCacheHeight(int recyclerViewHeight, MaterialInfo info) {
          // Updating only the height keeps any offset and position already stored for this item.
          ViewPositionRecord viewPositionRecord = cacheDxMap.get(info);
          if (viewPositionRecord == null) {
            viewPositionRecord = new ViewPositionRecord();
          }
          viewPositionRecord.setRecyclerViewHeight(recyclerViewHeight);
          cacheDxMap.put(info, viewPositionRecord);
        }
      });
    }
  }
  /**
   * Returns null both for a null info and for an item that has never reported.
   */
  private ViewPositionRecord getCacheDx(MaterialInfo info) {
    return info != null ? cacheDxMap.get(info) : null;
  }
  /**
   * Out-of-range positions and unrecognised objects yield 0, which the next-row padding checks in
   * onBindViewHolder rely on. Example: type 18 with column 2.5 gives (int)2.5 = 2, which differs
   * from 2.5, so the row becomes 102; column 2.0 stays 18.
   */
  @Override
  public int getItemViewType(int position) {
    int itemType = 0;
    if(position >= 0 && position < getItemCount()) {
      Object infoObj = infoList.get(position);
      if(infoObj instanceof MaterialInfo) {
        itemType = ((MaterialInfo)infoObj).getMaterialType();
        // fractional column counts are shown as a horizontally scrolling list
        if((itemType == 25
                || itemType == VIEW_TYPE_FIGHT_GOODS
                || itemType == 15)
                && (int)((MaterialInfo) infoObj).getColumn()
                != ((MaterialInfo) infoObj).getColumn())
          itemType = VIEW_TYPE_FIGHT_SCROLL;
      } else if(infoObj instanceof MarketProduct) {
        itemType = VIEW_TYPE_MULTI_GOODS_NEW;
      }
    }
    return itemType;
  }

  /**
   * True only for the value 6. getPinnedPosition passes view types here, so there it matches rows
   * whose view type is 6.
   */
  @Override
  public boolean isPinnedItem(int pos) {
    return pos == 6;
  }

  /**
   * Scans every row on each call and returns the first one whose view type is 6. If none exists it
   * returns 0, which can't be told apart from a pinned row at index 0.
   */
  public int getPinnedPosition() {
    int index = 0;
    for(int i = 0; i < getItemCount(); i++) {
      if(isPinnedItem(getItemViewType(i))) {
        index = i;
        break;
      }
    }
    return index;
  }

  @Override
  public int getItemCount() {
    return infoList == null ? 0 : infoList.size();
  }

  /**
   * Carries the chosen category ids and sort to the listener registered through
   * setMenuSortChangeListener.
   */
  public interface MenuSortChangeListener {
    void onChanged(List<String> categoryIds, GoodSort curSort);
  }
}

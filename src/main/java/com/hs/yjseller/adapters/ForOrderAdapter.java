/*
 * Drives a RecyclerView that mixes PromotionInfo sections and PromotionProduct goods rows drawn
 * from one untyped list. getItemViewType maps each entry to a view type: the info's own type, or
 * 100 for products. onCreateViewHolder inflates the matching layout, and onBindViewHolder binds
 * the entry and forwards holder events to the listeners set from outside. Binding also records the
 * banner holder and the sort tab view so that callers can reach them, and getPinnedPosition
 * locates the sort tab row.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.PromotionInfo;
import com.hs.yjseller.entities.PromotionProduct;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BannerViewHolderSingleLine;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.ForOrderMenuViewHolder;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.ForOrderSortTabViewHolder;
import com.hs.yjseller.shopmamager.shopcar.fororderviewholder.GirdGoodsViewHolderSingleLine;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;
import com.hs.yjseller.view.UIComponent.ForOrderSortTabView;

import java.util.ArrayList;
import java.util.List;

public class ForOrderAdapter extends BaseRecyclerViewAdapter{
	private Context context;
	
	/**
	 * Holds both PromotionInfo and PromotionProduct objects. setInfoList keeps the caller's list
	 * object itself rather than a copy.
	 */
	private List<Object> infoList = new ArrayList<>();
	
	/**
	 * Set each time a sort tab row is bound, so it refers to the most recently bound one; it is
	 * null before any such binding.
	 */
	private ForOrderSortTabView currForOrderSortTabView;
	
	private BannerViewHolderSingleLine bannerViewHolder;
	
	private MenuViewTabChangListener menuViewTabChangeLister;
	
	private SortViewTabChangeListener sortViewChangeListener;
	
	private AddorRemoveCartListener addorRemoveCartLister;
	
	private String scene;
	
	public ForOrderAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int viewType) {
		// An unknown view type leaves this null, so every PromotionInfo type in the list must be
		// one of the four cases handled here.
		RecyclerView.ViewHolder viewHolder = null;
		switch (viewType) {
		// banner
		case 13:
			View bannerView = LayoutInflater.from(context).inflate(R.layout.uicomponent_banner_view, viewGroup,
					false);
			viewHolder = new BannerViewHolderSingleLine(bannerView, context);
			break;
			
		// menu
		case 6:
			View foroderMenuView = LayoutInflater.from(context).inflate(R.layout.uicomponent_fororder_menu_view, viewGroup,
					false);
			viewHolder = new ForOrderMenuViewHolder(foroderMenuView,context);
			break;
		// sort tab
		case 17:
			View foroderSortTabView = LayoutInflater.from(context).inflate(R.layout.uicomponent_fororder_sorttab_view, viewGroup,
					false);
			viewHolder = new ForOrderSortTabViewHolder(foroderSortTabView,context);
			break;
		// goods
		case 100:
			View girdStyleGoodsView = LayoutInflater.from(context).inflate(R.layout.uicomponent_grid_style_goods_view, viewGroup,
					false);
			viewHolder = new GirdGoodsViewHolderSingleLine(girdStyleGoodsView,context);
			break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		// Each cast below relies on getItemViewType having chosen the holder type from this same
		// entry, so a PromotionInfo of type 13 always arrives with a BannerViewHolderSingleLine.
		Object result = infoList.get(i);
		if(result instanceof PromotionInfo){
			PromotionInfo info = (PromotionInfo) result;
			switch (info.getType()) {
			case 13:
				((BannerViewHolderSingleLine)viewHolder).setBanner(info);
				// Kept so that the caller can reach the banner through getBannerViewHolder after
				// binding.
				bannerViewHolder = (BannerViewHolderSingleLine) viewHolder;
				break;
			case 6:
				((ForOrderMenuViewHolder)viewHolder).setMenuInfos(info).setOnTabChangeListener(new ForOrderMenuViewHolder.OnTabchangeListener() {
					
					@Override
					public void onMenuViewTabChange(int pos) {
						if(menuViewTabChangeLister != null){
							menuViewTabChangeLister.onMenuViewTabChanged(pos);
						}
					}
				});
				break;
			case 17:
				ForOrderSortTabViewHolder forOrderSortTabViewHolder = (ForOrderSortTabViewHolder) viewHolder;
				forOrderSortTabViewHolder.setMenuInfos(info).setOnTabChangeListener(new ForOrderSortTabViewHolder.OnTabchangeListener() {
					
					@Override
					public void onTabChange(int pos) {
						if(sortViewChangeListener != null){
							sortViewChangeListener.onSortViewTabChanged(pos);
						}
					}

					@Override
					public void onScrollXChange(int offsetX) {
						if(sortViewChangeListener != null){
							sortViewChangeListener.onSortViewScrollXChanged(offsetX);
						}
					}

					@Override
					public void onPullToMoreClick() {
						if(sortViewChangeListener != null){
							sortViewChangeListener.onSortViewPullToMoreClick();
						}
					}
				});
				currForOrderSortTabView = forOrderSortTabViewHolder.getForOrderSortTabView();
				break;
			}
		}else if(result instanceof PromotionProduct){
			PromotionProduct promotionProduct = (PromotionProduct) result;
			((GirdGoodsViewHolderSingleLine)viewHolder).setGoodsInfo(promotionProduct, scene, i)
			.setOnButtonClickLister(new GirdGoodsViewHolderSingleLine.OnButtonClickListener() {
				
				@Override
				public void onPluslistener(int pos) {
					// addorRemoveCartLister is called without a null check, so
					// setAddorRemoveCartListener must be called before any plus or minus button is
					// pressed.
					addorRemoveCartLister.addCart(pos);
				}
				
				@Override
				public void onMinsListener(int pos) {
					addorRemoveCartLister.removeCart(pos);
				}
			});
		}
	}

	@Override
	public int getItemViewType(int i) {
		int result = 0;
		// Out-of-range positions and entries of any other class give type 0.
		if(i>=0 && i< getItemCount()){
			Object type = infoList.get(i);
			if(type instanceof PromotionInfo){
				result = ((PromotionInfo)type).getType();
			}else if(type instanceof PromotionProduct){
				result = 100;
			}
		}
		return result;
	}
	
	@Override
	public boolean isPinnedItem(int viewType) {
		return false;
	}

	@Override
	public int getItemCount() {
		// infoList is null only if setInfoList was given null, and the count is then 0.
		return infoList == null ? 0 : infoList.size();
	}
	
	public void setInfoList(List<Object> list) {
		infoList = list;
	}
	
	/**
	 * Returns the index of the first row of type 17, the sort tab. It also returns 0 when there is
	 * none, so a list with the tab at index 0 and a list without a tab give the same answer.
	 */
	public int getPinnedPosition(){
		int pinnedPosition = 0;
		for (int i = 0; i < getItemCount(); i++) {
			if (getItemViewType(i) == 17) {
				pinnedPosition = i;
				break;
			}
		}
		return pinnedPosition;
	}
	
	public void setSortTabChangeListener(SortViewTabChangeListener lister){
		this.sortViewChangeListener = lister;
	}
	
	public void setAddorRemoveCartListener(AddorRemoveCartListener lister){
		this.addorRemoveCartLister = lister;
	}
	
	public void setMenuViewTabChangeListener(MenuViewTabChangListener lister){
		this.menuViewTabChangeLister = lister;
	}
	
	public ForOrderSortTabView getCurrForOrderSortTabView() {
		return currForOrderSortTabView;
	}
	
	public BannerViewHolderSingleLine getBannerViewHolder() {
		return bannerViewHolder;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}
	
	public interface MenuViewTabChangListener{
		void onMenuViewTabChanged(int pos);
	}
	
	public interface SortViewTabChangeListener{
		void onSortViewTabChanged(int pos);
		
		void onSortViewScrollXChanged(int offsetX);
		
		void onSortViewPullToMoreClick();
	}

	public interface AddorRemoveCartListener{
		void addCart(int pos);
		void removeCart(int pos);
	}
	
	
}

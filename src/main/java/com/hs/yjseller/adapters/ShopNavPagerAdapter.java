/*
 * Builds one pager page for each ShopDecorationTemplate in dataList, previewing a shop navigation
 * template. Each page shows the template image cropped from the top and a confirm or in-use
 * button. It also shows the shop's selected signboard template, a slideshow of signboard images
 * and a goods-list template image. The setters only take effect for pages built after they are
 * called, because page building reads imgWidth, contentImgHeight and shopDecorationInfo. Signboard
 * loading drives the rest: the loaded signboard bitmap's height sets the slideshow height and the
 * height left for the goods-list image, and one shared Timer scrolls the most recently loaded
 * multi-image slideshow.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomPagerAdapter;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.ShopDecorationInfo;
import com.hs.yjseller.entities.ShopDecorationTemplate;
import com.hs.yjseller.entities.ShopDecorationTemplateResponseObj;
import com.hs.yjseller.entities.ShopFacade;
import com.hs.yjseller.shopmamager.ShopDecorationV1_2Fragment;
import com.hs.yjseller.utils.BitmapCropBottomPreProcessor;
import com.hs.yjseller.utils.BitmapCropTopPreProcessor;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ImageUtils;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.CustomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 店铺导航模板适配器
 */
public class ShopNavPagerAdapter extends CustomPagerAdapter<ShopDecorationTemplate> {

	/**
	 * Button label while this page's template is the shop's current navigation template.
	 */
	private String usedTxt = "使用中";
	/**
	 * Button label for templates that can still be chosen; the newline splits it over two lines.
	 */
	private String noUsedTxt = "确认\n使用";
	/**
	 * Number of getItemPosition calls still to answer with POSITION_NONE after the last
	 * notifyDataSetChanged.
	 */
	private int mChildCount = 0;
	private Drawable usedDrawable;
	private Drawable noUsedDrawable;
	private ShopDecorationTemplateResponseObj shopDecorationTemplateResponseObj;
	private Shop shopDetail;
	/**
	 * Height given to each page's template image; loadOtherTemplate subtracts the signboard height
	 * from it.
	 */
	private int contentImgHeight;
	private ShopDecorationInfo shopDecorationInfo;
	/**
	 * Slideshow the timer advances; it is overwritten on every signboard load that yields more
	 * than one image, so only the latest such page auto-scrolls.
	 */
	private ViewPager slideShowViewPager;
	private int imgWidth;

	public ShopNavPagerAdapter(Fragment fragment) {
		super(fragment);
		usedDrawable = context.getResources().getDrawable(R.drawable.btn_shiyong);
		noUsedDrawable = context.getResources().getDrawable(R.drawable.btn_queren);
	}

	public void setShopDecorationInfo(ShopDecorationInfo shopDecorationInfo) {
		this.shopDecorationInfo = shopDecorationInfo;
	}
	public void setShopDecorationTemplateResponseObj(ShopDecorationTemplateResponseObj shopDecorationTemplateResponseObj){
		this.shopDecorationTemplateResponseObj = shopDecorationTemplateResponseObj;
	}
	public void setShopDetail(Shop shopDetail) {
		this.shopDetail = shopDetail;
	}
	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}
	public void setContentImgHeight(int contentImgHeight) {
		this.contentImgHeight = contentImgHeight;
	}
	
	private Timer timer;
	/**
	 * Cancels any running timer first, so at most one exists. The TimerTask runs on the timer's
	 * own thread, so the page change is posted to the UI thread, and nothing moves unless context
	 * is an Activity.
	 */
	private void startTimer() {
		endTimer();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (slideShowViewPager != null&& slideShowViewPager.getAdapter() != null) {
					int currIndex = slideShowViewPager.getCurrentItem();
					// Wraps from the last page back to the first: with 3 images the order is 0, 1,
					// 2, 0.
					if (currIndex >= slideShowViewPager.getAdapter().getCount()- 1) {
						currIndex = 0;
					} else {
						currIndex++;
					}
					if(context instanceof Activity){
						final int finalCurrIndex = currIndex;
						((Activity)context).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								slideShowViewPager.setCurrentItem(finalCurrIndex, true);
								
							}
						});
					}
				}else{
					// The task stops itself once there is no slideshow or adapter to drive.
					endTimer();
				}
				
			}
		}, 1000, 3000);
	}
	/**
	 * Clears the field so the next startTimer builds a fresh Timer; calling it with no timer
	 * running does nothing.
	 */
	public void endTimer() {
		if (timer != null){
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * View references for one page, stored as that page view's tag so reused views skip
	 * findViewById.
	 */
	class ViewHolder {
		Button changeBgBtn;
		TextView subTitleTxtView;
		CustomImageView templateImgView;
		ViewPager slideShowViewPager;
		CustomImageView shopSignsTemplateImgView;
		CustomImageView goodsListTemplateImgView;
		Button okBtn;
		View txtBtnLinLay;
		View contentReLay;
	}

	/**
	 * Releases the bitmaps of a page's three image views and destroys its slideshow adapter. Views
	 * without a ViewHolder tag are left alone.
	 */
	private void recyleChildView(View childView) {
		if (childView != null) {
			ViewHolder viewHolder = (ViewHolder) childView.getTag();
			if (viewHolder != null) {
				ImageUtils.recyleImageViewBitmap(viewHolder.templateImgView);
				ImageUtils.recyleImageViewBitmap(viewHolder.shopSignsTemplateImgView);
				ImageUtils.recyleImageViewBitmap(viewHolder.goodsListTemplateImgView);
				if(viewHolder.slideShowViewPager != null){
					SlideShowPagerAdapter adapter = (SlideShowPagerAdapter) viewHolder.slideShowViewPager.getAdapter();
					if(adapter != null){
						adapter.destroy();
					}
				}
			}
		}

	}

	/**
	 * Recycles every attached page before removing it, then empties viewMap and the view cache, so
	 * no page view can be reused afterwards.
	 */
	public void destroy() {
		if (container != null) {
			int count = container.getChildCount();
			for (int i = 0; i < count; i++) {
				View childView = container.getChildAt(i);
				if (childView != null) {
					recyleChildView(childView);
				}
			}
			container.removeAllViews();
		}
		viewMap.clear();
		mCachedItemViews.clear();
	}

	@Override
	public void notifyDataSetChanged() {
		// Records the page count so that many following getItemPosition calls return
		// POSITION_NONE. This forces the ViewPager to rebuild every existing page instead of
		// keeping stale ones. Example: with 4 templates, the first 4 calls return POSITION_NONE
		// and later calls fall back to the default.
		mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
        	mChildCount --;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
    
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Detached views go into mCachedItemViews, where instantiateItem picks them up through
		// getCachedView.
		View childView = (View) object;
		recyleChildView(childView);
		container.removeView(childView);
		mCachedItemViews.add(childView);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Reuses a cached page view when one exists and otherwise inflates a new one.
		View view = getCachedView();
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.adapter_pager_shop_nav_item, null);
			viewHolder.changeBgBtn = (Button)view.findViewById(R.id.changeBgBtn);
			viewHolder.subTitleTxtView = (TextView) view.findViewById(R.id.subTitleTxtView);
			viewHolder.templateImgView = (CustomImageView) view.findViewById(R.id.templateImgView);
			viewHolder.shopSignsTemplateImgView = (CustomImageView) view.findViewById(R.id.shopSignsTemplateImgView);
			viewHolder.goodsListTemplateImgView =  (CustomImageView) view.findViewById(R.id.goodsListTemplateImgView);
			viewHolder.slideShowViewPager = (ViewPager)view.findViewById(R.id.slideShowViewPager);
			// Each inflated page gets its own slideshow adapter once; reused views keep theirs.
			viewHolder.slideShowViewPager.setAdapter(new SlideShowPagerAdapter(context));
			viewHolder.okBtn = (Button) view.findViewById(R.id.okBtn); 
			viewHolder.txtBtnLinLay = view.findViewById(R.id.txtBtnLinLay);
			viewHolder.contentReLay =  view.findViewById(R.id.contentReLay);
			view.setTag(viewHolder);
			// Sizes are applied only when a view is inflated, so later changes to imgWidth or
			// contentImgHeight do not resize reused views.
			viewHolder.contentReLay.getLayoutParams().width = imgWidth;
			viewHolder.templateImgView.getLayoutParams().width = imgWidth;
			viewHolder.templateImgView.getLayoutParams().height = contentImgHeight;
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		// Releases any bitmaps still held from the template this view showed before.
		recyleChildView(view);
		
		ShopDecorationTemplate shopDecorationTemplate = dataList.get(position);
		// The top-crop preprocessor takes the image view's width and height as set above.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.preProcessor(new BitmapCropTopPreProcessor(
						viewHolder.templateImgView.getLayoutParams().width,
						viewHolder.templateImgView.getLayoutParams().height))
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.common_transparent)
				.showImageForEmptyUri(R.drawable.common_transparent)
				.build();
		ImageLoaderUtil.displayImage(context, shopDecorationTemplate.getImage_url(), viewHolder.templateImgView, displayImageOptions);
		switchOkBtnState(viewHolder.okBtn, shopDecorationTemplate);
		
		// Fills the signboard, slideshow and goods-list parts, which are the same for every
		// template page.
		loadShopSignsTemplate(viewHolder.slideShowViewPager,viewHolder.goodsListTemplateImgView,viewHolder.shopSignsTemplateImgView);
		
		// Views from the cache were removed in destroyItem, so they have no parent and are
		// attached again here.
		if(view.getParent() == null){
			container.addView(view);
		}
		return view;
	}
	
	
	/*加载店招模板*/
	private void loadShopSignsTemplate(final ViewPager slideShowViewPager,final ImageView goodsListTemplateImgView,final ImageView shopSignsTemplateImgView){
        // Bottom-crops the signboard to imgWidth and passes -1 as the height.
        DisplayImageOptions shopSignsTemplateOptions = new DisplayImageOptions.Builder()
                .preProcessor(new BitmapCropBottomPreProcessor(imgWidth, -1))
                .displayer(new FadeInBitmapDisplayer(200,true,true,false))
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.common_transparent)
                .showImageForEmptyUri(R.drawable.common_transparent)
                .build();
 		// Initializes the loader because the call below uses ImageLoader directly rather than
 		// ImageLoaderUtil.
 		if(!ImageLoader.getInstance().isInited()){
 			ImageLoaderUtil.init(context);
 		}
 		// Clears both images so a reused page does not keep its previous images while loading or
 		// when nothing matches.
 		goodsListTemplateImgView.setImageBitmap(null);
 		shopSignsTemplateImgView.setImageBitmap(null);
 		
 		final ImageView tmpGoodsListTemplateImgView = goodsListTemplateImgView; 
		// Picks the first selected facade, then the signboard template whose image_sn equals that
		// facade's template_id; if either is missing, nothing loads.
		if(shopDecorationTemplateResponseObj != null && shopDecorationTemplateResponseObj.getSignagelist() != null && shopDecorationInfo.getShop_facade() != null && shopDecorationInfo.getShop_facade().size() != 0){
			
			ShopFacade shopFacade = null;
			for(ShopFacade tmpShopFacade:shopDecorationInfo.getShop_facade()){
				if(tmpShopFacade.isSelected()){
					shopFacade = tmpShopFacade;
					break;
				}
			}
			if(shopFacade != null){
				ShopDecorationTemplate shopSignsTemplate = null;
				for(ShopDecorationTemplate tmpShopSignsTemplate:shopDecorationTemplateResponseObj.getSignagelist()){
					if(!Util.isEmpty(shopFacade.getTemplate_id()) && shopFacade.getTemplate_id().equals(tmpShopSignsTemplate.getImage_sn())){
						shopSignsTemplate = tmpShopSignsTemplate;
						break;
					}
				}
				if(shopSignsTemplate != null){
					final ShopFacade finalShopFacade = shopFacade;
					ImageLoader.getInstance().displayImage(shopSignsTemplate.getImage_url(), shopSignsTemplateImgView, shopSignsTemplateOptions, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							
							
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							if(loadedImage != null){
								// The slideshow is two-thirds as tall as the signboard bitmap: a
								// 300 px bitmap gives 200 px.
								int slideShowHeight = loadedImage.getHeight()*2/3;
								if(slideShowViewPager.getLayoutParams() != null){
									slideShowViewPager.getLayoutParams().height = slideShowHeight;
								}
								SlideShowPagerAdapter adapter = (SlideShowPagerAdapter) slideShowViewPager.getAdapter();
								adapter.setImgHeight(slideShowHeight);
								// Empties the slideshow and notifies before refilling, so images
								// from an earlier load are dropped.
								adapter.getDataList().clear();
								adapter.notifyDataSetChanged();
								
								// If the facade has img_shop images, the list holds only those.
								// Otherwise it holds the shop's default sign when one exists.
								List<String> imgShopList = new ArrayList<String>();

						 		if(finalShopFacade != null && finalShopFacade.getValue() != null && finalShopFacade.getValue().getImg_shop() != null && finalShopFacade.getValue().getImg_shop().size() != 0){
						 			
						 		}else {
						 			if(shopDetail != null && !Util.isEmpty(shopDetail.getDefault_shop_signs()) ){
						 				imgShopList.add(shopDetail.getDefault_shop_signs());
						 			}
						 		}
						 		if(finalShopFacade != null && finalShopFacade.getValue() != null && finalShopFacade.getValue().getImg_shop() != null){
						 			imgShopList.addAll(finalShopFacade.getValue().getImg_shop());
						 		}
						 		adapter.getDataList().addAll(imgShopList);
						 		adapter.notifyDataSetChanged();
						 		// Only a slideshow with more than one image is scrolled. With a
						 		// single image the shared timer is stopped, which also stops any
						 		// other page's slideshow.
						 		if(adapter.getCount()>1){
						 			ShopNavPagerAdapter.this.slideShowViewPager = slideShowViewPager;
						 			startTimer();
						 		}else{
						 			endTimer();
						 		}
						 		// Passes the signboard bitmap's full height so the goods-list
						 		// image fills the remaining height.
						 		loadOtherTemplate(loadedImage.getHeight(), tmpGoodsListTemplateImgView);
								
							}
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
							
						}
					});
				}
			}
		}
	}
	/*加载商品展示模板*/
	private void loadOtherTemplate(int templateHeight,ImageView goodsListTemplateImgView){
		
		// The goods-list image is cropped to contentImgHeight minus the signboard height, for
		// example 800 − 300 = 500. Its URL comes from the lists entry whose image_sn matches the
		// goods_list template_id.
		if(shopDecorationTemplateResponseObj != null && shopDecorationTemplateResponseObj.getLists() != null && shopDecorationInfo.getGoods_list() != null && !Util.isEmpty(shopDecorationInfo.getGoods_list().getTemplate_id())){
			int goodsTemplateImgHeight = contentImgHeight - templateHeight;
			String goodsTemplateImgUrl = "";
			for(ShopDecorationTemplate tmpShopTemplate:shopDecorationTemplateResponseObj.getLists()){
				if(shopDecorationInfo.getGoods_list().getTemplate_id().equals(tmpShopTemplate.getImage_sn())){
					goodsTemplateImgUrl = tmpShopTemplate.getImage_url();
					break;
				}
			}
			DisplayImageOptions goodsListTemplateOptions = new DisplayImageOptions.Builder()
                .preProcessor(new BitmapCropBottomPreProcessor(imgWidth, goodsTemplateImgHeight))
                .displayer(new FadeInBitmapDisplayer(200,true,true,false))
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.common_transparent)
                .showImageForEmptyUri(R.drawable.common_transparent)
                .build();
			ImageLoaderUtil.displayImage(context, goodsTemplateImgUrl, goodsListTemplateImgView, goodsListTemplateOptions);
		}
		
		
	}
	
	/**
	 * Resets the button to the selectable state first, because buttons are reused across pages.
	 * Clicking it asks the fragment to save this template's image_sn as the navigation template.
	 */
	private void switchOkBtnState(final Button okBtn, final ShopDecorationTemplate shopDecorationTemplate) {
		okBtn.setText(noUsedTxt);
		okBtn.setBackgroundDrawable(noUsedDrawable);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fragment instanceof ShopDecorationV1_2Fragment) {
					((ShopDecorationV1_2Fragment) fragment).requestSaveShopNavTemplate(shopDecorationTemplate.getImage_sn());
				}
			}
		});

		// When this template is the current navigation template, the in-use label is shown and the
		// click listener is removed.
		if (shopDecorationInfo != null && shopDecorationInfo.getShop_nav() != null
				&& !Util.isEmpty(shopDecorationTemplate.getImage_sn())
				&& shopDecorationTemplate.getImage_sn().equals(shopDecorationInfo.getShop_nav().getTemplate_id())) {
			okBtn.setText(usedTxt);
			okBtn.setBackgroundDrawable(usedDrawable);
			okBtn.setOnClickListener(null);
		}
	}
	

}

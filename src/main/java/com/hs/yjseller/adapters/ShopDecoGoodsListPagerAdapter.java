/*
 * Shows the goods-list decoration templates as swipeable pages, each holding the template image
 * and a confirm button; tapping confirm asks the hosting ShopDecorationV1_2Fragment to save that
 * template's image_sn. Page views are recycled: destroyItem frees a page's bitmap and puts the
 * view in mCachedItemViews, and instantiateItem takes one back through getCachedView before
 * inflating a new one. Call setImgWidth and setContentImgHeight before pages are first built,
 * because sizes are applied only when a view is inflated. notifyDataSetChanged and getItemPosition
 * work together so that a data change rebuilds pages and the buttons reflect the current
 * shopDecorationInfo.
 */
package com.hs.yjseller.adapters;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomPagerAdapter;
import com.hs.yjseller.entities.ShopDecorationInfo;
import com.hs.yjseller.entities.ShopDecorationTemplate;
import com.hs.yjseller.shopmamager.ShopDecorationV1_2Fragment;
import com.hs.yjseller.utils.BitmapCropBottomPreProcessor;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ImageUtils;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.CustomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ShopDecoGoodsListPagerAdapter extends CustomPagerAdapter<ShopDecorationTemplate> {

	private int imgWidth; // 图片宽度
	private ShopDecorationInfo shopDecorationInfo;
	private String usedTxt = "使用中";
	private String noUsedTxt = "确认\n使用";
	private Drawable usedDrawable, noUsedDrawable; // 使用中 的bg
	private int contentImgHeight;
	/**
	 * Number of getItemPosition calls that may still answer POSITION_NONE after a data change; it
	 * is reset in notifyDataSetChanged.
	 */
	private int mChildCount = 0;

	public ShopDecoGoodsListPagerAdapter(Fragment fragment) {
		super(fragment);
		usedDrawable = context.getResources().getDrawable(R.drawable.btn_shiyong);
		noUsedDrawable = context.getResources().getDrawable(R.drawable.btn_queren);
	}

	public void setShopDecorationInfo(ShopDecorationInfo shopDecorationInfo) {
		this.shopDecorationInfo = shopDecorationInfo;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public void setContentImgHeight(int contentImgHeight) {
		this.contentImgHeight = contentImgHeight;
	}

	class ViewHolder {

		CustomImageView templateImgView;
		Button changeBgBtn, okBtn; // subTitleTxtView:副标题
		TextView subTitleTxtView;
		View txtBtnLinLay, contentReLay;

	}

	/**
	 * Frees the template bitmap held by a page's ViewHolder; views without a holder tag are left
	 * alone.
	 */
	private void recyleChildView(View childView) {
		if (childView != null) {
			ViewHolder viewHolder = (ViewHolder) childView.getTag();
			if (viewHolder != null) {
				ImageUtils.recyleImageViewBitmap(viewHolder.templateImgView);
			}
		}
	}

	/**
	 * Tears down every page: frees each attached child's bitmap, removes the children, then
	 * empties both viewMap and the recycled-view cache so nothing keeps the old views.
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
		// Set before the base call so that, while the pager re-queries positions, up to getCount()
		// items answer POSITION_NONE; with 5 templates the first 5 queries force a rebuild and
		// later ones fall back to the default.
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		if (mChildCount > 0) {
			mChildCount--;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The bitmap is released before the view is cached, so a reused page never shows the
		// previous template's image.
		View childView = (View) object;
		recyleChildView(childView);
		container.removeView(childView);
		mCachedItemViews.add(childView);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = getCachedView();
		ViewHolder viewHolder;
		// Only freshly inflated views get their sizes set, so a recycled view keeps the imgWidth
		// and contentImgHeight that applied when it was first built.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.adapter_pager_shop_deco_goods_item, null);
			viewHolder.templateImgView = (CustomImageView) view.findViewById(R.id.templateImgView);
			viewHolder.changeBgBtn = (Button) view.findViewById(R.id.changeBgBtn);
			viewHolder.subTitleTxtView = (TextView) view.findViewById(R.id.subTitleTxtView);
			viewHolder.okBtn = (Button) view.findViewById(R.id.okBtn);
			viewHolder.txtBtnLinLay = view.findViewById(R.id.txtBtnLinLay);
			viewHolder.contentReLay = view.findViewById(R.id.txtBtnLinLay);
			view.setTag(viewHolder);
			viewHolder.contentReLay.getLayoutParams().width = imgWidth;
			viewHolder.templateImgView.getLayoutParams().width = imgWidth;
			viewHolder.templateImgView.getLayoutParams().height = contentImgHeight;
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final ShopDecorationTemplate shopDecorationTemplate = dataList.get(position);
		// The bottom-crop preprocessor fits the bitmap to the image view's layout size, and a
		// transparent drawable shows while loading or for an empty URL.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.preProcessor(new BitmapCropBottomPreProcessor(viewHolder.templateImgView.getLayoutParams().width, viewHolder.templateImgView.getLayoutParams().height)).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.common_transparent).showImageForEmptyUri(R.drawable.common_transparent).build();
		ImageLoaderUtil.displayImage(context, shopDecorationTemplate.getImage_url(), viewHolder.templateImgView, options);
		viewHolder.okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fragment instanceof ShopDecorationV1_2Fragment) {
					((ShopDecorationV1_2Fragment) fragment).requestSaveGoodsListTemplate(shopDecorationTemplate.getImage_sn());
				}
			}
		});
		// Sets the button text, background and final click listener for this template, replacing
		// the listener set just above.
		switchOkBtnState(viewHolder.okBtn, shopDecorationTemplate);
		// A cached view was removed from its parent in destroyItem, so it has no parent here; the
		// check keeps a view that is still attached from being added a second time.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	/**
	 * Starts from the "confirm" state and switches to "in use" only when the template's image_sn
	 * is non-empty and equals the template_id of the shop's current goods list. In that case the
	 * listener is cleared, so tapping the in-use template does nothing.
	 */
	private void switchOkBtnState(Button okBtn, final ShopDecorationTemplate shopDecorationTemplate) {
		okBtn.setText(noUsedTxt);
		okBtn.setBackgroundDrawable(noUsedDrawable);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fragment instanceof ShopDecorationV1_2Fragment) {
					((ShopDecorationV1_2Fragment) fragment).requestSaveGoodsListTemplate(shopDecorationTemplate.getImage_sn());
				}
			}
		});
		if (shopDecorationInfo != null && shopDecorationInfo.getGoods_list() != null) {

			if (!Util.isEmpty(shopDecorationTemplate.getImage_sn()) && shopDecorationTemplate.getImage_sn().equals(shopDecorationInfo.getGoods_list().getTemplate_id())) {
				okBtn.setText(usedTxt);
				okBtn.setBackgroundDrawable(usedDrawable);
				okBtn.setOnClickListener(null);
			}
		}
	}

}

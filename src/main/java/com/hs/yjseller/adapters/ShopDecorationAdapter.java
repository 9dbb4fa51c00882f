/*
 * Builds the recommended-goods list on the shop-decoration screen. Each row is a horizontal
 * LinearLayout made in code, with one cell per MarketProduct in the row's GoodStuffPage. Each cell
 * shows the image, a two-line name and the sale price. Pixel sizes are converted once in the
 * constructor. The image width is derived from the list's measured width on the first getView and
 * then kept, and the image height is 1.2 times that width. The cells of a row are rebuilt on every
 * bind.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.GoodStuffPage;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.utils.BitmapPreProcessor;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 好货推荐 店铺管理->店铺装修adapter
 * 
 */
public class ShopDecorationAdapter extends CustomBaseAdapter<GoodStuffPage> {
	/**
	 * Fixed dp values converted to pixels once, so getView and addProductView don't repeat the
	 * conversion.
	 */
	private int dp10px, space, productNameHeightPx, productNameTopMargin, productNameTxtColor, salePriceTopMargin;
	private float productNameTxtSize;
	private int imgWidth, imgHeight;
	private int dp100px;// 高固定为71dp(除产品图片部分)

	public ShopDecorationAdapter(Activity context) {
		super(context);
		dp100px = DensityUtil.dp2px(context, 71);
		dp10px = DensityUtil.dp2px(context, 10);
		space = DensityUtil.dp2px(context, 10);
		productNameHeightPx = DensityUtil.dp2px(context, 37);
		productNameTopMargin = DensityUtil.dp2px(context, 7);
		// The 14dp size is turned into sp because TextView.setTextSize takes sp by default.
		productNameTxtSize = DensityUtil.px2sp(context, DensityUtil.dp2px(context, 14));
		productNameTxtColor = context.getResources().getColor(R.color.grey7);
		salePriceTopMargin = DensityUtil.dp2px(context, 4);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new LinearLayout(context);
			LinearLayout orderListFilterLin = (LinearLayout) convertView;
			orderListFilterLin.setPadding(dp10px, 0, dp10px, dp10px);
			orderListFilterLin.setOrientation(LinearLayout.HORIZONTAL);
			orderListFilterLin.setWeightSum(2f);
		}
		GoodStuffPage data = dataList.get(position);
		LinearLayout goodStuffLinLayout = (LinearLayout) convertView;
		// Worked example at density 3 with a parent 1080px wide: (1080 - 30 - 30 - 30) / 2 = 495px
		// per image. The height is then 594px, and each cell is 594 + 213 (71dp) = 807px tall.
		if (imgWidth == 0)
			imgWidth = (parent.getMeasuredWidth() - goodStuffLinLayout.getPaddingLeft() - goodStuffLinLayout.getPaddingRight() - space) / 2;// ,根据屏幕大小动态计算浏览图相应宽度
		// If the parent is not measured yet, the formula goes negative and half the parent width
		// is used instead; once imgWidth is non-zero it is never recomputed.
		if (imgWidth <= 0)// 获取不到宽度
			imgWidth = parent.getMeasuredWidth() / 2;
		if (imgHeight == 0)// 第一次加载赋值
			imgHeight = (int) (imgWidth * 1.2);// 高=宽*1.2
		addProductView(goodStuffLinLayout, data, position);
		return convertView;
	}

	private void addProductView(LinearLayout goodStuffLinLayout, GoodStuffPage data, int position) {
		// A recycled convertView still holds the previous row's cells, so they are dropped before
		// new ones are added.
		goodStuffLinLayout.removeAllViews();
		RelativeLayout rootRelativeLayout;
		if (data.getMarketProductList() != null) {
			for (int i = 0; i < data.getMarketProductList().size(); i++) {
				MarketProduct mp = data.getMarketProductList().get(i);
				rootRelativeLayout = new RelativeLayout(context);
				rootRelativeLayout.setBackgroundColor(context.getResources().getColor(R.color.grey6));
				LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(imgWidth, imgHeight + dp100px);
				// Only cells after the first get the gap, so two cells plus one gap fill the
				// padded row width used above.
				if (i != 0)// 不是第一个
					rootLp.leftMargin = space;
				goodStuffLinLayout.addView(rootRelativeLayout, rootLp);

				// 创建产品主图
				ImageView productImgView = new ImageView(context);
				productImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 图片居中，并裁剪
				// Generated ids let the RelativeLayout rules below place the name and price
				// relative to the image.
				productImgView.setId(ViewUtils.generateViewId());
				productImgView.setBackgroundColor(context.getResources().getColor(R.color.whitesmoke));
				RelativeLayout.LayoutParams productImgLp = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
				rootRelativeLayout.addView(productImgView, productImgLp);
				// 主图加载属性设置
				DisplayImageOptions options = getBaseDisplayImageOptions().preProcessor(new BitmapPreProcessor(imgWidth, imgHeight)).resetViewBeforeLoading(true).showImageForEmptyUri(0).build();
				ImageLoaderUtil.displayImage(context, mp.getIndex_image(), productImgView, options);
				// 创建产品名称layout
				TextView productNameTxtView = new TextView(context);
				// This padding is in raw pixels, not dp.
				productNameTxtView.setPadding(10, 0, 10, 0);
				productNameTxtView.setId(ViewUtils.generateViewId());
				RelativeLayout.LayoutParams RelLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, productNameHeightPx);
				RelLp.addRule(RelativeLayout.ALIGN_LEFT, productImgView.getId());
				// The name sits under the image with its left edge aligned to it, and the price
				// below is chained under the name the same way.
				RelLp.addRule(RelativeLayout.BELOW, productImgView.getId());
				RelLp.topMargin = productNameTopMargin;
				rootRelativeLayout.addView(productNameTxtView, RelLp);
				productNameTxtView.setMaxLines(2);
				productNameTxtView.setEllipsize(TextUtils.TruncateAt.END);
				productNameTxtView.setTextColor(productNameTxtColor);
				productNameTxtView.setTextSize(productNameTxtSize);
				productNameTxtView.setText(mp.getTitle());
				// 创建产品价格layout
				TextView salePriceTxtView = new TextView(context);
				salePriceTxtView.setId(ViewUtils.generateViewId());
				salePriceTxtView.setPadding(10, 0, 10, 0);
				RelLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				RelLp.addRule(RelativeLayout.ALIGN_LEFT, productImgView.getId());
				RelLp.addRule(RelativeLayout.BELOW, productNameTxtView.getId());
				RelLp.topMargin = salePriceTopMargin;
				rootRelativeLayout.addView(salePriceTxtView, RelLp);
				salePriceTxtView.setTextColor(Color.BLACK);
				salePriceTxtView.setTextSize(productNameTxtSize);
				// The price is shown prefixed with the yuan sign.
				salePriceTxtView.setText("¥" + mp.getGoodsSalePrice());
			}
		}

	}

}

/*
 * Feeds a ViewPager with banner images, keeping one ImageView per position in viewMap and reusing
 * it whenever the page is instantiated again. Image size comes from the container's measured size
 * on first use. Tapping a banner logs a statistics event and then opens product detail, a shop
 * page, or a web preview depending on the banner's link type.
 */
package com.hs.yjseller.adapters;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hs.yjseller.base.CustomPagerAdapter;
import com.hs.yjseller.entities.SlideShowImage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.BusinessShopActivity;
import com.hs.yjseller.market.PreviewActivity;
import com.hs.yjseller.market.ProductDetailActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;

public class GoodStuffPagerAadapter extends CustomPagerAdapter<SlideShowImage> {

    /**
     * Page size in pixels; zero means not yet taken from the container, so an unmeasured container
     * is tried again on a later call.
     */
    private int imgWidth, imgHeight;


    public GoodStuffPagerAadapter(Fragment fragment) {
        super(fragment);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached; it stays in viewMap so instantiateItem can reuse it for the
        // same position.
        container.removeView(viewMap.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (imgWidth == 0)
            imgWidth = container.getMeasuredWidth();
        if (imgHeight == 0)
            imgHeight = container.getMeasuredHeight();
        View view = viewMap.get(position);
        if (view == null) {
            view = new ImageView(context);
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewMap.put(position, view);
        }
        ImageView imageView = (ImageView) view;
        final SlideShowImage slideShowImage = dataList.get(position);
        ImageLoaderUtil.displayImage(context, slideShowImage.getImage(), imageView,getDisplayImageOptions());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IStatistics.getInstance(context).discover_banner_statics(context, "bannerClick", slideShowImage.getMaterial_id(), slideShowImage.getTitle(),
                        slideShowImage.getLink_type(), slideShowImage.getProduct_id(),slideShowImage.getShop_id());
                // Goods links pass an ad type built from the 1-based position, for example
                // position 0 gives "banner_1", and start from the fragment when one is set, else
                // from the context.
                if (slideShowImage.isGoodsLink()) {
                    String vdAdType = "banner_" + (position + 1);
                    String vdAdId = "1";
                    if (fragment != null) {
                        ProductDetailActivity.startActivityDistributionFromBanner(fragment, slideShowImage.getProduct_id(),vdAdType,vdAdId);
                    } else {
                        ProductDetailActivity.startActivityDistributionFromBanner(context, slideShowImage.getProduct_id(),vdAdType,vdAdId);
                    }
                } else if (slideShowImage.isShopLink()) {
                    if (fragment != null) {
                        BusinessShopActivity.startActivity(fragment, slideShowImage.getShop_id());
                    } else {
                        BusinessShopActivity.startActivity(context, slideShowImage.getShop_id());
                    }
                } else {
                    // Any banner that is neither a goods link nor a shop link opens its url in a
                    // preview screen with the share button hidden.
                    Intent it = new Intent(context, PreviewActivity.class);
                    it.putExtra("title", slideShowImage.getTitle());
                    it.putExtra("url", slideShowImage.getUrl());
                    it.putExtra("isHiddenShareBtn", true);
                    context.startActivity(it);
                }
            }
        });
        // A cached view may still be attached, so it is added only when it has no parent, avoiding
        // adding the same child twice.
        if (view.getParent() == null)
            container.addView(view, new ViewGroup.LayoutParams(imgWidth, imgHeight));
        return view;
    }


}

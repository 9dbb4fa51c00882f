/*
 * Pages through image URLs, one full-width CustomImageView per page at the height set by
 * setImgHeight, which must be set before pages are built since instantiateItem reads it.
 * notifyDataSetChanged and getItemPosition together force every page to be rebuilt after each data
 * change, and destroy frees the bitmaps of the pages still in the container.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hs.yjseller.base.CustomPagerAdapter;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ImageUtils;
import com.hs.yjseller.view.CustomImageView;

public class SlideShowPagerAdapter extends CustomPagerAdapter<String> {

    private int imgHeight;
    private int mChildCount = 0;

    public SlideShowPagerAdapter(Context context) {
        super(context);
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    /**
     * Each page is the image view itself, so the child is cast straight to ImageView.
     */
    private void recyleChildView(View childView) {
        if (childView != null) {
            ImageView slideShowImgView = (ImageView) childView;
            ImageUtils.recyleImageViewBitmap(slideShowImgView);
        }
    }

    /**
     * Unlike destroyItem, this frees bitmaps but leaves the views in the container.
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
        }
    }

    /**
     * With mChildCount set to the current count, that many following getItemPosition calls return
     * POSITION_NONE; after clearing the list the count is 0, so none do.
     */
    @Override
    public void notifyDataSetChanged() {

        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        int wholeIndex;
        if (mChildCount > 0) {
            mChildCount--;
            wholeIndex = POSITION_NONE;
        } else {
            wholeIndex = super.getItemPosition(object);
        }
        return wholeIndex;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View childView = (View) object;
        recyleChildView(childView);
        container.removeView(childView);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = viewMap.get(position);
        if (view == null) {
            CustomImageView slideShowImgView = new CustomImageView(context);
            slideShowImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view = slideShowImgView;
        }
        String url = dataList.get(position);
        final CustomImageView slideShowImgView = (CustomImageView) view;
        if (slideShowImgView.getLayoutParams() == null) {
            slideShowImgView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Width follows the container's measured width, which is 0 before the container has been
        // measured.
        slideShowImgView.getLayoutParams().width = container.getMeasuredWidth();
        slideShowImgView.getLayoutParams().height = imgHeight;

        ImageLoaderUtil.displayImage(context, url,
                slideShowImgView, getDisplayImageOptions());


        // Only views without a parent are attached.
        if (view.getParent() == null) {
            container.addView(view);
        }

        return view;
    }

}

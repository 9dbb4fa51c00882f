/*
 * Shows a list of image URLs in a full-screen black popup that pages sideways, with an "n/total"
 * counter near the bottom. The popup, pager and counter are built on the first showMenu and reused
 * after that. Each showMenu replaces the shared images list, refreshes the adapter and jumps to
 * the requested page. Tapping an image dismisses the popup. A long press passes the image URL to
 * the hosting context when that context implements the nested listener interface.
 */
package com.hs.yjseller.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏左右滑动查看大图; 点击关闭, 长按回调(宿主实现 OnLongClickListener 时)
 */
public class PhotoViewPagerPopWindow {

    private Context context;
    private PopupWindow popupWindow;
    private ViewPager viewPager;
    private TextView indexTxtView;
    /**
     * The adapter and the counter both read this list, and showMenu copies each caller's list into
     * it.
     */
    private List<String> images = new ArrayList<String>();

    public PhotoViewPagerPopWindow(Context context) {
        this.context = context;
    }

    /**
     * Must run before viewPager, indexTxtView or popupWindow is used, and showMenu calls it only
     * while popupWindow is still null.
     */
    private void initPopWindow() {
        FrameLayout rootView = new FrameLayout(context);
        rootView.setBackgroundColor(Color.BLACK);

        viewPager = new ViewPager(context);
        rootView.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        indexTxtView = new TextView(context);
        indexTxtView.setTextColor(Color.WHITE);
        indexTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indexParams.bottomMargin = DensityUtil.dp2px(context, 20);
        rootView.addView(indexTxtView, indexParams);

        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });

        // The true flag makes the popup focusable, so it receives key events such as back.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 弹出并显示第 index 张
     */
    public void showMenu(View parent, int index, List<String> imageList) {
        if (imageList == null || imageList.size() == 0) {
            return;
        }
        if (popupWindow == null) {
            initPopWindow();
        }
        images.clear();
        images.addAll(imageList);
        // Because the adapter returns POSITION_NONE, this notify rebuilds every page from the new
        // list.
        viewPager.getAdapter().notifyDataSetChanged();
        // Clamps the index into range: with 3 images, -2 becomes 0 and 7 becomes 2.
        int current = Math.max(0, Math.min(index, images.size() - 1));
        viewPager.setCurrentItem(current, false);
        // The counter is also set directly here, so it is correct even when no page-change
        // callback fires.
        updateIndex(current);
        // A second showMenu while the popup is visible only swaps its content.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void updateIndex(int position) {
        // The position is zero-based, so the first of 5 images reads 1/5.
        indexTxtView.setText((position + 1) + "/" + images.size());
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager drop and recreate all pages on notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // imgUrl is captured final so the long-press callback reports the URL of this page.
            final String imgUrl = images.get(position);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoaderUtil.displayImage(context, imgUrl, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // When the host lacks the interface, returning false leaves the long press
                    // unconsumed.
                    if (context instanceof OnLongClickListener) {
                        ((OnLongClickListener) context).onLongClick(imgUrl);
                        return true;
                    }
                    return false;
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added and returned as its key object.
            container.removeView((View) object);
        }
    }

    public interface OnLongClickListener {
        void onLongClick(String imgUrl);
    }
}

package com.wellatra.indiana.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.hs.yjseller.base.CustomPagerAdapter;
import com.hs.yjseller.entities.ImageInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.hs.yjseller.view.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片查看的适配器
 */
public class AlbumsPhotoPagerAdapter extends CustomPagerAdapter<ImageInfo> {

    /**
     * Upper bound on spare page views kept for reuse; once three are pooled, any further destroyed
     * page is dropped.
     */
    private final int MAX_CACHE_SIZE = 3;
    private List<String> selectedList;

    public AlbumsPhotoPagerAdapter(Context context) {
        super(context);
        setSelectedList(null);
    }

    public List<String> getSelectedList() {
        return selectedList;
    }

    /**
     * A null argument is replaced by a new empty list, so callers of getSelectedList can iterate
     * or add to it without null checks.
     */
    public void setSelectedList(List<String> selectedList) {
        if (selectedList != null) {
            this.selectedList = selectedList;
        } else {
            this.selectedList = new ArrayList<>();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The view is pooled only while the pool is below MAX_CACHE_SIZE, which keeps the memory
        // held by detached pages bounded.
        if (mCachedItemViews.size() < MAX_CACHE_SIZE) {
            mCachedItemViews.add(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A null result means no pooled view is available, so a fresh layout is inflated and its
        // child views are stored in a ViewHolder tag.
        View view = getCachedView();
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_pager_photo, null);
            viewHolder.photoView = (PhotoView) view.findViewById(R.id.photoView);
            viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // 释放空间
        BitmapDrawable drawable = (BitmapDrawable) viewHolder.photoView.getDrawable();
        if (drawable != null) {
            if (drawable.getBitmap() != null) {
                drawable.getBitmap().recycle();
            }
        }
        viewHolder.photoView.setImageBitmap(null);
        // 图片加载器未初始化时先初始化
        if (!ImageLoader.getInstance().isInited())
            ImageLoaderUtil.init(context);

        ImageInfo imageInfo = dataList.get(position);
        String imgUrl = imageInfo.getPath();
        // Final copy, so the anonymous listener can reach this page's own spinner.
        final ProgressBar tmpProgress = viewHolder.progressBar;
        // These options cache decoded images in memory, honour EXIF rotation and fade the image in
        // over 200 ms; a transparent drawable shows while loading or for an empty URI.
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                considerExifParams(true).
                cacheInMemory(true).
                displayer(new FadeInBitmapDisplayer(200, true, true, false)).
                showImageOnLoading(R.drawable.common_transparent).
                showImageForEmptyUri(R.drawable.common_transparent).
                build();
        imageLoader.displayImage("file://" + imgUrl, viewHolder.photoView, options, new ImageLoadingListener() {
            // The spinner is shown at start and hidden by each of the three end callbacks, so it
            // disappears whether loading succeeds, fails or is cancelled.
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                tmpProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                tmpProgress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                tmpProgress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                tmpProgress.setVisibility(View.GONE);
            }
        });

        container.addView(view);
        return view;
    }

    /**
     * Holds the page's child views and is stored as the view tag, so pooled pages skip
     * findViewById.
     */
    class ViewHolder {
        com.hs.yjseller.view.photoview.PhotoView photoView;
        ProgressBar progressBar;
    }
}

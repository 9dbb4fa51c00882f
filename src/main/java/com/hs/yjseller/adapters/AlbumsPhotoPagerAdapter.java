/*
 * Supplies full-screen ViewPager pages that browse local photos from a list of ImageInfo, each
 * page holding a PhotoView and a progress bar. Pages removed in destroyItem are kept for reuse by
 * instantiateItem, which frees a reused page's old bitmap before loading the next photo into it.
 * The progress bar shows when loading starts and hides on completion, failure or cancellation.
 * selectedList carries selected photo paths, and the setter never leaves it null.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomPagerAdapter;
import com.hs.yjseller.entities.ImageInfo;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看相册的适配器
 */
public class AlbumsPhotoPagerAdapter extends CustomPagerAdapter<ImageInfo> {

    private List<String> selectedList;

    /**
     * Upper bound on detached pages kept for reuse; pages removed beyond it are not kept.
     */
    private final int MAX_CACHE_SIZE = 3;

    public AlbumsPhotoPagerAdapter(Context context) {
        super(context);
        // Passing null makes the setter start with an empty list.
        setSelectedList(null);
    }

    public List<String> getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(List<String> selectedList) {
        // A null argument becomes a new empty list, so getSelectedList never returns null after
        // construction.
        if (selectedList != null) {
            this.selectedList = selectedList;
        } else {
            this.selectedList = new ArrayList<String>();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The page is cached only while fewer than MAX_CACHE_SIZE views are held; otherwise this
        // adapter keeps no reference to it.
        if (mCachedItemViews.size() < MAX_CACHE_SIZE) {
            mCachedItemViews.add(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        ViewHolder viewHolder;
        // Reuses a cached page if one exists; its holder is the tag set when the page was first
        // inflated.
        view = getCachedView();
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_pager_photo, null);
            viewHolder.photoView = (PhotoView) view.findViewById(R.id.photoView);
            viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A reused page still shows the previous photo, so that bitmap is recycled and the view
        // cleared before the new load.
        BitmapDrawable drawable = (BitmapDrawable) viewHolder.photoView.getDrawable();
        if (drawable != null && drawable.getBitmap() != null) {
            drawable.getBitmap().recycle();//回收图片所占的内存
        }
        viewHolder.photoView.setImageBitmap(null);

        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderUtil.init(context);
        }
        ImageInfo imageInfo = dataList.get(position);

        String imgUrl = imageInfo.getPath();
        final ProgressBar tmpProgress = viewHolder.progressBar;
        // Built per page; caches decoded images in memory and shows a transparent placeholder
        // while loading or for an empty path.
        final DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                .showImageOnLoading(R.drawable.common_transparent)
                .showImageForEmptyUri(R.drawable.common_transparent)
                .build();
        imageLoader.displayImage("file://" + imgUrl, viewHolder.photoView, displayImageOptions, new ImageLoadingListener() {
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

    class ViewHolder {
        PhotoView photoView;
        ProgressBar progressBar;
    }
}

/*
 * Displays a list of image URLs in a ViewPager, one ImageView per page. startActivity copies the
 * URLs into a serializable extra together with a start position. onCreate reads both back, falls
 * back to an empty list or position 0 when they are missing or invalid, and keeps the "n/total"
 * counter in step with the selected page.
 */
package com.hs.yjseller.ordermanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows photos full screen, one a page, from the given position; "n/total" tells where you are.
 * A tap closes the screen.
 */
public class ShowPhotoActivity extends BaseActivity {
    private static final String EXTRA_URL_LIST = "urlList";
    private static final String EXTRA_POSITION = "position";

    private List<String> urlList = null;
    private TextView numTxtView = null;

    public static void startActivity(Context context, List<String> urlList, int position) {
        Intent intent = new Intent(context, ShowPhotoActivity.class);
        // Copying into an ArrayList makes the extra serializable whatever list type is passed; a
        // null list throws NullPointerException here.
        intent.putExtra(EXTRA_URL_LIST, (Serializable) new ArrayList<String>(urlList));
        intent.putExtra(EXTRA_POSITION, position);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);
        urlList = (List<String>) getIntent().getSerializableExtra(EXTRA_URL_LIST);
        // A missing extra gives an empty pager with a blank counter rather than a crash.
        if (urlList == null) {
            urlList = new ArrayList<String>();
        }
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // An out-of-range start goes to the first photo; for example, position 5 with 3 URLs
        // becomes 0.
        if (position < 0 || position >= urlList.size()) {
            position = 0;
        }
        numTxtView = (TextView) findViewById(R.id.numTxtView);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNum(position);
            }
        });
        viewPager.setCurrentItem(position);
        // Called directly so the counter is filled even when no page-change callback follows the
        // initial selection.
        showNum(position);
    }

    private void showNum(int position) {
        // Shows the position counted from 1; page 0 of 3 URLs displays "1/3".
        numTxtView.setText(urlList.isEmpty() ? "" : (position + 1) + "/" + urlList.size());
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh ImageView is made for every page; destroyItem removes it again once the
            // pager drops that page.
            ImageView imageView = new ImageView(ShowPhotoActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageLoaderUtil.displayImage(ShowPhotoActivity.this, urlList.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Takes out the same view that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }
}

/*
 * Pages over a list of views supplied by the caller, one view per page: instantiateItem adds the
 * view at that index to the pager and destroyItem removes it again.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of an emoji panel: one ready-made view (a grid of icons) per page.
 */
public class FaceExpressionPagerAdapter extends PagerAdapter {
    private List<View> views;

    /**
     * The context is not kept. The list is held by reference, so the pager sees changes to it only
     * after it is told to refresh.
     */
    public FaceExpressionPagerAdapter(Context context, List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of a crash.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

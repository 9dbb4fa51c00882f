/*
 * Fans each ILoadingLayout call out to every LoadingLayout registered through addLayout, so one
 * call can restyle several loading indicators at once. A layout only receives calls made after it
 * was added, since nothing is replayed to late additions.
 */
package com.hs.yjseller.view.chrisbanes.pullrefresh.internal;

import com.hs.yjseller.view.chrisbanes.pullrefresh.ILoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes each call on to every loading layout it holds.
 */
public class LoadingLayoutProxy implements ILoadingLayout {

    /**
     * Kept in insertion order, with no check for duplicates, so a layout added twice receives each
     * call twice.
     */
    private final List<LoadingLayout> loadingLayouts = new ArrayList<LoadingLayout>();

    public void addLayout(LoadingLayout layout) {
        // Null layouts are dropped here, so the forwarding loops never need a null check.
        if (layout != null) {
            loadingLayouts.add(layout);
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        for (LoadingLayout layout : loadingLayouts) {
            layout.setPullLabel(pullLabel);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        for (LoadingLayout layout : loadingLayouts) {
            layout.setRefreshingLabel(refreshingLabel);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        for (LoadingLayout layout : loadingLayouts) {
            layout.setReleaseLabel(releaseLabel);
        }
    }

    @Override
    public void setTextColor(int color) {
        for (LoadingLayout layout : loadingLayouts) {
            layout.setTextColor(color);
        }
    }

    @Override
    public void forceHiddenHeaderImage() {
        for (LoadingLayout layout : loadingLayouts) {
            layout.forceHiddenHeaderImage();
        }
    }
}

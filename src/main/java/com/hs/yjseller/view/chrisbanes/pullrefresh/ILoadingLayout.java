package com.hs.yjseller.view.chrisbanes.pullrefresh;

/**
 * The texts and image of the views shown while pulling.
 */
public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void forceHiddenHeaderImage();

    void setTextColor(int color);
}

/*
 * Builds the HeaderGridView for PullToRefreshAdapterViewBase and reacts to the pull distance that
 * PullToRefreshBase reports. That distance is passed while pulling from the top and while
 * animating back. The zoom view's height becomes its base height plus the distance. With a base of
 * 200 px and a 60 px pull it is 260 px, and it returns to 200 once the reset sends 0.
 */
package com.hs.yjseller.view.chrisbanes.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.view.HeaderGridView;

/**
 * Pull to refresh around a HeaderGridView. A zoom view, when set, grows by the pulled distance.
 */
public class PullToRefreshHeaderGridView extends PullToRefreshAdapterViewBase<HeaderGridView> {

    private View zoomView;
    private int mZoomViewHeight;

    public PullToRefreshHeaderGridView(Context context) {
        super(context);
    }

    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshHeaderGridView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        HeaderGridView gridView = new HeaderGridView(context, attrs);
        gridView.setId(android.R.id.list);
        return gridView;
    }

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    public void setmZoomViewHeight(int zoomViewHeight) {
        this.mZoomViewHeight = zoomViewHeight;
    }

    @Override
    protected void onPullDistance(int distance) {
        // Nothing is resized until both setZoomView and a positive height from setmZoomViewHeight
        // are given.
        if (zoomView == null || mZoomViewHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        // Unchanged heights and views without layout params are skipped, so each animation frame
        // avoids a needless layout.
        if (lp != null && lp.height != mZoomViewHeight + distance) {
            lp.height = mZoomViewHeight + distance;
            zoomView.setLayoutParams(lp);
        }
    }
}

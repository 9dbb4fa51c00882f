/*
 * Shows a horizontal row with an indeterminate progress bar and a label, used as the header or the
 * footer of a pull view. Its owner calls pullToRefresh, releaseToRefresh, refreshing and reset to
 * switch the label and the bar's visibility. getContentSize gives the height that sets the hiding
 * padding and the pull threshold. The setters change the stored labels, so later state calls show
 * the new text.
 */
package com.hs.yjseller.view.chrisbanes.pullrefresh.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hs.yjseller.view.chrisbanes.pullrefresh.ILoadingLayout;

/**
 * The header or footer shown while pulling: a progress circle and a label telling the state.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final ProgressBar progressBar;
    private final TextView labelTxtView;
    private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;
    private boolean imageHidden;

    public LoadingLayout(Context context, boolean header) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp converted to pixels, e.g. 24 px on a screen of density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        LayoutParams progressParams = new LayoutParams(size, size);
        // The gap between the bar and the label is half the padding, e.g. 12 px there.
        progressParams.rightMargin = padding / 2;
        addView(progressBar, progressParams);

        labelTxtView = new TextView(context);
        labelTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        labelTxtView.setTextColor(Color.GRAY);
        addView(labelTxtView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The header and the footer each get their own three labels, for pulling, releasing and
        // refreshing.
        if (header) {
            pullLabel = "下拉刷新";
            releaseLabel = "松开刷新";
            refreshingLabel = "正在刷新...";
        } else {
            pullLabel = "上拉加载更多";
            releaseLabel = "松开加载更多";
            refreshingLabel = "正在加载...";
        }
        // Puts the view in its resting look: the pull label with the bar hidden.
        reset();
    }

    public final int getContentSize() {
        // The owner asks for the size during construction, before any layout. An unspecified
        // measure then gives the natural height, and later calls reuse the measured value.
        if (getMeasuredHeight() == 0) {
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return getMeasuredHeight();
    }

    public void pullToRefresh() {
        labelTxtView.setText(pullLabel);
        // INVISIBLE rather than GONE keeps the bar's space, so the centred label does not shift
        // between states.
        progressBar.setVisibility(INVISIBLE);
    }

    public void releaseToRefresh() {
        labelTxtView.setText(releaseLabel);
        progressBar.setVisibility(INVISIBLE);
    }

    public void refreshing() {
        labelTxtView.setText(refreshingLabel);
        // The bar shows only while refreshing, unless forceHiddenHeaderImage was called.
        progressBar.setVisibility(imageHidden ? GONE : VISIBLE);
    }

    public void reset() {
        labelTxtView.setText(pullLabel);
        progressBar.setVisibility(imageHidden ? GONE : INVISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
        // The pull label is also the resting text, so it is shown at once. The other labels appear
        // when their state is entered.
        labelTxtView.setText(pullLabel);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    @Override
    public void setTextColor(int color) {
        labelTxtView.setTextColor(color);
    }

    @Override
    public void forceHiddenHeaderImage() {
        imageHidden = true;
        // imageHidden persists, so every later refreshing or reset call keeps the bar GONE.
        progressBar.setVisibility(GONE);
    }
}

/*
 * Shows a button that fades in and out and, on release, smoothly scrolls an attached list or grid
 * back to its first item. showBackToTopImg and hideBackToTopImg each run a half-second alpha
 * animation and share the isAniming flag, so a call made while either fade runs is ignored.
 */
package com.wellatra.indiana.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

public class BackToTopImageView extends ImageView {

    public static final int BACK_TO_TOP_DURATION = 500;
    private GridView gridView;
    private ListView listView;
    /**
     * True from the start to the end of either fade.
     */
    boolean isAniming;

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public BackToTopImageView(Context context) {
        super(context);
    }

    public BackToTopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackToTopImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示回到顶部的图片
     */
    public void showBackToTopImg() {
        // Skips when the button is already shown or mid-fade; a hide call made during a fade-in is
        // also dropped, so the view ends up visible.
        if (isAniming || getVisibility() == VISIBLE) return;

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        alphaAnim.setDuration(BACK_TO_TOP_DURATION);
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAniming = true;
                // The view becomes visible only when the fade starts, at alpha 0, so it does not
                // flash at full opacity.
                setVisibility(View.VISIBLE);
                setAlpha(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setAlpha(1f);
                isAniming = false;
            }
        });
        alphaAnim.start();
    }

    /**
     * 隐藏回到顶部的图片
     */
    public void hideBackToTopImg() {
        // GONE and INVISIBLE both count as hidden, so only a visible, idle view fades out.
        if (isAniming || getVisibility() == GONE || getVisibility() == INVISIBLE) return;

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        alphaAnim.setDuration(BACK_TO_TOP_DURATION);
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAniming = true;
                setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setAlpha(0f);
                // Set to GONE once the fade ends, so the hidden button gives up its layout space.
                setVisibility(View.GONE);
                isAniming = false;
            }
        });
        alphaAnim.start();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scrolls on release rather than on press; if both a list and a grid are set, both scroll.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if(listView != null){
                listView.smoothScrollToPosition(0);
            }
            if(gridView != null){
                gridView.smoothScrollToPosition(0);
            }
        }
        // Taking every event is what lets ACTION_UP reach this view, and it keeps touches from
        // passing to views underneath.
        return true;
    }


}

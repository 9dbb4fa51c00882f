/*
 * Hosts a back-to-top image and a list counter from an inflated layout and shows one at a time,
 * hiding the other as INVISIBLE. Callers switch to the counter at once, or to the back-to-top
 * image after a 500 ms delay. hiddenAnim fades the whole view out over 300 ms. A pending delayed
 * show is dropped and the fade is ended when the view leaves its window.
 */
package com.hs.yjseller.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.view.UIComponent.ListCounterView;

/**
 * 在回到顶部按钮与列表计数之间切换显示的视图
 */
public class BackTopAndCounterView extends RelativeLayout {

    private BackToTopImageView backToTopImgView;
    private ListCounterView listCounterView;

    public BackTopAndCounterView(Context context) {
        super(context);
        init();
    }

    public BackTopAndCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BackTopAndCounterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Set while the fade-out runs, so repeated hiddenAnim calls return early.
     */
    private boolean isAniming;
    private Runnable showBackToTopRunnable = new Runnable() {
        @Override
        public void run() {
            showBackToTopAnim();
        }
    };
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the pending runnable keeps a delayed show from running on a detached view.
        // Ending the fade runs its end callback, which leaves the view INVISIBLE.
        this.removeCallbacks(showBackToTopRunnable);
        stopHiddenAnim();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_back_top_and_counter_view, this);
        // The casts rely on the inflated layout containing these ids with these view types.
        backToTopImgView = (BackToTopImageView) findViewById(R.id.backToTopImgView);
        listCounterView = (ListCounterView) findViewById(R.id.listCounterView);
    }

    public void showListCounterAnim() {
        setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the hidden child's space, so switching between the two
        // does not change the layout.
        backToTopImgView.setVisibility(View.INVISIBLE);
        listCounterView.showCounterView();
    }

    private void showBackToTopAnim() {
        setVisibility(View.VISIBLE);
        listCounterView.setVisibility(View.INVISIBLE);
        backToTopImgView.showBackToTopImg();
    }

    public void showBackToTopAnimDelay() {
        // Removing first means only the last of several quick calls shows, 500 ms after that call.
        removeCallbacks(showBackToTopRunnable);
        postDelayed(showBackToTopRunnable, 500);
    }

    private ObjectAnimator hiddenAlphaAnim;

    private void stopHiddenAnim() {
        if (hiddenAlphaAnim != null) {
            // end() jumps the fade to its last value and runs its end listener before the
            // reference is dropped.
            hiddenAlphaAnim.end();
        }
        hiddenAlphaAnim = null;
    }

    public void hiddenAnim() {
        if (isAniming || getVisibility() == View.INVISIBLE) return;
        isAniming = true;
        stopHiddenAnim();
        hiddenAlphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0);
        hiddenAlphaAnim.setDuration(300);
        hiddenAlphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha goes back to 1 as the view turns INVISIBLE, so the next show is opaque
                // without resetting alpha.
                setAlpha(1);
                setVisibility(View.INVISIBLE);
                isAniming = false;
            }
        });
        hiddenAlphaAnim.start();
    }

    public BackToTopImageView getBackTopImgView() {
        return backToTopImgView;
    }

    public ListCounterView getListCounterView() {
        return listCounterView;
    }
}

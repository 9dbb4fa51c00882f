/*
 * Image view that fades itself in and out and, once given a list or grid, scrolls it back to the
 * top when tapped. Each fade uses a 400 ms alpha animator, and the isAniming flag makes new show
 * or hide requests return while a fade runs. The force methods clear that flag and end a running
 * show fade, so a new fade can begin at once.
 */
package com.hs.yjseller.view;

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

/**
 * 这是回到顶部的图片
 */
public class BackToTopImageView extends ImageView {
    /**
     * Length in ms of both fades. forceShowBackToTopImg also waits this long before replaying when
     * the image is already visible.
     */
    public static final int BACK_TO_TOP_DURATION = 400;
    private ListView listView;
    private GridView gridView;
    private ObjectAnimator showAlphaAnim;
    private ObjectAnimator hiddenAlphaAnim;
    /**
     * True from a fade's start to its end; show and hide both return early while it is set.
     */
    boolean isAniming;


    public void setListView(ListView listView) {
        this.listView = listView;
    }
    public void setGridView(GridView gridView){
        this.gridView=gridView;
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

    public void showBackToTopImg() {
        // Visibility is set before the animator starts, and the start callback resets alpha to 0
        // so the image does not flash at full opacity.
        if (isAniming || getVisibility() == View.VISIBLE) return;
        setVisibility(View.VISIBLE);
        showAlphaAnim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        showAlphaAnim.setDuration(BACK_TO_TOP_DURATION);
        showAlphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAniming = true;
                setVisibility(VISIBLE);
                setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setAlpha(1);
                isAniming = false;
            }
        });
        showAlphaAnim.start();
    }

    public void hideBackToTopImg() {
        // Both GONE and INVISIBLE count as already hidden. At the end of the fade the view is set
        // GONE, so it takes no space.
        if (isAniming || getVisibility() == View.GONE || getVisibility() == View.INVISIBLE) return;
        hiddenAlphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        hiddenAlphaAnim.setDuration(BACK_TO_TOP_DURATION);
        hiddenAlphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAniming = true;
                setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setAlpha(0);
                setVisibility(GONE);
                isAniming = false;
            }
        });
        hiddenAlphaAnim.start();
    }

    public void forceHideBackToTopImg() {
        if (getVisibility() == GONE || getVisibility() == INVISIBLE) return;
        // end() jumps the show fade to alpha 1 and runs its end callback. Clearing isAniming then
        // lets the hide fade start at once.
        if (showAlphaAnim != null) showAlphaAnim.end();
        isAniming = false;
        hideBackToTopImg();
    }

    public void forceShowBackToTopImg() {
        // When the image is already visible, it waits one fade length, then hides the image and
        // replays the show fade, so it visibly fades in again.
        if (getVisibility() == VISIBLE){
            // 已显示时，延迟后重新播放显示动画
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (showAlphaAnim != null) showAlphaAnim.end();
                    isAniming = false;
                    setVisibility(GONE);
                    showBackToTopImg();
                }
            },BACK_TO_TOP_DURATION);
        }else{
            if (showAlphaAnim != null) showAlphaAnim.end();
            isAniming = false;
            showBackToTopImg();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //自动回到顶部
        boolean handle = true;
        // With neither a list nor a grid set, the default ImageView touch handling applies.
        // Otherwise every event is consumed and only ACTION_UP scrolls; when both views are set,
        // both scroll to position 0.
        if (listView == null&&gridView==null) {
            handle = super.onTouchEvent(event);
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if(listView!=null){
                    listView.smoothScrollToPosition(0);
                }
                if(gridView!=null){
                    gridView.smoothScrollToPosition(0);
                }
            }
        }
        return handle;
    }
}

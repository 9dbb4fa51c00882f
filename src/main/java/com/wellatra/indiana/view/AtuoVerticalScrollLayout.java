/*
 * A vertical ticker that inflates one row holding a TextView and prepares an ObjectAnimator to
 * slide that TextView upward along translationY. startSroll starts the animator and stopSroll
 * cancels it. On each repeat the text is moved back to the height stored in totalHeight, so it
 * comes in again from below. onMeasure updates that stored height, which both the animator setup
 * and the repeat listener read.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.wellatra.indiana.library.R;

public class AtuoVerticalScrollLayout extends LinearLayout {
    private String mText = "";
    private boolean isIng = true;
    private TextView tag;
    /**
     * Written by onMeasure; read when startAnim builds the animator and on every repeat.
     */
    private int totalHeight;
    /**
     * Kept in a field so startSroll and stopSroll can drive the same animator; both check it for
     * null.
     */
    private ObjectAnimator translationY;
    public void setText(String mText) {
        this.mText = mText;
    }
    public AtuoVerticalScrollLayout(Context context) {
        this(context, null);
    }

    public AtuoVerticalScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AtuoVerticalScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getHeight gives the size from the last layout pass, which is 0 before the first layout.
        totalHeight = getHeight();
    }
    private void init() {
        setOrientation(LinearLayout.VERTICAL );
        View inflate = View.inflate(getContext(), R.layout.ll_scroll_vertical_layout, null);
        tag = ((TextView) inflate.findViewById(R.id.tv_winner));

        addView(inflate);

        startAnim();
    }

    private void startAnim() {
        // The end value is half the stored height, upward. With totalHeight 80 px the text moves
        // from 0 to -40.
        translationY = ObjectAnimator.ofInt(tag, "translationY",0, -totalHeight/2);
        translationY.setDuration(1200);
        // 4000 repeats plus the first run give 4001 runs of 1.2 s, about 80 minutes in all.
        translationY.setRepeatCount(4000);
        translationY.setInterpolator(new DecelerateInterpolator());
        translationY.setStartDelay(4000);
        translationY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // setY puts the text's top at totalHeight, relative to its parent, before the next
                // pass.
                tag.setY(totalHeight);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    public void stopSroll(){
        if(this.translationY!=null){
            // cancel stops the animator and leaves the text at its current offset.
            this.translationY.cancel();
        }
    }

    public void startSroll(){
        // start plays the animation again from its start value, after the 4000 ms delay set in
        // startAnim.
        if(this.translationY!=null){
            this.translationY.start();
        }
    }
}

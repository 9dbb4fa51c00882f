/*
 * Drives a row of tabs that each toggle an arrow and a sliding tip text. initUI gives one shared
 * click listener to every child of tabLayout. A click shows the clicked tab's arrow and hides the
 * others, or hides that arrow if it was already shown. Showing an arrow slides the tip text down
 * into place, and hiding it slides the text up and then takes it out of the layout, each over 300
 * ms. The slide distance is the tip view's height, which is recorded after a layout pass.
 */
package com.hs.yjseller.module.earn;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.utils.L;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_sales_income_layout)
public class SalesIncomeFragment extends BaseFragment {

    @ViewById(R.id.arrowTransaction)
    ImageView arrowTransaction;
    @ViewById(R.id.arrowIncome)
    ImageView arrowIncome;
    @ViewById(R.id.arrowSelf)
    ImageView arrowSelf;
    @ViewById(R.id.arrowSales)
    ImageView arrowSales;
    /**
     * Arrows are listed in the same order as the tab children, because ChildClick matches them by
     * position, so arrow i belongs to tab i.
     */
    private View[] arrowViews;
    @ViewById(R.id.tabLayout)
    LinearLayout tabLayout;
    private View[] tabChilds;
    @ViewById(R.id.showTipTextView)
    TextView showTipTextView;
    /**
     * The tip view's height in pixels, set by the layout listener that setText adds and used as
     * the slide offset. It is 0 until that listener has run once.
     */
    private int textViewHeight;

    @Override
    public void initUI() {
        initTabChilds();

    }

    private void initLineChart() {

    }

    private void initTabChilds() {
        arrowViews = new View[]{arrowTransaction, arrowIncome, arrowSelf, arrowSales};
        int count = tabLayout.getChildCount();
        tabChilds = new View[count];
        ChildClick childClick = new ChildClick();
        for (int i = 0; i < count; i++) {
            View child = tabLayout.getChildAt(i);
            tabChilds[i] = child;
            child.setOnClickListener(childClick);
        }
    }

    class ChildClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tab's position among tabLayout's children picks the arrow. A position of 4 or
            // more hides every arrow, since no arrow index matches it.
            int index = tabLayout.indexOfChild(v);
            for (int i = 0; i < arrowViews.length; i++) {
                if (i == index) {
                    // Only INVISIBLE counts as hidden here. The arrow toggles, and the tip text
                    // slides in or out along with it.
                    if (arrowViews[i].getVisibility() == View.INVISIBLE) {
                        arrowViews[i].setVisibility(View.VISIBLE);
                        setText("");
                    } else {
                        arrowViews[i].setVisibility(View.INVISIBLE);
                        dismissTextView();
                    }
                } else {
                    arrowViews[i].setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /**
     * Sets the fixed tip sentence, adds a one-shot layout listener to record the view's height,
     * and then starts the slide-in.
     */
    private void setText(String s) {
        showTipTextView.setText("已支付成功的订单交易收入总和（包括自营商品交易额 + 好友收款交易额 + 代销商品所获佣金）");
        showTipTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16, while older releases only have
                // removeGlobalOnLayoutListener. Removing the listener inside its own callback
                // makes it run for a single layout pass.
                if (Build.VERSION.SDK_INT >= 16) {
                    showTipTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    showTipTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                textViewHeight = showTipTextView.getHeight();
                L.d("========== text height ==========  " + textViewHeight);
            }
        });
        // The slide-in starts right away with whatever textViewHeight holds at this moment,
        // because the listener above updates it only after the next layout.
        showTextView();
    }

    private void showTextView() {
        AnimatorSet as = new AnimatorSet();
        // Moves the text from one full height above its place down to where it rests. For a height
        // of 120 px it runs from -120 to 0.
        as.play(ObjectAnimator.ofFloat(showTipTextView, "translationY", -textViewHeight, 0));
        as.setDuration(300);
        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view becomes visible when the animation starts so the slide-in can be seen,
                // since dismissTextView leaves it GONE.
                showTipTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        as.start();
    }

    private void dismissTextView() {
        AnimatorSet as = new AnimatorSet();
        // The reverse slide, which moves the text up from where it rests by one full height.
        as.play(ObjectAnimator.ofFloat(showTipTextView, "translationY", 0, -textViewHeight));
        as.setDuration(300);
        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set only after the slide, so the text stays on screen while it moves and
                // then gives up its layout space.
                showTipTextView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        as.start();

    }
}

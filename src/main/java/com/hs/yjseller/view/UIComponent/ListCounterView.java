/*
 * Shows a two-line counter, one text above a thin white rule and another below it, on a
 * half-transparent background, and fades the counter in or out. The text setters and getters act
 * on the two TextViews built in init. showCounterView and hideCounterView each run a 400 ms alpha
 * animation and share the isAniming flag, so a request made while either animation runs is
 * dropped. forceHideCounterView finishes a running fade-in first and then starts the fade-out.
 */
package com.hs.yjseller.view.UIComponent;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.Util;

public class ListCounterView extends LinearLayout {

    public static final int DURATION = 400;
    private Context context;

    private TextView molecularView;
    private TextView denominatorView;

    private ObjectAnimator showAlphaAnim;
    private ObjectAnimator hiddenAlphaAnim;
    /**
     * Set true when an animation starts and false when it ends. The field is package-private, so
     * other classes in this package can also read or change it.
     */
    boolean isAniming = false;

    public ListCounterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListCounterView(Context context) {
        this(context, null);
    }

    public ListCounterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        setLayoutParams(layoutParams);
        //背景色
        Drawable drawable = context.getResources().getDrawable(R.drawable.bg_half_transparent_black);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            setBackground(drawable);
        else
            setBackgroundDrawable(drawable);

        //分子
        LinearLayout.LayoutParams molecularParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        molecularView = new TextView(context);
        molecularParams.weight = 1;
        molecularView.setLayoutParams(molecularParams);
        molecularView.setPadding(Util.dpToPx(context.getResources(), 2), 0, Util.dpToPx(context.getResources(), 2), 0);
        molecularView.setTextColor(context.getResources().getColor(R.color.white));
        molecularView.setGravity(Gravity.CENTER);
        molecularView.setTextSize(14);

        //分母
        denominatorView = new TextView(context);
        molecularParams.weight = 1;
        // denominatorView gets the same LayoutParams instance as molecularView, so a later change
        // to one view's params also changes the other's.
        denominatorView.setLayoutParams(molecularParams);
        denominatorView.setPadding(Util.dpToPx(context.getResources(), 2), 0, Util.dpToPx(context.getResources(), 2), 0);
        denominatorView.setTextColor(context.getResources().getColor(R.color.white));
        denominatorView.setGravity(Gravity.CENTER);
        denominatorView.setTextSize(14);

        //中线-分隔线
        View separateView = new View(context);
        // The rule is one pixel high, not one dp, and is inset 4dp on each side.
        LinearLayout.LayoutParams separateParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        separateParams.setMargins(Util.dpToPx(context.getResources(), 4), 0, Util.dpToPx(context.getResources(), 4), 0);
        separateView.setLayoutParams(separateParams);
        separateView.setBackgroundColor(context.getResources().getColor(R.color.white));

        this.addView(molecularView);
        this.addView(separateView);
        this.addView(denominatorView);
    }


    public void setMolecularTxt(String molecularStr) {
        molecularView.setText(molecularStr);
    }

    public void setDenominatorTxt(String denominatorStr) {
        denominatorView.setText(denominatorStr);
    }

    public String getDenominatorTxt() {
        return denominatorView.getText().toString();
    }

    public int getDenominatorInt() {
        int count = 0;
        try {
            // Returns 0 when the denominator text is empty or not an integer; the parse error is
            // only printed.
            count = Integer.parseInt(denominatorView.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public void setMolecularTxtSize(float textSize) {
        molecularView.setTextSize(textSize);
    }

    public void setDenominatorTxtSize(float textSize) {
        denominatorView.setTextSize(textSize);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public void setMolecularTxtColor(String color) {
        molecularView.setTextColor(Color.parseColor(color));
    }

    public void setDenominatorTxtColor(String color) {
        denominatorView.setTextColor(Color.parseColor(color));
    }

    public void showCounterView() {
        // A view is VISIBLE by default, so a fade-in happens only after the counter has been
        // hidden, by hideCounterView or otherwise.
        if (isAniming || getVisibility() == VISIBLE) {
            return;
        }
        // Visibility is set before the animation starts so that the alpha change can be seen.
        // onAnimationStart also sets alpha to 0, so the fade begins fully transparent.
        this.setVisibility(VISIBLE);
        showAlphaAnim = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        showAlphaAnim.setDuration(DURATION);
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

    public void hideCounterView() {
        // Skipped while any fade is running, or when the view is already GONE or INVISIBLE.
        if (isAniming == true || getVisibility() == GONE || getVisibility() == INVISIBLE) {
            return;
        }
        hiddenAlphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        hiddenAlphaAnim.setDuration(DURATION);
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
                // GONE is set only after the fade finishes, which lets showCounterView pass its
                // visibility check again.
                setVisibility(GONE);
                isAniming = false;
            }
        });
        hiddenAlphaAnim.start();
    }

    public void forceHideCounterView() {
        if (getVisibility() == GONE || getVisibility() == INVISIBLE) {
            return;
        }
        // end() jumps the fade-in to its final state and fires its end callback, which sets alpha
        // to 1 and clears isAniming. Clearing the flag again here lets hideCounterView proceed
        // even if another animation had set it.
        if (showAlphaAnim != null) {
            showAlphaAnim.end();
        }
        isAniming = false;
        hideCounterView();
    }
}

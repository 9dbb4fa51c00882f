/*
 * Builds, shows and removes a dimmed overlay holding a white rounded box, entirely in code without
 * layout files. The private constructor builds the backdrop, the box, an optional title and a
 * container for extra views. The public constructors then append buttons below it, so extra views
 * added later still sit above the buttons. show adds the backdrop to the activity's content view
 * and plays an entry animation. dismiss plays an exit animation and only then removes the
 * backdrop, with the showing and dismissing flags guarding against repeated calls.
 */
package com.hs.yjseller.view.alertview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A box laid over the activity: a title, any extra views, and buttons. As an alert it stands in
 * the middle with one button; as an action sheet it rises from the bottom with its buttons and a
 * cancel button. A tap on a button tells the OnItemClickListener its position (-1 for the cancel
 * button) and closes the box.
 */
public class AlertView {

    public interface OnItemClickListener {
        void onItemClick(Object o, int position);
    }

    /**
     * Position reported for the cancel button, and also for the lone button of the single-button
     * constructor.
     */
    public static final int CANCEL_POSITION = -1;

    private final Context context;
    private final int gravity;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final LinearLayout extViewContainer;
    private OnItemClickListener onItemClickListener;
    private boolean cancelable;
    private boolean showing;
    private boolean dismissing;

    /**
     * An alert in the middle with a title and one button.
     */
    public AlertView(Context context, String title, String buttonText, boolean isActionSheet) {
        this(context, title, isActionSheet);
        // The lone button is styled as a cancel button and reports CANCEL_POSITION, so a listener
        // sees -1 for it.
        addButton(buttonText, CANCEL_POSITION, true);
    }

    /**
     * A box with a title, one button for each text, and a cancel button.
     */
    public AlertView(Context context, String title, String[] buttonTexts, boolean isActionSheet) {
        this(context, title, isActionSheet);
        if (buttonTexts != null) {
            for (int i = 0; i < buttonTexts.length; i++) {
                // Each text button reports its index in buttonTexts; with a null array only the
                // cancel button is added.
                addButton(buttonTexts[i], i, false);
            }
        }
        addButton("取消", CANCEL_POSITION, true);
    }

    private AlertView(Context context, String title, boolean isActionSheet) {
        this.context = context;
        // The gravity chosen here also selects the entry and exit animations in show and dismiss.
        this.gravity = isActionSheet ? Gravity.BOTTOM : Gravity.CENTER;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(Color.parseColor("#60000000"));
        rootView.setClickable(true);
        // Taps on the dimmed backdrop close the box only after setCancelable(true), since
        // cancelable starts false.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        // Making the box clickable keeps taps inside it from falling through to the backdrop's
        // listener, which could otherwise close it.
        contentContainer.setClickable(true);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        contentContainer.setBackgroundDrawable(background);
        // An action sheet keeps a 10dp margin to the screen edges, an alert 40dp.
        int margin = dp(isActionSheet ? 10 : 40);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        lp.setMargins(margin, margin, margin, margin);
        rootView.addView(contentContainer, lp);

        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.parseColor("#333333"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setPadding(dp(16), dp(16), dp(16), dp(8));
            contentContainer.addView(titleView);
        }
        // Created after the title but before any button, so views passed to addExtView appear
        // between the title and the buttons.
        extViewContainer = new LinearLayout(context);
        extViewContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.addView(extViewContainer);
    }

    private void addButton(String text, final int position, boolean isCancel) {
        // Each button is preceded by a 1px divider, including the first, which separates it from
        // the title or extra views.
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        contentContainer.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(isCancel ? Color.parseColor("#666666") : Color.parseColor("#007AFF"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the box as showing; with a
                // null listener the tap just closes the box.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
                dismiss();
            }
        });
        contentContainer.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
    }

    /**
     * Converts density-independent pixels to whole pixels, truncating; for example at density 2.0,
     * dp(8) yields 16.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public AlertView addExtView(View extView) {
        // A view can have only one parent, so it is detached from any earlier one before being
        // added here.
        if (extView.getParent() instanceof ViewGroup) {
            ((ViewGroup) extView.getParent()).removeView(extView);
        }
        extViewContainer.addView(extView);
        return this;
    }

    public AlertView setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Whether a tap outside the box closes it.
     */
    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing) {
            return;
        }
        // The context must be an Activity, or this cast fails; the backdrop is laid over the
        // activity's content view.
        ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        int animId = AlertAnimateUtil.getAnimationResource(gravity, true);
        // A value of -1 means no entry animation, and the box simply appears.
        if (animId != -1) {
            contentContainer.startAnimation(AnimationUtils.loadAnimation(context, animId));
        }
    }

    public void dismiss() {
        // Ignores calls while hidden or while an exit animation is already running, so repeated
        // taps start only one.
        if (!showing || dismissing) {
            return;
        }
        int animId = AlertAnimateUtil.getAnimationResource(gravity, false);
        if (animId == -1) {
            removeFromWindow();
            return;
        }
        dismissing = true;
        Animation out = AnimationUtils.loadAnimation(context, animId);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted to the view's message queue instead of being done inside
                // the animation callback.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        removeFromWindow();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(out);
    }

    /**
     * Resets both flags so the same AlertView can be shown again after it closes.
     */
    private void removeFromWindow() {
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        showing = false;
        dismissing = false;
    }
}

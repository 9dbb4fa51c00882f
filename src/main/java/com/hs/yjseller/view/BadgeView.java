/*
 * A bold, centred TextView on a rounded background that starts hidden. Given a target view, it
 * puts itself into a FrameLayout over that view: either the target's parent or a new frame that
 * takes the target's place. Position and margins live in fields, and applyLayoutParams turns them
 * into FrameLayout gravity and margins whenever one changes; it does nothing until the badge sits
 * in a FrameLayout. show, hide and toggle only switch visibility.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A small badge, a count or a dot, shown over a corner of a target view. It starts hidden.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private static final int DEFAULT_MARGIN_DIP = 5;
    private static final int DEFAULT_PADDING_DIP = 5;
    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");

    private View target;
    /**
     * One of the POSITION_ constants; any other value is laid out as top right.
     */
    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeMarginH;
    private int badgeMarginV;
    private int badgeWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int badgeHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BadgeView(Context context) {
        this(context, (View) null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null);
    }

    public BadgeView(Context context, View target) {
        super(context);
        init(target);
    }

    public BadgeView(Context context, View target, int width, int height) {
        super(context);
        // Sizes are set before init because applyTo builds the badge's layout params from them.
        badgeWidth = width;
        badgeHeight = height;
        init(target);
    }

    private void init(View target) {
        this.target = target;
        badgeMarginH = dipToPixels(DEFAULT_MARGIN_DIP);
        badgeMarginV = badgeMarginH;
        int padding = dipToPixels(DEFAULT_PADDING_DIP);
        // Padding is horizontal only; the height comes from the text.
        setPadding(padding, 0, padding, 0);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        float r = dipToPixels(8);
        // Eight radii, an x and y pair for each corner, all 8dp; with null inner shapes the rect
        // is filled.
        ShapeDrawable background = new ShapeDrawable(new RoundRectShape(new float[]{r, r, r, r, r, r, r, r}, null, null));
        background.getPaint().setColor(DEFAULT_BADGE_COLOR);
        setBackgroundDrawable(background);
        // Hidden until show is called.
        setVisibility(View.GONE);
        if (target != null) {
            applyTo(target);
        }
    }

    /**
     * Puts the badge in a frame over the target: the target's parent when it is a FrameLayout, else a
     * new frame that takes the target's place.
     */
    private void applyTo(View target) {
        // With a null parent, or one that is not a ViewGroup, nothing is added, and
        // applyLayoutParams returns at once since the badge has no FrameLayout params.
        ViewParent parent = target.getParent();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(badgeWidth, badgeHeight);
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this, lp);
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The slot is read before removal, so the new frame goes back in the same place.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            group.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            // The frame takes over the target's layout params, so it gets the target's size and
            // place rules in the parent.
            group.addView(container, index, targetParams);
            // The target fills its frame; the badge is added after it, so it is drawn on top.
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, lp);
            group.invalidate();
        }
        applyLayoutParams();
    }

    private void applyLayoutParams() {
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // Margins are zeroed first so that those of an earlier position do not linger, e.g. a
        // right margin after moving to top left.
        lp.leftMargin = lp.rightMargin = lp.topMargin = lp.bottomMargin = 0;
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.leftMargin = badgeMarginH;
                lp.topMargin = badgeMarginV;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.leftMargin = badgeMarginH;
                lp.bottomMargin = badgeMarginV;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.rightMargin = badgeMarginH;
                lp.bottomMargin = badgeMarginV;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.rightMargin = badgeMarginH;
                lp.topMargin = badgeMarginV;
                break;
        }
        // Setting the params again makes the frame lay the badge out anew.
        setLayoutParams(lp);
    }

    public View getTarget() {
        return target;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void show(boolean animate) {
        show();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void hide(boolean animate) {
        hide();
    }

    public void toggle() {
        // Only VISIBLE counts as shown, so an INVISIBLE badge is made visible.
        if (isBadgeViewShow()) {
            hide();
        } else {
            show();
        }
    }

    public boolean isBadgeViewShow() {
        return getVisibility() == View.VISIBLE;
    }

    public int getBadgePosition() {
        return badgePosition;
    }

    public void setBadgePosition(int layoutPosition) {
        this.badgePosition = layoutPosition;
        // Acts at once when the badge sits in a FrameLayout; otherwise only the field changes.
        applyLayoutParams();
    }

    public void setBadgeMargin(int badgeMargin) {
        setBadgeMargin(badgeMargin, badgeMargin);
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        this.badgeMarginH = horizontal;
        this.badgeMarginV = vertical;
        applyLayoutParams();
    }

    /**
     * Loads the image at the address and shows it as the badge's background.
     */
    public void setBackgroudWithUrl(String url) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A null bitmap keeps the current background; a loaded one replaces the rounded
                // shape.
                if (loadedImage != null) {
                    setBackgroundDrawable(new BitmapDrawable(getResources(), loadedImage));
                }
            }
        });
    }

    private int dipToPixels(int dip) {
        // The result is cut to an int, e.g. 5dp at density 1.5 gives 7 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }
}

/*
 * Turns this layout subclass into a self-inflating view: when it first finishes inflating, it
 * loads `R.layout.dialog_goods_select_menu` into itself, looks up the child views into the
 * inherited fields and attaches click listeners that call the inherited handler methods. Each
 * constructor registers this object as a listener on its own per-instance notifier.
 * `onFinishInflate` then fires that notifier once, which runs `onViewChanged`. The static `build`
 * methods are the way to create the view in code, because a bare constructor never triggers
 * `onFinishInflate`.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.view.tagView.TagListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoodsDetialSkuSelectLayout_ extends GoodsDetialSkuSelectLayout implements HasViews, OnViewChangedListener {

    /**
     * Set before inflating, so any later `onFinishInflate` call skips inflating and binding and
     * only reaches the superclass.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier, so `notifyViewChanged` reaches only the listener registered on this
     * object in `init_`.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GoodsDetialSkuSelectLayout_(Context context) {
        super(context);
        init_();
    }

    public GoodsDetialSkuSelectLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GoodsDetialSkuSelectLayout_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Creating the view in code does not run `onFinishInflate`, so it is called here to inflate
     * the children and bind the fields before the instance is returned.
     */
    public static GoodsDetialSkuSelectLayout build(Context context) {
        GoodsDetialSkuSelectLayout_ instance = new GoodsDetialSkuSelectLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing `this` as root attaches the inflated children directly under this view, so
            // `findViewById` on this object can reach them.
            inflate(getContext(), R.layout.dialog_goods_select_menu, this);
            // Runs after inflation so the lookups in `onViewChanged` find the children. Before
            // this point every bound field is still unset.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called after binding, so the superclass's `onFinishInflate` already sees the view fields
        // filled in.
        super.onFinishInflate();
    }

    /**
     * `registerOnViewChangedListener` is static and registers on whichever notifier is current.
     * The notifier is swapped in, used, then the previous one is put back, so registration lands
     * on this instance's notifier without disturbing the caller's.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static GoodsDetialSkuSelectLayout build(Context context, AttributeSet attrs) {
        GoodsDetialSkuSelectLayout_ instance = new GoodsDetialSkuSelectLayout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GoodsDetialSkuSelectLayout build(Context context, AttributeSet attrs, int defStyle) {
        GoodsDetialSkuSelectLayout_ instance = new GoodsDetialSkuSelectLayout_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field whose id is missing from the layout is left null; each listener below is
        // attached only after a null check.
        select_btn_bottom = ((Button) hasViews.findViewById(R.id.select_btn_bottom));
        select_top_goods_price = ((MoneyTextView) hasViews.findViewById(R.id.select_top_goods_price));
        select_top_goods_img = ((ImageView) hasViews.findViewById(R.id.select_top_goods_img));
        bg_view = hasViews.findViewById(R.id.bg_view);
        filter_tag_view = ((TagListView) hasViews.findViewById(R.id.filter_tag_view));
        select_layout = ((RelativeLayout) hasViews.findViewById(R.id.select_layout));
        select_btn_top_layout = ((LinearLayout) hasViews.findViewById(R.id.select_btn_top_layout));
        select_top_layout = ((RelativeLayout) hasViews.findViewById(R.id.select_top_layout));
        select_anim_layout = ((LinearLayout) hasViews.findViewById(R.id.select_anim_layout));
        select_btn_bottom_max_number = ((TextView) hasViews.findViewById(R.id.select_btn_bottom_max_number));
        select_btn_bottom_number_view = ((NumberIncreaseView) hasViews.findViewById(R.id.select_btn_bottom_number_view));
        select_top_goods_content = ((TextView) hasViews.findViewById(R.id.select_top_goods_content));
        select_top_goods_stock = ((TextView) hasViews.findViewById(R.id.select_top_goods_stock));

        if (bg_view != null) {
            bg_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    back();
                }
            });
        }
        {
            // This button and the close and right buttons below are not kept in fields; they are
            // looked up only to attach their click handlers.
            View view = hasViews.findViewById(R.id.select_btn_left);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        select_btn_left(view);
                    }
                });
            }
        }
        if (select_btn_bottom != null) {
            select_btn_bottom.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    goods_detial_assess_layout(view);
                }
            });
        }
        {
            View view = hasViews.findViewById(R.id.select_top_close);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        select_top_close();
                    }
                });
            }
        }
        if (select_top_layout != null) {
            select_top_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    select_top_layout();
                }
            });
        }
        {
            View view = hasViews.findViewById(R.id.select_btn_right);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        select_btn_right(view);
                    }
                });
            }
        }
    }

}

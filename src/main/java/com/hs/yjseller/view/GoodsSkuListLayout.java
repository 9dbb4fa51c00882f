/*
 * Shows a collapsible table of a product's SKUs, each row giving its spec, price and stock.
 * `loadView` builds a header row with an optional icon, tip text and arrow, plus a hidden, empty
 * `topLayout`, and makes the view visible. Tapping the arrow goes through `changeArrow`: expanding
 * rotates the arrow and has `arrowUp` fill `topLayout` with a title row, the first `moreSize` SKUs
 * and, if there are more, a "load more" link. That link calls `addMoreView` for the remaining rows
 * up to `maxSize`, then becomes a link that collapses the whole table. `arrowDown` empties
 * `topLayout`, so each expand rebuilds the rows from `list`.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.ProductSku;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

public class GoodsSkuListLayout extends LinearLayout {

    private LinearLayout topLayout = null;
    private ImageView arrowView = null;
    /**
     * Duration of each arrow rotation, in milliseconds.
     */
    private long ANIM_DURATION = 300;
    /**
     * `moreSize` is the number of SKU rows on first expand; `maxSize` caps the total after "load
     * more". For example, 80 SKUs show 3 rows, then 50.
     */
    private int moreSize = 3;
    private int maxSize = 50;
    private List<ProductSku> list = null;
    private boolean isLoadAll;
    private boolean isAniming;
    private LinearLayout.LayoutParams mLayoutParams;
    private String goodsTitle;
    private int dp10Px;
    private int dp5Px;
    private int dp14Px;
    /**
     * Chooses the text of each row's first column in `getItemLayout`.
     */
    private boolean isSkuListNull;

    public GoodsSkuListLayout(Context context) {
        this(context, null);
    }

    public GoodsSkuListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsSkuListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        dp5Px = DensityUtil.dp2px(context,5);
        dp10Px = dp5Px*2;
        dp14Px = DensityUtil.dp2px(context,14);
        setOrientation(LinearLayout.VERTICAL);
        mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Stays hidden until a `loadView` call passes its checks.
        setVisibility(GONE);
    }

    public void loadView(int blueTipId, String tip, List<ProductSku> skuList,String goodsTitle,boolean isSkuListNull) {
        // Needs at least two SKUs and a non-empty title. Otherwise it returns and leaves the
        // current content and visibility untouched.
        if (skuList == null || skuList.size() <= 1 || Util.isEmpty(goodsTitle))
            return;
        this.list = skuList;
        this.goodsTitle = goodsTitle;
        this.isSkuListNull = isSkuListNull;
        // Clears any earlier header and table, so calling this again replaces the content rather
        // than stacking it.
        removeAllViews();
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp14Px,dp14Px);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ImageView blueTip = null;
        // `-1` means no icon; the tip text then aligns to the parent's left edge.
        if (blueTipId != -1){
            blueTip = new ImageView(getContext());
            // The icon needs an id so the tip text can be placed with `RIGHT_OF` it.
            blueTip.setId(ViewUtils.generateViewId());
            blueTip.setBackgroundResource(R.drawable.bg_red_round_tip);
            blueTip.setImageResource(blueTipId);
            relativeLayout.addView(blueTip,layoutParams);
        }
        TextView textView = new TextView(getContext());
        textView.setPadding(dp10Px,dp10Px,dp10Px,dp10Px);
        textView.setTextColor(getResources().getColor(R.color.grey11));
        textView.setTextSize(12);
        textView.setText(tip);
        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (blueTip != null)
            textViewParams.addRule(RelativeLayout.RIGHT_OF,blueTip.getId());
        else
            textViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(textView,textViewParams);
        arrowView = new ImageView(getContext());
        arrowView.setPadding(dp10Px,dp10Px,dp10Px,dp10Px);
        arrowView.setImageResource(R.drawable.arrow_down_black_xiao);
        RelativeLayout.LayoutParams arrowViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        arrowViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(arrowView,arrowViewParams);
        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeArrow(v);
            }
        });
        addView(relativeLayout,mLayoutParams);

        // Starts empty and hidden; `arrowUp` fills it on each expand.
        topLayout = new LinearLayout(getContext());
        topLayout.setOrientation(LinearLayout.VERTICAL);
        topLayout.setVisibility(GONE);
        addView(topLayout,mLayoutParams);

        setVisibility(VISIBLE);
    }

    /**
     * Adds rows to `topLayout` without clearing it first, so it relies on `arrowDown` having
     * emptied it. Examples: 5 SKUs give a title, 3 rows and the link; 2 SKUs give a title and 2
     * rows with no link. Before any `loadView` the list is null and this returns.
     */
    public void arrowUp(){
        if (list == null || list.size() == 0)
            return;
        // Each expand starts in the partial state, so the link's first tap loads more instead of
        // collapsing.
        isLoadAll = false;
        int size ;
        if (list.size() > moreSize){
            size = moreSize;
        }else
            size = list.size();
        if (size > 0){
            topLayout.addView(getTitleLayout(),mLayoutParams);
        }
        for (int i = 0; i < size; i++) {
            topLayout.addView(getItemLayout(list.get(i)),mLayoutParams);
        }
        if (list.size() > moreSize){
            TextView textView = new TextView(getContext());
            textView.setPadding(dp10Px,dp10Px,dp10Px,dp10Px);
            textView.setTextColor(getResources().getColor(R.color.grey11));
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            textView.setText("展开更多");
            textView.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.arrow_down_black_xiao),null);
            textView.setCompoundDrawablePadding(dp5Px);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            topLayout.addView(textView,params);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once everything is loaded, the same link collapses the table and rotates the
                    // arrow back, just as the arrow itself would.
                    if (isLoadAll){
                        hiddenAnim(arrowView);
                        arrowDown();
                    }else{
                        // Removing the link and adding it back after the new rows keeps it at the
                        // bottom of the table.
                        topLayout.removeView(v);
                        addMoreView();
                        TextView textView1 = (TextView) v;
                        textView1.setText("收起");
                        textView1.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.arrow_up_black_xiao),null);
                        textView1.setCompoundDrawablePadding(dp5Px);
                        topLayout.addView(v);
                    }
                }
            });
        }
        topLayout.setVisibility(VISIBLE);
    }

    /**
     * Clears the rows as well as hiding them, so the next `arrowUp` rebuilds from the first SKU in
     * the partial state.
     */
    private void arrowDown(){
        topLayout.setVisibility(GONE);
        topLayout.removeAllViews();
        isLoadAll = false;
    }

    /**
     * Starts at index `moreSize` because rows 0 to 2 are already shown. With 60 SKUs it adds
     * indexes 3 to 49, which is 47 rows, for 50 in total.
     */
    private void addMoreView(){
        int size ;
        if (list.size() > maxSize){
            size = maxSize;
        }else
            size = list.size();
        for (int i = moreSize; i < size; i++) {
            topLayout.addView(getItemLayout(list.get(i)),mLayoutParams);
        }
        isLoadAll = true;
    }

    /**
     * Three equal columns (weight 1 each out of a sum of 3): spec text on the left, price with a
     * currency sign in the centre, stock on the right. Padding matches `getTitleLayout` so the
     * columns line up under the headers.
     */
    private View getItemLayout(ProductSku productSku) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setBackgroundResource(R.drawable.border_common_line_only_bottom);
        layout.setWeightSum(3);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;

        TextView textView = new TextView(getContext());
        textView.setPadding(0,dp10Px,dp10Px,dp10Px);
        textView.setTextColor(getResources().getColor(R.color.grey11));
        textView.setTextSize(12);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The `isSkuListNull` flag given to `loadView` chooses between the name info built from
        // the goods title and the SKU value info.
        textView.setText(isSkuListNull ? productSku.getWpGoodsSkuNameInfo(goodsTitle) : productSku.getWpGoodsSkuValueInfo());
        textView.setGravity(Gravity.LEFT);
        layout.addView(textView,layoutParams);

        textView = new TextView(getContext());
        textView.setPadding(dp10Px,dp10Px,dp10Px,dp10Px);
        textView.setTextColor(getResources().getColor(R.color.grey11));
        textView.setTextSize(12);
        textView.setText("￥" + productSku.getSale_price());
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView,layoutParams);

        textView = new TextView(getContext());
        textView.setPadding(dp10Px,dp10Px,dp10Px,dp10Px);
        textView.setTextColor(getResources().getColor(R.color.grey11));
        textView.setTextSize(12);
        textView.setText(productSku.getAutoSkuNum()+"  ");
        textView.setGravity(Gravity.RIGHT);
        layout.addView(textView,layoutParams);
        return layout;
    }

    /**
     * Header row for the table, with the same three weighted columns and padding as each SKU row
     * from `getItemLayout`.
     */
    private View getTitleLayout() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setBackgroundResource(R.drawable.border_common_line_only_bottom);
        layout.setWeightSum(3);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;

        TextView textView = new TextView(getContext());
        textView.setPadding(0,dp10Px,dp10Px,dp10Px);
        textView.setTextColor(getResources().getColor(R.color.grey11));
        textView.setTextSize(12);
        textView.setText("规格");
        textView.setGravity(Gravity.LEFT);
        layout.addView(textView,layoutParams);

        textView = new TextView(getContext());
        textView.setPadding(dp10Px,dp10Px,dp10Px,dp10Px);
        textView.setTextColor(getResources().getColor(R.color.grey11));
        textView.setTextSize(12);
        textView.setText("售价");
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView,layoutParams);

        textView = new TextView(getContext());
        textView.setPadding(dp10Px,dp10Px,dp10Px,dp10Px);
        textView.setTextColor(getResources().getColor(R.color.grey11));
        textView.setTextSize(12);
        textView.setText("库存");
        textView.setGravity(Gravity.RIGHT);
        layout.addView(textView,layoutParams);
        return layout;
    }

    /**
     * Decides by whether `topLayout` is currently shown. Before the first `loadView`, `topLayout`
     * is null and a tap does nothing.
     */
    public void changeArrow(View arrowImgView) {
        if (topLayout != null) {
            if (topLayout.isShown()) {
                hiddenAnim(arrowImgView);
                arrowDown();
            } else {
                showAnim(arrowImgView);
                arrowUp();
            }
        }
    }

    /**
     * Rotates the arrow from 0 to 180 degrees. If a rotation is still running, no new animation
     * starts, but the caller's expand or collapse still goes ahead.
     */
    private void showAnim(View arrowImgView) {
        if (!isAniming) {
            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(ObjectAnimator.ofFloat(arrowImgView, "rotation", new float[] { 0, 180f }));
            anim.setDuration(ANIM_DURATION);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The flag is raised when the animation starts and cleared when it ends, so
                    // taps during a rotation start no second one.
                    isAniming = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isAniming = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            anim.start();
        }
    }

    /**
     * Reverse of `showAnim`: rotates the arrow from 180 back to 0 degrees, with the same
     * `isAniming` check.
     */
    private void hiddenAnim(View arrowImgView) {
        if (!isAniming) {
            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(ObjectAnimator.ofFloat(arrowImgView, "rotation", new float[] { 180f, 0 }));
            anim.setDuration(ANIM_DURATION);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    isAniming = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isAniming = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            anim.start();
        }
    }

}

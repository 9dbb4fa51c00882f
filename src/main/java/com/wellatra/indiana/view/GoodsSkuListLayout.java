/*
 * Builds a collapsible table of product SKU rows under a header bar that holds an optional icon, a
 * caption and a rotating arrow. loadView must be called first: it stores the list, the title and
 * the naming mode, then creates the header and a hidden container, topLayout, that the other
 * methods fill. A tap on the arrow goes through changeArrow, which rotates the arrow and then
 * either fills topLayout with a column header and the first few rows (arrowUp) or empties and
 * hides it (arrowDown). When more rows exist, a "展开更多" button under the first rows appends the
 * rest up to a cap and then becomes a collapse button. Both rotations check and set the shared
 * isAniming flag, so neither starts while one is running.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.wellatra.indiana.entities.ProductSku;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.utils.DensityUtil;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.utils.ViewUtils;

import java.util.List;

public class GoodsSkuListLayout extends LinearLayout{

    /**
     * 是否在执行动画
     */
    private boolean isAniming;
    /**
     * 是否加载完全
     */
    private boolean isLoadAll;
    /**
     * Container for the table rows. loadView creates it hidden, and it stays null until then,
     * which is why changeArrow checks it for null.
     */
    private LinearLayout topLayout = null;
    /**
     * Header arrow, kept in a field so the expand-more button can rotate it back when that button
     * collapses the table.
     */
    private ImageView arrowView  = null;
    /**
     * Length of each arrow rotation, passed to setDuration in milliseconds.
     */
    private long ANIM_DURATION = 300;
    /**
     * Full-width, wrap-height params created once in init and shared by the header, the container
     * and every row.
     */
    private LayoutParams mLayoutParams;
    /**
     * Number of rows shown on first expansion. It is also the index where addMoreView continues,
     * so the two never overlap or skip a row.
     */
    private int moreSize = 3;
    /**
     * Cap on rows after full expansion: with 60 SKUs, only indices 0 to 49 are shown.
     */
    private int maxSize = 50;
    private List<ProductSku> list = null;
    private String goodsTitle;
    /**
     * Chooses the first column's text in getItemLayout: true uses the name info built with
     * goodsTitle, false uses the value info.
     */
    private boolean isSkuListNull;
    /**
     * Pixel sizes converted once from dp in init and reused for padding and the icon size.
     */
    private int dp5Px;
    private int dp10Px;
    private int dp14Px;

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

    /**
     * Runs on every construction path, because the one- and two-argument constructors chain to the
     * three-argument one. The view starts GONE, so nothing shows until loadView succeeds.
     */
    private void init(Context context) {
        dp5Px = DensityUtil.dp2px(context, 5);
        // Doubles the converted 5dp value instead of converting 10dp separately.
        dp10Px = dp5Px * 2;
        dp14Px = DensityUtil.dp2px(context, 14);
        setOrientation(LinearLayout.VERTICAL);
        mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setVisibility(View.GONE);
    }

    /**
     * 加载默认视图
     * @param leftResId 头部图标
     * @param text  头部文字
     * @param list   加载的数据
     * @param goodsTitle 商品标题
     * @param isSkuListNull 商品是否存在多规格参数
     */
    public void loadView(int leftResId,String text,List<ProductSku> list,String goodsTitle,boolean isSkuListNull){
        // Needs at least two SKUs and a title that Util.isEmpty accepts. Otherwise it returns and
        // leaves the views as they were, so a new instance stays GONE.
        if(list==null||list.size()<=1||Util.isEmpty(goodsTitle))return;
        this.list = list;
        this.goodsTitle = goodsTitle;
        this.isSkuListNull = isSkuListNull;
        // Clears any earlier header and table so that repeated calls do not stack them.
        removeAllViews();
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(dp14Px, dp14Px);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ImageView leftImgView = null;
        // -1 means no icon. In that case the caption aligns to the parent's left edge instead of
        // sitting to the right of the icon.
        if(leftResId!=-1){
            leftImgView = new ImageView(getContext());
            // The icon needs an id so that the caption's RIGHT_OF rule can refer to it.
            leftImgView.setId(ViewUtils.generateViewId());
            leftImgView.setBackgroundResource(R.drawable.bg_red_round_tip);
            leftImgView.setImageResource(leftResId);
            relativeLayout.addView(leftImgView,relativeParams);
        }

        TextView titleView = new TextView(getContext());
        titleView.setPadding(dp10Px, dp10Px, dp10Px, dp10Px);
        titleView.setTextColor(getResources().getColor(R.color.grey11));
        titleView.setTextSize(12);
        titleView.setText(text);
        relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if(leftImgView!=null) {
            relativeParams.addRule(RelativeLayout.RIGHT_OF,leftImgView.getId());
        }else {
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(titleView,relativeParams);

        arrowView = new ImageView(getContext());
        arrowView.setPadding(dp10Px, dp10Px, dp10Px, dp10Px);
        arrowView.setImageResource(R.drawable.arrow_down_black_xiao);
        relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(arrowView,relativeParams);

        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeArrow(v);
            }
        });

        addView(relativeLayout,mLayoutParams);
        // Created hidden and empty; arrowUp fills it on demand and arrowDown empties it again.
        topLayout = new LinearLayout(getContext());
        topLayout.setOrientation(VERTICAL);
        topLayout.setVisibility(View.GONE);
        addView(topLayout,mLayoutParams);
        // Shows the view only after the header exists, which undoes the GONE set in init.
        setVisibility(VISIBLE);
    }

    /**
     * 展开
     */
    public void arrowUp(){
        // Appends to topLayout without clearing it, so it relies on arrowDown having emptied it.
        // changeArrow calls it only while the table is not shown.
        if(list==null||list.size()==0)return;
        isLoadAll = false;
        int count;
        // Shows at most moreSize rows. loadView guarantees at least two, so a list of 2 shows 2
        // rows, and a list of 8 shows 3 rows plus the expand button.
        if(list.size()>moreSize){
            count = moreSize;
        }else
        count = list.size();
        if(count>0) {
            topLayout.addView(getTitleLayout(), mLayoutParams);
        }
        for(int i = 0;i < count; i++){
            topLayout.addView(getItemLayout(list.get(i)),mLayoutParams);
        }
        // The expand button appears only when some rows are still hidden.
        if(list.size()>moreSize) {
            TextView moreTitleView = new TextView(getContext());
            moreTitleView.setPadding(dp10Px, dp10Px, dp10Px, dp10Px);
            moreTitleView.setTextColor(getResources().getColor(R.color.grey11));
            moreTitleView.setTextSize(14);
            moreTitleView.setGravity(Gravity.CENTER);
            moreTitleView.setText("展开更多");
            moreTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down_black_xiao), null);
            moreTitleView.setCompoundDrawablePadding(dp5Px);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            topLayout.addView(moreTitleView, lp);
            moreTitleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After full expansion the same button collapses everything, including
                    // rotating the header arrow back to 0.
                    if (isLoadAll) {
                        hiddenAnim(arrowView);
                        arrowDown();
                    } else {
                        // Removing the button and adding it again after addMoreView keeps it below
                        // the newly appended rows.
                        topLayout.removeView(v);
                        addMoreView();
                        TextView textView = ((TextView) v);
                        textView.setText("收起");
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up_black_xiao), null);
                        textView.setCompoundDrawablePadding(dp5Px);
                        topLayout.addView(v);
                    }
                }
            });
        }
        topLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 箭头向下
     */
    private void arrowDown(){
        // Emptying the container here lets the next arrowUp rebuild it from row 0 without
        // duplicate rows.
        topLayout.setVisibility(View.GONE);
        topLayout.removeAllViews();
        isLoadAll = false;
    }

    /**
     * 加载所有sku
     */
    private void addMoreView(){
        // Continues from index moreSize up to min(size, maxSize). For example, 5 SKUs add rows 3
        // and 4, and 60 SKUs add rows 3 to 49.
        int count;
        if(list.size()>maxSize){
            count = maxSize;
        } else
        count = list.size();
        for(int i = moreSize;i < count; i++){
            topLayout.addView(getItemLayout(list.get(i)),mLayoutParams);
        }
        // Makes the button's next tap collapse the table instead of expanding it.
        isLoadAll = true;
    }

    /**
     * 获取规格参数列表子项视图
     */
    private View getItemLayout(ProductSku productSku){
        // Three columns, each MATCH_PARENT with weight 1 inside a weightSum of 3. The leftover
        // width is minus two parent widths, split three ways, so each column ends up one third of
        // the width.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setBackgroundResource(R.drawable.border_common_line_only_bottom);
        linearLayout.setWeightSum(3);
        linearLayout.setOrientation(HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        TextView nameView = new TextView(getContext());
        // No left padding, the same as the first column of getTitleLayout, so names line up under
        // the "规格" heading.
        nameView.setPadding(0, dp10Px, dp10Px, dp10Px);
        nameView.setTextColor(getResources().getColor(R.color.grey11));
        nameView.setTextSize(12);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        // Each row is one SKU; the price and stock columns come straight from its getters.
        nameView.setText(isSkuListNull?productSku.getWpGoodsSkuNameInfo(goodsTitle):productSku.getWpGoodsSkuValueInfo());
        nameView.setGravity(Gravity.LEFT);
        linearLayout.addView(nameView, lp);

        TextView priceView = new TextView(getContext());
        priceView.setPadding(dp10Px, dp10Px, dp10Px, dp10Px);
        priceView.setTextColor(getResources().getColor(R.color.grey11));
        priceView.setTextSize(12);
        priceView.setText("￥" + productSku.getSale_price());
        priceView.setGravity(Gravity.CENTER);
        linearLayout.addView(priceView, lp);

        TextView numView = new TextView(getContext());
        numView.setPadding(dp10Px, dp10Px, dp10Px, dp10Px);
        numView.setTextColor(getResources().getColor(R.color.grey11));
        numView.setTextSize(12);
        numView.setText(productSku.getAutoSkuNum() + "  ");
        numView.setGravity(Gravity.RIGHT);
        linearLayout.addView(numView, lp);
        return linearLayout;
    }

    /**
     * 获取规格参数列表头部视图
     */
    private View getTitleLayout(){
        // Uses the same weights, paddings and gravities as getItemLayout, so the three headings
        // sit above the name, price and stock values.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setBackgroundResource(R.drawable.border_common_line_only_bottom);
        linearLayout.setWeightSum(3);
        linearLayout.setOrientation(HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        TextView nameView = new TextView(getContext());
        nameView.setPadding(0, dp10Px, dp10Px, dp10Px);
        nameView.setTextColor(getResources().getColor(R.color.grey11));
        nameView.setTextSize(12);
        nameView.setText("规格");
        nameView.setGravity(Gravity.LEFT);
        linearLayout.addView(nameView, lp);

        TextView priceView = new TextView(getContext());
        priceView.setPadding(dp10Px, dp10Px, dp10Px, dp10Px);
        priceView.setTextColor(getResources().getColor(R.color.grey11));
        priceView.setTextSize(12);
        priceView.setText("售价");
        priceView.setGravity(Gravity.CENTER);
        linearLayout.addView(priceView, lp);

        TextView numView = new TextView(getContext());
        numView.setPadding(dp10Px, dp10Px, dp10Px, dp10Px);
        numView.setTextColor(getResources().getColor(R.color.grey11));
        numView.setTextSize(12);
        numView.setText("库存");
        numView.setGravity(Gravity.RIGHT);
        linearLayout.addView(numView, lp);
        return linearLayout;
    }

    /**
     * 箭头旋转动画
     * @param v 事件源
     */
    public void changeArrow(View v){
        // topLayout is null until loadView has run, so taps before then do nothing.
        if (topLayout != null) {
            // isShown is true only when topLayout and all of its ancestors are visible, and that
            // result decides whether this tap collapses or expands.
            if(topLayout.isShown()){
                hiddenAnim(v);
                arrowDown();
            }else{
                showAnim(v);
                arrowUp();
            }
        }
    }

    /**
     * 展开规格参数动画
     */
    private void showAnim(View arrowImgView) {
        // Returns without rotating while either rotation is running; changeArrow still goes on to
        // toggle the table.
        if(isAniming)return;
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        // Rotates the arrow from 0 to 180 degrees; hiddenAnim runs the reverse.
        ObjectAnimator rotation1 = ObjectAnimator.ofFloat(arrowImgView, "rotation", 0f,180);
        animatorSet.playTogether(rotation1);//设置动画
        animatorSet.setDuration(ANIM_DURATION);//设置动画时间
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The flag is set when the animation starts and cleared when it ends, and both
                // showAnim and hiddenAnim read it.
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
        animatorSet.start();//启动
    }

    /**
     * 收缩规格参数动画
     */
    private void hiddenAnim(View arrowImgView) {
        if(isAniming)return;
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        // Turns the arrow from 180 back to 0, undoing showAnim, and guards with the same isAniming
        // flag.
        ObjectAnimator rotation1 = ObjectAnimator.ofFloat(arrowImgView, "rotation", 180,0f);
        animatorSet.playTogether(rotation1); //设置动画
        animatorSet.setDuration(ANIM_DURATION); //设置动画时间
        animatorSet.addListener(new Animator.AnimatorListener() {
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
        animatorSet.start();//启动
    }



}

/*
 * Product card view that inflates a fixed layout once, keeps references to its child views, and
 * exposes chained setters that adjust the name, commission, price and sales rows, their margins
 * and their visibility. setGoodsInfo(MarketProduct) fills the picture, the name with tag images,
 * the commission, price and seller count. It then shows a shelf-status icon picked from the icon
 * group and routes taps on that icon to the registered listener. Image, mask, label and index
 * calls are passed straight to the GoodsMaskView. setIconGroup must come before setGoodsInfo to
 * take effect, whereas the shelf listener is looked up only when the icon is tapped.
 */
package com.hs.yjseller.view.UIComponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.DoubleEleven;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.Util;

import java.util.List;

public class VerticalGoodsInfoIconView extends RelativeLayout {

    private Context context = null;
    private GoodsMaskView goodsMaskView = null;//商品图和海外标
    private RelativeLayout layoutInfo = null;//商品名、佣金、价格、售数等信息整体
    private TextView name = null;//商品名
    private View seperate = null;//分割线
    private LinearLayout layoutCommission = null;//佣金布局
    private TextView labelCommission = null;//佣金文字
    private MoneyView moneyView = null;//佣金
    private RelativeLayout layoutSellInfo = null;//价格 + 售数布局
    private TextView tvPrice = null;//价格
    private TextView tvSells = null;//售数
    /**
     * Two drawables for the shelf icon: index 0 is used when the shelf status is true, index 1
     * when it is false.
     */
    private int icons[] = null;
    private ImageView ivIcon = null;

    public VerticalGoodsInfoIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VerticalGoodsInfoIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public VerticalGoodsInfoIconView(Context context) {
        this(context, null);
    }

    public VerticalGoodsInfoIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void init(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.vertical_goods_info_icon_view_layout, null);
        // The inflated layout fills this RelativeLayout, and every field below is looked up from
        // it. All setters therefore rely on init having run, which each constructor does.
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        goodsMaskView = (GoodsMaskView) view.findViewById(R.id.goodsMaskView);
        layoutInfo = (RelativeLayout) view.findViewById(R.id.layoutInfo);
        name = (TextView) view.findViewById(R.id.name);
        seperate = view.findViewById(R.id.seperate);
        layoutCommission = (LinearLayout) view.findViewById(R.id.layoutCommission);
        labelCommission = (TextView) view.findViewById(R.id.labelCommission);
        moneyView = (MoneyView) view.findViewById(R.id.moneyView);
        layoutSellInfo = (RelativeLayout) view.findViewById(R.id.layoutSellInfo);
        tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        tvSells = (TextView) view.findViewById(R.id.tvSells);
        ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
    }

    public VerticalGoodsInfoIconView setGoodsNameMaxLines(int ems) {
        if (ems > 0) {
            name.setMaxLines(ems);
            RelativeLayout.LayoutParams param = (LayoutParams) name.getLayoutParams();
            param.width = LayoutParams.WRAP_CONTENT;
            // Height is 20 dp per line plus 4 dp, so 2 lines give 44 dp and 1 line gives 24 dp.
            param.height = Util.dpToPx(context.getResources(), ems * 20 + 4);
            // A single line sits at the bottom of its box with a 2 dp top margin; more lines are
            // centered vertically with no margin.
            if (ems == 1) {
                name.setGravity(Gravity.BOTTOM);
                param.setMargins(0, Util.dpToPx(context.getResources(), 2.0F), 0, 0);
            } else {
                name.setGravity(Gravity.CENTER_VERTICAL);
                param.setMargins(0, 0, 0, 0);
            }
            name.setLayoutParams(param);
        }
        return this;
    }

    public VerticalGoodsInfoIconView needShowSeperate(boolean isNeed) {
        if (isNeed) {
            seperate.setVisibility(VISIBLE);
        } else {
            seperate.setVisibility(GONE);
        }
        return this;
    }

    public VerticalGoodsInfoIconView needShowCommissionLayout(boolean isNeed) {
        if (isNeed) {
            layoutCommission.setVisibility(VISIBLE);
        } else {
            layoutCommission.setVisibility(GONE);
        }
        return this;
    }

    public VerticalGoodsInfoIconView setLayoutsLines(int lines) {
        if (lines > 0) {
            RelativeLayout.LayoutParams param = (LayoutParams) layoutSellInfo.getLayoutParams();
            // One line puts the price and sales block beside the commission block, bottom-aligned;
            // any other positive count stacks it below. Rules are only added to the existing
            // params here, never removed.
            if (lines == 1) {
                param.addRule(ALIGN_BOTTOM, layoutCommission.getId());
                param.addRule(RIGHT_OF, layoutCommission.getId());
            } else {
                param.addRule(BELOW, layoutCommission.getId());
            }
            layoutSellInfo.setLayoutParams(param);
        }
        // Runs even when lines is zero or negative and nothing changed.
        requestLayout();
        return this;
    }

    public VerticalGoodsInfoIconView setGoodsNameAndTag(final String goodsName, final List<String> urlList) {
        // When tag image URLs are present, ImageLoaderUtil sets the name text together with the
        // tags; otherwise the name is set as plain text.
        if (urlList != null && urlList.size() > 0) {
            ImageLoaderUtil.displayGoodsTagImage(context, name, goodsName, urlList);
        } else {
            name.setText(goodsName);
        }
        return this;
    }

    public VerticalGoodsInfoIconView setGoodsName(String name) {
        this.name.setText(name);
        return this;
    }

    public VerticalGoodsInfoIconView setCommission(String commission) {
        moneyView.isNeedDecimalNum(true)
                .setDecimalNum(2)
                .isNeedStrikeThrough(false)
                .setText(commission);
        return this;
    }

    public VerticalGoodsInfoIconView setPrice(String price) {
        // Adds the yuan sign only when it is missing: "12.5" becomes "¥12.5", while "¥12.5" stays
        // as is.
        price = price.contains("¥") ? price : String.format("¥%s", price);
        this.tvPrice.setText(price);
        return this;
    }

    public VerticalGoodsInfoIconView setSells(String sells) {
        this.tvSells.setText(sells);
        return this;
    }

    public VerticalGoodsInfoIconView setIconGroup(int[] icons) {
        this.icons = icons;
        return this;
    }

    public VerticalGoodsInfoIconView setGoodsNameTextAttr(float textSize, String textColor) {
        // A non-positive size or an empty color leaves the current value untouched. A non-empty
        // color must be a string that Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        if (textSize > 0) {
            name.setTextSize(textSize);
        }

        if (!Util.isEmpty(textColor)) {
            name.setTextColor(Color.parseColor(textColor));
        }
        return this;
    }

    public VerticalGoodsInfoIconView setLabelCommissionAttr(float textSize, String textColor, int visible) {
        if (textSize > 0) {
            labelCommission.setTextSize(textSize);
        }

        if (!Util.isEmpty(textColor)) {
            labelCommission.setTextColor(Color.parseColor(textColor));
        }

        // Applied unconditionally, so callers pass one of View.VISIBLE, INVISIBLE or GONE.
        labelCommission.setVisibility(visible);

        return this;
    }

    public VerticalGoodsInfoIconView setInfoMargin(int left, int top, int right, int bottom) {
        // Replaces the previous layout params outright, with the width kept at MATCH_PARENT.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(left, top, right, bottom);
        layoutInfo.setLayoutParams(param);
        return this;
    }

    public VerticalGoodsInfoIconView setMoneyMargin(int left, int top, int right, int bottom) {
        // The new params replace any earlier rules, so the BELOW rule on the separator is added
        // again here to keep the commission block under it.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(left, top, right, bottom);
        param.addRule(BELOW, R.id.seperate);
        layoutCommission.setLayoutParams(param);
        return this;
    }

    public VerticalGoodsInfoIconView setMoneyViewAttr(float symbolTextSize, String symbolTextColor,
                                                      float preTextSize, String preTextColor,
                                                      float postTextSize, String postTextColor) {

        // All three color strings are parsed, so each must be valid; unlike the other attribute
        // setters, there is no empty check here.
        moneyView.setAttr(symbolTextSize, Color.parseColor(symbolTextColor), preTextSize,
                Color.parseColor(preTextColor), postTextSize, Color.parseColor(postTextColor));
        return this;
    }

    public void setGoodsInfo(final MarketProduct product) {
        setGoods(product);
        setGoodsNameAndTag(product.getTitle(), product.getTagImgUrlList());
        moneyView.setText(product.getCommission());
        // Unlike setPrice, this always prepends the sign.
        tvPrice.setText(String.format("¥%s", product.getSale_price()));
        String sell_count = product.getSellerCount();
        // The count must be empty or an integer string, because parseInt runs on any non-empty
        // value. Counts of 10000 or more pass through MathUtil.getFormatMoney before the 人在卖
        // suffix is added.
        if (!Util.isEmpty(sell_count) && Integer.parseInt(sell_count) >= 10000) {
            sell_count = MathUtil.getFormatMoney(sell_count);
        }
        tvSells.setText(String.format("%s人在卖", sell_count));

        // Falls back to the two default drawables when no icon group was set. The fallback is
        // stored, so later setShelvesStatusIcon calls reuse it.
        if (icons == null || icons.length == 0) {
            icons = new int[]{R.drawable.fllb_icon_big, R.drawable.wdspk_icon1};
        }
        setShelvesStatusIcon(product.isShelvesStatus());
        // Each bind replaces the previous click listener with one that captures this product.
        ivIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shelvesStatusListener != null) {
                    shelvesStatusListener.onShelvesIconClick(product);
                }
            }
        });
    }

    public void setGoodsInfo(MaterialInfo materialInfo) {
        // Material items show only the picture: the info block is hidden and the overseas tag
        // values are passed as null.
        this.layoutInfo.setVisibility(GONE);
        setGoods(materialInfo.getPictureUrl(), null, null);
    }

    public void setMaskInfo(String backgroundColor, String description) {
        goodsMaskView.setMaskInfo(backgroundColor, description);
    }

    public void setGoodsImageRatioByWidth(int width, float ratio) {
        goodsMaskView.setGoodsImageRatioByWidth(width, ratio);
    }

    private void setGoods(MarketProduct product) {
        goodsMaskView.setGoods(product);
    }

    /**
     * 设置商品图
     *
     * @param url             商品图地址
     * @param overseasTagName 海外标文字
     * @param overseasTagUrl  海外标图片地址
     */
    public void setGoods(String url, String overseasTagName, String overseasTagUrl) {
        goodsMaskView.setGoods(url, overseasTagName, overseasTagUrl);
    }

    /**
     * 设置活动标签
     */
    public void setActiveLabel(float scale, DoubleEleven activeLabel) {
        goodsMaskView.setActiveLabel(scale, activeLabel);
    }

    /**
     * 显示商品序号
     */
    public void setGoodsNumber(String index) {
        goodsMaskView.setGoodsNumber(index);
    }

    /**
     * Read at tap time, so it may be registered before or after setGoodsInfo.
     */
    private OnShelvesStatusListener shelvesStatusListener = null;

    /**
     * Needs an icon group of at least two entries, set through setIconGroup or by an earlier
     * setGoodsInfo call.
     */
    public void setShelvesStatusIcon(boolean shelvesStatus) {
        if (shelvesStatus) {
            ivIcon.setImageResource(icons[0]);
        } else {
            ivIcon.setImageResource(icons[1]);
        }
    }

    public void setOnShelvesStatusListener(OnShelvesStatusListener shelvesStatusListener) {
        this.shelvesStatusListener = shelvesStatusListener;
    }

    public interface OnShelvesStatusListener {

        void onShelvesIconClick(MarketProduct product);
    }
}

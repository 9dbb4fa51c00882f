/*
 * Renders one product cell: a main image block handed to GoodsMaskView, a name with optional tag
 * images, an optional promotion tag, a commission or sale-price amount, a price line, a sellers or
 * sales line and an optional distribution block. The constructors inflate the layout and cache
 * every child view. Callers then configure the cell through chained setters that return this, and
 * bind data either field by field or in one pass through setGoodsInfo. resetLayouts stores the
 * list style in type, and setGoodsInfo later reads it to decide whether to update the sold-out
 * label, so resetLayouts must run before binding. layoutProxy starts hidden, and nothing here
 * hides it again once showProxyInfo has shown it.
 */
package com.hs.yjseller.view.UIComponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.DoubleEleven;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.Util;

import java.util.List;

public class HorizontalGoodsInfoView extends RelativeLayout {

    private Context context = null;//上下文信息
    /**
     * List style set by resetLayouts. Value 2 adds a 4dp bottom margin under the commission row
     * and makes setGoodsInfo drive the sold-out label; other values do neither.
     */
    private int type = 0;//列表样式

    /** 主图 **/
    private GoodsMaskView goodsMaskView = null;

    /** 商品信息 **/
    private TextView name = null;//商品名称
    private TextView tvOver = null;//售罄标签
    private LinearLayout layoutCommission = null;//佣金布局
    private TextView labelCommission = null;//赚
    private MoneyView moneyView = null;//商品佣金
    private TextView promotionTag = null;//商品活动TextView

    /** 商品售卖布局 **/
    private RelativeLayout layoutSellInfo = null;//售卖信息布局
    private TextView tvPrice = null;//商品价格
    private TextView tvSells = null;//商品卖出件数

    /** 商品分销布局 **/
    private RelativeLayout layoutProxy = null;//分销信息布局
    private TextView tvTotalCommission = null;//商品总佣金
    private TextView tvTotalSell = null;//商品总售卖情况

    public HorizontalGoodsInfoView(Context context) {
        this(context, null);
    }

    public HorizontalGoodsInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGoodsInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public HorizontalGoodsInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 初始化布局信息
     *
     * @param context
     */
    public void init(Context context) {
        this.context = context;

        // The layout is inflated without a parent and then added with MATCH_PARENT params, so its
        // root fills this RelativeLayout whatever size the layout file declares for it.
        View view = inflate(context, R.layout.horizontal_goods_info_view_layout, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        /** 主图 **/
        goodsMaskView = (GoodsMaskView) view.findViewById(R.id.goodsMaskView);

        /** 商品信息 **/
        name = (TextView) view.findViewById(R.id.name);
        tvOver = (TextView) view.findViewById(R.id.tvOver);
        layoutCommission = (LinearLayout) view.findViewById(R.id.layoutCommission);
        labelCommission = (TextView) view.findViewById(R.id.labelCommission);
        moneyView = (MoneyView) view.findViewById(R.id.moneyView);
        promotionTag = (TextView) view.findViewById(R.id.promotionTag);

        /** 商品售卖布局 **/
        layoutSellInfo = (RelativeLayout) view.findViewById(R.id.layoutSellInfo);
        tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        tvSells = (TextView) view.findViewById(R.id.tvSells);

        /** 商品分销布局 **/
        layoutProxy = (RelativeLayout) view.findViewById(R.id.layoutProxy);
        tvTotalCommission = (TextView) view.findViewById(R.id.tvTotalCommission);
        tvTotalSell = (TextView) view.findViewById(R.id.tvTotalSell);
        // Hidden by default until showProxyInfo shows it and fills its texts.
        layoutProxy.setVisibility(GONE);
    }

    /**
     * 设置商品名称显示的最大行数
     * @param lines 显示的最大行数
     * @return
     */
    public HorizontalGoodsInfoView setGoodsNameMaxLines(int lines) {
        // Zero or negative counts are ignored, so the name keeps its current line limit.
        if (lines > 0) {
            name.setMaxLines(lines);
        }
        return this;
    }

    /**
     * 据type改变布局参数
     *
     * @param type
     * @return
     */
    public HorizontalGoodsInfoView resetLayouts(int type) {
        this.type = type;
        // The grey color is applied only while the distribution block is hidden; once
        // showProxyInfo has run, the sells text keeps whatever color it has.
        if (layoutProxy.getVisibility() == GONE) {
            tvSells.setTextColor(Color.parseColor("#929292"));
        }

        if (type == 2) {
            // The cast requires layoutCommission's current params to be LinearLayout.LayoutParams;
            // the 4dp margin is converted to pixels for the screen density.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutCommission.getLayoutParams();
            float marginV = 4;
            lp.setMargins(0, 0, 0, Util.dpToPx(context.getResources(), marginV));
            layoutCommission.setLayoutParams(lp);
        }
        return this;
    }

    /**
     * 是否需要显示佣金Layout
     *
     * @param isNeed
     * @return
     */
    public HorizontalGoodsInfoView needShowCommissionLayout(boolean isNeed) {
        if (isNeed) {
            layoutCommission.setVisibility(VISIBLE);
        } else {
            layoutCommission.setVisibility(GONE);
        }
        return this;
    }


    /**
     * 设置商品名称
     *
     * @param nameStr 商品名称
     */
    public void setGoodsName(String nameStr) {
        name.setText(nameStr);
    }
    /**
     * 设置商品名称及标签图
     * @param nameStr 商品名称
     * @param tagImgUrlList 标签图URL
     * @return
     */
    public HorizontalGoodsInfoView setGoodsNameAndTag(String nameStr, List<String> tagImgUrlList) {
        // With a non-empty URL list, the name text is passed to ImageLoaderUtil together with the
        // tags; a null or empty list sets the plain text.
        if (tagImgUrlList != null && tagImgUrlList.size() > 0) {
            ImageLoaderUtil.displayGoodsTagImage(context, name, nameStr, tagImgUrlList);
        } else {
            name.setText(nameStr);
        }
        return this;
    }

    /**
     * 设置佣金
     *
     * @param goods
     */
    public void setCommission(String goods) {
        // Two-decimal formatting and no strike-through are set again on every call before the
        // text, so earlier formatting changes on moneyView are reset.
        moneyView.isNeedDecimalNum(true).setDecimalNum(2)
                .isNeedStrikeThrough(false)//不展示删除线
                .setText(goods);
    }

    /**
     * 设置商品活动
     *
     * @param promotionName  商品活动名称
     * @param promotionColor 商品活动名称TextView背景颜色
     */
    public HorizontalGoodsInfoView setPromotionTagName(String promotionName, String promotionColor) {
        // 商品活动
        if (!Util.isEmpty(promotionName)) {
            promotionTag.setVisibility(View.VISIBLE);
            promotionTag.setText(promotionName);
        } else {
            promotionTag.setVisibility(View.GONE);
        }

        // 修改颜色
        if (!Util.isEmpty(promotionColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The
            // color is applied even when the name is empty and the tag was just hidden.
            promotionTag.setTextColor(Color.parseColor(promotionColor));

            // The background must be a GradientDrawable or the cast fails. mutate() gives this
            // view its own drawable state, so recoloring it leaves other views that use the same
            // drawable unchanged.
            GradientDrawable background = (GradientDrawable) promotionTag.getBackground();
            background.mutate();
            background.setColor(Color.parseColor(promotionColor));
            promotionTag.setBackgroundDrawable(background);
        }
        return this;
    }

    /**
     * 设置佣金布局与上部商品信息布局的边距
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @return
     */
    public HorizontalGoodsInfoView setMoneyMargin(int left, int top, int right, int bottom) {
        // Replaces the commission row's params with new RelativeLayout params placed below the
        // view with id seperate; any earlier width, margin or rule on that row is discarded.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(left, top, right, bottom);
        param.addRule(RelativeLayout.BELOW, R.id.seperate);
        layoutCommission.setLayoutParams(param);
        return this;
    }

    /**
     * 设置商品价格
     *
     * @param market_price
     */
    public void setPrice(String market_price) {
        String priceStr = "";
        // An empty input gives an empty price text. Otherwise the ¥ sign is added only when it is
        // absent: "12.50" becomes "¥12.50", while "¥12.50" is kept as it is.
        if (!Util.isEmpty(market_price)) {
            if (market_price.contains("\u00a5")) {
                priceStr = market_price;
            } else {
                priceStr = String.format("\u00a5%s", market_price);
            }
        }
        tvPrice.setText(priceStr);
    }

    /**
     * 设置有多少人已卖
     *
     * @param nums
     */
    public void setSells(String nums) {
        if (!Util.isEmpty(nums)) {
            // Integer.parseInt throws NumberFormatException for non-integer text such as "1.5".
            // Counts of 10000 or more are reformatted by MathUtil.getFormatMoney; smaller counts
            // keep their digits.
            if (Integer.parseInt(nums) >= 10000) {
                nums = MathUtil.getFormatMoney(nums);
            }
        }
        // The count, formatted or not, is wrapped with the same fixed suffix, and this happens
        // even when the count is empty.
        nums = String.format("%s\u4eba\u5728\u5356", nums);
        tvSells.setText(nums);
    }

    /**
     * 设置商品售卖件数
     *
     * @param sellNum
     */
    public void setSellNum(String sellNum) {
        // An empty value leaves both the text and the visibility unchanged, so a value shown
        // earlier stays on screen.
        if (!Util.isEmpty(sellNum)) {
            tvSells.setText(sellNum);
            tvSells.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置商品售卖件数TextSize and textColor
     * @param textSize 字体大小
     * @param textColor 字体颜色
     */
    public void setSellNumTextAttr(float textSize, String textColor) {
        // Non-positive sizes and empty colors are skipped, so either attribute can be changed on
        // its own.
        if (textSize > 0)
            tvSells.setTextSize(textSize);
        if (!Util.isEmpty(textColor))
            tvSells.setTextColor(Color.parseColor(textColor));
    }

    /**
     * 设置商品原价TextSize and textColor
     * @param textSize 字体大小
     * @param textColor 字体颜色
     */
    public void setTvPriceTextAttr(float textSize, String textColor) {
        // Same rule as setSellNumTextAttr, applied to the price line.
        if (textSize > 0)
            tvPrice.setTextSize(textSize);
        if (!Util.isEmpty(textColor))
            tvPrice.setTextColor(Color.parseColor(textColor));
    }

    /**
     * 设置代理信息（商品列表页）
     *
     * @param totalCommission 总赚佣
     * @param totalSell       总分销情况
     */
    public void showProxyInfo(String totalCommission, String totalSell) {
        // The block is shown on the first call while hidden; every call writes the totals, so a
        // reused cell shows the product it is bound to now.
        if (layoutProxy.getVisibility() != View.VISIBLE) {
            layoutProxy.setVisibility(View.VISIBLE);
            layoutSellInfo.setPadding(0, 0, 0, 0);
        }
        tvTotalCommission.setText(totalCommission);
        tvTotalSell.setText(totalSell);
    }

    /**
     * 根据实体类设置商品卖出库信息
     *
     * @param product 市场商品实体类
     */
    public void setGoodsInfo(MarketProduct product) {
        // 设置主图
        setGoods(product);
        // 设置商品名称
        setGoodsNameAndTag(product.getTitle(), product.getTagImgUrlList());
        // A null color leaves the tag's current colors as they are; only its text and visibility
        // follow the product.
        setPromotionTagName(product.getPromotionTagName(), null);

        // 该商品占多少人在卖
        if (!Util.isEmpty(product.getSellerCount())) {
            setSells(product.getSellerCount());
        } else {
            setSells(product.getSales_num());
        }

        // 普通商品
        if (product.getSellTypeInt() <= 1) {
            moneyView.setText(product.getCommission());// 设置赚
            setPrice(product.getSale_price());
            // setFlags(0) clears every paint flag, including the strike-through that the type 2
            // branch sets on a reused cell.
            tvPrice.getPaint().setFlags(0);
            tvSells.setVisibility(View.VISIBLE);
            labelCommission.setVisibility(View.VISIBLE);
        } else if (product.getSellTypeInt() == 2) {
            moneyView.setText(product.getSale_price());// 设置售价
            // If both market prices are empty, tvPrice keeps its previous text but still gets the
            // strike-through.
            if (!Util.isEmpty(product.getMarket_price())) {
                setPrice(product.getMarket_price());
            } else if (!Util.isEmpty(product.getHighMarketPrice())) {
                setPrice(product.getHighMarketPrice());
            }
            tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvSells.setVisibility(View.GONE);
            labelCommission.setVisibility(View.GONE);
        }

        // The sold-out label is changed only for list style 2, and it shows only when is_lose
        // equals "1"; in other styles it keeps its current visibility.
        if (type == 2) {
            if (!Util.isEmpty(product.getIs_lose()) && product.getIs_lose().equals("1")) {
                tvOver.setVisibility(VISIBLE);
            } else {
                tvOver.setVisibility(GONE);
            }
        }
    }

    public void setMaskInfo(String maskBgColor, String maskDescription) {
        goodsMaskView.setMaskInfo(maskBgColor,maskDescription);
    }

    public void setGoodsImageRatioByWidth(int width, float ratio) {
        // Requires the image view's parent to be a LinearLayout. The height is width times ratio,
        // truncated: width 300 and ratio 1.5 give 450. The same values are passed on so the image
        // inside is sized to match.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) goodsMaskView.getLayoutParams();
        params.width = width;
        params.height = (int)(width * ratio);
        goodsMaskView.setLayoutParams(params);
        goodsMaskView.setGoodsImageRatioByWidth(width,ratio);
    }

    // region --主图布局组件--

    /**
     * 设置主图
     *
     * @param productInfo
     */
    public void setGoods(MarketProduct productInfo) {
        goodsMaskView.setGoods(productInfo);
    }
    public void setGoods(String imageUrl, String overseasTagName, String overseasTagUrl) {
        goodsMaskView.setGoods(imageUrl, overseasTagName, overseasTagUrl);
    }

    /**
     * 设置双十一角标
     *
     * @param label
     */
    public void setActiveLabel(float ratio, DoubleEleven label) {
        goodsMaskView.setActiveLabel(ratio, label);
    }

    /**
     * 设置编号名称（精选）
     *
     * @param number
     */
    public void setGoodsNumber(String number) {
        goodsMaskView.setGoodsNumber(number);
    }

    // endregion
}

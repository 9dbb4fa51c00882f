/*
 * Shows one goods picture with optional overlays: an overseas label with a flag image and a
 * two-line name, a quantity text, an activity price label and a hot-style icon placed by rules
 * from the product's SelfTag. init inflates the layout, looks up each child and hides every
 * overlay; each overlay setter then shows or hides its own overlay. setGoods(MarketProduct) fills
 * the image, overseas label and hot-style icon together, while the three-string overload leaves
 * the icon alone. Icon margins are scaled from the image's layout height, so
 * setGoodsImageRatioByWidth should run before setGoods for them to follow the new size.
 */
package com.wellatra.indiana.view.UIComponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.entities.DoubleEleven;
import com.wellatra.indiana.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.SelfTag;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.ActiveLabelView;

public class GoodsWithLabelView extends RelativeLayout {
    private Context context = null;

    private ImageView iv_goods_image = null;

    private RelativeLayout layout_oversea_label = null;
    private TextView tv_label_country = null;
    private ImageView iv_label_country = null;

    private TextView tv_goods_number = null;

    private ActiveLabelView activeView = null;

    /**
     * 热销款式图标
     */
    private ImageView ivHotStyle = null;

    public GoodsWithLabelView(Context context) {
        this(context, null);
    }

    public GoodsWithLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsWithLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GoodsWithLabelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.goods_with_label_view_layout_indiana, null);
        this.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        iv_goods_image = (ImageView) view.findViewById(R.id.iv_goods_image);
        layout_oversea_label = (RelativeLayout) view.findViewById(R.id.layout_oversea_label);
        tv_label_country = (TextView) view.findViewById(R.id.tv_label_country);
        iv_label_country = (ImageView) view.findViewById(R.id.iv_label_country);
        tv_goods_number = (TextView) view.findViewById(R.id.tv_goods_number);
        activeView = (ActiveLabelView) view.findViewById(R.id.activeView);
        ivHotStyle = (ImageView) view.findViewById(R.id.ivHotStyle);

        // All overlays start hidden and appear only when a setter gets the data it needs.
        layout_oversea_label.setVisibility(View.GONE);
        tv_goods_number.setVisibility(View.GONE);
        activeView.setVisibility(View.GONE);
        ivHotStyle.setVisibility(View.GONE);
    }

    public void setGoods(MarketProduct marketProduct) {
        setGoodsImage(marketProduct);
        setGoodsLabel(marketProduct);
        setIconHotStyle(marketProduct);
    }

    public void setGoods(String goodsImageUrl, String overseasTagName, String overseasTagUrl) {
        setGoodsImage(goodsImageUrl);
        setGoodsLabel(overseasTagName, overseasTagUrl);
    }

    public void setActiveLabel(float price, DoubleEleven doubleEleven) {
        // The activity label is shown only when there is an image URL; a price alone does not make
        // it visible.
        if (doubleEleven == null || Util.isEmpty(doubleEleven.getImgUrl())) {
            activeView.setVisibility(View.GONE);
        } else {
            activeView.setVisibility(View.VISIBLE);
            activeView.setActivePrice(price, doubleEleven);
        }
    }

    public void setGoodsNumber(String goodsNumber) {
        if (!Util.isEmpty(goodsNumber)) {
            tv_goods_number.setVisibility(View.VISIBLE);
            // A count of "3" is shown as "x3".
            tv_goods_number.setText(String.format("x%s", goodsNumber));
        } else {
            tv_goods_number.setVisibility(View.GONE);
        }
    }

    /**
     * marketProduct must not be null here. The index image takes precedence over the picture URL,
     * and when both are empty an empty string goes to the loader.
     */
    private void setGoodsImage(MarketProduct marketProduct) {
        String goodsImageUrl = "";
        if (!Util.isEmpty(marketProduct.getIndex_image())) {
            goodsImageUrl = marketProduct.getIndex_image();
        } else if (!Util.isEmpty(marketProduct.getPic_url())) {
            goodsImageUrl = marketProduct.getPic_url();
        }
        ImageLoaderUtil.displayImage(context, goodsImageUrl, iv_goods_image);
    }

    private void setGoodsImage(String goodsImageUrl) {
        ImageLoaderUtil.displayImage(context, goodsImageUrl, iv_goods_image);
    }

    public void setGoodsImageRatioByWidth(int width, float ratio) {
        // The cast requires the image's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (LayoutParams) iv_goods_image.getLayoutParams();
        params.width = width;
        // Height is width times ratio, truncated: a width of 300 and a ratio of 1.5 give 450
        // pixels.
        params.height = (int) (width * ratio);
        iv_goods_image.setLayoutParams(params);
    }

    private void setGoodsLabel(MarketProduct marketProduct) {
        // The label is shown only for products whose source is "1" and that carry both a tag name
        // and a tag URL; any other product hides it.
        if (!Util.isEmpty(marketProduct.getSource())
                && marketProduct.getSource().equals("1")
                && !Util.isEmpty(marketProduct.getOverseasTagName())
                && !Util.isEmpty(marketProduct.getOverseasTagUrl())) {
            setGoodsLabel(marketProduct.getOverseasTagName(), marketProduct.getOverseasTagUrl());
        } else {
            layout_oversea_label.setVisibility(View.GONE);
        }
    }

    private void setGoodsLabel(String overseasTagName, String overseasTagUrl) {
        // Both strings are required; if either one is empty the whole label is hidden.
        if (Util.isEmpty(overseasTagName) || Util.isEmpty(overseasTagUrl)){
            layout_oversea_label.setVisibility(View.GONE);
            return;
        }
        layout_oversea_label.setVisibility(View.VISIBLE);
        if (!Util.isEmpty(overseasTagUrl)) {
            iv_label_country.setVisibility(View.VISIBLE);
            //加载图片
            ImageLoaderUtil.displayImage(context, overseasTagUrl, iv_label_country);
            tv_label_country.setPadding(Util.dpToPx(context.getResources(), 4), 0, Util.dpToPx(context.getResources(), 2), 0);
        } else {
            iv_label_country.setVisibility(View.GONE);
            tv_label_country.setPadding(Util.dpToPx(context.getResources(), 4), 0, Util.dpToPx(context.getResources(), 6), 0);
        }
        // The name is split into two lines at half its length, with the shorter half first for odd
        // lengths: a five-character name "ABCDE" becomes "AB" over "CDE".
        String showCountryStr = overseasTagName;
        int len1 = showCountryStr.length();
        int len2 = len1 / 2;
        showCountryStr = showCountryStr.substring(0, len2) + "\n" + showCountryStr.substring(len2);
        tv_label_country.setText(showCountryStr);
    }

    /**
     * 设置热销款式图标
     */
    public void setIconHotStyle(MarketProduct marketProduct) {
        // A null product or tag hides the icon, so a reused view does not keep an earlier
        // product's icon.
        setIconHotStyle(marketProduct != null ? marketProduct.getSelfTag() : null);
    }

    /**
     * 设置热销款式标签
     */
    private void setIconHotStyle(SelfTag selfTag) {
        // Without a SelfTag or its icon URL the icon is hidden.
        if (selfTag != null && !Util.isEmpty(selfTag.getTitleIconUrl())) {
            ivHotStyle.setVisibility(VISIBLE);
            ImageLoaderUtil.displayImage(context, selfTag.getTitleIconUrl(), ivHotStyle);
            ViewGroup.LayoutParams lp = ivHotStyle.getLayoutParams();
            LayoutParams params = (LayoutParams) lp;
            // Layout params are reused from the previous binding, so setRules rewrites the
            // position on each call.
            setRules(params, selfTag);
        } else {
            ivHotStyle.setVisibility(GONE);
        }
    }

    /**
     * 在布局属性里面 清除原有的rule
     */
    private void clearRules(LayoutParams params) {
        // Passing 0 as the anchor removes a rule; an earlier binding may have added any of these
        // six.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
    }

    /**
     * 位置设置，坐标计算
     */
    private void setRules(LayoutParams params, SelfTag selfTag) {
        // Margins are kept in setMargins order (left, top, right, bottom), and only the side the
        // icon is aligned to gets a margin.
        int[] margin = {0, 0, 0, 0};
        // Clearing first stops a rule from an earlier item, such as a left alignment, from staying
        // in force alongside a right alignment set now.
        clearRules(params);

        // Any horizontal value other than "left" or "center" aligns right. An empty value adds no
        // horizontal rule, which leaves the icon at the layout's default left edge.
        if (!Util.isEmpty(selfTag.getHorizontalX())) {
            if (selfTag.getHorizontalX().equals("left")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // The margin is a fraction of the image's layout height: 0.05 with a 400-pixel
                // image gives 20 pixels. Both axes use that same height.
                margin[0] = (int) (selfTag.getMargin() * iv_goods_image.getLayoutParams().height);
            } else if (selfTag.getHorizontalX().equals("center")) {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                margin[2] = (int) (selfTag.getMargin() * iv_goods_image.getLayoutParams().height);
            }
        }
        // Any vertical value other than "bottom" or "center" aligns top; a centered axis gets no
        // margin.
        if (!Util.isEmpty(selfTag.getVerticalY())) {
            if (selfTag.getVerticalY().equals("bottom")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                margin[3] = (int) (selfTag.getMargin() * iv_goods_image.getLayoutParams().height);
            } else if (selfTag.getVerticalY().equals("center")) {
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                margin[1] = (int) (selfTag.getMargin() * iv_goods_image.getLayoutParams().height);
            }
        }
        params.setMargins(margin[0], margin[1], margin[2], margin[3]);
        // Setting the params again makes the view request a new layout with the changed rules.
        ivHotStyle.setLayoutParams(params);
    }
}

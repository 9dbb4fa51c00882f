/*
 * Draws a product image with up to four overlays: an overseas-origin tag with a country icon, a
 * quantity badge, an activity price label and a custom "hot" icon placed according to a SelfTag.
 * Every overlay starts GONE in init, and each setter shows or hides only its own overlay, so a
 * reused view is reset by calling the matching setters again. setGoods(MarketProduct) sets the
 * image, the overseas tag and the hot icon, while the String overload sets only the image and tag
 * and leaves the hot icon as it was. All image loads share one DisplayImageOptions with a fade-in
 * and memory and disk caching.
 */
package com.hs.yjseller.view.UIComponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.DoubleEleven;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.SelfTag;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ActiveLabelView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class GoodsWithLabelView extends RelativeLayout {

    private Context context = null;
    private ImageView iv_goods_image = null;
    private RelativeLayout layout_oversea_label = null;
    private TextView tv_label_country = null;
    private ImageView iv_label_country = null;
    private TextView tv_goods_number = null;
    private ActiveLabelView activeView = null;
    /**
     * Its size and alignment are reset on every bind by setIconHotStyle and setRules.
     */
    private ImageView ivHotStyle = null; // 自定义角标，宽高为指定

    private DisplayImageOptions displayImageOptions = null;

    public GoodsWithLabelView(Context context) {
        this(context, null);
    }

    public GoodsWithLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsWithLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GoodsWithLabelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        this.context = context;

        // Uses a 200 ms fade-in, caches in memory and on disk, and shows the same placeholder
        // while loading and on failure.
        displayImageOptions = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.zwtx_big)
                .showImageOnFail(R.drawable.zwtx_big).build();

        View view = inflate(context, R.layout.goods_with_label_view_layout, null);
        this.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        iv_goods_image = (ImageView) view.findViewById(R.id.iv_goods_image);
        layout_oversea_label = (RelativeLayout) view.findViewById(R.id.layout_oversea_label);
        tv_label_country = (TextView) view.findViewById(R.id.tv_label_country);
        iv_label_country = (ImageView) view.findViewById(R.id.iv_label_country);
        tv_goods_number = (TextView) view.findViewById(R.id.tv_goods_number);
        activeView = (ActiveLabelView) view.findViewById(R.id.activeView);
        ivHotStyle = (ImageView) view.findViewById(R.id.ivHotStyle);
        layout_oversea_label.setVisibility(GONE);
        tv_goods_number.setVisibility(GONE);
        activeView.setVisibility(GONE);
        ivHotStyle.setVisibility(View.GONE);
    }

    public void setGoods(MarketProduct product) {
        setGoodsImage(product);
        setGoodsLabel(product);
        setIconHotStyle(product);
    }

    public void setGoods(String imgUrl, String overseasTagName, String overseasTagUrl) {
        setGoodsImage(imgUrl);
        setGoodsLabel(overseasTagName, overseasTagUrl);
    }

    /**
     * The label is shown only when the activity data exists and has an image URL; type is passed
     * through unchanged to ActiveLabelView.
     */
    public void setActiveLabel(float type, DoubleEleven eleven) {
        if (eleven != null && !Util.isEmpty(eleven.getImgUrl())) {
            activeView.setVisibility(VISIBLE);
            activeView.setActivePrice(type, eleven);
        } else {
            activeView.setVisibility(GONE);
        }
    }

    public void setGoodsNumber(String goodsNumber) {
        if (!Util.isEmpty(goodsNumber)) {
            tv_goods_number.setVisibility(VISIBLE);
            // A quantity of "3" is shown as "x3".
            tv_goods_number.setText(String.format("x%s", goodsNumber));
        } else {
            tv_goods_number.setVisibility(GONE);
        }
    }

    /**
     * Prefers index_image over pic_url; when both are empty an empty string is passed to the
     * loader.
     */
    private void setGoodsImage(MarketProduct product) {
        String picUrl = "";
        if (!Util.isEmpty(product.getIndex_image())) {
            picUrl = product.getIndex_image();
        } else if (!Util.isEmpty(product.getPic_url())) {
            picUrl = product.getPic_url();
        }
        ImageLoaderUtil.displayImage(context, picUrl, iv_goods_image, displayImageOptions);
    }

    private void setGoodsImage(String imgUrl) {
        ImageLoaderUtil.displayImage(context, imgUrl, iv_goods_image, displayImageOptions);
    }

    /**
     * The height is width times ratio, truncated: width 300 and ratio 1.25 give 375. Layout params
     * are replaced only when the size actually changes, which avoids needless relayout requests.
     */
    public void setGoodsImageRatioByWidth(int width, float ratio) {
        LayoutParams params = (LayoutParams) iv_goods_image.getLayoutParams();
        if (params.width != width || params.height != (int) (width * ratio)) {
            params.width = width;
            params.height = (int) (width * ratio);
            iv_goods_image.setLayoutParams(params);
        }
    }

    /**
     * The tag is shown only for products whose source is exactly "1" and that have both a tag name
     * and a tag URL.
     */
    private void setGoodsLabel(MarketProduct product) {
        if (!Util.isEmpty(product.getSource()) && product.getSource().equals("1")
                && !Util.isEmpty(product.getOverseasTagName())
                && !Util.isEmpty(product.getOverseasTagUrl())) {
            setGoodsLabel(product.getOverseasTagName(), product.getOverseasTagUrl());
        } else {
            layout_oversea_label.setVisibility(GONE);
        }
    }

    private void setGoodsLabel(String overseasTagName, String overseasTagUrl) {
        if (!Util.isEmpty(overseasTagName) && !Util.isEmpty(overseasTagUrl)) {
            layout_oversea_label.setVisibility(VISIBLE);
            if (!Util.isEmpty(overseasTagUrl)) {
                iv_label_country.setVisibility(VISIBLE);
                ImageLoaderUtil.displayImage(context, overseasTagUrl, iv_label_country, displayImageOptions);
                // With a country icon the text keeps 4dp of padding on the left and 2dp on the
                // right, leaving room next to the icon.
                tv_label_country.setPadding(Util.dpToPx(context.getResources(), 4), 0, Util.dpToPx(context.getResources(), 2), 0);
            } else {
                iv_label_country.setVisibility(GONE);
                tv_label_country.setPadding(Util.dpToPx(context.getResources(), 4), 0, Util.dpToPx(context.getResources(), 6), 0);
            }
            // Splits the name at its midpoint onto two lines: a 4-character name becomes 2+2, and
            // "ABCDE" (length 5, index 2) becomes "AB" over "CDE".
            String name = overseasTagName;
            int index = name.length() / 2;// 中间数
            name = name.substring(0, index) + "\n" + name.substring(index);
            tv_label_country.setText(name);
        } else {
            layout_oversea_label.setVisibility(GONE);
        }
    }

    /**
     * A null product leaves the hot icon in its current state.
     */
    public void setIconHotStyle(MarketProduct product) {
        if (product != null) {
            setIconHotStyle(product.getSelfTag());
        }
    }

    private void setIconHotStyle(SelfTag selfTag) {
        if (selfTag != null && !Util.isEmpty(selfTag.getTitleIconUrl())) {
            ivHotStyle.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImage(context, selfTag.getTitleIconUrl(), ivHotStyle, displayImageOptions);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivHotStyle.getLayoutParams();
            // Both sizes are treated as dp and applied only when both are positive; otherwise the
            // size from the layout or an earlier bind is kept.
            if (selfTag.getHeight() > 0 && selfTag.getWidth() > 0) {
                layoutParams.width = Util.dpToPx(context.getResources(), selfTag.getWidth());
                layoutParams.height = Util.dpToPx(context.getResources(), selfTag.getHeight());
            }
            setRules(layoutParams, selfTag);
        } else {
            ivHotStyle.setVisibility(View.GONE);
        }
    }

    /**
     * addRule with 0 removes that rule; the params are reused across binds, so without this an old
     * alignment such as left would combine with a new one such as right.
     */
    private void clearRules(RelativeLayout.LayoutParams layoutParams) {
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
    }

    /**
     * The margin is a fraction of the image's layout height, applied only on the aligned edge:
     * margin 0.05 with height 400 gives 20px. This needs a pixel height set by
     * setGoodsImageRatioByWidth. "center" gets no margin, any horizontal value other than "left"
     * or "center" aligns right, and any vertical value other than "bottom" or "center" aligns top;
     * an empty value adds no rule on that axis.
     */
    private void setRules(RelativeLayout.LayoutParams layoutParams, SelfTag selfTag) {
        int[] margins = new int[4]; // 左、上、右、下
        clearRules(layoutParams);
        if (!Util.isEmpty(selfTag.getHorizontalX())) {
            if (selfTag.getHorizontalX().equals("left")) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                margins[0] = (int) (selfTag.getMargin() * iv_goods_image.getLayoutParams().height);
            } else if (selfTag.getHorizontalX().equals("center")) {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                margins[2] = (int) (selfTag.getMargin() * iv_goods_image.getLayoutParams().height);
            }
        }

        if (!Util.isEmpty(selfTag.getVerticalY())) {
            if (selfTag.getVerticalY().equals("bottom")) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                margins[3] = (int) (selfTag.getMargin() * iv_goods_image.getLayoutParams().height);
            } else if (selfTag.getVerticalY().equals("center")) {
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                margins[1] = (int) (selfTag.getMargin() * iv_goods_image.getLayoutParams().height);
            }
        }

        layoutParams.setMargins(margins[0], margins[1], margins[2], margins[3]);
        ivHotStyle.setLayoutParams(layoutParams);
    }

}

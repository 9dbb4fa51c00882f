/*
 * Builds one product list item with a picture, a name, a price row and a countdown or status
 * button. It inflates a single layout and caches its child views. Chainable setters choose which
 * parts show (countdown row, double tag or status button, name, divider, price row) and style
 * them. The data setters fill the image area through the mask view, set the name and sale price,
 * and strike through the original price. setCountDown picks one of three displays: a live
 * countdown when less than a day is left, a day count rounded up, or the finished state.
 * changeTxtStatus(true) is the shared finished state, reached both when the end time has already
 * passed and when the live countdown completes.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.DoubleEleven;
import com.hs.yjseller.entities.GBGood;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.UIComponent.GoodsMaskView;
import com.hs.yjseller.view.UIComponent.MoneyView;

import java.util.Calendar;
import java.util.List;

/**
 * Child views are looked up once in init and reused by every setter, so all setters depend on
 * construction having finished.
 */
public class FightGoodsViewWithHms extends RelativeLayout {

    private final Context context;
    private TextView txtViewStatus;
    /**
     * Read only by setGoodsInfoWithGBGood, so assigning it later does not reach the status button
     * until that method runs again.
     */
    public View.OnClickListener listener;

    private TextView hmsHead, hmsFoot;
    private GoodsMaskView goodsMaskView;
    private RelativeLayout layoutInfo;
    private View seperate;
    private TextView name;
    private LinearLayout layoutPrice;
    private TextView labelPrice;
    private MoneyView moneyView;
    private DoubleTxView doubleTxtView;
    private TextView oldPrice;
    private LinearLayout layoutHmsCount;
    private HmsCountDownView hmsCount;
    private View lineBottom;

    public FightGoodsViewWithHms(Context context) {
        this(context, null);
    }

    public FightGoodsViewWithHms(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so init runs once per instance whichever
     * constructor is used.
     */
    public FightGoodsViewWithHms(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    private void init() {
        // The layout is inflated without a parent and then added with MATCH_PARENT on both axes,
        // so it fills this view and the root size attributes in the layout file are not applied.
        View view = inflate(context, R.layout.fight_goodsview_hms_singleline_layout, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        goodsMaskView = (GoodsMaskView) view.findViewById(R.id.goodsMaskView);
        layoutInfo = (RelativeLayout) view.findViewById(R.id.layoutInfo);
        name = (TextView) view.findViewById(R.id.name);
        seperate = view.findViewById(R.id.seperate);
        layoutPrice = (LinearLayout) view.findViewById(R.id.layoutPrice);
        labelPrice = (TextView) view.findViewById(R.id.labelPrice);
        moneyView = (MoneyView) view.findViewById(R.id.moneyView);
        doubleTxtView = (DoubleTxView) view.findViewById(R.id.doubleTxtView);

        oldPrice = (TextView) view.findViewById(R.id.oldPrice);
        layoutHmsCount = (LinearLayout) view.findViewById(R.id.layoutHmsCount);
        hmsHead = (TextView) view.findViewById(R.id.tv_residu_time_head);
        hmsCount = (HmsCountDownView) view.findViewById(R.id.tv_residu_time);
        hmsFoot = (TextView) view.findViewById(R.id.tv_residu_time_foot);
        txtViewStatus = (TextView) view.findViewById(R.id.txtViewStatus);
        lineBottom = view.findViewById(R.id.line_bottom);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden bottom line takes no space.
     */
    public void showLineBottom(boolean yn) {
        if (yn) {
            lineBottom.setVisibility(VISIBLE);
        } else {
            lineBottom.setVisibility(GONE);
        }
    }

    /**
     * Sizes the name box to n lines of 20dp each plus 4dp; for example, n = 2 gives 44dp. A value
     * of zero or less changes nothing. A single line is pushed to the bottom with a 2dp top
     * margin, and several lines are centred with no margin.
     */
    public FightGoodsViewWithHms setGoodsNameMaxLines(int n) {
        if (n > 0) {
            name.setMaxLines(n);
            // The cast requires the name view's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) name.getLayoutParams();
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = Util.dpToPx(context.getResources(), n * 20 + 4);
            if (n == 1) {
                name.setGravity(Gravity.BOTTOM);
                layoutParams.setMargins(0, Util.dpToPx(context.getResources(), 2.0f), 0, 0);
            } else {
                name.setGravity(Gravity.CENTER_VERTICAL);
                layoutParams.setMargins(0, 0, 0, 0);
            }
            name.setLayoutParams(layoutParams);
        }
        return this;
    }

    /**
     * 是否需要显示倒计时
     */
    public FightGoodsViewWithHms needShowHms(boolean isNeed) {
        if (!isNeed) {
            layoutHmsCount.setVisibility(View.GONE);
        } else {
            layoutHmsCount.setVisibility(View.VISIBLE);
        }

        return this;
    }

    /**
     * 是否需要显示双标签
     *
     * @param isNeed true 显示双标签 false 显示按钮
     */
    public FightGoodsViewWithHms needShowDoubleTxt(boolean isNeed) {
        // The double tag and the status button are exclusive, so exactly one of them is visible
        // after this call.
        if (!isNeed) {
            doubleTxtView.setVisibility(GONE);
            txtViewStatus.setVisibility(VISIBLE);
        } else {
            doubleTxtView.setVisibility(VISIBLE);
            txtViewStatus.setVisibility(GONE);
        }
        return this;
    }

    /**
     * 是否需要显示名称
     */
    public FightGoodsViewWithHms needShowName(boolean isNeed) {
        if (!isNeed) {
            name.setVisibility(GONE);
        } else {
            name.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * 是否需要显示分割线
     */
    public FightGoodsViewWithHms needShowSeperate(boolean isNeed) {
        if (isNeed) {
            seperate.setVisibility(VISIBLE);
        } else {
            seperate.setVisibility(GONE);
        }
        return this;
    }

    /**
     * 是否需要显示金额布局
     */
    public FightGoodsViewWithHms needShowPriceLayout(boolean isNeed) {
        if (isNeed) {
            layoutPrice.setVisibility(VISIBLE);
        } else {
            layoutPrice.setVisibility(GONE);
        }
        return this;
    }


    /**
     * Plain text only; whatever the name view held before is replaced.
     */
    public FightGoodsViewWithHms setGoodsName(String name) {
        this.name.setText(name);
        return this;
    }

    /**
     * Exposes the image area so callers can configure it beyond the wrappers further down.
     */
    public GoodsMaskView getGoodsMaskView() {
        return goodsMaskView;
    }

    /**
     * 设置带tag图片的商品名称
     */
    public FightGoodsViewWithHms setGoodsNameAndTag(String name, List<String> resIdList) {
        // An absent or empty tag list falls back to plain text, so the tag-image loader runs only
        // when there is at least one tag.
        if (resIdList != null && resIdList.size() > 0) {
            ImageLoaderUtil.displayGoodsTagImage(context, this.name, name, resIdList);
        } else {
            this.name.setText(name);
        }
        return this;
    }

    /**
     * 设置商品价格
     */
    public FightGoodsViewWithHms setPrice(String price) {
        // Every call re-applies two decimal places and no strike-through before the text, so the
        // price displays that way whatever earlier calls configured.
        moneyView.isNeedDecimalNum(true)
                .setDecimalNum(2)
                .isNeedStrikeThrough(false)
                .setText(price);
        return this;
    }

    /**
     * 设置原价
     */
    public FightGoodsViewWithHms setOldPrice(String price) {
        // A price that Util.isEmpty rejects clears the label. A price that already contains the
        // yuan sign is kept as is; otherwise the sign is prefixed, so "59" becomes "¥59".
        String oldPriceStr = "";
        if (!Util.isEmpty(price)) {
            oldPriceStr = price.contains("¥") ? price : String.format("¥%s", price);
        }
        oldPrice.setText(oldPriceStr);
        return this;
    }

    /**
     * Size and colour are applied independently. A size of zero or less, or an empty colour
     * string, leaves that attribute unchanged. Color.parseColor throws IllegalArgumentException on
     * an unrecognised colour.
     */
    public FightGoodsViewWithHms setGoodsNameTextAttr(float textSize, String textColor) {
        if (textSize > 0) {
            name.setTextSize(textSize);
        }
        if (!Util.isEmpty(textColor)) {
            name.setTextColor(Color.parseColor(textColor));
        }
        return this;
    }

    /**
     * Same rules as setGoodsNameTextAttr, but visibility is always applied, so callers must pass
     * VISIBLE, INVISIBLE or GONE.
     */
    public FightGoodsViewWithHms setLabelPriceAttr(float textSize, String textColor, int visibility) {
        if (textSize > 0) {
            labelPrice.setTextSize(textSize);
        }
        if (!Util.isEmpty(textColor)) {
            labelPrice.setTextColor(Color.parseColor(textColor));
        }
        labelPrice.setVisibility(visibility);
        return this;
    }

    public FightGoodsViewWithHms setInfoMargin(int left, int top, int right, int bottom) {
        // Replaces the info block's params outright with full width and wrapping height plus the
        // given margins, so any earlier params on that block are discarded.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(left, top, right, bottom);
        layoutInfo.setLayoutParams(lp);
        return this;
    }

    public FightGoodsViewWithHms setMoneyMargin(int left, int top, int right, int bottom) {
        // Fresh params drop the rules the layout gave the price row, so the BELOW rule is added
        // again to keep the row under the divider.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(left, top, right, bottom);
        lp.addRule(RelativeLayout.BELOW, R.id.seperate);
        layoutPrice.setLayoutParams(lp);
        return this;
    }

    public FightGoodsViewWithHms setMoneyViewAttr(float symbolTextSize, String symbolTextColor, float decimalTextSize, String decimalTextColor, float priceTextSize, String priceTextColor) {
        // Each colour goes through Color.parseColor with no empty check, so all three strings must
        // be parseable colours.
        moneyView.setAttr(symbolTextSize, Color.parseColor(symbolTextColor), decimalTextSize, Color.parseColor(decimalTextColor), priceTextSize, Color.parseColor(priceTextColor));
        return this;
    }

    /**
     * true puts the item in its finished state: the button takes the view-list style, the live
     * countdown and its head label are hidden, and the foot label shows the over text. false only
     * restyles the button to the active look; it does not bring the countdown views back, which
     * setCountDown does.
     */
    public void changeTxtStatus(boolean state) {
        if (state) {
            txtViewStatus.setText(R.string.view_list);
            txtViewStatus.setBackgroundResource(R.drawable.border_gb_list_name_list);
            txtViewStatus.setTextColor(getResources().getColor(R.color.gb_goods_list_adapter_btn_grab_imd));
            hmsCount.setVisibility(GONE);
            hmsHead.setVisibility(GONE);
            hmsFoot.setVisibility(VISIBLE);
            hmsFoot.setText(R.string.probation_over);
        } else {
            txtViewStatus.setText(R.string.trail_now);
            txtViewStatus.setBackgroundResource(R.drawable.bg_red_round_home);
            txtViewStatus.setTextColor(getResources().getColor(R.color.white));
        }
    }


    /**
     * @param endTime 结束时间，单位秒
     */
    public void setCountDown(long endTime) {

        // endTime and now are whole seconds since the epoch, so remainder is the number of seconds
        // left.
        long destTime, now, remainder;
        long secondDay = 24 * 60 * 60;
        now = Calendar.getInstance().getTimeInMillis() / 1000;
        remainder = endTime - now;

        if (remainder > 0) {//未结束
            hmsHead.setVisibility(VISIBLE);
            // Less than a day left shows a live countdown. For example, with 7200 seconds left the
            // timer runs for two hours, and its finish listener then switches the item to the
            // finished state.
            if (remainder < secondDay) {//剩余一天内
                hmsFoot.setVisibility(GONE);
                hmsCount.setVisibility(VISIBLE);
                // destTime comes from a fresh clock read plus remainder, so it equals endTime give
                // or take the time between the two reads.
                destTime = Calendar.getInstance().getTimeInMillis() / 1000 + remainder;
                hmsCount.setDestTimeGroupBuying(destTime, R.color.whitesmoke, 13, R.color.entry_login_third_part_text_color, R.color.entry_login_third_part_text_color);
                hmsCount.setCountDownFinishListener(new HmsCountDownView.ICountListener() {
                    @Override
                    public void onFinish() {
                        changeTxtStatus(true);
                    }
                });
            } else {
                hmsFoot.setVisibility(VISIBLE);
                hmsCount.setVisibility(GONE);
                // Days are rounded up. 90000 seconds is 1 full day with 3600 left over, so 2 days
                // are shown; exactly 172800 seconds also shows 2.
                int days = (int) (remainder / secondDay);
                remainder = remainder % secondDay;
                if (remainder > 0) {
                    days += 1;
                }
                hmsFoot.setText(String.format(getResources().getString(R.string.remaining_days), days));
            }
        } else {//已到达结束时间
            // At or past the end time (remainder 0 or less), the timer is given 0 and the item
            // goes straight to the finished state.
            hmsCount.setDestTimeGroupBuying(0, R.color.whitesmoke, 13, R.color.entry_login_third_part_text_color, R.color.entry_login_third_part_text_color);
            changeTxtStatus(true);
        }
    }

    /**
     * The image area receives the whole product. The name gets tag images when the product has
     * any, the label price is hidden and the original price is struck through.
     */
    public void setGoodsInfo(MarketProduct product) {
        setGoods(product);
        setGoodsNameAndTag(product.getTitle(), product.getTagImgUrlList());
        moneyView.setText(product.getSale_price());
        setOldPrice(product.getHighMarketPrice());
        labelPrice.setVisibility(GONE);
        // setFlags overwrites the paint's existing flags, leaving strike-through as the only flag
        // set.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }


    /**
     * Material items show only the picture: the info block under it is hidden and no tag is
     * passed.
     */
    public void setGoodsInfo(MaterialInfo materialInfo) {
        layoutInfo.setVisibility(GONE);
        setGoods(materialInfo.getPictureUrl(), null, null);
    }

    /**
     * Set the listener before calling this, because the status button's listener and clickability
     * are taken from it here.
     */
    public void setGoodsInfoWithGBGood(GBGood gbGood) {
        setGoods(gbGood.getIndex_image(), null, null);
        setGoodsName(gbGood.getTitle());
        // The sale price goes straight to the money view, without the decimal settings that
        // setPrice applies.
        moneyView.setText(gbGood.getSale_price());
        setOldPrice(gbGood.getHighMarketPrice());
        txtViewStatus.setOnClickListener(listener);
        // The button is clickable only when Util.isEmpty does not reject the listener.
        if (Util.isEmpty(listener)) {
            txtViewStatus.setClickable(false);
        } else {
            txtViewStatus.setClickable(true);
        }
        labelPrice.setVisibility(GONE);
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * This and the next few methods pass their arguments unchanged to the mask view.
     */
    public void setMaskInfo(String backgroundColor, String backgroundTip) {
        goodsMaskView.setMaskInfo(backgroundColor, backgroundTip);
    }

    public void setGoodsImageRatioByWidth(int width, float ratio) {
        goodsMaskView.setGoodsImageRatioByWidth(width, ratio);
    }

    /**
     * 设置商品信息
     */
    private void setGoods(MarketProduct product) {
        // Private overload used by setGoodsInfo(MarketProduct); all image handling is delegated to
        // the mask view.
        goodsMaskView.setGoods(product);

    }

    /**
     * 设置商品信息
     *
     * @param gbGoodImgUrl     商品图
     * @param tagName          海淘tag
     * @param tagBackgroundStr 背景
     */
    public void setGoods(String gbGoodImgUrl, String tagName, String tagBackgroundStr) {
        // Public overload; the GBGood and material setters pass null for both tag arguments.
        goodsMaskView.setGoods(gbGoodImgUrl, tagName, tagBackgroundStr);
    }

    /**
     * 设置活动标签
     */
    public void setActiveLabel(float ratio, DoubleEleven doubleEleven) {
        goodsMaskView.setActiveLabel(ratio, doubleEleven);
    }

    /**
     * 设置商品编号
     */
    public void setGoodsNumber(String goodsNumber) {
        goodsMaskView.setGoodsNumber(goodsNumber);
    }


    /**
     * tag点击监听
     */
    public void setOnTagClickListener(DoubleTxView.OnTagClickListener onTagClickListener) {
        if (doubleTxtView != null)
            doubleTxtView.setOnTagClickListener(onTagClickListener);
    }

    /**
     * 左tag的文字
     */
    public FightGoodsViewWithHms setLeftTagTxT(String leftTagTxT) {
        // Each tag setter forwards to the double-tag view and returns this for chaining. Its
        // effect shows only while needShowDoubleTxt(true) keeps that view visible.
        doubleTxtView.setLeftTagTxT(leftTagTxT);
        return this;
    }

    /**
     * 右tag的文字
     */
    public FightGoodsViewWithHms setRightTagTxt(String rightTagTxt) {
        doubleTxtView.setRightTagTxt(rightTagTxt);
        return this;
    }

    /**
     * 左tag文字大小sp
     */
    public FightGoodsViewWithHms setLeftTagTxTSize(float leftTagTxTSize) {
        doubleTxtView.setLeftTagTxTSize(leftTagTxTSize);
        return this;
    }

    /**
     * 右tag文字大小sp
     */
    public FightGoodsViewWithHms setRightTagTxtSize(float rightTagTxtSize) {
        doubleTxtView.setRightTagTxtSize(rightTagTxtSize);
        return this;
    }

    /**
     * 左tag文字颜色
     */
    public FightGoodsViewWithHms setLeftTagTxTColor(int leftTagTxTColor) {
        doubleTxtView.setLeftTagTxTColor(leftTagTxTColor);
        return this;
    }

    /**
     * 右tag文字颜色
     */
    public FightGoodsViewWithHms setRightTagTxtColor(int rightTagTxtColor) {
        doubleTxtView.setRightTagTxtColor(rightTagTxtColor);
        return this;
    }

    /**
     * 左侧背景颜色
     */
    public FightGoodsViewWithHms setLeftBgColor(int leftBgColor) {
        doubleTxtView.setLeftBgColor(leftBgColor);
        return this;
    }

    /**
     * 右侧背景颜色
     */
    public FightGoodsViewWithHms setRightBgColor(int rightBgColor) {
        doubleTxtView.setRightBgColor(rightBgColor);
        return this;
    }


    /**
     * left背景
     */
    public FightGoodsViewWithHms setLeftBgResource(int left_bg) {
        doubleTxtView.setLeftBgResource(left_bg);
        return this;
    }

    /**
     * right背景
     */
    public FightGoodsViewWithHms setRightBgResource(int right_bg) {
        doubleTxtView.setRightBgResource(right_bg);
        return this;
    }

    /**
     * left标签图
     */
    public FightGoodsViewWithHms setLeftTagLable(int left_img) {
        // The int and String overloads each forward to the matching overload on the double-tag
        // view.
        doubleTxtView.setLeftTagLable(left_img);
        return this;
    }

    /**
     * left标签图
     */
    public FightGoodsViewWithHms setLeftTagLable(String left_img) {
        doubleTxtView.setLeftTagLable(left_img);
        return this;
    }

    /**
     * right标签图
     */
    public FightGoodsViewWithHms setRightTagLable(int right_img) {
        doubleTxtView.setRightTagLable(right_img);
        return this;
    }

    /**
     * right标签图
     */
    public FightGoodsViewWithHms setRightTagLable(String right_img) {
        doubleTxtView.setRightTagLable(right_img);
        return this;
    }
}

/*
 * Goods card view that inflates its layout and holds the image mask, name, sale and market price,
 * plus either an add-cart button or a quantity stepper. setData fills these from a
 * PromotionGoodsInfo and keeps the stock string for later add-cart taps. A click on the item
 * layout goes to OnItemClickListener. Add-cart goes to OnPlusOrMinusListener only when the stored
 * stock parses to a positive number. The stepper's left and right clicks go to minus and plus. The
 * owner installs both listeners through the setters.
 */
package com.hs.yjseller.shopmamager.shopcar.fororderviewholder;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.DoubleEleven;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.PromotionGoodsInfo;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoneyTextView;
import com.hs.yjseller.view.NumberIncreaseView;
import com.hs.yjseller.view.UIComponent.GoodsMaskView;

import java.util.List;

public class GridGoodsInfoView extends LinearLayout implements View.OnClickListener {
    private OnPlusOrMinusListener listener;
    private OnItemClickListener onItemClickListener;
    private GoodsMaskView goodsMaskView;
    private TextView name;
    private MoneyTextView moneyView;
    private MoneyTextView makitPrice;
    private TextView add_cart;
    private RelativeLayout item_layout;

    /**
     * Raw stock text from the last setData, parsed only when add-cart is tapped.
     */
    private String stock;
    private NumberIncreaseView numberIncreaseView;
    private Context context;

    public GridGoodsInfoView(Context context) {
        this(context, null);
    }

    public GridGoodsInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridGoodsInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init(context);
    }

    /**
     * Annotated for API 21, where the four-argument LinearLayout constructor exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GridGoodsInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context=context;
        init(context);
    }

    private void init(final Context context) {
        View view = inflate(context, R.layout.grid_goods_info_view_layout, null);
        addView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        item_layout= (RelativeLayout) view.findViewById(R.id.item_layout);
        item_layout.setOnClickListener(this);
        goodsMaskView = (GoodsMaskView)view.findViewById(R.id.im_product_pic);
        name = (TextView) view.findViewById(R.id.name);
        moneyView = (MoneyTextView) view.findViewById(R.id.moneyView);
        makitPrice = (MoneyTextView) view.findViewById(R.id.makitPrice);
        add_cart = (TextView) view.findViewById(R.id.add_cart);
        add_cart.setOnClickListener(this);
        numberIncreaseView = (NumberIncreaseView) view.findViewById(R.id.number_txt);
        // Left maps to minus and right to plus, forwarded to whatever listener
        // setOnPlusOrMinusLister stored last.
        numberIncreaseView.setOnItemClickLister(new NumberIncreaseView.OnItemClickListener() {
            @Override
            public void onLeftClick() {
                listener.onMinsListener();
            }

            @Override
            public void onRightClick() {
                listener.onPluslistener();
            }
        });
    }


    /**
     * A null argument leaves all previous content shown. Otherwise the add-cart state is set
     * first, then the image, prices, name and stored stock.
     */
    public void setData(PromotionGoodsInfo promotionGoods) {
        if (promotionGoods != null) {
            setAddCart(promotionGoods);
            setGoods(promotionGoods);
            setMakitPrice(promotionGoods.getMarket_price());
            setSalePrice(promotionGoods.getSale_price());
            setGoodsNameAndTag(promotionGoods.getTitle(), promotionGoods.getTagImgUrlList());
            stock = promotionGoods.getStock();
        }
    }

    /**
     * A total of 0 shows the add-cart button. Any other total shows the stepper capped at the
     * stock. For example, stock "5" with total 2 shows 2 with a maximum of 5.
     */
    public void setAddCart(PromotionGoodsInfo goodsInfo) {
        if (goodsInfo.getTotalGoods() == 0) {
            numberIncreaseView.setVisibility(GONE);
            add_cart.setVisibility(VISIBLE);
        } else {
            numberIncreaseView.setVisibility(VISIBLE);
            add_cart.setVisibility(GONE);
            numberIncreaseView.setMaxValue(Integer.valueOf(goodsInfo.getStock()));
            numberIncreaseView.setNumberTxtCount(goodsInfo.getTotalGoods());
        }
    }


    /**
     * An empty price leaves the previously shown text in place.
     */
    public void setMakitPrice(String str) {
        if(!Util.isEmpty(str)) {
            makitPrice.setShowMoney(str);
        }
    }

    /**
     * An empty price leaves the previously shown text in place.
     */
    public void setSalePrice(String str) {
        if(!Util.isEmpty(str)) {
            moneyView.setShowMoney(str);
        }
    }
    /**
     * 设置海淘角标及其颜色
     */
    public void setMaskInfo(String bgColor, String overseasTagName) {
        goodsMaskView.setMaskInfo(bgColor, overseasTagName);
    }
    /**
     * 设置商品图片宽和比例
     *
     * @param ratio 宽与长的比例
     */
    public void setGoodsImageRatioByWidth(int width, float ratio) {
        goodsMaskView.setGoodsImageRatioByWidth(width, ratio);
    }

    /**
     * setData passes a PromotionGoodsInfo here, which it accepts as a MarketProduct.
     */
    public void setGoods(MarketProduct goodsInfo) {
        goodsMaskView.setGoods(goodsInfo);
    }

    public void setGoods(String showImageUrl, String tag_color, String overseas_tag_name) {
        goodsMaskView.setGoods(showImageUrl, tag_color, overseas_tag_name);
    }


    /**
     * 设置活动角标
     */
    public void setActiveLabel(float alpha, DoubleEleven doubleEleven) {
        goodsMaskView.setActiveLabel(alpha, doubleEleven);
    }

    /**
     * goodsNumber 商品编号在下商品图片下方显示
     */
    public void setGoodsNumber(String goodsNumber) {
        goodsMaskView.setGoodsNumber(goodsNumber);
    }


    /**
     * With at least one tag URL, ImageLoaderUtil renders the name together with the tag images;
     * otherwise the name is set as plain text. Returns this for chaining.
     */
    public GridGoodsInfoView setGoodsNameAndTag(String goodsname, List<String> tagImgUrlList) {
        if (tagImgUrlList != null && tagImgUrlList.size() > 0) {
            ImageLoaderUtil.displayGoodsTagImage(context, name, goodsname, tagImgUrlList);
        } else {
            name.setText(goodsname);
        }
        return this;
    }


    /**
     * Dispatches by view id between the item layout and the add-cart button; other ids are
     * ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_layout:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemclick();
                }
                break;
            case R.id.add_cart:
                // Null or non-numeric stock makes Integer.valueOf throw NumberFormatException,
                // which falls back to 0. For example, "abc", null or "0" do nothing, while "3"
                // calls onAddCart.
                int stockCount;
                try {
                    stockCount = Integer.valueOf(stock);
                } catch (NumberFormatException e) {
                    stockCount = 0;
                }
                if (stockCount > 0) {
                    listener.onAddCart();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Plus and minus come from the stepper, and onAddCart comes from the add-cart button.
     */
    public interface OnPlusOrMinusListener {

        void onPluslistener();

        void onMinsListener();

        void onAddCart();


    }

    /**
     * Holds a single listener; each call replaces the previous one.
     */
    public void setOnPlusOrMinusLister(OnPlusOrMinusListener onPlusOrMinusLister) {
        listener = onPlusOrMinusLister;
    }


    /**
     * Holds a single listener; a null listener makes item clicks do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener itemClick) {
        onItemClickListener = itemClick;
    }


    public interface OnItemClickListener {
        void onItemclick();
    }



}

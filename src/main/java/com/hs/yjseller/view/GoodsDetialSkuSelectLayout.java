/*
 * Shows a slide-up panel for picking a product variant and quantity. initData or initTuanGouData
 * turns the product's variant data into tag groups in map, hands them to filter_tag_view and fills
 * the header's price, stock and quantity limit. showMenu then picks the button layout and slides
 * the panel in. Each tag click rebuilds a key from the checked tags and matches it against skuList
 * through getProductSkuId, so productSkuId, productSkuPrice, productSkuNum and notitleBuilder are
 * shared state across these calls. The button handlers, run through CheckLoginTool, either pass
 * productSkuId to OnBtnClickListener or toast the groups still unchosen.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.FilterTag;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ProductSku;
import com.hs.yjseller.entities.SkuName;
import com.hs.yjseller.entities.SkuValue;
import com.hs.yjseller.utils.BitmapPreProcessor;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.tagView.TagListView;
import com.hs.yjseller.view.tagView.TagView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.dialog_goods_select_menu)
public class GoodsDetialSkuSelectLayout extends LinearLayout implements TagListView.OnTagClickListener {
    /**
     * Button layout codes for showMenu. STYLE_ONE_BTN_LEFT, STYLE_ONE_BTN_RIGHT and
     * STYLE_ONE_BTN_GROUP_BUYING show only select_btn_bottom, while STYLE_TWO_BTN shows
     * select_btn_top_layout. The chosen code is kept in currentType and handed to
     * onSelectedSureBtnClick.
     */
    public static final int STYLE_ONE_BTN_LEFT = 0;
    public static final int STYLE_ONE_BTN_RIGHT = 1;
    public static final int STYLE_TWO_BTN = 2;
    public static final int STYLE_ONE_BTN_GROUP_BUYING = 3;

    @ViewById RelativeLayout select_layout;
    @ViewById RelativeLayout select_top_layout;
    @ViewById LinearLayout select_btn_top_layout;
    @ViewById TextView select_top_goods_content;
    @ViewById NumberIncreaseView select_btn_bottom_number_view;
    @ViewById TextView select_btn_bottom_max_number;
    @ViewById TextView select_top_goods_stock;
    @ViewById MoneyTextView select_top_goods_price;
    @ViewById ImageView select_top_goods_img;
    @ViewById TagListView filter_tag_view;
    @ViewById Button select_btn_bottom;
    @ViewById LinearLayout select_anim_layout;
    @ViewById View bg_view;

    /**
     * Durations in milliseconds for the panel slide-in and slide-out.
     */
    private final long SHOW_ANIM_DURATION = 500;
    private final long HIDE_ANIM_DURATION = 400;
    /**
     * Duration of every part of the flying-image set in showShopCarAnim, its rotation included.
     */
    private final long SHOW_SHOP_CAR_ANIM_TRANSLATION_DURATION = 1000;
    private final long SHOW_SHOP_CAR_ANIM_RORATION_DURATION = 800;
    /**
     * isAniming is shared by the show and hide animations, so neither can start while the other is
     * running; isAnimingShopCar blocks a second flying image. Both flags are set in the start
     * callbacks and cleared in the end callbacks, and the shop car flag is also cleared on cancel.
     */
    private boolean isAniming;
    private boolean isAnimingShopCar;
    private OnBtnClickListener onBtnClickListener;
    private int currentType;

    /**
     * Tag groups keyed by group title. A LinkedHashMap keeps insertion order, so the header prompt
     * lists the groups in the order the product data gives them; each init call clears and
     * rebuilds it.
     */
    private Map<String, List<FilterTag>> map;
    /**
     * Space-separated names of the groups that have no checked tag. onTagClick builds it, and the
     * button handlers build it themselves when it is still null or empty; its content is shown in
     * the prompt and in the toast.
     */
    private StringBuilder notitleBuilder;
    /**
     * Resolved variant id for the current selection, or null when nothing has been resolved; the
     * buttons proceed only when it is not empty.
     */
    private String productSkuId;
    /**
     * Price and stock shown in the header. They start from the product-level values, and
     * getProductSkuId replaces them with the matched variant's values; a later click that finds no
     * match leaves them unchanged.
     */
    private String productSkuPrice;
    private int productSkuNum;
    /**
     * Per-order cap on quantity; 0 means the quantity maximum is just the stock (see
     * updateNumberView).
     */
    private int buyLimit;

    /**
     * Variant records taken from getSkuDel of the product last passed in; getProductSkuId searches
     * these.
     */
    private List<ProductSku> skuList;
    private Context context;
    /**
     * True when the tags came from sku_name_list. In that case a variant is found by joining the
     * checked tag ids with ':' and comparing the result with getSku_key_list. False when each tag
     * is itself a variant and its id is the variant id. It keeps its earlier value when the
     * product has neither names nor variants.
     */
    private boolean isDataFormSkuNameList = true;
    /**
     * Left and top of the flying image inside select_anim_layout, and the target point.
     * setShopCarEndlocation must supply a non-zero end point before the add-to-cart animation will
     * run.
     */
    private int[] shopCarStartLocation = new int[2];
    private int[] shopCarEndLocation = new int[2];
    /**
     * Chooses which id field of ProductSku is used, both for tag ids and for matching:
     * getWp_sku_id when true, getWk_itemid otherwise.
     */
    private boolean isWp;

    /**
     * Stores the caller's array itself rather than a copy. showShopCarAnim skips the animation if
     * the array is null or either coordinate is 0.
     */
    public void setShopCarEndlocation(int[] shopCarEndlocation) {
        this.shopCarEndLocation = shopCarEndlocation;
    }

    /**
     * Each constructor keeps the context for image loading, toasts and login checks, and creates
     * the empty ordered map. It also makes the view clickable, so touches on the panel are
     * consumed by it instead of reaching views behind it.
     */
    public GoodsDetialSkuSelectLayout(Context context) {
        super(context);
        this.context = context;
        map = new LinkedHashMap<>();
        setClickable(true);
    }

    /**
     * Same setup as the one-argument constructor; this is the form used when the view is inflated
     * from XML.
     */
    public GoodsDetialSkuSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        map = new LinkedHashMap<>();
        setClickable(true);
    }

    public GoodsDetialSkuSelectLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        map = new LinkedHashMap<>();
        setClickable(true);
    }

    /**
     * Resets the selection, rebuilds the tag groups from marketData, then refreshes the header and
     * the quantity limit. Three sources are tried in order. First, sku_name_list gives one group
     * per name. Otherwise, more than one getSkuDel entry gives a single group 规格, skipping entries
     * flagged deleted. Otherwise a single entry is either preselected into productSkuId, when
     * isShowByGoodsAid is true, or shown as a one-tag group. With no names and no variants, map
     * stays empty and the prompt is cleared.
     */
    public void initData(MarketProduct marketData, boolean isShowByGoodsAid, boolean isWp, String sale_price, int buyLimit) {
        this.isWp = isWp;
        // Clearing comes first because this map is handed to addTags; productSkuId is reset so a
        // choice made for the previous product cannot be submitted.
        map.clear();
        productSkuId = null;
        List<SkuName> sku_name_list = marketData.getSku_name_list();
        List<SkuValue> list_val;
        List<ProductSku> product_Sku_list;
        List<FilterTag> fiter_Tag_list;
        FilterTag filter_tag;
        if (null != sku_name_list && sku_name_list.size() > 0) {
            for (SkuName skuName : sku_name_list) {
                fiter_Tag_list = new ArrayList<FilterTag>();
                list_val = skuName.getList_val();
                if (null != list_val && list_val.size() > 0) {
                    for (SkuValue skuValue : list_val) {
                        filter_tag = new FilterTag();
                        // The tag id is the value's val; onTagClick later joins these ids with ':'
                        // to match a variant's getSku_key_list.
                        filter_tag.setId(skuValue.getVal());
                        filter_tag.setChecked(false);
                        filter_tag.setTitle(skuValue.getName());
                        filter_tag.setParentName(skuName.getName());
                        fiter_Tag_list.add(filter_tag);
                    }
                }
                // A name with a null or empty value list still gets an empty group, so it still
                // appears in the prompt.
                map.put(skuName.getName(), fiter_Tag_list);
            }
            isDataFormSkuNameList = true;
        } else {
            product_Sku_list = marketData.getSkuDel();
            if (null != product_Sku_list && product_Sku_list.size() > 1) {
                fiter_Tag_list = new ArrayList<FilterTag>();
                for (ProductSku productSku : product_Sku_list) {
                    // Entries whose getWp_is_del is true are left out; a null flag counts as not
                    // deleted.
                    if (null != productSku.getWp_is_del() && productSku.getWp_is_del()) {
                        continue;
                    }
                    filter_tag = new FilterTag();
                    filter_tag.setId((isWp ? productSku.getWp_sku_id() : productSku.getWk_itemid()));
                    filter_tag.setChecked(false);
                    filter_tag.setTitle(productSku.getSku_name());
                    // The variant's stock is kept on the tag; the name-list branch does not set
                    // it.
                    filter_tag.setSkuNum(productSku.getSku_num());
                    filter_tag.setParentName("规格");
                    fiter_Tag_list.add(filter_tag);
                }
                map.put("规格", fiter_Tag_list);
                isDataFormSkuNameList = false;
            } else if (null != product_Sku_list && product_Sku_list.size() == 1) {
                // With exactly one variant and isShowByGoodsAid set, no tag is created and the
                // variant is selected at once, so the buttons can proceed without any click; the
                // empty map also clears the prompt.
                if (isShowByGoodsAid) {
                    ProductSku productSku = product_Sku_list.get(0);
                    productSkuId = isWp ? productSku.getWp_sku_id() : productSku.getWk_itemid();
                } else {
                    fiter_Tag_list = new ArrayList<FilterTag>();
                    for (ProductSku productSku : product_Sku_list) {
                        if (null != productSku.getWp_is_del() && productSku.getWp_is_del()) {
                            continue;
                        }
                        filter_tag = new FilterTag();
                        filter_tag.setId((isWp ? productSku.getWp_sku_id() : productSku.getWk_itemid()));
                        filter_tag.setChecked(false);
                        filter_tag.setTitle(productSku.getSku_name());
                        filter_tag.setSkuNum(productSku.getSku_num());
                        filter_tag.setParentName("规格");
                        fiter_Tag_list.add(filter_tag);
                    }
                    map.put("规格", fiter_Tag_list);
                }
                isDataFormSkuNameList = false;
            }
        }

        // Taken from marketData in the name-list branch as well, because getProductSkuId matches
        // name-list selections against these entries.
        this.skuList = marketData.getSkuDel();

        // Example: groups 颜色 and 尺码 give the prompt "请选择 颜色 尺码 ", ending with a space.
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : map.keySet()) {
            stringBuilder.append(key + " ");
        }
        // 请选择颜色 尺码
        if (map.size() > 0) {
            select_top_goods_content.setText("请选择 " + stringBuilder.toString());
        } else {
            select_top_goods_content.setText("");
        }
        // The header starts at the product-level price and stock until a tag click resolves a
        // variant.
        productSkuPrice = sale_price;
        productSkuNum = marketData.getStockInt();
        select_top_goods_stock.setText("库存: " + productSkuNum);
        select_top_goods_price.setShowMoney(productSkuPrice);
        ImageLoaderUtil.displayImage(context, marketData.getIndex_image(), select_top_goods_img);
        filter_tag_view.setOnTagClickListener(this);
        filter_tag_view.addTags(map, skuList, isDataFormSkuNameList);
        // buyLimit must be stored before updateNumberView runs, because that method reads it to
        // cap the quantity.
        this.buyLimit = buyLimit;
        updateNumberView(productSkuNum);
    }

    /**
     * Performs the same rebuild as initData, but from marketData.getPintuan(). When that is null
     * nothing changes, and the previous data stays in place. It also hides the stock line and the
     * selection prompt when the goods type is "8".
     */
    public void initTuanGouData(MarketProduct marketData, boolean isShowByGoodsAid, boolean isWp, String sale_price, int buyLimit) {
        MarketProduct marketProduct = marketData.getPintuan();
        if (marketProduct != null) {
            this.isWp = isWp;
            map.clear();
            productSkuId = null;
            List<SkuName> sku_name_list = marketProduct.getSku_name_list();
            List<SkuValue> list_val;
            List<ProductSku> product_Sku_list;
            List<FilterTag> fiter_Tag_list;
            FilterTag filter_tag;
            if (null != sku_name_list && sku_name_list.size() > 0) {
                for (SkuName skuName : sku_name_list) {
                    fiter_Tag_list = new ArrayList<FilterTag>();
                    list_val = skuName.getList_val();
                    if (null != list_val && list_val.size() > 0) {
                        for (SkuValue skuValue : list_val) {
                            filter_tag = new FilterTag();
                            filter_tag.setId(skuValue.getVal());
                            filter_tag.setChecked(false);
                            filter_tag.setTitle(skuValue.getName());
                            filter_tag.setParentName(skuName.getName());
                            fiter_Tag_list.add(filter_tag);
                        }
                    }
                    map.put(skuName.getName(), fiter_Tag_list);
                }
                isDataFormSkuNameList = true;
            } else {
                product_Sku_list = marketProduct.getSkuDel();
                if (null != product_Sku_list && product_Sku_list.size() > 1) {
                    fiter_Tag_list = new ArrayList<FilterTag>();
                    for (ProductSku productSku : product_Sku_list) {
                        if (null != productSku.getWp_is_del() && productSku.getWp_is_del()) {
                            continue;
                        }
                        filter_tag = new FilterTag();
                        filter_tag.setId((isWp ? productSku.getWp_sku_id() : productSku.getWk_itemid()));
                        filter_tag.setChecked(false);
                        filter_tag.setTitle(productSku.getSku_name());
                        filter_tag.setSkuNum(productSku.getSku_num());
                        filter_tag.setParentName("规格");
                        fiter_Tag_list.add(filter_tag);
                    }
                    map.put("规格", fiter_Tag_list);
                    isDataFormSkuNameList = false;
                } else if (null != product_Sku_list && product_Sku_list.size() == 1) {
                    if (isShowByGoodsAid) {
                        ProductSku productSku = product_Sku_list.get(0);
                        productSkuId = isWp ? productSku.getWp_sku_id() : productSku.getWk_itemid();
                    } else {
                        fiter_Tag_list = new ArrayList<FilterTag>();
                        for (ProductSku productSku : product_Sku_list) {
                            if (null != productSku.getWp_is_del() && productSku.getWp_is_del()) {
                                continue;
                            }
                            filter_tag = new FilterTag();
                            filter_tag.setId((isWp ? productSku.getWp_sku_id() : productSku.getWk_itemid()));
                            filter_tag.setChecked(false);
                            filter_tag.setTitle(productSku.getSku_name());
                            filter_tag.setSkuNum(productSku.getSku_num());
                            filter_tag.setParentName("规格");
                            fiter_Tag_list.add(filter_tag);
                        }
                        map.put("规格", fiter_Tag_list);
                    }
                    isDataFormSkuNameList = false;
                }
            }

            // Variants are read from the group-buying product, not from marketData.
            this.skuList = marketProduct.getSkuDel();

            StringBuilder stringBuilder = new StringBuilder();
            for (String key : map.keySet()) {
                stringBuilder.append(key + " ");
            }
            // 请选择颜色 尺码
            if (map.size() > 0) {
                select_top_goods_content.setText("请选择 " + stringBuilder.toString());
            } else {
                select_top_goods_content.setText("");
            }
            productSkuPrice = sale_price;
            productSkuNum = marketProduct.getStockInt();
            // For this type both views are set INVISIBLE instead of receiving text, so they keep
            // their layout space; the else branch makes them visible again for later calls.
            if (marketProduct.getGoodsType().equals("8"))  {
                select_top_goods_stock.setVisibility(INVISIBLE);
                select_top_goods_content.setVisibility(INVISIBLE);
            } else {
                select_top_goods_stock.setVisibility(VISIBLE);
                select_top_goods_content.setVisibility(VISIBLE);
                select_top_goods_stock.setText("库存: " + productSkuNum);
            }
            select_top_goods_price.setShowMoney(productSkuPrice);
            ImageLoaderUtil.displayImage(context, marketProduct.getIndex_image(), select_top_goods_img);
            filter_tag_view.setOnTagClickListener(this);
            filter_tag_view.addTags(map, skuList, isDataFormSkuNameList);
            this.buyLimit = buyLimit;
            updateNumberView(productSkuNum);
        }
    }

    /**
     * Picks which buttons show, records the style in currentType, then starts the slide-in.
     * sureBtnStr relabels select_btn_bottom only for the group-buying style and only when it is
     * not empty; the other cases do not reset the label, so it remains for later calls. Any
     * unknown style is treated as STYLE_TWO_BTN. No data is set here, so an init call should come
     * first for the header and tags to be filled.
     */
    public void showMenu(int style, String sureBtnStr) {
        switch (style) {
            case STYLE_ONE_BTN_LEFT:// 加入购物车
                currentType = STYLE_ONE_BTN_LEFT;
                select_btn_bottom.setVisibility(View.VISIBLE);
                select_btn_top_layout.setVisibility(View.GONE);
                break;
            case STYLE_ONE_BTN_RIGHT:// 立即购买
                currentType = STYLE_ONE_BTN_RIGHT;
                select_btn_bottom.setVisibility(View.VISIBLE);
                select_btn_top_layout.setVisibility(View.GONE);
                break;
            case STYLE_ONE_BTN_GROUP_BUYING:
                if (!Util.isEmpty(sureBtnStr)) {
                    select_btn_bottom.setText(sureBtnStr);
                }
                currentType = STYLE_ONE_BTN_GROUP_BUYING;
                select_btn_bottom.setVisibility(View.VISIBLE);
                select_btn_top_layout.setVisibility(View.GONE);
                break;
            case STYLE_TWO_BTN:
            default:
                currentType = STYLE_TWO_BTN;
                select_btn_top_layout.setVisibility(View.VISIBLE);
                select_btn_bottom.setVisibility(View.GONE);
                break;
        }
        showMenuAnim(select_layout, bg_view);
    }

    /**
     * Recomputes everything from the tag view's current selection instead of from the clicked tag.
     * For each group only the first checked tag counts: its title goes into the chosen text, and
     * its id goes into skuBuilder, followed by ':' for name-list data. Groups with no checked tag
     * go into notitleBuilder. Example: 颜色 with id 1 checked and 尺码 with id 5 checked give "1:5:",
     * which getProductSkuId trims to "1:5".
     */
    @Override
    public void onTagClick(TagView tag_view, FilterTag filter_tag) {
        // Cleared first so that a partial selection keeps no id from an earlier full one; price
        // and stock, however, keep their last matched values.
        productSkuId = null;
        Map<String, List<FilterTag>> map = filter_tag_view.getSelectedMap();
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder skuBuilder = new StringBuilder();
        StringBuilder tempBuilder = new StringBuilder();
        notitleBuilder = new StringBuilder();
        for (String key : map.keySet()) {
            List<FilterTag> filterTags = map.get(key);
            boolean flag = false;
            for (FilterTag tag : filterTags) {
                if (tag.isChecked()) {
                    flag = true;
                    tempBuilder.append(" " + tag.getTitle() + " ");
                    if (isDataFormSkuNameList) {
                        skuBuilder.append(tag.getId() + ":");
                    } else {
                        skuBuilder.append(tag.getId());
                    }
                    break;
                }
            }
            if (!flag) {
                notitleBuilder.append(key + " ");
            }
        }
        getProductSkuId(skuBuilder);
        // 拼装显示
        if (!Util.isEmpty(notitleBuilder.toString().trim())) {
            // Every name appended here ends with a space, so one character is removed.
            if(notitleBuilder.length() > 1) {
                notitleBuilder.deleteCharAt(notitleBuilder.length() - 1);
            }
            select_top_goods_content.setText("请选择 " + "\"" + notitleBuilder.toString()+ "\"");
        } else {
            select_top_goods_content.setText("已选 " + "\"" + tempBuilder.toString() + "\"");
        }
        select_top_goods_price.setShowMoney(productSkuPrice);
        select_top_goods_stock.setText("库存: " + productSkuNum);
        // The quantity maximum follows the matched variant's stock, capped by buyLimit.
        updateNumberView(productSkuNum);
    }

    /**
     * Sets the stepper's maximum and the limit label. With buyLimit 0 the maximum is the stock;
     * otherwise it is the smaller of the stock and the limit. For example, stock 10 with limit 3
     * gives 3, and stock 2 with limit 3 gives 2. Nothing happens when the stepper view is not
     * bound.
     */
    private void updateNumberView(int skuNum) {
        if (null != select_btn_bottom_number_view) {
            if(buyLimit == 0) {
                select_btn_bottom_number_view.setMaxValue(skuNum);
                select_btn_bottom_max_number.setText("(限购 " + skuNum + "件)");
            } else {
                if (skuNum > buyLimit) {
                    skuNum = buyLimit;
                }
                select_btn_bottom_number_view.setMaxValue(skuNum);
                select_btn_bottom_max_number.setText("(限购 " + skuNum + "件)");
            }
        }
    }

    /**
     * Resolves the variant for the key that onTagClick built. For per-variant tags the key itself
     * becomes productSkuId, even when no entry matches, and price and stock come from the entry
     * whose id, chosen by isWp, equals it. For name-list tags the trailing ':' is removed, and the
     * first entry whose getSku_key_list equals the key and that is not isDel supplies the id,
     * price and stock. When nothing was checked, the buffer is empty and productSkuId stays null.
     */
    private void getProductSkuId(StringBuilder skuBuffer) {
        if (!isDataFormSkuNameList) {
            productSkuId = skuBuffer.toString();
            Iterator<ProductSku> iterator = skuList.iterator();
            while (iterator.hasNext()) {
                ProductSku productSku = iterator.next();
                if (null != productSkuId && productSkuId.equals(isWp ? productSku.getWp_sku_id() : productSku.getWk_itemid())) {
                    productSkuPrice = productSku.getSale_price();
                    productSkuNum = productSku.getSku_numInt();
                    break;
                }
            }
        } else {
            if (skuBuffer.length() >= 1) {
                // deleteCharAt also edits the caller's builder; onTagClick does not read it
                // afterwards.
                String sku_id_list = skuBuffer.deleteCharAt(skuBuffer.length() - 1)
                        .toString();
                // Without variant records nothing can match, so the id stays null and the buttons
                // keep showing the toast.
                if (null == skuList || skuList.size() <= 0) {
                    return;
                }
                Iterator<ProductSku> iterator = skuList.iterator();
                while (iterator.hasNext()) {
                    ProductSku productSku = iterator.next();
                    if (null != sku_id_list && sku_id_list.equals(productSku.getSku_key_list())
                            && !productSku.isDel()) {
                        productSkuId = isWp ? productSku.getWp_sku_id() : productSku.getWk_itemid();
                        productSkuPrice = productSku.getSale_price();
                        productSkuNum = productSku.getSku_numInt();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Add-to-cart path, run inside the Runnable given to CheckLoginTool.startActivity. A resolved
     * id starts the flying-image animation, and that animation's end callback calls
     * onSelectedLeftBtnClick; the panel is not dismissed here. Without an id, a toast names the
     * unchosen groups.
     */
    @Click(R.id.select_btn_left)
    public void select_btn_left(View view) {
        CheckLoginTool.startActivity(context, new Runnable() {
            @Override
            public void run() {
                if (!Util.isEmpty(productSkuId)) {
                    showShopCarAnim();
                } else {
                    // notitleBuilder is null before the first tag click. This rebuild repeats
                    // onTagClick's scan but only collects the names of groups with no checked tag.
                    if (notitleBuilder == null || notitleBuilder.length() == 0) {
                        Map<String, List<FilterTag>> map = filter_tag_view.getSelectedMap();
                        notitleBuilder = new StringBuilder();
                        for (String key : map.keySet()) {
                            List<FilterTag> filterTags = map.get(key);
                            boolean flag = false;
                            for (FilterTag tag : filterTags) {
                                if (tag.isChecked()) {
                                    flag = true;
                                    break;
                                }
                            }
                            if (!flag) {
                                notitleBuilder.append(key + " ");
                            }
                        }
                        // Drops the trailing space; the guard covers the case where every group
                        // already has a checked tag.
                        if (notitleBuilder.length() > 0) {
                            notitleBuilder.deleteCharAt(notitleBuilder.length() - 1);
                        }
                    }
                    ToastUtil.showYoffset(context, "请选择 " + "\"" + notitleBuilder.toString() + "\"",100);
                }
            }
        });
    }

    /**
     * Buy-now path. With an id, it starts the panel's slide-out and then reports the id and the
     * header text to onSelectedRightBtnClick; otherwise it shows the same unchosen-group toast as
     * the left button.
     */
    @Click(R.id.select_btn_right)
    public void select_btn_right(View view) {
        CheckLoginTool.startActivity(context, new Runnable() {
            @Override
            public void run() {
                if (!Util.isEmpty(productSkuId)) {
                    dismissView();
                    if (null != onBtnClickListener) {
                        onBtnClickListener.onSelectedRightBtnClick(productSkuId, select_top_goods_content.getText()
                                .toString());
                    }
                } else {
                    if (notitleBuilder == null || notitleBuilder.length() == 0) {
                        Map<String, List<FilterTag>> map = filter_tag_view.getSelectedMap();
                        notitleBuilder = new StringBuilder();
                        for (String key : map.keySet()) {
                            List<FilterTag> filterTags = map.get(key);
                            boolean flag = false;
                            for (FilterTag tag : filterTags) {
                                if (tag.isChecked()) {
                                    flag = true;
                                    break;
                                }
                            }
                            if (!flag) {
                                notitleBuilder.append(key + " ");
                            }
                        }
                        if (notitleBuilder.length() > 0) {
                            notitleBuilder.deleteCharAt(notitleBuilder.length() - 1);
                        }
                    }
                    ToastUtil.showYoffset(context, "请选择 " + "\"" + notitleBuilder.toString() + "\"",100);
                }
            }
        });
    }

    /**
     * Confirm path. It makes the same id check but reports through onSelectedSureBtnClick and
     * passes currentType, so the caller knows which style opened the panel.
     */
    @Click(R.id.goods_detial_assess_layout)
    public void goods_detial_assess_layout(View view) {
        CheckLoginTool.startActivity(context, new Runnable() {
            @Override
            public void run() {
                if (!Util.isEmpty(productSkuId)) {
                    dismissView();
                    if (null != onBtnClickListener) {
                        onBtnClickListener.onSelectedSureBtnClick(productSkuId, select_top_goods_content.getText()
                                .toString(), currentType);
                    }
                } else {
                    if (notitleBuilder == null || notitleBuilder.length() == 0) {
                        Map<String, List<FilterTag>> map = filter_tag_view.getSelectedMap();
                        notitleBuilder = new StringBuilder();
                        for (String key : map.keySet()) {
                            List<FilterTag> filterTags = map.get(key);
                            boolean flag = false;
                            for (FilterTag tag : filterTags) {
                                if (tag.isChecked()) {
                                    flag = true;
                                    break;
                                }
                            }
                            if (!flag) {
                                notitleBuilder.append(key + " ");
                            }
                        }
                        if (notitleBuilder.length() > 0) {
                            notitleBuilder.deleteCharAt(notitleBuilder.length() - 1);
                        }
                    }
                    ToastUtil.showYoffset(context, "请选择 " + "\"" + notitleBuilder.toString() + "\"",100);
                }
            }
        });
    }

    /**
     * Close path. It notifies onSelectedCloseBtnClick with the current id, which may be null, and
     * the prompt text, then slides the panel out and hides the soft keyboard.
     */
    @Click(2131626537)
    public void back() {
        if (null != onBtnClickListener) {
            onBtnClickListener.onSelectedCloseBtnClick(productSkuId, select_top_goods_content.getText().toString());
        }
        hiddenMenuAnim(select_layout, bg_view);
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Slides the panel out without notifying the listener, unlike back().
     */
    public void hiddenMenu() {
        hiddenMenuAnim(select_layout, bg_view);
    }

    /**
     * Tapping the header only hides the soft keyboard.
     */
    @Click(R.id.select_top_layout)
    public void select_top_layout() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * The close icon goes through back(), so the close callback fires as well.
     */
    @Click(R.id.select_top_close)
    public void select_top_close() {
        back();
    }

    /**
     * Same slide-out as hiddenMenu; the button handlers call it before reporting to the listener.
     */
    public void dismissView() {
        hiddenMenuAnim(select_layout, bg_view);
    }

    /**
     * Quantity currently chosen in the stepper, read directly from the bound view.
     */
    public int getCurrentValue() {
        return select_btn_bottom_number_view.getCurrentValue();
    }

    public String getProductSkuId() {
        return productSkuId;
    }

    /**
     * Returns the prompt or selection text as shown, or 请选择 when the header view is not bound.
     */
    public String getProductContent() {
        if (null != select_top_goods_content) {
            return select_top_goods_content.getText().toString();
        } else {
            return "请选择";
        }
    }

    /**
     * Returns the map that the init calls fill, not a copy.
     */
    public Map<String, List<FilterTag>> getMap() {
        return map;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * Each callback receives the resolved skuId and the header text as they are at that moment.
     * The left callback comes only after the add-to-cart animation ends, and the close callback
     * may carry a null id.
     */
    public interface OnBtnClickListener {
        public void onSelectedCloseBtnClick(String skuId, String sku_content);

        // 加入购物车
        public void onSelectedLeftBtnClick(String skuId, String sku_content);

        // 立即购买
        public void onSelectedRightBtnClick(String skuId, String sku_content);

        // 确定
        public void onSelectedSureBtnClick(String skuId, String sku_content, int currentType);
    }

    /**
     * Makes the image the only child of vg, sized 120dp square and placed at shopCarStartLocation
     * through its margins, so the translations in showShopCarAnim start from that point.
     */
    public void addViewToAnimLayout(final ViewGroup vg, final ImageView view) {
        vg.removeAllViews();
        LayoutParams params = new LayoutParams(Util.dpToPx(context
                .getResources(), 120), Util.dpToPx(context
                .getResources(), 120));
        params.leftMargin = shopCarStartLocation[0];
        params.topMargin = shopCarStartLocation[1];
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        vg.addView(view);
    }

    /**
     * Flies a copy of the product image toward the cart point. Over one second the copy moves,
     * shrinks to 5% and turns three full circles together, then is removed, and
     * onSelectedLeftBtnClick is called. The method returns early while a previous flight is
     * running or when no end point is set, and in that case the listener is never called.
     */
    private void showShopCarAnim() {

        if (isAnimingShopCar) {
            return;
        }

        if (shopCarEndLocation == null || shopCarEndLocation[0] == 0 || shopCarEndLocation[1] == 0) {
            return;
        }

        // A new ImageView shares the header image's drawable, so the header image itself stays in
        // place.
        final ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(select_top_goods_img.getDrawable());
        shopCarStartLocation[0] = select_top_goods_img.getLeft();
        shopCarStartLocation[1] = select_top_layout.getTop();

        // Example: an end x of 600, image left of 30 and width of 120 give endX = 600 - 30 - 30 =
        // 540. A top of 200 and height of 120 give endY = -200 - 30 = -230, so the copy travels
        // upward. The end point's y value is not used here.
        int endX = shopCarEndLocation[0] - shopCarStartLocation[0] - select_top_goods_img.getWidth() / 4;// 动画位移的距离
        int endY = 0 - shopCarStartLocation[1] - select_top_goods_img.getHeight() / 4;// 动画位移的距离

        addViewToAnimLayout(select_anim_layout, imageView);
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(imageView, "translationX", 0,
                endX);
        translationXAnim.setDuration(SHOW_SHOP_CAR_ANIM_TRANSLATION_DURATION);
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(imageView, "translationY", 0,
                endY);
        translationYAnim.setDuration(SHOW_SHOP_CAR_ANIM_TRANSLATION_DURATION);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 0.05f);
        scaleXAnim.setDuration(SHOW_SHOP_CAR_ANIM_TRANSLATION_DURATION);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 0.05f);
        scaleYAnim.setDuration(SHOW_SHOP_CAR_ANIM_TRANSLATION_DURATION);
        // 360 * 3 is 1080 degrees, which is three full turns.
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(imageView, "rotation", 0, 360f * 3);
        rotationAnim.setDuration(SHOW_SHOP_CAR_ANIM_TRANSLATION_DURATION);
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        // The single interpolator set on the AnimatorSet applies to all five animators.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(translationXAnim, translationYAnim, scaleXAnim, scaleYAnim, rotationAnim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimingShopCar = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimingShopCar = false;
                select_anim_layout.removeAllViews();
                if (null != onBtnClickListener) {
                    onBtnClickListener.onSelectedLeftBtnClick(productSkuId, select_top_goods_content.getText().toString());
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // Cancelling clears the flag and removes the copy but does not call the listener.
            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimingShopCar = false;
                select_anim_layout.removeAllViews();
            }
        });

        animatorSet.start();
    }

    /**
     * Slides the menu up from its measured height to 0 while the background fades in after a 100
     * ms delay, both over 500 ms with deceleration. The start callback makes this view visible and
     * sets the background alpha to 0, so the delayed fade does not begin from a leftover value;
     * the end callback fixes alpha at 1. If the measured height is 0, the menu appears without
     * moving.
     */
    private void showMenuAnim(View menu, View bgView) {
        if (isAniming) {
            return;
        }
        ObjectAnimator showMenuAnim = ObjectAnimator.ofFloat(menu, "translationY", menu.getMeasuredHeight(), 0);
        showMenuAnim.setDuration(SHOW_ANIM_DURATION);
        ObjectAnimator showBgAnim = ObjectAnimator.ofFloat(bgView, "alpha", 0, 1.0f);
        showBgAnim.setDuration(SHOW_ANIM_DURATION);
        showBgAnim.setStartDelay(100);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(showMenuAnim, showBgAnim);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
                bgView.setAlpha(0);
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bgView.setAlpha(1.0f);
                isAniming = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        animatorSet.start();
    }

    private void hiddenMenuAnim(View menu, View bgView) {
        // Skipped while any menu animation runs or when this view is GONE. Because hiding ends in
        // INVISIBLE, this check does not skip a second hide after one has finished.
        if (isAniming || getVisibility() == View.GONE) {
            return;
        }
        // Slides the menu down by its measured height while the background fades out, over 400 ms
        // with acceleration.
        ObjectAnimator hiddenMenuAnim = ObjectAnimator.ofFloat(menu, "translationY", 0, menu.getMeasuredHeight());
        hiddenMenuAnim.setDuration(HIDE_ANIM_DURATION);
        ObjectAnimator showBgAnim = ObjectAnimator.ofFloat(bgView, "alpha", 1.0f, 0);
        showBgAnim.setDuration(HIDE_ANIM_DURATION);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(hiddenMenuAnim, showBgAnim);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
                // INVISIBLE keeps the panel's layout space, unlike GONE.
                setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    /**
     * Builds Universal Image Loader options. The image fades in over 200 ms when loaded from
     * network or disk but not from memory, and it is cached in memory and on disk. default_avatar
     * shows while loading and for empty URIs, and a BitmapPreProcessor receives the target size.
     */
    protected DisplayImageOptions getDisplayImageOptions(int targetWidth, int targetHeight) {
        return new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar).preProcessor(new BitmapPreProcessor(targetWidth, targetHeight)).build();
    }



}

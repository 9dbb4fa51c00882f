/*
 * A slide-up panel for choosing one SKU of a product by tapping grouped option tags, choosing a
 * quantity, and confirming through one of several buttons. initData or initTuanGouData must run
 * before showMenu: each builds the group map of FilterTag options (from the SKU name list or from
 * the flat SKU list), passes it to the TagListView, and sets the starting price, stock and
 * quantity cap. Each tag tap goes to onTagClick. It joins the checked tag ids into a key, resolves
 * that key against the SKU list in getProductSkuId, and refreshes the price, stock, summary text
 * and quantity maximum. The action buttons pass a Runnable to
 * IndianaCheckLoginActivity.startActivity, require a resolved SKU id, and report to
 * OnBtnClickListener. Showing and hiding slide the panel with animators that share the isAniming
 * flag, and the left button first flies a copy of the product image toward a cart position.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.hs.yjseller.entities.FilterTag;
import com.wellatra.indiana.entities.MarketProduct;
import com.wellatra.indiana.entities.Pintuan;
import com.wellatra.indiana.entities.ProductSku;
import com.hs.yjseller.entities.SkuName;
import com.hs.yjseller.entities.SkuValue;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.login.IndianaCheckLoginActivity;
import com.wellatra.indiana.utils.BitmapPreProcessor;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.tagView.TagListView;
import com.hs.yjseller.view.tagView.TagView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sku选择 Layout
 */
public class GoodsDetialSkuSelectLayout extends LinearLayout implements TagListView.OnTagClickListener {
    /**
     * 按钮样式 - 左
     */
    public static final int STYLE_ONE_BTN_LEFT = 0;
    /**
     * 按钮样式 - 右
     */
    public static final int STYLE_ONE_BTN_RIGHT = 1;
    /**
     * 按钮样式 - 两个
     */
    public static final int STYLE_TWO_BTN = 2;
    /**
     * 按钮样式 - 拼团
     */
    public static final int STYLE_ONE_BTN_GROUP_BUYING = 3;

    /**
     * Stored by every constructor; used for inflation, image loading, toasts, dp conversion and
     * the login-check launcher.
     */
    private Context context;

    /**
     * Sku全部
     */
    private List<ProductSku> skuList;
    /**
     * Sku所有分组
     */
    private Map<String, List<FilterTag>> map  = new LinkedHashMap<>();

    // ================商品预览=================
    private int currentType;
    /**
     * Child views bound once by init() from the inflated layout; the other methods assume these
     * are set, which each constructor ensures by calling init().
     */
    Button select_btn_bottom;
    LinearLayout select_btn_top_layout;
    LinearLayout select_anim_layout;
    RelativeLayout select_top_layout;
    View bg_view;
    RelativeLayout select_layout;
    MoneyTextView select_top_goods_price;
    TextView select_top_goods_stock;
    TextView select_top_goods_content;
    ImageView select_top_goods_img;
    TagListView filter_tag_view;
    TextView select_btn_bottom_max_number;
    NumberIncreaseView select_btn_bottom_number_view;

    /**
     * Receives the button outcomes; it may stay null, and every call site checks for null first.
     */
    private OnBtnClickListener onBtnClickListener;

    // ===============skuid=========================
    private String productSkuId;
    // ===============价格=========================
    private String productSkuPrice;
    // ===============库存=========================
    private int productSkuNum;
    // ============== 是否使用wp_sku_id作为sku id =========================
    private boolean isWp;
    /**
     * Per-purchase cap passed into initData; 0 means no cap, otherwise the quantity maximum is the
     * smaller of cap and stock (see updateNumberView).
     */
    private int buyLimit;
    /**
     * Durations in milliseconds: 500 for sliding the panel in, 400 for sliding it out, 1000 for
     * the fly-to-cart set.
     */
    private final long SHOW_ANIM_DURATION = 500;
    private final long HIDE_ANIM_DURATION = 400;
    private final long SHOW_SHOP_CAR_ANIM_TRANSLATION_DURATION = 1000;
    private final long SHOW_SHOP_CAR_ANIM_RORATION_DURATION = 800;
    /**
     * isAniming is shared by show and hide, so neither starts while the other is running;
     * isAnimingShopCar separately blocks a second fly-to-cart run.
     */
    private boolean isAniming;
    private boolean isAnimingShopCar;
    /**
     * Chooses how checked tag ids become a lookup key. When true, the ids are option values joined
     * with ':' and matched against a SKU's getSku_key_list(). When false, the checked tag's id is
     * itself a SKU id. Set by initData and initTuanGouData.
     */
    private boolean isDataFormSkuNameList = true;

    /**
     * All three constructors store the context and call init(), so the layout is inflated and the
     * clicks are wired however the view is created.
     */
    public GoodsDetialSkuSelectLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public GoodsDetialSkuSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public GoodsDetialSkuSelectLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Inflates the menu layout into this LinearLayout and binds its children. Clicks are routed so
     * that left goes to select_btn_left, right to select_btn_right, bottom to
     * goods_detial_assess_layout, and both the close button and the dimmed background go to
     * back().
     */
    private void init() {
        inflate(context, R.layout.dialog_goods_select_menu_indiana, this);

        select_btn_bottom = (Button) findViewById(R.id.select_btn_bottom);
        select_btn_top_layout = (LinearLayout) findViewById(R.id.select_btn_top_layout);
        select_anim_layout = (LinearLayout) findViewById(R.id.select_anim_layout);
        select_top_layout = (RelativeLayout) findViewById(R.id.select_top_layout);
        bg_view = findViewById(R.id.bg_view);
        select_layout = (RelativeLayout) findViewById(R.id.select_layout);
        select_top_goods_price = (MoneyTextView) findViewById(R.id.select_top_goods_price);
        select_top_goods_stock = (TextView) findViewById(R.id.select_top_goods_stock);
        select_top_goods_content = (TextView) findViewById(R.id.select_top_goods_content);
        select_top_goods_img = (ImageView) findViewById(R.id.select_top_goods_img);
        filter_tag_view = (TagListView) findViewById(R.id.filter_tag_view);
        select_btn_bottom_max_number = (TextView) findViewById(R.id.select_btn_bottom_max_number);
        select_btn_bottom_number_view = (NumberIncreaseView) findViewById(R.id.select_btn_bottom_number_view);

        View select_top_close = findViewById(R.id.select_top_close);
        View select_btn_left = findViewById(R.id.select_btn_left);
        View select_btn_right = findViewById(R.id.select_btn_right);
        View select_btn_bottom = findViewById(R.id.select_btn_bottom);


        select_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_btn_left();
            }
        });

        select_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_btn_right();
            }
        });

        select_btn_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods_detial_assess_layout();
            }
        });

        select_top_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_top_close();
            }
        });

        // Tapping outside the panel is handled exactly like the close button, including the close
        // callback.
        bg_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * The start location is rewritten from the image position on each fly-to-cart run. The end
     * location must be set through setShopCarEndlocation with non-zero x and y; otherwise
     * showShopCarAnim returns early and onSelectedLeftBtnClick is never reached.
     */
    private int[] shopCarStartLocation = new int[2];
    private int[] shopCarEndLocation = new int[2];

    /**
     * 设置SKU飞入购物车的目标位置
     */
    public void setShopCarEndlocation(int[] location) {
        // Keeps the caller's array object itself, so later writes the caller makes to it are seen
        // by the next animation.
        this.shopCarEndLocation = location;
    }


    /**
     * 初始化Layout
     */
    public void initData(MarketProduct marketProduct, boolean isShowByGoodsAid, boolean isWp, String sale_price, int buyLimit) {
        this.isWp = isWp;
        // Clears the previous product's groups before rebuilding, so tags from an earlier call
        // never mix with the new ones.
        map.clear();


        List<SkuName> sku_name_list = marketProduct.getSku_name_list();

        // With a non-empty SKU name list, each SkuName becomes one group keyed by its name, with
        // one unchecked tag per value whose id is the value's val. A SkuName without values still
        // gets an empty group.
        if (null != sku_name_list && sku_name_list.size() > 0) {

            for (SkuName skuName : sku_name_list) {
                List<FilterTag> list_filtertag = new ArrayList<>();
                List<SkuValue> list_val = skuName.getList_val();
                if (null != list_val && list_val.size() > 0) {
                    for (SkuValue skuValue : list_val) {

                        FilterTag filterTag = new FilterTag();
                        filterTag.setId(skuValue.getVal());
                        filterTag.setChecked(false);
                        filterTag.setTitle(skuValue.getName());
                        filterTag.setParentName(skuName.getName());
                        list_filtertag.add(filterTag);
                    }
                }

                // LinkedHashMap keeps groups in list order, which fixes both the prompt text and
                // the id order in the key built by onTagClick; a repeated SkuName name replaces
                // the earlier group but keeps its position.
                map.put(skuName.getName(), list_filtertag);
            }
            isDataFormSkuNameList = true;

        } else {
            //************************************SkuName为空，以SkuDel形式创建布局*************************************************
            List<ProductSku> sku_list = marketProduct.getSkuDel();
            List<FilterTag> list_filtertag;
            // With two or more flat SKUs, each entry not flagged deleted becomes one tag in a
            // single group keyed by the literal 规格. The tag's id is wp_sku_id when isWp and
            // wk_itemid otherwise, and the SKU's stock is copied onto the tag.
            if (null != sku_list && sku_list.size() > 1) {
                list_filtertag = new ArrayList<>();
                for (ProductSku productSku : sku_list) {
                    // getWp_is_del() can be null; null counts as not deleted, and only an explicit
                    // true skips the SKU.
                    if ( null != productSku.getWp_is_del() && productSku.getWp_is_del()) {
                        continue;
                    }
                    FilterTag filterTag = new FilterTag();
                    filterTag.setId(isWp ? productSku.getWp_sku_id() : productSku.getWk_itemid());
                    filterTag.setChecked(false);
                    filterTag.setTitle(productSku.getSku_name());
                    filterTag.setSkuNum(productSku.getSku_num());
                    filterTag.setParentName("规格");
                    list_filtertag.add(filterTag);
                }
                map.put("规格", list_filtertag);
                isDataFormSkuNameList = false;

            } else if (sku_list != null && sku_list.size() == 1) {

                // With exactly one SKU and isShowByGoodsAid set, no group is built and that SKU's
                // id is preselected, so the buttons work with no tap at all; otherwise the single
                // SKU is shown as one tag. With a null or empty SKU list neither branch runs, so
                // the map stays empty and productSkuId and isDataFormSkuNameList keep their
                // earlier values.
                if (isShowByGoodsAid) {
                    ProductSku productSku = sku_list.get(0);
                    productSkuId = isWp ? productSku.getWp_sku_id() : productSku.getWk_itemid();
                } else {
                    list_filtertag = new ArrayList<>();
                    for (ProductSku productSku : sku_list) {
                        if ( null != productSku.getWp_is_del() && productSku.getWp_is_del()) {
                            continue;
                        }
                        FilterTag filterTag = new FilterTag();
                        filterTag.setId(isWp ? productSku.getWp_sku_id() : productSku.getWk_itemid());
                        filterTag.setChecked(false);
                        filterTag.setTitle(productSku.getSku_name());
                        filterTag.setSkuNum(productSku.getSku_num());
                        filterTag.setParentName("规格");
                        list_filtertag.add(filterTag);
                    }
                    map.put("规格", list_filtertag);
                }
                isDataFormSkuNameList = false;
            }
        }
        //*************************************************************************************************

        skuList = marketProduct.getSkuDel();
        StringBuilder sb = new StringBuilder();
        // The prompt lists every group name followed by a space; for example, groups Color and
        // Size give "Color Size ". An empty map makes the prompt ask for quantity only.
        for (String parentName : map.keySet()) {
            sb.append(parentName + " ");
        }

        if (map.size() > 0) {
            select_top_goods_content.setText("请选择 " + sb.toString());
        } else {
            select_top_goods_content.setText("请选择 数量");
        }
        // The price comes from the caller and the stock from the product total; both are replaced
        // by the matched SKU's values once onTagClick resolves a selection.
        productSkuPrice = sale_price;
        productSkuNum = marketProduct.getStockInt();
        select_top_goods_stock.setText("库存: " + productSkuNum);   //选择框库存
        select_top_goods_price.setShowMoney(productSkuPrice);
        ImageLoaderUtil.displayImage(context, marketProduct.getIndex_image(), select_top_goods_img);
        filter_tag_view.setOnTagClickListener(this);

        // The tag view receives the groups and the full SKU list together, plus the flag telling
        // it which kind of id the tags carry.
        filter_tag_view.addTags(map, skuList, isDataFormSkuNameList);    //属性选择器(初始化数据)，用于确定是否可以选中
        // buyLimit must be assigned before updateNumberView, because that method reads the field
        // rather than a parameter.
        this.buyLimit = buyLimit;
        updateNumberView(productSkuNum);
    }

    /**
     * 初始化Layout
     */
    public void initTuanGouData(MarketProduct marketProduct, boolean isShowByGoodsAid, boolean isWp, String sale_price, int buyLimit) {
        // Same build as initData, but the SKU names, SKU list, stock and image are read from the
        // product's Pintuan. When getPintuan() returns null nothing changes at all, so the
        // previous tags, map and values stay in place.
        Pintuan pintuan = marketProduct.getPintuan();
        if (null != pintuan) {
            this.isWp = isWp;
            map.clear();

            List<SkuName> sku_name_list = pintuan.getSku_name_list();

            if (null != sku_name_list && sku_name_list.size() > 0) {

                for (SkuName skuName : sku_name_list) {
                    List<FilterTag> list_filtertag = new ArrayList<>();
                    List<SkuValue> list_val = skuName.getList_val();
                    if (null != list_val && list_val.size() > 0) {
                        for (SkuValue skuValue : list_val) {

                            FilterTag filterTag = new FilterTag();
                            filterTag.setId(skuValue.getVal());
                            filterTag.setChecked(false);
                            filterTag.setTitle(skuValue.getName());
                            filterTag.setParentName(skuName.getName());
                            list_filtertag.add(filterTag);
                        }
                    }

                    map.put(skuName.getName(), list_filtertag);
                }
                isDataFormSkuNameList = true;

            } else {
                //************************************SkuName为空，以SkuDel形式创建布局*************************************************
                List<ProductSku> sku_list = pintuan.getSkuDel();
                List<FilterTag> list_filtertag;
                if (null != sku_list && sku_list.size() > 1) {
                    list_filtertag = new ArrayList<>();
                    for (ProductSku productSku : sku_list) {
                        if ( null != productSku.getWp_is_del() && productSku.getWp_is_del()) {
                            continue;
                        }
                        FilterTag filterTag = new FilterTag();
                        filterTag.setId(isWp ? productSku.getWp_sku_id() : productSku.getWk_itemid());
                        filterTag.setChecked(false);
                        filterTag.setTitle(productSku.getSku_name());
                        filterTag.setSkuNum(productSku.getSku_num());
                        filterTag.setParentName("规格");
                        list_filtertag.add(filterTag);
                    }
                    map.put("规格", list_filtertag);
                    isDataFormSkuNameList = false;

                } else if (sku_list != null && sku_list.size() == 1) {

                    if (isShowByGoodsAid) {
                        ProductSku productSku = sku_list.get(0);
                        productSkuId = isWp ? productSku.getWp_sku_id() : productSku.getWk_itemid();
                    } else {
                        list_filtertag = new ArrayList<>();
                        for (ProductSku productSku : sku_list) {
                            if ( null != productSku.getWp_is_del() && productSku.getWp_is_del()) {
                                continue;
                            }
                            FilterTag filterTag = new FilterTag();
                            filterTag.setId(isWp ? productSku.getWp_sku_id() : productSku.getWk_itemid());
                            filterTag.setChecked(false);
                            filterTag.setTitle(productSku.getSku_name());
                            filterTag.setSkuNum(productSku.getSku_num());
                            filterTag.setParentName("规格");
                            list_filtertag.add(filterTag);
                        }
                        map.put("规格", list_filtertag);
                    }
                    isDataFormSkuNameList = false;
                }
            }
            //*************************************************************************************************

            skuList = pintuan.getSkuDel();
            StringBuilder sb = new StringBuilder();
            for (String parentName : map.keySet()) {
                sb.append(parentName + " ");
            }

            if (map.size() > 0) {
                select_top_goods_content.setText("请选择 " + sb.toString());
            } else {
                select_top_goods_content.setText("请选择 数量");
            }
            productSkuPrice = sale_price;
            productSkuNum = pintuan.getStockInt();
            select_top_goods_stock.setText("库存: " + productSkuNum);   //选择框库存
            select_top_goods_price.setShowMoney(productSkuPrice);
            ImageLoaderUtil.displayImage(context, pintuan.getIndex_image(), select_top_goods_img);
            filter_tag_view.setOnTagClickListener(this);

            filter_tag_view.addTags(map, skuList, isDataFormSkuNameList);    //属性选择器(初始化数据)，用于确定是否可以选中
            this.buyLimit = buyLimit;
            updateNumberView(productSkuNum);
        }
    }



    /**
     * Records the style in currentType, which the bottom button later reports, and shows either
     * the single bottom button or the two-button row; any unknown style falls through to the
     * two-button layout. Every style ends by sliding the panel in.
     */
    public void showMenu(int style, String btnName) {
        switch (style) {
            case STYLE_ONE_BTN_LEFT:
                //加入购物车
                currentType = STYLE_ONE_BTN_LEFT;
                select_btn_bottom.setVisibility(VISIBLE);
                select_btn_top_layout.setVisibility(GONE);
                break;
            case STYLE_ONE_BTN_RIGHT:
                currentType = STYLE_ONE_BTN_RIGHT;
                select_btn_bottom.setVisibility(VISIBLE);
                select_btn_top_layout.setVisibility(GONE);
                break;
            case STYLE_ONE_BTN_GROUP_BUYING:
                //拼团，可自定义按钮文字
                if (!Util.isEmpty(btnName)) {
                    select_btn_bottom.setText(btnName);
                }
                currentType = STYLE_ONE_BTN_GROUP_BUYING;
                select_btn_bottom.setVisibility(VISIBLE);
                select_btn_top_layout.setVisibility(GONE);
                break;
            case STYLE_TWO_BTN:
            default:
                currentType = STYLE_TWO_BTN;
                select_btn_top_layout.setVisibility(VISIBLE);
                select_btn_bottom.setVisibility(GONE);
                break;
        }
        showMenuAnim(select_layout, bg_view);
    }

    @Override
    public void onTagClick(TagView tag, FilterTag filterTag) {
        // The id is cleared first, so a selection that resolves to no SKU leaves the buttons
        // rejecting it with the toast.
        productSkuId = null;
        Map<String, List<FilterTag>> map = filter_tag_view.getSelectedMap();
        StringBuilder allTitle = new StringBuilder();   // 标题
        StringBuilder allKey = new StringBuilder();     // 选中的ID
        StringBuilder allChoose = new StringBuilder();  // 选中的Tag

        // Only the first checked tag in each group contributes its title and id. In name-list
        // mode, Color val 1 and Size val 5 give allKey "1:5:". In flat mode the id is appended
        // alone, so one checked tag "abc" gives "abc".
        for (String key : map.keySet()) {
            List<FilterTag> filterTagList = map.get(key);
            for (FilterTag ft : filterTagList) {
                if (ft.isChecked()) {
                    allChoose.append(" " + ft.getTitle() + " ");
                    if (isDataFormSkuNameList) {
                        allKey.append(ft.getId() + ":");
                    } else {
                        allKey.append(ft.getId());
                    }
                    break;
                }
            }
        }
        // A match also overwrites productSkuPrice and productSkuNum. With no match they keep their
        // previous values, which are then displayed and used as the quantity cap.
        getProductSkuId(allKey);
        // With nothing checked, the summary falls back to the group names with the trailing space
        // dropped, for example "Color Size"; otherwise it shows the chosen titles, each wrapped in
        // spaces.
        if (Util.isEmpty(allChoose.toString().trim())) {
            for (String title : map.keySet()) {
                allTitle.append(title + " ");
            }

            if (allTitle.length()>1) {
                allTitle.deleteCharAt(allTitle.length() - 1);
            }
            select_top_goods_content.setText("已选 \"" + allTitle.toString() + "\"");
        } else {
            select_top_goods_content.setText("已选 \"" + allChoose.toString() + "\"");
        }
        select_top_goods_price.setShowMoney(productSkuPrice);
        select_top_goods_stock.setText("库存: " +productSkuNum);
        updateNumberView(productSkuNum);
    }

    /**
     * With buyLimit 0 the maximum is the stock; otherwise it is the lower of stock and limit. For
     * example, stock 8 with limit 5 gives 5, and stock 3 with limit 5 gives 3. The label shows the
     * same number. Nothing happens if the layout had no number view.
     */
    private void updateNumberView(int productSkuNum) {
        if (null != select_btn_bottom_number_view) {
            if (buyLimit == 0) { //没有限购
                select_btn_bottom_number_view.setMaxValue(productSkuNum);
                select_btn_bottom_max_number.setText("(限购 " + productSkuNum + "件)");
            } else {
                int tempNum = productSkuNum > buyLimit ? buyLimit : productSkuNum;
                select_btn_bottom_number_view.setMaxValue(tempNum);
                select_btn_bottom_max_number.setText("(限购 " + tempNum + "件)");
            }
        }
    }

    private void getProductSkuId(StringBuilder allkey) {
        // In flat mode the joined key is taken as the SKU id directly and stored even when no SKU
        // matches; a match only refreshes price and stock. An empty key therefore leaves an
        // empty-string id.
        if (!isDataFormSkuNameList) {
            productSkuId = allkey.toString();
            for (ProductSku productSku : skuList) {
                if (null != productSkuId && productSkuId.equals(isWp?productSku.getWp_sku_id():productSku.getWk_itemid())) {
                    productSkuPrice = productSku.getSale_price();
                    productSkuNum = productSku.getSku_numInt();
                    break;
                }
            }
        } else {
            // In name-list mode the trailing ':' is dropped, so "1:5:" becomes "1:5", and the
            // result is compared with each SKU's key list. The first SKU that matches and is not
            // deleted supplies the id (wp_sku_id or wk_itemid per isWp), the price and the stock.
            // With no match, productSkuId stays null from onTagClick.
            if (allkey.length() >= 1) {
                allkey = allkey.deleteCharAt(allkey.length() - 1);
                String sku_id_list = allkey.toString();
                //通过sku_key_list 找到sku_id
                if (null != skuList && skuList.size() > 0) {

                    for (ProductSku productSku : skuList) {
                        if (null != sku_id_list && sku_id_list.equals(productSku.getSku_key_list()) && !productSku.isDel()) {
                            productSkuId = isWp ? productSku.getWp_sku_id() : productSku.getWk_itemid();
                            productSkuPrice = productSku.getSale_price();
                            productSkuNum = productSku.getSku_numInt();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The id check runs inside the Runnable handed to IndianaCheckLoginActivity.startActivity.
     * With an id, the fly-to-cart animation starts, and its end callback reports
     * onSelectedLeftBtnClick; without one, a toast asks for a selection.
     */
    public void select_btn_left() {
        IndianaCheckLoginActivity.startActivity(context, new Runnable() {
            @Override
            public void run() {
                if (!Util.isEmpty(productSkuId)) {
                    showShopCarAnim();
                } else {
                    ToastUtil.showYoffset(context, "请选择商品属性", 100);
                }
            }
        });
    }

    /**
     * With an id, starts hiding the panel and then reports the id and the current summary text to
     * onSelectedRightBtnClick.
     */
    public void select_btn_right() {
        IndianaCheckLoginActivity.startActivity(context, new Runnable() {
            @Override
            public void run() {
                if (!Util.isEmpty(productSkuId)) {
                    dismissView();
                    if (null != onBtnClickListener) {
                        onBtnClickListener.onSelectedRightBtnClick(productSkuId, select_top_goods_content.getText().toString());
                    }
                } else {
                    ToastUtil.showYoffset(context, "请选择商品属性", 100);
                }
            }
        });
    }

    /**
     * Works like the right button but also passes currentType, so the listener knows which
     * showMenu style the single bottom button was serving.
     */
    public void goods_detial_assess_layout() {
        IndianaCheckLoginActivity.startActivity(context, new Runnable() {
            @Override
            public void run() {

                if (!Util.isEmpty(productSkuId)) {
                    dismissView();
                    if (null != onBtnClickListener) {
                        onBtnClickListener.onSelectedSureBtnClick(productSkuId, select_top_goods_content.getText().toString(), currentType);
                    }
                } else {
                    ToastUtil.showYoffset(context, "请选择商品属性", 100);
                }
            }

        });
    }

    /**
     * Reports the close with whatever productSkuId holds, possibly null, and fires the callback
     * even when hiddenMenuAnim returns without animating.
     */
    public void back() {
        if (null != onBtnClickListener) {
            onBtnClickListener.onSelectedCloseBtnClick(productSkuId, select_top_goods_content.getText().toString());
        }
        hiddenMenuAnim(select_layout, bg_view);
    }

    /**
     * Hides the panel without notifying the listener, unlike back().
     */
    public void hiddenMenu() {
        hiddenMenuAnim(select_layout, bg_view);
    }

    public void select_top_close() {
        back();
    }

    public void dismissView() {
        hiddenMenuAnim(select_layout, bg_view);
    }

    // ===============数量=========================
    public int getCurrentValue() {
        // Quantity chosen in the number view, whose maximum is set by updateNumberView.
        return select_btn_bottom_number_view.getCurrentValue();
    }

    public String getProductSkuId() {
        return productSkuId;
    }

    public String getProductContent() {
        // Returns the literal prompt text if the layout had no summary view.
        if (null == select_top_goods_content) {
            return "请选择";
        } else {
            return select_top_goods_content.getText().toString();
        }
    }

    public Map<String, List<FilterTag>> getMap() {
        // Returns the field itself, so callers see, and can modify, the same group map that
        // initData built.
        return map;
    }

    /**
     * 设置按钮点击监听
     */
    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * 将要在view上显示的图片转移到动画层
     */
    public void addViewToAnimLayout(ViewGroup viewGroup, ImageView targetView) {
        // Clears the overlay, then sizes the copy to 120 by 120 dp and offsets it by the start
        // location, so it begins over the product image before the translation moves it.
        viewGroup.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dpToPx(context.getResources(), 120), Util.dpToPx(context.getResources(), 120));
        lp.leftMargin = shopCarStartLocation[0];
        lp.topMargin = shopCarStartLocation[1];
        targetView.setLayoutParams(lp);
        targetView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewGroup.addView(targetView);

    }

    private void showShopCarAnim() {
        // Only one flight runs at a time; the flag is set in onAnimationStart and cleared on end
        // or cancel.
        if (isAnimingShopCar) {
            return;
        }
        //目标不存在不能播放动画
        if (shopCarEndLocation == null || shopCarEndLocation[0] == 0 || shopCarEndLocation[1] == 0) {
            return;
        }

        // The copy shares the product image's drawable, so the original image stays in the panel
        // while the copy flies.
        ImageView targetView = new ImageView(context);
        Drawable drawable = select_top_goods_img.getDrawable();
        targetView.setImageDrawable(drawable);

        // Start coordinates are getLeft and getTop relative to each view's own parent, not screen
        // positions.
        shopCarStartLocation[0] = select_top_goods_img.getLeft();
        shopCarStartLocation[1] = select_top_layout.getTop();


        // A quarter of the image size is subtracted to aim the shrinking copy. For example, end x
        // 900, start x 40 and width 200 give offsetX 900 − 40 − 50 = 810. Start y 300 and height
        // 200 give offsetY −350, so vertically the copy always rises to y 0, whatever the end y
        // is.
        int offsetX = shopCarEndLocation[0] - shopCarStartLocation[0] - select_top_goods_img.getWidth() / 4;
        int offsetY = 0 - shopCarStartLocation[1] - select_top_goods_img.getHeight() / 4;
        addViewToAnimLayout(select_anim_layout, targetView);

        ObjectAnimator mAnimatorTranslateX = ObjectAnimator.ofFloat(targetView, "translationX", 0, offsetX);
        mAnimatorTranslateX.setDuration( SHOW_SHOP_CAR_ANIM_TRANSLATION_DURATION);

        ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(targetView, "translationY", 0, offsetY );
        mAnimatorTranslateY.setDuration( SHOW_SHOP_CAR_ANIM_TRANSLATION_DURATION);

        ObjectAnimator mAnimatorScaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1.0f, 0.05f);
        mAnimatorScaleX.setDuration( SHOW_SHOP_CAR_ANIM_TRANSLATION_DURATION);

        ObjectAnimator mAnimatorScaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1.0f, 0.05f);
        mAnimatorScaleY.setDuration( SHOW_SHOP_CAR_ANIM_TRANSLATION_DURATION);

        // Three full turns while shrinking to 5% scale, all over the same 1000 ms.
        ObjectAnimator mAnimatorRotation = ObjectAnimator.ofFloat(targetView, "rotation", 0.0f, 360.0f * 3);
        mAnimatorRotation.setDuration( SHOW_SHOP_CAR_ANIM_TRANSLATION_DURATION);

        AnimatorSet mAnimatorSet = new AnimatorSet();//组合动画
        mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorSet.playTogether(mAnimatorTranslateX, mAnimatorTranslateY, mAnimatorScaleX, mAnimatorScaleY, mAnimatorRotation);//设置动画
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimingShopCar = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is emptied before the listener is told; a cancel also empties it but
                // reports nothing.
                isAnimingShopCar = false;
                select_anim_layout.removeAllViews();
                if (null != onBtnClickListener) {
                    onBtnClickListener.onSelectedLeftBtnClick(productSkuId, select_top_goods_content.getText().toString());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimingShopCar = false;
                select_anim_layout.removeAllViews();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorSet.start();
    }

    private void showMenuAnim(final View targetView, final View bgView) {
        if (isAniming) {
            return;
        }
        // Slides the panel up from its measured height to 0; if the panel has not been measured
        // yet, that height is 0 and it appears without sliding.
        ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(targetView, "translationY", targetView.getMeasuredHeight(), 0);
        mAnimatorTranslateY.setDuration( SHOW_ANIM_DURATION);

        ObjectAnimator mAnimatorAlpha = ObjectAnimator.ofFloat(bgView, "alpha", 0f, 1f);
        mAnimatorAlpha.setDuration(SHOW_ANIM_DURATION);
        // The background fade starts 100 ms after the slide begins.
        mAnimatorAlpha.setStartDelay(100);

        AnimatorSet mAnimatorSet = new AnimatorSet();//组合动画
        mAnimatorSet.playTogether(mAnimatorTranslateY, mAnimatorAlpha);//设置动画
        mAnimatorSet.setInterpolator(new DecelerateInterpolator());
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
                // Alpha is set to 0 before the view becomes visible, so the delayed fade starts
                // from transparent instead of showing a fully dim background first.
                bgView.setAlpha(0);
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bgView.setAlpha(1);
                isAniming = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimatorSet.start();
    }

    private void hiddenMenuAnim(final View targetView, final View bgView) {
        // Skipped while a menu animation runs or when the view is GONE. Otherwise it slides the
        // panel down by its measured height, fades the background out over 400 ms, and leaves this
        // view INVISIBLE.
        if (isAniming || getVisibility() == GONE) {
            return;
        }
        ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(targetView, "translationY", 0, targetView.getMeasuredHeight());
        mAnimatorTranslateY.setDuration(HIDE_ANIM_DURATION);

        ObjectAnimator mAnimatorAlpha = ObjectAnimator.ofFloat(bgView, "alpha", 1f, 0f);
        mAnimatorAlpha.setDuration( HIDE_ANIM_DURATION);

        AnimatorSet mAnimatorSet = new AnimatorSet();//组合动画
        mAnimatorSet.playTogether(mAnimatorTranslateY, mAnimatorAlpha);//设置动画
        mAnimatorSet.setInterpolator(new AccelerateInterpolator());
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimatorSet.start();
    }

    /**
     * Each callback receives the SKU id and the summary text shown at that moment. Only the close
     * callback is reached without first passing the Util.isEmpty check on the id.
     */
    public interface OnBtnClickListener {
        /**
         * 点击选择菜单的关闭按钮调用
         */
        public  void onSelectedCloseBtnClick(String skuId, String content);

        /**
         * 点击选择菜单的左边按钮调用
         */
        public  void onSelectedLeftBtnClick(String skuid, String content);

        /**
         * 点击选择菜单的底部按钮调用
         */
        public  void onSelectedSureBtnClick(String skuId, String content, int type);

        /**
         * 点击选择菜单的右边按钮调用
         */
        public  void onSelectedRightBtnClick(String skuId, String content);
    }


    /**
     * Builds Universal Image Loader options: a 200 ms fade-in for images loaded from network or
     * disk but not from memory, memory and disk caching, the default avatar while loading or for
     * an empty URI, and preprocessing to the given target size.
     */
    protected DisplayImageOptions getDisplayImageOptions(int targetWidth, int targetHeight) {
        return new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .preProcessor(new BitmapPreProcessor(targetWidth, targetHeight))
                .build();
    }
}

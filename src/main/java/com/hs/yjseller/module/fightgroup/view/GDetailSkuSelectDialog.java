/*
 * Bottom-sheet dialog where a buyer picks a product variant and a quantity, then adds it to the
 * cart, starts a buy-now order, or hands the choice to a listener. initSkuData must run before
 * showDialog: it loads the product's variants into tagsMap, passes them to the tag view and calls
 * showSkuData. showSkuData turns the checked tags into productSkuId, price, stock and a purchase
 * cap. showDialog picks the button layout and, when there is nothing to choose, acts at once
 * without showing the sheet. Cart adds go out as task 1, and refreshUI gets the result because the
 * constructor registers the dialog with TaskManager.
 */
package com.hs.yjseller.module.fightgroup.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.FilterTag;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.ShopCart.ShopCar;
import com.hs.yjseller.entities.Model.ShopCart.ShopCarAddOrEdit;
import com.hs.yjseller.entities.ProductSku;
import com.hs.yjseller.entities.SkuName;
import com.hs.yjseller.entities.SkuValue;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.CartRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.ordermanager.buys.ConfirmOrderTransferActivity;
import com.hs.yjseller.task.IUIController;
import com.hs.yjseller.task.TaskManager;
import com.hs.yjseller.utils.DisplayUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.CustomDialog;
import com.hs.yjseller.view.MoneyTextView;
import com.hs.yjseller.view.NumberIncreaseView;
import com.hs.yjseller.view.tagView.TagListView;
import com.hs.yjseller.view.tagView.TagView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GDetailSkuSelectDialog extends CustomDialog implements IUIController {

    //底部显示两个button
    public static final int STYLE_TWO_BTN = 2;
    //底部只显示一个button，靠左
    public static final int STYLE_ONE_BTN_LEFT = 0;
    //底部只显示一个button，靠右
    public static final int STYLE_ONE_BTN_RIGHT = 1;
    public static final int STYLE_ONE_BTN_GROUP_BUYING = 3;//拼团
    public static final int STYLE_ONE_BTN_PROMOTION_ADD_CART = 4;//秒杀加入购物车


    private final long SHOW_ANIM_DURATION = 500;
    private final long HIDE_ANIM_DURATION = 400;
    private final long SHOW_SHOP_CAR_ANIM_TRANSLATION_DURATION = 1000;
    private final long SHOW_SHOP_CAR_ANIM_RORATION_DURATION = 800;

    private FrameLayout layoutBg;
    private MoneyTextView tvGoodsPrice;
    private TextView tvGoodsStock;
    private TextView tvGoodsTips;
    private ImageView imgGoodsCover;
    private ImageButton btnClose;

    private TagListView filter_tag_view;

    private NumberIncreaseView numberView;
    private TextView tvMaxNum;
    private RelativeLayout select_filter_number_layout;
    private View select_btn_bottom_line;
    private LinearLayout select_btn_top_layout;
    private Button select_btn_left;
    private Button select_btn_right;
    private Button select_btn_bottom;

    /**
     * Option groups keyed by group name, each holding that group's tags. Insertion order is kept,
     * so showSkuData builds the tip text and the composite SKU key in the same group order that
     * initSkuData added them.
     */
    private Map<String, List<FilterTag>> tagsMap = new LinkedHashMap<String, List<FilterTag>>();
    private List<ProductSku> skuList;
    private List<SkuName> sku_name_list;

    /**
     * True when tags come from sku_name_list, with one group per attribute matched by a composite
     * key. False when each ProductSku is one tag in a single group, matched by its own id.
     */
    private boolean isDataFormSkuNameList;
    /**
     * Empty until the checked tags resolve to exactly one SKU; each button handler checks it
     * before acting.
     */
    private String productSkuId;
    private String productGoodsID;
    private String productSkuPrice;
    private int productSkuStock;
    /**
     * Zero means no cap other than stock; see the limit calculation at the end of showSkuData.
     */
    private int buyLimit;

    private int currentType = STYLE_TWO_BTN;

    private boolean isWp;// 是否微批货

    private BaseSegueParams segue;
    private int[] shopCarEndLocation; // 终点位置
    private PromtionEditCartListener promtionEditCartListener;

    private String bizActivityId;

    public GDetailSkuSelectDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_goods_sku_select, null);
        setContentView(view);
        // This page name is read back in requestCartAddWpAndMd for the "tocart" statistics event.
        VkerApplication.getInstance().setPageName("BaseGoodsDetActivity");
        // Registration is what routes the cartAdd result (task id 1, tagged with
        // getIdentification()) back to refreshUI.
        TaskManager.getInstance().registerUIController(this);
        findViews(view);
        setListener();
    }

    private void findViews(View view) {
        layoutBg = (FrameLayout) view.findViewById(R.id.layoutBg);
        tvGoodsPrice = (MoneyTextView) view.findViewById(R.id.tvGoodsPrice);
        tvGoodsStock = (TextView) view.findViewById(R.id.tvGoodsStock);
        tvGoodsTips = (TextView) view.findViewById(R.id.tvGoodsTips);
        imgGoodsCover = (ImageView) view.findViewById(R.id.imgGoodsCover);
        btnClose = (ImageButton) view.findViewById(R.id.btnClose);
        filter_tag_view = (TagListView) view.findViewById(R.id.filter_tag_view);
        tvMaxNum = (TextView) view.findViewById(R.id.select_btn_bottom_max_number);
        numberView = (NumberIncreaseView) view.findViewById(R.id.select_btn_bottom_number_view);
        select_filter_number_layout = (RelativeLayout) view.findViewById(R.id.select_filter_number_layout);
        select_btn_bottom_line = view.findViewById(R.id.select_btn_bottom_line);
        select_btn_top_layout = (LinearLayout) view.findViewById(R.id.select_btn_top_layout);
        select_btn_left = (Button) view.findViewById(R.id.select_btn_left);
        select_btn_right = (Button) view.findViewById(R.id.select_btn_right);
        select_btn_bottom = (Button) view.findViewById(R.id.select_btn_bottom);
    }

    private void setListener() {
        layoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        select_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no resolved SKU, tvGoodsTips usually holds the prompt naming the groups
                // still unchosen, so the toast, shown 55dp up from its default position, tells the
                // user what is missing.
                if (!Util.isEmpty(productSkuId)) {
                    requestCartAddWpAndMd();
                } else {
                    ToastUtil.showYoffset(getContext(), tvGoodsTips.getText().toString(), DisplayUtil.dip2px(getContext(), 55));
                }
            }
        });
        select_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.isEmpty(productSkuId)) {
                    buyNow(0);
                } else {
                    ToastUtil.showYoffset(getContext(), tvGoodsTips.getText().toString(), DisplayUtil.dip2px(getContext(), 55));
                }
            }
        });
        // Used for every style except STYLE_TWO_BTN, which hides this button, so the action
        // depends on the style passed to showDialog.
        select_btn_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isEmpty(productSkuId)) {
                    ToastUtil.showYoffset(getContext(), tvGoodsTips.getText().toString(), DisplayUtil.dip2px(getContext(), 55));
                } else if (currentType == STYLE_ONE_BTN_LEFT) {
                    requestCartAddWpAndMd();
                } else if (currentType == STYLE_ONE_BTN_RIGHT) {
                    buyNow(0);
                } else if (currentType == STYLE_ONE_BTN_GROUP_BUYING) {
                    buyNow(1);
                } else if (currentType == STYLE_ONE_BTN_PROMOTION_ADD_CART) {
                    getGoodSkuInfo();
                }
            }
        });
        // Each tag click re-runs the whole selection calculation, so price, stock, tip and
        // productSkuId always match the current checks.
        filter_tag_view.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tag, FilterTag filterTag) {
                showSkuData();
            }
        });
    }

    @Override
    public void initUI() {

    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // Only task 1, the cart add sent by requestCartAddWpAndMd, is handled, and it only shows a
        // success or failure toast.
        switch (taskId) {
            case 1:
                if (msg.getIsSuccess()) {
                    ToastUtil.showCenterForBusiness(getContext(), "添加成功");
                } else {
                    ToastUtil.showCenterForBusiness(getContext(), "添加失败");
                }
                break;
        }
    }

    /**
     * Stores the style so the bottom button knows its action later. STYLE_TWO_BTN shows the left
     * and right pair, and every other style shows the single bottom button.
     */
    public void showDialog(int type) {
        currentType = type;
        if (type == STYLE_TWO_BTN) {
            select_btn_top_layout.setVisibility(View.VISIBLE);
            select_btn_bottom.setVisibility(View.GONE);
        } else {
            select_btn_top_layout.setVisibility(View.GONE);
            select_btn_bottom.setVisibility(View.VISIBLE);
        }

        // The sheet appears for the cart-only style, or when there are attribute groups, or more
        // than one SKU. For example, a product with one SKU and no sku_name_list opened with
        // STYLE_ONE_BTN_RIGHT skips the sheet and calls buyNow(0) directly.
        if (type == STYLE_ONE_BTN_LEFT
                || (sku_name_list != null && sku_name_list.size() > 0) || (skuList != null && skuList.size() > 1)) {
            // The promotion cart path always sends quantity 1, so the quantity row and its divider
            // are hidden.
            if (type == STYLE_ONE_BTN_PROMOTION_ADD_CART) {
                select_filter_number_layout.setVisibility(View.GONE);
                select_btn_bottom_line.setVisibility(View.GONE);
            }
            DisplayMetrics d = getContext().getResources().getDisplayMetrics();
            show(Gravity.BOTTOM, d.widthPixels);
            // The sheet spans the screen width and stops 25dp short of the screen height.
            setLayout(d.widthPixels, d.heightPixels - DisplayUtil.dip2px(getContext(), 25));
        } else if (type == STYLE_ONE_BTN_LEFT) {
            requestCartAddWpAndMd();
        } else if (type == STYLE_ONE_BTN_RIGHT) {
            buyNow(0);
        } else if (type == STYLE_ONE_BTN_GROUP_BUYING) {
            buyNow(1);
        } else if (type == STYLE_ONE_BTN_PROMOTION_ADD_CART) {
            getGoodSkuInfo();
        } else {
            buyNow(0);//(单商品直接购买)
        }
    }


    @Override
    public String getIdentification() {
        // Class name plus this instance's toString; passed as the caller tag to cartAdd.
        return this.getClass().toString() + this;
    }

    /**
     * Rebuilds all selection state for a new product and renders it. It can be called again on the
     * same dialog because tagsMap is cleared and productSkuId is reset.
     */
    public void initSkuData(MarketProduct product, int buyL, boolean isWp, BaseSegueParams segue) {
        this.isWp = isWp;
        this.segue = segue;
        product.isWpGoods();
        buyLimit = buyL;
        bizActivityId=product.getActivityId();
        // Price and stock start at product-level values and stay on screen until the checked tags
        // match a SKU.
        productSkuId = "";
        productSkuPrice = product.getSale_price();
        productSkuStock = product.getStockInt();

        skuList = product.getSku();
        sku_name_list = product.getSku_name_list();
        tagsMap.clear();
        if (sku_name_list != null && sku_name_list.size() > 0) {
            isDataFormSkuNameList = true;
            for (SkuName sku : sku_name_list) {
                List<FilterTag> tags = new ArrayList<FilterTag>();
                List<SkuValue> values = sku.getList_val();
                // Groups with no values are skipped entirely, so they never block a selection.
                if (values != null && values.size() > 0) {
                    tagsMap.put(sku.getName(), tags);
                    for (int i = 0; i < values.size(); i++) {
                        SkuValue value = values.get(i);
                        FilterTag tag = new FilterTag();
                        tag.setId(value.getVal());
                        // A group with only one value is pre-checked, so the user never has to tap
                        // it.
                        if (values.size() == 1) {
                            tag.setChecked(true);
                        } else {
                            tag.setChecked(false);
                        }
                        tag.setTitle(value.getName());
                        tag.setParentName(sku.getName());
                        tags.add(tag);
                    }
                }
            }
        } else if (skuList != null && skuList.size() > 0) {
            isDataFormSkuNameList = false;
            List<FilterTag> tags = new ArrayList<FilterTag>();
            tagsMap.put("规格", tags);
            for (int i = 0; i < skuList.size(); i++) {
                ProductSku sku = skuList.get(i);
                FilterTag tag = new FilterTag();
                tag.setId(isWp ? sku.getWp_sku_id() : sku.getWk_itemid());
                if (skuList.size() == 1) {
                    tag.setChecked(true);
                } else {
                    tag.setChecked(false);
                }
                tag.setTitle(sku.getSku_name());
                tag.setSkuNum(sku.getSku_num());
                tag.setParentName("规格");
                tags.add(tag);
            }
        }
        filter_tag_view.addTags(tagsMap, skuList, isDataFormSkuNameList);

        ImageLoaderUtil.displayImage(getContext(), product.getIndex_image(), imgGoodsCover);
        // The first render; if every group has a single value, a SKU may already resolve here.
        showSkuData();
    }

    /**
     * Walks the groups in order and takes the first checked tag of each. It builds three strings:
     * the unchosen group names, the chosen titles and a colon-joined id key. It then looks the key
     * up in skuList and refreshes price, stock and the quantity cap.
     */
    private void showSkuData() {
        Map<String, List<FilterTag>> map = tagsMap;
        StringBuilder notCheckedSkuNameBuilder = new StringBuilder();
        StringBuilder checkedSkuKeyBuilder = new StringBuilder();
        StringBuilder checkedSkuTitleBuilder = new StringBuilder();
        for (String key : map.keySet()) {
            List<FilterTag> tagList = map.get(key);
            boolean hasCheck = false;
            for (FilterTag t : tagList) {
                if (t.isChecked()) {
                    hasCheck = true;
                    checkedSkuTitleBuilder.append(" " + t.getTitle() + " ");
                    // Ids are joined with ':' in group order; for example, ids 12 and 34 give
                    // "12:34", which is compared to getSku_key_list().
                    if (Util.isEmpty(checkedSkuKeyBuilder)) {
                        checkedSkuKeyBuilder.append(t.getId());
                    } else {
                        checkedSkuKeyBuilder.append(":" + t.getId());
                    }
                    break;
                }
            }
            if (!hasCheck) {
                // Each unchosen group name is added with a trailing space, for example "Color Size
                // ".
                notCheckedSkuNameBuilder.append(key + " ");
            }
        }
        if (map.size() == 0) {
            tvGoodsTips.setText("");
        } else if (!Util.isEmpty(notCheckedSkuNameBuilder.toString().trim())) {
            // Drops the final space, for example "Color Size " becomes "Color Size".
            if (notCheckedSkuNameBuilder.length() > 1) {
                notCheckedSkuNameBuilder.deleteCharAt(notCheckedSkuNameBuilder.length() - 1);
            }
            tvGoodsTips.setText("请选择 \"" + notCheckedSkuNameBuilder.toString() + "\"");
        } else {
            tvGoodsTips.setText("已选 \"" + checkedSkuTitleBuilder.toString() + "\"");
        }
        filter_tag_view.setVisibility(View.VISIBLE);


        // With no attribute groups and at most one SKU there is no choice to show. The tag view
        // goes INVISIBLE, keeping its space, and the tip is cleared.
        if ((sku_name_list == null || sku_name_list.size() == 0) && skuList != null && skuList.size() < 2) {
            filter_tag_view.setVisibility(View.INVISIBLE);
            tvGoodsTips.setText("");
        }

        // Cleared on every pass, so a partial selection leaves no SKU. Price and stock are not
        // reset and keep their last matched or initial values.
        productSkuId = "";
        if (!Util.isEmpty(checkedSkuKeyBuilder)) {
            String sku_key_id_list = checkedSkuKeyBuilder.toString();
            if (skuList != null && skuList.size() > 0) {
                for (ProductSku sku : skuList) {
                    // Attribute mode matches the composite key against each SKU's key list.
                    // Single-group mode matches the lone id against each SKU's isWp-dependent id.
                    if (isDataFormSkuNameList) {
                        if (sku_key_id_list.equals(sku.getSku_key_list())) {
                            productSkuId = isWp ? sku.getWp_sku_id() : sku.getWk_itemid();
                            productSkuPrice = sku.getSale_price();
                            productSkuStock = sku.getSku_numInt();
                            productGoodsID = sku.getGoods_id();
                            break;
                        }
                    } else {
                        String sku_id = isWp ? sku.getWp_sku_id() : sku.getWk_itemid();
                        if (sku_key_id_list.equals(sku_id)) {
                            productSkuId = sku_key_id_list;
                            productSkuPrice = sku.getSale_price();
                            productSkuStock = sku.getSku_numInt();
                            productGoodsID = sku.getGoods_id();
                            break;
                        }
                    }
                }
            }
        }

        tvGoodsPrice.setShowMoney(productSkuPrice);
        tvGoodsStock.setText("库存: " + productSkuStock);
        // The cap is the stock when buyLimit is 0, otherwise the smaller of stock and buyLimit.
        // For example, stock 8 with limit 5 gives 5, and stock 3 with limit 5 gives 3.
        int limitValue;
        if (buyLimit == 0) {
            limitValue = productSkuStock;
        } else if (productSkuStock > buyLimit) {
            limitValue = buyLimit;
        } else {
            limitValue = productSkuStock;
        }
        numberView.setMaxValue(limitValue);
        tvMaxNum.setText("(限购" + limitValue + "件)");
    }

    /**************************************************************
     * 微批货&&买手店跳转
     **************************/

    /**
     * 单商品-购买此商品
     */
    private void buyNow(int bizActivity) {
        // The callers pass 0 for a normal purchase and 1 for group buying. The value is forwarded
        // as a string and decides whether the activity id is sent.
        dismiss();
        // An empty aid or shop id is sent as "0".
        String aId = Util.isEmpty(segue.getAid()) ? "0" : segue.getAid();
        String shopId = Util.isEmpty(segue.getShop_id()) ? "0" : segue.getShop_id();
        // Uses the wp goods id when present, otherwise the plain goods id.
        String goodsId = !Util.isEmpty(segue.getGoods().getWp_goods_id()) ? segue.getGoods().getWp_goods_id()
                : segue.getGoods().getGoods_id();
        String aidStr=bizActivity == 0 ? "": bizActivityId;
        String goodsNum = "" + numberView.getCurrentValue();
        String topic = segue.getGoods().getTopic();
        // A normal purchase clears the topic unless it is "GroupLeaderGift"; group buying keeps
        // any topic.
        if (bizActivity == 0) {
            if (!topic.equals("GroupLeaderGift")) {
                topic = "";
            }
        }
        ConfirmOrderTransferActivity.startActivityBuyNow(getContext(), shopId, aId, productSkuId, goodsId, goodsNum,
                topic, String.valueOf(bizActivity), aidStr, String.valueOf(segue.getGoods().getSellType()));
    }

    /**
     * 微批货—添加购物车&&买手店—添加购物车
     */
    private void requestCartAddWpAndMd() {
        // Closes the sheet and logs a "tocart" tap. It then sends one ShopCar with the chosen SKU
        // and quantity, using task id 1 so refreshUI reports the result.
        dismiss();
        IStatistics.getInstance(getContext()).pageStatisticWithSegue(VkerApplication.getInstance().getPageName(), "tocart", "tap", segue);

        String aId = Util.isEmpty(segue.getAid()) ? "0" : segue.getAid();
        String shopId = Util.isEmpty(segue.getShop_id()) ? "0" : segue.getShop_id();
        String goodsId = !Util.isEmpty(segue.getGoods().getWp_goods_id()) ? segue.getGoods()
                .getWp_goods_id() : segue.getGoods().getGoods_id();
        ShopCarAddOrEdit shopCarAddOrEdit = new ShopCarAddOrEdit();
        ShopCar shopCar = new ShopCar();
        shopCar.setShop_id(shopId);
        shopCar.setAid(aId);
        shopCar.setGoods_id(goodsId);
        shopCar.setGood_sku_id(productSkuId);
        shopCar.setGoods_num("" + numberView.getCurrentValue());
        shopCar.setSellType("" + segue.getGoods().getSellType());
        // The cart request carries the wid of the globally held current user.
        shopCarAddOrEdit.setWid(GlobalHolder.getHolder().getUser().wid);
        shopCarAddOrEdit.addShopCar(shopCar);
        CartRestUsage.cartAdd(getContext(), 1, getIdentification(), shopCarAddOrEdit);
    }

    /**
     * 秒杀商品加入购物车
     */
    private void getGoodSkuInfo() {
        // Only the SKU id and a fixed quantity of 1 are set. If no listener is registered, the
        // dialog just closes.
        dismiss();
        ShopCar shopCar = new ShopCar();
        shopCar.setGood_sku_id(productSkuId);
        shopCar.setGoods_num("1");
        if (promtionEditCartListener != null) {
            promtionEditCartListener.onClick(shopCar);
        }
    }


    public void setShopCarEndlocation(int[] endlocation) {
        this.shopCarEndLocation = endlocation;
    }

    /**
     * 获取当前数量
     */
    public String getCurrentValue() {
        return "" + numberView.getCurrentValue();
    }

    /**
     * Receives a ShopCar with only the SKU id and the quantity set.
     */
    public interface PromtionEditCartListener {
        void onClick(ShopCar shopCar);
    }

    public void setOnPromtionEditCartListener(PromtionEditCartListener promtionEditCartListener) {
        this.promtionEditCartListener = promtionEditCartListener;
    }

}

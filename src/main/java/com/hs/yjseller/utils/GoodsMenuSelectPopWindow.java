/*
 * Builds, shows and animates a bottom popup for choosing a product's SKU attributes and quantity,
 * then passes the chosen SKU id to a listener. initData must run before the first showMenu. It
 * fills the shared attribute map from either the product's SKU name list or its SKU detail list,
 * and records which source it used. showMenu reads that map only when it first inflates the view.
 * Each tag click builds a key from the checked tags and matches it against the product's SKU list
 * to set the current SKU id, price and stock, then refreshes the header text and the quantity cap.
 * The popup window is created once and reused; later showMenu calls only change the button style
 * and buy limit before showing and sliding it in.
 */
package com.hs.yjseller.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.FilterTag;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ProductSku;
import com.hs.yjseller.entities.SkuName;
import com.hs.yjseller.entities.SkuValue;
import com.hs.yjseller.view.CustomPopupWindow;
import com.hs.yjseller.view.MoneyTextView;
import com.hs.yjseller.view.NumberIncreaseView;
import com.hs.yjseller.view.tagView.TagListView;
import com.hs.yjseller.view.tagView.TagView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Deprecated
public class GoodsMenuSelectPopWindow implements TagListView.OnTagClickListener {
    public static final int STYLE_ONE_BTN_LEFT = 0;// 一个按钮，左侧
    public static final int STYLE_ONE_BTN_RIGHT = 1;// 一个按钮，右侧
    public static final int STYLE_TWO_BTN = 2;// 两个按钮
    /**
     * Duration in milliseconds of the show slide and of the background fade; the fade also waits
     * this long before it starts, so a full show takes twice this.
     */
    private final long SHOW_ANIM_DURATION = 500;
    /**
     * Duration in milliseconds of the hide animation; slide and fade run together with no delay.
     */
    private final long HIDE_ANIM_DURATION = 400;
    private Context context;
    private TextView select_top_goods_content;
    private TextView select_top_goods_stock;
    private MoneyTextView select_top_goods_price;

    /**
     * SKU entries from the product's getSku list, set by initData and searched by getProductSkuId
     * to find the price and stock of the selected combination.
     */
    private List<ProductSku> skuList;
    /**
     * Created on the first showMenu call and reused afterwards; until then it is null, which
     * getCurrentValue, dismissPopWin and isShowing check for.
     */
    private CustomPopupWindow orderFieldPopupWindow;
    /**
     * Handed to the popup only when it is created, so it must be set before the first showMenu
     * call to take effect.
     */
    private PopupWindow.OnDismissListener onDismissListener;

    private TextView max_number_view;
    private NumberIncreaseView number_view;
    private int currentType;// 0、一个按钮，左侧；1、一个按钮，右侧；2、两个按钮
    /**
     * Zero means no purchase limit, and the quantity cap is then the stock alone; otherwise the
     * cap is the smaller of stock and this value.
     */
    private int buyLimit;
    /**
     * Set while either animation runs, so a second show or hide request in that time returns
     * without doing anything.
     */
    private boolean isAniming;
    /**
     * True when the map was built from the SKU name list. It picks the key format in onTagClick
     * and the matching rule in getProductSkuId.
     */
    private boolean isDataFormSkuNameList = true;
    /**
     * When true, the popup is made non-touch-modal by reflection; when false, it is only marked
     * outside-touchable.
     */
    private boolean isOutSideClick;
    /**
     * Chooses which ProductSku id field is used as the SKU id throughout: the wp sku id when true,
     * the wk item id when false.
     */
    private boolean isWp;
    private OnBtnClickListener onBtnClickListener;

    /**
     * The current selection. While this is null or empty, the three action buttons show a toast
     * instead of calling the listener.
     */
    private String productSkuId;
    private String productSkuPrice;
    /**
     * Stock of the current selection; it starts from showMenu's stockNum and is replaced whenever
     * a tag click matches a SKU.
     */
    private int productSkuNum;


    public GoodsMenuSelectPopWindow(Context context) {
        this.context = context;
    }

    public GoodsMenuSelectPopWindow(Context context, boolean isOutSideClick) {
        this.context = context;
        this.isOutSideClick = isOutSideClick;
    }

    /**
     * @param style 顶部菜单弹出框的按钮样式
     *              <p/>
     *              <ul>
     *              <li> {@link #STYLE_ONE_BTN_LEFT} 一个按钮，左侧  </li>
     *              <li> {@link #STYLE_ONE_BTN_RIGHT} 一个按钮，右侧。
     *              <li> {@link #STYLE_TWO_BTN} 两个按钮。默认。
     *              </ul>
     */
    public void showMenu(View anchorView, int style, int buyLimit, int stockNum, String sale_price, String img_url) {
        // Everything in this block runs only on the first call; later calls reuse the same view,
        // so the price, stock, image and map arguments are read only once.
        if (orderFieldPopupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_goods_select_menu, null);
            TagListView menuFilterView = (TagListView) contentView.findViewById(R.id.filter_tag_view);
            ImageView select_top_goods_img = (ImageView) contentView.findViewById(R.id.select_top_goods_img);

            select_top_goods_content = (TextView) contentView.findViewById(R.id.select_top_goods_content);
            select_top_goods_stock = (TextView) contentView.findViewById(R.id.select_top_goods_stock);
            select_top_goods_price = (MoneyTextView) contentView.findViewById(R.id.select_top_goods_price);

            max_number_view = (TextView) contentView.findViewById(R.id.select_btn_bottom_max_number);
            number_view = (NumberIncreaseView) contentView.findViewById(R.id.select_btn_bottom_number_view);

            // The bottom padding equals the navigation bar height only when the context is an
            // Activity and the device reports a navigation bar; otherwise it is zero.
            int realHeight = 0;
            if (context instanceof Activity) {
                boolean flag = Util.checkDeviceHasNavigationBar(context);
                if (flag) {
                    int navigationHeight = Util.getNavigationBarHeight(context);
                    realHeight = navigationHeight;
                }
            }
            contentView.findViewById(R.id.select_layout).setPadding(0,0,0,realHeight);

            /**
             * 设置顶部默认的标题
             */
            StringBuilder defaultBuilder = new StringBuilder();
            // Header prompt listing every attribute group name in the map's insertion order, for
            // example groups Color and Size give "Color Size ".
            Set<String> set = map.keySet();
            for (String key : set) {
                defaultBuilder.append(key + " ");
            }
            if (map.size() > 0) {
                select_top_goods_content.setText("请选择 " + defaultBuilder.toString());
            } else {
                select_top_goods_content.setText("请选择 " + "数量");
            }

            // Starting price and stock come from the arguments; a tag click that matches a SKU
            // replaces them.
            productSkuPrice = sale_price;
            productSkuNum = stockNum;

            select_top_goods_stock.setText("库存：" + productSkuNum);

            MoneyTextView select_top_goods_price = (MoneyTextView) contentView.findViewById(R.id.select_top_goods_price);
            select_top_goods_price.setShowMoney(productSkuPrice);
            // Image options are sized to the ImageView's layout width and height.
            ImageLoaderUtil.displayImage(context, img_url, select_top_goods_img, getDisplayImageOptions(select_top_goods_img.getLayoutParams().width, select_top_goods_img.getLayoutParams().height));

            // The listener is set before the tags are added.
            menuFilterView.setOnTagClickListener(this);
            menuFilterView.addTags(map);

            // The left button runs its action through CheckLoginTool. Unlike the right and bottom
            // buttons, it leaves the popup open.
            contentView.findViewById(R.id.select_btn_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckLoginTool.startActivity(context, new Runnable() {
                        @Override
                        public void run() {
                            if (!Util.isEmpty(productSkuId)) {
                                if (onBtnClickListener != null) {
                                    onBtnClickListener.onSelectedLeftBtnClick(productSkuId, select_top_goods_content.getText().toString());
                                }
                            } else {
                                ToastUtil.showYoffset(context, "请选择商品属性", 100);
                            }
                        }
                    });
                }
            });
            // The right button dismisses the popup before telling the listener, and only when a
            // SKU id is selected.
            contentView.findViewById(R.id.select_btn_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckLoginTool.startActivity(context, new Runnable() {
                        @Override
                        public void run() {
                            if (!Util.isEmpty(productSkuId)) {
                                dismissPopWin();
                                if (onBtnClickListener != null) {
                                    onBtnClickListener.onSelectedRightBtnClick(productSkuId, select_top_goods_content.getText().toString());
                                }
                            } else {
                                ToastUtil.showYoffset(context, "请选择商品属性", 100);
                            }
                        }
                    });
                }
            });
            // Single bottom button used by the two one-button styles; currentType is passed so the
            // listener can tell left-style from right-style.
            contentView.findViewById(R.id.select_btn_bottom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckLoginTool.startActivity(context, new Runnable() {
                        @Override
                        public void run() {
                            if (!Util.isEmpty(productSkuId)) {
                                dismissPopWin();
                                if (onBtnClickListener != null) {
                                    onBtnClickListener.onSelectedSureBtnClick(productSkuId, select_top_goods_content.getText().toString(), currentType);
                                }
                            } else {
                                ToastUtil.showYoffset(context, "请选择商品属性", 100);
                            }
                        }
                    });
                }
            });
            // Tapping the dimmed background and tapping the close icon do the same thing: report a
            // close with the current selection, then dismiss.
            contentView.findViewById(R.id.bg_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBtnClickListener != null) {
                        onBtnClickListener.onSelectedCloseBtnClick(productSkuId, select_top_goods_content.getText().toString());
                    }
                    dismissPopWin();
                }
            });
            contentView.findViewById(R.id.select_top_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBtnClickListener != null) {
                        onBtnClickListener.onSelectedCloseBtnClick(productSkuId, select_top_goods_content.getText().toString());
                    }
                    dismissPopWin();
                }
            });

            // Full width, content height, focusable from construction.
            orderFieldPopupWindow = new CustomPopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            // An empty BitmapDrawable gives the window a background without drawing anything.
            orderFieldPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

            // If isOutSideClick is true, touch-modal is turned off so touches outside can reach
            // windows behind; otherwise outside touches are enabled on the popup.
            if (isOutSideClick) {
                setPopupWindowTouchModal(orderFieldPopupWindow, false);
            } else {
                orderFieldPopupWindow.setOutsideTouchable(true);
            }
            orderFieldPopupWindow.setFocusable(true);
            orderFieldPopupWindow.setOnDismissListener(onDismissListener);
        }

        // Runs on every call: the style decides which button layout is visible and sets
        // currentType.
        View select_btn_top_layout = orderFieldPopupWindow.getContentView().findViewById(R.id.select_btn_top_layout);
        Button select_btn_bottom = (Button) orderFieldPopupWindow.getContentView().findViewById(R.id.select_btn_bottom);
        // Any style other than 0 or 1 falls to the two-button layout; for example style 5 gives
        // currentType 2.
        switch (style) {
            case STYLE_ONE_BTN_LEFT:
                currentType = 0;
                select_btn_bottom.setVisibility(View.VISIBLE);
                select_btn_top_layout.setVisibility(View.GONE);
                break;
            case STYLE_ONE_BTN_RIGHT:
                currentType = 1;
                select_btn_bottom.setVisibility(View.VISIBLE);
                select_btn_top_layout.setVisibility(View.GONE);
                break;
            default:
                currentType = 2;
                select_btn_top_layout.setVisibility(View.VISIBLE);
                select_btn_bottom.setVisibility(View.GONE);
                break;
        }

        // 限购数
        this.buyLimit = buyLimit;
        // Uses productSkuNum, which keeps the stock of the last matched SKU across calls, because
        // stockNum is only read on first creation.
        updateNumberView(productSkuNum);

        orderFieldPopupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        final View bgView = orderFieldPopupWindow.getContentView().findViewById(R.id.bg_view);
        TagListView menuFilterView = (TagListView) orderFieldPopupWindow.getContentView().findViewById(R.id.filter_tag_view);
        // If the tag list has not been measured yet, the whole content is measured so the slide
        // animation has a height to start from.
        if (menuFilterView.getMeasuredHeight() <= 0) {
            ViewUtils.measureView(orderFieldPopupWindow.getContentView());
        }
        // Set again on every show. Before dismissal it reports a close to the listener and starts
        // the hide animation.
        orderFieldPopupWindow.setOnDismissBeforeListener(new CustomPopupWindow.OnDismissBeforeListener() {
            @Override
            public void onDismissBefore() {
                if (onBtnClickListener != null) {
                    onBtnClickListener.onSelectedCloseBtnClick(productSkuId, select_top_goods_content.getText().toString());
                }
                hiddenTopMenuAnim(orderFieldPopupWindow.getContentView().findViewById(R.id.select_layout), bgView);
            }
        });
        showTopMenuAnim(orderFieldPopupWindow.getContentView().findViewById(R.id.select_layout), bgView);
    }

    /**
     * Slides the panel from its measured height up to zero offset while the background fades in
     * after a delay. For example, a 600 px panel moves from translationY 600 to 0 over 500 ms, and
     * the background alpha goes from 0 to 1 between 500 ms and 1000 ms.
     */
    private void showTopMenuAnim(final View view, final View bgView) {
        if (isAniming) {
            return;
        }
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0);
        objectAnimator1.setDuration(SHOW_ANIM_DURATION);

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(bgView, "alpha", 0F, 1F);
        objectAnimator2.setDuration(SHOW_ANIM_DURATION);
        objectAnimator2.setStartDelay(SHOW_ANIM_DURATION);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator1, objectAnimator2);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
                // Alpha is zeroed before the background is made visible, so it stays hidden during
                // the fade's start delay.
                bgView.setAlpha(0F);
                bgView.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Forces full opacity at the end, whatever the interpolated last frame was.
                bgView.setAlpha(1F);
                isAniming = false;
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
     * Returns early while another animation runs, so a hide requested during the show animation is
     * dropped. It also returns if the panel is already invisible.
     */
    private void hiddenTopMenuAnim(final View view, final View bgView) {
        if (isAniming || view.getVisibility() == View.INVISIBLE) {
            return;
        }
        // Reverse of the show slide: the panel moves from zero offset down by its measured height,
        // with accelerating easing.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "translationY", 0, view.getMeasuredHeight());
        objectAnimator1.setDuration(HIDE_ANIM_DURATION);

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(bgView, "alpha", 1F, 0F);
        objectAnimator2.setDuration(HIDE_ANIM_DURATION);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator1, objectAnimator2);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
                bgView.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
                // Both views end invisible; this is what the early-return check above looks for,
                // and the next show animation makes them visible again when it starts.
                bgView.setVisibility(View.INVISIBLE);
                view.setVisibility(View.INVISIBLE);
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
     * Reads the quantity from the number view each time; returns 0 before the popup has been
     * created.
     */
    public int getCurrentValue() {
        int currentValue = 0;
        if (orderFieldPopupWindow != null) {
            NumberIncreaseView number_view = (NumberIncreaseView) orderFieldPopupWindow.getContentView().findViewById(R.id.select_btn_bottom_number_view);
            currentValue = number_view.getCurrentValue();
        }
        return currentValue;
    }

    public void dismissPopWin() {
        if (orderFieldPopupWindow != null) {
            orderFieldPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return orderFieldPopupWindow != null ? orderFieldPopupWindow.isShowing() : false;
    }

    public PopupWindow.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Attribute group name mapped to its tags, in insertion order. initData adds entries or
     * replaces them by key and never removes any.
     */
    private Map<String, List<FilterTag>> map = new LinkedHashMap<>();

    /**
     * Fills the map from one of three sources. If the product has SKU names, it makes one group
     * per name. If it has more than one SKU detail, it makes a single spec group. If it has
     * exactly one SKU detail, it either selects that SKU directly or makes a one-tag group.
     */
    public void initData(MarketProduct marketProduct, boolean isWp) {
        this.isWp = isWp;
        List<SkuName> skuNamesList = marketProduct.getSku_name_list();
        // Each SkuName becomes a group whose tags take their id from the value's val and their
        // title from its name; a SkuName with no values still gets an empty group.
        if (skuNamesList != null && skuNamesList.size() > 0) {
            for (SkuName skuName : skuNamesList) {
                List<FilterTag> filterTags = new ArrayList<>();
                List<SkuValue> skuValues = skuName.getList_val();
                if (skuValues != null && skuValues.size() > 0) {
                    FilterTag tag;
                    for (SkuValue skuValue : skuValues) {
                        tag = new FilterTag();
                        tag.setId(skuValue.getVal());
                        tag.setChecked(false);
                        tag.setTitle(skuValue.getName());
                        tag.setParentName(skuName.getName());
                        filterTags.add(tag);
                    }
                }
                map.put(skuName.getName(), filterTags);
            }
            isDataFormSkuNameList = true;
        } else {
            List<ProductSku> skus = marketProduct.getSkuDel();
            // With two or more SKU details, every SKU whose wp delete flag is not true becomes a
            // tag in one fixed group, with its id picked by isWp.
            if (skus != null && skus.size() > 1) {// 重组数据，并设置属性列表的默认标题为，"规格"
                List<FilterTag> filterTags = new ArrayList<>();
                for (ProductSku productSku : skus) {
                    if (productSku.getWp_is_del() != null && productSku.getWp_is_del()) {
                        continue;
                    }
                    FilterTag tag = new FilterTag();
                    tag.setId(isWp ? productSku.getWp_sku_id() : productSku.getWk_itemid());
                    tag.setChecked(false);
                    tag.setTitle(productSku.getSku_name());
                    tag.setParentName("规格");
                    filterTags.add(tag);
                }
                map.put("规格", filterTags);
                isDataFormSkuNameList = false;
            } else if (skus != null && skus.size() == 1) {
                if (isWp) {
                    ProductSku productSku = skus.get(0);
                    productSkuId = isWp ? productSku.getWp_sku_id() : productSku.getWk_itemid();
                } else {
                    List<FilterTag> filterTags = new ArrayList<>();
                    for (ProductSku productSku : skus) {
                        if (productSku.getWp_is_del() != null && productSku.getWp_is_del()) {
                            continue;
                        }
                        FilterTag tag = new FilterTag();
                        tag.setId(isWp ? productSku.getWp_sku_id() : productSku.getWk_itemid());
                        tag.setChecked(false);
                        tag.setTitle(productSku.getSku_name());
                        tag.setParentName("规格");
                        filterTags.add(tag);
                    }
                    map.put("规格", filterTags);
                }
                isDataFormSkuNameList = false;
            }
        }
        // Taken from getSku in every case, which is a different list from the getSkuDel list used
        // above; getProductSkuId searches this one.
        skuList = marketProduct.getSku();
    }

    @Override
    public void onTagClick(TagView tagView, FilterTag tag) {
        productSkuId = null;
        TagListView menuFilterView = (TagListView) orderFieldPopupWindow.getContentView().findViewById(R.id.filter_tag_view);
        Map<String, List<FilterTag>> selectedMap = menuFilterView.getSelectedMap();
        StringBuilder allBuilder = new StringBuilder();
        StringBuilder skuLabelBuilder = new StringBuilder();
        StringBuilder partBuilder = new StringBuilder();

        // 这里遍历的是Map属性
        for (String key : selectedMap.keySet()) {
            List<FilterTag> tags = selectedMap.get(key);
            // 内层的标签属性列表
            for (FilterTag tempTag : tags) {
                if (tempTag.isChecked()) {
                    partBuilder.append(" " + tempTag.getTitle() + " ");
                    if (isDataFormSkuNameList) {
                        skuLabelBuilder.append(tempTag.getId() + ":");
                    } else {
                        skuLabelBuilder.append(tempTag.getId());
                    }
                    break;
                }
            }
        }
        // Must run before the header update below, because it sets the price and stock that are
        // shown.
        getProductSkuId(skuLabelBuilder);

        // With no checked tag, the header lists all group names with the trailing space removed,
        // for example "Color Size".
        if (Util.isEmpty(partBuilder.toString().trim())) {
            for (String key : selectedMap.keySet()) {
                allBuilder.append(key + " ");
            }
            if (allBuilder.length() > 1) {
                allBuilder.deleteCharAt(allBuilder.length() - 1);
            }
            select_top_goods_content.setText("已选 \"" + allBuilder.toString() + "\"");
        } else {
            select_top_goods_content.setText("已选 \"" + partBuilder.toString() + "\"");
        }
        // If no SKU matched, the previous price and stock stay on screen.
        select_top_goods_price.setShowMoney(productSkuPrice);
        select_top_goods_stock.setText("库存：" + productSkuNum);
        updateNumberView(productSkuNum);
    }

    /**
     * Sets the quantity maximum and its label. For example, stock 8 with limit 5 gives 5, stock 3
     * with limit 5 gives 3, and limit 0 with stock 8 gives 8. It does nothing before the view has
     * been inflated.
     */
    private void updateNumberView(int productRealNum) {
        if (number_view != null) {
            if (buyLimit == 0) {
                number_view.setMaxValue(productRealNum);

                max_number_view.setText("(限购 " + productRealNum + "件" + ")");
            } else {
                if (productRealNum > buyLimit) {
                    productRealNum = buyLimit;
                }
                number_view.setMaxValue(productRealNum);
                max_number_view.setText("(限购 " + productRealNum + "件" + ")");
            }
        }
    }

    /**
     * Outside name-list mode, the joined id string becomes the SKU id even if nothing in skuList
     * matches; price and stock change only on a match. With no checked tag, the id is an empty
     * string, which the buttons treat as unselected.
     */
    private void getProductSkuId(StringBuilder skuLabelBuilder) {
        if (!isDataFormSkuNameList) {
            productSkuId = skuLabelBuilder.toString();
            for (ProductSku productSku : skuList) {// 根据规则查询对应的商品价格和库存
                if (productSkuId != null && productSkuId.equals(isWp ? productSku.getWp_sku_id() : productSku.getWk_itemid())) {
                    productSkuPrice = productSku.getSale_price();
                    productSkuNum = productSku.getSku_numInt();
                    break;
                }
            }
            return;
        }

        // In name-list mode, the trailing colon is removed from the builder itself and the result
        // is compared with each SKU's getSku_key_list. Only an exact string match on a SKU that is
        // not deleted sets the id, price and stock, so the values must appear in the same order
        // and format as that key list.
        if (skuLabelBuilder.length() >= 1) {
            String sku_id_list = skuLabelBuilder.deleteCharAt(skuLabelBuilder.length() - 1).toString();
            if (skuList != null && skuList.size() > 0) {
                for (ProductSku productSku : skuList) {// 根据规则查询对应的商品价格和库存
                    if (sku_id_list != null && sku_id_list.equals(productSku.getSku_key_list()) && !productSku.isDel()) {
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
     * Returns the live map, so changes made by callers affect the tags added on the first
     * showMenu.
     */
    public Map<String, List<FilterTag>> getMap() {
        return map;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * Calls PopupWindow's non-public setTouchModal through reflection. A null window is ignored,
     * and any failure is printed and otherwise ignored.
     */
    public void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        if (null == popupWindow) {
            return;
        }
        try {
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal",
                    new Class[]{Boolean.TYPE});
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In every callback, content is the header text at the moment of the click.
     */
    public interface OnBtnClickListener {
        void onSelectedLeftBtnClick(String productSkuId, String content);

        void onSelectedRightBtnClick(String productSkuId, String content);

        void onSelectedSureBtnClick(String productSkuId, String content, int currentType);

        void onSelectedCloseBtnClick(String productSkuId, String content);
    }

    /**
     * Fades images in over 200 ms, caches them in memory and on disk, shows default_avatar while
     * loading and for an empty URI, and resizes them to the given size through BitmapPreProcessor.
     */
    protected DisplayImageOptions getDisplayImageOptions(final int resizeX,
                                                         final int resizeY) {
        // 显示图片的配置
        return new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .preProcessor(new BitmapPreProcessor(resizeX, resizeY))
                .build();
    }

    /**
     * Null or empty until a selection matches, except for a single SKU in wp mode, which initData
     * selects directly.
     */
    public String getProductSkuId() {
        return productSkuId;
    }

    /**
     * Returns the header text, or a fixed prompt if the popup has never been shown.
     */
    public String getProductContent(){
        String productContent = "请选择";
        if(select_top_goods_content != null){
            productContent = select_top_goods_content.getText().toString();
        }
        return productContent;
    }
}

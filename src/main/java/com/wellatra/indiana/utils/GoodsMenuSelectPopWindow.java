/*
 * Builds and shows a bottom-anchored popup in which the user picks product spec tags and a
 * quantity, then passes the resolved SKU id to an OnBtnClickListener. initData fills the tag map
 * from a MarketProduct and keeps its SKU list. showMenu must come after initData, because the
 * popup view is inflated only once, on the first show, from whatever the map holds at that moment.
 * Each tag click goes through onTagClick, which builds a key from the checked tags.
 * getProductSkuId matches that key against the SKU list to set the id, price and stock, and
 * updateNumberView then caps the quantity. Showing and hiding are animated, and the isAniming flag
 * prevents two animations from running over each other.
 */
package com.wellatra.indiana.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.hs.yjseller.entities.FilterTag;
import com.wellatra.indiana.entities.MarketProduct;
import com.wellatra.indiana.entities.ProductSku;
import com.hs.yjseller.entities.SkuName;
import com.hs.yjseller.entities.SkuValue;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.login.IndianaCheckLoginActivity;
import com.hs.yjseller.view.CustomPopupWindow;
import com.wellatra.indiana.view.MoneyTextView;
import com.wellatra.indiana.view.NumberIncreaseView;
import com.wellatra.indiana.view.tagView.TagListView;
import com.hs.yjseller.view.tagView.TagView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.hs.yjseller.utils.ViewUtils;

/**
 * @实现TagListView.OnTagClickListener(实现了对应界面的单选操作)
 */

@Deprecated
public class GoodsMenuSelectPopWindow implements TagListView.OnTagClickListener {

    /**
     * 一个按钮在左边
     */
    public static final int STYLE_ONE_BTN_LEFT = 0;
    /**
     * 一个按钮在右边
     */
    public static final int STYLE_ONE_BTN_RIGHT = 1;
    /**
     * 两个按钮
     */
    public static final int STYLE_TWO_BTN = 2;

    /**
     * Used to inflate the layout, load the image, start the login check and show toasts.
     */
    private Context context;
    /**
     * Like the other view fields below, this is assigned only when the popup is first built, so it
     * is null before the first showMenu.
     */
    private TextView select_top_goods_content;
    private TextView select_top_goods_stock;
    private MoneyTextView select_top_goods_price;
    private NumberIncreaseView number_view;
    private TextView max_number_view;
    /**
     * Created once by the first showMenu and reused afterwards. Its null state tells the other
     * methods whether the view exists yet.
     */
    private CustomPopupWindow orderFieldPopupWindow;
    private OnBtnClickListener onBtnClickListener;
    private PopupWindow.OnDismissListener onDismissListener;
    /**
     * Chooses which SKU field serves as the id for tags and lookups: getWp_sku_id when true,
     * getWk_itemid when false.
     */
    private boolean isWp;
    /**
     * A null or empty value means no usable selection, and the action buttons then show a toast
     * instead of calling the listener.
     */
    private String productSkuId;
    /**
     * Starts from the stockNum passed to the first showMenu, then takes the stock of each matched
     * SKU.
     */
    private int productSkuNum;
    private String productSkuPrice;
    /**
     * Comes from data.getSku(). This is a different list from getSkuDel, which initData uses to
     * build the single-level tags.
     */
    private List<ProductSku> skuList;
    /**
     * Holds 0, 1 or 2 as chosen by the type switch in showMenu, and is passed to
     * onSelectedSureBtnClick.
     */
    private int currentType;
    /**
     * A value of 0 means no purchase limit, so stock alone caps the quantity.
     */
    private int buyLimit;
    /**
     * Durations are in milliseconds.
     */
    private final long SHOW_ANIM_DURATION = 500;
    private final long HIDE_ANIM_DURATION = 400;

    //为true时弹窗不拦截外部触摸
    private boolean isOutSideClick;

    /**
     * Set when an animation starts and cleared when it ends. Both animation methods return early
     * while it is true, so a hide requested during a show is dropped.
     */
    private boolean isAniming;

    /**
     * True means tags come from the SKU name list, so checked ids are joined with ':' and compared
     * to getSku_key_list. False means a single tag id is the SKU id itself.
     */
    private boolean isDataFormSkuNameList = true;

    /**
     * Maps a group name to its tags. LinkedHashMap keeps the insertion order of initData, so
     * groups and the prompt text follow that order. initData never clears it, so a second call
     * adds groups or replaces groups with the same name.
     */
    private Map<String, List<FilterTag>> map = new LinkedHashMap<String, List<FilterTag>>();

    /**
     * isOutSideClick stays false, so a touch outside the popup dismisses it.
     */
    public GoodsMenuSelectPopWindow(Context context) {
        this.context = context;
    }

    public GoodsMenuSelectPopWindow(Context context, boolean isOutSideClick) {
        this.context = context;
        this.isOutSideClick = isOutSideClick;
    }

    /**
     * @param v
     * @param type              点击进来的类型    STYLE_ONE_BTN_LEFT 、 STYLE_TWO_BTN 、STYLE_ONE_BTN_RIGHT
     * @param buyLimit          限购数量
     * @param stockNum          总库存
     * @param sale_price        规格价格
     * @param skuImgUrl         规格图片
     */
    public void showMenu(final View v, final int type, final int buyLimit, int stockNum, String sale_price,String skuImgUrl) {
        // The view is built only on the first call. On later calls stockNum, sale_price and
        // skuImgUrl are ignored, and only the button style, the limit and the showing are redone.
        if (orderFieldPopupWindow == null) {
            //设置PopupWindow
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_goods_select_menu_indiana, null);
            TagListView menuFilterView = (TagListView) view.findViewById(R.id.filter_tag_view);
            ImageView select_top_goods_img = (ImageView) view.findViewById(R.id.select_top_goods_img);
            select_top_goods_content = (TextView) view.findViewById(R.id.select_top_goods_content);
            select_top_goods_stock = (TextView)view.findViewById(R.id.select_top_goods_stock);
            select_top_goods_price = (MoneyTextView) view.findViewById(R.id.select_top_goods_price);
            max_number_view = (TextView) view.findViewById(R.id.select_btn_bottom_max_number);
            number_view = (NumberIncreaseView) view.findViewById(R.id.select_btn_bottom_number_view);
            //处理导航栏的
            int navigationBarHeight = 0;
            if (context instanceof Activity) {
                if (Util.checkDeviceHasNavigationBar(context)) {
                    navigationBarHeight = Util.getNavigationBarHeight(context);
                }
            }
            view.findViewById(R.id.select_layout).setPadding(0, 0, 0, navigationBarHeight);
            // Group names joined with spaces, e.g. keys 颜色 and 尺码 give "请选择 颜色 尺码 ". With no
            // groups the prompt asks for quantity only.
            StringBuilder sb = new StringBuilder();
            for (String key : map.keySet()) {
                sb.append(key + " ");
            }
            if (map.size() > 0) {
                select_top_goods_content.setText("请选择 " + sb.toString());
            } else {
                select_top_goods_content.setText("请选择 数量");
            }
            // These initial values stay until a tag click matches a SKU.
            productSkuPrice = sale_price;
            productSkuNum = stockNum;
            select_top_goods_stock.setText("库存："+productSkuNum);
            MoneyTextView select_top_goods_price = (MoneyTextView) view.findViewById(R.id.select_top_goods_price);
            select_top_goods_price.setShowMoney(productSkuPrice);
            ImageLoaderUtil.displayImage(context, skuImgUrl, select_top_goods_img, getDisplayImageOptions(select_top_goods_img.getLayoutParams().width, select_top_goods_img.getLayoutParams().height));
            menuFilterView.setOnTagClickListener(this);
            menuFilterView.addTags(map);

            // The left button calls its listener without dismissing the popup, unlike the right
            // and bottom buttons.
            view.findViewById(R.id.select_btn_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check and callback sit inside the Runnable handed to
                    // IndianaCheckLoginActivity.startActivity, so they happen when that call runs
                    // it.
                    IndianaCheckLoginActivity.startActivity(context, new Runnable() {
                        @Override
                        public void run() {
                            if (!Util.isEmpty(productSkuId)) {
                                if (onBtnClickListener != null) {
                                    onBtnClickListener.onSelectedLeftBtnClick(productSkuId, select_top_goods_content.getText().toString());
                                }
                            }else {
                                ToastUtil.showYoffset(context,"请选择商品属性",100);
                            }
                        }
                    });
                }
            });
            view.findViewById(R.id.select_btn_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, which runs the hide animation, and then reports the
                    // selection.
                    IndianaCheckLoginActivity.startActivity(context, new Runnable() {
                        @Override
                        public void run() {
                            if (!Util.isEmpty(productSkuId)) {
                                dismissPopWin();
                                if (onBtnClickListener != null) {
                                    onBtnClickListener.onSelectedRightBtnClick(productSkuId, select_top_goods_content.getText().toString());
                                }
                            }else {
                                ToastUtil.showYoffset(context,"请选择商品属性",100);
                            }
                        }
                    });
                }
            });
            // This is the single-button style. Its callback also receives currentType so the
            // listener can tell style 0 from style 1.
            view.findViewById(R.id.select_btn_bottom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IndianaCheckLoginActivity.startActivity(context, new Runnable() {
                        @Override
                        public void run() {
                            if (!Util.isEmpty(productSkuId)) {
                                dismissPopWin();
                                if (onBtnClickListener != null) {
                                    onBtnClickListener.onSelectedSureBtnClick(productSkuId, select_top_goods_content.getText().toString(), currentType);
                                }
                            }else {
                                ToastUtil.showYoffset(context,"请选择商品属性",100);
                            }
                        }
                    });
                }
            });
            // A tap on the dimmed background behind the panel is treated like the close button.
            view.findViewById(R.id.bg_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBtnClickListener != null) {
                        onBtnClickListener.onSelectedCloseBtnClick(productSkuId, select_top_goods_content.getText().toString());
                    }
                    dismissPopWin();
                }
            });
            view.findViewById(R.id.select_top_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBtnClickListener != null) {
                        onBtnClickListener.onSelectedCloseBtnClick(productSkuId, select_top_goods_content.getText().toString());
                    }
                    dismissPopWin();
                }
            });
            // Full width with height wrapping the content. The last argument makes the window
            // focusable.
            orderFieldPopupWindow = new CustomPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is set so the PopupWindow responds to outside touches. Its
            // bitmap is null, so nothing is drawn.
            orderFieldPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
            // With isOutSideClick, touch modality is switched off through reflection so outside
            // touches reach the window behind. Otherwise an outside touch dismisses the popup.
            if (isOutSideClick) {
                setPopupWindowTouchModal(orderFieldPopupWindow, false);
            } else {
                orderFieldPopupWindow.setOutsideTouchable(true);
            }
            orderFieldPopupWindow.setFocusable(true);
            // The dismiss listener is read only here, so setOnDismissListener has effect only if
            // called before the first showMenu.
            orderFieldPopupWindow.setOnDismissListener(onDismissListener);
        }
        final View bottom_multi = orderFieldPopupWindow.getContentView().findViewById(R.id.select_btn_top_layout);
        final Button bottom = (Button) orderFieldPopupWindow.getContentView().findViewById(R.id.select_btn_bottom);
        // Types 0 and 1 both show the single bottom button. Any other value, such as 2 or 7, shows
        // the two-button row and stores 2.
        switch (type) {
            case 0:
                currentType = 0;
                bottom.setVisibility(View.VISIBLE);
                bottom_multi.setVisibility(View.GONE);
                break;
            case 1:
                currentType = 1;
                bottom.setVisibility(View.VISIBLE);
                bottom_multi.setVisibility(View.GONE);
                break;
            default:
                currentType = 2;
                bottom_multi.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.GONE);
                break;
        }
        this.buyLimit = buyLimit;
        // Uses productSkuNum, which on a reopen is the stock of the last matched SKU rather than
        // this call's stockNum.
        updateNumberView(productSkuNum);
        orderFieldPopupWindow.showAtLocation(v,
                Gravity.BOTTOM, 0, 0);
        final View bgView = orderFieldPopupWindow.getContentView().findViewById(R.id.bg_view);
        //初始化动画
        TagListView menuFilterView = (TagListView) orderFieldPopupWindow.getContentView().findViewById(R.id.filter_tag_view);
        // If the tag view has not been measured yet, the content is measured so select_layout has
        // a height for the slide distance.
        if (menuFilterView.getMeasuredHeight() <= 0) {
            ViewUtils.measureView(orderFieldPopupWindow.getContentView());
        }
        // Replaced on every show. Before dismissal it reports a close and plays the hide animation
        // on the panel and background.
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

    //显示弹出动画
    private void showTopMenuAnim(final View view, final View bgView) {
        // Slides the panel up from its measured height to 0 over 500 ms. The background fade from
        // 0 to 1 is delayed by 500 ms, so it starts as the slide ends, and isAniming stays true
        // for about 1000 ms.
        if (isAniming) {
            return;
        }
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0);
        translation.setDuration(SHOW_ANIM_DURATION);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(bgView,"alpha",0f,1f);
        alphaAnim.setDuration(SHOW_ANIM_DURATION);
        alphaAnim.setStartDelay(SHOW_ANIM_DURATION);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(translation, alphaAnim);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is set to 0 before the background is made visible, so it does not show
                // fully opaque during the start delay.
                isAniming = true;
                bgView.setAlpha(0);
                bgView.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Forces full opacity at the end, whatever value the interpolated fade stopped on.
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
        animSet.start();
    }

    //隐藏弹出动画
    private void hiddenTopMenuAnim(final View view, final View bgView) {
        // Skipped while another animation runs, or when a previous hide has already left the panel
        // INVISIBLE. This stops a repeated dismiss from sliding the panel twice.
        if (isAniming) {
            return;
        }
        if (view.getVisibility() == View.INVISIBLE) {
            return;
        }
        // The slide down and the fade out run together for 400 ms with acceleration, the reverse
        // of the show animation.
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationY", 0, view.getMeasuredHeight());
        translation.setDuration(HIDE_ANIM_DURATION);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(bgView,"alpha",1f,0f);
        alphaAnim.setDuration(HIDE_ANIM_DURATION);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(translation, alphaAnim);
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
                // Both views are made visible for the run in case they were hidden.
                bgView.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
                // Leaving both views INVISIBLE is what the early check at the top of this method
                // relies on.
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
        animSet.start();
    }

    /**
     * 获取当前数量
     */
    public int getCurrentValue() {
        // Returns 0 before the popup exists. After that it reads the quantity from the number view
        // in the content.
        int num = 0;
        if (orderFieldPopupWindow != null) {
            NumberIncreaseView number_view = (NumberIncreaseView) orderFieldPopupWindow.getContentView().findViewById(R.id.select_btn_bottom_number_view);
            num = number_view.getCurrentValue();
        }
        return num;
    }

    /**
     * 消失
     */
    public void dismissPopWin() {
        // Does nothing before the first showMenu.
        if (orderFieldPopupWindow != null) {
            orderFieldPopupWindow.dismiss();
        }
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        if (orderFieldPopupWindow != null) {
            return orderFieldPopupWindow.isShowing();
        }
        return false;
    }

    public PopupWindow.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Fills the tag map in one of three ways. A non-empty name list gives one group per name; e.g.
     * 颜色 [红 r, 蓝 b] and 尺码 [S s] give two groups whose tag ids are r, b and s. Otherwise, more
     * than one entry in getSkuDel gives one group 规格, skipping deleted SKUs. Exactly one entry
     * either sets productSkuId directly (isWp) or makes a single 规格 tag. A null or empty getSkuDel
     * adds nothing and leaves isDataFormSkuNameList unchanged.
     */
    public void initData(final MarketProduct data, boolean isWp) {
        this.isWp = isWp;
        List<SkuName> skuNameList = data.getSku_name_list();
        if (skuNameList != null && skuNameList.size() > 0) {
            for (SkuName skuName : skuNameList) {
                List<FilterTag> tags = new ArrayList<FilterTag>();
                List<SkuValue> list_val = skuName.getList_val();
                // A name whose value list is null or empty still gets a group, with no tags.
                if (list_val != null && list_val.size() > 0) {
                    for (SkuValue val : list_val) {
                        FilterTag tag = new FilterTag();
                        tag.setId(val.getVal());
                        tag.setChecked(false);
                        tag.setTitle(val.getName());
                        tag.setParentName(skuName.getName());
                        tags.add(tag);
                    }
                }
                map.put(skuName.getName(), tags);
            }
            isDataFormSkuNameList = true;
        } else {
            List<ProductSku> skuList = data.getSkuDel();
            if (skuList != null && skuList.size() > 1) {
                List<FilterTag> tags = new ArrayList<FilterTag>();
                for (ProductSku sku : skuList) {
                    // SKUs whose wp delete flag is true produce no tag. A null flag counts as not
                    // deleted.
                    if (sku.getWp_is_del()!=null && sku.getWp_is_del()){//跳过删除的
                        continue;
                    }
                    FilterTag tag = new FilterTag();
                    tag.setId(isWp ? sku.getWp_sku_id():sku.getWk_itemid());
                    tag.setChecked(false);
                    tag.setTitle(sku.getSku_name());
                    tag.setParentName("规格");
                    tags.add(tag);
                }
                map.put("规格", tags);
                isDataFormSkuNameList = false;
            } else if (skuList != null && skuList.size() == 1) {
                // With one SKU in wp mode no tag is built. The id is set straight away, so the
                // buttons work without any tag click, and the prompt may show only quantity.
                if (isWp) {
                    ProductSku sku = skuList.get(0);
                    productSkuId = isWp ? sku.getWp_sku_id():sku.getWk_itemid();
                } else {
                    List<FilterTag> tags = new ArrayList<FilterTag>();
                    for (ProductSku sku : skuList) {
                        if (sku.getWp_is_del()!=null && sku.getWp_is_del()){//跳过删除的
                            continue;
                        }
                        FilterTag tag = new FilterTag();
                        tag.setId(isWp ? sku.getWp_sku_id():sku.getWk_itemid());
                        tag.setChecked(false);
                        tag.setTitle(sku.getSku_name());
                        tag.setParentName("规格");
                        tags.add(tag);
                    }
                    map.put("规格", tags);
                }
                isDataFormSkuNameList = false;
            }
        }
        // Always taken from getSku, whichever path built the tags. getProductSkuId looks up price,
        // stock and id in this list.
        skuList = data.getSku();
    }

    /**
     * Rebuilds the selection from the TagListView's own selected map rather than the map field,
     * taking the first checked tag in each group. E.g. checked 红 (r) and S (s) in name-list mode
     * give sku_sb "r:s:" and the text 已选 " 红  S ". This requires the popup to exist, since it
     * reads the content view straight away.
     */
    @Override
    public void onTagClick(TagView target, FilterTag tag) {
        // Cleared first, so a partial or unmatched selection leaves no id and the buttons show a
        // toast.
        productSkuId = null;
        TagListView menuFilterView = (TagListView) orderFieldPopupWindow.getContentView().findViewById(R.id.filter_tag_view);
        Map<String, List<FilterTag>> map = menuFilterView.getSelectedMap();
        StringBuilder sb = new StringBuilder();
        StringBuilder sku_sb = new StringBuilder();
        StringBuilder tempSB = new StringBuilder();
        for (String key : map.keySet()) {
            List<FilterTag> list = map.get(key);
            for (FilterTag ta : list) {
                if (ta.isChecked()) {
                    tempSB.append(" " + ta.getTitle() + " ");
                    if (isDataFormSkuNameList) {
                        // In name-list mode each id gets a trailing ':' separator, and
                        // getProductSkuId strips the last one. In 规格 mode there is one group, so
                        // the id is appended bare.
                        sku_sb.append(ta.getId() + ":");
                    } else {
                        sku_sb.append(ta.getId());
                    }
                    break;
                }
            }
        }
        getProductSkuId(sku_sb);
        // With nothing checked, the group names are listed instead, e.g. "颜色 尺码 " becomes 已选 "颜色
        // 尺码" after the trailing space is removed.
        if (Util.isEmpty(tempSB.toString().trim())) {
            for (String key : map.keySet()) {
                sb.append(key + " ");
            }
            int len = sb.length();
            if (len > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            select_top_goods_content.setText("已选 \"" + sb.toString() + "\"");
        } else {
            select_top_goods_content.setText("已选 \"" + tempSB.toString() + "\"");
        }
        // These show the last matched price and stock. If nothing matched, they keep the previous
        // values.
        select_top_goods_price.setShowMoney(productSkuPrice);
        select_top_goods_stock.setText("库存："+productSkuNum);
        updateNumberView(productSkuNum);
    }

    /**
     * Caps the quantity at the stock when buyLimit is 0, otherwise at the smaller of stock and
     * buyLimit. E.g. stock 8 with limit 5 gives a maximum of 5 and "(限购 5件)". Stock 3 with limit 5
     * gives 3. Before the views exist it does nothing.
     */
    private void updateNumberView(int stockNum) {
        if (number_view != null) {
            if (buyLimit == 0) {
                number_view.setMaxValue(stockNum);
                max_number_view.setText("(限购 " + stockNum + "件)");
            } else {
                if (stockNum > buyLimit) {
                    stockNum = buyLimit;
                }
                number_view.setMaxValue(stockNum);
                max_number_view.setText("(限购 " + stockNum + "件)");
            }
        }
    }

    /**
     * Resolves the selection into productSkuId, price and stock. In 规格 mode the id is the joined
     * string even when no SKU matches, and the loop only updates price and stock. In name-list
     * mode the id is set only when the key equals getSku_key_list for a SKU that is not deleted.
     */
    private void getProductSkuId(StringBuilder sb) {
        if (!isDataFormSkuNameList) {
            productSkuId = sb.toString();
            for (ProductSku sku2 : skuList) {
                //找到了当前的属性
                if (productSkuId != null && productSkuId.equals(isWp ? sku2.getWp_sku_id() : sku2.getWk_itemid())) {
                    productSkuPrice = (sku2.getSale_price());
                    productSkuNum = sku2.getSku_numInt();
                    break;
                }
            }
        } else {
            // Removes the trailing ':' so "r:s:" becomes "r:s". A partial pick such as "r:"
            // becomes "r", which matches no full key, so no id is set.
            if (sb.length() >= 1) {
                String sku_id_list = sb.deleteCharAt(sb.length() - 1).toString();
                if (skuList != null && skuList.size() > 0) {
                    for (ProductSku sku2 : skuList) {
                        //找到了当前的属性
                        if (sku_id_list != null && sku_id_list.equals(sku2.getSku_key_list())) {
                            // A deleted match is skipped and the search continues, so a later SKU
                            // with the same key can still be chosen.
                            if (!sku2.isDel()) {
                                productSkuId = isWp ? sku2.getWp_sku_id():sku2.getWk_itemid();
                                productSkuPrice = (sku2.getSale_price());
                                productSkuNum = sku2.getSku_numInt();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the live map, so changes made through it affect the popup only if made before the
     * first showMenu builds the view.
     */
    public Map<String, List<FilterTag>> getMap() {
        return map;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * In every callback, productSkuDescribe is the current text of the content line, e.g. 已选 " 红
     * S ".
     */
    public interface OnBtnClickListener {
        /**
         * 左边的确定按钮
         *
         * @param productSkuId            当前的规格ID，如果为空则表示未选择
         * @param productSkuDescribe      当前的描述
         */
        void onSelectedLeftBtnClick(String productSkuId, String productSkuDescribe);

        /**
         * 右边的确定按钮
         *
         * @param productSkuId            当前的规格ID，如果为空则表示未选择
         * @param productSkuDescribe      当前的描述
         */
        void onSelectedRightBtnClick(String productSkuId, String productSkuDescribe);

        /**
         * 单独一个确定按钮
         *
         * @param productSkuId            当前的规格ID，如果为空则表示未选择
         * @param productSkuDescribe      当前的描述
         * @param type                    当前的样式类型
         */
        void onSelectedSureBtnClick(String productSkuId, String productSkuDescribe, int type);

        /**
         * 关闭按钮
         *
         * @param productSkuId            当前的规格ID，如果为空则表示未选择
         * @param productSkuDescribe      当前的描述
         */
        void onSelectedCloseBtnClick(String productSkuId, String productSkuDescribe);
    }

    /**
     * Calls PopupWindow's non-public setTouchModal through reflection. If the method is absent or
     * the call fails, the stack trace is printed and the window keeps its default touch handling.
     */
    public void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        if (null == popupWindow) {
            return;
        }
        Method method;
        try {
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Images fade in over 200 ms and are cached in memory and on disk. The default avatar is shown
     * while loading and for an empty URI. The target size is passed to BitmapPreProcessor.
     */
    protected DisplayImageOptions getDisplayImageOptions(int targetWidth, int targetHeight) {
        return new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .preProcessor(new BitmapPreProcessor(targetWidth, targetHeight)).build();
    }

    /**
     * 获取规格属性ID
     */
    public String getProductSkuId() {
        // Null or empty until a tag click resolves a SKU, or until initData sets it from a single
        // wp SKU.
        return productSkuId;
    }

    /**
     * 获取商品属性描述
     */
    public String getProductContent() {
        // Returns "请选择" before the popup has been built.
        return select_top_goods_content != null ? select_top_goods_content.getText().toString() : "请选择";
    }
}

/*
 * Binds a flattened shopping-cart list to a ListView, where each row is a shop header, a cart
 * product, a promotion action, a recommendation row of up to two products, or a blank spacer.
 * getItemViewType picks the row type from the class of the item. Per-shop state lives in a TreeMap
 * keyed by the list position of each shop header. A product row finds its shop by taking the
 * nearest header at or before its own position, and that entry holds the check flags, the
 * edit-button state and the promotion lists. User actions such as checkbox taps, quantity changes,
 * swipes and deletes change that map and the item list, then redraw the rows, report the checked
 * total and build promotion requests, in that order. Totals, edit batches, deletions, SKU picks
 * and promotion requests go out through OnItemClickListener.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.PromotionDialogActivity;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.CartSelectedSku;
import com.hs.yjseller.entities.CartShop;
import com.hs.yjseller.entities.GoodsTagImage;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.ShopCart.ShopCar;
import com.hs.yjseller.entities.Model.ShopCart.ShopCarAddOrEdit;
import com.hs.yjseller.entities.ProductSku;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.shopmamager.index.ShopIndexActivity;
import com.hs.yjseller.shopmamager.shopcar.CarStatusMap;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.NumberCreaseView;
import com.hs.yjseller.view.ShopWithLabelView;
import com.hs.yjseller.view.UIComponent.GoodsWithLabelView;
import com.hs.yjseller.view.UIComponent.MoneyView;
import com.hs.yjseller.view.UIComponent.VerticalGoodsInfoView;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;
import com.hs.yjseller.webview.Model.Segue.MessageDialog;
import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.CartGoodsOfShopVo;
import com.wellatra.library.net.bean.model.ShopGoodsVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * 购物车适配器
 */
public class FragmentShopCarAdapter extends BaseAdapter<Object> {

    /**
     * 记录所有的check状态，包括商店和商品
     */
    private TreeMap<Integer, CarStatusMap> map = null;
    /**
     * Receives totals, edit and delete batches, SKU-picker requests and promotion payloads. Every
     * call site checks it for null, so the adapter still renders without one.
     */
    private OnItemClickListener listener = null;
    /**
     * Start point of the current touch on a product row, x then y in pixels. One array is shared
     * by all rows and is reset to zero on up or cancel.
     */
    private float[] positions = {0, 0};
    private final int SLOT = 100;

    /**
     * Screen width in pixels, read once at construction. The recommendation rows divide it by
     * GRIDS to size each cell's image.
     */
    private int width = 0;

    public FragmentShopCarAdapter(Context context) {
        super(context);
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter keeps this exact map and changes it in place. After a product delete,
     * adjustNextMap swaps in a new TreeMap, so callers should call getCheckMap again rather than
     * hold the old reference. It must be set before rows are bound, because most binding steps
     * read it without a null check.
     */
    public void setCheckMap(TreeMap<Integer, CarStatusMap> map) {
        this.map = map;
    }

    public TreeMap<Integer, CarStatusMap> getCheckMap() {
        return map;
    }

    /**
     * Copied into the link info under the key scene whenever a goods page is opened. When null, no
     * link info is set.
     */
    public void setScene(String scene) {
        this.scene = scene;
    }
    /**
     * 设置选中的sku
     * @param position 选中的位置
     * @param sku sku类
     */
    public void setSelectSku(int position, ProductSku sku) {
        // A null sku leaves everything unchanged. The stored id depends on the owning shop: an aid
        // shop (type 1) stores the SKU's wp_sku_id, and any other shop stores its wk_itemid. These
        // are the same fields getSelectedSku later compares against.
        if(sku != null) {
            MarketProduct mp = (MarketProduct) getItem(position);
            CarStatusMap carStatusMap = map.get(getParentPos(position));
            CartShop cs = (CartShop) getItem(carStatusMap.node.position);
            if (getType(cs) == 1) {
                mp.getSelect_sku().setGood_sku_id(sku.getWp_sku_id());
            } else {
                mp.getSelect_sku().setGood_sku_id(sku.getWk_itemid());
            }
            // The matching child's id is rebuilt so it reflects the new SKU; for example, goods_id
            // 88 with sku id 301 gives 88^301.
            String childId = getGoodsId(mp);
            for (int i = 0; i < carStatusMap.node.children.size(); i++) {
                CarStatusMap.LinkCartItem item = carStatusMap.node.children.get(i);
                if (item.getRealPosition() == position) {
                    item.id = childId;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 拼接商品goodid和skuid，格式为goodsId^skuId
     * @param mp 商品
     * @return id
     */
    private String getGoodsId(MarketProduct mp) {
        // Returns null for a null product. Otherwise it returns goods_id and good_sku_id of the
        // selected SKU joined by a caret, formatted with the default locale.
        String id = null;
        if(mp != null) {
            id = String.format(Locale.getDefault(), "%s^%s", mp.getSelect_sku().getGoods_id(), mp.getSelect_sku().getGood_sku_id());
        }
        return id;
    }
    /**
     * 获取所有勾选的有效商品
     * @return 有效商品列表
     */
    public ArrayList<CartShop> getValidList() {
        // Walks shops in ascending header position and requires the map to be set. The goods list
        // of each returned CartShop is replaced by its checked products, so the cart items held by
        // the adapter are themselves changed.
        ArrayList<CartShop> cartList = new ArrayList<CartShop>();
        Iterator<Integer> it = map.keySet().iterator();
        while (it.hasNext()) {
            int key = it.next();
            CarStatusMap carStatusMap = map.get(key);
            CartShop cs = (CartShop) getItem(carStatusMap.node.position);
            // The group with neither shop_id nor aid ends the loop, so that group and any header
            // after it are left out.
            if (Util.isEmpty(cs.getShop_id()) && Util.isEmpty(cs.getAid()))
                break;

            ArrayList<MarketProduct> mpList = new ArrayList<MarketProduct>();
            for (int i = 0; i < carStatusMap.node.children.size(); i++) {
                CarStatusMap.LinkCartItem item = carStatusMap.node.children.get(i);
                if (item.checked) {
                    MarketProduct mp = (MarketProduct) getItem(item.getRealPosition());
                    mpList.add(mp);
                }
            }
            // Shops with no checked product are not returned.
            if (mpList.size() > 0) {
                cs.setGoods(mpList);
                cartList.add(cs);
            }
        }
        return cartList;
    }

    /**
     * 获取所有有效商品itemId
     * @return 有效商品列表
     */
    public ArrayList<CartShop> getAllValidList() {
        // Same walk as getValidList, but keeps every product of each shop whether checked or not.
        // A null map gives an empty list.
        ArrayList<CartShop> cartList = new ArrayList<CartShop>();
        if(map != null) {
        Iterator<Integer> it = map.keySet().iterator();
        while (it.hasNext()) {
            int key = it.next();
            CarStatusMap carStatusMap = map.get(key);
            CartShop cs = (CartShop) getItem(carStatusMap.node.position);
            if (Util.isEmpty(cs.getShop_id()) && Util.isEmpty(cs.getAid()))
                break;

            ArrayList<MarketProduct> mpList = new ArrayList<MarketProduct>();
            for (int i = 0; i < carStatusMap.node.children.size(); i++) {
                CarStatusMap.LinkCartItem item = carStatusMap.node.children.get(i);
                MarketProduct mp = (MarketProduct) getItem(item.getRealPosition());
                mpList.add(mp);
            }
            if (mpList.size() > 0) {
                cs.setGoods(mpList);
                cartList.add(cs);
            }
        }
        } else {
            return cartList;
        }
        return cartList;
    }

    /**
     * Finds the group whose shop_id and aid are both empty and returns it with its goods set to
     * all its products. Returns null when the map is unset or no such group has products. If
     * several groups match, the last in position order wins.
     */
    public CartShop getInvalidData() {
        CartShop cartShop = null;
        if(map != null) {
            Iterator<Integer> it = map.keySet().iterator();
            while (it.hasNext()) {
                int key = it.next();
                CarStatusMap carStatusMap = map.get(key);
                CartShop cs = (CartShop) getItem(carStatusMap.node.position);
                if (Util.isEmpty(cs.getShop_id()) && Util.isEmpty(cs.getAid())) {
                    ArrayList<MarketProduct> mpList = new ArrayList<MarketProduct>();
                    for (int i = 0; i < carStatusMap.node.children.size(); i++) {
                        CarStatusMap.LinkCartItem item = carStatusMap.node.children.get(i);
                        MarketProduct mp = (MarketProduct) getItem(item.getRealPosition());
                        mpList.add(mp);
                    }
                    if (mpList.size() > 0) {
                        cs.setGoods(mpList);
                        cartShop = cs;
                    }
                }
            }
        }
        return cartShop;
    }


    /**
     * 设置所有选中状态
     * @param status 是否选中
     */
    public void setAllCheckStatus(boolean status) {
        // Sets every shop up to the first one with an empty shop_id, and all of its products, to
        // the given state. It then redraws, reports the new total and requests promotions for
        // exactly the shops it changed. A null map does nothing.
        if(map != null) {
            ArrayList<CarStatusMap> carStatusMapArrayList = new ArrayList<>();
            Iterator<Integer> it = map.keySet().iterator();
            while (it.hasNext()) {
                int key = it.next();
                CarStatusMap carStatusMap = map.get(key);
                CartShop cs = (CartShop) getItem(carStatusMap.node.position);
                // Only shop_id is tested here, while the list-building methods test both shop_id
                // and aid.
                if (Util.isEmpty(cs.getShop_id()))
                    break;
                carStatusMapArrayList.add(carStatusMap);
                carStatusMap.node.checked = status;
                setCheckByShop(carStatusMap);

            }
            notifyDataSetChanged();
            getCheckboxStatusAndPrice();
            calcPromotion(carStatusMapArrayList);
        }
    }

    /**
     * 设置选中状态
     * @param carStatusMap 商店数据
     */
    public void setCheckByShop(CarStatusMap carStatusMap) {
        // Copies the shop flag onto each child. The caller must redraw and recompute totals
        // afterwards.
        for (int i = 0; i < carStatusMap.node.children.size(); i++) {
            carStatusMap.node.children.get(i).checked = carStatusMap.node.checked;
        }
    }

    /**
     * 删除商品
     */
    public void deleteBat() {
        // Gathers every checked product in the shops before the expired group and asks for
        // confirmation. With none checked, a centred toast is shown instead, which requires the
        // context to be an Activity. A null map does nothing.
        if(map != null) {
            ArrayList<Integer> tags = new ArrayList<>();
            Iterator<Integer> it = map.keySet().iterator();
            while (it.hasNext()) {
                int key = it.next();
                CarStatusMap carStatusMap = map.get(key);
                CartShop cs = (CartShop) getItem(carStatusMap.node.position);
                if (Util.isEmpty(cs.getShop_id()) && Util.isEmpty(cs.getAid()))
                    break;

                for (int i = 0; i < carStatusMap.node.children.size(); i++) {
                    CarStatusMap.LinkCartItem item = carStatusMap.node.children.get(i);
                    if (item.checked) {
                        // Positions are inserted at the front, so tags ends up in descending
                        // order. confirmDelete removes rows one by one, and working from the
                        // bottom up keeps the positions still waiting to be removed pointing at
                        // the right rows.
                        tags.add(0, item.getRealPosition());
                    }
                }
            }

            if (tags.size() > 0) {
                popDeleteDlg(tags.toArray(new Integer[0]));
            } else {
                ToastUtil.showCenterForBusiness((Activity) context, "请选择商品");
            }
        }
    }

    /**
     * Maps the item class to a row type: 0 shop header, 1 cart product, 2 promotion action, 3 a
     * list whose first element is a product (recommendation row), and 4 for anything else, which
     * is drawn as a blank spacer.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 4;
        Object item = getItem(position);
        if (item instanceof CartShop) {
            type = 0;
        } else if (item instanceof MarketProduct) {
            type = 1;
        } else if (item instanceof ActionItem) {
            type = 2;
        } else if (item instanceof ArrayList) {
            // Only the first element is inspected, so a list whose first element is not a product
            // stays type 4.
            Object o = ((ArrayList) item).get(0);
            if (o instanceof MarketProduct)
                type = 3;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover types 0 through 4 returned above, so that convert views are only recycled
        // between rows of the same type.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Rows are built in two phases. For a fresh view, the layout for the type is inflated and
        // its child views are stored in the holder. Then, on every call, the holder is bound to
        // the current item. Recycled views keep the listeners and visibility left by their
        // previous row.
        int type = getItemViewType(position);
        final ViewHolder holder;
        final Object item = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case 0://商店
                    convertView = inflater.inflate(R.layout.fragment_shop_car_list_title_item, null);
                    holder.iv_checkbox = (ImageView) convertView.findViewById(R.id.iv_checkbox);
                    holder.tv_shop_title = (TextView) convertView.findViewById(R.id.tv_shop_title);
                    holder.shopWithLabelView = (ShopWithLabelView)convertView.findViewById(R.id.shopWithLabelView);
                    holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                    holder.tv_btn = (TextView) convertView.findViewById(R.id.tv_btn);
                    holder.seperate = convertView.findViewById(R.id.seperate);
                    holder.get_coupon = (TextView) convertView.findViewById(R.id.get_coupon);
                    holder.rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
                    break;
                case 1://商品

                    convertView = inflater.inflate(R.layout.fragment_shop_car_list_good_item, null);
                    holder.goodsWithLabelView = (GoodsWithLabelView)convertView.findViewById(R.id.goodsWithLabelView);
                    holder.tv_checkbox = (TextView) convertView.findViewById(R.id.tv_checkbox);
                    holder.tv_over = (TextView) convertView.findViewById(R.id.tv_over);
                    holder.layout_goods = (RelativeLayout) convertView.findViewById(R.id.layout_goods);
                    holder.layout_img_list = (LinearLayout) convertView.findViewById(R.id.layout_img_list);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.tv_attr = (TextView) convertView.findViewById(R.id.tv_attr);
                    holder.tv_goods_price = (MoneyView) convertView.findViewById(R.id.tv_goods_price);
                    holder.tv_goods_quantity = (TextView) convertView.findViewById(R.id.tv_goods_quantity);
                    holder.layout_quantity = (RelativeLayout) convertView.findViewById(R.id.layout_quantity);
                    holder.view_number = (NumberCreaseView) convertView.findViewById(R.id.view_number);
                    holder.btn_attr = (TextView) convertView.findViewById(R.id.btn_attr);
                    holder.specification_attr = (RelativeLayout) convertView.findViewById(R.id.specification_attr);
                    holder.btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);
                    holder.split_half = convertView.findViewById(R.id.split_half);
                    holder.split_all = convertView.findViewById(R.id.split_all);
                    break;
                case 2://活动
                    convertView = inflater.inflate(R.layout.fragment_shop_car_promotion_item, null);
                    holder.rl_itemlayout = (RelativeLayout) convertView.findViewById(R.id.rl_itemlayout);
                    holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.tv_next = (ImageView) convertView.findViewById(R.id.tv_next);
                    holder.seperate = convertView.findViewById(R.id.seperate);
                    break;
                case 3:
                    convertView = inflater.inflate(R.layout.fragment_shop_car_grid_item,null);
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                    holder.layoutGridGoods = (LinearLayout) convertView.findViewById(R.id.layoutGridGoods);
                    // Creates GRIDS equal-weight cells with a 1dp margin on the inner side of
                    // each, giving a 2dp gap between the two cells. Cells start invisible, and
                    // setGridGoods reveals the ones that have a product.
                    for(int i=0;i<GRIDS;i++) {
                        VerticalGoodsInfoView view = new VerticalGoodsInfoView(context);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                        if (i == GRIDS - 1) {
                            lp.setMargins(Util.dpToPx(context.getResources(), 1), 0, 0, 0);
                        } else {
                            lp.setMargins(0, 0, Util.dpToPx(context.getResources(), 1), 0);
                        }
                        view.setLayoutParams(lp);
                        view.setGoodsNameMaxLines(2).setLayoutsLines(2).needShowSeperate(true);
                        // Each cell's image is sized from an equal share of the screen width; for
                        // example, a 1080 px screen passes 540.
                        view.setGoodsImageRatioByWidth(width/GRIDS, 1);
                        view.setVisibility(View.INVISIBLE);
                        holder.layoutGridGoods.addView(view);
                    }
                    break;
                case 4:
                    // Spacer rows are a plain view 8dp high. They get an empty holder and no
                    // binding below.
                    convertView = new View(context);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.dpToPx(context.getResources(), 8)));
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        switch (type) {
            case 0://商店
                // setTitleBtn and setGetCoupon run before setShopTitle, so their text is already
                // in place when the deferred width calculation in measureTitleWidth measures the
                // button and the coupon label.
                setTitleBtn(holder, position);
                setGetCoupon(holder, (CartShop) item);
                setShopTitle((CartShop) item, holder, position);
                break;
            case 1://商品
                // setLine looks at the previous row's type; a product row always follows at least
                // its shop header, so position - 1 is a valid row.
                setLine(position,holder);
                setCellCheckbox(holder, position);
                setGoodsWithLabelView((MarketProduct)item, holder, position);
                setPicList((MarketProduct)item,holder);
                layoutStatus(holder, position);
                setGoodInfo((MarketProduct)item,holder, position);
                setEditLayout((MarketProduct)item,holder, position);
                setDelete(holder, position);
                break;
            case 2://活动
                setActivityItem((ActionItem) item, holder, position);
                break;
            case 3:
                setGridGoods((ArrayList<MarketProduct>)item,position,holder);
                break;
        }
        return convertView;
    }

    /**
     * 根据子项获取父项
     * @param pos 子项位置
     * @return 父项位置
     */
    private int getParentPos(int pos) {
        // Returns the largest header key not above pos, or -1 when pos lies before the first
        // header. Keys come in ascending order, so the walk stops at the first key past pos.
        // Example: with keys 0, 5 and 12, pos 7 gives 5, pos 5 gives 5, pos 20 gives 12, and any
        // negative pos gives -1.
        int parent = -1;
        Iterator<Integer> it = map.keySet().iterator();
        while (it.hasNext()) {
            int key = it.next();
            if (pos > key) {
                parent = key;
            } else if (pos == key) {
                parent = key;
                break;
            } else {
                break;
            }
        }
        return parent;
    }

    /**
     * 获取下一个父项
     * @param parentPos 父项位置
     * @return 下一个父项位置
     */
    private int getNextParentPos(int parentPos) {
        // Returns the header key that follows parentPos, or -1 when parentPos is the last key or
        // not a key at all. Example: with keys 0, 5 and 12, parentPos 5 gives 12, while 12 or 7
        // gives -1.
        int parent = -1;
        Iterator<Integer> it = map.keySet().iterator();
        boolean flag = false;
        while (it.hasNext()) {
            int key = it.next();
            if (flag && key > parentPos) {
                parent = key;
                break;
            } else if (parentPos == key) {
                flag = true;
            }
        }
        return parent;
    }

    /**
     * 获取父项勾选状态
     * @param pos 父项位置
     * @return 是否勾选
     */
    private boolean getTitleCheckbox(int pos) {
        // pos must be a header key, because other positions have no entry in the map.
        CarStatusMap carStatusMap = map.get(pos);
        return carStatusMap.node.checked;
    }

    /**
     * 获取按钮状态
     * @param pos 父项位置
     * @return 现在有 编辑\完成\删除\ 选项
     */
    private int getBtnState(int pos) {
        // The returned state indexes CarStatusMap.BtnRes for the button label. Values 0, 1 and 2
        // drive the title button as handled in setTitleBtn.
        CarStatusMap carStatusMap = map.get(pos);
        return carStatusMap.parentStatus;
    }
    /***
     * 设置按钮状态
     * @param pos 父项位置
     * @param state 现在有 编辑\完成\删除\ 选项
     */
    private void setBtnState(int pos, int state) {
        // The entry is changed in place; put only stores the same object under the same key again.
        CarStatusMap carStatusMap = map.get(pos);
        carStatusMap.parentStatus = state;
        map.put(pos, carStatusMap);
    }

    /**
     * 获取复选框选择状况
     * @param pos 子项位置
     * @return 是否勾选
     */
    private boolean getCellCheckbox(int pos) {
        // Returns false if the shop has no children or if no child has this row position.
        boolean isChecked = false;
        CarStatusMap carStatusMap = map.get(getParentPos(pos));
        if (carStatusMap.node == null || carStatusMap.node.children == null || carStatusMap.node.children.size() <= 0) {
            return isChecked;
        }

        for (int i = 0; i < carStatusMap.node.children.size(); i++) {
            CarStatusMap.LinkCartItem item = carStatusMap.node.children.get(i);
            if (item != null && item.getRealPosition() == pos) {
                isChecked = item.checked;
                break;
            }
        }
        return isChecked;
    }

    /**
     * 设置复选框状态
     * @param pos 子项位置
     */
    private void setCellCheckbox(int pos) {
        // Toggles the child at this row position, then recomputes the shop flag so the header
        // shows checked only while every child is checked.
        CarStatusMap carStatusMap = map.get(getParentPos(pos));
        if (carStatusMap.node != null && carStatusMap.node.children != null && carStatusMap.node.children.size() > 0) {
            for (int i = 0; i < carStatusMap.node.children.size(); i++) {
                CarStatusMap.LinkCartItem item = carStatusMap.node.children.get(i);
                if (item != null && item.getRealPosition() == pos) {
                    item.checked = item.checked ? false : true;
                    break;
                }
            }
        }
        updateShopCheckboxByCell(pos);
    }

    /**
     * 设置父项状态
     * @param pos 子项位置
     */
    private void updateShopCheckboxByCell(int pos) {
        // An empty child list leaves the shop flag true, because the AND starts from true.
        boolean isAllChecked = true;
        CarStatusMap carStatusMap = map.get(getParentPos(pos));
        for (int i = 0; i < carStatusMap.node.children.size(); i++) {
            isAllChecked &= carStatusMap.node.children.get(i).checked;
        }
        carStatusMap.node.checked = isAllChecked;
    }

    private void setShopTitle(CartShop shop, ViewHolder holder, int position) {
        // The separator above a header is hidden only on the very first row.
        if (position == 0) {
            holder.seperate.setVisibility(View.GONE);
        } else {
            holder.seperate.setVisibility(View.VISIBLE);
        }
        // Positions are stored in tags because views are recycled for other rows; the click
        // handlers read the tag to find their current row.
        holder.iv_checkbox.setTag(position);
        holder.tv_shop_title.setTag(position);
        holder.iv_arrow.setTag(position);
        holder.shopWithLabelView.setTag(position);
        holder.shopWithLabelView.setVisibility(View.VISIBLE);
        holder.iv_checkbox.setVisibility(View.VISIBLE);
        holder.iv_arrow.setVisibility(View.VISIBLE);
        // The group with an empty shop_id is the expired-goods group. It gets a fixed title, no
        // label, arrow or checkbox, and no new listeners are attached.
        if (Util.isEmpty(shop.getShop_id())) {
            holder.shopWithLabelView.setVisibility(View.GONE);
            measureTitleWidth(holder);
            holder.tv_shop_title.setText("已经失效的商品");
            holder.iv_arrow.setVisibility(View.GONE);
            holder.iv_checkbox.setVisibility(View.GONE);
            return;
        }

        holder.shopWithLabelView.setShopLabel(shop.getShop_type(), shop.getShopTypeTxt());
        measureTitleWidth(holder);
        holder.tv_shop_title.setText(shop.getShop_title());
        holder.tv_shop_title.setOnClickListener(gotoShopOnClick);
        holder.shopWithLabelView.setOnClickListener(gotoShopOnClick);
        holder.iv_arrow.setOnClickListener(gotoShopOnClick);
        holder.iv_checkbox.setImageResource(getTitleCheckbox(position) ? R.drawable.btn_checked_holo_new : R.drawable.btn_uncheck_new);
        holder.iv_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                CarStatusMap carStatusMap = map.get(pos);
                // Toggling the header checks or unchecks every product of that shop. Then the
                // usual sequence runs for this shop only: redraw, report totals, request
                // promotions.
                carStatusMap.node.checked = !carStatusMap.node.checked;
                setCheckByShop(carStatusMap);
                notifyDataSetChanged();
                getCheckboxStatusAndPrice();
                ArrayList<CarStatusMap> carStatusMapArrayList = new ArrayList<>();
                carStatusMapArrayList.add(carStatusMap);
                calcPromotion(carStatusMapArrayList);
            }
        });
    }

    /**
     * Shared by the title, the label and the arrow; each of them carries the header position as
     * its tag.
     */
    private View.OnClickListener gotoShopOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag();
            gotoShop(pos);
        }
    };

    /**
     * Type 1 (aid) opens the native shop page with the aid. Type 2 opens a web page built from the
     * configured base url, with the shop_id passed as vid. Type 0 does nothing.
     */
    private void gotoShop(int pos) {
        CartShop cs = (CartShop) getItem(pos);
        int type = getType(cs);
        if (type == 1) {
            BaseSegueParams segueParams = new BaseSegueParams();
            segueParams.setAid(cs.getAid());
            BaseActivity.startActivity(context, ShopIndexActivity.class, segueParams);
        } else if (type == 2) {
            String url = VkerApplication.getInstance().getConfig().getHbase_url() + "/buyer/home?vid=" + cs.getShop_id();
            Intent it = new Intent(context, BaseWebViewActivity.class);
            it.putExtra("url", url);
            context.startActivity(it);
        }
    }

    /**
     * 编辑全部商品
     * @param status 商品状态,当前有  编辑\完成\删除\ 选项
     */
    public void editAll(int status) {
        // Sets one state on every shop up to the first with an empty shop_id. This only changes
        // the state: no edit batch is sent to the listener, which setTitleBtn does send when a
        // shop leaves editing.
        if(map != null) {
            Iterator<Integer> it = map.keySet().iterator();
            while (it.hasNext()) {
                int key = it.next();
                CarStatusMap carStatusMap = map.get(key);
                CartShop cs = (CartShop) getItem(carStatusMap.node.position);
                if (Util.isEmpty(cs.getShop_id()))
                    break;
                carStatusMap.parentStatus = status;
            }
            notifyDataSetChanged();
        }
    }

    private void setTitleBtn(ViewHolder holder, int position) {
        // The label is looked up by state, so parentStatus must be a valid index of BtnRes.
        holder.tv_btn.setText(CarStatusMap.BtnRes[map.get(position).parentStatus]);
        holder.tv_btn.setTag(position);
        holder.tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 0 moves to 1 (editing). State 1 returns to 0 after sending the shop's
                // edits through itemEidtFinish. State 2 asks to delete the whole group and leaves
                // the state unchanged.
                int tag = (Integer) v.getTag();
                int state = getBtnState(tag);
                if (state == 0) {
                    state = 1;
                } else if (state == 1) {
                    state = 0;
                    itemEidtFinish(tag);
                } else if (state == 2) {
                    popDeleteDlg(new Integer[]{tag});
                    return;
                }
                ((TextView) v).setText(CarStatusMap.BtnRes[state]);
                setBtnState(tag, state);
                notifyDataSetChanged();
                // Promotions are recalculated only when editing ends, after the quantities and
                // SKUs chosen during editing have been sent.
                if (state == 0) {
                    ArrayList<CarStatusMap> carStatusMapArrayList = new ArrayList<>();
                    carStatusMapArrayList.add(map.get(getParentPos(tag)));
                    calcPromotion(carStatusMapArrayList);
                }
            }
        });
    }

    private void setCellCheckbox(ViewHolder holder, int position) {
        holder.tv_checkbox.setTag(position);
        CarStatusMap carStatusMap = map.get(getParentPos(position));
        // In state 2, the row shows tv_over in place of the checkbox, and the checkbox gets no new
        // listener.
        if (carStatusMap.parentStatus == 2) {
            holder.tv_over.setVisibility(View.VISIBLE);
            holder.tv_checkbox.setVisibility(View.GONE);
        } else {
            holder.tv_over.setVisibility(View.GONE);
            holder.tv_checkbox.setVisibility(View.VISIBLE);
            setTextViewCheckbox(holder.tv_checkbox, getCellCheckbox(position));
            holder.tv_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order: toggle the child and the shop flag, redraw, report totals, then
                    // request promotions for this shop.
                    int tag = (Integer) v.getTag();
                    setCellCheckbox(tag);
                    notifyDataSetChanged();
                    getCheckboxStatusAndPrice();
                    ArrayList<CarStatusMap> carStatusMapArrayList = new ArrayList<>();
                    CarStatusMap carStatusMap = map.get(getParentPos(tag));
                    carStatusMapArrayList.add(carStatusMap);
                    calcPromotion(carStatusMapArrayList);
                }
            });
        }
    }

    private void setGoodsWithLabelView(MarketProduct item, ViewHolder holder,int position) {
        holder.goodsWithLabelView.setGoods(item);
        holder.goodsWithLabelView.setActiveLabel(0.4f,item.getDoubleEleven());
        // The tag is read on click, so a recycled label view opens the product of its current row.
        holder.goodsWithLabelView.setTag(position);
        holder.goodsWithLabelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                gotoGoodsDetail(tag);
            }
        });
    }

    private void setPicList(MarketProduct product,ViewHolder holder) {
        // Earlier icons are cleared first because the container is reused between rows. Each
        // non-empty tag icon becomes a 20dp square image with 1dp right padding. An empty or
        // missing list hides the container.
        holder.layout_img_list.removeAllViews();
        holder.layout_img_list.setVisibility(View.GONE);
        if (product.getTagImageList() != null && product.getTagImageList().size() > 0) {
            holder.layout_img_list.setVisibility(View.VISIBLE);
            for(GoodsTagImage img:product.getTagImageList()) {
                if(img.getIcon_url() != null && !TextUtils.isEmpty(img.getIcon_url())) {
                            ImageView iv = new ImageView(context);
                            iv.setLayoutParams(new ViewGroup.LayoutParams(Util.dpToPx(context.getResources(), 20), Util.dpToPx(context.getResources(), 20)));
                            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageLoaderUtil.displayImage(context, img.getIcon_url(), iv);
                            iv.setPadding(0, 0, Util.dpToPx(context.getResources(), 1), 0);
                            holder.layout_img_list.addView(iv);
                        }
                    }
                }
    }

    private final int GRID_PICTURE_OFFSET = 4096;
    private void layoutStatus(ViewHolder holder, int position) {
        CarStatusMap carStatusMap = map.get(getParentPos(position));
        // States 0 and 2 show the normal goods block, and state 1 swaps in the quantity editor.
        if (carStatusMap.parentStatus == 0 || carStatusMap.parentStatus == 2) {
            holder.layout_goods.setVisibility(View.VISIBLE);
            holder.layout_quantity.setVisibility(View.GONE);
        } else {
            holder.layout_goods.setVisibility(View.GONE);
            holder.layout_quantity.setVisibility(View.VISIBLE);
        }
        holder.layout_goods.setTag(position);
        holder.layout_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (Integer) v.getTag();
                gotoGoodsDetail(tag);
            }
        });
        // A leftward drag whose horizontal distance beats the vertical distance by more than 100
        // px puts the shop into editing. Example: down at (300, 200) and move to (150, 210) gives
        // x 150 and y -10, so 150 - 10 = 140 and editing starts. The listener returns false, so
        // the click listener above still receives the event. Shops in state 2 ignore swipes.
        holder.layout_goods.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int tag = (Integer) view.getTag();
                final CarStatusMap carStatusMap = map.get(getParentPos(tag));
                if (carStatusMap.parentStatus != 2) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            positions[0] = event.getX();
                            positions[1] = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float x = positions[0] - event.getX();
                            float y = positions[1] - event.getY();
                            // 向左滑动超过100像素时进入编辑状态
                            if (x > 0 && Math.abs(x) - Math.abs(y) > 100) {
                                setBtnState(carStatusMap.node.position, 1);
                                notifyDataSetChanged();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            positions[0] = 0;
                            positions[1] = 0;
                            break;
                    }
                }
                return false;
            }
        });
    }

    private void gotoGoodsDetail(int tag) {
        // The shop type decides the route. When the shop has neither id, the product's own aid or
        // shop_id decides instead. Type 1 opens the page by aid and wp_goods_id; every other type
        // opens it by shop_id and wk_itemid.
        CarStatusMap carStatusMap = map.get(getParentPos(tag));
        CartShop cs = (CartShop) getItem(carStatusMap.node.position);
        MarketProduct mp = (MarketProduct) getItem(tag);
        int type = getType(cs);
        if (type == 0) {
            type = getType(mp);
        }
        BaseSegueParams segueParams = new BaseSegueParams();
        if (scene != null) {
            HashMap<String, Object> linkInfo = new HashMap<>();
            linkInfo.put("scene", scene);
            segueParams.setLinkInfo(linkInfo);
        }
        segueParams.setPid(mp.getActivityId());
        if (type == 1) {
            segueParams.setAid(mp.getAid());
            segueParams.setGoods(new GoodsDetail(mp.getSellTypeInt(), null, mp.getWp_goods_id(), mp.getGoodsType(), mp.getTopic()));
        } else {
            segueParams.setShop_id(mp.getShop_id());
            segueParams.setGoods(new GoodsDetail(mp.getSellTypeInt(), mp.getWk_itemid(), null, mp.getGoodsType(), mp.getTopic()));
        }
        BaseActivity.startActivity(context, GoodsDetailActivity.class, segueParams);
        // Logged as a normal cart tap with the same segue parameters.
        IStatistics.getInstance(context).pageStatisticWithSegue("cart", "normal", "tap", segueParams);
    }


    private String scene = null;
    /**
     * Used by the recommendation cells, and null products do nothing. Distribution goods with no
     * master shop open by aid. Otherwise a master shop id, when present, is used in place of the
     * product's own shop_id.
     */
    private void gotoGoodsDetail(MarketProduct mp) {
        if (mp != null) {
            BaseSegueParams segueParams = new BaseSegueParams();
            if (scene != null) {
                HashMap<String, Object> linkInfo = new HashMap<>();
                linkInfo.put("scene", scene);
                segueParams.setLinkInfo(linkInfo);
            }
            segueParams.setPid(mp.getActivityId());
            if (mp.isWpDistributionGoods() && Util.isEmpty(mp.getMaster_shop_id())) {
                segueParams.setAid(mp.getAid());
                segueParams.setGoods(new GoodsDetail(mp.getSellTypeInt(), null, mp.getWp_goods_id(),mp.getGoodsType(),mp.getTopic()));
            } else {
                if (!mp.isMasterShopIdEmpty()) {
                    segueParams.setShop_id(mp.getMaster_shop_id());
                    segueParams.setGoods(new GoodsDetail(mp.getSellTypeInt(), mp.getWk_itemid(), null,mp.getGoodsType(),mp.getTopic()));
                } else {
                    segueParams.setShop_id(mp.getShop_id());
                    segueParams.setGoods(new GoodsDetail(mp.getSellTypeInt(), mp.getWk_itemid(), null,mp.getGoodsType(),mp.getTopic()));
                }
            }
            BaseActivity.startActivity(context, GoodsDetailActivity.class, segueParams);
            // Logged as a recommendation tap together with the product's recommendation list id.
            IStatistics.getInstance(context).pageStatisticWithRecommand("cart", "recommend", "tap", segueParams,mp.getRecomListId());
        }
    }

    /**
     * When no SKU matches the selection, the attribute and price views are left as they were.
     */
    private void setGoodInfo(MarketProduct item, ViewHolder holder,int position) {
        holder.tv_name.setText(item.getTitle());
        // Quantity is shown with an x prefix; for example, 3 becomes x3.
        holder.tv_goods_quantity.setText("x" + item.getSelect_sku().getGoods_num());
        CarStatusMap carStatusMap = map.get(getParentPos(position));
        CartShop cs = (CartShop) getItem(carStatusMap.node.position);
        int type = getType(cs);
        ProductSku ps = getSelectedSku(item, position);
        if (ps != null) {
            // Aid shops show the SKU description chosen by getWpSkuInfo, and other shops show the
            // plain sku name.
            if (type == 1) {
                holder.tv_attr.setText(getWpSkuInfo(ps));
            } else {
                holder.tv_attr.setText(ps.getSku_name());
            }
            holder.tv_goods_price.setText(ps.getSale_price());
        }
    }

    /**
     * Finds the product SKU whose id matches select_sku.good_sku_id: wp_sku_id for type 1 and
     * wk_itemid for type 2. Returns null when there is no SKU list or no match.
     */
    private ProductSku getSelectedSku(MarketProduct item, int position) {
        CarStatusMap carStatusMap = map.get(getParentPos(position));
        CartShop cs = (CartShop) getItem(carStatusMap.node.position);
        ProductSku ps = null;
        if(item.getSku() != null && item.getSku().size() > 0) {
            CartSelectedSku css = item.getSelect_sku();
            for (int i = 0; i < item.getSku().size(); i++) {
                ProductSku sku = item.getSku().get(i);
                if (sku != null) {
                    int type = getType(cs);
                    // For a shop with no ids, a non-empty product id other than 0 is parsed and
                    // used as the type, so only ids 1 or 2 can lead to a match. A non-numeric id
                    // makes Integer.parseInt throw NumberFormatException.
                    if (type == 0 && !Util.isEmpty(item.getId()) && !item.getId().equals("0")) {
                        type = Integer.parseInt(item.getId());
                    }
                    if (type == 1) {
                        if (sku.getWp_sku_id().equals(css.getGood_sku_id())) {
                            ps = sku;
                            break;
                        }
                    } else if (type == 2) {
                        if (sku.getWk_itemid().equals(css.getGood_sku_id())) {
                            ps = sku;
                            break;
                        }
                    }
                }
            }
        }
        return ps;
    }

    /**
     * An aid that is present and not 0 takes precedence over shop_id, so a shop with both ids
     * gives type 1.
     */
    private int getType(CartShop cs) {
        int type = 0;//type=0代表没有商店id也没有aid
        if (!Util.isEmpty(cs.getAid()) && !cs.getAid().equals("0")) {
            type = 1;
        } else if (!Util.isEmpty(cs.getShop_id()) && !cs.getShop_id().equals("0")) {
            type = 2;
        }
        return type;
    }

    /**
     * Same rule applied to a product's own ids.
     */
    private int getType(MarketProduct mp) {
        int type = 0;
        if (!Util.isEmpty(mp.getAid()) && !mp.getAid().equals("0")) {
            type = 1;
        } else if (!Util.isEmpty(mp.getShop_id()) && !mp.getShop_id().equals("0")) {
            type = 2;
        }
        return type;
    }

    /**
     * A non-empty goods_sku_info selects getWpGoodsSkuInfo; otherwise the sku name is used.
     */
    private String getWpSkuInfo(ProductSku sku) {
        String info = null;
        if (!Util.isEmpty(sku.getGoods_sku_info())) {
               info = sku.getWpGoodsSkuInfo();
            } else
                info = sku.getSku_name();
        return info;
    }

    /**
     * 展示可编辑数值栏目
     * @param item 商品
     * @param holder 列表子项
     * @param position 子项所在位置
     */
    private void setEditLayout(final MarketProduct item, final ViewHolder holder, final int position) {
        // Tags are set first so that the listeners below find their current row after recycling.
        holder.btn_attr.setTag(position);
        holder.view_number.setTag(position);
        CarStatusMap carStatusMap = map.get(getParentPos(position));
        CartShop cs = (CartShop) getItem(carStatusMap.node.position);
        int type = getType(cs);
        ProductSku ps = getSelectedSku(item, position);
        if (ps != null) {
            if (type == 1) {
                holder.btn_attr.setText(getWpSkuInfo(ps));
            } else {
                holder.btn_attr.setText(ps.getSku_name());
            }
            //商品编辑数量
            holder.view_number.setCurrentValue(Integer.parseInt(item.getSelect_sku().getGoods_num()));
            // The stepper's upper limit is the stock count of the selected SKU. Both values are
            // strings parsed as integers.
            holder.view_number.setMaxValue(Integer.parseInt(ps.getSku_num()));
        }
        // A change counts only in editing state 1 and only when the value differs from the stored
        // quantity. The new quantity is written into select_sku locally and leaves the adapter
        // through itemEidtFinish when the shop's editing ends.
        holder.view_number.setOnChangedListener(new NumberCreaseView.OnChangedListener() {
            @Override
            public void onChanged(View v, int value) {
                int tag = (Integer) v.getTag();
                CarStatusMap carStatusMap = map.get(getParentPos(tag));
                if (carStatusMap.parentStatus == 0 || carStatusMap.parentStatus == 2)
                    return;
                if (Integer.parseInt(item.getSelect_sku().getGoods_num()) == value)
                    return;

                int tag1 = (Integer) v.getTag();
                MarketProduct mp = (MarketProduct) getItem(tag1);
                mp.getSelect_sku().setGoods_num(String.valueOf(value));
                notifyDataSetChanged();
                getCheckboxStatusAndPrice();
                ArrayList<CarStatusMap> carStatusMapArrayList = new ArrayList<>();
                carStatusMapArrayList.add(map.get(getParentPos(tag1)));
                calcPromotion(carStatusMapArrayList);
            }
        });
        // The SKU button appears only when there is more than one SKU to choose from. The picker
        // itself is left to the listener, which receives the row position and the SKU list.
        if (((MarketProduct) getItem(position)).getSku() != null && ((MarketProduct) getItem(position)).getSku().size() > 1) {
            holder.specification_attr.setVisibility(View.VISIBLE);
            holder.btn_attr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (Integer) v.getTag();
                    MarketProduct mp = (MarketProduct) getItem(tag);
                    if (listener != null) {
                        listener.onSkuClick(tag, mp.getSku());
                    }
                }
            });
        } else {
            holder.specification_attr.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the two-argument getDrawable from API 21 on and the older form below it. Bounds must be
     * set by hand because setCompoundDrawables draws using the drawable's own bounds.
     */
    private void setTextViewCheckbox(TextView tv, boolean flag) {
        Drawable d = null;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (flag) {
                d = context.getResources().getDrawable(R.drawable.btn_checked_holo_new);
            } else {
                d = context.getResources().getDrawable(R.drawable.btn_uncheck_new);
            }
        } else {
            if (flag) {
                d = context.getResources().getDrawable(R.drawable.btn_checked_holo_new, null);
            } else {
                d = context.getResources().getDrawable(R.drawable.btn_uncheck_new, null);
            }
        }
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tv.setCompoundDrawables(d, null, null, null);
    }

    private void setDelete(ViewHolder holder, int position) {
        holder.btn_delete.setTag(position);
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes just this product, after confirmation.
                popDeleteDlg(new Integer[]{(Integer) v.getTag()});
            }
        });
    }
    /**
     * 设置活动
     * @param actionItem 活动数据
     * @param holder 列表子项
     * @param position 子项所在位置
     */
    private void setActivityItem(final ActionItem actionItem, ViewHolder holder, final int position) {
        // The leading icon is shown only when an icon url is given.
        if (!Util.isEmpty(actionItem.getIconUrl())) {
            holder.iv_icon.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImage(context, actionItem.getIconUrl(), holder.iv_icon);
        } else {
            holder.iv_icon.setVisibility(View.GONE);
        }

        if (!Util.isEmpty(actionItem.getText())) {
            // The promotion text is rendered as HTML.
            holder.tv_name.setText(Html.fromHtml(actionItem.getText()));
        }

        // Only items with an action get the arrow and a click handler. The arrow's image comes
        // from the action's icon when one is given.
        if (actionItem.getAction() != null) {
            holder.tv_next.setVisibility(View.VISIBLE);
            if (!Util.isEmpty(actionItem.getAction().getIconUrl())) {
                ImageLoaderUtil.displayImage(context, actionItem.getAction().getIconUrl(), holder.tv_next);
            }
            holder.rl_itemlayout.setTag(position);
            holder.rl_itemlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (Integer) v.getTag();
                    Action action = ((ActionItem) getItem(tag)).getAction();
                    if (action != null && action.getSegue() != null) {
                        WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
                        GlobalPageSegue segue = action.getSegue();
                        // A tip dialog with content takes priority and opens a message screen.
                        // Otherwise the checked goods of this promotion are put under selectSku in
                        // the segue's link info, and then the app navigates.
                        if(segue.getTips() != null && segue.getTips().getDialog() != null && !Util.isEmpty(segue.getTips().getDialog().getContent())){
                            MessageDialog dialog = segue.getTips().getDialog();
                            PromotionDialogActivity.startActivity(context,dialog.getTitle(),dialog.getContent());
                        } else {
                            segue.getSegue().getLinkInfo().put("selectSku", getCheckedGoodsByPromotionId(tag));
                            controller.segueAppSpecifiedPages(segue);
                        }
                    }
                    // The tap is logged even when the action has no segue.
                    IStatistics.getInstance(context).pageStatistic(VkerApplication.getInstance().getPageName(),"discount","tap");
                }
            });
        } else {
            holder.tv_next.setVisibility(View.GONE);
        }

        if (isLastActionItem(actionItem, position)) {
            holder.seperate.setVisibility(View.VISIBLE);
        } else {
            holder.seperate.setVisibility(View.GONE);
        }
    }

    /**
     * Walks upward from the row above the action row, stopping at index 1. It collects checked
     * products of this shop that share the promotionDetailId of the first product met, and the
     * first product with a different id ends the walk. Other row types are skipped. Each result is
     * the product's own select_sku object with its goods_price set from the matched SKU, nearest
     * row first.
     */
    private ArrayList<CartSelectedSku> getCheckedGoodsByPromotionId(int position) {
        String pid = null;
        CarStatusMap parent = map.get(getParentPos(position));
        ArrayList<CartSelectedSku> skuArrayList = new ArrayList<>();
        for (int i = position - 1; i > 0; i--) {
            Object obj = getItem(i);
            if (obj instanceof MarketProduct) {
                MarketProduct mp = (MarketProduct) obj;
                if (!Util.isEmpty(pid) && !pid.equals(mp.getPromotionDetailId())) {
                    break;
                }
                pid = mp.getPromotionDetailId();
                for (int j = 0; j < parent.node.children.size(); j++) {
                    CarStatusMap.LinkCartItem item = parent.node.children.get(j);
                    if (item.getRealPosition() == i && item.checked) {
                        CartSelectedSku selectedSku = mp.getSelect_sku();
                        ProductSku sku = getSelectedSku(mp, item.getRealPosition());
                        if (sku != null)
                            selectedSku.setGoods_price(sku.getSale_price());
                        skuArrayList.add(selectedSku);
                        break;
                    }
                }
            }
        }
        return skuArrayList;
    }


    /**
     * Returns true when the item is the last entry of any promotion list in its shop and the next
     * row exists and is a product. The separator then divides the promotion block from the goods
     * below it.
     */
    private boolean isLastActionItem(ActionItem actionItem, int position) {
        boolean ret = false;
        CarStatusMap carStatusMap = map.get(getParentPos(position));
        Iterator<String> it = carStatusMap.promotionMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            ArrayList<ActionItem> list = carStatusMap.promotionMap.get(key);
            for (int i = 0; i < list.size(); i++) {
                // Matching uses equals on ActionItem, so it depends on how ActionItem defines
                // equality.
                if (list.get(i).equals(actionItem) && i == list.size() - 1) {
                    ret = true;
                }
            }
        }
        if(ret) {
            if((position + 1 >= getCount() || getItemViewType(position + 1) != 1)) {
                ret = false;
            }
        }
        return ret;
    }

    private void setGridGoods(ArrayList<MarketProduct> mpList,int position,ViewHolder holder) {
        // Only the first of several consecutive recommendation rows shows the title. At position 0
        // the title visibility is left unchanged.
        if(position > 0) {
            if(getItemViewType(position - 1)==3) {
                holder.tvTitle.setVisibility(View.GONE);
            } else {
                holder.tvTitle.setVisibility(View.VISIBLE);
            }
        }
        if(mpList != null && mpList.size() > 0) {
            for (int i = 0; i < mpList.size(); i++) {
                MarketProduct mp = mpList.get(i);
                // Cells are matched to products by index, so a row holds at most GRIDS products.
                // Each product is stored in its cell's tag, and a click opens it through the
                // recommendation route.
                VerticalGoodsInfoView view = (VerticalGoodsInfoView) holder.layoutGridGoods.getChildAt(i);
                view.setVisibility(View.VISIBLE);
                view.setGoodsInfo(mp);
                view.setTag(mp);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MarketProduct mp = (MarketProduct) v.getTag();
                        gotoGoodsDetail(mp);
                    }
                });
            }
        }
    }
    /**
     * Number of cells per recommendation row. It also divides the screen width to size each cell's
     * image.
     */
    private final int GRIDS = 2;
    /**
     * One holder class serves all row types, and only the fields for the row's own type are
     * filled. Spacer rows get an empty holder. tv_name and seperate are shared by more than one
     * row type.
     */
    public class ViewHolder {
        //商店
        public ImageView iv_checkbox = null;
        public TextView tv_shop_title = null;
        public ShopWithLabelView shopWithLabelView = null;
        public ImageView iv_arrow = null;
        public TextView tv_btn = null;
        public TextView get_coupon = null;
        public RelativeLayout rl_title = null;

        //商品
        public GoodsWithLabelView goodsWithLabelView = null;
        public TextView tv_checkbox = null;
        public TextView tv_over = null;
        public RelativeLayout layout_goods = null;
        public LinearLayout layout_img_list = null;
        public TextView tv_name = null;
        public TextView tv_attr = null;
        public MoneyView tv_goods_price = null;
        public TextView tv_goods_quantity = null;
        public RelativeLayout layout_quantity = null;
        public NumberCreaseView view_number = null;
        public TextView btn_attr = null;
        public TextView btn_delete = null;
        public RelativeLayout specification_attr = null;


        //活动
        public ImageView iv_icon = null;
        public ImageView tv_next = null;
        public RelativeLayout rl_itemlayout = null;
        public View seperate = null;

        //分边线
        public View split_half = null;
        public View split_all = null;
        public TextView tvTitle = null;
        public LinearLayout layoutGridGoods = null;
    }


    /**
     * 设置分边线
     */
    private void setLine(int position,ViewHolder holder) {
        // Sets the divider from the type of the previous row: no line after a header or spacer,
        // and the half line after a product or promotion row. split_all is hidden in every case.
        if(getItemViewType(position - 1) == 0){ //上一项是title
            holder.split_half.setVisibility(View.GONE);
            holder.split_all.setVisibility(View.GONE);
        }  else if(getItemViewType(position -1 ) == 1) {    //上一项是商品
            holder.split_half.setVisibility(View.VISIBLE);
            holder.split_all.setVisibility(View.GONE);
        } else if(getItemViewType(position - 1) == 2) {//上一项是活动
            holder.split_half.setVisibility(View.VISIBLE);
            holder.split_all.setVisibility(View.GONE);
        } else { //上一项是空白项
            holder.split_half.setVisibility(View.GONE);
            holder.split_all.setVisibility(View.GONE);
        }
    }

    /**
     * 设置领取的优惠券
     */
    private void setGetCoupon(ViewHolder holder, final CartShop shop) {
        // The coupon title shows only when the shop has a card. The click handler is attached
        // either way and does nothing without a coupon segue.
        if(shop.is_has_card()){
            holder.get_coupon.setText(shop.getShopCoupon().getTitle());
            holder.get_coupon.setVisibility(View.VISIBLE);
        }else{
            holder.get_coupon.setText("");
            holder.get_coupon.setVisibility(View.GONE);
        }
        holder.get_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(shop.getShopCoupon() != null && shop.getShopCoupon().getSegue() != null) {
                    WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
                    controller.segueAppSpecifiedPages(shop.getShopCoupon().getSegue());
                }
            }
        });
    }


    /**
     * 测量title绘制之前的宽度
     */
    private void measureTitleWidth(final ViewHolder holder) {
        // Defers the calculation to the next layout pass, when measured sizes exist, and removes
        // itself after one run. The title's maximum width is what rl_title leaves after these
        // widths: the checkbox plus 15dp, the button plus 10dp, the label plus 12dp, the coupon
        // text plus 20dp, the arrow plus 12dp, and a 15dp margin. The label and coupon add nothing
        // when their width is zero.
        ViewTreeObserver vto = holder.rl_title.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.rl_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                float btnWidth = holder.tv_btn.getMeasuredWidth() + DensityUtil.dp2px(context, 10);
                int checkbox_width = holder.iv_checkbox.getMeasuredWidth();
                checkbox_width += DensityUtil.dp2px(context,15);
                int title_left_margin = DensityUtil.dp2px(context, 15);
                int arrows_width = holder.iv_arrow.getMeasuredWidth() + DensityUtil.dp2px(context, 12);
                float measureText = holder.shopWithLabelView.getMeasuredWidth();
                if(measureText != 0) {
                    measureText += DensityUtil.dp2px(context, 12);
                }
                float get_coupon_width = holder.get_coupon.getPaint().measureText(holder.get_coupon.getText().toString());
                if(get_coupon_width != 0) {
                    get_coupon_width += DensityUtil.dp2px(context,20);
                }
                // Example in px at density 3: row 1000, checkbox 60+45, button 100+30, no label or
                // coupon, arrow 30+36, margin 45. That gives 1000 - 105 - 130 - 66 - 45 = 654.
                int title_width = (int) (holder.rl_title.getMeasuredWidth() - checkbox_width - btnWidth - measureText - get_coupon_width- arrows_width - title_left_margin);
                // A zero or negative result falls back to 120dp.
                if(title_width <= 0) {
                    title_width = DensityUtil.dp2px(context, 120);
                }
                holder.tv_shop_title.setMaxWidth(title_width);

            }
        });
    }


    /**
     * 获取勾选状态的价格总和
     */
    public void getCheckboxStatusAndPrice() {
        // Sums sale price times quantity over checked products whose SKU is found, walking shops
        // up to the first with an empty shop_id. Each visited shop's totalDiscountAmount is
        // subtracted whether or not any of its goods are checked. Example: 12.5 x 2 and 3 x 1
        // checked with a discount of 5 gives 23. totalGoods counts product lines, not units. The
        // map must be set.
        boolean bAllChecked = true;
        float totalPrice = 0;
        int totalGoods = 0;
        Iterator<Integer> it = map.keySet().iterator();
        while (it.hasNext()) {
            int key = it.next();
            CarStatusMap carStatusMap = map.get(key);
            CartShop cs = (CartShop) getItem(carStatusMap.node.position);
            if (Util.isEmpty(cs.getShop_id())) {
                break;
            }
            bAllChecked &= carStatusMap.node.checked;

            for (int i = 0; i < carStatusMap.node.children.size(); i++) {
                CarStatusMap.LinkCartItem item = carStatusMap.node.children.get(i);
                if (item.checked) {
                    MarketProduct mp = (MarketProduct) getItem(item.getRealPosition());
                    ProductSku sku = getSelectedSku(mp, item.getRealPosition());
                    if (sku != null) {
                        // Price and quantity are strings parsed here, so a non-numeric value
                        // throws.
                        totalPrice += (Float.parseFloat(sku.getSale_price()) * Integer.parseInt(mp.getSelect_sku().getGoods_num()));
                        totalGoods++;
                    }
                }
            }

            totalPrice -= carStatusMap.node.totalDiscountAmount;
        }

        // With nothing counted, select-all is reported as false even if every header flag is true.
        if (totalGoods == 0) {
            bAllChecked = false;
        }

        if (listener != null) {
            listener.onCheckboxClick(bAllChecked, totalPrice, totalGoods);
        }
    }

    /**
     * 计算购物车促销优惠
     */
    public void calcPromotion(ArrayList<CarStatusMap> carStatusMapArrayList) {
        // Null or empty input sends nothing.
        if(carStatusMapArrayList == null || carStatusMapArrayList.size() == 0) {
            return;
        }
        ArrayList<CartGoodsOfShopVo> list = new ArrayList<>();
        for (int i=0;i<carStatusMapArrayList.size();i++) {
            CartGoodsOfShopVo vo = new CartGoodsOfShopVo();
            CarStatusMap carStatusMap = carStatusMapArrayList.get(i);
            CartShop cs = (CartShop) getItem(carStatusMap.node.position);
            vo.setAid(cs.getAid());
            vo.setShopId(cs.getShop_id());
            // Starts from every promotion id of the shop and removes each one that a checked
            // product belongs to. What remains are the promotions with no checked goods.
            ArrayList<String> promotionIdList = new ArrayList<>();
            for (String s : carStatusMap.promotionMap.keySet()) {
                promotionIdList.add(s);
            }
            ArrayList<ShopGoodsVo> shopGoodsList = new ArrayList<ShopGoodsVo>();
            for (int j = 0; j < carStatusMap.node.children.size(); j++) {
                CarStatusMap.LinkCartItem item = carStatusMap.node.children.get(j);
                if (item.checked) {
                    MarketProduct mp = (MarketProduct) getItem(item.getRealPosition());
                    ProductSku sku = getSelectedSku(mp, item.getRealPosition());
                    if (promotionIdList.contains(mp.getPromotionDetailId()))
                        promotionIdList.remove(mp.getPromotionDetailId());

                    ShopGoodsVo shopGoodsVo = new ShopGoodsVo();
                    // index is the product's place among the shop's children, not its list row.
                    shopGoodsVo.setIndex(j);
                    // Products with an aid are identified by aid, and the others by shop_id.
                    if(!Util.isEmpty(mp.getAid())) {
                        shopGoodsVo.setAid(mp.getAid());
                    } else {
                        shopGoodsVo.setShopId(mp.getShop_id());
                    }
                    shopGoodsVo.setProductId(mp.getSelect_sku().getGood_sku_id());
                    shopGoodsVo.setGoodsId(mp.getWk_itemid());
                    shopGoodsVo.setAidGoodsId(mp.getWp_goods_id());
                    // Unit price is left unset when no SKU matches the selection.
                    if (sku != null)
                        shopGoodsVo.setUnitPrice(Float.parseFloat(sku.getSale_price()));
                    shopGoodsVo.setBuyNumber(Integer.parseInt(mp.getSelect_sku().getGoods_num()));
                    shopGoodsVo.setPromotionDetailId(mp.getPromotionDetailId());
                    shopGoodsList.add(shopGoodsVo);

                }
            }
            // A shop with nothing checked is still included, with no goods list and all its
            // promotion ids.
            if(shopGoodsList.size() > 0) {
                vo.setShopGoodsList(shopGoodsList);
            }
            vo.setPromotionIdList(promotionIdList);
            list.add(vo);
        }

        if (list.size() > 0 && listener != null) {
            listener.calculate(list);
        }
    }

    private void popDeleteDlg(final Integer[] pos) {
        String message = null;
        // A header position as the first element means a whole group is being deleted, which uses
        // the clear-all message. Otherwise the delete message is formatted with an empty count for
        // one product, or with the number of products, such as 3. Only the positive button
        // deletes.
        if (pos[0] == getParentPos(pos[0])) {
            message = context.getResources().getString(R.string.activity_shop_car_clear_all);
        } else {
            if (pos.length == 1) {
                message = String.format(Locale.getDefault(), context.getResources().getString(R.string.activity_shop_car_delete_goods), "");
            } else {
                message = String.format(Locale.getDefault(), context.getResources().getString(R.string.activity_shop_car_delete_goods), String.valueOf(pos.length));
            }
        }
        new AlertDialog.Builder(context).setTitle(R.string.activity_dist_mgr_alert_title).setMessage(message).setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDelete(pos);
            }
        }).setNegativeButton(R.string.quxiao, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    /**
     * 执行删除
     * @param tags 列表所有下标
     */
    public void confirmDelete(Integer[] tags) {
        // A header as the first tag deletes its whole group. Otherwise each product's cart_item_id
        // is read before its row is removed, because removal shifts the rows after it. Ids are
        // joined by commas with the trailing comma cut, so 11 and 12 give 11,12, and they are sent
        // in one listener call.
        if (tags != null) {
            int pos = getParentPos(tags[0]);
            if (pos == tags[0]) {
                deleteInvalidGoods(pos);
            } else {
                String cartItemId = "";
                // Expects tags in descending order, as deleteBat builds them, because removing a
                // lower row first would shift the positions of the rows above it.
                for (int tag : tags) {
                    MarketProduct mp = (MarketProduct) getItem(tag);
                    cartItemId += mp.getSelect_sku().getCart_item_id() + ",";
                    deleteValidGoods(tag);
                }
                if (!Util.isEmpty(cartItemId)) {
                    deleteItems(cartItemId.substring(0, cartItemId.length() - 1));
                }

            }
            notifyDataSetChanged();
        }
    }

    /**
     * 删除失效商品组
     */
    private void deleteInvalidGoods(int pos) {
        // Sends every product of the group for deletion and drops the group's map entry. It then
        // removes all child rows and the header from the bottom up. Example: a header at 20 with 3
        // products removes rows 23, 22, 21 and 20.
        String cartItemId = "";
        CarStatusMap carStatusMap = map.get(pos);
        int i;
        for ( i = 0; i < carStatusMap.node.children.size(); i++) {
            CarStatusMap.LinkCartItem item = carStatusMap.node.children.get(i);
            MarketProduct mp = (MarketProduct) getItem(item.getRealPosition());
            cartItemId +=  mp.getSelect_sku().getCart_item_id() + ",";
        }
        deleteItems(cartItemId.substring(0, cartItemId.length() - 1));

        map.remove(carStatusMap.node.position);
        for( i = carStatusMap.node.children.size(); i >= 0; i--) {
            list.remove(pos + i);
        }
    }

    /**
     * Removes one product from its shop's children, then lowers the position field of each later
     * child by one.
     */
    private void deleteValidGoods(int tag) {
        int pos = getParentPos(tag);
        CarStatusMap carStatusMap = map.get(pos);
        int delIndex = 0;
        int i;
        for ( i = 0; i < carStatusMap.node.children.size(); i++) {
            CarStatusMap.LinkCartItem item = carStatusMap.node.children.get(i);
            if(item.getRealPosition() == tag) {
                delIndex = i;
                break;
            }
        }

        carStatusMap.node.children.remove(delIndex);
        for( i = delIndex; i < carStatusMap.node.children.size(); i++) {
            CarStatusMap.LinkCartItem item = carStatusMap.node.children.get(i);
            item.position--;
        }

        // When the last product goes, the whole block from the header to the next header, or to
        // the end of the list, is removed, including promotion and spacer rows. Example: header 5
        // and next header 12 give count 7, and rows 11 down to 5 are removed. Otherwise only the
        // product row goes and count stays 1.
        int count = 1;
        if(carStatusMap.node.children.size() == 0 ) {
            int nextPosition = getNextParentPos(carStatusMap.node.position);
            if(nextPosition > -1) {
                count = nextPosition - carStatusMap.node.position;
            } else {
                count = list.size() - carStatusMap.node.position;
            }
            for( i = count - 1; i >= 0; i--) {
                list.remove(pos + i);
            }
            map.remove(carStatusMap.node.position);
        } else {
            list.remove(tag);
        }

        // Later headers move up by the number of rows removed.
        adjustNextMap(pos, count);
    }

    /**
     * Builds a new TreeMap because the keys change. Entries at or before pos keep their key; later
     * ones move up by count, and their children's parent field is updated to match. Example: pos 5
     * with count 7 turns key 12 into 5, the slot freed by the removed group. With count 1, key 12
     * becomes 11.
     */
    private void adjustNextMap(int pos,int count) {
        TreeMap<Integer, CarStatusMap> newMap = new TreeMap<>();
        Iterator<Integer> it = map.keySet().iterator();
        while(it.hasNext()) {
            int key = it.next();
            if(key <= pos){
                newMap.put(key,map.get(key));
                continue;
            }

            CarStatusMap carStatusMap = map.get(key);
            carStatusMap.node.position -= count;
            for(int i=0;i<carStatusMap.node.children.size();i++) {
                carStatusMap.node.children.get(i).parent = carStatusMap.node.position;
            }
            newMap.put(carStatusMap.node.position,carStatusMap);
        }
        // Replaces the field, so references obtained earlier from getCheckMap no longer match the
        // adapter.
        map = newMap;
    }

    private void deleteItems(String cartItemId) {
        // Does nothing without a listener.
        if(listener != null) {
            listener.onDeleteItem(cartItemId);
        }
    }

    /**
     * Builds one edit entry for every product of the shop, checked or not, carrying the selected
     * SKU, quantity, cart item id and sell type. Aid shops send their aid with shop_id 0; all
     * other shops send aid 0 with their shop_id.
     */
    private void itemEidtFinish(int pos) {
        ShopCarAddOrEdit edit = new ShopCarAddOrEdit();
        ArrayList<ShopCar> list = new ArrayList<>();
        CarStatusMap carStatusMap = map.get(pos);
        CartShop cs = (CartShop) getItem(carStatusMap.node.position);
        int type = getType(cs);
        for (int i = 0; i < carStatusMap.node.children.size(); i++) {
            CarStatusMap.LinkCartItem item = carStatusMap.node.children.get(i);
            MarketProduct mp = (MarketProduct) getItem(item.getRealPosition());
            CartSelectedSku sku = mp.getSelect_sku();
            ShopCar sc = new ShopCar();
            if (type == 1) {
                sc.setAid(cs.getAid());
                sc.setShop_id("0");
            } else {
                sc.setAid("0");
                sc.setShop_id(cs.getShop_id());
            }
            sc.setGood_sku_id(sku.getGood_sku_id());
            sc.setGoods_id(sku.getGoods_id());
            sc.setGoods_num(sku.getGoods_num());
            sc.setCart_item_id(sku.getCart_item_id());
            sc.setSellType(mp.getSellType());
            list.add(sc);
        }
        edit.setCart_data(list);
        if (listener != null) {
            listener.onEditItem(edit);
        }
    }

    /**
     * Callbacks through which the adapter hands its results out.
     */
    public interface OnItemClickListener {
        /**
         * Receives the select-all flag, the checked total after shop discounts, and the number of
         * checked product lines.
         */
        public void onCheckboxClick(boolean allChecked, float value, int totalGoods);

        /**
         * 编辑完成后,返回需要更新的商铺列表
         */
        public void onEditItem(ShopCarAddOrEdit edit);

        /**
         * Receives the comma-separated cart_item_id values of the products just removed from the
         * list.
         */
        public void onDeleteItem(String cartItemId);

        /**
         * Receives the row position and the SKU list of a product with more than one SKU.
         */
        public void onSkuClick(int position, List<ProductSku> skuList);

        /**
         * Receives one entry per shop, built by calcPromotion.
         */
        public void calculate(ArrayList<CartGoodsOfShopVo> cartList);
    }
}

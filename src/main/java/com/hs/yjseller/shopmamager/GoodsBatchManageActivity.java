/*
 * Batch management screen for the shop's goods. It loads goods page by page into a pull-to-refresh
 * list, lets the user tick items one by one or all at once, and sends delete, put-on-shelves or
 * take-off-shelves requests for the ticked set. The ticked set lives in the adapter's selected
 * map, keyed by wk_itemid. Each action request reads that map to build a comma-joined id string.
 * On success, refreshUI reads the same map again to update local status and shelves flags, adjust
 * the GoodsTipUtil counters, clear the selection and broadcast a refresh. Filter and sort values
 * from the sort menu are kept in fields by onMenuDismiss and sent with every product query.
 */
package com.hs.yjseller.shopmamager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.BatchGoodsAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.CategoryRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.market.receiver.GoodsReceiverUtil;
import com.hs.yjseller.utils.GoodsTipUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.GoodsSortMenuLayout;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_goods_batch_manage)
public class GoodsBatchManageActivity extends BaseActivity implements AdapterView.OnItemClickListener, GoodsSortMenuLayout.OnSortMenuDismissListener {
    /**
     * Each request passes one of these ids and refreshUI switches on it to route the reply, so the
     * five values must stay distinct.
     */
    private final int QUERY_WEICUSTOMER_PRODUCT_TASK_ID = 0x3e9;
    private final int DELETE_MUTIL_PRODUCT_TASK_ID = 0x3ea;
    private final int UPSHELVES_TASK_ID = 0x3eb;
    private final int DOWNSHELVES_TASK_ID = 0x3ec;
    private final int CATEGORY_LIST_TASK_ID = 0x3ed;
    @ViewById
    TextView titleTxtView;
    @ViewById
    PullToRefreshListView pullToRefreshListView;
    @ViewById
    View topReLay;
    @ViewById
    GoodsSortMenuLayout goodsSortMenuLayout;
    @ViewById
    CheckBox allCheckBox;
    @ViewById
    ImageView arrowImgView;
    /**
     * Owns both the displayed data list and the selected map that every batch action reads.
     */
    private BatchGoodsAdapter batchGoodsAdapter;
    /**
     * Decides whether the next product reply replaces the list (true, pull-down) or is appended to
     * it (false, pull-up).
     */
    private boolean isPullDownToRefresh = true;
    private boolean isAniming = false;
    /**
     * These filter fields stay null until onMenuDismiss sets them, and are passed unchanged into
     * requestProduct.
     */
    private String orderField;
    private String wp_commission_ratio = null;
    private String is_recommend = null;
    private String is_top = null;
    private String product_type = null;
    private String source = null;
    private String categorys = null;
    /**
     * Sent as "1" when true and "0" when false in the product query.
     */
    private boolean isShelves;

    public static void startActivity(Context context) {
        GoodsBatchManageActivity_.intent(context).start();
    }

    @Override
    public void initUI() {
        titleTxtView.setText("批量管理");
        // Unchecking the box, including the programmatic setChecked(false) after a batch action,
        // runs allChecked(false), which empties the selection.
        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                allChecked(isChecked);
            }
        });
        initListView();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case QUERY_WEICUSTOMER_PRODUCT_TASK_ID:
                if (msg.getIsSuccess()) {
                    ResponseObj data = (ResponseObj) msg.getObj();
                    if (data != null && data.getData_lists() != null) {
                        // A pull-down reply starts from an empty list, so page 1 is not shown
                        // twice.
                        if (isPullDownToRefresh) {
                            batchGoodsAdapter.getDataList().clear();
                        }
                        batchGoodsAdapter.getDataList().addAll(data.getData_lists());
                        batchGoodsAdapter.notifyDataSetChanged();
                        pageNum++;
                    }
                }
                // pageNum advances only after a reply that carries a data list. The refresh
                // indicator stops after every reply, including failed ones.
                pullToRefreshListView.onRefreshComplete();
                break;
            case DELETE_MUTIL_PRODUCT_TASK_ID:
                if (msg.getIsSuccess()) {
                    ToastUtil.showCenterForBusiness(this, "删除成功");
                    // On success, every selected item leaves the list. The warehouse counter drops
                    // once per item, and the shelves counter drops only for items that had status
                    // "1" and shelves "1".
                    Collection<MarketProduct> collection = batchGoodsAdapter.getSelectedMap().values();
                    Iterator<MarketProduct> iterator = collection.iterator();
                    while (iterator.hasNext()) {
                        GoodsTipUtil.wareHoseSubGoodsCount();
                        MarketProduct marketProduct = iterator.next();
                        if ("1".equals(marketProduct.getStatus()) && "1".equals(marketProduct.getShelves())) {
                            GoodsTipUtil.shelvesSubGoodsCount();
                        }
                        batchGoodsAdapter.getDataList().remove(marketProduct);
                    }
                    // The selection is cleared only after the loop, because the loop iterates over
                    // this map's values.
                    batchGoodsAdapter.getSelectedMap().clear();
                    batchGoodsAdapter.notifyDataSetChanged();
                    allCheckBox.setChecked(false);
                    GoodsReceiverUtil.sendRefreshReceiver(this);
                } else {
                    ToastUtil.showCenter(this, "删除失败,请重试");
                }
                break;
            case UPSHELVES_TASK_ID:
                if (msg.getIsSuccess()) {
                    Collection<MarketProduct> collection = batchGoodsAdapter.getSelectedMap().values();
                    Iterator<MarketProduct> iterator = collection.iterator();
                    while (iterator.hasNext()) {
                        MarketProduct marketProduct = iterator.next();
                        // Goods left out of the request by getMutilWkItemid(true) keep their state
                        if ((marketProduct.isWpDistributionGoods() || marketProduct.isMasterDistributionGoods()) && (marketProduct.isManufactShelves() || marketProduct.isManufactStopPro())) {
                            continue;
                        }
                        // Only items that were status "1" with shelves "0" raise the shelves
                        // counter. For example, with 3 selected items, 1 already on shelves and 2
                        // off, the counter rises by 2. All counted items then become status "1"
                        // and shelves "1".
                        if ("1".equals(marketProduct.getStatus()) && "0".equals(marketProduct.getShelves())) {
                            GoodsTipUtil.shelvesAddGoodsCount();
                        }
                        marketProduct.setStatus("1");
                        marketProduct.setShelves("1");
                    }
                    batchGoodsAdapter.getSelectedMap().clear();
                    batchGoodsAdapter.notifyDataSetChanged();
                    allCheckBox.setChecked(false);
                    GoodsReceiverUtil.sendRefreshReceiver(this);
                }
                // The toast shows for both outcomes. On failure the selection and flags are left
                // as they were, so the user can retry.
                ToastUtil.showCenterForBusiness(this, msg.getIsSuccess() ? "上架成功" : "上架失败,请重试");
                break;

            case DOWNSHELVES_TASK_ID:
                if (msg.getIsSuccess()) {
                    Collection<MarketProduct> collection = batchGoodsAdapter.getSelectedMap().values();
                    Iterator<MarketProduct> iterator = collection.iterator();
                    while (iterator.hasNext()) {
                        MarketProduct marketProduct = iterator.next();
                        // Only items that were actually on shelves lower the counter before every
                        // selected item is marked shelves "0".
                        if ("1".equals(marketProduct.getStatus()) && "1".equals(marketProduct.getShelves())) {
                            GoodsTipUtil.shelvesSubGoodsCount();
                        }
                        marketProduct.setStatus("1");
                        marketProduct.setShelves("0");
                    }
                    batchGoodsAdapter.getSelectedMap().clear();
                    batchGoodsAdapter.notifyDataSetChanged();
                    allCheckBox.setChecked(false);
                    GoodsReceiverUtil.sendRefreshReceiver(this);
                }
                ToastUtil.showCenterForBusiness(this, msg.getIsSuccess() ? "下架成功" : "下架失败,请重试");
                break;
            // A missing or empty category list passes null to the menu. A failed reply leaves the
            // menu as it was.
            case CATEGORY_LIST_TASK_ID:
                if (msg.getIsSuccess()) {
                    ResponseObj data = (ResponseObj) msg.getObj();
                    if (data != null) {
                        List<Category> categorys = (ArrayList<Category>) data.getDatalist();
                        if (categorys != null && categorys.size() > 0) {
                            goodsSortMenuLayout.initGoodsSortMenuData(categorys);
                        } else {
                            goodsSortMenuLayout.initGoodsSortMenuData(null);
                        }
                    } else {
                        goodsSortMenuLayout.initGoodsSortMenuData(null);
                    }
                }
                break;
        }
    }

    private void initListView() {
        initEmptyView();
        pullToRefreshListView.setOnItemClickListener(this);
        // 背景色透明
        pullToRefreshListView.getRefreshableView().setSelector(
                new ColorDrawable(Color.TRANSPARENT));
        pullToRefreshListView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        pullToRefreshListView.getRefreshableView().setDivider(
                new ColorDrawable(getResources().getColor(
                        R.color.common_line_color)));
        pullToRefreshListView.getRefreshableView().setDividerHeight(1);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page).
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        batchGoodsAdapter = new BatchGoodsAdapter(this);
        pullToRefreshListView.getRefreshableView().setAdapter(batchGoodsAdapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets paging and reloads the categories as well as the goods.
                isPullDownToRefresh = true;
                pageNum = 1;
                requestCategory();
                requestProduct();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps pageNum, which the previous reply that carried data has already
                // advanced.
                isPullDownToRefresh = false;
                requestProduct();
            }
        });
        goodsSortMenuLayout.setOnSortMenuDismissListener(this);
        // Sets the starting filter from the first guide menu entry and the first order field, with
        // all other filters null. onMenuDismiss starts the top refresh only if that order field is
        // non-empty, and no request is sent directly from here.
        onMenuDismiss(goodsSortMenuLayout, VKConstants.SHOP_MANAGE_GUIDE_MENUS[0].isValueBoolean(), GoodsRestUsage.CLOUD_GOODS_ORDER_FIELD[0], null, null, null, null, null, null);
    }

    private void initEmptyView() {
        // Shown by the list whenever the adapter holds no goods. Its action button is hidden,
        // leaving only the icon and the message.
        View emptyRelay = LayoutInflater.from(this).inflate(R.layout.data_empty_view, null);
        pullToRefreshListView.setEmptyView(emptyRelay);
        TextView emptyTxtView = (TextView) emptyRelay.findViewById(R.id.emptyTxtView);
        emptyTxtView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.zw_icon3), null, null);
        emptyTxtView.setText("您还没有此类商品哦!");
        emptyRelay.findViewById(R.id.emptyBtn).setVisibility(View.GONE);
    }

    private void requestCategory() {
        CategoryRestUsage.categoryLists(CATEGORY_LIST_TASK_ID, getIdentification(), this);
    }

    /**
     * Sends the current page and every stored filter, always in "DESC" order.
     */
    private void requestProduct() {
        GoodsRestUsage.weiCategoryGoodsNoCategoryId(this, QUERY_WEICUSTOMER_PRODUCT_TASK_ID, getIdentification(), pageNum, is_recommend, is_top, orderField, categorys, "DESC", isShelves ? "1" : "0", wp_commission_ratio, product_type, source);
    }

    private void requestDelMutilProduct() {
        // An empty selection shows a prompt and sends nothing.
        if (batchGoodsAdapter.getSelectedMap().size() == 0) {
            ToastUtil.showCenterForBusiness(this, "请选择要删除的商品");
            return;
        }
        // Deletion sends every selected id, with no exclusions.
        GoodsRestUsage.delete(DELETE_MUTIL_PRODUCT_TASK_ID, getIdentification(), this, getMutilWkItemid(false));
    }

    public void requestAddShelvesMutil() {
        if (batchGoodsAdapter.getSelectedMap().size() == 0) {
            ToastUtil.showCenterForBusiness(this, "请选择要上架的商品");
            return;
        }
        // If every selected item is excluded by getMutilWkItemid(true), the id string is empty, so
        // only a toast is shown and no request is sent.
        String goodIdStr = getMutilWkItemid(true);
        if (Util.isEmpty(goodIdStr)) {
            ToastUtil.showCenterForBusiness(this, "被厂商下架或停止推广");
            return;
        }
        MarketProduct marketProduct = new MarketProduct();
        marketProduct.setGoods_id(goodIdStr);
        GoodsRestUsage.upShelves(UPSHELVES_TASK_ID, getIdentification(), this, marketProduct);
    }

    public void requestDelShelvesMutil() {
        if (batchGoodsAdapter.getSelectedMap().size() == 0) {
            ToastUtil.showCenterForBusiness(this, "请选择要下架的商品");
            return;
        }
        MarketProduct marketProduct = new MarketProduct();
        marketProduct.setGoods_id(getMutilWkItemid(false));
        GoodsRestUsage.downShelves(DOWNSHELVES_TASK_ID, getIdentification(), this, marketProduct);
    }

    /**
     * Joins the wk_itemid of each selected item with commas. For example, selected items A, B and
     * C with none excluded give "A,B,C". When isAdd is true, distribution goods stopped or taken
     * down by the manufacturer are left out.
     */
    private String getMutilWkItemid(boolean isAdd) {
        Collection<MarketProduct> collection = batchGoodsAdapter.getSelectedMap().values();
        Iterator<MarketProduct> iterator = collection.iterator();
        int i = 0;
        StringBuffer sb = new StringBuffer();
        while (iterator.hasNext()) {
            i++;
            MarketProduct marketProduct = iterator.next();
            // Distribution goods taken down or stopped by the manufacturer cannot be put on shelves
            if (isAdd && (marketProduct.isWpDistributionGoods() || marketProduct.isMasterDistributionGoods()) && (marketProduct.isManufactShelves() || marketProduct.isManufactStopPro())) {
                continue;
            }
            sb.append(marketProduct.getWk_itemid());
            // The counter i counts every item visited, so the comma is omitted after the last item
            // of the collection.
            if (i != collection.size()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Stores every value the menu returns. A refresh starts only when orderField is non-empty;
     * otherwise the new filters wait for the next refresh.
     */
    @Override
    public void onMenuDismiss(GoodsSortMenuLayout goodsSortMenuLayout, boolean isShelves, String orderField, String wp_commission_ratio, String is_recommend, String is_top, String product_type, String source, String categorys) {
        this.isShelves = isShelves;
        this.orderField = orderField;
        this.wp_commission_ratio = wp_commission_ratio;
        this.is_recommend = is_recommend;
        this.is_top = is_top;
        this.product_type = product_type;
        this.source = source;
        this.categorys = categorys;
        if (!Util.isEmpty(orderField)) {
            pullToRefreshListView.setTopRefreshing();
        }
    }

    /**
     * Rebuilds the selection from scratch. When on is true, every adapter item is added, keyed by
     * wk_itemid, so items sharing an id end up as one entry.
     */
    private void allChecked(boolean on) {
        batchGoodsAdapter.getSelectedMap().clear();
        if (on) {
            for (int i = 0; i < batchGoodsAdapter.getCount(); i++) {
                MarketProduct marketProduct = batchGoodsAdapter.getItem(i);
                batchGoodsAdapter.getSelectedMap().put(marketProduct.getWk_itemid(), marketProduct);
            }
        }
        batchGoodsAdapter.notifyDataSetChanged();
    }

    /**
     * The button with id delShelvesBtn deletes the selected goods.
     */
    @Click(R.id.delShelvesBtn)
    public void delClick() {
        requestDelMutilProduct();
    }

    @Click(R.id.addShelvesBtn)
    public void addShelvesClick() {
        requestAddShelvesMutil();
    }

    /**
     * The button with id delRecommendBtn takes the selected goods off shelves.
     */
    @Click(R.id.delRecommendBtn)
    public void delShelvesClick() {
        requestDelShelvesMutil();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == pullToRefreshListView.getRefreshableView().getId()) {
            // The list position includes header rows, so they are subtracted. For example, with 1
            // header, position 3 becomes adapter index 2.
            int i = position - pullToRefreshListView.getRefreshableView().getHeaderViewsCount();
            if (i >= 0 && i < batchGoodsAdapter.getCount()) {
                MarketProduct marketProduct = batchGoodsAdapter.getItem(i);
                if (marketProduct == null) {
                    return;
                }
                // A tap toggles the item in or out of the selection, keyed by wk_itemid.
                if (batchGoodsAdapter.getSelectedMap().containsKey(marketProduct.getWk_itemid())) {
                    batchGoodsAdapter.getSelectedMap().remove(marketProduct.getWk_itemid());
                } else {
                    batchGoodsAdapter.getSelectedMap().put(marketProduct.getWk_itemid(), marketProduct);
                }
                batchGoodsAdapter.notifyDataSetChanged();
            }
        }
    }
}

/*
 * Shows the seller's products as a paged, pull-to-refresh list and lets the user delete products,
 * put them on shelves or take them off shelves, either one at a time from a swipe menu or many at
 * once in a batch mode. Each query is built from the order field in the fragment arguments and the
 * host activity's menu position. Every request goes out through GoodsRestUsage with a task id, and
 * its result comes back into refreshUI under that id. The adapter's selected map, keyed by
 * wk_itemid, is the shared state: the batch requests build their id list from it, and the success
 * handlers walk the same map and then clear it. The host must be a CloudGoodsActivity, because
 * several methods cast getActivity() to it.
 */
package com.hs.yjseller.shopmamager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.CloudProductAdapter;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.market.ProductOperateActivity;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.GoodsTipUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenu;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuCreator;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuItem;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshSwipeMenuListView;

import java.util.Collection;
import java.util.Iterator;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EFragment(R.layout.fragment_cloud_goods)
public class CloudGoodsFragment extends BaseFragment implements SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener {

    /**
     * These are request codes that onActivityResult switches on. Only PRODUCT_OPERATE_REQUEST_CODE
     * is passed to startActivityForResult from this class.
     */
    public static final int PRODUCT_DETAIL_REQUEST_CODE = 102;
    public static final int PRODUCT_OPERATE_REQUEST_CODE = 103;
    //查询已加入微店商品
    private final int QUERY_WEICUSTOMER_PRODUCT_TASK_ID = 1001;
    //删除商品
    private final int DELETE_MUTIL_PRODUCT_TASK_ID = 1002;
    //上架
    private final int UPSHELVES_TASK_ID = 1003;
    //下架
    private final int DOWNSHELVES_TASK_ID = 1004;
    /**
     * Bundle key under which newInstance stores the order field; requestProduct reads it back for
     * every query.
     */
    private static final String ORDER_FIELD_KEY ="orderField";

    /**
     * Injected from the view whose id matches the field name; it is read in initUI and by every
     * list operation below.
     */
    @ViewById
    PullToRefreshSwipeMenuListView pullToRefreshListView;
    @ViewById
    View emptyRelay;
    /**
     * Set to true when a batch-mode toggle begins and back to false in that animation's
     * onAnimationEnd; isAniming() exposes it.
     */
    private boolean isAniming = false;
    /**
     * Decides how the next successful query result is used: true replaces the list, false appends
     * to it.
     */
    private boolean isPullDownToRefresh = true;


    /**
     * Returns the generated subclass so that view injection takes place; the order field, even if
     * null, goes into the arguments as is.
     */
    public static CloudGoodsFragment_ newInstance(String orderField) {
        CloudGoodsFragment_ cloudGoodsFragment_ = new CloudGoodsFragment_();
        Bundle bundle  = new Bundle();
        bundle.putString(ORDER_FIELD_KEY,orderField);
        cloudGoodsFragment_.setArguments(bundle);
        return cloudGoodsFragment_;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PRODUCT_DETAIL_REQUEST_CODE: {
                if (data != null && resultCode == Activity.RESULT_OK) {
                    // A missing position extra defaults to -1, and in that case nothing is done.
                    int p = data.getIntExtra("position", -1);
                    if (p != -1) {
                        // The host is marked modified before the product extra is checked, so this
                        // happens even when that extra is null.
                        notifyModify();
                        MarketProduct prosperProduct = (MarketProduct) data.getSerializableExtra("prosperProduct");
                        CloudProductAdapter adapter = ((CloudProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter());
                        if (prosperProduct != null && adapter != null) {
                            // A product of type "2" with storage status "0" and approve status "0"
                            // loses its row. Any other product keeps its row and only copies its
                            // status, shelves and shop-shelves values from the returned product.
                            if ("2".equals(prosperProduct.getProduct_type()) && "0".equals(prosperProduct.getStorage_status()) && "0".equals(prosperProduct.getApprove_status())) {  //仓库状态
                                adapter.getDataList().remove(p);
                            } else {
                                MarketProduct product = adapter.getItem(p);
                                if (product != null) {
                                    product.setStatus(prosperProduct.getStorage_status());
                                    product.setShelves(prosperProduct.getApprove_status());
                                    product.setShop_shelves(prosperProduct.getApprove_shop_status());
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            break;
            case PRODUCT_OPERATE_REQUEST_CODE: {
                // Runs for every result code, including a cancelled result, before the result code
                // is looked at.
                notifyModify();
                CloudProductAdapter adapter = ((CloudProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter());
                // Items are matched by wk_itemid. An empty wk_itemid never matches. RESULT_OK puts
                // the returned product back at the same index, while GOODS_DEL_RESULT_CODE only removes it.
                if ((resultCode == Activity.RESULT_OK || resultCode == ProductOperateActivity.GOODS_DEL_RESULT_CODE) && data != null) {
                    MarketProduct prosperProduct = (MarketProduct) data.getSerializableExtra("marketProduct");
                    int index = -1;
                    int adapter_count = adapter.getCount();
                    for (int i = 0; i < adapter_count; i++) {
                        MarketProduct product = adapter.getItem(i);
                        if (product != null && !Util.isEmpty(prosperProduct.getWk_itemid()) && prosperProduct.getWk_itemid().equals(product.getWk_itemid())) {
                            index = i;
                            break;
                        }
                    }
                    // Example: rows with wk_itemids A, B, C and a returned B with RESULT_OK give
                    // index 1; B is removed and the new B is inserted at 1, so the order A, B', C
                    // is kept.
                    if (index != -1) {
                        adapter.getDataList().remove(index);
                        if (resultCode == Activity.RESULT_OK) {
                            adapter.getDataList().add(index, prosperProduct);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            break;

        }
    }

    @Override
    public void initUI() {
        // The empty view stays hidden until the first query result lets switchEmptyView choose
        // between it and the list.
        emptyRelay.setVisibility(View.GONE);
        initEmptyView();
        // The header is added before setAdapter, which older ListView versions require;
        // onItemClick subtracts this header from every clicked position.
        pullToRefreshListView.getRefreshableView().addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.item_goods_top_bg_view, null));
        pullToRefreshListView.getRefreshableView().setMenuCreator(new SwipeMenuCreatorImpl());
        pullToRefreshListView.getRefreshableView().setOnMenuItemClickListener(this);
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        pullToRefreshListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        pullToRefreshListView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        pullToRefreshListView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.common_line_color)));
        pullToRefreshListView.getRefreshableView().setDividerHeight(1);
        // BOTH lets a pull down reload from page 1 and a pull up fetch the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setAdapter(new CloudProductAdapter(this));
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                isPullDownToRefresh = true;
                pageNum = 1;
                requestProduct();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                isPullDownToRefresh = false;
                // A pull-up reuses the current pageNum, which refreshUI already moved forward
                // after the last successful load.
                requestProduct();
            }
        });
        pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<SwipeMenuListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<SwipeMenuListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Any open swipe menu is closed as soon as a pull begins.
                if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
                    refreshView.getRefreshableView().smoothCloseMenu();
                }
            }
        });
        pullToRefreshListView.setTopRefreshing();
    }

    @Override
    public void refreshUI(int identification, MSG obj) {
        super.refreshUI(identification, obj);
        switch (identification) {
            case QUERY_WEICUSTOMER_PRODUCT_TASK_ID: {
                // A successful response with a null data list leaves the rows unchanged, but the
                // page number still advances below.
                if (obj.getIsSuccess()) {
                    ResponseObj<MarketProduct> responseObj = (ResponseObj<MarketProduct>) obj.getObj();
                    if (responseObj != null && responseObj.getData_lists() != null) {
                        CloudProductAdapter adapter = (CloudProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
                        if (isPullDownToRefresh) {
                            adapter.getDataList().clear();
                        }
                        // Example: after page 1 succeeds on a pull-down, the rows are replaced and
                        // pageNum becomes 2, so the next pull-up asks for page 2 and appends its
                        // rows.
                        adapter.getDataList().addAll(responseObj.getData_lists());
                        adapter.notifyDataSetChanged();
                    }
                }
                // The page number moves on only after a successful query response. A pull-down
                // resets it to 1 before asking.
                if (obj.getIsSuccess()) {
                    pageNum++;
                }
                // The refresh indicator is stopped and the empty view re-evaluated whether the
                // query succeeded or failed.
                pullToRefreshListView.onRefreshComplete();
                switchEmptyView();
            }
            break;

            // On success, each selected product lowers the warehouse count, and also lowers the
            // shelves count when its status and shelves are both "1". The product is removed from
            // the data list by object equality, and the selection is cleared afterwards.
            case DELETE_MUTIL_PRODUCT_TASK_ID: {
                if (obj.getIsSuccess()) {
                    ToastUtil.show(getActivity(), "删除成功");
                    CloudProductAdapter adapter = (CloudProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
                    Collection<MarketProduct> values = adapter.getSelectedMap().values();
                    Iterator<MarketProduct> iterator = values.iterator();
                    while (iterator.hasNext()) {
                        GoodsTipUtil.wareHoseSubGoodsCount();
                        MarketProduct product = iterator.next();
                        if ("1".equals(product.getStatus()) && "1".equals(product.getShelves())) {
                            GoodsTipUtil.shelvesSubGoodsCount();
                        }
                        adapter.getDataList().remove(product);
                    }
                    adapter.getSelectedMap().clear();
                    adapter.notifyDataSetChanged();
                    setModify();
                } else {
                    ToastUtil.show(getActivity(), "删除失败,请重试");
                }
            }
            break;

            case UPSHELVES_TASK_ID: {
                if (obj.getIsSuccess()) {
                    CloudProductAdapter adapter = (CloudProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
                    // Every selected product that was sent in the id list raises the shelves count
                    // and is marked status "1", shelves "1".
                    Collection<MarketProduct> values = adapter.getSelectedMap().values();
                    Iterator<MarketProduct> iterator = values.iterator();
                    while (iterator.hasNext()) {
                        MarketProduct product = iterator.next();
                        // This uses the same skip rule as getMutilWkItemid(true), so only products
                        // whose ids went into the up-shelves request are counted and marked.
                        if ("2".equals(product.getProduct_type()) && ("2".equals(product.getShop_shelves()) || "0".equals(product.getIs_wp_popularize()))) {
                            continue;
                        }
                        GoodsTipUtil.shelvesAddGoodsCount();
                        product.setStatus("1");
                        product.setShelves("1");
                    }
                    adapter.getSelectedMap().clear();
                    adapter.notifyDataSetChanged();
                    setModify();
                }
                ToastUtil.show(getActivity(), obj.getIsSuccess() ? "上架成功" : "上架失败,请重试");
            }
            break;

            // Down-shelves sends every selected id, so each selected product lowers the shelves
            // count and ends with status "1" and shelves "0".
            case DOWNSHELVES_TASK_ID: {
                if (obj.getIsSuccess()) {
                    CloudProductAdapter adapter = (CloudProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
                    Collection<MarketProduct> values = adapter.getSelectedMap().values();
                    Iterator<MarketProduct> iterator = values.iterator();
                    while (iterator.hasNext()) {
                        GoodsTipUtil.shelvesSubGoodsCount();
                        MarketProduct product = iterator.next();
                        product.setStatus("1");
                        product.setShelves("0");
                    }
                    adapter.getSelectedMap().clear();
                    adapter.notifyDataSetChanged();
                    setModify();
                }
                ToastUtil.show(getActivity(), obj.getIsSuccess() ? "下架成功" : "下架失败,请重试");
            }
            break;
        }
    }

    /**
     * Toggles between the list and the empty view according to the adapter's item count, so an
     * empty result hides the list entirely.
     */
    private void switchEmptyView() {
        CloudProductAdapter adapter = (CloudProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
        if (adapter.getCount() == 0) {
            emptyRelay.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
        } else {
            emptyRelay.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets the empty view's icon and text and hides its button; this runs once, from initUI.
     */
    private void initEmptyView() {
        TextView emptyTxtView = (TextView) emptyRelay.findViewById(R.id.emptyTxtView);
        emptyTxtView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.zw_icon3), null, null);
        emptyTxtView.setText("您还没有此类商品哦!");
        emptyRelay.findViewById(R.id.emptyBtn).setVisibility(View.GONE);
    }

    /**
     * Resets to page 1 and clears the rows before showing the refreshing state, so stale rows do
     * not appear under a new filter.
     */
    public void requestFiltProduct() {
        pageNum = 1;
        CloudProductAdapter adapter = (CloudProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
        adapter.getDataList().clear();
        adapter.notifyDataSetChanged();
        pullToRefreshListView.setRefreshing();
    }

    /**
     * Builds the query as a MarketProduct: the order field, pageNum as a string, and a filter from
     * the host's menu position. Position 1 sets type "2", 2 sets type "1", 3 sets shelves "1" and
     * 4 sets shelves "0"; any other position adds no filter.
     */
    private void requestProduct() {
        MarketProduct product = new MarketProduct();
        if(getArguments()!=null){
            product.setOrder_field(getArguments().getString(ORDER_FIELD_KEY));
        }
        product.setPage_num(pageNum + "");
        // When the fragment is detached, getActivity() is null and no request is sent.
        if (getActivity()!=null) {
            int position = ((CloudGoodsActivity) getActivity()).getMenuPosition();
            if (position == 1) {
                product.setProduct_type("2");
            } else if (position == 2) {
                product.setProduct_type("1");
            } else if (position == 3) {
                product.setShelves("1");
            } else if (position == 4) {
                product.setShelves("0");
            }
            GoodsRestUsage.queryWeiCustomerProduct(QUERY_WEICUSTOMER_PRODUCT_TASK_ID, getIdentification(), getActivity(), product);
        }
    }

    //删除
    public void requestDelMutilProduct() {
        // An empty selection only shows a toast; otherwise getMutilWkItemid(false) sends the id of
        // every selected product.
        CloudProductAdapter adapter = (CloudProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
        if (adapter.getSelectedMap().size() == 0) {
            ToastUtil.show(getActivity(), "请选择要删除的商品");
        } else {
            GoodsRestUsage.delete(DELETE_MUTIL_PRODUCT_TASK_ID, getIdentification(), getActivity(), getMutilWkItemid(false));
        }
    }

    //上架
    public void requestAddShelvesMutil() {
        // Passing true leaves out of the id list any type-"2" product whose shop shelves is "2" or
        // whose is_wp_popularize is "0".
        CloudProductAdapter adapter = (CloudProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
        if (adapter.getSelectedMap().size() == 0) {
            ToastUtil.show(getActivity(), "请选择要上架的商品");
        } else {
            MarketProduct product = new MarketProduct();
            product.setGoods_id(getMutilWkItemid(true));
            GoodsRestUsage.upShelves(UPSHELVES_TASK_ID, getIdentification(), getActivity(), product);
        }
    }

    //下架
    public void requestDelShelvesMutil() {
        // Passing false leaves no selected product out of the down-shelves id list.
        CloudProductAdapter adapter = (CloudProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
        if (adapter.getSelectedMap().size() == 0) {
            ToastUtil.show(getActivity(), "请选择要下架的商品");
        } else {
            MarketProduct product = new MarketProduct();
            product.setGoods_id(getMutilWkItemid(false));
            GoodsRestUsage.downShelves(DOWNSHELVES_TASK_ID, getIdentification(), getActivity(), product);
        }
    }

    /**
     * Joins the wk_itemid of each selected product with commas, in the map's iteration order. The
     * counter i counts every product, skipped ones included, and a comma is added unless i equals
     * the map size. Example: A, B, C with none skipped gives "A,B,C".
     */
    private String getMutilWkItemid(boolean shelvesFlag) {
        CloudProductAdapter adapter = (CloudProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
        Collection<MarketProduct> values = adapter.getSelectedMap().values();
        Iterator<MarketProduct> iterator = values.iterator();
        int i = 0;
        StringBuffer wk_itemid_sb = new StringBuffer();
        while (iterator.hasNext()) {
            i++;
            MarketProduct product = iterator.next();
            if (shelvesFlag && "2".equals(product.getProduct_type())) {   //上架时跳过此类商品
                if ("2".equals(product.getShop_shelves()) || "0".equals(product.getIs_wp_popularize())) {
                    continue;
                }
            }
            wk_itemid_sb.append(product.getWk_itemid());
            if (i != values.size()) {
                wk_itemid_sb.append(",");
            }
        }
        return wk_itemid_sb.toString();
    }

    /**
     * Sends the list a synthetic ACTION_CANCEL so that any touch gesture in progress ends before
     * the rows are animated.
     */
    private void stopListViewScroll() {
        pullToRefreshListView.getRefreshableView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
    }

    /**
     * Returns false and changes nothing while a refresh is running. Otherwise it returns true at
     * once, and the mode switch finishes after the posted delay and the animation.
     */
    public boolean showBatchManageMode() {
        if (pullToRefreshListView.isRefreshing()) {
            return false;
        }
        isAniming = true;
        stopListViewScroll();
        pullToRefreshListView.getRefreshableView().smoothCloseMenu();
        // Swipe menus are turned off for as long as batch mode lasts; hiddenBatchManageMode turns
        // them back on.
        pullToRefreshListView.getRefreshableView().setEnableSwipeMenu(false);
        pullToRefreshListView.getRefreshableView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Last minus first visible position, so the loop visits count1 + 1 children.
                // Example: visible positions 3 to 9 give 6, and children 0 to 6 are read.
                int count1 = pullToRefreshListView.getRefreshableView().getLastVisiblePosition() - pullToRefreshListView.getRefreshableView().getFirstVisiblePosition();
                AnimationSet animationSet = new AnimationSet(true);
                // The 300 ms duration set on the AnimationSet applies to every margin animation
                // added to it.
                animationSet.setDuration(300);
                CloudProductAdapter adapter = (CloudProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
                adapter.notifyDataSetChanged();
                for (int i = 0; i <= count1; i++) {
                    View view = pullToRefreshListView.getRefreshableView().getChildAt(i);
                    if (view != null) {
                        View cloudCheckImgView = view.findViewById(R.id.cloudCheckImgView);
                        View shelvesLinLay = view.findViewById(R.id.shelvesLinLay);
                        if (cloudCheckImgView != null) {
                            cloudCheckImgView.clearAnimation();
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cloudCheckImgView.getLayoutParams();
                            // The check image slides in as its left margin goes from its current
                            // value to 0, while the shelves layout moves out as its right margin
                            // goes from 0 to minus its measured width.
                            MarginLeftRightAnim leftRightAnim = new MarginLeftRightAnim(cloudCheckImgView, layoutParams.leftMargin, 0, true);
                            animationSet.addAnimation(leftRightAnim);
                        }
                        if (shelvesLinLay != null) {
                            MarginLeftRightAnim leftRightAnim = new MarginLeftRightAnim(shelvesLinLay, 0, -shelvesLinLay.getMeasuredWidth(), false);
                            animationSet.addAnimation(leftRightAnim);
                        }
                    }
                }
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        CloudProductAdapter adapter1 = (CloudProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
                        // The adapter enters batch mode only after the animation ends, so rows
                        // rebind in the new mode once the margins have finished moving.
                        adapter1.setBatchMode(true);
                        adapter1.notifyDataSetChanged();
                        ((CloudGoodsActivity) getActivity()).showBatchBottomView();
                        isAniming = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                pullToRefreshListView.getRefreshableView().clearAnimation();
                // The set runs on the list view, and each frame's applyTransformation writes the
                // row margins directly.
                pullToRefreshListView.getRefreshableView().startAnimation(animationSet);
            }
        }, 200);
        return true;
    }

    public boolean hiddenBatchManageMode() {
        if (pullToRefreshListView.isRefreshing()) {
            return false;
        }
        // Mirrors showBatchManageMode in reverse: the check image's left margin goes from 0 to
        // minus its width, and the shelves layout's right margin goes from minus its width back to
        // 0.
        isAniming = true;
        stopListViewScroll();
        // Swipe menus come back at once, before the animation starts.
        pullToRefreshListView.getRefreshableView().setEnableSwipeMenu(true);
        pullToRefreshListView.getRefreshableView().postDelayed(new Runnable() {
            @Override
            public void run() {
                int count = pullToRefreshListView.getRefreshableView().getLastVisiblePosition() - pullToRefreshListView.getRefreshableView().getFirstVisiblePosition();
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setDuration(300);
                CloudProductAdapter adapter = (CloudProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
                adapter.notifyDataSetChanged();
                for (int i = 0; i <= count; i++) {
                    View view = pullToRefreshListView.getRefreshableView().getChildAt(i);
                    if (view != null) {
                        View cloudCheckImgView = view.findViewById(R.id.cloudCheckImgView);
                        View shelvesLinLay = view.findViewById(R.id.shelvesLinLay);
                        if (cloudCheckImgView != null) {
                            cloudCheckImgView.clearAnimation();
                            MarginLeftRightAnim leftRightAnim = new MarginLeftRightAnim(cloudCheckImgView, 0, -cloudCheckImgView.getMeasuredWidth(), true);
                            animationSet.addAnimation(leftRightAnim);
                        }
                        if (shelvesLinLay != null) {
                            MarginLeftRightAnim leftRightAnim = new MarginLeftRightAnim(shelvesLinLay, -shelvesLinLay.getMeasuredWidth(), 0, false);
                            animationSet.addAnimation(leftRightAnim);
                        }
                    }
                }
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        CloudProductAdapter adapter1 = (CloudProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
                        adapter1.setBatchMode(false);
                        adapter1.notifyDataSetChanged();
                        ((CloudGoodsActivity) getActivity()).hiddenBatchBottomView();
                        isAniming = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                pullToRefreshListView.getRefreshableView().clearAnimation();
                pullToRefreshListView.getRefreshableView().startAnimation(animationSet);
            }
        }, 200);
        return true;
    }

    /**
     * Clears the selection first; when checked is true, it then puts every row keyed by wk_itemid,
     * so rows sharing an id end up as one entry. When checked is false, the selection is left
     * empty.
     */
    public void allChecked(boolean checked) {
        CloudProductAdapter adapter = (CloudProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
        adapter.getSelectedMap().clear();
        if (checked) {
            for (int i = 0; i < adapter.getCount(); i++) {
                MarketProduct product = adapter.getItem(i);
                adapter.getSelectedMap().put(product.getWk_itemid(), product);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks the host modified only when it is a CloudGoodsActivity; setModify does the same thing.
     */
    private void notifyModify() {
        if (getActivity() instanceof CloudGoodsActivity) {
            ((CloudGoodsActivity) getActivity()).setModify(true);
        }
    }

    /**
     * Reports any refresh in progress, whether it came from a pull-down or a pull-up.
     */
    public boolean isLoadingMore() {
        if (pullToRefreshListView.isRefreshing()) {
            return true;
        }
        return false;
    }

    /**
     * An animation that draws no transformation itself; instead it rewrites the left or right
     * margin of a view whose layout params are RelativeLayout.LayoutParams on every frame.
     */
    class MarginLeftRightAnim extends Animation {
        private View targetView;
        private int fromMargin;
        private int toMargin;
        private boolean isMarginLeft;

        MarginLeftRightAnim(View view, int fromMargin, int toMargin, boolean isMarginLeft) {
            this.targetView = view;
            this.fromMargin = fromMargin;
            this.toMargin = toMargin;
            this.isMarginLeft = isMarginLeft;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Linear interpolation from fromMargin to toMargin, truncated toward zero. Example:
            // from 0 to -120 at time 0.5 gives -60.
            int marginLeftLength = (int) (fromMargin - (fromMargin - toMargin) * interpolatedTime);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
            if (isMarginLeft) {
                layoutParams.leftMargin = marginLeftLength;
            } else {
                layoutParams.rightMargin = marginLeftLength;
            }
            targetView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Replaces the selection with only the swiped product and then runs the batch delete, so a
     * successful delete removes exactly that product.
     */
    private void delProduct(int position) {
        CloudProductAdapter adapter = (CloudProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
        adapter.getSelectedMap().clear();
        MarketProduct marketProduct = adapter.getItem(position);
        adapter.getSelectedMap().put(marketProduct.getWk_itemid(), marketProduct);
        adapter.notifyDataSetChanged();
        requestDelMutilProduct();
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Index 0 is the single delete item that SwipeMenuCreatorImpl adds to every row.
        switch (index) {
            case 0: {
                delProduct(position);
            }
            break;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CloudProductAdapter adapter = (CloudProductAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
        // Header rows shift the positions. Example: with one header, a click at position 1 maps to
        // item 0, and a click on the header maps to -1 and returns.
        position = position - pullToRefreshListView.getRefreshableView().getHeaderViewsCount();
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        MarketProduct marketProduct = adapter.getItem(position);
        if (marketProduct != null) {
            // In batch mode a click toggles the product in the selection by wk_itemid. Otherwise
            // it opens ProductOperateActivity, whose result is handled in onActivityResult under
            // PRODUCT_OPERATE_REQUEST_CODE.
            if (adapter.isBatchMode()) {
                if (adapter.getSelectedMap().containsKey(marketProduct.getWk_itemid())) {
                    adapter.getSelectedMap().remove(marketProduct.getWk_itemid());
                } else {
                    adapter.getSelectedMap().put(marketProduct.getWk_itemid(), marketProduct);
                }
                adapter.notifyDataSetChanged();
            } else {
                ProductOperateActivity.startActivityForResult(this, PRODUCT_OPERATE_REQUEST_CODE, marketProduct);
            }
        }
    }

    class SwipeMenuCreatorImpl implements SwipeMenuCreator {
        @Override
        public void create(SwipeMenu menu) {
            // Each row gets one red delete item, 90 dp wide, with white 20-size text.
            SwipeMenuItem xiajiaItem = new SwipeMenuItem(getActivity());
            xiajiaItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
            xiajiaItem.setWidth(DensityUtil.dp2px(getActivity(), 90));
            xiajiaItem.setTitle("删除");
            xiajiaItem.setTitleSize(20);
            xiajiaItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(xiajiaItem);
        }
    }

    public boolean isAniming() {
        return isAniming;
    }

    public void setModify(){
        if (getActivity() instanceof CloudGoodsActivity) {
            ((CloudGoodsActivity) getActivity()).setModify(true);
        }
    }
}

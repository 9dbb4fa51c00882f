/*
 * Lets the user reorder the goods of one category by dragging them, then saves the new order for
 * the shop. initUI shows a one-time tip and calls initListView, which binds the drag adapter and
 * requests the first page. Further pages or a reload are requested when scrolling stops, and
 * refreshUI handles both the goods replies and the save reply by task id. Saving sends every
 * loaded item with a descending sort value built from its position in the adapter. Both the back
 * button and the back key go through back(), which asks for confirmation before dropping unsaved
 * edits reported by adapter.isEdit().
 */
package com.hs.yjseller.market;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.CategoriesGoodsSortAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.UserSimpleDB;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.GoodSetGoodsAttr;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.Attribution;
import com.hs.yjseller.entities.Model.GoodsAttr;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.TipDialog;
import com.hs.yjseller.view.dragsortlistview.DragSortListView;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_categories_goods_sort)
public class CategoriesGoodsSortActivity extends BaseActivity {

    @ViewById(R.id.dragSortListView)
    DragSortListView dragSortListView;

    @Extra("sortCategory")
    Category sortCategory;

    @ViewById
    Button backBtn, rightBtn;

    @ViewById
    TextView titleTxtView;
    @ViewById
    ProgressBar titleProgressBar;

    /**
     * Task ids tag each async request so refreshUI can tell a goods page reply from a save reply.
     */
    private final int WEI_CATEGORY_GOODS_TASK_ID = 1001;
    private final int SAVE_TASK_ID = 1002;

    private CategoriesGoodsSortAdapter adapter;

    /**
     * Set when a goods request goes out and cleared when its reply arrives, success or not; the
     * scroll listener sends nothing while it is true, so at most one page request is pending.
     */
    private boolean isLoadingGoods;

    /**
     * The category travels as the "sortCategory" extra and is injected into sortCategory;
     * requestGoods dereferences it, so callers must not pass null.
     */
    public static void startActivity(Context context, Category sortCategory) {
        CategoriesGoodsSortActivity_.intent(context).extra("sortCategory", sortCategory).start();
    }

    @Override
    public void initUI() {
        titleTxtView.setText("自定义排序");
        rightBtn.setText("保存");
        backBtn.setText("取消");
        rightBtn.setVisibility(View.VISIBLE);
        // The tip keeps appearing on each open until it is dismissed with isCheck true, which
        // stores the "custom_goods_sort" key.
        if (!UserSimpleDB.getUserBooleanFalse(this, "custom_goods_sort")) {
            TipDialog dialog = new TipDialog(this, new TipDialog.DialogDismissListener() {
                @Override
                public void dismiss(boolean isCheck) {
                    if (isCheck) {
                        UserSimpleDB.saveUserString(CategoriesGoodsSortActivity.this, "custom_goods_sort", "true");
                    }
                }
            });
            dialog.setText("按住并拖动商品至任意位置，保存后，买家将看到自定义的商品排序");
            dialog.setImage(R.drawable.tip_menu_top_image);
            dialog.show();
        }
        initListView();
    }


    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case WEI_CATEGORY_GOODS_TASK_ID:
                // Cleared for failures too, otherwise the scroll listener would never request
                // again.
                isLoadingGoods = false;
                if (msg.getIsSuccess()) {
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
                    if (responseObj != null && responseObj.getData_lists() != null) {
                        // Page 1 replaces the list and later pages append. For example, with pages
                        // 1 and 2 loaded pageNum is 3; stopping at the top resets it to 1, the
                        // reply clears the list, and pageNum becomes 2.
                        if (pageNum == 1) {
                            adapter.getDataList().clear();
                        }
                        adapter.getDataList().addAll(responseObj.getData_lists());
                        adapter.notifyDataSetChanged();
                        // pageNum advances only when data_lists is present, so a failed or empty
                        // reply leaves the same page to be requested again.
                        pageNum++;
                    }
                }
                break;
            case SAVE_TASK_ID:
                if (msg.getIsSuccess()) {
                    ToastUtil.showCenterForBusiness(this, "保存成功");
                    // A failed save keeps the screen open with the edited order intact.
                    finish();
                }
                break;
        }
        // Runs for both task ids; the save request's spinner is the progress dialog, dismissed on
        // the next line.
        titleProgressBar.setVisibility(View.INVISIBLE);
        dismissProgressDialog();
    }

    private void initListView() {
        adapter = new CategoriesGoodsSortAdapter(this);
        dragSortListView.setAdapter(adapter);
        dragSortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && !isLoadingGoods) {
                    L.wd("onScrollStateChanged FirstVisiblePosition:" + view.getFirstVisiblePosition() + " LastVisiblePosition:" + view.getLastVisiblePosition() + "  view.getCount:" + view.getCount() + " adapter.getCount():" + adapter.getCount());
                    // Stopping at the top reloads from page 1 only while there are no unsaved
                    // edits, since refreshUI clears the list. When everything fits on one screen
                    // and nothing is edited, this branch wins over the load-more branch. Nothing
                    // is requested while a page is still pending.
                    if (view.getFirstVisiblePosition() == 0 && !adapter.isEdit()) {
                        pageNum = 1;
                        requestGoods();
                    } else if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        requestGoods();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // First load; its reply is handled under WEI_CATEGORY_GOODS_TASK_ID in refreshUI.
        requestGoods();
    }

    private void requestGoods() {
        isLoadingGoods = true;
        titleProgressBar.setVisibility(View.VISIBLE);
        String is_recommend = null;
        String is_top = null;
        String categoryId = null;
        // A category with an id filters by that id; without one, two name-matched categories map
        // to the recommend or top flag. Any other name sends all three filters as null. Results
        // are sorted by "sort" DESC, matching the values saveCommission writes.
        if (!Util.isEmpty(sortCategory.getId())) {
            categoryId = sortCategory.getId();
        } else if ("店长推荐".equals(sortCategory.getName())) {
            is_recommend = "1";
        } else if ("置顶商品".equals(sortCategory.getName())) {
            is_top = "1";
        }
        GoodsRestUsage.weiCategoryGoodsNoCategoryId(CategoriesGoodsSortActivity.this, WEI_CATEGORY_GOODS_TASK_ID, getIdentification(), pageNum, is_recommend, is_top, "sort", categoryId, "DESC", null, null, null, null);
    }

    /**
     * Builds the sort request for the current shop from the adapter order and sends it under
     * SAVE_TASK_ID. The reply, handled in refreshUI, shows a toast and closes the screen on
     * success.
     */
    private void saveCommission() {
        showProgressDialog();
        GoodsAttr goodsAttr = new GoodsAttr();
        Attribution attribution = new Attribution();
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> sorts = new ArrayList<String>();
        // Ids and sorts are parallel lists, and the top row gets the highest sort, as the list is
        // read by sort DESC. For items A, B, C this sends ids [A, B, C] and sorts ["2", "1", "0"].
        // Only pages loaded so far are included.
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            MarketProduct p = adapter.getDataList().get(i);
            ids.add(p.getWk_itemid());
            sorts.add((adapter.getDataList().size() - 1 - i) + "");
        }
        attribution.setSort(sorts);
        goodsAttr.setId(ids);
        goodsAttr.setAttr(attribution);
        GoodSetGoodsAttr attr = new GoodSetGoodsAttr();
        // The application must already hold a shop here, or this line throws.
        attr.setShop_id(VkerApplication.getInstance().getShop().getShop_id());
        attr.setGoods_attr(goodsAttr);
        GoodsRestUsage.setGoodsArraySort(SAVE_TASK_ID, getIdentification(), this, attr);
    }

    @Click(R.id.rightBtn)
    public void saveClick() {
        saveCommission();
    }

    private void showRevocationDialog() {
        String messgae = "如不保存直接退出，将丢失当前操作结果";
        D.showCustom(this, "退出此次编辑？", messgae, getString(R.string.quxiao), getString(R.string.queding), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // -1 equals DialogInterface.BUTTON_POSITIVE; only that button finishes, and every
                // click dismisses the dialog.
                if (which == -1) {
                    finish();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void backClick(View view) {
        back();
    }

    private void back() {
        if (adapter.isEdit()) {
            showRevocationDialog();
        } else {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's ACTION_DOWN is taken and reported as handled, so back() runs once
        // per press. All other events, the back key's ACTION_UP included, go to the default
        // dispatch.
        boolean dispatch = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
        } else {
            dispatch = super.dispatchKeyEvent(event);
        }
        return dispatch;
    }

}

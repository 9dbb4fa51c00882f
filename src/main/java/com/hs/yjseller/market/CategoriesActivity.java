/*
 * Shows the shop's goods categories in a list with a header of summary rows (all, recommended and
 * pinned goods counts) and a footer with the count of unclassified goods, and lets the user add,
 * delete, open and reorder categories. Each resume calls requestData, which sends the
 * category-list and goods-count requests; refreshUI then sorts every server reply by task id and
 * updates the shared adapter and the header and footer texts. Two list views share one
 * GoodsCategoryAdapter: the swipe-menu list in normal mode and the drag-sort list in edit mode.
 * switchEditState swaps between them. editClick snapshots the order so backClick can undo it, and
 * saveClick numbers the items before sending the new order.
 */
package com.hs.yjseller.market;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.GoodsCategoryAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.CategoryRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.market.swipemenu.SwipeMenuCreatorImpl;
import com.hs.yjseller.utils.D;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenu;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshSwipeMenuListView;
import com.hs.yjseller.view.dragsortlistview.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_categories)
public class CategoriesActivity extends BaseActivity implements SwipeMenuListView.OnMenuItemClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Task ids passed to each REST call and handed back to refreshUI, which uses them to tell the
     * replies apart.
     */
    private final int CATEGORY_LIST_TASK_ID = 1001;
    private final int CATEGORY_ADD_TASK_ID = 1002;
    private final int CATEGORY_DEL_TASK_ID = 1003;
    private final int CATEGORY_SORT_TASK_ID = 1004;
    private final int GOODS_COUNT_TASK_ID = 1005;
    /**
     * Request codes that onActivityResult uses to tell the category edit screen from the
     * recommend/pinned attribute screen.
     */
    private final int CATEGORIES_EDIT_REQUEST_CODE = 101;
    private final int CATEGORIES_EDIT_ATTR_REQUEST_CODE = 102;
    @ViewById
    PullToRefreshSwipeMenuListView pullToRefreshListView;
    /**
     * Both list views are given this one adapter, so a drag in edit mode reorders the same list
     * the normal view shows.
     */
    private GoodsCategoryAdapter goodsCategoryAdapter;
    /**
     * Views from the normal list's header; the drag list holds its own inflated copy (the drag*
     * fields), and every count update has to write to both.
     */
    private TextView category_layout_all_txt;
    private TextView category_layout_recommend_txt;
    private TextView category_layout_top_txt;
    private ImageView category_layout_all_right;
    private ImageView category_layout_recommend_right;
    private ImageView category_layout_top_right;
    @ViewById
    ImageView editBtn;
    @ViewById
    ImageView addBtn;
    @ViewById
    DragSortListView dragSortListView;
    private TextView dragCategoryLayoutAllTxt;
    private TextView dragCategoryLayoutRecommendTxt;
    private TextView dragCategoryLayoutTopTxt;
    private RelativeLayout dragCategoryLayoutAll;
    @ViewById
    Button saveBtn;
    @Extra("title")
    String title;
    @ViewById
    TextView titleTxtView;
    private TextView surplusGoodsCountTxtView;
    private View footerView;
    private RelativeLayout category_layout_all;
    /**
     * When true, taps open the goods-sorting screen instead of edit screens, the edit button stays
     * hidden and the "all goods" row is shown.
     */
    @Extra("isShow")
    boolean isShow;
    /**
     * Lets onResume show the progress dialog only on the first load.
     */
    private boolean isInited = false;
    /**
     * Snapshot of the order taken when edit mode starts; backClick restores it, and a delete
     * removes the deleted item from it so a cancel cannot bring that item back.
     */
    private List<Category> backUpCategoryList;
    /**
     * Created on first use and reused after a cancel; dismissAddCategoryDialog clears it, so the
     * next add after a success builds a new one.
     */
    private AlertDialog addCategoryDialog;
    private EditText categoryAddEditTxt;

    /**
     * Launches through the generated subclass so that the title and isShow extras are injected
     * before initUI runs.
     */
    public static void startActivity(Context context, String title, boolean isShow) {
        CategoriesActivity_.intent(context).extra("title", title).extra("isShow", isShow).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the add dialog so its window does not outlive the activity.
        dismissAddCategoryDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // After a category edit, refreshes the unclassified count and patches the matching
            // adapter item in place by id, with no new list request.
            case CATEGORIES_EDIT_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    String noClassStr = data.getStringExtra("notClass");
                    changeSurplusGoodsCountTxt(noClassStr);
                    Category editCategory = (Category) data.getSerializableExtra("editCategory");
                    if (editCategory != null && !Util.isEmpty(editCategory.getId())) {
                        // Linear search by id; e.g. a returned id "7" updates only the item whose
                        // id is "7", then stops at the first match.
                        int count = goodsCategoryAdapter.getCount();
                        for (int i = 0; i < count; i++) {
                            Category category = goodsCategoryAdapter.getItem(i);
                            if (category != null && editCategory.getId().equals(category.getId())) {
                                category.setName(editCategory.getName());
                                category.setCount(editCategory.getCount());
                                goodsCategoryAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                break;
            // The returned attribute's name says which summary row to update; a name that matches
            // neither row changes nothing.
            case CATEGORIES_EDIT_ATTR_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String noClassStr = data.getStringExtra("notClass");
                        changeSurplusGoodsCountTxt(noClassStr);
                        Category editAttr = (Category) data.getSerializableExtra("editAttr");
                        if ("店长推荐".equals(editAttr.getName())) {
                            category_layout_recommend_txt.setText("(" + editAttr.getCount() + "件商品)");
                            dragCategoryLayoutRecommendTxt.setText("(" + editAttr.getCount() + "件商品)");
                        } else if ("置顶商品".equals(editAttr.getName())) {
                            category_layout_top_txt.setText("(" + editAttr.getCount() + "件商品)");
                            dragCategoryLayoutTopTxt.setText("(" + editAttr.getCount() + "件商品)");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume shows the progress dialog; later resumes, such as after coming back
        // from an edit screen, refresh without it.
        if (isInited) {
            requestData(false);
        } else {
            requestData(true);
        }
        isInited = true;

    }

    /**
     * Headers are added before setAdapter on each list, the order older ListView versions require
     * for addHeaderView.
     */
    @Override
    public void initUI() {
        titleTxtView.setText(title);
        goodsCategoryAdapter = new GoodsCategoryAdapter(this);
        iniDragHeaderView();
        dragSortListView.setAdapter(goodsCategoryAdapter);
        // Moves the dragged item by removing it and inserting it at the target index; e.g. [A,B,C]
        // with from 0 and to 2 becomes [B,C] and then [B,C,A].
        dragSortListView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                Category fromCategory = goodsCategoryAdapter.getItem(from);
                if (fromCategory != null) {
                    goodsCategoryAdapter.getDataList().remove(fromCategory);
                    goodsCategoryAdapter.getDataList().add(to, fromCategory);
                    goodsCategoryAdapter.notifyDataSetChanged();

                }
            }
        });
        // Pull-to-refresh is switched off; data is reloaded only through onResume.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshListView.getRefreshableView().setMenuCreator(new SwipeMenuCreatorImpl(this));
        pullToRefreshListView.getRefreshableView().setOnMenuItemClickListener(this);
        initHeaderView();
        initFooterView();
        // A drawable with a null bitmap draws nothing, so rows show no pressed highlight.
        pullToRefreshListView.getRefreshableView().setSelector(
                new BitmapDrawable(getResources(), (Bitmap) null));
        pullToRefreshListView.getRefreshableView().setDivider(
                new ColorDrawable(getResources().getColor(R.color.transparent2)));
        pullToRefreshListView.getRefreshableView().setFooterDividersEnabled(false);
        pullToRefreshListView.getRefreshableView().setAdapter(goodsCategoryAdapter);
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        // The "all goods" row is hidden in both headers unless isShow is set.
        if (!isShow) {
            category_layout_all.setVisibility(View.GONE);
            dragCategoryLayoutAll.setVisibility(View.GONE);
        }
    }

    /**
     * Every reply, successful or not, ends at dismissProgressDialog below.
     */
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case CATEGORY_LIST_TASK_ID:
                if (msg.getIsSuccess()) {
                    ResponseObj<Category> responseObj = (ResponseObj<Category>) msg.getObj();
                    if (responseObj != null) {
                        // A null data list keeps the current items, but the footer count is still
                        // updated from the reply.
                        if (responseObj.getDatalist() != null) {
                            goodsCategoryAdapter.getDataList().clear();
                            goodsCategoryAdapter.getDataList().addAll(responseObj.getDatalist());
                            goodsCategoryAdapter.notifyDataSetChanged();
                        }
                        changeSurplusGoodsCountTxt(responseObj.getNotClass());
                    }
                    switchTopMenuBtnIfNoData();
                }
                break;
            // The new item is built on the spot from the dialog text and the returned id, with
            // count "0", and put at the top, with no reload of the list.
            case CATEGORY_ADD_TASK_ID:
                if (msg.getIsSuccess()) {
                    String strId = (String) msg.getObj();
                    Category resultCategory = new Category();
                    resultCategory.setId(strId);
                    resultCategory.setName(categoryAddEditTxt.getText().toString());
                    resultCategory.setCount("0");
                    goodsCategoryAdapter.getDataList().add(0, resultCategory);
                    goodsCategoryAdapter.notifyDataSetChanged();
                    pullToRefreshListView.getRefreshableView().smoothScrollToPosition(0);
                    ToastUtil.showCenter(this, "添加成功");
                    // Clearing the dialog here means the next add creates a fresh dialog.
                    dismissAddCategoryDialog();
                }
                switchTopMenuBtnIfNoData();
                break;
            // The delete reply carries the new unclassified count; the item removed is the one
            // saved in delCategory when the delete began.
            case CATEGORY_DEL_TASK_ID:
                if (msg.getIsSuccess()) {
                    Category resultCategory = (Category) msg.getObj();
                    changeSurplusGoodsCountTxt(resultCategory.getNotClass());
                    ToastUtil.showCenter(this, "删除成功");
                    if (delCategory != null) {
                        goodsCategoryAdapter.getDataList().remove(delCategory);
                        goodsCategoryAdapter.notifyDataSetChanged();
                        // Also drops the item from the edit-mode snapshot, so that a later
                        // backClick does not restore a category the server has deleted.
                        if (backUpCategoryList != null) {
                            for (Category category : backUpCategoryList) {
                                if (!Util.isEmpty(category.getId()) && category.getId().equals(delCategory
                                        .getId())) {
                                    backUpCategoryList.remove(category);
                                    break;
                                }
                            }
                        }
                    }
                    delCategory = null;
                }
                // When the last category is gone, edit mode is left, since there is nothing left
                // to sort.
                if (goodsCategoryAdapter.getCount() == 0) {
                    if (goodsCategoryAdapter.isManagerModen()) {
                        switchEditState(false);
                    }
                    switchTopMenuBtnIfNoData();
                }
                break;
            // On success the new order stays; the snapshot is not restored, so back after this
            // only finishes the screen.
            case CATEGORY_SORT_TASK_ID:
                if (msg.getIsSuccess()) {
                    switchEditState(false);
                    ToastUtil.showCenterForBusiness(this, "保存成功");
                }
                break;
            case GOODS_COUNT_TASK_ID:
                if (msg.getIsSuccess()) {
                    MarketProduct marketProduct = (MarketProduct) msg.getObj();
                    // The header counts are updated only when total_count parses as a number.
                    if (marketProduct != null && MathUtil.isNumber(marketProduct.getTotal_count())) {
                        initTopView(marketProduct);
                    }
                }
                break;
            default:
                break;
        }
        dismissProgressDialog();
    }


    /**
     * The category whose delete is pending; set by delCategory and read when the CATEGORY_DEL
     * reply arrives.
     */
    private Category delCategory;

    /**
     * Sends both requests at once; the first reply to arrive dismisses the progress dialog.
     */
    private void requestData(boolean isShowProgressDialog) {
        if (isShowProgressDialog) {
            showProgressDialog();
        }
        requestCategory();
        requestGoodsSumCount();
    }

    /**
     * Writes the same three counts into both header copies so the normal and edit views agree.
     */
    private void initTopView(MarketProduct marketProduct) {
        category_layout_all_txt.setText("(" + marketProduct.getTotal_count() + "件商品)");//加载数据
        category_layout_recommend_txt.setText("(" + marketProduct.getRecommend_count() + "件商品)");//加载数据
        category_layout_top_txt.setText("(" + marketProduct.getTop_count() + "件商品)");//加载数据
        dragCategoryLayoutAllTxt.setText("(" + marketProduct.getTotal_count() + "件商品)");//加载数据
        dragCategoryLayoutRecommendTxt.setText("(" + marketProduct.getRecommend_count() + "件商品)");//加载数据
        dragCategoryLayoutTopTxt.setText("(" + marketProduct.getTop_count() + "件商品)");//加载数据
    }

    /**
     * Shows or hides the three arrows together, based on whether the "all" arrow is on screen;
     * isShown is also false when any ancestor is hidden, so the result depends on the list's
     * visibility when this runs.
     */
    private void updateRightArrowView() {
        if (category_layout_all_right.isShown()) {
            category_layout_all_right.setVisibility(View.GONE);
            category_layout_recommend_right.setVisibility(View.GONE);
            category_layout_top_right.setVisibility(View.GONE);
        } else {
            category_layout_all_right.setVisibility(View.VISIBLE);
            category_layout_recommend_right.setVisibility(View.VISIBLE);
            category_layout_top_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null or non-numeric text counts as 0, and negatives are clamped; e.g. "12" shows 12, while
     * "-3" and "abc" both show 0.
     */
    private void changeSurplusGoodsCountTxt(String noClassCount) {
        int count = 0;
        try {
            count = Integer.parseInt(noClassCount);
        } catch (Exception e) {

        }
        if (count < 0)
            count = 0;
        surplusGoodsCountTxtView.setText(count + "件商品未分类");
    }

    private void requestGoodsSumCount() {
        GoodsRestUsage.shopGoodsCount(GOODS_COUNT_TASK_ID, getIdentification(), this, null, null,
                "1");
    }

    /**
     * Builds the edit-mode header from the same layout as the normal header; its arrows stay
     * hidden and its rows get no click listeners, so in edit mode the summary rows only display
     * counts.
     */
    private void iniDragHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_categories_top, null);
        dragCategoryLayoutAllTxt = (TextView) headerView.findViewById(R.id.category_layout_all_txt);
        dragCategoryLayoutRecommendTxt = (TextView) headerView.findViewById(R.id
                .category_layout_recommend_txt);
        dragCategoryLayoutTopTxt = (TextView) headerView.findViewById(R.id.category_layout_top_txt);
        ImageView category_layout_all_right = (ImageView) headerView.findViewById(R.id
                .category_layout_all_right);
        ImageView category_layout_recommend_right = (ImageView) headerView.findViewById(R.id
                .category_layout_recommend_right);
        ImageView category_layout_top_right = (ImageView) headerView.findViewById(R.id
                .category_layout_top_right);
        dragCategoryLayoutAll = (RelativeLayout) headerView.findViewById(R.id.category_layout_all);
        category_layout_all_right.setVisibility(View.GONE);
        category_layout_recommend_right.setVisibility(View.GONE);
        category_layout_top_right.setVisibility(View.GONE);
        dragSortListView.addHeaderView(headerView);
    }

    /**
     * The three summary rows send their clicks to this activity's onClick, which picks the action
     * by view id.
     */
    private void initHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_categories_top, null);
        category_layout_all_txt = (TextView) headerView.findViewById(R.id.category_layout_all_txt);
        category_layout_recommend_txt = (TextView) headerView.findViewById(R.id
                .category_layout_recommend_txt);
        category_layout_top_txt = (TextView) headerView.findViewById(R.id.category_layout_top_txt);
        category_layout_all_right = (ImageView) headerView.findViewById(R.id
                .category_layout_all_right);
        category_layout_recommend_right = (ImageView) headerView.findViewById(R.id
                .category_layout_recommend_right);
        category_layout_top_right = (ImageView) headerView.findViewById(R.id
                .category_layout_top_right);
        category_layout_all = (RelativeLayout) headerView.findViewById(R.id.category_layout_all);
        RelativeLayout category_layout_recommend = (RelativeLayout) headerView.findViewById(R.id
                .category_layout_recommend);
        RelativeLayout category_layout_top = (RelativeLayout) headerView.findViewById(R.id
                .category_layout_top);
        category_layout_recommend.setOnClickListener(this);
        category_layout_top.setOnClickListener(this);
        category_layout_all.setOnClickListener(this);
        pullToRefreshListView.getRefreshableView().addHeaderView(headerView);
    }

    /**
     * The footer holds the unclassified-goods count that changeSurplusGoodsCountTxt writes.
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.categories_bottom_item, null);
        surplusGoodsCountTxtView = (TextView) footerView.findViewById(R.id
                .surplusGoodsCountTxtView);
        pullToRefreshListView.getRefreshableView().addFooterView(footerView);
    }

    private void requestCategory() {
        CategoryRestUsage.categoryLists(CATEGORY_LIST_TASK_ID, getIdentification(), this);
    }

    /**
     * An empty name shows a toast and sends no request, and the dialog stays open.
     */
    private void requestAddCategory(String categoryName) {
        if (Util.isEmpty(categoryName)) {
            ToastUtil.showCenterForBusiness(this, "请输入分类名称");
        } else {
            showProgressDialog();
            CategoryRestUsage.categoryAdd(CATEGORY_ADD_TASK_ID, getIdentification(), this,
                    categoryName);
        }
    }

    /**
     * An empty id sends nothing, and the progress dialog is not shown.
     */
    private void requestDelCategory(String cagegoryId) {
        if (!Util.isEmpty(cagegoryId)) {
            showProgressDialog();
            CategoryRestUsage.categoryDel(CATEGORY_DEL_TASK_ID, getIdentification(), this,
                    cagegoryId);
        }
    }

    /**
     * An empty or null list sends nothing.
     */
    private void requestSaveSortCategory(List<Category> categoryList) {
        if (categoryList != null && categoryList.size() != 0) {
            showProgressDialog();
            CategoryRestUsage.categorySort(CATEGORY_SORT_TASK_ID, getIdentification(), this,
                    categoryList);
        }
    }

    @Click(R.id.addBtn)
    public void showAddCategiryDialog() {
        // A second tap while the dialog is showing does nothing.
        if (addCategoryDialog != null && addCategoryDialog.isShowing()) {
            return;
        }
        if (addCategoryDialog == null) {
            addCategoryDialog = new AlertDialog.Builder(this).setView(LayoutInflater.from(this)
                    .inflate
                            (R.layout.dialog_add_category, null)).create();
            // The dialog is shown before setContentView, because its window content is set up by
            // show(); the views are then looked up in the window.
            addCategoryDialog.show();
            Window win = addCategoryDialog.getWindow();
            win.setContentView(R.layout.dialog_add_category);
            categoryAddEditTxt = (EditText) win.findViewById(R.id.categoryEditTxt);
            ImageView cancelBtn = (ImageView) win.findViewById(R.id.cancelBtn);
            Button okBtn = (Button) win.findViewById(R.id.okBtn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCategoryDialog.dismiss();
                }
            });
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Names of up to 20 characters are allowed; a 21-character name gets a toast
                    // and no request.
                    if (categoryAddEditTxt.getText().toString().length() > 20) {
                        ToastUtil.showCenterForBusiness(CategoriesActivity.this, "最多20个字符");
                    } else {
                        requestAddCategory(categoryAddEditTxt.getText().toString());
                    }

                }
            });
        } else {
            // The reuse path clears the text that was left after a cancel.
            categoryAddEditTxt.setText("");
            addCategoryDialog.show();
        }
        // The 300 ms delay gives the dialog time to appear before focus and the soft keyboard are
        // requested.
        categoryAddEditTxt.postDelayed(new Runnable() {
            @Override
            public void run() {
                categoryAddEditTxt.requestFocus();
                InputMethodUtil.showSoftInput(CategoriesActivity.this, categoryAddEditTxt);
            }
        }, 300);
    }

    private void dismissAddCategoryDialog() {
        if (addCategoryDialog != null) {
            addCategoryDialog.dismiss();
            addCategoryDialog = null;
        }
    }

    /**
     * A category whose count is exactly "0" is deleted right away; any other count, null included,
     * needs the user to confirm first.
     */
    public void delCategory(Category category) {
        delCategory = category;
        if (delCategory != null) {
            if ("0".equals(delCategory.getCount())) {
                requestDelCategory(delCategory.getId());
            } else {
                D.show(this, "确定删除?", "该分类有关联商品，一旦删除后，商品所属"
                                + "分类也将一并删除，请谨慎处理。", "取消", "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // -2 and -1 equal DialogInterface.BUTTON_NEGATIVE and
                                // BUTTON_POSITIVE: negative closes the swipe menu that is open,
                                // and positive sends the delete.
                                if (i == -2) {
                                    pullToRefreshListView.getRefreshableView().smoothCloseMenu();
                                } else if (i == -1) {
                                    requestDelCategory(delCategory.getId());
                                }
                                dialogInterface.dismiss();
                            }
                        }
                );
            }
        }
    }

    /**
     * 编辑按钮仅在有分类且非展示模式时显示，添加按钮始终显示，保存按钮隐藏
     */
    private void switchTopMenuBtnIfNoData() {
        // With no categories there is nothing to reorder, so edit is hidden; the save button is
        // hidden in both branches.
        if (goodsCategoryAdapter.getCount() == 0 || isShow) {
            editBtn.setVisibility(View.GONE);
            addBtn.setVisibility(View.VISIBLE);
            saveBtn.setVisibility(View.GONE);
        } else {
            editBtn.setVisibility(View.VISIBLE);
            addBtn.setVisibility(View.VISIBLE);
            saveBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps which list is visible, with the adapter's manager flag marking edit mode, and turns
     * the swipe delete menu off during edit mode.
     */
    private void switchEditState(boolean isEditState) {
        if (isEditState) {
            dragSortListView.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);
            addBtn.setVisibility(View.GONE);
            saveBtn.setVisibility(View.VISIBLE);
            goodsCategoryAdapter.setManagerModen(true);
            pullToRefreshListView.getRefreshableView().setEnableSwipeMenu(false);
            goodsCategoryAdapter.notifyDataSetChanged();
        } else {
            dragSortListView.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            editBtn.setVisibility(View.VISIBLE);
            addBtn.setVisibility(View.VISIBLE);
            saveBtn.setVisibility(View.GONE);
            goodsCategoryAdapter.setManagerModen(false);
            pullToRefreshListView.getRefreshableView().setEnableSwipeMenu(true);
            goodsCategoryAdapter.notifyDataSetChanged();
        }
        updateRightArrowView();
    }


    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        Category category = goodsCategoryAdapter.getItem(position);
        delCategory(category);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When a swipe menu is open, a tap only closes it and does not open the category.
        if (pullToRefreshListView.getRefreshableView().isOpen()) {
            pullToRefreshListView.getRefreshableView().smoothCloseMenu();
        } else {
            // Subtracts 2 for the rows in front of the first category, so position 2 maps to item
            // 0; a null item means no screen is opened.
            Category category = goodsCategoryAdapter.getItem(position - 2);
            if (category != null) {
                if (isShow) {
                    CategoriesGoodsSortActivity.startActivity(this, category);
                } else {
                    CategoriesEditActivity.startActivityForResult(this,
                            CATEGORIES_EDIT_REQUEST_CODE, category);
                }
            }
        }
    }

    @Click(R.id.editBtn)
    public void editClick() {
        // A shallow copy: it keeps the order only, since the Category objects are shared, so field
        // changes such as the sort values set in saveClick are not undone by a restore.
        backUpCategoryList = new ArrayList<>(goodsCategoryAdapter.getDataList());
        switchEditState(true);
    }

    @Click(R.id.saveBtn)
    public void saveClick() {
        List<Category> categoryList = goodsCategoryAdapter.getDataList();
        int sort = 0;
        // Numbers the items from the bottom, so the top item gets the highest value; e.g. [A,B,C]
        // gives A "2", B "1", C "0". The values are set on the shared objects before the request.
        for (int i = categoryList.size() - 1; i >= 0; i--) {
            categoryList.get(i).setSort("" + sort);
            sort++;
        }
        requestSaveSortCategory(categoryList);
    }

    @Override
    public void backClick(View view) {
        // In edit mode, back leaves edit mode and puts the pre-edit order back from the snapshot
        // instead of closing the screen.
        if (goodsCategoryAdapter != null && goodsCategoryAdapter.isManagerModen()) {
            switchEditState(false);
            goodsCategoryAdapter.setManagerModen(false);
            if (backUpCategoryList != null) {
                goodsCategoryAdapter.getDataList().clear();
                goodsCategoryAdapter.getDataList().addAll(backUpCategoryList);
            }
            goodsCategoryAdapter.notifyDataSetChanged();
        } else {
            finish();
        }
    }

    /**
     * Acts only when isShow is set; otherwise this row is hidden and never clicked.
     */
    private void category_layout_all() {
        Category category = new Category();
        category.setName("全部商品");
        if (isShow) {
            CategoriesGoodsSortActivity.startActivity(this, category);
        }
    }

    /**
     * Only the name is set; the next screen and onActivityResult tell the summary rows apart by
     * this name.
     */
    private void category_layout_recommend() {
        Category category = new Category();
        category.setName("店长推荐");
        if (isShow) {
            CategoriesGoodsSortActivity.startActivity(this, category);
        } else {
            CategoriesEditAttrActivity.startActivityForResult(this,
                    CATEGORIES_EDIT_ATTR_REQUEST_CODE, category);
        }
    }

    /**
     * Same as the recommend row, but with the pinned-goods name, which onActivityResult matches to
     * update the pinned counts.
     */
    private void category_layout_top() {
        Category category = new Category();
        category.setName("置顶商品");
        if (isShow) {
            CategoriesGoodsSortActivity.startActivity(this, category);
        } else {
            CategoriesEditAttrActivity.startActivityForResult(this,
                    CATEGORIES_EDIT_ATTR_REQUEST_CODE, category);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category_layout_all:
                category_layout_all();
                break;
            case R.id.category_layout_recommend:
                category_layout_recommend();
                break;
            case R.id.category_layout_top:
                category_layout_top();
                break;
            default:
                break;
        }
    }
}

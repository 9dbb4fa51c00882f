/*
 * Lets the user edit which shop goods belong to a category, through two paged lists: goods
 * currently in it and goods outside it. Both lists are loaded through GoodsRestUsage, and each
 * response comes back into refreshUI under its own task id. Row buttons in the adapters call
 * onBtnClicked, which moves a product to the other list and records the change in three shared
 * maps. saveClick turns those maps into an insert list and a delete list and sends them with
 * goodsPushTop. The activity finishes with a result only after the insert request succeeds.
 */
package com.hs.yjseller.market;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.CategoryGoodsAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.SlideGuideMenu;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The name field is shown but not editable, so the name check in saveClick always sees the
 * category's existing name.
 */
@EActivity(R.layout.activity_categories_edit)
public class CategoriesEditAttrActivity extends BaseActivity implements CategoryGoodsAdapter.OnButtonClick {
    /**
     * Task ids used as the switch keys in refreshUI to tell the two list loads and the two save
     * requests apart.
     */
    private final int WEI_CATEGORY_GOODS_DEL_TASK_ID = 1001;
    private final int WEI_CATEGORY_GOODS_ADD_TASK_ID = 1002;
    private final int SAVE_TASK_ID_ADD = 1003;
    private final int SAVE_TASK_ID_DEL = 1004;
    /**
     * Keys of the result Intent set after a successful insert save; EXTRA_EDIT_ATTR_KEY is also
     * the launch extra holding the category.
     */
    public static final String EXTRA_CATEGORY_NOT_CLASS_KEY = "notClass";
    public static final String EXTRA_EDIT_ATTR_KEY = "editAttr";
    @ViewById
    SlideGuideMenu select_menu_view;

    @ViewById
    PullToRefreshListView pullToRefreshListViewAdd;
    @ViewById
    PullToRefreshListView pullToRefreshListViewDel;

    @ViewById
    TextView titleTxtView;
    @ViewById
    Button rightBtn;
    @ViewById
    EditText categoryEditTxt;
    @ViewById
    ProgressBar titleProgressBar;

    @Extra(value = EXTRA_EDIT_ATTR_KEY)
    Category editCategory;

    /**
     * Set by any row button press and read by showCancelDialog to decide whether leaving needs a
     * confirmation; a successful delete save resets it.
     */
    boolean hasModified = false;


    /**
     * Starts at -1 so that the first tab click, even on position 0, always applies the visibility
     * switch.
     */
    private int currentPosition = -1;
    private CategoryGoodsAdapter adapterAdd;
    private CategoryGoodsAdapter adapterDel;

    /**
     * Next page to request for each list; page 1 means the next response replaces the list instead
     * of appending to it.
     */
    private int pageNumDel = 1;
    private int pageNumAdd = 1;

    /**
     * Totals shown in the tab labels; they start from the server totals and are then adjusted by
     * one on each move in onBtnClicked.
     */
    public int totalNumDel;
    public int totalNumAdd;

    /**
     * Products outside the category that the user moved in and that were not in it when loaded;
     * its keys become the insert list on save.
     */
    private ArrayMap<String, MarketProduct> selectedMap = new ArrayMap<>();
    /**
     * Every product loaded into the in-category list, from all pages so far, used to tell original
     * members from new ones.
     */
    private ArrayMap<String, MarketProduct> oldSelectedMap = new ArrayMap<>();
    /**
     * Original members the user moved out; its keys become the delete list on save.
     */
    private ArrayMap<String, MarketProduct> delSelectedMap = new ArrayMap<>();


    /**
     * Launches the generated activity subclass with the category as an extra, so the caller gets
     * the result in onActivityResult under requestCode.
     */
    public static void startActivityForResult(Context context, int requestCode, Category category) {
        CategoriesEditAttrActivity_.intent(context).extra(EXTRA_EDIT_ATTR_KEY, category).startForResult(requestCode);
    }

    @Override
    public void initUI() {
        titleTxtView.setText("编辑分类");
        rightBtn.setText("保存");
        rightBtn.setVisibility(View.VISIBLE);
        categoryEditTxt.setText(editCategory.getName());
        categoryEditTxt.setFocusable(false);

        select_menu_view.setBubbleTipOffset(DensityUtil.dp2px(this, 40));
        select_menu_view.setBubbleTipTxtPaddingLeft(DensityUtil.dp2px(this, 5));
        select_menu_view.setBubbleTipTxtPaddingRight(DensityUtil.dp2px(this, 5));
        select_menu_view.setOnSlideGuideClick(new SlideGuideMenu.SlideGuideClick() {
            @Override
            public void onSlideGuideClick(int position) {
                // Position 0 shows the in-category list and any other position shows the outside
                // list; clicking the tab already shown does nothing.
                if (currentPosition != position) {
                    if (position == 0) {
                        pullToRefreshListViewDel.setVisibility(View.VISIBLE);
                        pullToRefreshListViewAdd.setVisibility(View.GONE);
                    } else {
                        pullToRefreshListViewAdd.setVisibility(View.VISIBLE);
                        pullToRefreshListViewDel.setVisibility(View.GONE);
                    }
                    currentPosition = position;
                }
            }
        });
        // Labels start at zero and are replaced with the server totals once the first pages
        // arrive.
        select_menu_view.setMenuNameList(new ArrayList<String>() {{
            add("本类商品(0)");
            add("非本类商品(0)");
        }});
        select_menu_view.loadMenu();
        initListView();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case WEI_CATEGORY_GOODS_DEL_TASK_ID:
                if (msg.getIsSuccess()) {
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
                    if (responseObj != null && responseObj.getData_lists() != null) {

                        // A first-page response resets the list and all three maps, so any pending
                        // moves are discarded when page 1 is loaded again.
                        if (pageNumDel == 1) {
                            adapterDel.getDataList().clear();
                            selectedMap.clear();
                            oldSelectedMap.clear();
                            delSelectedMap.clear();
                            // A total of zero leaves the label as it was, for example at "(0)" on
                            // first load.
                            if (responseObj.getTotal_results() != 0) {
                                totalNumDel = responseObj.getTotal_results();
                                select_menu_view.getMenuView(0).setText("本类商品(" + totalNumDel + ")");

                            }
                        }

                        // Each loaded item is recorded as an original member before it is shown,
                        // so later moves can be classed as inserts or deletes.
                        for (MarketProduct marketProduct : (List<MarketProduct>) responseObj.getData_lists()) {
                            oldSelectedMap.put(marketProduct.getWk_itemid(), marketProduct);
                        }

                        adapterDel.getDataList().addAll(responseObj.getData_lists());
                        adapterDel.notifyDataSetChanged();
                        pageNumDel++;
                    }
                }
                // Called whether or not the request succeeded, so the pull-up footer never stays
                // stuck.
                pullToRefreshListViewDel.onRefreshComplete();
                break;
            case WEI_CATEGORY_GOODS_ADD_TASK_ID:
                if (msg.getIsSuccess()) {
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
                    if (responseObj != null && responseObj.getData_lists() != null) {
                        // Page handling here mirrors the in-category case, but no maps are
                        // touched, since outside goods are only tracked once the user moves them.
                        if (responseObj.getData_lists() != null) {
                            if (pageNumAdd == 1) {
                                adapterAdd.getDataList().clear();

                                if (responseObj.getTotal_results() != 0) {
                                    totalNumAdd = responseObj.getTotal_results();
                                    select_menu_view.getMenuView(1).setText("非本类商品(" + totalNumAdd + ")");
                                }
                            }
                            adapterAdd.getDataList().addAll(responseObj.getData_lists());
                            adapterAdd.notifyDataSetChanged();
                            pageNumAdd++;
                        }
                    }
                }
                pullToRefreshListViewAdd.onRefreshComplete();
                break;
            case SAVE_TASK_ID_ADD:
                if (msg.getIsSuccess()) {
                    ToastUtil.showCenterForBusiness(this, "保存成功");
                    Category category = (Category) msg.getObj();
                    // The category handed back records the current in-category total as its count,
                    // for example "6" after five loaded goods and one move in.
                    editCategory.setCount("" + totalNumDel);
                    editCategory.setName(categoryEditTxt.getText().toString());
                    // notClass comes from the Category object returned by the insert request.
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_CATEGORY_NOT_CLASS_KEY, category.getNotClass()).putExtra(EXTRA_EDIT_ATTR_KEY, editCategory));
                    finish();
                }
                break;
            // A delete-only save stays on this screen; it only clears the modified flag so that
            // leaving no longer asks for confirmation.
            case SAVE_TASK_ID_DEL:
                if (msg.getIsSuccess()) {
                    hasModified = false;
                }
                break;
            default:
                break;
        }
        // Runs for every task id, success or failure, which also ends the guard that
        // requestPushCategory checks.
        titleProgressBar.setVisibility(View.INVISIBLE);
        dismissProgressDialogCount();
    }


    /**
     * Rewrites both labels from the running totals after each move.
     */
    private void updateSwitchMenu() {
        select_menu_view.getMenuView(0).setText("本类商品(" + totalNumDel + ")");
        select_menu_view.getMenuView(1).setText("非本类商品(" + totalNumAdd + ")");
    }

    private void initListView() {
        View emptyViewOne = LayoutInflater.from(this).inflate(R.layout.customer_empty_view, null);
        ((ImageView) emptyViewOne.findViewById(R.id.empty_icon)).setImageResource(R.drawable.icon_save_goods_no_goods);
        ((TextView) emptyViewOne.findViewById(R.id.empty_button)).setVisibility(View.GONE);
        ((TextView) emptyViewOne.findViewById(R.id.empty_text)).setText("此分类暂无商品~");

        View emptyViewTwo = LayoutInflater.from(this).inflate(R.layout.customer_empty_view, null);
        ((ImageView) emptyViewTwo.findViewById(R.id.empty_icon)).setImageResource(R.drawable.icon_save_goods_no_goods);
        ((TextView) emptyViewTwo.findViewById(R.id.empty_button)).setVisibility(View.GONE);
        ((TextView) emptyViewTwo.findViewById(R.id.empty_text)).setText("店铺所有商品已归入此类~");

        // type 1: goods in this category, type 2: goods outside it
        adapterDel = new CategoryGoodsAdapter(this, editCategory, 1);
        adapterAdd = new CategoryGoodsAdapter(this, editCategory, 2);
        // Only pull-from-end is enabled, so each pull up loads the next page and the empty
        // pull-down callback is never used.
        pullToRefreshListViewDel.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // A selector with no bitmap and a zero-height divider remove the list's default press
        // highlight and row separators.
        pullToRefreshListViewDel.getRefreshableView().setSelector(new BitmapDrawable(getResources(), (Bitmap) null));
        pullToRefreshListViewDel.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.transparent2)));
        pullToRefreshListViewDel.getRefreshableView().setDividerHeight(0);
        pullToRefreshListViewDel.getRefreshableView().setAdapter(adapterDel);
        pullToRefreshListViewDel.setEmptyView(emptyViewOne);

        pullToRefreshListViewDel.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestGoodsDel();
            }

        });
        pullToRefreshListViewAdd.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListViewAdd.getRefreshableView().setSelector(new BitmapDrawable(getResources(), (Bitmap) null));
        pullToRefreshListViewAdd.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.transparent2)));
        pullToRefreshListViewAdd.getRefreshableView().setDividerHeight(0);
        pullToRefreshListViewAdd.getRefreshableView().setAdapter(adapterAdd);
        pullToRefreshListViewAdd.setEmptyView(emptyViewTwo);

        pullToRefreshListViewAdd.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestGoodsAdd();
            }

        });

        // Both lists are requested at start; the one showing depends on the first tab click
        // handled above.
        showProgressDialogCount();
        requestGoodsDel();
        requestGoodsAdd();
    }

    /**
     * For the recommended category the filter is is_recommend=1 and for the top category is_top=1;
     * for any other name both stay null and only the other arguments filter.
     */
    private void requestGoodsDel() {
        titleProgressBar.setVisibility(View.VISIBLE);
        String is_recommend = null;
        String is_top = null;
        if ("店长推荐".equals(editCategory.getName())) {
            is_recommend = "1";
        } else if ("置顶商品".equals(editCategory.getName())) {
            is_top = "1";
        }
        GoodsRestUsage.weiCategoryGoods(this, WEI_CATEGORY_GOODS_DEL_TASK_ID, getIdentification(), pageNumDel, is_recommend, is_top, null, "0");
    }

    private void requestGoodsAdd() {
        titleProgressBar.setVisibility(View.VISIBLE);
        String is_recommend = null;
        String is_top = null;
        if ("店长推荐".equals(editCategory.getName())) {
            // The outside list uses the same flags set to "0", the opposite of requestGoodsDel.
            is_recommend = "0";
        } else if ("置顶商品".equals(editCategory.getName())) {
            is_top = "0";
        }
        GoodsRestUsage.weiCategoryGoods(this, WEI_CATEGORY_GOODS_ADD_TASK_ID, getIdentification(), pageNumAdd, is_recommend, is_top, null, "0");
    }

    private void requestPushCategory(List<String> insertList, List<String> delList) {
        // A visible title spinner means a list load or save is still pending, so the press is
        // ignored until refreshUI hides it.
        if (titleProgressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        // With nothing moved, nothing is sent; for example, moving an original member out and back
        // leaves both lists empty.
        if (insertList.size() == 0 && delList.size() == 0) {
            ToastUtil.showCenterForBusiness(this, "请选择商品编辑");
        } else {
            // Inserts and deletes go as two separate requests on the same field name, with last
            // argument "0" for the insert list and "1" for the delete list, and each adds one to
            // the progress count.
            if (insertList.size() > 0) {
                showProgressDialogCount();
                GoodsRestUsage.goodsPushTop(CategoriesEditAttrActivity.this, SAVE_TASK_ID_ADD, getIdentification(), insertList, "店长推荐".equals(editCategory.getName()) ? "is_recommend" : "is_top", "0");
            }
            if (delList.size() > 0) {
                showProgressDialogCount();
                GoodsRestUsage.goodsPushTop(CategoriesEditAttrActivity.this, SAVE_TASK_ID_DEL, getIdentification(), delList, "店长推荐".equals(editCategory.getName()) ? "is_recommend" : "is_top", "1");
            }
        }

    }

    @Click(R.id.action_save_goods_category)
    public void saveClick() {

        // Names must be non-empty and at most 20 characters.
        if (Util.isEmpty(categoryEditTxt.getText().toString())) {
            ToastUtil.showCenterForBusiness(this, "请输入分类名称");
            return;
        } else if (categoryEditTxt.getText().toString().length() > 20) {
            ToastUtil.showCenterForBusiness(this, "最多20个字符");
            return;
        }

        // Only the map keys are sent; the product objects stored as values are not used here.
        List<String> insertList = new ArrayList<>();
        for (String key : selectedMap.keySet()) {
            insertList.add(key);
        }

        List<String> delList = new ArrayList<>();
        for (String key : delSelectedMap.keySet()) {
            delList.add(key);
        }
        requestPushCategory(insertList, delList);
    }


    @Override
    public void backClick(View v) {
        showCancelDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showCancelDialog();
        }
        // Returning false does not consume the key, and the confirmation dialog is shown only on
        // key down.
        return false;
    }

    private void showCancelDialog() {
        // Without changes the screen closes at once; otherwise the user must confirm losing the
        // unsaved moves.
        if (hasModified) {
            D.show(this, "退出此次编辑?", "如不保存直接退出, 将丢失当前操作结果", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the negative button closes the screen; any other choice just closes the
                    // dialog.
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        finish();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        } else {
            finish();
        }

    }

    /**
     * Shows a "+1" bubble over the in-category tab for 500 ms as feedback for a move into the
     * category.
     */
    private void showAddAnim() {
        select_menu_view.showBubbleTip(0, " +1 ");
        select_menu_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                select_menu_view.hiddenBubbleTip(0);
            }
        }, 500);
    }

    @Override
    public void onBtnClicked(int currentAction, MarketProduct marketProduct) {
        hasModified = true;
        // Action 2 moves a product into the category and action 1 moves it out, the same values as
        // the adapter types.
        if (currentAction == 2) {
            showAddAnim();
            // Moving an original member back in only cancels its pending delete; a product that
            // was never in the category is queued for insert once.
            if (oldSelectedMap.containsKey(marketProduct.getWk_itemid())) {
                delSelectedMap.remove(marketProduct.getWk_itemid());
            } else {
                if (!selectedMap.containsKey(marketProduct.getWk_itemid())) {
                    selectedMap.put(marketProduct.getWk_itemid(), marketProduct);
                }
            }
            // The moved product is put at the top of the in-category list by rebuilding the
            // adapter's list with it first.
            List<MarketProduct> list = new ArrayList<>();
            list.add(marketProduct);
            list.addAll(adapterDel.getDataList());
            adapterDel.getDataList().clear();
            adapterDel.getDataList().addAll(list);

            adapterDel.notifyDataSetChanged();

            // For example, 5 in the category and 3 outside become 6 and 4... rather 6 and 2 after
            // one move in.
            totalNumDel++;
            totalNumAdd--;

        } else if (currentAction == 1) {
            // Moving out an original member queues it for delete once; moving out a product added
            // in this session only drops its pending insert.
            if (oldSelectedMap.containsKey(marketProduct.getWk_itemid())) {
                if (!delSelectedMap.containsKey(marketProduct.getWk_itemid())) {
                    delSelectedMap.put(marketProduct.getWk_itemid(), marketProduct);
                }
            }
            if (selectedMap.containsKey(marketProduct.getWk_itemid())) {
                selectedMap.remove(marketProduct.getWk_itemid());
            }
            // The moved product is put at the top of the outside list, as in the move-in case.
            List<MarketProduct> list = new ArrayList<>();
            list.add(marketProduct);
            list.addAll(adapterAdd.getDataList());
            adapterAdd.getDataList().clear();
            adapterAdd.getDataList().addAll(list);

            adapterAdd.notifyDataSetChanged();

            // The reverse of the move in: 6 in and 2 outside become 5 and 3.
            totalNumDel--;
            totalNumAdd++;
        }
        updateSwitchMenu();

    }
}

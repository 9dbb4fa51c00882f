/*
 * Lets the user rename one shop category and move goods into or out of it, then saves both changes
 * in one request. Two paged lists are loaded from the same goods endpoint: goods already in the
 * category and goods outside it. A slide menu switches between them. Button taps in either adapter
 * call back into onBtnClicked, which moves the item to the top of the other list and records it in
 * three maps keyed by item id. On save, those maps become the insert and delete id lists. Every
 * network result comes back through refreshUI, keyed by task id.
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
import com.wellatra.indiana.utils.InputMethodUtil;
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
 * AndroidAnnotations generates the CategoriesEditActivity_ subclass, which injects the views and
 * the editCategory extra before initUI runs; editCategory must be supplied, because initUI
 * dereferences it at once.
 */
@EActivity(R.layout.activity_categories_edit)
public class CategoriesEditActivity extends BaseActivity implements CategoryGoodsAdapter.OnButtonClick {
    @ViewById
    SlideGuideMenu select_menu_view;

    @ViewById
    PullToRefreshListView pullToRefreshListViewDel;

    @ViewById
    PullToRefreshListView pullToRefreshListViewAdd;

    @Extra(EXTRA_EDIT_CATEGORY_KEY)
    Category editCategory;

    @ViewById
    TextView titleTxtView;

    @ViewById
    Button rightBtn;

    @ViewById
    ProgressBar titleProgressBar;

    @ViewById
    EditText categoryEditTxt;

    public static final String EXTRA_CATEGORY_NOT_CLASS_KEY = "notClass";

    public static final String EXTRA_EDIT_CATEGORY_KEY = "editCategory";

    /**
     * Task ids tell refreshUI which request a result belongs to; they must stay distinct from each
     * other.
     */
    private final int WEI_CATEGORY_GOODS_DEL_TASK_ID = 1001;

    private final int WEI_CATEGORY_GOODS_ADD_TASK_ID = 1002;

    private final int SAVE_TASK_ID = 1003;

    /**
     * Set by any move in onBtnClicked and cleared only after a successful save; together with a
     * changed name it decides whether leaving asks for confirmation.
     */
    boolean hasModified = false;

    /**
     * Starts at -1 so the first menu click, whatever its position, always switches the list
     * visibility.
     */
    private int currentPosition = -1;
    //分类下商品总数量
    public int totalNumDel;

    //全部商品中除了此分类下的所有商品总数量
    public int totalNumAdd;

    /**
     * Next page to request for each list; both start at 1, are bumped only after a successful
     * page, and a value of 1 in refreshUI marks a first page that clears old rows.
     */
    private int pageNumDel = 1;

    private int pageNumAdd = 1;

    /**
     * Items added that were not in the category when loaded; these become the insert list on save.
     */
    private ArrayMap<String, MarketProduct> selectedMap = new ArrayMap<>();

    /**
     * Every item the server reported as already in the category, used to tell an undo from a real
     * change.
     */
    private ArrayMap<String, MarketProduct> oldSelectedMap = new ArrayMap<>();

    /**
     * Originally included items the user has removed; these become the delete list on save.
     */
    private ArrayMap<String, MarketProduct> delSelectedMap = new ArrayMap<>();

    private CategoryGoodsAdapter adapterDel;

    private CategoryGoodsAdapter adapterAdd;

    /**
     * 更新分类
     *
     * @param context
     * @param requestResult
     * @param category
     */
    public static void startActivityForResult(Context context, int requestResult, Category category) {
        // Opens the editor for the given category; the saved result comes back to the caller under
        // requestResult.
        CategoriesEditActivity_.intent(context).extra(EXTRA_EDIT_CATEGORY_KEY, category).startForResult(requestResult);
    }

    /**
     * Name as it was on entry, compared against the text field to detect an unsaved rename.
     */
    String classifyName;

    @Override
    public void initUI() {
        titleTxtView.setText("编辑分类");
        rightBtn.setText("保存");
        rightBtn.setVisibility(View.VISIBLE);
        classifyName = editCategory.getName();
        categoryEditTxt.setText(classifyName);
        categoryEditTxt.setSelection(categoryEditTxt.getText().length());
        categoryEditTxt.requestFocus();
        // The keyboard is shown 200 ms later rather than immediately, so it runs after initUI
        // returns and the field has taken focus.
        categoryEditTxt.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtil.showSoftInput(CategoriesEditActivity.this, categoryEditTxt);
            }
        }, 200);
        select_menu_view.setBubbleTipOffset(DensityUtil.dp2px(this, 40));
        select_menu_view.setBubbleTipTxtPaddingLeft(DensityUtil.dp2px(this, 5));
        select_menu_view.setBubbleTipTxtPaddingRight(DensityUtil.dp2px(this, 5));
        select_menu_view.setOnSlideGuideClick(new SlideGuideMenu.SlideGuideClick() {
            @Override
            public void onSlideGuideClick(int clickPosition) {
                if (currentPosition != clickPosition) {
                    // Position 0 shows the in-category list and any other position shows the
                    // outside list; the lists are only toggled, never reloaded.
                    if (clickPosition == 0) {
                        pullToRefreshListViewDel.setVisibility(View.VISIBLE);
                        pullToRefreshListViewAdd.setVisibility(View.GONE);
                    } else {
                        pullToRefreshListViewAdd.setVisibility(View.VISIBLE);
                        pullToRefreshListViewDel.setVisibility(View.GONE);
                    }
                    currentPosition = clickPosition;
                }
            }

        });
        // Labels start at zero and are rewritten with real totals when the first pages arrive.
        List<String> showMenuNameList = new ArrayList<String>() {
            {
                add("本类商品(0)");
                add("非本类商品(0)");
            }
        };
        select_menu_view.setMenuNameList(showMenuNameList);
        select_menu_view.loadMenu();

        initListView();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case WEI_CATEGORY_GOODS_DEL_TASK_ID:
                if (msg.getIsSuccess()) {
                    ResponseObj<MarketProduct> dataList = (ResponseObj<MarketProduct>) msg.getObj();
                    if (dataList != null && dataList.getData_lists() != null) {
                        // A first page resets the rows and all three selection maps, so pending
                        // moves from before a reload are dropped.
                        if (pageNumDel == 1) {
                            adapterDel.getDataList().clear();
                            selectedMap.clear();
                            oldSelectedMap.clear();
                            delSelectedMap.clear();
                            // A zero total leaves the label and totalNumDel unchanged rather than
                            // writing 0.
                            if (dataList.getTotal_results() != 0) {
                                totalNumDel = dataList.getTotal_results();
                                select_menu_view.getMenuView(0).setText("本类商品(" + totalNumDel + ")");
                            }
                        }
                        // Every loaded in-category item, from any page, is recorded as originally
                        // included.
                        for (MarketProduct marketProduct : dataList.getData_lists()) {
                            oldSelectedMap.put(marketProduct.getWk_itemid(), marketProduct);
                        }
                        adapterDel.getDataList().addAll(dataList.getData_lists());
                        adapterDel.notifyDataSetChanged();
                        pageNumDel++;
                    }
                }
                // Runs on failure too, so the pull-up spinner always stops.
                pullToRefreshListViewDel.onRefreshComplete();
                break;
            case WEI_CATEGORY_GOODS_ADD_TASK_ID:
                if (msg.getIsSuccess()) {
                    ResponseObj<MarketProduct> dataList = (ResponseObj<MarketProduct>) msg.getObj();
                    if (dataList != null && dataList.getData_lists() != null) {
                        if (dataList.getData_lists() != null) {
                            // Same paging as the other list, but this list has no selection maps
                            // to reset.
                            if (pageNumAdd == 1) {
                                adapterAdd.getDataList().clear();
                                if (dataList.getTotal_results() != 0) {
                                    totalNumAdd = dataList.getTotal_results();
                                    select_menu_view.getMenuView(1).setText("非本类商品(" + totalNumAdd + ")");
                                }
                            }
                            adapterAdd.getDataList().addAll(dataList.getData_lists());
                            adapterAdd.notifyDataSetChanged();
                            pageNumAdd++;
                        }
                    }
                }
                pullToRefreshListViewAdd.onRefreshComplete();
                break;
            case SAVE_TASK_ID:
                if (msg.getIsSuccess()) {
                    ToastUtil.showCenterForBusiness(this, "保存成功");
                    hasModified = false;
                    Category category = (Category) msg.getObj();
                    // The returned category supplies only the notClass flag; the count and name
                    // sent back are taken from local state, for example 6 after one add to a
                    // category loaded with 5 goods.
                    editCategory.setCount(totalNumDel + "");
                    editCategory.setName(categoryEditTxt.getText().toString());
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_CATEGORY_NOT_CLASS_KEY, category.getNotClass()).putExtra(EXTRA_EDIT_CATEGORY_KEY, editCategory));
                    finish();
                }
                break;
            default:
                break;
        }
        // Runs after any task, success or not; requestPushCategory relies on this bar being hidden
        // to know no load is pending.
        titleProgressBar.setVisibility(View.INVISIBLE);
        dismissProgressDialog();
    }

    private void initListView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.customer_empty_view, null);
        ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(R.drawable.icon_save_goods_no_goods);
        TextView btnView = (TextView) emptyView.findViewById(R.id.empty_button);
        btnView.setVisibility(View.GONE);
        TextView txtView = (TextView) emptyView.findViewById(R.id.empty_text);
        txtView.setText("此分类暂无商品~");

        View emptyView2 = LayoutInflater.from(this).inflate(R.layout.customer_empty_view, null);
        ImageView emptyIcon2 = (ImageView) emptyView2.findViewById(R.id.empty_icon);
        emptyIcon2.setImageResource(R.drawable.icon_save_goods_no_goods);
        TextView btnView2 = (TextView) emptyView2.findViewById(R.id.empty_button);
        btnView2.setVisibility(View.GONE);
        TextView txtView2 = (TextView) emptyView2.findViewById(R.id.empty_text);
        txtView2.setText("店铺所有商品已归入此类~");

        // 1: goods in this category (removable), 2: goods outside it (addable)
        adapterDel = new CategoryGoodsAdapter(this, editCategory, 1);
        adapterAdd = new CategoryGoodsAdapter(this, editCategory, 2);
        // PULL_FROM_END allows only pull-up, which loads the next page; the pull-down callbacks
        // are left empty.
        pullToRefreshListViewDel.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // A drawable with a null bitmap is used as the selector, so rows show no press highlight.
        pullToRefreshListViewDel.getRefreshableView().setSelector(new BitmapDrawable(getResources(), (Bitmap) null));
        pullToRefreshListViewDel.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.transparent2)));
        pullToRefreshListViewDel.getRefreshableView().setDividerHeight(0);
        pullToRefreshListViewDel.getRefreshableView().setAdapter(adapterDel);
        pullToRefreshListViewDel.setEmptyView(emptyView);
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
        pullToRefreshListViewAdd.setEmptyView(emptyView2);
        pullToRefreshListViewAdd.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestGoodsAdd();
            }
        });
        // Both lists load their first page in parallel under one progress dialog.
        showProgressDialogCount();
        requestGoodsDel();
        requestGoodsAdd();
    }

    /**
     * Rewrites both menu labels from the running totals that onBtnClicked adjusts locally, without
     * asking the server.
     */
    private void updateSwitchMenu() {
        select_menu_view.getMenuView(0).setText("本类商品(" + totalNumDel + ")");
        select_menu_view.getMenuView(1).setText("非本类商品(" + totalNumAdd + ")");
    }

    /**
     * Flag "0" asks for goods inside editCategory; requestGoodsAdd sends "1" for goods outside it.
     * Both send the same category id and their own page number.
     */
    private void requestGoodsDel() {
        titleProgressBar.setVisibility(View.VISIBLE);
        String is_not_in_current_categorys = "0";
        GoodsRestUsage.weiCategoryGoods(this, WEI_CATEGORY_GOODS_DEL_TASK_ID, getIdentification(), pageNumDel, null, null, editCategory.getId(), is_not_in_current_categorys);
    }

    private void requestGoodsAdd() {
        titleProgressBar.setVisibility(View.VISIBLE);
        String is_not_in_current_categorys = "1";
        GoodsRestUsage.weiCategoryGoods(this, WEI_CATEGORY_GOODS_ADD_TASK_ID, getIdentification(), pageNumAdd, null, null, editCategory.getId(), is_not_in_current_categorys);
    }

    private void requestPushCategory(List<String> insertList, List<String> delList) {
        // The save is silently ignored while either list is still loading, since the title bar
        // spinner is visible until refreshUI hides it.
        if (titleProgressBar.getVisibility() != View.VISIBLE) {
            showProgressDialog();
            // The current field text is sent as the category name together with the id lists.
            GoodsRestUsage.goodsPushCategory(this, SAVE_TASK_ID, getIdentification(), editCategory.getId(), insertList, delList, categoryEditTxt.getText().toString());
        }
    }

    @Click(R.id.right_button)
    public void saveClick() {
        // The name must be non-empty and at most 20 characters; only then are the maps turned into
        // id lists.
        if (Util.isEmpty(categoryEditTxt.getText().toString())) {
            ToastUtil.showCenterForBusiness(this, "请输入分类名称");
        } else if (categoryEditTxt.getText().toString().length() > 20) {
            ToastUtil.showCenterForBusiness(this, "最多20个字符");
        } else {
            // Only keys are sent, so each item id appears at most once in each list.
            List<String> insertList = new ArrayList<>();
            for (String wkItemid : selectedMap.keySet()) {
                insertList.add(wkItemid);
            }
            List<String> delList = new ArrayList<>();
            for (String wkItemid : delSelectedMap.keySet()) {
                delList.add(wkItemid);
            }
            requestPushCategory(insertList, delList);
        }
    }

    @Override
    public void backClick(View view) {
        showCancelDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back shows the same confirmation as the title back button; this returns false
        // without calling super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            showCancelDialog();
        }
        return false;
    }

    private void showCancelDialog() {
        // Asks for confirmation only when the name differs from classifyName or a goods move has
        // been made; otherwise it closes at once.
        if (!categoryEditTxt.getText().toString().equals(classifyName) || hasModified) {
            D.show(CategoriesEditActivity.this, "退出此次编辑?", "如不保存直接退出, 将丢失当前操作结果", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the negative button closes the screen without saving; any other button
                    // just dismisses the dialog.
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
     * Shows a " +1 " bubble over the in-category menu item and hides it again after 500 ms.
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
        if (currentAction == 2) {
            showAddAnim();
            // If the product was loaded as already included, adding it back cancels its earlier
            // removal. Otherwise it is recorded as a new insert.
            if (oldSelectedMap.containsKey(marketProduct.getWk_itemid())) {
                delSelectedMap.remove(marketProduct.getWk_itemid());
            } else {
                if (!selectedMap.containsKey(marketProduct.getWk_itemid())) {
                    selectedMap.put(marketProduct.getWk_itemid(), marketProduct);
                }
            }
            // The product is placed first by building a new list and refilling the adapter's list
            // in place, because the adapter keeps its own list object.
            List<MarketProduct> list = new ArrayList<>();
            list.add(marketProduct);
            list.addAll(adapterDel.getDataList());

            adapterDel.getDataList().clear();
            adapterDel.getDataList().addAll(list);
            adapterDel.notifyDataSetChanged();
            totalNumDel++;
            totalNumAdd--;
        } else if (currentAction == 1) {
            // A removal is recorded for deletion only if the product was originally included. For
            // a product added in this session, removing it just cancels the pending insert. So a
            // remove and re-add of the same product leaves both maps as they were.
            if (oldSelectedMap.containsKey(marketProduct.getWk_itemid())) {
                if (!delSelectedMap.containsKey(marketProduct.getWk_itemid())) {
                    delSelectedMap.put(marketProduct.getWk_itemid(), marketProduct);
                }
            }
            if (selectedMap.containsKey(marketProduct.getWk_itemid())) {
                selectedMap.remove(marketProduct.getWk_itemid());
            }
            List<MarketProduct> list = new ArrayList<>();
            list.add(marketProduct);
            list.addAll(adapterAdd.getDataList());

            adapterAdd.getDataList().clear();
            adapterAdd.getDataList().addAll(list);
            adapterAdd.notifyDataSetChanged();
            totalNumDel--;
            totalNumAdd++;
        }
        updateSwitchMenu();
    }
}

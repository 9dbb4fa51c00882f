/*
 * Shows a bottom panel where the user picks product categories and returns the picks to the
 * caller. The list comes either from a ResponseObj passed in by the launcher or from a server
 * request whose answer arrives in refreshUI, told apart from the add-category request by task id.
 * fillListData always puts a shared "uncategorized" entry first, ahead of the server categories.
 * Adding a category goes through a small AlertDialog, and on success the new entry is inserted
 * just below that first row and marked selected. Confirm, background tap and the back key all
 * leave through hiddenAnim, which finishes the activity when its slide-out ends; the isAniming
 * flag keeps the show and hide animations from overlapping.
 */
package com.hs.yjseller.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.SelectCategoryAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.CategoryRestUsage;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.dialog_select_category)
public class SelectCategoryDialog extends BaseActivity {
    /**
     * Task ids passed with each request and matched in refreshUI to tell the list response from
     * the add response.
     */
    private final int CATEGORY_LIST_TASK_ID = 1001;
    private final int CATEGORY_ADD_TASK_ID = 1002;
    /**
     * Id of the synthetic uncategorized entry; okClick compares the selection against it.
     */
    public static final String NOT_CLASS_APP_ID_TXT = "NOT_CLASS_APP_ID";
    public static final String EXTRA_CATEGORY_RESPONSE_OBJ_KEY = "categoryResponseObj";//分类数据
    public static final String EXTRA_SELECTED_CATEGORY_LIST_KEY = "selectedCategoryList";//已经选择的分类
    @ViewById
    protected ListView categoryListView;
    @ViewById
    protected TextView emptyTxtView;
    @ViewById
    protected View bottomReLay;
    @ViewById
    protected View bgView;

    private SelectCategoryAdapter selectCategoryAdapter;
    private AlertDialog addCategoryDialog;
    private EditText categoryAddEditTxt;
    @Extra(EXTRA_CATEGORY_RESPONSE_OBJ_KEY)
    protected ResponseObj categoryResponseObj;
    /**
     * A static instance shared by every launch of this screen; appendCategoryData overwrites its
     * name and count on each fill, so the selection map and list always hold this same object.
     */
    public static final Category UN_CLASS_CATEGORY = new Category(SelectCategoryDialog.NOT_CLASS_APP_ID_TXT);//未分类
    @Extra(EXTRA_SELECTED_CATEGORY_LIST_KEY)
    protected ArrayList<Category> selectedCategoryList;
    /**
     * True while a show or hide animation runs. Both animation methods do nothing while it is set,
     * so a second back press during the slide-out does not start another animation or finish
     * twice.
     */
    private boolean isAniming = false;

    /**
     * Launch without preloaded data, so initUI fetches the category list from the server.
     */
    public static void startActivityForResult(Context context, int requestCode, ArrayList<Category> selectedCategoryList) {
        SelectCategoryDialog_.intent(context).extra(EXTRA_SELECTED_CATEGORY_LIST_KEY, selectedCategoryList).startForResult(requestCode);
    }

    /**
     * Launch with an already fetched list, so initUI skips the request and only animates in.
     */
    public static void startActivityForResult(Context context, int requestCode, ResponseObj categoryResponseObj, ArrayList<Category> selectedCategoryList) {
        SelectCategoryDialog_.intent(context).extra(EXTRA_CATEGORY_RESPONSE_OBJ_KEY, categoryResponseObj).extra(EXTRA_SELECTED_CATEGORY_LIST_KEY, selectedCategoryList).startForResult(requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the add dialog so its window is not left attached after the activity is gone.
        dismissAddCategoryDialog();
    }

    @Override
    public void initUI() {
        selectCategoryAdapter = new SelectCategoryAdapter(this, selectedCategoryList);
        categoryListView.setAdapter(selectCategoryAdapter);
        if (categoryResponseObj == null) {
            requestCategory();
        } else {
            fillListData(categoryResponseObj);
            // With preloaded data the animation waits for the first layout pass, because showAnim
            // starts from bottomReLay.getMeasuredHeight(). Before layout that height is 0 and the
            // panel would not slide. The listener removes itself so it runs only once.
            categoryListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    categoryListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    showAnim();
                }
            });
        }

    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case CATEGORY_LIST_TASK_ID:
                // On list success the list is filled only when data is present; otherwise the
                // adapter stays empty and switchEmptyView shows the empty text.
                if (msg.getIsSuccess()) {
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
                    if (responseObj != null && responseObj.getDatalist() != null) {
                        fillListData(responseObj);
                    }
                    switchEmptyView();
                    showAnim();
                } else {
                    ToastUtil.showCenter(this, "分类列表获取失败");
                    // Closes the screen when the list cannot be loaded. The return skips the
                    // dismissProgressDialog call at the end of this method on this path.
                    finish();
                    return;
                }
                break;
            case CATEGORY_ADD_TASK_ID:
                if (msg.getIsSuccess()) {
                    // The add response carries only the new id. The name is read back from the
                    // edit text, which still holds the typed text because the dialog is dismissed
                    // only after this.
                    String strId = (String) msg.getObj();
                    Category resultCategory = new Category();
                    resultCategory.setId(strId);
                    resultCategory.setName(categoryAddEditTxt.getText().toString());
                    // Index 0 is the uncategorized row, so a new category goes to index 1 just
                    // under it. With 0 or 1 rows it is appended instead, because add(1, …) on an
                    // empty list would throw IndexOutOfBoundsException; with one row both forms
                    // give index 1.
                    if (selectCategoryAdapter.getCount() == 0 || selectCategoryAdapter.getCount() == 1) {
                        selectCategoryAdapter.getDataList().add(resultCategory);
                    } else {
                        selectCategoryAdapter.getDataList().add(1, resultCategory);
                    }
                    selectCategoryAdapter.addSelectCategory(resultCategory);
                    selectCategoryAdapter.notifyDataSetChanged();
                    // Scrolls to the top, where the new entry now sits.
                    categoryListView.smoothScrollToPosition(0);
                    ToastUtil.showCenter(this, "添加成功");
                    // Reached only on success; after a failed add the dialog stays open so the
                    // user can retry.
                    dismissAddCategoryDialog();
                }
                switchEmptyView();
                break;
        }
        dismissProgressDialog();
    }

    /**
     * Replaces all adapter rows. A missing datalist is treated as an empty list, so only the
     * uncategorized row shows.
     */
    private void fillListData(ResponseObj responseObj) {
        selectCategoryAdapter.getDataList().clear();
        List<Category> categoryList = null;
        if (responseObj != null && responseObj.getDatalist() != null) {
            categoryList = responseObj.getDatalist();
        }
        if (categoryList == null) {
            categoryList = new ArrayList<>();
        }
        selectCategoryAdapter.getDataList().addAll(appendCategoryData(categoryList, responseObj.getNotClass()));
        selectCategoryAdapter.notifyDataSetChanged();
    }

    //增加一些特殊分类数据
    private List<Category> appendCategoryData(List<Category> categoryList, String noClass) {
        List<Category> resultCategoryList = new ArrayList<>();
        int noClassCount = 0;
        try {
            noClassCount = Integer.parseInt(noClass);
        } catch (Exception e) {
        }
        UN_CLASS_CATEGORY.setName("未分类");
        UN_CLASS_CATEGORY.setCount(noClassCount + "");
        resultCategoryList.add(UN_CLASS_CATEGORY);//未分类
        if (categoryList != null) {
            resultCategoryList.addAll(categoryList);
        }
        return resultCategoryList;
    }

    /**
     * INVISIBLE keeps the list's layout space while the empty text shows in its place.
     */
    private void switchEmptyView() {
        if (selectCategoryAdapter.getCount() == 0) {
            categoryListView.setVisibility(View.INVISIBLE);
            emptyTxtView.setVisibility(View.VISIBLE);
        } else {
            categoryListView.setVisibility(View.VISIBLE);
            emptyTxtView.setVisibility(View.GONE);
        }
    }

    /**
     * 从底部上升动画
     */
    private void showAnim() {
        // Slides the panel up from its measured height to 0 while fading the background from 0 to
        // 1 over 500 ms. Both views are made visible when the animation starts.
        if (!isAniming) {
            isAniming = true;
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(bottomReLay, "translationY", bottomReLay.getMeasuredHeight(), 0),
                    ObjectAnimator.ofFloat(bgView, "alpha", 0, 1)
            );
            animatorSet.setDuration(500);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    bgView.setVisibility(View.VISIBLE);
                    bottomReLay.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                }
            });
            animatorSet.start();
        }
    }

    /**
     * 从底部下降动画
     */
    private void hiddenAnim() {
        // Reverse of showAnim over 300 ms, then finish(). Any result must already be set, as
        // okClick does. While the show animation is still running this call is ignored, so the
        // screen stays open.
        if (!isAniming) {
            isAniming = true;
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(bottomReLay, "translationY", 0, bottomReLay.getMeasuredHeight()),
                    ObjectAnimator.ofFloat(bgView, "alpha", 1, 0)
            );
            animatorSet.setDuration(300);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    bgView.setVisibility(View.VISIBLE);
                    bottomReLay.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                    finish();
                }
            });
            animatorSet.start();
        }
    }

    /**
     * 请求分类列表
     */
    private void requestCategory() {
        // The response is handled in refreshUI under CATEGORY_LIST_TASK_ID, which also dismisses
        // the progress dialog.
        showProgressDialog();
        CategoryRestUsage.categoryLists(CATEGORY_LIST_TASK_ID, getIdentification(), this);
    }

    /**
     * 请求添加分类
     */
    private void requestAddCategory(String categoryName) {
        // An empty name only shows a toast and sends no request.
        if (Util.isEmpty(categoryName)) {
            ToastUtil.showCenterForBusiness(this, "请输入分类名称");
        } else {
            showProgressDialog();
            CategoryRestUsage.categoryAdd(CATEGORY_ADD_TASK_ID, getIdentification(), this, categoryName);
        }
    }

    @Click({R.id.addCategoryBtn})
    public void showAddCategoryDialogClick() {
        // Acts only when the add dialog is not already showing. It is built on first use and
        // reused afterwards until dismissAddCategoryDialog nulls it.
        if (addCategoryDialog == null || !addCategoryDialog.isShowing()) {
            if (addCategoryDialog == null) {
                addCategoryDialog = new AlertDialog.Builder(this).setView(LayoutInflater.from(this).inflate(R.layout.dialog_add_category, null)).create();
                addCategoryDialog.show();
                Window win = addCategoryDialog.getWindow();
                // After show() the window content is replaced with a fresh inflation of the same
                // layout. The edit text and buttons are looked up from the window, so the
                // listeners attach to the views actually on screen.
                win.setContentView(R.layout.dialog_add_category);
                categoryAddEditTxt = (EditText) win.findViewById(R.id.categoryEditTxt);
                ImageView cancelBtn = (ImageView) win.findViewById(R.id.cancelBtn);
                Button okBtn = (Button) win.findViewById(R.id.okBtn);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only hides the dialog and keeps the instance, whose text is
                        // cleared on the next open.
                        addCategoryDialog.dismiss();
                    }
                });
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The 20-character limit is checked before the empty check in
                        // requestAddCategory; for example, a 21-character name gives a toast and
                        // no request.
                        if (categoryAddEditTxt.getText().toString().length() > 20) {
                            ToastUtil.showCenterForBusiness(SelectCategoryDialog.this, "最多20个字符");
                        } else {
                            requestAddCategory(categoryAddEditTxt.getText().toString());
                        }
                    }
                });
            } else {
                categoryAddEditTxt.setText("");
                addCategoryDialog.show();
            }
            // Focus and the soft keyboard are requested 300 ms later, after the dialog window has
            // appeared.
            categoryAddEditTxt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    categoryAddEditTxt.requestFocus();
                    InputMethodUtil.showSoftInput(SelectCategoryDialog.this, categoryAddEditTxt);
                }
            }, 300);
        }
    }

    /**
     * Nulling the field makes the next add click build a new dialog.
     */
    private void dismissAddCategoryDialog() {
        if (addCategoryDialog != null) {
            addCategoryDialog.dismiss();
            addCategoryDialog = null;
        }
    }

    @Click({R.id.bgView})
    public void cancelClick() {
        hiddenAnim();
    }

    @Click({R.id.okBtn})
    public void okClick() {
        if (selectCategoryAdapter.getSelectedCategoryMap().size() == 0) {
            ToastUtil.showCenterForBusiness(this, "请选择分类");
        } else {
            ArrayList<Category> selectedCategoryList = null;
            if (selectCategoryAdapter.getSelectedCategoryMap().size() == 1) {
                Collection<Category> collection = selectCategoryAdapter.getSelectedCategoryMap().values();
                Category category = collection.iterator().next();
                if (category != null) {
                    if (NOT_CLASS_APP_ID_TXT.equals(category.getId())) {
                        selectedCategoryList = new ArrayList<>();
                    }
                }
            }
            if (selectedCategoryList == null) selectedCategoryList = new ArrayList<>(selectCategoryAdapter.getSelectedCategoryMap().values());
            setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_CATEGORY_LIST_KEY, selectedCategoryList));
            hiddenAnim();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                hiddenAnim();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}

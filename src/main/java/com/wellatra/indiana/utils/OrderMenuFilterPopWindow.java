/*
 * Shows an order filter panel as a drop-down popup under an anchor view and exposes what the user
 * picked. The layout is inflated in the constructor, so the getters work at any time. The popup
 * itself, its click wiring and the category list are set up only on the first showDrawDownMenu and
 * are reused afterwards. Four type tags act as an optional single choice, two attribute tags
 * toggle freely, and categories come from ArrowChangeListLayout. Opening and closing slide the
 * panel and rotate the caller's arrow image, with isAniming keeping the two animations from
 * overlapping.
 */
package com.wellatra.indiana.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.hs.yjseller.entities.Category;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.view.ArrowChangeListLayout;
import com.hs.yjseller.view.CustomPopupWindow;
import com.wellatra.indiana.view.tagView.TagTextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.ViewUtils;

/**
 * 类说明: 订单筛选弹出框
 */
public class OrderMenuFilterPopWindow implements View.OnClickListener {
    /**
     * Length in milliseconds of both the slide-in and the slide-out animation.
     */
    private final long ANIM_DURATION = 300;
    private Context context;
    private View contentView;
    /**
     * Created on the first show and kept. It stays null until then, which isShowing and
     * dismissPopWin check for.
     */
    private CustomPopupWindow orderFieldPopupWindow;
    private ArrowChangeListLayout arrowChangeListLayout;
    private TagTextView filter_type_proxy_txt, filter_type_self_txt, filter_type_distribution_txt,filter_type_source_txt, filter_attr_recommend_txt, filter_attr_top_txt;
    private OnBtnClickListener onBtnClickListener;
    private PopupWindow.OnDismissListener onDismissListener;
    /**
     * True while a show or hide animation runs; neither animation starts again until
     * onAnimationEnd clears it.
     */
    private boolean isAniming;
    /**
     * When true, the popup is made non-touch-modal; otherwise it is made outside-touchable.
     */
    private boolean isOutSideClick;

    public OrderMenuFilterPopWindow(Context context) {
        this.context = context;
        init();
    }

    public OrderMenuFilterPopWindow(Context context, boolean isOutSideClick) {
        this.context = context;
        this.isOutSideClick = isOutSideClick;
        init();
    }

    private void init() {
        // Inflated with no parent, so the root's layout params are not applied until the popup
        // hosts it.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_filter_menu_indiana, null);
        arrowChangeListLayout = (ArrowChangeListLayout) contentView.findViewById(R.id.arrowChangeListLayout);
        filter_type_proxy_txt = (TagTextView) contentView.findViewById(R.id.filter_type_proxy_txt);
        filter_type_self_txt = (TagTextView) contentView.findViewById(R.id.filter_type_self_txt);
        filter_type_distribution_txt = (TagTextView) contentView.findViewById(R.id.filter_type_distribution_txt);
        filter_type_source_txt=(TagTextView) contentView.findViewById(R.id.filter_type_source_txt);
        filter_attr_recommend_txt = (TagTextView) contentView.findViewById(R.id.filter_attr_recommend_txt);
        filter_attr_top_txt = (TagTextView) contentView.findViewById(R.id.filter_attr_top_txt);
    }

    public void showDrawDownMenu(View v, final ImageView arrowImgView, List<Category> categoryList) {
        if (contentView != null) {
            if (orderFieldPopupWindow == null) {
                // Bottom padding equal to the navigation bar height keeps the lower part of the
                // scroll view from sitting under the bar. It is applied only for an Activity
                // context on a device that has a navigation bar.
                int padding = 0;
                if (context instanceof Activity) {
                    if (Util.checkDeviceHasNavigationBar(context)) {
                        padding = Util.getNavigationBarHeight(context);
                    }
                }
                View filter_scroll_view = contentView.findViewById(R.id.filter_scroll_view);
                filter_scroll_view.setPadding(0, 0, 0, padding);
                // A null or empty category list hides the category section. Because this block
                // runs only once, a list passed to later calls is ignored.
                if (categoryList != null && categoryList.size() > 0) {
                    arrowChangeListLayout.loadView(categoryList);
                } else {
                    arrowChangeListLayout.setVisibility(View.GONE);
                }
                filter_type_proxy_txt.setOnClickListener(this);
                filter_type_self_txt.setOnClickListener(this);
                filter_type_distribution_txt.setOnClickListener(this);
                filter_type_source_txt.setOnClickListener(this);
                filter_attr_recommend_txt.setOnClickListener(this);
                filter_attr_top_txt.setOnClickListener(this);
                contentView.findViewById(R.id.filter_rest_btn).setOnClickListener(this);
                contentView.findViewById(R.id.filter_btn_view).setOnClickListener(this);

                orderFieldPopupWindow = new CustomPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // The value 300 matches ANIM_DURATION, the length of the hide animation started
                // from the dismiss-before callback below.
                orderFieldPopupWindow.setDelayDismiss(300);
                orderFieldPopupWindow.setAnimationStyle(0);
                // An empty but non-null background drawable; PopupWindow relies on having a
                // background to handle outside touches and the back key on older Android versions.
                orderFieldPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
                // With isOutSideClick, touch modality is switched off through reflection;
                // otherwise outside touches are delivered to the popup, which dismisses it.
                if (isOutSideClick) {
                    setPopupWindowTouchModal(orderFieldPopupWindow, false);
                } else {
                    orderFieldPopupWindow.setOutsideTouchable(true);
                }
                orderFieldPopupWindow.setFocusable(true);
                // The listener is read here only once, so setOnDismissListener must be called
                // before the first show to take effect.
                orderFieldPopupWindow.setOnDismissListener(onDismissListener);
            }
            // Drops the popup 2 pixels below the anchor v.
            orderFieldPopupWindow.showAsDropDown(v, 0, 2);
            // If the panel has not been measured yet, measuring it now gives the height the slide
            // animation uses as its start offset. Without it the offset would be 0 and no slide
            // would be seen.
            if (arrowChangeListLayout.getMeasuredHeight() <= 0) {
                ViewUtils.measureView(orderFieldPopupWindow.getContentView());
            }
            // Registered again on each show so that the hide animation rotates the arrow passed in
            // this call.
            orderFieldPopupWindow.setOnDismissBeforeListener(new CustomPopupWindow.OnDismissBeforeListener() {
                @Override
                public void onDismissBefore() {
                    hiddenTopMenuAnim(orderFieldPopupWindow.getContentView().findViewById(R.id.filter_scroll_view), arrowImgView);
                }
            });
            showTopMenuAnim(orderFieldPopupWindow.getContentView().findViewById(R.id.filter_scroll_view), arrowImgView);

        }
    }

    /**
     * @param view
     * @param topArrowImgView
     */
    private void showTopMenuAnim(final View view, final ImageView topArrowImgView) {
        // Runs only when no animation is active and the panel is not already visible, so repeated
        // shows do nothing.
        if (!isAniming && view.getVisibility() != View.VISIBLE) {
            AnimatorSet animatorSet = new AnimatorSet();
            // Slides the panel from one full height above its place down to 0 while the arrow
            // turns from 0 to 180 degrees; for example, a 400 px panel starts at translationY
            // -400.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "translationY", new float[]{-view.getMeasuredHeight(), 0}),
                    ObjectAnimator.ofFloat(topArrowImgView, "rotation", new float[]{0, 180})
            );
            animatorSet.setDuration(ANIM_DURATION);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAniming = true;
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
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
    }

    /**
     * @param view
     * @param topArrowImgView
     */
    private void hiddenTopMenuAnim(final View view, final ImageView topArrowImgView) {
        // Skipped while animating or when the panel is already hidden, so a second dismiss does
        // not replay the slide.
        if (!isAniming && view.getVisibility() != View.INVISIBLE) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "translationY", new float[]{0, -view.getMeasuredHeight()}),
                    ObjectAnimator.ofFloat(topArrowImgView, "rotation", new float[]{180, 0})
            );
            animatorSet.setDuration(ANIM_DURATION);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAniming = true;
                    // Kept visible during the slide so the panel can be seen moving up.
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                    // Hiding the panel at the end lets the next showTopMenuAnim pass its
                    // visibility check.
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
    }

    /**
     * Does nothing before the first show, when no popup exists yet.
     */
    public void dismissPopWin() {
        if (orderFieldPopupWindow != null) {
            orderFieldPopupWindow.dismiss();
        }
    }

    /**
     * Falls back to an empty list when the category layout is missing, so callers get a list
     * rather than null in that case.
     */
    public List<String> getCategoryIds() {
        if (arrowChangeListLayout != null) {
            return arrowChangeListLayout.getCategoryIds();
        }
        return new ArrayList<String>();
    }

    /**
     * Reads the tag's checked state directly; this works before the popup is shown because the
     * views exist from construction on.
     */
    public boolean isFilterTypeProxy() {
        return filter_type_proxy_txt.isChecked();
    }

    public boolean isFilterTypeSelf() {
        return filter_type_self_txt.isChecked();
    }

    public boolean isFilterTypeDistribution() {
        return filter_type_distribution_txt.isChecked();
    }
    public boolean isFilterTypeSource() { return filter_type_source_txt.isChecked();}

    public boolean isRecommend() {
        return filter_attr_recommend_txt.isChecked();
    }

    public boolean isTop() {
        return filter_attr_top_txt.isChecked();
    }

    /**
     * False before the first show, since the popup has not been created yet.
     */
    public boolean isShowing() {
        return orderFieldPopupWindow != null ? orderFieldPopupWindow.isShowing() : false;
    }

    public interface OnBtnClickListener {
        void onBtnClick();
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each of the four type tags switches itself off if checked. If unchecked, it becomes
        // checked and clears the other three, so at most one type is chosen. Example: with self
        // checked, tapping proxy leaves only proxy checked.
        if (id == R.id.filter_type_proxy_txt) {
            L.wd("---filter_type_proxy_txt--");
            if (filter_type_proxy_txt.isChecked()) {
                filter_type_proxy_txt.setChecked(false);
            } else {
                filter_type_proxy_txt.setChecked(true);
                filter_type_self_txt.setChecked(false);
                filter_type_distribution_txt.setChecked(false);
                filter_type_source_txt.setChecked(false);
            }
        } else if (id == R.id.filter_type_self_txt) {
            if (filter_type_self_txt.isChecked()) {
                filter_type_self_txt.setChecked(false);
            } else {
                filter_type_self_txt.setChecked(true);
                filter_type_proxy_txt.setChecked(false);
                filter_type_distribution_txt.setChecked(false);
                filter_type_source_txt.setChecked(false);
            }
        } else if (id == R.id.filter_type_distribution_txt) {
            if (filter_type_distribution_txt.isChecked()) {
                filter_type_distribution_txt.setChecked(false);
            } else {
                filter_type_distribution_txt.setChecked(true);
                filter_type_self_txt.setChecked(false);
                filter_type_proxy_txt.setChecked(false);
                filter_type_source_txt.setChecked(false);
            }
        }else if (id == R.id.filter_type_source_txt) {
            if (filter_type_source_txt.isChecked()) {
                filter_type_source_txt.setChecked(false);
            } else {
                filter_type_source_txt.setChecked(true);
                filter_type_self_txt.setChecked(false);
                filter_type_proxy_txt.setChecked(false);
                filter_type_distribution_txt.setChecked(false);
            }
        }  else if (id == R.id.filter_attr_recommend_txt) {
            // The two attribute tags toggle independently of each other and of the type tags.
            if (filter_attr_recommend_txt.isChecked()) {
                filter_attr_recommend_txt.setChecked(false);
            } else {
                filter_attr_recommend_txt.setChecked(true);
            }
        } else if (id == R.id.filter_attr_top_txt) {
            if (filter_attr_top_txt.isChecked()) {
                filter_attr_top_txt.setChecked(false);
            } else {
                filter_attr_top_txt.setChecked(true);
            }
        } else if (id == R.id.filter_rest_btn) {
            // Reset clears all six tags and the category selection but leaves the popup open.
            filter_type_proxy_txt.setChecked(false);
            filter_type_self_txt.setChecked(false);
            filter_type_distribution_txt.setChecked(false);
            filter_type_source_txt.setChecked(false);
            filter_attr_recommend_txt.setChecked(false);
            filter_attr_top_txt.setChecked(false);
            arrowChangeListLayout.resetTagViews();
        } else if (id == R.id.filter_btn_view) {
            // The listener runs before dismissal, so it can read the current selection while the
            // popup is still up; dismissal follows even when no listener is set.
            if (onBtnClickListener != null) {
                onBtnClickListener.onBtnClick();
            }
            dismissPopWin();
        }
    }

    /**
     * 是否有选择过条件
     *
     * @return
     */
    public boolean isCheckedItems() {
        // True if any of the six tags is checked or at least one category id is selected.
        return filter_type_proxy_txt.isChecked() || filter_type_self_txt.isChecked() || filter_type_distribution_txt.isChecked() || filter_type_source_txt.isChecked()
                || filter_attr_recommend_txt.isChecked() || filter_attr_top_txt.isChecked()
                || (getCategoryIds() != null && getCategoryIds().size() > 0);
    }

    public void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        if (null == popupWindow) {
            return;
        }
        Method method = null;
        try {
            // setTouchModal is looked up by reflection because PopupWindow does not make it
            // public. If the lookup or the call fails, the exception is printed and the popup
            // keeps its default touch mode.
            method = PopupWindow.class.getDeclaredMethod("setTouchModal",
                    boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

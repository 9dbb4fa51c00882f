/*
 * Drop-down filter panel for an order list, offering four type tags of which at most one is
 * checked, two attribute tags that toggle on their own, and a set of category tags held in an
 * ArrowChangeListLayout. The constructor inflates the views; the PopupWindow itself is built on
 * the first showDrawDownMenu call, which slides the panel down and turns an arrow icon, and the
 * reverse runs before each dismissal. Checked states change freely while the panel is open, but
 * only the confirm button snapshots them into the selected lists. Any dismissal restores the tags
 * to the last snapshot, so closing without confirming discards the changes. Callers read the
 * current choices through the is… getters and getCategoryIds.
 */
package com.hs.yjseller.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.view.ArrowChangeListLayout;
import com.hs.yjseller.view.CustomPopupWindow;
import com.hs.yjseller.view.tagView.TagTextView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class OrderMenuFilterPopWindow implements View.OnClickListener {
    /**
     * Forwarded after resetLast has restored the tags, so the listener sees the confirmed state.
     */
    private PopupWindow.OnDismissListener onDismissListener;
    private OnBtnClickListener onBtnClickListener;
    /**
     * Stays null until initPopWin runs from the first showDrawDownMenu call.
     */
    private CustomPopupWindow orderFieldPopupWindow;
    private ArrowChangeListLayout arrowChangeListLayout;
    private View contentView;
    private Context context;
    /**
     * Set true when a show or hide animation starts and false when it ends; while true, further
     * show or hide requests do nothing.
     */
    private boolean isAniming;
    /**
     * Animation length in milliseconds, the same value passed to setDelayDismiss.
     */
    private final long ANIM_DURATION = 300;
    /**
     * When true, the window is made non-touch-modal through reflection instead of being set
     * outside-touchable.
     */
    private boolean isOutSideClick;

    // type
    private TagTextView filter_type_proxy_txt, filter_type_self_txt, filter_type_distribution_txt,
            filter_type_source_txt;
    // attr
    private TagTextView filter_attr_recommend_txt, filter_attr_top_txt;
    /**
     * These arrays group the tags so the snapshot and restore loops can walk them.
     */
    private TagTextView[] typesTxtView, attrsTxtView;
    /**
     * Snapshot of the tags checked at the last confirm; resetLast compares each tag against these
     * lists.
     */
    private List<TagTextView> selectedTypesTxtViewList = new ArrayList<>(), selectedAttrTxtViewList = new ArrayList<>(),
            selectedCatgoryTxtViewList = new ArrayList<>();

    /**
     * Inflates the content view at once; the popup is built later, on first show.
     */
    public OrderMenuFilterPopWindow(Context context) {
        this.context = context;
        init();
    }

    public OrderMenuFilterPopWindow(Context context, boolean isOutSideClick) {
        this.context = context;
        this.isOutSideClick = isOutSideClick;
        init();
    }

    /**
     * Inflated with no parent, so the content view is attached only when the popup shows it.
     */
    private void init() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_filter_menu, null);
        arrowChangeListLayout = (ArrowChangeListLayout) contentView.findViewById(R.id.arrowChangeListLayout);

        filter_type_proxy_txt = (TagTextView) contentView.findViewById(R.id.filter_type_proxy_txt);
        filter_type_self_txt = (TagTextView) contentView.findViewById(R.id.filter_type_self_txt);
        filter_type_distribution_txt = (TagTextView) contentView.findViewById(R.id.filter_type_distribution_txt);
        filter_type_source_txt = (TagTextView) contentView.findViewById(R.id.filter_type_source_txt);

        filter_attr_recommend_txt = (TagTextView) contentView.findViewById(R.id.filter_attr_recommend_txt);
        filter_attr_top_txt = (TagTextView) contentView.findViewById(R.id.filter_attr_top_txt);

        typesTxtView = new TagTextView[]{filter_type_proxy_txt, filter_type_self_txt, filter_type_distribution_txt,
                filter_type_source_txt};
        attrsTxtView = new TagTextView[]{filter_attr_recommend_txt, filter_attr_top_txt};
    }

    /**
     * Builds the popup around the already inflated content view; called once from
     * showDrawDownMenu, so later calls there do not reload categories.
     */
    public void initPopWin(List<Category> categories) {
        int footHeight = 0;
        // Bottom padding equal to the navigation bar height is added only for an Activity context
        // on a device that has such a bar; otherwise the padding is zero.
        if (context instanceof Activity && Util.checkDeviceHasNavigationBar(context)) {
            footHeight = Util.getNavigationBarHeight(context);
        }
        View filterScollView = contentView.findViewById(R.id.filter_scroll_view);
        filterScollView.setPadding(0, 0, 0, footHeight);

        // Category tags are reloaded when none are loaded yet or the count differs; a list the
        // same size as the loaded tags keeps the existing tags. A null or empty list hides the
        // category area.
        if (categories != null && categories.size() > 0) {
            if (arrowChangeListLayout.getTagTextViews() == null) {
                arrowChangeListLayout.loadView(categories);
            } else {
                if (categories.size() != arrowChangeListLayout.getTagTextViews().length) {
                    arrowChangeListLayout.loadView(categories);
                }
            }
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
        orderFieldPopupWindow = new CustomPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        orderFieldPopupWindow.setDelayDismiss(300);
        orderFieldPopupWindow.setAnimationStyle(0);
        // Gives the window a non-null background drawable built from a null bitmap.
        orderFieldPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        if (isOutSideClick) {
            // The reflective call turns off touch modality on the PopupWindow; if it fails, the
            // exception is only printed.
            setPopupWindowTouchModal(orderFieldPopupWindow, false);
        } else {
            orderFieldPopupWindow.setOutsideTouchable(true);
        }

        orderFieldPopupWindow.setFocusable(true);

        orderFieldPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every dismissal, including after confirm, where the snapshot already
                // matches and nothing changes.
                resetLast();
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * The categories argument matters only on the first call, when the popup is built. The window
     * drops 2 px below the anchor view.
     */
    public void showDrawDownMenu(View v, final ImageView arrowImgView, List<Category> categories) {
        if (contentView != null) {
            if (orderFieldPopupWindow == null) {
                initPopWin(categories);
            }
            orderFieldPopupWindow.showAsDropDown(v, 0, 2);

            // Measures the content once if it has no height yet, so the slide starts from minus
            // the real height instead of zero.
            if (arrowChangeListLayout.getMeasuredHeight() <= 0) {
                ViewUtils.measureView(orderFieldPopupWindow.getContentView());
            }

            // Set again on every show so the hide animation turns the arrow view passed in this
            // call.
            orderFieldPopupWindow.setOnDismissBeforeListener(new CustomPopupWindow.OnDismissBeforeListener() {

                @Override
                public void onDismissBefore() {
                    hiddenTopMenuAnim(orderFieldPopupWindow.getContentView().findViewById(R.id.filter_scroll_view),
                            arrowImgView);
                }
            });
            showTopMenuAnim(orderFieldPopupWindow.getContentView().findViewById(R.id.filter_scroll_view), arrowImgView);
        }
    }

    /**
     * Slides the view from minus its measured height to 0 while rotating the arrow from 0 to 180
     * degrees. It is skipped while another animation runs, or when the view is already visible, so
     * a view inflated as visible shows without any slide.
     */
    private void showTopMenuAnim(final View view, final ImageView arrowImgView) {
        if (!isAniming) {
            if (view.getVisibility() != View.VISIBLE) {
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator trainAnim = ObjectAnimator.ofFloat(view, "translationY", -view.getMeasuredHeight(), 0);
                ObjectAnimator arrowImageAnim = ObjectAnimator.ofFloat(arrowImgView, "rotation", 0, 180);
                animatorSet.playTogether(trainAnim, arrowImageAnim);
                animatorSet.setDuration(ANIM_DURATION);
                animatorSet.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAniming = true;
                        // Visibility is set at the start so the view is drawn during the slide.
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAniming = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
                animatorSet.start();
            }
        }
    }

    /**
     * Adds no property animators; only the listener changes the view's visibility and the
     * isAniming flag.
     */
    private void showTopMenuAnim(final View view) {
        if (!isAniming) {
            if (view.getVisibility() != View.VISIBLE) {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(ANIM_DURATION);
                animatorSet.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAniming = true;
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAniming = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
                animatorSet.start();
            }
        }
    }

    /**
     * Reverse of the show animation: slides from 0 up to minus the measured height and turns the
     * arrow back from 180 to 0 degrees. It sets the view INVISIBLE at the end, which lets the next
     * show animation pass its visibility check.
     */
    private void hiddenTopMenuAnim(final View view, final ImageView arrowImgView) {
        if (!isAniming) {
            if (view.getVisibility() != View.INVISIBLE) {
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator trainAnim = ObjectAnimator.ofFloat(view, "translationY", 0, -view.getMeasuredHeight());
                ObjectAnimator arrowImageAnim = ObjectAnimator.ofFloat(arrowImgView, "rotation", 180, 0);
                animatorSet.playTogether(trainAnim, arrowImageAnim);
                animatorSet.setDuration(ANIM_DURATION);
                animatorSet.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAniming = true;
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAniming = false;
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
                animatorSet.start();
            }
        }
    }

    /**
     * Adds no property animators; the listener makes the view visible at start and invisible at
     * end.
     */
    private void hiddenTopMenuAnim(final View view) {
        if (!isAniming) {
            if (view.getVisibility() != View.INVISIBLE) {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(ANIM_DURATION);
                animatorSet.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAniming = true;
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAniming = false;
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
                animatorSet.start();
            }
        }
    }

    /**
     * Does nothing before the first show, when the popup has not been built.
     */
    public void dismissPopWin() {
        if (orderFieldPopupWindow != null) {
            orderFieldPopupWindow.dismiss();
        }
    }

    /**
     * Restores each tag to the last snapshot by clicking those whose checked state differs.
     * Example: the snapshot holds self; the user checks proxy, which unchecks self, then closes.
     * Proxy (checked, not in snapshot) is clicked and unchecked; self (unchecked, in snapshot) is
     * clicked, which checks it and unchecks the others. Category tags are clicked through whatever
     * listener they carry.
     */
    private void resetLast() {
        if (typesTxtView != null) {
            for (TagTextView view : typesTxtView) {
                boolean preCheck = selectedTypesTxtViewList.contains(view);
                boolean isCheck = view.isChecked();
                if (preCheck != isCheck) {
                    view.performClick();
                }
            }
        }
        if (attrsTxtView != null) {
            for (TagTextView view : attrsTxtView) {
                boolean preCheck = selectedAttrTxtViewList.contains(view);
                boolean isCheck = view.isChecked();
                if (preCheck != isCheck) {
                    view.performClick();
                }
            }
        }
        if (arrowChangeListLayout != null && arrowChangeListLayout.getTagTextViews() != null) {
            TagTextView[] tagTextViews = arrowChangeListLayout.getTagTextViews();
            for (TagTextView view : tagTextViews) {
                boolean preCheck = selectedCatgoryTxtViewList.contains(view);
                boolean isCheck = view.isChecked();
                if (preCheck != isCheck) {
                    view.performClick();
                }
            }
        }
    }

    /**
     * Falls back to an empty list when the layout is missing.
     */
    public List<String> getCategoryIds() {
        if (arrowChangeListLayout != null) {
            return arrowChangeListLayout.getCategoryIds();
        }
        return new ArrayList<>();
    }

    /**
     * These getters report the current checked state, which may include unconfirmed changes while
     * the panel is open.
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

    public boolean isFilterTypeSource() {
        return filter_type_source_txt.isChecked();
    }

    public boolean isRecommend() {
        return filter_attr_recommend_txt.isChecked();

    }

    public boolean isTop() {
        return filter_attr_top_txt.isChecked();
    }

    /**
     * Returns false before the popup has been built.
     */
    public boolean isShowing() {
        return orderFieldPopupWindow != null ? orderFieldPopupWindow.isShowing() : false;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onClick(View v) {
        // Type tags work as a radio group that allows none: checking one unchecks the other three,
        // and clicking the checked one clears it. Attribute tags toggle independently. Reset
        // clears the checks but not the snapshot, so a reset followed by closing without confirm
        // brings back the old choices.
        switch (v.getId()) {
            case R.id.filter_btn_view:
                if (onBtnClickListener != null) {
                    // The listener runs before the snapshot is taken; it can read the choices
                    // through the getters, which already reflect the checked tags.
                    onBtnClickListener.onBtnClick();
                }
                setSelectedTxtView();
                // Dismissing after the snapshot means resetLast finds no differences and keeps the
                // choices.
                dismissPopWin();
                break;
            case R.id.filter_type_proxy_txt:
                L.wd("---filter_type_proxy_txt--");
                if (filter_type_proxy_txt.isChecked()) {
                    filter_type_proxy_txt.setChecked(false);
                } else {
                    filter_type_proxy_txt.setChecked(true);
                    filter_type_self_txt.setChecked(false);
                    filter_type_distribution_txt.setChecked(false);
                    filter_type_source_txt.setChecked(false);
                }
                break;
            case R.id.filter_type_self_txt:
                if (filter_type_self_txt.isChecked()) {
                    filter_type_self_txt.setChecked(false);
                } else {
                    filter_type_self_txt.setChecked(true);
                    filter_type_proxy_txt.setChecked(false);
                    filter_type_distribution_txt.setChecked(false);
                    filter_type_source_txt.setChecked(false);
                }
                break;
            case R.id.filter_type_distribution_txt:
                if (filter_type_distribution_txt.isChecked()) {
                    filter_type_distribution_txt.setChecked(false);
                } else {
                    filter_type_distribution_txt.setChecked(true);
                    filter_type_self_txt.setChecked(false);
                    filter_type_proxy_txt.setChecked(false);
                    filter_type_source_txt.setChecked(false);
                }
                break;
            case R.id.filter_type_source_txt:
                if (filter_type_source_txt.isChecked()) {
                    filter_type_source_txt.setChecked(false);
                } else {
                    filter_type_source_txt.setChecked(true);
                    filter_type_self_txt.setChecked(false);
                    filter_type_proxy_txt.setChecked(false);
                    filter_type_distribution_txt.setChecked(false);
                }
                break;
            case R.id.filter_attr_recommend_txt:
                if (filter_attr_recommend_txt.isChecked()) {
                    filter_attr_recommend_txt.setChecked(false);
                } else {
                    filter_attr_recommend_txt.setChecked(true);
                }
                break;
            case R.id.filter_attr_top_txt:
                if (filter_attr_top_txt.isChecked()) {
                    filter_attr_top_txt.setChecked(false);
                } else {
                    filter_attr_top_txt.setChecked(true);
                }
                break;
            case R.id.filter_rest_btn:
                filter_type_proxy_txt.setChecked(false);
                filter_type_self_txt.setChecked(false);
                filter_type_distribution_txt.setChecked(false);
                filter_type_source_txt.setChecked(false);
                filter_attr_recommend_txt.setChecked(false);
                filter_attr_top_txt.setChecked(false);
                arrowChangeListLayout.resetTagViews();
                break;

            default:
                break;
        }

    }

    /**
     * Replaces the three snapshot lists with the tags that are checked now; category tags count
     * only when the layout has loaded them.
     */
    public void setSelectedTxtView() {
        selectedTypesTxtViewList.clear();
        if (typesTxtView != null) {
            for (TagTextView view : typesTxtView) {
                if (view.isChecked()) {
                    selectedTypesTxtViewList.add(view);
                }
            }
        }
        selectedAttrTxtViewList.clear();
        if (attrsTxtView != null) {
            for (TagTextView view : attrsTxtView) {
                if (view.isChecked()) {
                    selectedAttrTxtViewList.add(view);
                }
            }
        }
        selectedCatgoryTxtViewList.clear();
        if (arrowChangeListLayout != null && arrowChangeListLayout.getTagTextViews() != null) {
            TagTextView[] tagTextViews = arrowChangeListLayout.getTagTextViews();
            for (TagTextView view : tagTextViews) {
                if (view.isChecked()) {
                    selectedCatgoryTxtViewList.add(view);
                }
            }
        }
    }

    /**
     * True if any type or attribute tag is checked or getCategoryIds returns at least one id,
     * judged on the current state rather than the snapshot.
     */
    public boolean isCheckedItems() {
        return filter_type_proxy_txt.isChecked() || filter_type_self_txt.isChecked()
                || filter_type_distribution_txt.isChecked() || filter_type_source_txt.isChecked()
                || filter_attr_recommend_txt.isChecked() || filter_attr_top_txt.isChecked()
                || (getCategoryIds() != null && getCategoryIds().size() > 0);
    }

    public TagTextView[] getTypesTxtView() {
        return typesTxtView;
    }

    public TagTextView[] getAttrsTxtView() {
        return attrsTxtView;
    }

    /**
     * Null when the layout is missing or no category tags have been loaded.
     */
    public TagTextView[] getCategoryTxtView() {
        return arrowChangeListLayout != null ? arrowChangeListLayout.getTagTextViews() : null;
    }

    /**
     * Calls PopupWindow's non-public setTouchModal method through reflection; a null window is
     * ignored, and any failure is only printed.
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
     * Called when the confirm button is pressed, before the choices are snapshotted and the panel
     * is dismissed.
     */
    public interface OnBtnClickListener {
        void onBtnClick();
    }
}

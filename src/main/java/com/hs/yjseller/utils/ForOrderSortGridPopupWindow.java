/*
 * Manages a popup that drops a five-column grid of text menu items below an anchor view. It
 * animates in by sliding the grid down from above, rotating an arrow image and fading in a
 * background. It animates back out when the popup starts to dismiss. initPopWindow must run first
 * to build the popup; it builds only once. After that, showDrawDownMenu can be called repeatedly
 * with a new anchor, arrow and selected position. Tapping an item or the background dismisses the
 * popup. An item tap also reports the chosen MenuItems and its position to the registered
 * listener. The isAniming flag is shared by both animations so that a show and a hide never
 * overlap.
 */
package com.hs.yjseller.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.hs.yjseller.R;
import com.hs.yjseller.view.CustomPopupWindow;
import com.hs.yjseller.view.UIComponent.ForOrderSortTabView;
import com.hs.yjseller.view.UIComponent.NoScrollMenuView;
import com.hs.yjseller.view.UIComponent.sortbean.MenuItems;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ForOrderSortGridPopupWindow {
    private CustomPopupWindow orderFieldPopupWindow;
    private PopupWindow.OnDismissListener onDismissListener;
    private List<MenuItems> menuItemses;
    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Set when either animation starts and cleared when it ends; while it is true, both animation
     * methods return at once.
     */
    private boolean isAniming;
    private Object targetObj;
    private boolean isOutSideClick;
    /**
     * Passed to the popup's setDelayDismiss and matching the 300 ms used by both animator sets.
     */
    private final long ANIM_DURATION = 300;

    public ForOrderSortGridPopupWindow(Context context) {
        this.context = context;
    }

    /**
     * Does nothing until initPopWindow has built the popup; the dismiss-before hook is replaced on
     * every call so that it animates the arrow passed this time.
     */
    public void showDrawDownMenu(View anchor, final ImageView arrowImgView, int xoff, int yoff, int pos) {
        if (orderFieldPopupWindow != null) {
            orderFieldPopupWindow.showAsDropDown(anchor, xoff, yoff);
            final NoScrollMenuView noScrollMenuView = (NoScrollMenuView) orderFieldPopupWindow.getContentView().findViewById(R.id.menuGirdView);
            noScrollMenuView.setSelectPosition(pos);
            final View bgView = orderFieldPopupWindow.getContentView().findViewById(R.id.bgView);
            // The slide distance is the grid's measured height, so an unmeasured grid is measured
            // first; otherwise it would start at offset 0 and not slide.
            if (noScrollMenuView.getMeasuredHeight() <= 0) {
                ViewUtils.measureView(orderFieldPopupWindow.getContentView());
            }
            orderFieldPopupWindow.setOnDismissBeforeListener(new CustomPopupWindow.OnDismissBeforeListener() {
                @Override
                public void onDismissBefore() {
                    hiddenTopMenuAnim(noScrollMenuView, arrowImgView, bgView);
                }
            });
            showTopMenuAnim(noScrollMenuView, arrowImgView, bgView);
        }
    }

    /**
     * Only the first call builds the popup; later calls ignore both arguments, and the dismiss
     * listener is captured here, so setOnDismissListener must come before this.
     */
    public void initPopWindow(List<String> menuItemList, int selectPos) {
        if (orderFieldPopupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_grid_menu, null);
            final NoScrollMenuView noScrollMenuView = (NoScrollMenuView) view.findViewById(R.id.menuGirdView);
            final View bgView = view.findViewById(R.id.bgView);
            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopWin();
                }
            });
            // Dismisses first, then marks the tapped cell selected and reports it; the item
            // listener is read at tap time, so it may be set at any point.
            noScrollMenuView.setOnItemClickListener(new ForOrderSortTabView.OnItemClickListener() {
                @Override
                public void setOnItemClickListener(int position, Object item) {
                    dismissPopWin();
                    MenuItems menuItems = noScrollMenuView.getItem(position);
                    noScrollMenuView.setSelectPosition(position);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(menuItems, position);
                    }
                }
            });

            menuItemses = new ArrayList<>();
            for (String s : menuItemList) {
                MenuItems  menuItems = new MenuItems();
                menuItems.setItemName(s);
                menuItemses.add(menuItems);
            }
            noScrollMenuView.isHiddenBottomSlider(true);
            noScrollMenuView.setSelectPosition(selectPos);
            // The number of rows is computed for five columns, the same count passed as the last
            // argument.
            noScrollMenuView.setData( menuItemses, getRawCount(5), 5);

            orderFieldPopupWindow = new CustomPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            orderFieldPopupWindow.setDelayDismiss(ANIM_DURATION);
            orderFieldPopupWindow.setAnimationStyle(0);
            // Gives the popup a non-null background drawable, which some Android versions require
            // before outside touches can dismiss a PopupWindow.
            orderFieldPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
            if (isOutSideClick) {
                setPopupWindowTouchModal(orderFieldPopupWindow, false);
            }else{
                orderFieldPopupWindow.setOutsideTouchable(true);
            }
            orderFieldPopupWindow.setFocusable(true);
            orderFieldPopupWindow.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * Ceiling division with a minimum of one row. For example, 12 items in 5 columns gives 12 / 5
     * = 2, and the remainder of 2 adds one row, for 3 rows; 10 items gives exactly 2 rows; and 0
     * to 5 items give 1 row.
     */
    private int getRawCount(int colomn) {
        if (menuItemses.size() <= colomn) {
            return 1;
        } else {
            if (menuItemses.size() % colomn == 0) {
                return menuItemses.size() / colomn;
            } else {
                int rawCount = menuItemses.size() / colomn;
                return rawCount + 1;
            }
        }
    }

    private void showTopMenuAnim(final NoScrollMenuView noScrollMenuView, final ImageView arrowImgView, final View bgView) {
        // A grid that is already visible is not animated again; visibility is switched on only
        // when the animation starts, so the first frame begins off-screen.
        if (isAniming || noScrollMenuView.getVisibility() == View.VISIBLE) {
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(ObjectAnimator.ofFloat(noScrollMenuView, "translationY",
                        -noScrollMenuView.getMeasuredHeight(), 0),
                ObjectAnimator.ofFloat(arrowImgView, "rotation", 0, 180),
                ObjectAnimator.ofFloat(bgView, "alpha", 0f, 1f));

        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
                bgView.setVisibility(View.VISIBLE);
                noScrollMenuView.setVisibility(View.VISIBLE);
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

    private void hiddenTopMenuAnim(final NoScrollMenuView noScrollMenuView, final ImageView arrowImgView, final View bgView) {
        // Skips the hide if the grid is already INVISIBLE; the end handler sets INVISIBLE, so the
        // next show passes its visibility check.
        if (isAniming || noScrollMenuView.getVisibility() == View.INVISIBLE) {
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(ObjectAnimator.ofFloat(noScrollMenuView, "translationY",
                        0, -noScrollMenuView.getMeasuredHeight()),
                ObjectAnimator.ofFloat(arrowImgView, "rotation", 180, 0),
                ObjectAnimator.ofFloat(bgView, "alpha", 1, 0));

        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
                bgView.setVisibility(View.VISIBLE);
                noScrollMenuView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
                bgView.setVisibility(View.INVISIBLE);
                noScrollMenuView.setVisibility(View.INVISIBLE);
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

    public void dismissPopWin() {
        if (orderFieldPopupWindow != null) orderFieldPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return orderFieldPopupWindow != null ? orderFieldPopupWindow.isShowing() : false;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PopupWindow.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public Object getTargetObj() {
        return targetObj;
    }

    public ForOrderSortGridPopupWindow setTargetObj(Object targetObj) {
        this.targetObj = targetObj;
        return this;
    }

    /**
     * Calls PopupWindow's non-public setTouchModal through reflection; any failure, such as the
     * method being absent, is only printed and the popup is left unchanged.
     */
    public void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        if(null == popupWindow) {
            return;
        }
        Method method = null;
        try {
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static interface OnPopupWindowStatusLister{
        public void onPopupWindowDismiss();
    }

    public interface OnItemClickListener {
        public void onItemClick(MenuItems menuItems, int position);
    }
}

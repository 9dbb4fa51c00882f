/*
 * Shows a single-choice drop-down menu below an anchor view: a ListView of text rows inside a
 * PopupWindow, with the selected row highlighted and an optional arrow image turned while open.
 * initPopWindow stores the names and builds the window once; MenuAdapter draws rows from menuNames
 * and selectedPosition, which the click handler also updates. A click records the position, calls
 * the item listener, then dismisses, and the dismiss handler turns the arrow back and calls the
 * caller's dismiss listener. The window must be built before the four-argument showDrawDownMenu,
 * which otherwise returns without showing.
 */
package com.hs.yjseller.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 下拉的单选菜单列表, 选中项高亮; 点选后回调并关闭
 */
public class OrderMenuListPopWindow {

    private static final int COLOR_SELECTED = 0xFFF95538;
    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_DIVIDER = 0xFFE5E5E5;
    private static final long ARROW_ANIM_DURATION = 300;

    private Context context;
    private boolean isOutSideClick;
    private String[] menuNames;
    /**
     * Starts at 0, so the first item is highlighted before any choice.
     */
    private int selectedPosition = 0;
    /**
     * Held only for callers to fetch back; nothing here reads it.
     */
    private Object targetObj;

    private PopupWindow popupWindow;
    private ListView listView;
    private MenuAdapter adapter;
    private ImageView arrowImgView;

    private OnItemClickListener onItemClickListener;
    private PopupWindow.OnDismissListener onDismissListener;

    public OrderMenuListPopWindow(Context context) {
        this.context = context;
    }

    /**
     * @param isOutSideClick true 时菜单外的触摸交给下面的界面, 菜单不因此关闭
     */
    public OrderMenuListPopWindow(Context context, boolean isOutSideClick) {
        this.context = context;
        // Read only when the window is created, so it must be set through this constructor before
        // initPopWindow runs.
        this.isOutSideClick = isOutSideClick;
    }

    public OrderMenuListPopWindow(Context context, String[] menuNames) {
        this.context = context;
        initPopWindow(menuNames);
    }

    /**
     * 设置菜单项, 并建好弹窗
     */
    public void initPopWindow(String[] menuNames) {
        this.menuNames = menuNames;
        if (popupWindow == null) {
            createPopWindow();
        }
        // Calling again with new names reuses the existing window and only refreshes the rows.
        adapter.notifyDataSetChanged();
    }

    private void createPopWindow() {
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(new ColorDrawable(COLOR_DIVIDER));
        listView.setDividerHeight(1);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new MenuAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored before the listener runs, so getSelectedPosition and
                // getSelectedString already give the new choice inside the callback.
                selectedPosition = position;
                adapter.notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(menuNames[position], position);
                }
                // Dismissing last means the dismiss listener fires after the item listener.
                dismissPopWin();
            }
        });

        // The same flag turns off both focus and outside-touch dismissal, so while isOutSideClick
        // is true key events such as back also go to the activity.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, !isOutSideClick);
        // On older platform versions PopupWindow closes on outside touches or back only when a
        // background is set; a transparent one keeps the look unchanged.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(!isOutSideClick);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs however the window closes, by item click, dismissPopWin or outside touch,
                // so the arrow returns to 0 degrees on each close.
                rotateArrow(180, 0);
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * 在 anchorView 下方弹出菜单 menus, 箭头转向
     */
    public void showDrawDownMenu(View anchorView, ImageView arrowImgView, String[] menus) {
        initPopWindow(menus);
        showDrawDownMenu(anchorView, arrowImgView, 0, 0);
    }

    /**
     * 用已设置的菜单项在 anchorView 下方弹出
     */
    public void showDrawDownMenu(View anchorView, ImageView arrowImgView, int xoff, int yoff) {
        if (popupWindow == null || menuNames == null || menuNames.length == 0) {
            return;
        }
        // A second call while open is ignored, so the arrow is not rotated again.
        if (popupWindow.isShowing()) {
            return;
        }
        // The arrow is replaced on every show; the dismiss handler turns whichever view was given
        // last.
        this.arrowImgView = arrowImgView;
        adapter.notifyDataSetChanged();
        popupWindow.showAsDropDown(anchorView, xoff, yoff);
        rotateArrow(0, 180);
    }

    private void rotateArrow(float from, float to) {
        if (arrowImgView != null) {
            ObjectAnimator.ofFloat(arrowImgView, "rotation", from, to).setDuration(ARROW_ANIM_DURATION).start();
        }
    }

    public void dismissPopWin() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Before the window exists there is no adapter; the value is kept and used when the rows
        // are first drawn.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 选中项的文字, 没有时返回 null
     */
    public String getSelectedString() {
        // Guards against a position outside the menu, for example -1 set by a caller or a list
        // shortened by initPopWindow.
        if (menuNames == null || selectedPosition < 0 || selectedPosition >= menuNames.length) {
            return null;
        }
        return menuNames[selectedPosition];
    }

    public Object getTargetObj() {
        return targetObj;
    }

    public OrderMenuListPopWindow setTargetObj(Object targetObj) {
        this.targetObj = targetObj;
        return this;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String menuName, int position);
    }

    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuNames == null ? 0 : menuNames.length;
        }

        @Override
        public Object getItem(int position) {
            return menuNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // Reused rows are plain TextViews, so only a new one needs its padding, text size and
            // gravity set.
            if (convertView instanceof TextView) {
                textView = (TextView) convertView;
            } else {
                textView = new TextView(context);
                int padding = DensityUtil.dp2px(context, 12);
                textView.setPadding(DensityUtil.dp2px(context, 15), padding, DensityUtil.dp2px(context, 15), padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setGravity(Gravity.CENTER_VERTICAL);
            }
            textView.setText(menuNames[position]);
            // The color is set on every bind because a reused row may carry the highlight from
            // another position.
            textView.setTextColor(position == selectedPosition ? COLOR_SELECTED : COLOR_NORMAL);
            return textView;
        }
    }
}

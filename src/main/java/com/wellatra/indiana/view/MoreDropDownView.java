/*
 * Shows a centered icon with a small badge. A click anywhere on this layout opens a popup menu
 * anchored to that icon. The menu methods hand their arguments to the popup, and the badge is
 * shown or hidden on request or removed for good. In edit mode init returns before creating
 * anything, so the fields stay null and the null checks make every public method do nothing.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellatra.indiana.library.R;
import com.hs.yjseller.utils.DensityUtil;
import com.wellatra.indiana.utils.MoreMenuListPopWindow;
import com.hs.yjseller.view.BadgeView;

/**
 * 更多下拉菜单View
 */
public class MoreDropDownView extends RelativeLayout {

    /**
     * Used by the plain constructor and when the attribute is absent.
     */
    private final int DEFAULT_ICON_RES_ID = R.drawable.icon_more_menu;

    private int iconResId = DEFAULT_ICON_RES_ID;
    /**
     * 下拉列表
     */
    private MoreMenuListPopWindow moreMenuListPopWindow;
    /**
     * 图标
     */
    private ImageView iconImgView;
    /**
     * 气泡提示
     */
    private BadgeView newMsgBadgeView;

    public MoreDropDownView(Context context) {
        super(context);
        init();
    }

    public MoreDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs must run before init, which applies iconResId to the new ImageView.
        initAttrs(attrs);
        init();
    }

    public MoreDropDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        init();
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.moreDropDownView);
        // The resource id is resolved here so that init can set it on the icon.
        iconResId = a.getResourceId(R.styleable.slideguide_menuIcons,DEFAULT_ICON_RES_ID);
        a.recycle();
    }

    private void init() {
        // Edit mode gets no children, no popup and no click listener.
        if (isInEditMode()) {
            // 编辑器预览模式下不做初始化
            return;
        }

        moreMenuListPopWindow = new MoreMenuListPopWindow(getContext());

        iconImgView = new ImageView(getContext());
        iconImgView.setImageResource(iconResId);
        // CENTER draws the icon unscaled. The 45×50dp minimum keeps the tap area and anchor at a
        // fixed size even for a small icon.
        iconImgView.setScaleType(ImageView.ScaleType.CENTER);
        iconImgView.setMinimumWidth(DensityUtil.dp2px(getContext(), 45));
        iconImgView.setMinimumHeight(DensityUtil.dp2px(getContext(), 50));
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(iconImgView, layoutParams);

        int widthHeight = DensityUtil.dp2px(getContext(), 7);
        // The badge is attached to the icon as a 7dp square with 1px text, drawn from the red
        // badge background.
        newMsgBadgeView = new BadgeView(getContext(), iconImgView, widthHeight, widthHeight);
        newMsgBadgeView.setBadgePosition(2);//设置提示信息显示的位置
        newMsgBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
        newMsgBadgeView.setBadgeMargin(DensityUtil.dp2px(getContext(), 6), DensityUtil.dp2px(getContext(), 13));
        newMsgBadgeView.setBackgroundResource(R.drawable.badgeview_red_background);
        newMsgBadgeView.setGravity(Gravity.CENTER);

        // The listener is on this whole layout, not on the icon alone, but the popup is always
        // anchored to the icon.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

    }

    /**
     * 设置图标
     *
     * @param iconResId 图标ID
     */
    public void setIcon(int iconResId) {
        // Only the image changes; iconResId keeps the value read at construction.
        if (iconImgView != null) {
            iconImgView.setImageResource(iconResId);
        }
    }

    /**
     * 禁用气泡提示
     */
    public void disabledBubbleTip() {
        if (newMsgBadgeView != null) {
            newMsgBadgeView.hide();
            // Clearing the field makes later showBubble and hideBubble calls do nothing, so the
            // badge cannot come back on this view.
            newMsgBadgeView = null;
        }
    }

    /**
     * 显示弹出的菜单列表
     */
    public void showMenu() {
        if (moreMenuListPopWindow != null){
            moreMenuListPopWindow.showDrawDownMenu(iconImgView);
        }
    }

    /**
     * 替换指定的某个菜单项
     *
     * @param position    菜单位置
     * @param iconResId   菜单图标
     * @param menuName    菜单文字
     */
    public void replaceMenu(int position,int iconResId, String menuName) {
        // The overloads without the flag pass true, so their items need login before they can be
        // tapped.
        replaceMenu(position, iconResId, menuName, true);
    }

    /**
     * 替换指定的某个菜单项
     *
     * @param position       菜单位置
     * @param iconResId      菜单图标
     * @param menuName       菜单文字
     * @param isNeedLoginClick       菜单需要登录是否能点击 true:需要登录才能点击 false:不需要登录也能点击
     */
    public void replaceMenu(int position,int iconResId, String menuName, boolean isNeedLoginClick) {
        if (moreMenuListPopWindow != null) {
            moreMenuListPopWindow.replaceMenu(position, iconResId, menuName, isNeedLoginClick);
        }
    }

    /**
     * 增加新的菜单项
     *
     * @param iconResId      菜单图标
     * @param menuName       菜单文字
     */
    public void addMenu(int iconResId, String menuName) {
        if (moreMenuListPopWindow != null) {
            // Appends to the end; the position overloads insert instead.
            moreMenuListPopWindow.addMenu(iconResId,menuName, true);
        }
    }

    /**
     * 增加新的菜单项
     *
     * @param iconResId      菜单图标
     * @param menuName       菜单文字
     * @param isNeedLoginClick       菜单需要登录是否能点击 true:需要登录才能点击 false:不需要登录也能点击
     */
    public void addMenu(int iconResId, String menuName, boolean isNeedLoginClick) {
        if (moreMenuListPopWindow != null) {
            moreMenuListPopWindow.addMenu(iconResId, menuName, isNeedLoginClick);
        }
    }

    /**
     * 把新的菜单项插入到指定的位置
     *
     * @param position       菜单的插入指定位置
     * @param iconResId      菜单图标
     * @param menuName       菜单文字
     */
    public void addMenu(int position, int iconResId, String menuName) {
        if (moreMenuListPopWindow != null) {
            moreMenuListPopWindow.addMenu(position, iconResId, menuName, true);
        }
    }

    /**
     * 把新的菜单项插入到指定的位置
     *
     * @param position       菜单的插入指定位置
     * @param iconResId      菜单图标
     * @param menuName       菜单文字
     * @param isNeedLoginClick       菜单需要登录是否能点击 true:需要登录才能点击 false:不需要登录也能点击
     */
    public void addMenu(int position, int iconResId, String menuName, boolean isNeedLoginClick) {
        if (moreMenuListPopWindow != null) {
            moreMenuListPopWindow.addMenu(position, iconResId, menuName, isNeedLoginClick);
        }
    }


    /**
     * 清空菜单
     */
    public void clearMenu() {
        if (moreMenuListPopWindow != null) {
            moreMenuListPopWindow.clearMenu();
        }
    }

    /**
     * 设置菜单列表字体颜色
     *
     * @param txtColorResId 颜色资源Id
     */
    public void setMenuTxtColor(int txtColorResId) {
        if (moreMenuListPopWindow != null) {
            moreMenuListPopWindow.setMenuTxtColor(txtColorResId);
        }
    }

    /**
     * 设置菜单项点击事件
     */
    public void setOnItemClickListener(MoreMenuListPopWindow.OnItemClickListener onItemClickListener) {
        if (moreMenuListPopWindow != null){
            moreMenuListPopWindow.setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * 暂时隐藏气泡
     */
    public void hideBubble(){
        if (newMsgBadgeView != null) {
            // The badge is kept, so showBubble can bring it back.
            newMsgBadgeView.hide();
        }
    }

    /**
     * 显示气泡
     */
    public void showBubble(){
        if (newMsgBadgeView != null) {
            newMsgBadgeView.show();
        }
    }

}

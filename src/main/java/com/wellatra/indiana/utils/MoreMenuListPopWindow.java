/*
 * Builds a dropdown popup menu backed by a list adapter that starts with two entries, message then
 * home, and lets callers add, replace, remove and badge items. A tap dismisses the popup, then
 * routes by item. The home entry notifies the listener and opens the home screen. Entries not
 * needing login only notify the listener. Login-gated entries either go through a login-check
 * callback in MD app mode or, otherwise, open the message page or the login screen for the message
 * entry before notifying the listener. Showing anchors the popup under a view and plays a
 * scale-and-fade-in; the window's before-dismiss hook plays the reverse.
 */
package com.wellatra.indiana.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.wellatra.indiana.adapter.MoreMenuListAdapter;
import com.wellatra.indiana.application.IndApplication;
import com.hs.yjseller.entities.MenuInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.home.IndianaActivity;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;
import com.wellatra.indiana.module.message.IndOrderMessageActivity;
import com.hs.yjseller.view.CustomPopupWindow;
import com.hs.yjseller.utils.DensityUtil;

/**
 * 更多菜单选择框
 */
public class MoreMenuListPopWindow {

    /**
     * Duration in milliseconds shared by the show and hide animations.
     */
    private final long ANIM_DURATION = 300;
    /**
     * Menu names act as identifiers: click routing, delByMenuName and showNewMsgTip all match
     * items by comparing against these strings.
     */
    private final String DEFAULT_MESSAGE_MENU_NAME = "消息";
    private final String DEFAULT_HOME_MENU_NAME = "首页";
    /**
     * Popup width in dp; it is converted to pixels when the window is built.
     */
    private final int DEFAULT_WIDTH_DP = 135;
    private CustomPopupWindow menuPopupWindow;
    private Context context;
    private View contentView;
    private MoreMenuListAdapter moreMenuListAdapter;
    private OnItemClickListener onItemClickListener;

    public MoreMenuListPopWindow(Context context) {
        this.context = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The cast throws ClassCastException unless the context given to the constructor is an
        // Activity.
        moreMenuListAdapter = new MoreMenuListAdapter((Activity) context);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_more_menu_indiana,null);
        ListView menuListView = (ListView) contentView.findViewById(R.id.menuListView);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                dismissPopWin();
                // The item is looked up by list position, and the same position is passed on to
                // the listener.
                final MenuInfo menuInfo = moreMenuListAdapter.getItem(position);
                menuPopupWindow.dismiss();
                if (menuInfo != null) {

                    if (DEFAULT_HOME_MENU_NAME.equals(menuInfo.getMenuName())) { //首页按钮的回调与普通的不一样，特殊处理
                        if (null != onItemClickListener) {
                            onItemClickListener.onItemClick(menuInfo.getMenuIconResId(), menuInfo.getMenuName(), position);
                        }
                        // Chooses between opening IndianaActivity directly and asking the
                        // application to switch to its first tab.
                        if (Util.isIndianaApp()) {
                            IndianaActivity.startActivity(context);
                        } else {
                            IndApplication.getInstance().goToTabPage("goToFirstTabPage");
                        }
                    } else if (!menuInfo.isNeedLoginClick()) {
                        //不需要登陆
                        if (null != onItemClickListener) {
                            onItemClickListener.onItemClick(menuInfo.getMenuIconResId(), menuInfo.getMenuName(), position);
                        }
                    }else {
                        //需要登陆
                        if (Util.isMDApp()) {
                                // 进入消息页之前需要先判断是否登录
                                Util.MDCheckLoginActivity(context, new Runnable() {
                                    @Override
                                    public void run() {

                                        // Runs only once the login check calls back. The message
                                        // entry both notifies the listener and opens the message
                                        // page; any other gated entry only notifies the listener.
                                        if (DEFAULT_MESSAGE_MENU_NAME.equals(menuInfo.getMenuName())) { //消息按钮回调后进入消息页
                                            if (null != onItemClickListener) {
                                                onItemClickListener.onItemClick(menuInfo.getMenuIconResId(), menuInfo.getMenuName(), position);
                                            }
                                            Util.startActivity(context, "MessageActivity", null);
                                        } else if (null != onItemClickListener) {
                                            onItemClickListener.onItemClick(menuInfo.getMenuIconResId(), menuInfo.getMenuName(), position);
                                        }

                                    }
                                });
                        } else {

                            // Outside MD mode, only the message entry opens a screen here; other
                            // gated entries rely only on the listener call below.
                            if (DEFAULT_MESSAGE_MENU_NAME.equals(menuInfo.getMenuName())) {

                                // Sign-in state picks the target. Example: a signed-out tap on the
                                // message entry opens the login screen, and the listener is still
                                // notified afterwards.
                                if (GlobalHolder.getHolder().hasSignIn()) {
                                    IndOrderMessageActivity.startActivity(context);
                                } else {
                                    IndianaMainLoginActivity.startActivity(context);
                                }
                            }
                        }

                        // Outside the MD app mode, runs for every item that needs login.
                        if (!Util.isMDApp() && null != onItemClickListener) {
                            onItemClickListener.onItemClick(menuInfo.getMenuIconResId(), menuInfo.getMenuName(), position);
                        }

                    }

                }
            }
        });
        // Empties the adapter's list first, so the menu holds exactly the two defaults in order:
        // message at 0, home at 1.
        moreMenuListAdapter.getDataList().clear();
        appendDefaultMenu();
        menuListView.setAdapter(moreMenuListAdapter);
        // Width is fixed in pixels from DEFAULT_WIDTH_DP, and height wraps the list.
        menuPopupWindow = new CustomPopupWindow(contentView, DensityUtil.dp2px(context, DEFAULT_WIDTH_DP), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An animation style of 0 turns off the window's own transition, leaving the animator sets
        // as the only visible effect.
        menuPopupWindow.setAnimationStyle(0);
        //使其聚集
        menuPopupWindow.setFocusable(true);
        //设置允许在外点击消失
        menuPopupWindow.setOutsideTouchable(true);
        //设置背景颜色
        menuPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        // The custom window calls this before it dismisses, which starts the hide animation on
        // contentView.
        menuPopupWindow.setOnDismissBeforeListener(new CustomPopupWindow.OnDismissBeforeListener() {
            @Override
            public void onDismissBefore() {
                hiddenAnim();
            }
        });
    }

    /**
     * 显示动画
     */
    private void showAnim() {
        // The pivot sits 18dp in from the right edge at the top, so the menu grows out of its
        // top-right corner. Example: with the 135dp width the pivot is about 117dp from the left.
        contentView.setPivotX(menuPopupWindow.getWidth() - DensityUtil.dp2px(context, 18));
        contentView.setPivotY(0f);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(contentView, "scaleX", 0, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(contentView, "scaleY", 0, 1);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 0.2f, 1f);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        animatorSet.setDuration(ANIM_DURATION);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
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

    /**
     * 退出动画
     */
    private void hiddenAnim() {
        // Reverse of showAnim; it reuses the pivot that showAnim last set on contentView.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(contentView, "scaleX", 1, 0);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(contentView, "scaleY", 1, 0);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0.2f);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        animatorSet.setDuration(ANIM_DURATION);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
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

    /**
     * 显示菜单,默认向右边偏移的距离为94dp
     */
    public void showDrawDownMenu(View anchor) {
        showDrawDownMenu(anchor, 94);
    }

    /**
     * 显示菜单,设置向右边偏移的距离
     */
    public void showDrawDownMenu(View anchor, int rightMoveDp) {
        // The negated x offset moves the menu left of the anchor's left edge by rightMoveDp, and
        // the y offset pulls it up by the anchor height divided by 3.9. Example: a 39px-tall
        // anchor gives -10px. The show animation starts right after the window is placed.
        menuPopupWindow.showAsDropDown(anchor, -DensityUtil.dp2px(context, rightMoveDp), (int) (-anchor.getMeasuredHeight() / 3.9f));
        showAnim();
    }

    /**
     * 关闭菜单
     */
    public void dismissPopWin() {
        if (menuPopupWindow != null) {
            menuPopupWindow.dismiss();
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped item's icon resource, name and list position.
         */
        public void onItemClick(int iconResid, String menuName, int position);
    }

    /**
     * 添加默认值，默认添加 消息和首页按钮
     */
    private void appendDefaultMenu() {
        // The home entry is built with a false login flag, but the click handler matches it by
        // name before any login flag is read.
        if (null != moreMenuListAdapter) {
            moreMenuListAdapter.getDataList().add(new MenuInfo(R.drawable.icon_gray_message, DEFAULT_MESSAGE_MENU_NAME));
            moreMenuListAdapter.getDataList().add(new MenuInfo(R.drawable.icon_gray_home, DEFAULT_HOME_MENU_NAME, false));
        }
    }

    /**
     * 添加菜单到指定位置
     *
     * @param index        要添加到的位置
     */
    public void addMenu(int index, int iconResid, String menuName, boolean ifNeedLogin) {
        if (null != moreMenuListAdapter) {

            // Out-of-range indices are clamped: at or past the count appends, and zero or below
            // inserts at the front. Example with two items: 5 appends as the third item, and -3
            // becomes the first.
            if (index >= moreMenuListAdapter.getCount()) {
                moreMenuListAdapter.getDataList().add(new MenuInfo(iconResid, menuName, ifNeedLogin));
            } else if (index <= 0) {
                moreMenuListAdapter.getDataList().add(0, new MenuInfo(iconResid, menuName, ifNeedLogin));
            } else {

                moreMenuListAdapter.getDataList().add(index, new MenuInfo(iconResid, menuName, ifNeedLogin));
            }

            moreMenuListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 替换指定位置的菜单,默认需要登陆
     *
     * @param index        要替换到的位置
     */
    public void replaceMenu(int index, int iconResid, String menuName) {
        // Defaults the login flag to true.
        replaceMenu(index, iconResid, menuName, true);
    }

    /**
     * 替换指定位置的菜单
     *
     * @param index        要替换到的位置
     */
    public void replaceMenu(int index, int iconResid, String menuName, boolean ifNeedLogin) {

        if (null != moreMenuListAdapter) {

            // Indices from 0 up to the count replace an item. Past the end it appends, and below
            // 0 it inserts a new first item.
            if (index >= moreMenuListAdapter.getCount()) {
                // Example with two items: index 1 replaces home, 2 appends a third item, and -1
                // inserts a new first item.
                moreMenuListAdapter.getDataList().add(new MenuInfo(iconResid, menuName, ifNeedLogin));
            } else if (index < 0) {
                moreMenuListAdapter.getDataList().add(0, new MenuInfo(iconResid, menuName, ifNeedLogin));
            } else {
                // Only this branch keeps the list size unchanged.
                moreMenuListAdapter.getDataList().set(index, new MenuInfo(iconResid, menuName, ifNeedLogin));
            }

            moreMenuListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends at the end with no index handling, then refreshes the list.
     */
    public void addMenu(int iconResid, String menuName, boolean ifNeedLogin) {
        if (null != moreMenuListAdapter) {


            moreMenuListAdapter.getDataList().add(new MenuInfo(iconResid, menuName, ifNeedLogin));

            moreMenuListAdapter.notifyDataSetChanged();
        }

    }

    private void delMessageMenu() {
        delByMenuName(DEFAULT_MESSAGE_MENU_NAME);

    }

    private void delHomeMenu() {
        delByMenuName(DEFAULT_HOME_MENU_NAME);
    }

    /**
     * Removes only the first item whose name equals menuName. A null name removes nothing, but the
     * adapter is still notified.
     */
    private void delByMenuName(String menuName) {
        if (null != moreMenuListAdapter) {
            int count = moreMenuListAdapter.getCount();
            int i = 0;
            for (; i < count; i++) {
                MenuInfo menuInfo = moreMenuListAdapter.getItem(i);
                if (null != menuInfo) {
                    if (null != menuName) {
                        if (menuName.equals(menuInfo.getMenuName())) {
                            moreMenuListAdapter.getDataList().remove(menuInfo);
                            // Stopping right after the removal keeps the loop, whose bound was
                            // read before the list shrank, from indexing past the end.
                            break;
                        }
                    }
                }
            }

            moreMenuListAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 设置菜单文字颜色
     */
    public void setMenuTxtColor(int txtColorResId) {
        if (null != moreMenuListAdapter) {
            // Stores a color resource id on the adapter; the refresh redraws the rows with it.
            moreMenuListAdapter.setTxtColorResId(txtColorResId);
            moreMenuListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清空菜单
     */
    public void clearMenu() {
        if (null != moreMenuListAdapter) {
            // Also removes the two default entries, so message routing and badges stop working
            // until a message-named item is added again.
            moreMenuListAdapter.getDataList().clear();
            moreMenuListAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 显示消息
     */
    public void showNewMsgTip(String count) {
        // Sets the badge text only on the first item named as the message entry; nothing changes
        // if no such item is present.
        if (null != moreMenuListAdapter) {
            int countTemp = moreMenuListAdapter.getCount();
            int i = 0;
            for (; i < countTemp; i++) {
                MenuInfo menuInfo = moreMenuListAdapter.getItem(i);
                if (null != menuInfo) {
                    if (DEFAULT_MESSAGE_MENU_NAME.equals(menuInfo.getMenuName())) {
                        menuInfo.setCount(count);
                        moreMenuListAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * The listener is read at tap time, so setting it after construction still applies to later
     * taps.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

/*
 * Attaches a touch listener to a home ListView that hides the main activity's bottom tab bar on an
 * upward drag and shows it again on a downward one. A single static FloatRoute holds the touch
 * state: ACTION_DOWN records the start point, ACTION_MOVE updates the current point and reads the
 * vertical delta, and ACTION_UP or ACTION_CANCEL resets it. Because the route is static, every
 * list wired through this class shares one touch state.
 */
package com.hs.yjseller.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.hs.yjseller.home.VDNewMainActivity;

/**
 * 首页listview滚动动画工具类
 */
public class HomeAnimUtil {
    /**
     * Shared by every listener this class creates, so only one list should be touched at a time.
     */
    private static FloatRoute touchFloatRoute = new FloatRoute();


    /**
     * 设置ListView滚动动画
     */
    public static void setHomeListViewAnim(final Fragment homeFragment, final ListView listView) {
        // A null fragment leaves the list without a listener; the context is read once here and
        // stays null if the fragment is not yet attached, which makes both instanceof checks below
        // fail.
        if (homeFragment != null) {

            final Context context = homeFragment.getActivity();
            listView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        // 当屏幕检测到第一个触点按下之后就会触发到这个事件。
                        case MotionEvent.ACTION_DOWN:
                            touchFloatRoute.setDown(event.getX(), event.getY());
                            break;

                        // 当触点在屏幕上移动时触发，如果move的距离太小的话有可能检测不到。
                        case MotionEvent.ACTION_MOVE:

                            touchFloatRoute.setCurrent(event.getX(), event.getY());
                            float deltaY = touchFloatRoute.getDeltaY();

                            // Only a drag between 10 and 300 pixels from the down point triggers
                            // the tab animation; a delta of -50 hides the tabs, while -5 or -350
                            // changes nothing.
                            if (Math.abs(deltaY) > 10 && Math.abs(deltaY) < 300) {

                                if (deltaY < 0) {
                                    // 往上滑动
                                    if (context instanceof VDNewMainActivity) {
                                        ((VDNewMainActivity) context).hiddenBottomTabAnim();
                                    }
                                } else {
                                    if (context instanceof VDNewMainActivity) {
                                        ((VDNewMainActivity) context).showBottomTabAnim();
                                    }
                                }
                            }
                            break;
                        // 当屏幕上的触点全部抬起后回发生。
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            touchFloatRoute.reset();

                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the ListView still scrolls
                    // as usual.
                    return false;
                }
            });

        }
    }


    /**
     * Returns the measured height of main_tabview, or 0 when the context is not the main activity
     * or the view is missing; the measured height is also 0 before the first layout pass.
     */
    private static int getTabMenuHeight(Context mContext) {
        int height = 0;
        if (mContext instanceof VDNewMainActivity) {
            View tabMainView = ((VDNewMainActivity) mContext).main_tabview;
            if (tabMainView != null) {
                height = tabMainView.getMeasuredHeight();
            }
        }

        return height;
    }

}

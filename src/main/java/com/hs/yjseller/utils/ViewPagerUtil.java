/*
 * Makes a ViewPager page with a fixed scroll time: setAnimDuration uses reflection to swap the
 * pager's private scroller for a FixedSpeedScroller. That scroller is built with the pager's own
 * interpolator and runs each startScroll for the one given duration. Reflection failures are
 * caught and printed, and the pager is left as it was.
 */
package com.hs.yjseller.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager 翻页动画时长
 */
public class ViewPagerUtil {

    /**
     * 通过替换 ViewPager 的 mScroller 设置翻页时长(毫秒)
     */
    public static void setAnimDuration(ViewPager viewPager, int duration) {
        if (viewPager == null) {
            return;
        }
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // The interpolator field is static, so it is read with a null instance.
            Interpolator interpolator = (Interpolator) interpolatorField.get(null);
            scrollerField.set(viewPager, new FixedSpeedScroller(viewPager.getContext(), interpolator, duration));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class FixedSpeedScroller extends Scroller {

        private final int duration;

        FixedSpeedScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration the pager asks for is dropped in favour of the fixed one.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}

package com.hs.yjseller.view.JazzyViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * A ViewPager that turns its pages with an effect: Standard slides them, Stack slides the new page
 * over the old one, which stays put.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, Stack
    }

    private final SparseArray<Object> objects = new SparseArray<Object>();
    private TransitionEffect effect = TransitionEffect.Standard;

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
        if (effect == TransitionEffect.Stack) {
            setPageTransformer(false, new PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // A page leaving to the left stays in place under the incoming one.
                    page.setTranslationX(position < 0 && position > -1 ? -position * page.getWidth() : 0);
                }
            });
        } else {
            setPageTransformer(false, null);
        }
    }

    public TransitionEffect getTransitionEffect() {
        return effect;
    }

    /**
     * Keeps the page object made for a position.
     */
    public void setObjectForPosition(Object obj, int position) {
        objects.put(position, obj);
    }

    public Object getObjectForPosition(int position) {
        return objects.get(position);
    }
}

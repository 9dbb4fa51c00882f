/*
 * Lets callers listen to value changes with a listener that receives an IndianaWheelView. Each
 * such listener is wrapped in a base WheelView listener, and the map remembers the wrapper so
 * removal can unregister the same wrapper object from the base class.
 */
package com.wellatra.indiana.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.hs.yjseller.view.wheelview.WheelView;

import java.util.HashMap;
import java.util.Map;

/**
 * The Indiana app's name for the picker wheel: the same wheel as WheelView, whose changing
 * listeners are handed the wheel as an IndianaWheelView.
 */
public class IndianaWheelView extends WheelView {

    /**
     * Keyed by the caller's listener, matched through its equals and hashCode.
     */
    private final Map<OnWheelChangedListener, WheelView.OnWheelChangedListener> changingListeners =
            new HashMap<OnWheelChangedListener, WheelView.OnWheelChangedListener>();

    public IndianaWheelView(Context context) {
        super(context);
    }

    public IndianaWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndianaWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        WheelView.OnWheelChangedListener wheelListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Passes this view, not the wheel argument, so the listener gets the
                // IndianaWheelView type.
                listener.onChanged(IndianaWheelView.this, oldValue, newValue);
            }
        };
        // Adding the same listener twice replaces the map entry, but both wrappers stay
        // registered; a later removal unregisters only the second.
        changingListeners.put(listener, wheelListener);
        super.addChangingListener(wheelListener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        WheelView.OnWheelChangedListener wheelListener = changingListeners.remove(listener);
        // A listener that was never added is ignored.
        if (wheelListener != null) {
            super.removeChangingListener(wheelListener);
        }
    }

    public interface OnWheelChangedListener {
        void onChanged(IndianaWheelView wheel, int oldValue, int newValue);
    }
}

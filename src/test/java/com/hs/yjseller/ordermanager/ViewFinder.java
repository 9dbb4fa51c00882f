package com.hs.yjseller.ordermanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds the shown view whose text is exactly the given words, as a user would look for a button. */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package com.wellatra.indiana;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What a user reads on a screen, and tapping a row by the text it shows. */
public final class IndViews {

    private IndViews() {
    }

    /** The texts of the shown TextViews under {@code view}. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of every row an adapter view holds, each row as the list draws it (laid out or not). */
    public static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.addAll(texts(adapter.getView(i, null, list)));
        }
        return out;
    }

    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing {@code text}, or its nearest ancestor that handles clicks. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text + ": " + texts(root));
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}

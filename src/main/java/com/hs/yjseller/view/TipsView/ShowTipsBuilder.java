/*
 * Wraps one ShowTipsView made at construction; each setter forwards its value to it and returns
 * the builder, so the calls chain.
 */
package com.hs.yjseller.view.TipsView;

import android.app.Activity;
import android.view.View;

/**
 * Builds a ShowTipsView step by step. An activity that is a ShowTipsViewInterface hears the
 * tip's taps.
 */
public class ShowTipsBuilder {

    private final ShowTipsView showtipsView;

    public ShowTipsBuilder(Activity activity) {
        showtipsView = new ShowTipsView(activity);
        // The callback is wired only when the activity implements ShowTipsViewInterface.
        if (activity instanceof ShowTipsViewInterface) {
            showtipsView.setCallback((ShowTipsViewInterface) activity);
        }
    }

    public ShowTipsBuilder setTarget(View v) {
        showtipsView.setTarget(v);
        return this;
    }

    public ShowTipsBuilder setNumber(String number) {
        showtipsView.setNumber(number);
        return this;
    }

    public ShowTipsBuilder setTitle(String title) {
        showtipsView.setTitle(title);
        return this;
    }

    public ShowTipsBuilder setDescription(String description) {
        showtipsView.setDescription(description);
        return this;
    }

    public ShowTipsBuilder setArrowDirecation(char arrowDirecation) {
        showtipsView.setArrowDirecation(arrowDirecation);
        return this;
    }

    public ShowTipsBuilder setDelay(int delay) {
        showtipsView.setDelay(delay);
        return this;
    }

    public ShowTipsView build() {
        // Returns the same instance each time, so building twice gives one view.
        return showtipsView;
    }
}

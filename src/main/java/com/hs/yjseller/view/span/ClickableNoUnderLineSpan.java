/*
 * Keeps the span's click behaviour and link colouring but drops the underline.
 */
package com.hs.yjseller.view.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A ClickableSpan drawn without the underline.
 */
public abstract class ClickableNoUnderLineSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after super, which turns the underline on, so that this later call decides the
        // result.
        ds.setUnderlineText(false);
    }
}

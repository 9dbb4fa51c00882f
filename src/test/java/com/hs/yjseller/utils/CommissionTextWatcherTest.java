/*
 * Types into real EditText fields wired to a CommissionTextWatcher one character at a time, so the
 * watcher reacts after each insert as it would during typing, and checks the text the watcher
 * leaves behind.
 */
package com.hs.yjseller.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The commission and refund inputs: at most two decimals, a leading dot completed, the maximum kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommissionTextWatcherTest {

    /**
     * Each call creates its own field and watcher with the given maximum, so tests share no state.
     */
    private EditText field(float max) {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.addTextChangedListener(new CommissionTextWatcher(et, max, null));
        return et;
    }

    /**
     * Each character is inserted at the current cursor, so text the watcher has rewritten stays in
     * place and the next character lands where the cursor ends up.
     */
    private static void type(EditText et, String chars) {
        for (char c : chars.toCharArray()) {
            et.getText().insert(et.getSelectionStart(), String.valueOf(c));
        }
    }

    @Test
    public void keepsTwoDecimalsAndCompletesLeadingDot() {
        EditText et = field(100);
        // The third decimal digit is dropped: "12.345" ends as "12.34".
        type(et, "12.345");
        assertEquals("12.34", et.getText().toString());

        EditText dot = field(100);
        type(dot, ".5");
        assertEquals("0.5", dot.getText().toString());
    }

    @Test
    public void dropsTheDigitThatPassesTheMaximum() {
        EditText et = field(100);
        // The final 5 would make 1005, which is above 100, so it is removed and "100" remains.
        type(et, "1005");
        assertEquals("100", et.getText().toString());
    }

    @Test
    public void aDigitAfterTheZeroThatPassesASmallMaximumIsDropped() {
        EditText et = field(5);
        // "09" would be 9, which is above 5; the test only checks that the 9 is gone, not what
        // happens to the 0.
        type(et, "09");
        assertFalse(et.getText().toString(), et.getText().toString().contains("9"));
    }
}

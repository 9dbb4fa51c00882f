// Stand-in for MPAndroidChart (old API): turns a point value into the text shown for it.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}

// Stand-in for MPAndroidChart's ValueFormatter (renderer not rebuilt): turns a value into its label text.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    /** The plain value by default; callers override it. */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}

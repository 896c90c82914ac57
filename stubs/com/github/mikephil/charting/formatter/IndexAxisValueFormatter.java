// Stand-in for MPAndroidChart's IndexAxisValueFormatter (renderer not rebuilt): labels axis position i with the i-th text.
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.List;

public class IndexAxisValueFormatter extends ValueFormatter {

    private final List<String> labels;

    public IndexAxisValueFormatter(List<String> labels) {
        this.labels = labels == null ? new ArrayList<String>() : new ArrayList<String>(labels);
    }

    /** The label at the rounded position, or "" outside the labels. */
    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= labels.size()) {
            return "";
        }
        return labels.get(index);
    }
}

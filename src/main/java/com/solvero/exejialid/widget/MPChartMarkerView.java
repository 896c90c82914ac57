/*
 * Fills the chart marker's text with the y value of the entry the user highlights, each time the
 * chart refreshes the marker. The text view is found once, in the constructor, by a depth-first
 * search of the inflated layout, so that layout needs a TextView somewhere in it.
 */
package com.solvero.exejialid.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Chart marker showing the value of the highlighted entry in the first TextView of its layout
 * (e.g. R.layout.custom_marker_view).
 */
public class MPChartMarkerView extends MarkerView {

    private TextView tvValue;

    public MPChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The search starts at this view; the first TextView in child order wins.
        tvValue = findTextView(this);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        float value = e.getY();
        // Whole numbers (counts) show without a decimal part, e.g. 12 rather than 12.0.
        if (value == (int) value) {
            tvValue.setText(String.valueOf((int) value));
        } else {
            tvValue.setText(String.valueOf(value));
        }
        // Called after the text changes so MarkerView measures and lays out the view at its new
        // size.
        super.refreshContent(e, highlight);
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

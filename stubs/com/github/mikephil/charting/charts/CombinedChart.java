// Stand-in for MPAndroidChart's CombinedChart (renderer not rebuilt): keeps its line and bar data, draws a plain placeholder.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends BarLineChartBase<CombinedData> {

    /** Kinds of data, in the order they would be painted. */
    public enum DrawOrder {
        BAR, LINE
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedData getCombinedData() {
        return getData();
    }

    /** Nothing but the placeholder is drawn, so the order has no effect. */
    public void setDrawOrder(DrawOrder[] order) {
    }
}

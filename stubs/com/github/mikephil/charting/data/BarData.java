// Stand-in for MPAndroidChart's BarData (renderer not rebuilt): keeps its bar data sets.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    public BarData(IBarDataSet... sets) {
        super(sets);
    }

    public BarData(List<IBarDataSet> sets) {
        super(sets);
    }

    /** Nothing is drawn, so the bar width has no effect. */
    public void setBarWidth(float width) {
    }
}

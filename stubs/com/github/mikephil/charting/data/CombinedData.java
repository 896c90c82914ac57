// Stand-in for MPAndroidChart's CombinedData (renderer not rebuilt): keeps the line and bar data shown together.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {

    private LineData lineData;
    private BarData barData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        lineData = data;
        collect();
    }

    public void setData(BarData data) {
        barData = data;
        collect();
    }

    /** The data sets of the combined chart are those of its parts, lines first. */
    private void collect() {
        dataSets.clear();
        if (lineData != null) {
            dataSets.addAll(lineData.dataSets);
        }
        if (barData != null) {
            dataSets.addAll(barData.dataSets);
        }
    }
}

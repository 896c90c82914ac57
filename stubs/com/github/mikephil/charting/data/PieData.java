// Stand-in for MPAndroidChart's PieData (renderer not rebuilt): keeps its one pie data set.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet set) {
        super(set);
    }
}

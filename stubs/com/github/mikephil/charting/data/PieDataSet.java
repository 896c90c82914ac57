// Stand-in for MPAndroidChart's PieDataSet (renderer not rebuilt): keeps its slices; slice looks are ignored.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    // Nothing is drawn, so the look settings below have no effect.

    public void setSliceSpace(float space) {
    }

    public void setSelectionShift(float shift) {
    }
}

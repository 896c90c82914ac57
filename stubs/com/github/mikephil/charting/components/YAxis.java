// Stand-in for MPAndroidChart's YAxis (renderer not rebuilt): y axis settings are accepted and ignored.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** Where the y labels would sit. */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    /** Which y axis a data set is plotted against. */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    public void setPosition(YAxisLabelPosition position) {
    }

    public void setStartAtZero(boolean startAtZero) {
    }

    public void setDrawZeroLine(boolean enabled) {
    }

    public void setZeroLineWidth(float width) {
    }
}

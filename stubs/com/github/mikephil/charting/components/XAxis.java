// Stand-in for MPAndroidChart's XAxis (renderer not rebuilt): x axis settings are accepted and ignored.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Where the x labels would sit. */
    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
    }
}

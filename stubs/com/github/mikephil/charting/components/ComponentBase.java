// Stand-in for MPAndroidChart's ComponentBase (renderer not rebuilt): a chart part that could be switched on or off.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    /** Nothing is drawn, so switching a part off has no effect. */
    public void setEnabled(boolean enabled) {
    }
}

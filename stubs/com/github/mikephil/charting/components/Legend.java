// Stand-in for MPAndroidChart's Legend (renderer not rebuilt): the chart's legend part.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}

// Stand-in for MPAndroidChart's Description (renderer not rebuilt): the chart's description text part.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}

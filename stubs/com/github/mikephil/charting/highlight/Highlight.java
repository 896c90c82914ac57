// Stand-in for MPAndroidChart's Highlight (renderer not rebuilt): the placeholder charts highlight nothing, so it carries nothing.
package com.github.mikephil.charting.highlight;

public class Highlight {
}

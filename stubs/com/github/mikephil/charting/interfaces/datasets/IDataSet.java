// Stand-in for MPAndroidChart's IDataSet (renderer not rebuilt): what chart data needs from any data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    /** Smallest x of the entries (0 when there are none). */
    float getXMin();

    /** Largest x of the entries (0 when there are none). */
    float getXMax();
}

// Stand-in for MPAndroidChart's MarkerView (renderer not rebuilt): a layout shown for a highlighted entry.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    /** Called with the entry to show; subclasses fill their views from it. */
    public void refreshContent(Entry e, Highlight highlight) {
    }
}

/*
 * Stand-in for the MPAndroidChart library, which no registry here serves: a chart renderer. It
 * keeps the data it is given and draws nothing, so its display settings change nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends View {

    private LineData data;

    public LineChart(Context context) {
        super(context);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    /**
     * Display setters do nothing here; the library's change how the chart is drawn.
     */
    public void setNoDataTextDescription(String text) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawVerticalGrid(boolean enabled) {
    }

    public void setDrawHorizontalGrid(boolean enabled) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDrawBorder(boolean enabled) {
    }

    public void setDrawYValues(boolean enabled) {
    }
}

/*
 * Stand-in for the MPAndroidChart library, which no registry here serves: a chart renderer. It
 * keeps the data it is given and draws nothing, so its display settings change nothing.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineDataSet {

    private final ArrayList<Entry> entries;
    private final String label;

    public LineDataSet(ArrayList<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public ArrayList<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Style setters do nothing here; the library's set how the series is drawn.
     */
    public void setColor(int color) {
    }

    public void setCircleColor(int color) {
    }

    public void setLineWidth(float width) {
    }

    public void setCircleSize(float size) {
    }

    public void setFillAlpha(int alpha) {
    }
}

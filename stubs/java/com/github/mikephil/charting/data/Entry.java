/*
 * Stand-in for the MPAndroidChart library, which no registry here serves: a chart renderer. It
 * keeps the data and settings it is given and draws nothing.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}

/*
 * Stand-in for the MPAndroidChart library, which no registry here serves: a chart renderer. A
 * point is only drawn, so nothing here keeps its value.
 */
package com.github.mikephil.charting.data;

public class Entry {

    /**
     * Drops both arguments; the library's Entry keeps the value and x index.
     */
    public Entry(float val, int xIndex) {
    }
}

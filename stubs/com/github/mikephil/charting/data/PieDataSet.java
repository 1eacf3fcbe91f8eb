// Stand-in for MPAndroidChart (not served by any registry here): the slices and how they look.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {
    public final List<PieEntry> entries;
    public int[] colors = {0xff888888};
    public float valueTextSize = 10f;
    public int valueTextColor = 0xff000000;
    public float sliceSpace;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    /**
     * This stub takes the value as degrees cut from each slice, with no limit; MPAndroidChart
     * takes dp and keeps it between 0 and 20.
     */
    public void setSliceSpace(float degrees) {
        sliceSpace = degrees;
    }
}

// Stand-in for MPAndroidChart (not served by any registry here): the legend's text style.
package com.github.mikephil.charting.components;

public class Legend {
    private int textColor = 0xff000000;
    private float textSize = 11f;

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float size) {
        // The size is stored as given in this stub; MPAndroidChart keeps a legend text size
        // between 6 and 24.
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}

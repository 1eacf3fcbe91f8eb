// Stand-in for MPAndroidChart's PieChart (not served by any registry here): draws the slices it
// is given, each labelled with its formatted value, a hole and a legend whose entries wrap onto
// new lines so that each shows whole; or the no-data text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only the enabled switch is kept, and onDraw never draws a description, whereas
     * MPAndroidChart draws the description text in a corner while it is enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = 0xff000000;
    private boolean usePercentValues, drawHole = true;
    private float holeRadius = 50f, transparentCircleRadius = 55f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /**
     * Empty in this stub, so the pie never turns by touch; MPAndroidChart's PieChart lets the user
     * rotate it while rotation is enabled.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    /**
     * Empty in this stub, so a tap never highlights a slice, unlike MPAndroidChart, which
     * highlights the tapped slice while this is enabled.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /** The label of each slice as drawn: its share of the total when percent values are on. */
    private String[] getSliceLabels() {
        List<PieEntry> entries = data.getEntries();
        float total = 0;
        for (PieEntry e : entries) {
            total += e.getValue();
        }
        String[] labels = new String[entries.size()];
        for (int i = 0; i < labels.length; i++) {
            float v = entries.get(i).getValue();
            labels[i] = data.getValueFormatter().getFormattedValue(usePercentValues ? v * 100f / total : v);
        }
        return labels;
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(sp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = data.getEntries();
        String[] labels = getSliceLabels();
        // The legend's entries (a colour square, then the label) run left to right within the
        // side offsets and wrap to a new line where the next would not fit whole; the pie takes
        // the height left above them.
        paint.setTextSize(sp(legend.getTextSize()));
        float lineHeight = sp(legend.getTextSize()) * 1.6f, form = dp(8), formToText = dp(5), xSpace = dp(6);
        float xOffset = dp(5);
        float[] entryX = new float[entries.size()];
        int[] entryLine = new int[entries.size()];
        float x = xOffset;
        int lines = 1;
        for (int i = 0; i < entries.size(); i++) {
            float width = form + formToText + paint.measureText(entries.get(i).getLabel());
            if (x > xOffset && x + width > getWidth() - xOffset) {
                x = xOffset;
                lines++;
            }
            entryX[i] = x;
            entryLine[i] = lines - 1;
            x += width + xSpace;
        }
        float legendHeight = lineHeight * lines;
        float r = Math.min(getWidth(), getHeight() - legendHeight) / 2f * 0.9f;
        float cx = getWidth() / 2f, cy = (getHeight() - legendHeight) / 2f;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float total = 0;
        for (PieEntry e : entries) {
            total += e.getValue();
        }
        float start = -90;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getValue() / total * 360f;
            paint.setColor(set.colors[i % set.colors.length]);
            canvas.drawArc(oval, start + set.sliceSpace / 2, Math.max(0, sweep - set.sliceSpace), true, paint);
            double mid = Math.toRadians(start + sweep / 2);
            paint.setColor(set.valueTextColor);
            paint.setTextSize(sp(set.valueTextSize));
            paint.setTextAlign(Paint.Align.CENTER);
            // Each slice shows only its formatted value in this stub, while MPAndroidChart also
            // draws the entry's label on the slice by default.
            canvas.drawText(labels[i], cx + (float) Math.cos(mid) * r * 0.75f, cy + (float) Math.sin(mid) * r * 0.75f, paint);
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(0x60ffffff);
            canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
            paint.setColor(0xffffffff);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }
        paint.setTextSize(sp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < entries.size(); i++) {
            float baseline = getHeight() - legendHeight + lineHeight * (entryLine[i] + 0.7f);
            paint.setColor(set.colors[i % set.colors.length]);
            canvas.drawRect(entryX[i], baseline - form, entryX[i] + form, baseline, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(entries.get(i).getLabel(), entryX[i] + form + formToText, baseline, paint);
        }
    }
}

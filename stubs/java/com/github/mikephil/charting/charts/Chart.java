// Stand-in for the MPAndroidChart v3.0 library (not served by any registry), written for this project's build and tests.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * A plain view that keeps its data and hands out its axis, legend and description; it draws
 * nothing.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private T data;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /**
     * Touch and marker settings are dropped, so no entry is ever highlighted and refreshContent is
     * never called, whereas the library highlights a tapped entry and draws the marker over it.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setMarker(IMarker marker) {
    }

    /** No animation is run; the data is shown as it is. */
    public void animateY(int durationMillis) {
    }

    /** No animation is run; the data is shown as it is. */
    public void animateXY(int durationMillisX, int durationMillisY) {
    }

}

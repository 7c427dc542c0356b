// Stand-in for the MPAndroidChart v3.0 library (not served by any registry), written for this project's build and tests.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/** The data sets a chart shows; the value-text settings are accepted, as nothing is drawn. */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    /**
     * The data sets are dropped, unlike in the library.
     */
    public ChartData(List<T> dataSets) {
    }

    public void setValueTextSize(float size) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setValueTextColor(int color) {
    }

}

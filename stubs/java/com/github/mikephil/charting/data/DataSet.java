// Stand-in for the MPAndroidChart v3.0 library (not served by any registry), written for this project's build and tests.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/** A labelled list of entries; its drawing settings are accepted, as nothing is drawn. */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    /**
     * The values and label are dropped, whereas the library keeps both.
     */
    public DataSet(List<T> values, String label) {
    }

    public void setColor(int color) {
    }

    public void setValueTextSize(float size) {
    }

    public void setDrawIcons(boolean enabled) {
    }

    public void setFormLineWidth(float width) {
    }

    public void setFormSize(float size) {
    }
}

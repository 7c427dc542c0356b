// Stand-in for the MPAndroidChart v3.0 library (not served by any registry), written for this project's build and tests.
package com.github.mikephil.charting.components;

/** Settings shared by the axes, the legend and the description; accepted, as nothing is drawn. */
public abstract class ComponentBase {

    /**
     * Ignored, whereas the library hides a disabled component.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setXOffset(float xOffset) {
    }

    public void setYOffset(float yOffset) {
    }

    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }

}

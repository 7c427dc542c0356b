// Stand-in for the MPAndroidChart v3.0 library (not served by any registry), written for this project's build and tests.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }

    /**
     * The form is ignored here.
     */
    public void setForm(LegendForm form) {
    }

}

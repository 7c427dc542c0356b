// Stand-in for the MPAndroidChart v3.0 library (not served by any registry), written for this project's build and tests.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

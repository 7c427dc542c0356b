// Stand-in for the MPAndroidChart v3.0 library (not served by any registry), written for this project's build and tests.
package com.github.mikephil.charting.highlight;

/** A selected value (nothing is selected here: the chart draws nothing to tap). */
public class Highlight {
}

// Stand-in for the MPAndroidChart v3.0 library (not served by any registry), written for this project's build and tests.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/** What a chart shows over a selected entry. */
public interface IMarker {

    /** Where the marker is drawn relative to the selected point. */
    MPPointF getOffset();

    /** Called with the selected entry before the marker is shown. */
    void refreshContent(Entry e, Highlight highlight);
}

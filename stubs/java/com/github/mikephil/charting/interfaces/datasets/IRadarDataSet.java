// Stand-in for the MPAndroidChart v3.0 library (not served by any registry), written for this project's build and tests.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.RadarEntry;

/**
 * Empty and extends IDataSet directly; the library's interface extends ILineRadarDataSet and
 * declares the radar settings.
 */
public interface IRadarDataSet extends IDataSet<RadarEntry> {
}

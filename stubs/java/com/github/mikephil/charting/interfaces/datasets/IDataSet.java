// Stand-in for the MPAndroidChart v3.0 library (not served by any registry), written for this project's build and tests.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * Empty here, unlike the library's interface, which declares the data set's methods.
 */
public interface IDataSet<T extends Entry> {
}

// Stand-in for the FlycoTabLayout 2.1.2 library (not served by any registry), written for this project's build and tests.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** A tap on a tab other than the current one (the tab is already selected when called). */
    void onTabSelect(int position);

    /** A tap on the current tab. */
    void onTabReselect(int position);
}

// Stand-in for the FlycoTabLayout 2.1.2 library (not served by any registry), written for this project's build and tests.
package com.flyco.tablayout.listener;

/** One tab of a CommonTabLayout: its title and its two icon drawables (0 for none). */
public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}

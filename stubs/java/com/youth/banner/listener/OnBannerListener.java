// Stand-in for the Banner 1.4 library (not served by any registry), written for this project's build and tests.
package com.youth.banner.listener;

public interface OnBannerListener {

    /** Called with the index (into the list given to setImages) of the tapped image. */
    void OnBannerClick(int position);
}

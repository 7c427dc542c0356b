// Stand-in for the AMap 3D map SDK (served, but it draws through native code that cannot load on a JVM), written for this project's build and tests.
package com.amap.api.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

}

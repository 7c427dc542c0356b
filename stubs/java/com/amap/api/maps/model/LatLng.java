// Stand-in for the AMap 3D map SDK (served, but it draws through native code that cannot load on a JVM), written for this project's build and tests.
package com.amap.api.maps.model;

/** A point on the map. */
public final class LatLng {

    public LatLng(double latitude, double longitude) {
    }
}

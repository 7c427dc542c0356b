// Stand-in for the AMap 3D map SDK (served, but it draws through native code that cannot load on a JVM), written for this project's build and tests.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain view holding one AMap (available from construction on). The lifecycle calls are
 * accepted; getLifecycleState() tells which came last (test hook).
 */
public class MapView extends FrameLayout {

    private final AMap map = new AMap();
    private String lifecycleState = "constructed";

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        lifecycleState = "created";
    }

    public void onResume() {
        lifecycleState = "resumed";
    }

    public void onPause() {
        lifecycleState = "paused";
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        lifecycleState = "destroyed";
    }

    public String getLifecycleState() {
        return lifecycleState;
    }
}

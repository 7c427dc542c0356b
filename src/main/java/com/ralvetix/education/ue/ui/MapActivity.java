/*
 * Shows a map with a single marker at a course address passed as the "lat" and "lon" string
 * extras. The activity forwards onCreate, onResume, onPause, onSaveInstanceState and onDestroy to
 * the MapView, which the map view needs for its own lifecycle. initView obtains the AMap, hides
 * its zoom buttons and, when both coordinates are present, parses them, adds the marker and moves
 * the camera there.
 */
package com.ralvetix.education.ue.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.ralvetix.education.R;
import com.ralvetix.education.util.TitleBarHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_map_layout)
public class MapActivity extends BaseActivity {
    @ViewInject(R.id.map_view)
    MapView mapView;
    AMap map;
    LatLng position;

    private MarkerOptions markerOptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is used right after super.onCreate, so it is injected by then; the saved state
        // is handed on so the map view can restore itself.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this,"课程地址");
        String lat = getIntent().getStringExtra("lat");
        String lon = getIntent().getStringExtra("lon");
        setupMap();
        // Both strings must be non-empty, otherwise no marker is added and the camera stays where
        // the map starts; non-numeric text makes parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            position = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            addMarker();
        }
    }

    private void setupMap() {
        // The AMap is taken from the view only once and then reused.
        if (map == null) {
            map = mapView.getMap();
        }
        map.getUiSettings().setZoomControlsEnabled(false);
    }

    private void addMarker() {
        markerOptions = new MarkerOptions().position(position);
        map.addMarker(markerOptions);
        // Camera centred on the marker at zoom 12 with tilt 0 and bearing 0.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(position, 12.0f, 0, 0)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}

/*
 * Deprecated course-table detail screen showing a fixed progress value and a map centred on a
 * fixed point with a draggable marker. The MapView needs the activity's lifecycle events, so
 * onCreate, onResume, onPause, onSaveInstanceState and onDestroy each pass theirs on to it.
 * initMap sets up the camera and the marker once the view exists.
 */
package com.ralvetix.education.ue.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ralvetix.education.R;
import com.ralvetix.education.util.TitleBarHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 课表/课程详情
 */
@Deprecated
@ContentView(R.layout.center_course_table_detail)
public class CourseTableDetailActivity extends BaseActivity {

    @ViewInject(R.id.map)
    MapView mapView;

    @ViewInject(R.id.donut_progress)
    DonutProgress progress;

    AMap aMap;
    private MarkerOptions markerOptions;
    private Marker marker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The map view must receive onCreate with the saved state before its map is used, so it
        // can restore itself.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this, "课表详情");

        progress.setProgress(70); //70%
        initMap();
    }

    private void initMap() {
        // The AMap is fetched from the view only once and then reused.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        aMap.getUiSettings().setZoomControlsEnabled(false);
        // The next call replaces this zoom by moving to the position at zoom 15, so the map ends
        // at level 15.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));//地图显示大小级别

        LatLng position = new LatLng(32.0261969205, 120.850725174);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));//移动中心位置

        markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.map_marker))//标记图标
                .position(position)// 标记位置
                .draggable(true);//标记可拖拽
        marker = aMap.addMarker(markerOptions);

        marker = aMap.addMarker(markerOptions);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}

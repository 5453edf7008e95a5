/*
 * Shows an AMap 2D map with three fixed markers and reports marker events in a text view. loadData
 * takes the map from the MapView once, registers this activity as the load, marker-click and
 * info-window-click listener and as the info-window adapter, then adds the markers. When the map
 * finishes loading, the camera is fitted to all three coordinates. The activity callbacks call the
 * MapView's matching lifecycle methods, and the marker button writes a fixed string into the same
 * text view.
 */
package com.eltaria.gallery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.gallery.R;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;

public class MapActivity extends BaseActivity implements AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
        AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, View.OnClickListener, AMap.InfoWindowAdapter {
    public static final String TAG = "MapActivity";

    //北京市经纬度
    public static final LatLng BEIJING = new LatLng(39.90403, 116.407525);
    //中关村经纬度
    public static final LatLng ZHONGGUANCUN = new LatLng(39.983456, 116.315495);
    //朝阳区经纬度
    public static final LatLng JIAOQU = new LatLng(40.000000, 116.634000);
    /**
     * markerTemp holds the Zhongguancun marker so onMarkerClick can compare against it with
     * equals.
     */
    public MarkerOptions markerOption;
    public Marker markerTemp;
    public MapView mMapView;
    public TextView mMarkerText;
    public Button mMarkerButton;

    public AMap aMap;

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("Map");
        mMapView = findViewById(R.id.mMapView);
        mMarkerButton = findViewById(R.id.marker_button);
        mMarkerText = findViewById(R.id.mark_listenter_text);
        mMarkerButton.setOnClickListener(this);
    }

    @Override
    public Object layout() {
        return R.layout.acitivity_map;
    }

    @Override
    public void loadData() {
        // The null check makes setUpMap run only once, so repeated loadData calls add no duplicate
        // markers or listeners; mMapView must already be found by initViews.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
    }

    /**
     * Static launcher that starts this screen with a plain intent carrying no extras.
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, MapActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView must receive the hosting activity's lifecycle events; each override here passes
        // its event on after the superclass call.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map write its own state into the bundle that onCreate later hands back to
        // mMapView.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // 注册地图相关监听
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        // Registering this activity as InfoWindowAdapter routes info-window rendering through
        // getInfoWindow and getInfoContents.
        aMap.setInfoWindowAdapter(this);
        addMarkersToMap();// 往地图上添加marker
    }

    /**
     * 往地图上添加marker
     */
    private void addMarkersToMap() {
        //绘制一个标记，北京
        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(BEIJING)
                .snippet("")
                .icon(BitmapDescriptorFactory.defaultMarker(0.0f))
                .title("")
                .draggable(false)).showInfoWindow();
        //绘制一个标记
        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(JIAOQU)
                .snippet("")
                .title("")
                .draggable(false));

        /* 中关村标记 */
        markerOption = new MarkerOptions();
        // Unlike the two markers above, this one uses an app drawable instead of a hued default
        // pin and sets no anchor, so the library's default anchor applies.
        markerOption.position(ZHONGGUANCUN);
        markerOption.snippet("");
        markerOption.title("北京市：中关村");
        markerOption.draggable(false);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.default_header_icon));
        // The returned Marker is kept in markerTemp and its info window is shown at once.
        markerTemp = aMap.addMarker(markerOption);
        markerTemp.showInfoWindow();
    }

    /**
     * Adds another marker at JIAOQU with hue 210 and dragging enabled, and shows its info window.
     */
    public void drawMarkers() {
        /*绘制朝阳1*/
        aMap.addMarker(new MarkerOptions()
                .position(JIAOQU)
                .snippet("")
                .icon(BitmapDescriptorFactory.defaultMarker(210.0f))
                .draggable(true))
                .showInfoWindow();

    }

    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.equals(markerTemp)) {
        }

        // Concatenating "" turns a null title into the text "null"; returning false leaves the
        // click unconsumed, so the map's default marker handling also runs.
        mMarkerText.setText(marker.getTitle() + "");
        return false;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null here and from getInfoContents leaves the info window to the map's default
        // look.
        return null;
    }

    /**
     * 监听点击infowindow窗口事件回调
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // Shows the clicked marker's title after a fixed prefix; an empty title leaves only the
        // prefix.
        Toast.makeText(mContext, "你点击了infoWindow窗口" + marker.getTitle(),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onMapLoaded() {
        // 设置所有maker显示在当前可视区域地图中
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        // Bounds grow to cover latitude 39.90403 to 40.0 and longitude 116.315495 to 116.634. This
        // is done after loading because fitting bounds needs the map's laid-out size.
        bounds.include(BEIJING);
        bounds.include(ZHONGGUANCUN);
        bounds.include(JIAOQU);
        LatLngBounds latLngBounds = bounds.build();
        aMap.moveCamera(CameraUpdateFactory
                .newLatLngBounds(latLngBounds, 10));    //第二个参数为四周留空宽度

        Toast.makeText(mContext, "map load compareFinish!", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        // Builds the title plus the live position, so a marker at 40.0, 116.634 yields text ending
        // in "(40.0,116.634)".
        String curDes = marker.getTitle() + "拖动时当前位置:(lat,lng)\n("
                + marker.getPosition().latitude + ","
                + marker.getPosition().longitude + ")";
        mMarkerText.setText(curDes);
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.marker_button) {
            // The button only overwrites the marker text with a fixed string.
            mMarkerText.setText("lalala");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes creation and any saved map state to the MapView; mMapView must already be
        // assigned when this line runs.
        mMapView.onCreate(savedInstanceState);

    }
}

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

import e.b.a.d.a;
import e.b.a.d.e_2;
import e.b.a.d.k.c;

public class MapActivity extends BaseActivity implements a.j_2, a.d_2,
        a.k_2, a.f_2, View.OnClickListener, a.b {
    public static final String TAG = "MapActivity";

    //北京市经纬度
    public static final LatLng BEIJING = new LatLng(39.90403, 116.407525);
    //中关村经纬度
    public static final LatLng ZHONGGUANCUN = new LatLng(39.983456, 116.315495);
    //朝阳区经纬度
    public static final LatLng JIAOQU = new LatLng(40.000000, 116.634000);
    public MarkerOptions markerOption;
    public c markerTemp;
    public MapView mMapView;
    public TextView mMarkerText;
    public Button mMarkerButton;

    public a aMap;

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
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
    }

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, MapActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.c();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.b();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.b(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.a();
    }


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // 注册地图相关监听
        aMap.a((a.f_2) this);
        aMap.a((a.j_2) this);
        aMap.a((a.d_2) this);
        aMap.a((a.b) this);
        addMarkersToMap();// 往地图上添加marker
    }

    /**
     * 往地图上添加marker
     */
    private void addMarkersToMap() {
        //绘制一个标记，北京
        aMap.a(new MarkerOptions()
                .a(0.5f, 0.5f)
                .a(BEIJING)
                .b("")
                .a(e.b.a.d.k.a.a(0.0f))
                .a("")
                .a(false)).g();
        //绘制一个标记
        aMap.a(new MarkerOptions()
                .a(0.5f, 0.5f)
                .a(JIAOQU)
                .b("")
                .a("")
                .a(false));

        /* 中关村标记 */
        markerOption = new MarkerOptions();
        markerOption.a(ZHONGGUANCUN);
        markerOption.b("");
        markerOption.a("北京市：中关村");
        markerOption.a(false);
        markerOption.a(e.b.a.d.k.a.a(R.mipmap.default_header_icon));
        markerTemp = aMap.a(markerOption);
        markerTemp.g();
    }

    public void drawMarkers() {
        /*绘制朝阳1*/
        aMap.a(new MarkerOptions()
                .a(JIAOQU)
                .b("")
                .a(e.b.a.d.k.a.a(210.0f))
                .a(true))
                .g();

    }

    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(c marker) {
        if (marker.equals(markerTemp)) {
        }

        mMarkerText.setText(marker.d() + "");
        return false;
    }

    @Override
    public View getInfoWindow(c marker) {
        return null;
    }

    /**
     * 监听点击infowindow窗口事件回调
     */
    @Override
    public void onInfoWindowClick(c marker) {
        Toast.makeText(mContext, "你点击了infoWindow窗口" + marker.d(),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(c marker) {
        return null;
    }

    @Override
    public void onMapLoaded() {
        // 设置所有maker显示在当前可视区域地图中
        LatLngBounds.a bounds = new LatLngBounds.a();
        bounds.a(BEIJING);
        bounds.a(ZHONGGUANCUN);
        bounds.a(JIAOQU);
        LatLngBounds latLngBounds = bounds.a();
        aMap.a(e_2
                .a(latLngBounds, 10));    //第二个参数为四周留空宽度

        Toast.makeText(mContext, "map load compareFinish!", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onMarkerDrag(c marker) {
        String curDes = marker.d() + "拖动时当前位置:(lat,lng)\n("
                + marker.c().a + ","
                + marker.c().b + ")";
        mMarkerText.setText(curDes);
    }

    @Override
    public void onMarkerDragEnd(c marker) {
    }

    @Override
    public void onMarkerDragStart(c marker) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.marker_button) {
            mMarkerText.setText("lalala");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView.a(savedInstanceState);

    }
}

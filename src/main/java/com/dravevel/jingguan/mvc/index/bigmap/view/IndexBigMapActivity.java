/*
 * Shows the home-page big map: a fixed center and zoom, a hand-drawn image pinned over fixed
 * corners, and one labelled marker per point. onCreate gets the AMap from the injected MapView,
 * then calls the presenter. The presenter calls back into gotoShiXiangHu, showHandMap, the dialog
 * methods and addMarker, all of which need aMap to be set. The activity lifecycle events are
 * forwarded to the MapView. Tapping any marker opens the call-police list.
 */
package com.dravevel.jingguan.mvc.index.bigmap.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.config.ComConfig;
import com.dravevel.jingguan.entity.IndexMapBean;
import com.dravevel.jingguan.mvc.callpolice.Activity_CallPolice_List;
import com.dravevel.jingguan.mvc.index.bigmap.pre.PreIndexBigMap;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页大地图的显示
 */
@ContentView(R.layout.activity_index_big_map)
public class IndexBigMapActivity extends BaseActivity implements IViewIndexBigMap, AMap.OnMarkerClickListener {

    @ViewInject(R.id.activity_index_big_map_mapview)
    private MapView mMapView;
    private AMap aMap;
    private TextView mTvOverlay;
    /**
     * The presenter is built when the field is set up, but it only calls back into this view once
     * getData runs in onCreate.
     */
    private PreIndexBigMap mPre = new PreIndexBigMap(this);
    private UiSettings mUiSettings;


    /**
     * 添加点的list
     */
    List<LatLng> points = new ArrayList<LatLng>();


    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView receives the activity's own Bundle before getMap is used.
        mMapView.onCreate(savedInstanceState);
        initTitle(true, "越界报警•地图详情");
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
        }
        // Both steps need aMap. getData calls gotoShiXiangHu and showHandMap straight away, and
        // those use aMap.
        aMap.setOnMarkerClickListener(this);
        mPre.getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void showErrorTost() {

    }

    @Override
    public void gotoShiXiangHu() {
        /**
         * 制定中心点
         */
        changeCamera(CameraUpdateFactory
                .changeLatLng(ComConfig.getCenterLatLng()));
        // A second camera move that keeps the center set above and sets the zoom to 17.
        changeCamera(CameraUpdateFactory.zoomTo(17));   // 设置缩放级别
    }

    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }

    @Override
    public void showHandMap() {
        Bitmap bitmap = null;
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_shouhuimap2);
        //设置图片覆盖物位置坐标
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(ComConfig.getHandMapNorthLatLng()) //西北角
                .include(ComConfig.getHandMapSouthLatLng()) //东南角
                .build();
        // decodeResource returns null when the image cannot be decoded. In that case no overlay is
        // added and only a toast is shown.
        if (bitmap != null) {
            BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(bitmap);
            // The image is stretched to the north-west and south-east bounds. With transparency
            // 0.0 it is fully opaque, and zIndex 1.0 sets its draw order among overlays.
            GroundOverlayOptions options = new GroundOverlayOptions()
                    .positionFromBounds(bounds)
                    .image(des)
                    .transparency(0.0f)
                    .zIndex(1.0f);
            aMap.addGroundOverlay(options);
        } else {
            ToastUtils.showLongToast("获取手绘地图失败！");
        }
    }

    @Override
    public void addMarker(final ArrayList<IndexMapBean> list) {
        if (EmptyUtils.isNotEmpty(list)) {
            int nub = list.size();
            for (int i = 0; i < nub; i++) {
                // LatLng takes latitude first, then longitude. Each string must parse as a double,
                // or Double.valueOf throws and stops the loop, leaving only the markers added so
                // far.
                LatLng latLng = new LatLng(Double.valueOf(list.get(i).getLatitude()), Double.valueOf(list.get(i).getLongitude()));
                // Points are appended and never cleared here, so a second call adds to the earlier
                // ones.
                points.add(latLng);
                aMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromView(getMyView(list.get(i).getName())))
                        .position(latLng)
                        .title(i + "")
                        .draggable(false));

            }
        } else {
            LogUtils.e("获取数据失败");
        }

    }

    /**
     * 设置添加覆盖物view
     *
     * @param name 覆盖物上显示的名称
     * @return 覆盖物view
     */
    protected View getMyView(String name) {
        // A new view is inflated with no parent for each marker. mTvOverlay keeps only the most
        // recently built label.
        View overview = getLayoutInflater().inflate(R.layout.item_index_overlay, null);
        mTvOverlay = overview.findViewById(R.id.item_index_tv);
        mTvOverlay.setText(name);
        return overview;
    }

    @Override
    public void showLogginDialog() {
        showLoadingDialog();
    }

    @Override
    public void dimssLogginDialog() {
        dismissLoadingDialog();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every marker leads to the same list screen. Returning true marks the click as handled,
        // so the map's default marker-click behavior does not run.
        if (aMap != null) {
            ActivityUtils.hrefActivity(this, new Activity_CallPolice_List(), 0);
        }
        return true;
    }
}

/*
 * Full-screen map for one patrol route. Stop data and a map type come in as intent extras, and the
 * presenter drives the drawing by calling back into this activity through its view interface. The
 * sequence is: set up the map, centre the camera, lay the hand-drawn image as a ground overlay,
 * add one marker per stop, then draw a polyline through the stops. The MapView has to receive
 * every lifecycle callback, which the overrides forward.
 */
package com.dravevel.jingguan.mvc.electron.an.eleanbigmap.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.config.ComConfig;
import com.dravevel.jingguan.entity.EleMapMyBean;
import com.dravevel.jingguan.mvc.electron.an.eleanbigmap.pre.EleAnBigmapPre;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.ToastUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_electron_an_big_map)
public class Electron_An_BigMapActivity extends BaseActivity implements IElectron_An_BigMapActivity{

    /**
     * 地图
     */
    private MapView mMapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    private String result;
    private String maptype;

    //自定义的覆盖物
    private TextView mTvOverlay;
    private ImageView mImgOverlay;
    private EleAnBigmapPre mPre;

    /**
     * The presenter is built in the constructor, before onCreate. That works only because its
     * constructor just stores the reference and creates the biz object, and never touches views.
     */
    public Electron_An_BigMapActivity(){
        mPre=new EleAnBigmapPre(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view must be found and given onCreate before the presenter runs, because
        // initView calls getMap on it.
        mMapView = findViewById(R.id.activity_electron_an_big_map_mapview);
        mMapView.onCreate(savedInstanceState);
        mPre.initMap();
        mPre.getMapData();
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

    /**
     * The null check keeps a repeated call from fetching the map again and resetting its settings.
     * Zoom buttons are hidden and gestures are left as they are.
     */
    @Override
    public void initView() {
        initTitle(true,"电子巡更•地图详情");
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
        }
    }
    @Override
    public void gotoShiXiangHu() {
        changeCamera(CameraUpdateFactory
                .newLatLngZoom(ComConfig.getCenterLatLng(), ComConfig.getMapZoom()));
    }
    /**
     * 改变地图镜头属性
     */
    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }
    /**
     * The bounds come from the two corner points in ComConfig, so the builder's order does not
     * affect the result. Transparency 0 draws the image fully opaque, and z-index 0 keeps it under
     * the markers and the line. If decoding returns null, only a toast is shown and markers are
     * still drawn on the base map.
     */
    @Override
    public void showHandMap() {
        Bitmap bmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_shouhuimap2);
        LatLngBounds bound = new LatLngBounds.Builder().include(ComConfig.getHandMapNorthLatLng())
                .include(ComConfig.getHandMapSouthLatLng()).build();
        if (bmap != null) {
            // 创建图片描述对象
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bmap);
            // 添加地面叠加的选项
            GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                    .positionFromBounds(bound).image(descriptor).transparency(0.0f)
                    .zIndex(0.0f);
            aMap.addGroundOverlay(groundOverlayOptions);
        }else {
            ToastUtils.showLongToast("获取手绘地图失败！");
        }
    }

    /**
     * The points list gets only the stops that parsed, in input order, so the line joins them in
     * the order the JSON listed them. An empty or null list only logs, and no line is requested.
     */
    @Override
    public void addMyMark(ArrayList<EleMapMyBean> eleMapMyBeanArrayList) {
        if (EmptyUtils.isNotEmpty(eleMapMyBeanArrayList)) {
            int length = eleMapMyBeanArrayList.size();
            ArrayList<LatLng> points=new ArrayList<>();
            for (int i = 0; i < length; i++) {
                // Coordinates arrive as strings. A stop with a null or non-numeric one is left off
                // the map and the route line.
                double latitude;
                double longtitude;
                try {
                    latitude = Double.valueOf(eleMapMyBeanArrayList.get(i)
                            .getLatitude());
                    longtitude = Double.valueOf(eleMapMyBeanArrayList.get(i)
                            .getLongitude());
                } catch (RuntimeException e) {
                    continue;
                }
                LatLng location = new LatLng(latitude, longtitude);
                points.add(location);
                // fromView renders the inflated overlay view into a bitmap, so each stop gets its
                // own image showing its name and status colour.
                aMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory
                                .fromView(getMyView(eleMapMyBeanArrayList.get(i)
                                        .getAddress(),eleMapMyBeanArrayList.get(i)
                                        .getStatus())))
                        .position(location)
                        .title(eleMapMyBeanArrayList.get(i)
                                .getAddress())// 标题
                        .draggable(false));
            }
            // Runs even when every stop was skipped, which adds a polyline with no points.
            mPre.addPloinLine(points);
        } else {
            LogUtils.e("获取数据失败");
        }
    }

    /**
     * Any colour string other than exactly "blue" gives yellow. Width 4 is in screen pixels.
     */
    @Override
    public void addPolylinessoild(String color,ArrayList<LatLng> points) {
        //瞬间完成绘制
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(4);
        if(color.equals("blue")){
            polylineOptions.color(Color.BLUE);  //蓝色
        }else{
            polylineOptions.color(Color.YELLOW);//黄色
        }
        polylineOptions.visible(true);
        for (int i = 0; i < points.size(); i++) {
            polylineOptions.add(points.get(i));
        }
        aMap.addPolyline(polylineOptions);
    }
    /**
     * Reads the extra on every call. If reading throws, the value stored from the last call is
     * returned, and that is null before the first success.
     */
    @Override
    public String getMapType() {
        try {
            maptype = getIntent().getStringExtra("mapType");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maptype;
    }
    /**
     * Works the same way as getMapType: a failed read returns the previous result, which starts as
     * null.
     */
    @Override
    public String getJsonData() {
        try {
            result = getIntent().getStringExtra("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Only the exact status "99" gets the main colour and the site_blue icon. Null, empty or any
     * other status gets the orige colour and the site icon. The text and image fields are
     * overwritten for every marker, so they only hold the last view built.
     */
    protected View getMyView(String address,String status) {
        View customsView = getLayoutInflater().inflate(
                R.layout.item_an_overlay, null);
        mTvOverlay = customsView.findViewById(R.id.item_index_tvan);
        mImgOverlay = customsView.findViewById(R.id.item_map_imgan);
        if(EmptyUtils.isNotEmpty(status)&&status.equals("99")){
            mTvOverlay.setTextColor(getResources().getColor(R.color.main));
            mImgOverlay.setImageResource(R.mipmap.site_blue);
        }else{
            mTvOverlay.setTextColor(getResources().getColor(R.color.orige));
            mImgOverlay.setImageResource(R.mipmap.site);
        }
        mTvOverlay.setText(address);
        return customsView;
    }
}

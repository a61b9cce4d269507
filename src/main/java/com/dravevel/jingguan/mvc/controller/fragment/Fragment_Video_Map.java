/*
 * Shows an AMap map covered by a hand-drawn image overlay, centred on a configured point, with one
 * marker per video location fetched from the server; tapping a marker opens the video player for
 * that marker's URL. onViewCreated forwards onCreate to the map view and does one-time setup
 * guarded by aMap being null. Each onResume re-adds the overlay and markers and starts a new
 * request, because onPause clears everything from the map. The request callback rebuilds mMapList
 * and draws markers from it, and the URL of each video is carried in its marker's title until
 * onMarkerClick reads it back.
 */
package com.dravevel.jingguan.mvc.controller.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseFragment;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.config.ComConfig;
import com.dravevel.jingguan.entity.VideoMapBean;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.mvc.controller.VitamioVideoPlayer;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.MapUtils;
import com.dravevel.jingguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_video_map)
public class Fragment_Video_Map extends BaseFragment implements AMap.OnMarkerClickListener{
    @ViewInject(R.id.fg_video_map_mapview)
    private TextureMapView mapView;
    /**
     * Set to the simple class name in onViewCreated and used as the log tag on request failure.
     */
    protected String TAG ;
    private TextView mTvOverlay;
    private AMap aMap;
    private UiSettings mUiSettings;
    /**
     * Replaced by a new list on each successful response, not cleared in place; addMarkersToMap
     * reads whatever list is current.
     */
    private ArrayList<VideoMapBean> mMapList = new ArrayList<>();
    @Override
    public void initData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TAG=getClass().getSimpleName();
        // The map view needs the host lifecycle forwarded (onCreate, onResume, onPause,
        // onSaveInstanceState, onDestroy), and onCreate must run before getMap.
        mapView.onCreate(savedInstanceState);
        // 此方法必须重写
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            getBitmap();
            setUpMap();
        }

    }
    public void getBitmap(){
        // decodeResource returns null when the drawable cannot be decoded, which leads to the
        // toast below instead of an overlay.
        Bitmap bt = BitmapFactory.decodeResource(getResources(), R.drawable.icon_shouhuimap);
        //定义一个LatLngBounds对象用于确定地图的显示范围
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(ComConfig.getHandMapNorthLatLng())
                .include(ComConfig.getHandMapSouthLatLng())
                .build();
        if (bt!=null){
            //通过BitmapDescriptorFactory创建一个BetmapDescriptor对象
            BitmapDescriptor groundOverlay = BitmapDescriptorFactory.fromBitmap(bt);
            //通过GroundOverlayOptions对象并设置相关参数来创建GroundOverlay对象
            GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                    .positionFromBounds(bounds)
                    .image(groundOverlay)       //图片的描述
                    .transparency(0f)           //透明度
                    .zIndex(1);                 //层级
            // Transparency 0 keeps the image fully opaque; zIndex 1 sets its layer among the map's
            // overlays.
            aMap.addGroundOverlay(groundOverlayOptions);
        }else {
            ToastUtils.showLongToast("获取手绘地图失败！");
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initStatus() {

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器

        // Two immediate, unanimated camera moves: first centre on the configured point, then set
        // zoom level 17.
        changeCamera(CameraUpdateFactory.changeLatLng(ComConfig.getCenterLatLng()));
        changeCamera(CameraUpdateFactory.zoomTo(17));
    }

    /**
     * change camera position
     * @param update
     */
    private void changeCamera(CameraUpdate update){
        aMap.moveCamera(update);
    }


    /**
     * Collects every converted marker position; it is only appended to and never cleared.
     */
    List<LatLng> points = new ArrayList<>();
    /**
     * 往地图上添加mark中
     */
    private void addMarkersToMap() {
        if (EmptyUtils.isNotEmpty(mMapList)){
            int size = mMapList.size();
            for (int i = 0; i < size; i++) {
                // Both latitude and longitude strings must be non-empty; a row missing either is
                // skipped with a toast, one toast per such row.
                if (EmptyUtils.isNotEmpty(mMapList.get(i).getLan_x()) && EmptyUtils.isNotEmpty(mMapList.get(i).getLan_y())){
                    // getData stores latitude in Lan_x and longitude in Lan_y; Double.valueOf
                    // throws NumberFormatException if either string is not numeric, and the
                    // converted pair is used as [latitude, longitude].
                    double[] dlp = MapUtils.transLatLngToGD(Double.valueOf(mMapList.get(i).getLan_x()), Double.valueOf(mMapList.get(i).getLan_y()));
                    LatLng lp = new LatLng(dlp[0], dlp[1]);
                    points.add(lp);
                    // The marker icon is rendered from a view showing the video name, and the
                    // title holds the video URL that onMarkerClick passes to the player.
                    aMap.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromView(getMyView(mMapList.get(i).getName())))
                            .position(lp).title(mMapList.get(i).getPath()).draggable(true));
                }else {
                    ToastUtils.showLongToast("无法获取经纬度无法定位");
                }
            }

        }

    }
    protected View getMyView(String title) {
        // Inflates a fresh view for every marker, so mTvOverlay ends up pointing at the last one
        // built.
        View myView = getActivity().getLayoutInflater().inflate(R.layout.item_video_overlay, null);
        mTvOverlay = myView.findViewById(R.id.item_map_tv);
        mTvOverlay.setText(title);
        return myView;
    }

    private void getData() {
        XutilsHttp.getInstance().get(Constant.VideoUrl, null, new XutilsHttp.XCallBack() {
            @Override
            public void onResponse(final String result) {
                LogUtils.e("地图上请求的数据成功--->" + result);
                if (EmptyUtils.isNotEmpty(result)) {
                    // Same response shape as the video list, but each row is read for name,
                    // latitude, longitude and url.
                    JSONArray rows = JSONObject.parseObject(result).getJSONObject("datas").getJSONArray("rows");
                    mMapList = new ArrayList<>();
                    if (EmptyUtils.isNotEmpty(rows)) {
                        if (rows.size() >= 1) {
                            for (int i = 0; i < rows.size(); i++) {
                                JSONObject jsonObject = rows.getJSONObject(i);
                                VideoMapBean mVideoMapBean= new VideoMapBean();
                                // Missing name, latitude or longitude become empty strings, which
                                // addMarkersToMap then skips; url is stored as returned.
                                mVideoMapBean.setName(EmptyUtils.isNotEmpty(jsonObject.getString("name"))?jsonObject.getString("name"):"");
                                mVideoMapBean.setLan_x(EmptyUtils.isNotEmpty(jsonObject.getString("latitude"))?jsonObject.getString("latitude"):"");
                                mVideoMapBean.setLan_y(EmptyUtils.isNotEmpty(jsonObject.getString("longitude"))?jsonObject.getString("longitude"):"");
                                mVideoMapBean.setPath(jsonObject.getString("url"));
                                mMapList.add(mVideoMapBean);
                            }
                        }

                    }
                    // Runs even when rows is empty, in which case the new empty list draws no
                    // markers.
                    addMarkersToMap();
                }



            }

            @Override
            public void onFail(String ex) {
                // A failed request is only logged; the map keeps whatever was drawn before.
                LogUtils.e(TAG, "请求数据失败" + ex);
            }
        });
    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        // 点击marker时播放对应的视频
        Bundle bundle = new Bundle();
        bundle.putString("VideoUrl",marker.getTitle());
        ActivityUtils.hrefActivity(getActivity(), new VitamioVideoPlayer(), bundle, 0);
        // Returning true consumes the click, so the map does not run its own default handling for
        // the marker.
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // getData is asynchronous and draws its own markers when the response arrives; the overlay
        // is re-added here because onPause cleared it.
        getData();
        getBitmap();
        //视频点标记方法
        addMarkersToMap();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Removes all markers and the ground overlay; onResume adds them again.
        aMap.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}

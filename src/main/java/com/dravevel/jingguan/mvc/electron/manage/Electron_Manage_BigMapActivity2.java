/*
 * Shows patrol staff positions on the map. The map and hand-drawn overlay are set up first, then
 * getData fetches locations asynchronously. The response is parsed into mPerLocationBeanList, and
 * a marker is added for each person with valid coordinates. Each marker's title holds the person's
 * index in that list. A marker tap passes the whole list and that title to a popup. The list is
 * the state that parsing, marker creation and the click handler share.
 */
package com.dravevel.jingguan.mvc.electron.manage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.config.ComConfig;
import com.dravevel.jingguan.entity.PerLocationBean;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.Bpop_PersonLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_electron_manage_big_map)
public class Electron_Manage_BigMapActivity2 extends BaseActivity implements AMap.OnMarkerClickListener {

    /**
     * 地图
     */
    @ViewInject(R.id.activity_electron_manage_big_map_mapview)
    private MapView mMapView;

    private AMap aMap;
    private UiSettings mUiSettings;

    List<LatLng> points=new ArrayList<>();

    //自定义的覆盖物
    private TextView mTvOverlay;
    private Bpop_PersonLocation mBpopPerson;

    /**
     * pareseData appends to this list and never clears it. The marker titles are indices into it,
     * so its order must not change after the markers are added.
     */
    private List<PerLocationBean> mPerLocationBeanList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView.onCreate(savedInstanceState);
        initView();
        gotoSxh();
        addHandMap();
        // getData runs last because its callback adds markers to aMap, which initView has to set
        // first.
        getData();
    }

    /**
     * 显示手绘图
     */
    private void addHandMap() {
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

    private void gotoSxh() {
        changeCamera(CameraUpdateFactory
                .newLatLngZoom(ComConfig.getCenterLatLng(), ComConfig.getMapZoom()));
    }

    /**
     * 改变地图镜头属性
     */
    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }

    private void initView() {
        initTitle(true,"电子巡更•地图详情");
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
        }
        // The listener is set on every call, even when the map was already obtained.
        aMap.setOnMarkerClickListener(this);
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
     * The marker's title is the list index written in addMarkersToMap, such as "3". The popup gets
     * that string together with the full list. Returning true consumes the tap, so the map's
     * default marker handling does not run.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if(aMap!=null){
            //点击获取该位置的人员姓名
            mBpopPerson=new Bpop_PersonLocation(this,mPerLocationBeanList,marker.getTitle());
            mBpopPerson.showPopupWindow();
        }
        return true;
    }

    /**
     * 获取人员定位信息
     */
    private void getData(){
        // When there is no connection, only a toast appears: no loading dialog is shown and no
        // request is made.
        Map<String,String> params= MapUtils.getElectronLocation();
        if(NetworkUtils.isConnected()){
            showLoadingDialog();
            XutilsHttp.getInstance().getCache(Constant.ElectronManageLocationUrl, params, true, 60000L, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    // Parsing comes before the markers because addMarkersToMap reads the list that
                    // pareseData fills. The dialog is dismissed on both success and failure. A
                    // failure leaves the map without any markers.
                    pareseData(result);
                    addMarkersToMap();
                    dismissLoadingDialog();
                }
                @Override
                public void onFail(String msg) {
                    dismissLoadingDialog();
                }
            });
        }else{
            ToastUtils.showLongToast("请检查你的网络");
        }
    }
    /**
     * A person whose coordinates fail to parse is skipped, but the loop index still advances.
     * Titles therefore match list positions: if entry 1 is skipped, entry 2 still gets the title
     * "2".
     */
    private void addMarkersToMap() {
        if (EmptyUtils.isNotEmpty(mPerLocationBeanList)) {
            int length = mPerLocationBeanList.size();
            for (int i = 0; i < length; i++) {
                // Coordinates are strings. A person with a null or non-numeric value gets no
                // marker, and the remaining markers are still added.
                double latitude, longtitude;
                try {
                    latitude = Double.valueOf(mPerLocationBeanList.get(i).getLatitude());
                    longtitude = Double.valueOf(mPerLocationBeanList.get(i).getLongitude());
                } catch (NullPointerException | NumberFormatException e) {
                    continue;
                }
                LatLng location = new LatLng(latitude, longtitude);
                // points only collects locations, and no line is drawn from it in the shown code.
                points.add(location);
                aMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory
                                .fromView(getMyView(mPerLocationBeanList.get(i)
                                        .getName())))
                        .position(location)
                        .title(i+"")// 标题
                        .draggable(false));
            }
        } else {
            LogUtils.e("获取数据失败");
        }
    }

    /**
     * Renders the person's name into the marker layout, and addMarkersToMap turns it into a
     * bitmap. Only the last view built is left in mTvOverlay.
     */
    protected View getMyView(String name) {
        View customsView = getLayoutInflater().inflate(
                R.layout.item_person_overlay, null);
        mTvOverlay = customsView
                .findViewById(R.id.item_person_tv);
        mTvOverlay.setText(name);
        return customsView;
    }
    /**
     * 解析json
     */
    private void pareseData(String json){
        try {
            JSONObject obj = JSONObject
                    .parseObject(json);
            JSONArray jsons = obj.getJSONArray("datas");
            int length = jsons.size();
            for (int i = 0; i < length; i++) {
                JSONObject jo = jsons.getJSONObject(i);
                PerLocationBean bean= new PerLocationBean(
                        jo.getIntValue("pId"),
                        jo.getIntValue("id"),
                        jo.getString("routeName"),
                        jo.getString("phone"),
                        jo.getString("longitude"),
                        jo.getString("latitude"),
                        jo.getString("designation"),
                        jo.getString("name"),
                        jo.getString("sex"),
                        jo.getString("job"));
                mPerLocationBeanList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

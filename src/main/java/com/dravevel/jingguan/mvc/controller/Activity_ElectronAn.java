/*
 * Drives a patrol screen that combines an AMap map, a statistics web page and an expandable list
 * of planned patrol tasks for the user id stored under "id" in SpFile. Each onResume rebuilds
 * everything: it clears the map, lays the hand-drawn image overlay, requests the route stops and
 * requests the task list. Stop coordinates are kept in the shared points list, filled by
 * addMarkersToMap2 and read by addPolylinessoild, so a line can only show them after the markers
 * pass has run. The first task's route fields go to the report screen, and the raw stop response
 * goes to the big-map screen, when their buttons are tapped.
 */
package com.dravevel.jingguan.mvc.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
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
import com.amap.api.maps.model.PolylineOptions;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.config.ComConfig;
import com.dravevel.jingguan.entity.AnBaoBean1;
import com.dravevel.jingguan.entity.EleMapBean;
import com.dravevel.jingguan.entity.EleMapMyBean;
import com.dravevel.jingguan.entity.Leve0Item;
import com.dravevel.jingguan.entity.Leve1Item;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.mvc.adapter.ExpandAdapter;
import com.dravevel.jingguan.mvc.electron.an.eleanbigmap.view.Electron_An_BigMapActivity;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.web.MyWebViewClient;
import com.dravevel.jingguan.web.ProgressWebView;
import com.dravevel.jingguan.web.WebRequstData;
import com.dravevel.jingguan.web.WebUtils;
import com.dravevel.jingguan.weight.MapContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_electron_an)
public class Activity_ElectronAn extends BaseActivity implements View.OnClickListener {
    @ViewInject(value = R.id.tv_phone_)
    private TextView mTvPhone;
    @ViewInject(value = R.id.tv_shijian_list)
    private TextView mTvShijian;
    @ViewInject(value = R.id.webView_ele_an)
    private ProgressWebView webViewEleAn;
    @ViewInject(value = R.id.scroll_ele_an)
    private ScrollView scrollView;
    @ViewInject(value = R.id.activity_electron_an_imgbtn_JoinBigMap)
    private ImageButton mImgBtnJoinBigMap;
    @ViewInject(value = R.id.elean_rg)
    private RadioGroup mRadioGroup;
    @ViewInject(value = R.id.elean_rb1)
    private RadioButton radioButtonA;
    @ViewInject(value = R.id.elean_rb2)
    private RadioButton radioButtonB;
    @ViewInject(value = R.id.text_luname)
    private TextView mTvLuName;
    @ViewInject(value = R.id.tv_collect_list)
    private TextView mTvcollectList;

    @ViewInject(value = R.id.ac_electron_an_rv)
    private RecyclerView mRecyclerView;
    @ViewInject(value = R.id.mapcontainer1)
    private MapContainer mContainer;
    @ViewInject(value = R.id.ac_electron_an_viewanimator)
    private ViewAnimator mAnimator;
    /**
     * Number of entries in the last task response's originalData array; 0 selects the empty child
     * of mAnimator instead of the list.
     */
    private int DataSize;
    private AMap aMap;
    private UiSettings mUiSettings;
    private TextureMapView mapView;
    private Marker mMarker;
    /**
     * Tasks parsed from the latest response; a new list is created in each successful getDataList
     * response, and the field stays null until the first one arrives.
     */
    private List<AnBaoBean1> oNeList;
    /**
     * User id read from SpFile once in initView and sent with both the task request and the stop
     * request.
     */
    private String anBaoManId;
    private String mLuxianName;
    private String mLuxianNameId;
    private String mLuxianId;
    private String mLuxian;
    /**
     * Raw body of the last stop response, handed unparsed to the big map screen together with
     * curentType.
     */
    private String planResult;

    private ArrayList<EleMapBean> mMapBeanList = new ArrayList<>();
    private ArrayList<EleMapMyBean> mMapBeanMyList = new ArrayList<>();
    /**
     * Stop coordinates in response order; cleared by parseMapMydata, filled by addMarkersToMap2
     * and joined into a line by addPolylinessoild.
     */
    List<LatLng> points = new ArrayList<LatLng>();
    /**
     * Which line the big map screen should show, "plan" or "track"; set by the radio buttons and
     * reset to "plan" on every resume.
     */
    private String curentType = "plan";
    /**
     * Hold the views of the marker layout most recently inflated by getMyView; each call replaces
     * them.
     */
    private ImageView mImgOverlay;
    private TextView mTvOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view is looked up by hand rather than injected, and it must receive
        // savedInstanceState before initView calls getMap; onResume, onPause, onSaveInstanceState
        // and onDestroy forward to it in the same way.
        mapView = findViewById(R.id.ele_map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        initView();
        setlistener();
    }

    private void scrollTotop() {
        // Posting runs the scroll after the layout work already queued on the UI thread, so the
        // screen opens at the top of the scroll view.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * 初始化地图和资源
     */
    private void initView() {
        initTitle(false, "电子巡更");
        mContainer.setScrollView(scrollView);
        anBaoManId = SpFile.getString("id");

        // The map is set up only here, from onCreate, with zoom buttons hidden and the camera
        // centred on the configured point and zoom; onResume never moves the camera again.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            changeCamera(CameraUpdateFactory.newLatLngZoom(ComConfig.getCenterLatLng(), ComConfig.getMapZoom()));

        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //网页加载操作
        WebUtils.setWebInfo(webViewEleAn, Constant.WEB_URL + "statistics.html");
        //监听
        webViewEleAn.setWebViewClient(MyWebViewClient.getInstance(new MyWebViewClient.OnWebviewPageFinished() {
            @Override
            public void onFinished() {
                LogUtils.error("加载完毕");
                if (EmptyUtils.isNotEmpty(SpFile.getString("id"))) {
                    WebRequstData.countEleAn(SpFile.getString("id"), new Callback.CacheCallback<String>() {
                        @Override
                        public boolean onCache(String result) {
                            // Returning false tells xUtils not to use a cached body, so onSuccess
                            // receives the network result.
                            return false;
                        }
                        @Override
                        public void onSuccess(String result) {
                            LogUtils.error(result);
                            try {
                                JSONObject object = new JSONObject(result);
                                // Only state "0" counts as success; JSONObject.toString yields
                                // JSON text, so the call becomes javascript:setData({...}) with
                                // the task object as a JavaScript object literal.
                                if (object.getString("state").equals("0")) {
                                    JSONObject datas = object.getJSONObject("datas");
                                    JSONObject rows = datas.getJSONObject("rows");
                                    JSONObject task = rows.getJSONObject("task");
                                    LogUtils.error(task.toString());
                                    webViewEleAn.loadUrl("javascript:setData(" + task + ")");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else {
                    // Without a stored user id no counts are requested, and a toast is shown
                    // instead.
                    ToastUtils.showLongToast("数据获取失败，请稍后重试！");
                }
            }
        }));
    }

    /**
     * 获取版巡项目数据
     */
    private void getDataList() {
        // When offline, the request is skipped and the empty view is shown at once.
        if (NetworkUtils.isConnected()) {
            showLoadingDialog();
            Map<String, String> params = MapUtils.getElectronAnBao7Map(anBaoManId);
            // 60 * 1000L is 60,000 milliseconds, one minute, passed with the true cache flag to
            // XutilsHttp.getCache.
            XutilsHttp.getInstance().getCache(Constant.ElectronAnBaoUrl, params, true, 60 * 1000L, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    LogUtils.e(TAG, "请求数据成功" + result);
                    // A fresh list on each response means tasks from an earlier response never
                    // remain in it.
                    oNeList = new ArrayList<AnBaoBean1>();
                    oNeList.clear();
                    try {
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
                        com.alibaba.fastjson.JSONObject rows = jsonObject.getJSONObject("datas").getJSONObject("rows");
                        JSONArray originalData = rows.getJSONArray("originalData");
                        // DataSize is a field. If parsing throws, it is reset to 0, so the
                        // empty view is shown instead of the previous response's count.
                        DataSize = originalData.size();
                    } catch (Exception e) {
                        DataSize = 0;
                        e.printStackTrace();
                    }
                    // Child 1 of mAnimator is the empty view and child 0 the list; the loading
                    // dialog has to be dismissed on this early return as well.
                    if (DataSize == 0) {
                        mAnimator.setDisplayedChild(1);
                        dismissLoadingDialog();
                        return;
                    } else {
                        mAnimator.setDisplayedChild(0);
                    }
                    parseData(result);
                    // parseData stops at a task it cannot read, so only the tasks it kept are listed.
                    ArrayList<MultiItemEntity> data = generateData(oNeList.size());
                    setAdapter(data);
                    dismissLoadingDialog();
                    // Scrolls back to the first task after the adapter has been replaced.
                    mRecyclerView.smoothScrollToPosition(0);
                }

                @Override
                public void onFail(String result) {
                    LogUtils.e(TAG, "获取数据失败" + result);
                    // A failed request shows the empty view but leaves the earlier oNeList in
                    // place.
                    mAnimator.setDisplayedChild(1);
                    dismissLoadingDialog();
                }
            });

        } else {
            ToastUtils.showLongToast("请检查你的网络状态");
            mAnimator.setDisplayedChild(1);
            dismissLoadingDialog();
        }
    }

    private void setAdapter(ArrayList<MultiItemEntity> data) {
        // A new ExpandAdapter is built for each response rather than the old one being updated.
        ExpandAdapter adapter = new ExpandAdapter(data);
        mRecyclerView.setAdapter(adapter);
    }

    private ArrayList<MultiItemEntity> generateData(int size) {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        // The route fields handed to the report screen always come from the first task. size is
        // oNeList's own size; with no task kept they are not set, and the report button refuses.
        if (size > 0) {
            mLuxianName = oNeList.get(0).getName();
            mLuxianNameId = oNeList.get(0).getRouteId() + "";
            mLuxianId = oNeList.get(0).getRoute();
            mLuxian = oNeList.get(0).getLuXianName();
        }
        for (int i = 0; i < size; i++) {
            // Each task becomes one level-0 row with its plan time and route name, holding a
            // single level-1 child with its joined stop names.
            Leve0Item lv0 = new Leve0Item(oNeList.get(i).getPlanTime(), oNeList.get(i).getName());
            lv0.addSubItem(new Leve1Item(oNeList.get(i).getLuXianName()));
            res.add(lv0);
        }
        return res;
    }

    private void parseData(String result) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
            com.alibaba.fastjson.JSONObject rows = jsonObject.getJSONObject("datas").getJSONObject("rows");
            // The first element of locationName maps task ids, as string keys, to comma-separated
            // stop names; task id 12 is looked up under the key "12".
            JSONArray locationName = rows.getJSONArray("locationName");
            com.alibaba.fastjson.JSONObject stopsByTaskId = locationName.getJSONObject(0);
            JSONArray originalData = rows.getJSONArray("originalData");
            for (int i = 0; i < originalData.size(); i++) {
                com.alibaba.fastjson.JSONObject object = originalData.getJSONObject(i);
                AnBaoBean1 bean = new AnBaoBean1();
                bean.setName(object.getString("routeName"));
                bean.setPlanTime(object.getString("planTime"));
                bean.setId(object.getIntValue("id"));
                bean.setRouteId(object.getIntValue("routeId"));
                bean.setRoute(object.getString("route"));
                int taskId = object.getIntValue("id");
                String stops = stopsByTaskId.getString(taskId + "");
                // For stops "A,B,C" the loop below builds "A-->B-->C"; a single name is kept as it
                // is.
                String[] split = stops.split(",");
                StringBuffer buffer = new StringBuffer("");
                for (int j = 0; j < split.length; j++) {
                    if (j == 0) {
                        buffer.append(split[0]);
                    } else {
                        buffer.append("-->");
                        buffer.append(split[j]);
                    }
                }
                bean.setLuXianName(buffer.toString());
                oNeList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setlistener() {
        radioButtonA.setOnClickListener(this);
        radioButtonB.setOnClickListener(this);
        mTvcollectList.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
        mTvShijian.setOnClickListener(this);
        mImgBtnJoinBigMap.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //我的通讯录
            case R.id.tv_phone_:
                LogUtils.e(TAG, "点击通讯录");
                ActivityUtils.hrefActivity(this, new Activity_Mine_Phone(), 0);
                break;
            //事件列表
            case R.id.tv_shijian_list:
                LogUtils.e(TAG, "点击事件列表");
                // The event list is opened with peopleType set to "anbaoMan".
                ActivityUtils.hrefActivity(this, new Activity_Electron_Management(), "peopleType", "anbaoMan", 0);
                break;
            //点击进入大地图
            case R.id.activity_electron_an_imgbtn_JoinBigMap:
                LogUtils.e(TAG, "进入大地图");
                Bundle bundle = new Bundle();
                // The big map screen receives the current line type and the raw stop response,
                // which is still null until the first stop request succeeds.
                bundle.putString("mapType", curentType);
                bundle.putString("result", planResult);
                ActivityUtils.hrefActivity(this, new Electron_An_BigMapActivity(), bundle, 0);
                break;
            case R.id.elean_rb1:
                LogUtils.e(TAG, "点击计划轨迹");
                // Both radio buttons draw the points from the last stop request again; only the
                // colour and curentType differ, and nothing is fetched.
                curentType = "plan";
                addPolylinessoild("yellow");
                break;
            case R.id.elean_rb2:
                curentType = "track";
                addPolylinessoild("blue");
                break;
            case R.id.tv_collect_list:
                LogUtils.e(TAG, "点击上报事件");
                // Reporting needs at least one parsed task, because the route fields sent below
                // are taken from the first task in generateData.
                if (EmptyUtils.isEmpty(oNeList)) {
                    ToastUtils.showLongToast("你当前没有任务无法上报事件");
                } else {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("mLuxianName", mLuxianName);
                    bundle2.putString("mLuxian", mLuxian);
                    bundle2.putString("mLuxianId", mLuxianId);
                    bundle2.putString("mLocationId", mLuxianNameId);
                    ActivityUtils.hrefActivity(this, new Activity_Electron_Collect(), bundle2, 0);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        scrollTotop();
        // aMap.clear removes markers, lines and the ground overlay, so getBitmap has to run after
        // it to put the hand-drawn map back.
        if (aMap != null) {
            aMap.clear();
        }
        getBitmap();
        // setChecked does not fire the click listener, so curentType is set explicitly below.
        radioButtonA.setChecked(true);
        // The stop request always asks for type "track", whichever button is checked, and its
        // response is drawn in yellow.
        getMapList("track");
        curentType = "plan";
        getDataList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Pausing also clears the map, so nothing drawn stays on it until onResume rebuilds it.
        aMap.clear();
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

    //按轨迹点绘制实线，蓝色或黄色
    private void addPolylinessoild(String type) {
        PolylineOptions ooPolyline = new PolylineOptions();
        ooPolyline.width(4);
        // Any type other than "blue" gives yellow.
        if (type.equals("blue")) {
            ooPolyline.color(Color.BLUE);
        } else {
            ooPolyline.color(Color.YELLOW);
        }
        ooPolyline.visible(true);
        // With fewer than two points the polyline has no segment to draw.
        for (int i = 0; i < points.size(); i++) {
            ooPolyline.add(points.get(i));
        }
        aMap.addPolyline(ooPolyline);
    }




    /**
     * 获取地图数据
     */
    private void getMapList(final String type) {
        // Unlike getDataList, this request is sent without a network check; the dialog is closed
        // in both callbacks.
        showLoadingDialog();
        Map<String, String> params = MapUtils.getElectronAnBaoGuiJiMap(anBaoManId, type);
        XutilsHttp.getInstance().get(Constant.ElectronAnBaoGuiJiUrl, params, new XutilsHttp.XCallBack() {
            @Override
            public void onResponse(String result) {
                LogUtils.e(TAG, "地图数据获取成功-->" + result);
                // The body is stored before parsing, so the big map screen receives it even if
                // parsing fails.
                planResult = result;
                parseMapMydata(result);
                addMarkersToMap2();
                // The line is drawn after addMarkersToMap2 because that method is what fills
                // points.
                addPolylinessoild("yellow");
                dismissLoadingDialog();
            }

            @Override
            public void onFail(String result) {
                dismissLoadingDialog();
            }
        });
    }

    private void parseMapMydata(String result) {
        // Both lists are emptied first; if parsing throws partway, the stops read before the
        // failure are kept.
        points.clear();
        mMapBeanMyList.clear();
        try {
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
            JSONArray datas = jsonObject.getJSONArray("datas");
            for (int i = 0; i < datas.size(); i++) {
                com.alibaba.fastjson.JSONObject jsonObject1 = datas.getJSONObject(i);
                // Each element of datas becomes one stop carrying its status, its coordinates as
                // strings, its route name and its designation.
                EleMapMyBean bean = new EleMapMyBean(jsonObject1.getString("status"), jsonObject1.getString("longitude"),
                        jsonObject1.getString("latitude"), jsonObject1.getString("routeName"), jsonObject1.getString("designation"));
                mMapBeanMyList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addMarkersToMap2() {
        if (EmptyUtils.isNotEmpty(mMapBeanMyList)) {
            // The route label comes from the first stop, even when that stop's coordinates cannot
            // be read.
            mTvLuName.setText(mMapBeanMyList.get(0).getRouteName());
            int size = mMapBeanMyList.size();
            for (int x = 0; x < size; x++) {
                // A stop with a missing or non-numeric coordinate is left off the map and the route.
                double Latitude;
                double longitude;
                try {
                    // Double.valueOf throws NullPointerException on null and NumberFormatException
                    // on non-numeric text, and both are RuntimeException.
                    Latitude = Double.valueOf(mMapBeanMyList.get(x).getLatitude());
                    longitude = Double.valueOf(mMapBeanMyList.get(x).getLongitude());
                } catch (RuntimeException e) {
                    continue;
                }
                LatLng myLng = new LatLng(Latitude, longitude);
                points.add(myLng);
                // The icon is the inflated overlay view rendered into a bitmap, titled with the
                // stop's address; mMarker keeps only the last marker added.
                mMarker = aMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory
                                .fromView(getMyView(mMapBeanMyList.get(x).getAddress(), mMapBeanMyList.get(x).getStatus())))
                        .position(myLng)
                        .title(mMapBeanMyList.get(x).getAddress())
                        .draggable(false));
            }
        } else {
            LogUtils.e("获取数据失败");
        }
    }

    protected View getMyView(String mAddress, String status) {
        // Inflated with no parent, since the view is only turned into a marker icon and never
        // attached to the screen.
        View view = getLayoutInflater().inflate(R.layout.item_an_overlay, null);
        mTvOverlay = view.findViewById(R.id.item_index_tvan);
        mImgOverlay = view.findViewById(R.id.item_map_imgan);
        // Status "99" gives the blue site icon with the main text colour; any other value,
        // including null or empty, gives the plain site icon with the orige colour.
        if (EmptyUtils.isNotEmpty(status) && status.equals("99")) {
            mTvOverlay.setTextColor(getResources().getColor(R.color.main));
            mImgOverlay.setImageResource(R.mipmap.site_blue);
        } else {
            mTvOverlay.setTextColor(getResources().getColor(R.color.orige));
            mImgOverlay.setImageResource(R.mipmap.site);
        }
        mTvOverlay.setText(mAddress);
        return view;
    }

    private void changeCamera(CameraUpdate update) {
        // Every camera change in this class goes through here; moveCamera jumps to the new
        // position without animation.
        aMap.moveCamera(update);
    }


    //获取手绘地图
    public void getBitmap() {
        // decodeResource returns null when the drawable cannot be decoded, which leads to the
        // toast branch below.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_shouhuimap2);
        // The image is stretched over the box spanned by the configured north and south corners.
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(ComConfig.getHandMapNorthLatLng())
                .include(ComConfig.getHandMapSouthLatLng())
                .build();
        if (bmp != null) {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bmp);
            GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions();
            groundOverlayOptions.positionFromBounds(bounds);
            groundOverlayOptions.image(bitmapDescriptor);
            // Transparency 0 draws the hand-drawn image fully opaque.
            groundOverlayOptions.transparency(0);
            groundOverlayOptions.zIndex(0);
            aMap.addGroundOverlay(groundOverlayOptions);
        } else {
            ToastUtils.showLongToast("获取手绘地图失败！");
        }
    }

    private ArrayList<MultiItemEntity> generaData() {
        return null;
    }
}

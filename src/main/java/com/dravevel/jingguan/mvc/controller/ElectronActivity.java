/*
 * Drives the electronic patrol home screen. It shows today's patrol counts from a server, a map
 * with a hand-drawn ground overlay and one marker per person whose coordinates parse, and two web
 * views that chart event and task statistics for dates the user picks. onCreate forwards creation
 * to the map view, sets both dates to today and hooks page-finished callbacks that push JSON into
 * the pages through javascript:setData. Each onResume redraws the overlay, scrolls to the top,
 * refetches the counts and the location list, and then adds markers. onPause clears the map, so
 * the next resume draws on an empty map. Marker titles carry list indexes that onMarkerClick hands
 * to a popup together with the shared location list.
 */
package com.dravevel.jingguan.mvc.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.config.ComConfig;
import com.dravevel.jingguan.entity.PerLocationBean;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.mvc.electron.manage.Electron_Manage_BigMapActivity2;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.web.MyWebViewClient;
import com.dravevel.jingguan.web.ProgressWebView;
import com.dravevel.jingguan.web.WebRequstData;
import com.dravevel.jingguan.web.WebUtils;
import com.dravevel.jingguan.weight.Bpop_PersonLocation;
import com.dravevel.jingguan.weight.MapContainer;
import com.dravevel.jingguan.weight.SuperTextView;
import com.dravevel.jingguan.weight.datapopup.DateSelectPopupWindow;
import com.dravevel.jingguan.weight.datapopup.KeyBoardTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：电子巡更首页的显示界面
 */
@ContentView(R.layout.activity_electron)
public class ElectronActivity extends BaseActivity implements View.OnClickListener, AMap.OnMarkerClickListener {

    /**
     * Popup for the most recently clicked marker; a new one is built on every click.
     */
    private Bpop_PersonLocation mBpopPerson;
    /**
     * Fetched once in initView; the null check there keeps a repeated call from requesting the map
     * again or re-running setUpMap.
     */
    private AMap aMap;
    @ViewInject(R.id.ac_electron_stv)
    private SuperTextView mStvGuanLi;
    @ViewInject(R.id.activity_electron_ll_people)
    private LinearLayout mLLpeople;
    @ViewInject(R.id.ac_Electron_tv_people)
    private TextView mTvPeople;
    @ViewInject(R.id.activity_electron_ll_collect)
    private LinearLayout mLLcollect;
    @ViewInject(R.id.ac_Electron_tv_collect)
    private TextView mTvCollect;
    @ViewInject(R.id.activity_electron_ll_luxian)
    private LinearLayout mLLluxian;
    @ViewInject(R.id.ac_Electron_tv_luxian)
    private TextView mTvLuxian;
    @ViewInject(R.id.activity_electron_ll_wei)
    private LinearLayout mLLwei;
    @ViewInject(R.id.ac_Electron_tv_wei)
    private TextView mTvWei;
    @ViewInject(R.id.activity_electron_ll_noline)
    private LinearLayout mLLNoline;
    @ViewInject(R.id.activity_electron_tv_phone)
    private TextView mTvPhone;
    @ViewInject(R.id.mapcontainer2)
    private MapContainer mContainer;
    private UiSettings mUiSettings;
    private TextureMapView mMapView;
    @ViewInject(R.id.activity_electron_manage_imgbtn_JoinBigMap)
    private ImageButton mImageBtnBigMap;
    /**
     * Reassigned by every getMyView call, so it only points at the label of the last inflated
     * marker view.
     */
    private TextView mTvOverlay;

    /**
     * Raw count strings from the today endpoint; getshishidata shows "未知" in place of any that is
     * null or empty.
     */
    private String mStrPeople;
    private String mStrLuxian;
    private String mStrCollect;
    private String mStrWei;

    @ViewInject(R.id.scroll_ele)
    private ScrollView scrollView;
    @ViewInject(R.id.tv_ele_event_time)
    private TextView tvEventTime;
    @ViewInject(R.id.tv_ele_task_time)
    private TextView tvTaskTime;
    @ViewInject(R.id.webView_ele_event)
    private ProgressWebView webViewEvent;
    @ViewInject(R.id.webView_ele_task)
    private ProgressWebView webViewTask;

    /**
     * Dates in yyyy-MM-dd form sent with every statistics request; initTime sets both to today and
     * each date picker replaces one of them.
     */
    private String eventTime = "";
    private String taskTime = "";
    /**
     * Latest task object and event array from the statistics response; every successful
     * getHtmlData overwrites both, whichever page asked.
     */
    private JSONObject taskJson = null;
    private JSONArray eventArray = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view is looked up directly instead of injected, and it must get onCreate with
        // the saved state before initView asks it for its map.
        mMapView = findViewById(R.id.ac_electron_map);
        mMapView.onCreate(savedInstanceState);

        initView();
        initTime();
        setlistener();
    }

    private void scrolTotop() {

        // Posting defers the scroll until after the pending layout pass, so it still reaches the
        // top when called from onResume while content is being refilled.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

    }
/**
 * 方法描述：初始化界面
 */
    private void initView() {
        initTitle(false, "电子巡更");

        mContainer.setScrollView(scrollView);

        // setUpMap runs only with the first map reference, so the marker listener and the initial
        // camera are applied once per activity instance.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            //点击覆盖物事件
            setUpMap();
        }
    }

    /**
     * Decodes the bundled drawable on every resume; a failed decode gives null, which setData
     * reports with a toast instead of adding an overlay.
     */
    public void getBitmap() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_shouhuimap);
        setData(bitmap);
    }

    /**
     * The overlay image is stretched over the rectangle spanned by the two configured corner
     * points; transparency 0 draws it fully opaque and zIndex 1 stacks it above lower layers.
     */
    public void setData(Bitmap bitmap) {
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(ComConfig.getHandMapNorthLatLng())
                .include(ComConfig.getHandMapSouthLatLng())
                .build();

        if (bitmap != null) {
            BitmapDescriptor handDraw = BitmapDescriptorFactory.fromBitmap(bitmap);
            GroundOverlayOptions option = new GroundOverlayOptions()
                    .positionFromBounds(bounds)
                    .image(handDraw)
                    .transparency(0.0f)
                    .zIndex(1);
            // onPause clears the map, so each resume adds exactly one overlay rather than stacking
            // copies.
            aMap.addGroundOverlay(option);
        } else {
            ToastUtils.showLongToast("获取手绘地图失败！");
        }
    }

    private void setlistener() {

        // Opens the management screen with the extra peopleType set to GuanLiMan and request code
        // 0.
        mStvGuanLi.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                LogUtils.e(TAG, "点击事件管理查案所有");
                ActivityUtils.hrefActivity(ElectronActivity.this, new Activity_Electron_Management(), "peopleType", "GuanLiMan", 0);
            }
        });
        // All of these views share this activity as listener, and onClick tells them apart by view
        // id.
        mLLpeople.setOnClickListener(this);
        mLLcollect.setOnClickListener(this);
        mLLluxian.setOnClickListener(this);
        mLLwei.setOnClickListener(this);
        mLLNoline.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
        tvEventTime.setOnClickListener(this);
        tvTaskTime.setOnClickListener(this);

        mImageBtnBigMap.setOnClickListener(this);
    }
  /**
   * 方法描述：初始化页面的事件时间和当天的时间
   */
    public void initTime(){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        taskTime = sdf.format(new Date());
        eventTime = sdf.format(new Date());

        tvTaskTime.setText(taskTime);
        tvEventTime.setText(eventTime);

        // The event page calls back with type "1" once it has finished loading, so the data is
        // pushed only after the page can receive it.
        webViewEvent.setWebViewClient(new MyWebViewClient(new MyWebViewClient.OnWebviewPageFinished() {
            @Override
            public void onFinished() {
                getHtmlData("1");
            }
        }));

        WebUtils.setWebInfo(webViewEvent, Constant.WEB_URL+"event.html");
        WebUtils.setWebInfo(webViewTask, Constant.WEB_URL+"statistics.html");

        // The task page does the same with type "2", which makes getHtmlData target the task web
        // view.
        webViewTask.setWebViewClient(MyWebViewClient.getInstance(new MyWebViewClient.OnWebviewPageFinished() {
            @Override
            public void onFinished() {
                getHtmlData("2");
            }
        }));

    }
/**
 * 方法描述：得到实时的数据
 */
    private void getshishidata() {
        // Without a connection only a toast appears and the four labels keep whatever they showed
        // before.
        if (NetworkUtils.isConnected()) {

            XutilsHttp.getInstance().get(Constant.ElectronTotayUrl, null, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    try {

                        // The response must hold datas.rows with the four count keys; a missing
                        // level yields null, the next call throws, and the catch leaves the labels
                        // unchanged.
                        com.alibaba.fastjson.JSONObject strobjects = com.alibaba.fastjson.JSONObject.parseObject(result);
                        com.alibaba.fastjson.JSONObject datas = strobjects.getJSONObject("datas");

                        com.alibaba.fastjson.JSONObject rows = datas.getJSONObject("rows");
                        mStrPeople = rows.getString("planPeople");
                        mStrLuxian = rows.getString("planRoute");
                        mStrCollect = rows.getString("undistribute");
                        mStrWei = rows.getString("unfiniRoute");
                        // A null or empty count is shown as "未知" rather than left blank.
                        mTvPeople.setText(EmptyUtils.isNotEmpty(mStrPeople) ? mStrPeople : "未知");
                        mTvLuxian.setText(EmptyUtils.isNotEmpty(mStrLuxian) ? mStrLuxian : "未知");
                        mTvCollect.setText(EmptyUtils.isNotEmpty(mStrCollect) ? mStrCollect : "未知");
                        mTvWei.setText(EmptyUtils.isNotEmpty(mStrWei) ? mStrWei : "未知");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String errMsg) {
                }
            });
        } else {
            ToastUtils.showLongToast("请检查你的网络");
        }
    }
    /**
     * 获取位置信息
     */
    private void getData() {

        Map<String,String> params= MapUtils.getElectronLocation();
        // Without a connection no request is sent, so the marker list and the map stay empty after
        // the onPause clear.
        if (NetworkUtils.isConnected()){
            showLoadingDialog();
            XutilsHttp.getInstance().getCache(Constant.ElectronManageLocationUrl, params, true, 60 * 1000, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {

                    // Parsing fills the shared list before markers are drawn from it; the loading
                    // dialog is dismissed on success and on failure alike.
                    pareseData(result);
                    addMarkersToMap();
                    dismissLoadingDialog();
                }

                @Override
                public void onFail(String errMsg) {
                    dismissLoadingDialog();
                }
            });
        }else {
            ToastUtils.showLongToast("请检查你的网络");
        }
    }

    private void changeCamera(CameraUpdate update) {
        // moveCamera jumps to the new position without animation.
        aMap.moveCamera(update);
    }

    /**
     * 解析数据
     *
     * @param result
     */
    private void pareseData(String result) {
        // Each resume fetches the whole list again, so the previous one is dropped first.
        mPerLocationBeanList.clear();
        // Any parse failure is caught here and stops the loop; persons parsed before the failing
        // entry stay in the list.
        try {
            com.alibaba.fastjson.JSONObject strobjects = com.alibaba.fastjson.JSONObject.parseObject(result);
            com.alibaba.fastjson.JSONArray olddatas = strobjects.getJSONArray("datas");
            // Each element of datas becomes one PerLocationBean; fastjson's getIntValue gives 0
            // for a missing key, and coordinates stay strings until addMarkersToMap parses them.
            for (int j = 0; j < olddatas.size(); j++) {
                com.alibaba.fastjson.JSONObject datas = olddatas.getJSONObject(j);

                PerLocationBean personLocation = new PerLocationBean(

                        datas.getIntValue("pId"),
                        datas.getIntValue("id"),
                        datas.getString("routeName"),
                        datas.getString("phone"),
                        datas.getString("longitude"),
                        datas.getString("latitude"),
                        datas.getString("designation"),
                        datas.getString("name"),
                        datas.getString("sex"),
                        datas.getString("job")
                );
                // A person's index in this list equals their position in the datas array, and that
                // index later becomes the marker title.
                mPerLocationBeanList.add(personLocation);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both dates are sent on every call and the response carries both parts; type "1" pushes only
     * the event array to the event page, and any other value pushes the task object to the task
     * page.
     */
    public void getHtmlData(final String type){
        WebRequstData.countEleEventAndTask(eventTime, taskTime, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to trust a cached result, so the network
                // request still runs.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.error(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Only state "0" updates the pages; any other state is ignored without a
                    // message.
                    if(object.getString("state").equals("0")){
                        JSONObject datas = object.getJSONObject("datas");
                        JSONObject rows = datas.getJSONObject("rows");
                        taskJson = rows.getJSONObject("task");
                        eventArray = rows.getJSONObject("event").getJSONArray("events");
                        LogUtils.e(TAG,"---->"+String.valueOf(eventArray));
                        if(type.equals("1")){
                            // The JSON text is pasted straight into a javascript: URL, so the page
                            // must define a global setData; an array [a,b] becomes
                            // javascript:setData([a,b]).
                            webViewEvent.loadUrl("javascript:setData("+String.valueOf(eventArray)+")");
                        }else{
                            webViewTask.loadUrl("javascript:setData("+String.valueOf(taskJson)+")");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or callback errors show a toast and are logged; the pages keep their
                // previous data.
                ToastUtils.showLongToast("网络连接错误");
                LogUtils.error(ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void setUpMap() {
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        // Center and zoom come from ComConfig and are applied once when the map is first set up,
        // not on each resume.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(ComConfig.getCenterLatLng(), ComConfig.getMapZoom());
        changeCamera(cameraUpdate);
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap() {
        // An empty list, whether from no data, a failed parse or a failed request, only logs and
        // adds no markers.
        if (EmptyUtils.isNotEmpty(mPerLocationBeanList)) {
            int size = mPerLocationBeanList.size();
            for (int i = 0; i < size; i++) {
                // Coordinates arrive as strings; a person with a null or non-numeric value gets no
                // marker, and the others are still added.
                double latitude, longitude;
                try {
                    latitude = Double.valueOf(mPerLocationBeanList.get(i).getLatitude());
                    longitude = Double.valueOf(mPerLocationBeanList.get(i).getLongitude());
                } catch (NullPointerException | NumberFormatException e) {
                    continue;
                }
                LatLng point = new LatLng(latitude, longitude);
                points.add(point);
                // The title is the list index as a string, so the third person gets "2"; skipped
                // persons leave gaps, but each title still matches the person's list position,
                // which onMarkerClick relies on.
                MarkerOptions markerOption = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromView(getMyView(mPerLocationBeanList.get(i).getName())))
                        .position(point)
                        .title("" + i)
                        .draggable(false);
                aMap.addMarker(markerOption);
            }

        } else {
            LogUtils.e("获取数据失败");
        }

    }


    /**
     * Inflates with no parent, so the view stands alone and can be turned into a marker bitmap.
     */
    protected View getMyView(String msg) {


        View localView = getLayoutInflater().inflate(R.layout.item_person_overlay, null);
        mTvOverlay = localView.findViewById(R.id.item_person_tv);
        mTvOverlay.setText(msg);


        return localView;

    }

    @Override
    public void onClick(View v) {

        // The four summary rows open the same distribution activity and differ only in the "page"
        // value, 0 to 3, carried in the bundle.
        Bundle mBundle;
        switch (v.getId()) {
            //今日巡更人数
            case R.id.activity_electron_ll_people:
                mBundle = new Bundle();
                mBundle.putInt("page", 0);
                //点击跳转到总分布图页面
                ActivityUtils.hrefActivity(this, new Activity_Electron_Toatalnew(), mBundle, 0);
                break;
            //今日巡更路线
            case R.id.activity_electron_ll_luxian:
                //点击跳转到总分布图页面
                mBundle = new Bundle();
                mBundle.putInt("page", 1);
                ActivityUtils.hrefActivity(this, new Activity_Electron_Toatalnew(), mBundle, 0);
                break;
            //未分配巡更路线
            case R.id.activity_electron_ll_wei:
                //点击跳转到总分布图页面
                mBundle = new Bundle();
                mBundle.putInt("page", 2);
                ActivityUtils.hrefActivity(this, new Activity_Electron_Toatalnew(), mBundle, 0);
                break;
            //收集情况
            case R.id.activity_electron_ll_collect:
                //点击跳转到总分布图页面
                mBundle = new Bundle();
                mBundle.putInt("page", 3);
                ActivityUtils.hrefActivity(this, new Activity_Electron_Toatalnew(), mBundle, 0);
                break;
            //不在线
            case R.id.activity_electron_ll_noline:
                LogUtils.e(TAG, "点击不在线进入详情");
                // This row only shows a notice and opens nothing.
                ToastUtils.showLongToast("暂未开放");
                break;
            //大图的点击事件
            case R.id.activity_electron_manage_imgbtn_JoinBigMap:
                ActivityUtils.hrefActivity(this, new Electron_Manage_BigMapActivity2(), 0);
                break;
            case R.id.activity_electron_tv_phone:
                ActivityUtils.hrefActivity(this, new Activity_Mine_Phone(), 0);
                LogUtils.e(TAG, "点击通讯录");
                break;
            case R.id.tv_ele_event_time:
                KeyBoardTool.hideKeyboard(v);

                // The picker is shown first, and the date listener is attached right after.
                DateSelectPopupWindow popupWindow = new DateSelectPopupWindow(ElectronActivity.this,"0");
                popupWindow.showAtLocation(v, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                popupWindow.setOnDateSelectListener(new DateSelectPopupWindow.OnDateSelectListener() {
                    @Override
                    public void onDateSelect(int year, int month, int day) {
                        LogUtils.error(year+"----"+month+"----"+day);
                        // An all-zero triple is replaced with today from Calendar, whose month is
                        // zero-based; both paths then add 1, so a returned month 2 and day 5
                        // format as year-03-05.
                        if(year==0&&month==0&&day==0){
                            Calendar calendar = Calendar.getInstance();
                            year = calendar.get(Calendar.YEAR);
                            month = calendar.get(Calendar.MONTH);//月数比正常少1，故加1
                            day = calendar.get(Calendar.DAY_OF_MONTH);
                        }
                        month+=1;
                        String datetime;
                        // Month and day are zero-padded to two digits so the string matches the
                        // yyyy-MM-dd form initTime used.
                        if(month<10){
                            datetime = year+"-"+"0"+month;
                        }else {
                            datetime = year+"-"+month;
                        }
                        if(day<10){
                            datetime = datetime+"-"+"0"+day;
                        }else {
                            datetime = datetime +"-"+day;
                        }
                        // Only the event date changes, and only the event page is refreshed; the
                        // task date keeps its value.
                        tvEventTime.setText(datetime);
                        eventTime = datetime;
                        getHtmlData("1");
                    }
                });

                break;
            case R.id.tv_ele_task_time:
                KeyBoardTool.hideKeyboard(v);

                // Mirrors the event picker, but stores the result in taskTime and refreshes the
                // task page with type "2".
                DateSelectPopupWindow popupWindow1 = new DateSelectPopupWindow(ElectronActivity.this,"0");
                popupWindow1.showAtLocation(v, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                popupWindow1.setOnDateSelectListener(new DateSelectPopupWindow.OnDateSelectListener() {
                    @Override
                    public void onDateSelect(int year, int month, int day) {
                        LogUtils.error(year+"----"+month+"----"+day);
                        if(year==0&&month==0&&day==0){
                            Calendar calendar = Calendar.getInstance();
                            year = calendar.get(Calendar.YEAR);
                            month = calendar.get(Calendar.MONTH);//月数比正常少1，故加1
                            day = calendar.get(Calendar.DAY_OF_MONTH);
                        }
                        month+=1;
                        String datetime;
                        if(month<10){
                            datetime = year+"-"+"0"+month;
                        }else {
                            datetime = year+"-"+month;
                        }
                        if(day<10){
                            datetime = datetime+"-"+"0"+day;
                        }else {
                            datetime = datetime +"-"+day;
                        }
                        tvTaskTime.setText(datetime);
                        taskTime = datetime;
                        getHtmlData("2");
                    }
                });
                break;
        }

    }


    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        // aMap is set in initView before any marker can exist.
        if (aMap != null) {

            // The title string is the person's list index, and the popup receives the whole shared
            // list to find that person.
            mBpopPerson = new Bpop_PersonLocation(this, mPerLocationBeanList, marker.getTitle());
            mBpopPerson.showPopupWindow();

        }
        // Returning true consumes the click, so AMap's default marker handling does not run.
        return true;
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        // The map view must resume before the overlay is added; the counts and the location list
        // are then refetched on every return to this screen.
        super.onResume();
        mMapView.onResume();
        getBitmap();
        scrolTotop();
        getshishidata();
        getData();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Clearing removes the overlay and all markers, so the next onResume redraws them without
        // duplicates.
        aMap.clear();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the state so the map view can restore itself through the onCreate call it gets
        // with this bundle.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the map view together with the activity.
        mMapView.onDestroy();
    }

    /**
     * Shared by pareseData, which clears and refills it, by addMarkersToMap, and by the marker
     * popup.
     */
    private List<PerLocationBean> mPerLocationBeanList = new ArrayList<PerLocationBean>();
    /**
     * Gathers the position of every marker that addMarkersToMap places.
     */
    List<LatLng> points = new ArrayList<LatLng>();
}

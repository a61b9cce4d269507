/*
 * Shows a scenic-area dashboard: a map with a hand-drawn overlay and one marker per point, a
 * weather panel, a scrolling notice line, a message badge and visitor, ticket, parking and income
 * figures. Each refresh starts in onRefresh and runs five requests in a fixed chain (map points,
 * weather, notices, badge counts, area statistics), each one started from the onAfter callback of
 * the one before. The loading dialog is shown when the map request begins and is dismissed, and
 * the swipe spinner stopped, only at the end of the chain or where a network check stops it early.
 * onResume triggers that refresh, so the screen reloads every time it comes to the front. Parsed
 * results are kept in fields that the click handlers later pass to detail screens.
 */
package com.dravevel.jingguan.mvc.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.bumptech.glide.Glide;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.base.IApplication;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.config.ComConfig;
import com.dravevel.jingguan.entity.BaseBean;
import com.dravevel.jingguan.entity.IndexLunBean;
import com.dravevel.jingguan.entity.IndexMapBean;
import com.dravevel.jingguan.entity.JingQuBean;
import com.dravevel.jingguan.entity.NoMessageNum;
import com.dravevel.jingguan.entity.WeatherBean;
import com.dravevel.jingguan.http.MyOkhttpUtils;
import com.dravevel.jingguan.http.OnRequestListener;
import com.dravevel.jingguan.mvc.callpolice.Activity_CallPolice_List;
import com.dravevel.jingguan.mvc.index.bigmap.view.IndexBigMapActivity;
import com.dravevel.jingguan.project.index.IndexYunWeiActivity;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.DayNightUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.NumUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.CommonTextView;
import com.dravevel.jingguan.weight.MapContainer;
import com.dravevel.jingguan.weight.ScrollTextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class Activity_Index extends BaseActivity implements View.OnClickListener,
        AMap.OnMarkerClickListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.tv_index_sign)
    private TextView tvIndexSign;
    @ViewInject(R.id.tv_index_police)
    private TextView tvIndexPolice;
    @ViewInject(R.id.tv_index_advice)
    private TextView tvIndexAdvice;
    @ViewInject(R.id.tv_index_message)
    private TextView tvIndexMessage;
    @ViewInject(R.id.tv_index_yunwei)
    private TextView tvIndexYunWei;
    @ViewInject(R.id.tv_index_phone)
    private TextView tvIndexPhone;
    @ViewInject(R.id.tv_index_fuhe)
    private TextView tvIndexFuhe;
    @ViewInject(R.id.ll_index_notice)
    private LinearLayout llIndexNotice;
    @ViewInject(R.id.ll_weather_bg)
    private LinearLayout llIndexWeather;
    @ViewInject(R.id.ac_index_tv_poice)
    private TextView mTvPoice;
    @ViewInject(R.id.ac_index_tv_weather)
    private TextView mTvWeather;
    @ViewInject(R.id.ac_index_tv_remap)
    private TextView mTvReMap;
    @ViewInject(R.id.ac_index_img_pic)
    private ImageView mImgPic;
    @ViewInject(R.id.ac_index_tv_weather_num)
    private TextView mTvWeatherNum;
    @ViewInject(R.id.ac_index_ll_today_person)
    private LinearLayout mLLtodayPerson;
    @ViewInject(R.id.ac_index_ll_today_xiaosou)
    private LinearLayout mLLtodayXiaosou;
    @ViewInject(R.id.ac_index_ll_today_car)
    private LinearLayout mLLtodayCar;
    @ViewInject(R.id.ac_index_ll_today_money)
    private LinearLayout mLLtodayMoney;
    @ViewInject(R.id.ac_index_tv_people)
    private TextView mTvPeople;
    @ViewInject(R.id.ac_index_tv_toatay)
    private TextView mTvToatay;
    @ViewInject(R.id.ac_index_tv_xiao)
    private TextView mTvXiao;
    @ViewInject(R.id.ac_index_tv_car)
    private TextView mTvCar;
    @ViewInject(R.id.ac_index_tv_carliu)
    private TextView mTvCarliu;
    @ViewInject(R.id.ac_index_tv_money)
    private TextView mTvMoney;
    @ViewInject(R.id.ac_index_tv_fuhe)
    private TextView mTvFuHe;
    @ViewInject(R.id.ac_index_scrolltv)
    ScrollTextView mScrollTextView;
    @ViewInject(R.id.ac_index_tv_yicar)
    private TextView mTvYicar;
    @ViewInject(R.id.ac_index_comtv)
    private CommonTextView mComTv;
    @ViewInject(R.id.activity_index_joinBigmap)
    private ImageButton mImgBtnJoinBigMap;
    @ViewInject(R.id.mapcontainer)
    private MapContainer mContainer;
    @ViewInject(R.id.scrollview)
    private ScrollView mScrollView;
    @ViewInject(R.id.index_layout_jingqu)
    private LinearLayout mLayout;
    @ViewInject(R.id.index_rednum)
    private TextView tv_rednum;
    @ViewInject(R.id.activity_index_swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created once in initView from the map view; onPause and onRefresh clear its overlays and
     * markers, which the refresh then adds again.
     */
    private AMap aMap = null;
    private UiSettings mUiSettings;
    /**
     * Marker source for the current refresh; setMapData empties it before parsing, so it never
     * mixes points from two responses.
     */
    private List<IndexMapBean> mMapBeanList = new ArrayList<IndexMapBean>();
    /**
     * Gets one entry for each marker added in addMarkersToMap.
     */
    List<LatLng> points = new ArrayList<LatLng>();
    private ImageView mImgOverlay;
    private TextView mTvOverlay;
    private JingQuBean mJingQuBean;
    private WeatherBean mWeatherBean;
    /**
     * Holds the rows object of the last statistics response as JSON text, set while parsing and
     * before the bean is built.
     */
    private String data = "";
    /**
     * Plain-text notice lines given to the scrolling text view; rebuilt from scratch on each
     * notice response.
     */
    List<String> mStrScroList = new ArrayList<String>();
    List<ScrollTextView.OnScrollClickListener> listener = new ArrayList<ScrollTextView.OnScrollClickListener>();
    /**
     * Raw statistics response, passed unchanged as "JsonResult" to the monitor screen by the four
     * statistic tiles.
     */
    private String JingquStrResult = "";
    /**
     * Starts empty and is only filled for one configured city, so other cities send an empty
     * region with the weather request.
     */
    private String region = "";
    private List<IndexLunBean> mLunBeanList = new ArrayList<IndexLunBean>();
    /**
     * Sum of the unread counts shown on the badge; reset to 0 before each badge response is
     * parsed.
     */
    private int redNum = 0;
    private List<NoMessageNum> noMessageNumList = new ArrayList<NoMessageNum>();
    /**
     * Cached in initView from stored preferences and used by the badge request; stays empty if no
     * id was stored.
     */
    private String id = "";
    private String permission = "";
    private TextureMapView mMapView;

    // 手绘地图覆盖层
    public void setHandBitmap() {
        // 获取这张图片
        Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_shouhuimap3);
        // The overlay image is stretched between the two configured corner points, so changing
        // either corner in ComConfig moves and rescales the drawing.
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(ComConfig.getHandMapNorthLatLng())
                .include(ComConfig.getHandMapSouthLatLng()).build();
        if (bmp != null) {
            BitmapDescriptor bdGroundOverlay = BitmapDescriptorFactory
                    .fromBitmap(bmp);
            // Transparency 0 draws the image fully opaque; zIndex 1 places it above the base map
            // tiles.
            GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                    .positionFromBounds(bounds) //图片的位置
                    .image(bdGroundOverlay) //图片的bitmapDescriptor
                    .transparency(0f) //图片的透明度
                    .zIndex(1f);  //图片显示的层级数
            // aMap.clear removes this overlay too, which is why onRefresh calls this method again
            // after clearing.
            aMap.addGroundOverlay(groundOverlayOptions);
        } else {
            ToastUtils.showLongToast("获取手绘地图失败！");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_index);
        super.onCreate(savedInstanceState);
        mMapView = findViewById(R.id.ac_index_map);
        // The map view must receive onCreate with the saved state before initView asks it for its
        // map.
        mMapView.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle(false, "智慧景区综合管控平台");
        mContainer.setScrollView(mScrollView);
        // Both values are read only when an id is stored; otherwise the fields keep their empty
        // defaults.
        if (EmptyUtils.isNotEmpty(SpFile.getString("id"))) {
            id = SpFile.getString("id");
            permission = SpFile.getString("permission");
        }
        // The null check keeps the listener, camera and first overlay from being set up twice for
        // the same map.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setScaleControlsEnabled(true);
            mUiSettings.setCompassEnabled(true);
            aMap.setOnMarkerClickListener(this);
            // The camera is placed before any marker exists, so the first frame already shows the
            // configured center.
            setCenterMap();
            setHandBitmap();
        }
        mTvPoice.setOnClickListener(this);
        mTvReMap.setOnClickListener(this);
        mLLtodayXiaosou.setOnClickListener(this);
        mLLtodayCar.setOnClickListener(this);
        mLLtodayPerson.setOnClickListener(this);
        mLLtodayMoney.setOnClickListener(this);
        llIndexNotice.setOnClickListener(this);
        tvIndexSign.setOnClickListener(this);
        tvIndexPolice.setOnClickListener(this);
        tvIndexAdvice.setOnClickListener(this);
        tvIndexMessage.setOnClickListener(this);
        tvIndexYunWei.setOnClickListener(this);
        tvIndexPhone.setOnClickListener(this);
        tvIndexFuhe.setOnClickListener(this);
        mImgBtnJoinBigMap.setOnClickListener(this);
        // Any stored permission other than "1", including a missing one, hides the digital
        // scenic-area entry and its layout.
        if (!EmptyUtils.BackNotNullStr(SpFile.getString("permission")).equals(
                "1")) {
            mComTv.setVisibility(View.GONE);
            mLayout.setVisibility(View.GONE);
        }
        //设置刷新圆圈的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Clicking this entry posts an event under the "mainactivity" tag, so it only has an
        // effect if something subscribes under that tag.
        mComTv.setOnCommonTextViewClickListener(new CommonTextView.OnCommonTextViewClickListener() {
            @Override
            public void onCommonTextViewClick() {
                super.onCommonTextViewClick();
                LogUtils.e(TAG, "超级tv数字景区栏目被点击");
                EventBus.getDefault().post(new BaseBean("yanb"), "mainactivity");
            }
        });
    }

    /**
     * First request of the refresh chain; when offline it stops the spinner and returns before any
     * dialog is shown, so no later request runs.
     */
    private void getMapdata() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLongToast("请检查网络");
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        MyOkhttpUtils.getIndexMapUrl(new OnRequestListener() {
            @Override
            public void onBefore() {
                // The dialog opened here is closed by the last request of the chain or by a later
                // network check that stops early.
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String response) {
                setMapData(response);
            }

            @Override
            public void onFaile() {
                ToastUtils.showLongToast("地图数据获取出错");
            }

            @Override
            public void onAfter() {
                // The weather request is started from onAfter, so it runs whether the map data
                // arrived or failed.
                getWeatherdata();
            }
        });
    }

    /**
     * Second request of the chain; it does not check the network itself and hands over to the
     * notice request from its onAfter.
     */
    private void getWeatherdata() {
        try {
            // A missing cityName makes equals throw; the catch keeps the previous region value and
            // the request still goes ahead.
            if (IApplication.propertiesmap.get("cityName").equals("启封")) {
                region = IApplication.propertiesmap.get("region");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyOkhttpUtils.getIndexWeatherUrl(region, new OnRequestListener() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                if (EmptyUtils.isNotEmpty(response)) {
                    try {
                        // Expects datas.rows to be an object; getIntValue gives 0 for a missing
                        // temperature, so the panel would read 0℃ rather than fail.
                        JSONObject listObject = JSONObject.parseObject(response);
                        JSONObject weather = listObject.getJSONObject("datas");
                        JSONObject rows = weather.getJSONObject("rows");
                        mWeatherBean = new WeatherBean(rows.getString("nightPic"),
                                rows.getString("night"),
                                rows.getIntValue("maxTmp"),
                                rows.getString("day"),
                                rows.getString("dayPic"),
                                rows.getIntValue("minTmp"));
                        setWeatherData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showLongToast("天气获取数据失败");
                }
            }

            @Override
            public void onFaile() {
                // A failed weather request hides the whole weather panel rather than leaving old
                // or empty values.
                llIndexWeather.setVisibility(View.GONE);
                LogUtil.e("首页天气获取数据出错");
            }

            @Override
            public void onAfter() {
                getshishiData();
            }
        });
    }

    /**
     * Last request of the chain; its onAfter closes the dialog and stops the spinner whatever the
     * outcome.
     */
    private void getjjingqudata() {
        MyOkhttpUtils.getIndexJingQu(new OnRequestListener() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                JingquStrResult = response;
                paresJingData(response);
                // If parsing fails, mJingQuBean keeps the value from the previous successful
                // refresh, and that value is shown again; it is null only before the first
                // success.
                if (mJingQuBean != null) {
                    setJinquData();
                }
            }

            @Override
            public void onFaile() {
                ToastUtils.showLongToast("景区数据获取出错！");
            }

            @Override
            public void onAfter() {
                swipeRefreshLayout.setRefreshing(false);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Fourth-to-last step: loads notices for the scrolling line, or ends the whole chain and
     * closes the dialog when offline.
     */
    private void getshishiData() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLongToast("请检查网络");
            swipeRefreshLayout.setRefreshing(false);
            dismissLoadingDialog();
            return;
        }
        // Unlike the badge request, this reads id and permission straight from preferences instead
        // of from the cached fields.
        MyOkhttpUtils.getIndexLun(SpFile.getString("id"), SpFile.getString("permission"), Constant.VCODE, new OnRequestListener() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "请求成功" + response);
                setScroTextView(response);
            }

            @Override
            public void onFaile() {
                ToastUtils.showLongToast("获取轮播数据出错");
            }

            @Override
            public void onAfter() {
                getRedData();
            }
        });
    }

    /**
     * Walks datas.rows.commonData; any missing level throws inside the try, so the bean and data
     * keep their older values.
     */
    private void paresJingData(String response) {
        try {
            JSONObject listObject = JSONObject.parseObject(response);
            JSONObject rows = listObject.getJSONObject("datas");
            JSONObject row = rows.getJSONObject("rows");
            data = row.toString();
            JSONObject common = row.getJSONObject("commonData");
            mJingQuBean = new JingQuBean(common.getIntValue("totalPeople"),
                    common.getString("pLoad"),
                    common.getIntValue("totalPark"),
                    common.getIntValue("surplusPaking"),
                    common.getIntValue("sumCar"),
                    common.getIntValue("sumIncome"),
                    common.getIntValue("sumTicket"),
                    common.getIntValue("sumPeople"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setJinquData() {
        // Every count except the load value goes through matchQianNum; the load value is shown as
        // the string received.
        mTvPeople.setText(matchQianNum("" + mJingQuBean.getTotalPeople()));
        mTvYicar.setText(matchQianNum("" + mJingQuBean.getTotalPark()));
        mTvToatay.setText(matchQianNum("" + mJingQuBean.getSumPeople()));
        mTvXiao.setText(matchQianNum("" + mJingQuBean.getSumTicket()));
        mTvFuHe.setText("" + mJingQuBean.getPLoad());
        mTvCar.setText(matchQianNum("" + mJingQuBean.getSurplusPaking()));
        mTvCarliu.setText(matchQianNum("" + mJingQuBean.getSumCar()));
        mTvMoney.setText(matchQianNum("" + mJingQuBean.getSumIncome()));
    }

    /**
     * Accepts only a decimal integer string, so callers pass the int fields as text; for example a
     * total of 12345 becomes "12345" before NumUtils.qiannum formats it, and an empty result from
     * qiannum is shown as "0".
     */
    private String matchQianNum(String data) {
        String dataResult = NumUtils.qiannum(Long.parseLong(data));
        if (EmptyUtils.isNotEmpty(dataResult)) {
            return dataResult;
        } else {
            return "0";
        }
    }

    private void setWeatherData() {
        try {
            // Builds the range text from the two temperatures, for example min 12 and max 20 give
            // "12℃-20℃", shown in both branches.
            StringBuffer buf = new StringBuffer("");
            buf.append(mWeatherBean.getMinTmp());
            buf.append("℃");
            buf.append("-");
            buf.append(mWeatherBean.getMaxTmp());
            buf.append("℃");
            // Day or night decides which description and icon are shown; the temperature range is
            // the same either way.
            if (DayNightUtils.isNight()) {//晚上
                mTvWeather.setText(mWeatherBean.getNight());
                mTvWeatherNum.setText(buf);
                //设置图片
                Glide.with(this).load(mWeatherBean.getNightPic())
                        .error(R.mipmap.icon_logging)
                        .placeholder(R.mipmap.icon_logging)
                        .into(mImgPic);
            } else {
                mTvWeatherNum.setText(buf);
                mTvWeather.setText(mWeatherBean.getDay());
                //设置图片
                Glide.with(this).load(mWeatherBean.getDayPic())
                        .error(R.mipmap.icon_logging)
                        .placeholder(R.mipmap.icon_logging)
                        .into(mImgPic);
            }
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
    }

    /**
     * Clears the list first, then rebuilds it from the datas array; markers are only added after
     * the whole array parsed, so a bad entry leaves no markers from this response.
     */
    private void setMapData(String response) {
        try {
            mMapBeanList.clear();
            JSONObject listObject = JSONObject.parseObject(response);
            JSONArray dataArrary = listObject.getJSONArray("datas");
            for (int i = 0; i < dataArrary.size(); i++) {
                JSONObject bean = dataArrary.getJSONObject(i);
                IndexMapBean mIndexMapBean = new IndexMapBean(bean.getString("name"),
                        bean.getString("longitude"),
                        bean.getString("latitude"),
                        bean.getString("status"));
                mMapBeanList.add(mIndexMapBean);
            }
            addMarkersToMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses datas.rows as a notice array; unlike the other parsers this has no try block, so a
     * malformed response throws out of onSuccess.
     */
    private void setScroTextView(String response) {
        mLunBeanList.clear();
        mStrScroList.clear();
        listener.clear();
        JSONObject listObject = JSONObject.parseObject(response);
        JSONObject dataObject = listObject.getJSONObject("datas");
        JSONArray dataArray = dataObject.getJSONArray("rows");
        LogUtils.error(dataArray.toString());
        for (int i = 0; i < dataArray.size(); i++) {
            JSONObject data = dataArray.getJSONObject(i);
            IndexLunBean bean = new IndexLunBean(data.getString("name"),
                    data.getString("time"),
                    data.getString("content"));
            mLunBeanList.add(bean);
        }
        // An empty notice list hides the notice bar instead of scrolling nothing.
        if (EmptyUtils.isNotEmpty(mLunBeanList) && mLunBeanList.size() > 0) {
            llIndexNotice.setVisibility(View.VISIBLE);
            for (int i = 0; i < mLunBeanList.size(); i++) {
                // Only the text before the first "$$$" is kept; split takes a regex, so each $ is
                // wrapped in a character class to match it literally, for example "<b>Gate
                // closed</b>$$$details" becomes "Gate closed" after Html.fromHtml removes the
                // markup.
                if (mLunBeanList.get(i).getContent().contains("$$$")) {
                    String[] strings = mLunBeanList.get(i).getContent().split("[$][$][$]");
                    mStrScroList.add(Html.fromHtml(strings[0]).toString());
                } else {
                    mStrScroList.add(Html.fromHtml(mLunBeanList.get(i).getContent()).toString());
                }
            }
            // A single listener is added for all lines, so any clicked line opens the message
            // screen.
            listener.add(new ScrollTextView.OnScrollClickListener() {
                @Override
                public void onClick() {
                    LogUtils.e(TAG, "滚动tv被点击");
                    ActivityUtils.hrefActivity(Activity_Index.this, new Activity_Mine_Message(), 0);
                }
            });
            mScrollTextView.setTextContent(mStrScroList, listener);
        } else {
            llIndexNotice.setVisibility(View.GONE);
        }
    }

    /**
     * 设置地图中心点
     */
    private void setCenterMap() {
        //景区经纬度
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(ComConfig.getCenterLatLng()));
        //地图大小
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
    }

    /**
     * 改变地图中心点
     */
    private void changeCamera(CameraUpdate update) {
        // Unlike setCenterMap this animates the camera to the given update instead of jumping.
        aMap.animateCamera(update);
    }

    /**
     * 给地图设置标记等
     */
    private void addMarkersToMap() {
        //判断地图集合是否有数据
        if (EmptyUtils.isNotEmpty(mMapBeanList)) {
            for (int i = 0, length = mMapBeanList.size(); i < length; i++) {
                // Coordinates arrive as strings; a value that is not a number throws here and is
                // caught in setMapData, which stops adding the remaining markers.
                final double latitude = Double.valueOf(mMapBeanList.get(i).getLatitude());
                final double longitude = Double.valueOf(mMapBeanList.get(i).getLongitude());
                LatLng mAnnotation = new LatLng(latitude, longitude);
                points.add(mAnnotation);
                // The marker title is the entry's index as text, for example the third point gets
                // "2", which onMarkerClick writes to the log.
                aMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromView(getMyView(
                                mMapBeanList.get(i).getName(),
                                i)))
                        .position(mAnnotation)
                        .title("" + i)
                        .draggable(false));
            }
        } else {
            LogUtils.e("地图数据获取失败");
        }

    }

    /**
     * 生成地图标记所用的视图
     */
    protected View getMyView(String content, int position) {
        // The returned view is turned into a bitmap by BitmapDescriptorFactory.fromView; the two
        // fields are overwritten on each call, so they hold only the views of the last marker
        // built.
        View myView = getLayoutInflater().inflate(R.layout.item_index_overlay, null);
        mTvOverlay = myView.findViewById(R.id.item_index_tv);
        mImgOverlay = myView.findViewById(R.id.index_item_map_img);
        if (mMapBeanList.get(position).getStatas().equals("0")) {
            mImgOverlay.setImageResource(R.mipmap.icon_police_pre);
        } else {
            mImgOverlay.setImageResource(R.mipmap.icon_police_pre);
        }
        // The label shows the point name passed in by addMarkersToMap.
        mTvOverlay.setText(content);
        return myView;
    }

    /**
     * Every marker opens the alarm list; returning true marks the click as handled, so the map
     * skips its default marker handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (aMap != null) {
            LogUtils.e(TAG, "点击了maeker" + marker.getTitle());
            ActivityUtils.hrefActivity(this, new Activity_CallPolice_List(), 0);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_index_tv_poice:
                //点击了预警
                LogUtils.e(TAG, "点击了预警");
                break;
            case R.id.ac_index_tv_remap:
                //点击了热力图
                LogUtils.e(TAG, "点击了热力图");
                ToastUtils.showLongToast("开发中...");

                break;
            case R.id.ac_index_ll_today_person:
                //点击了游客量
                LogUtils.e(TAG, "点击了今日游客量");
                // The four statistic tiles pass the same bean and raw JSON and differ only in
                // type: visitors 0, cars 1, sales 2, income 3; the bean may be null if no
                // statistics have loaded yet.
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", mJingQuBean);
                bundle.putString("JsonResult", JingquStrResult);
                bundle.putInt("type", 0);
                ActivityUtils.hrefActivity(this, new Activity_index_monitor(), bundle);
                break;
            case R.id.ac_index_ll_today_xiaosou:
                //点击了销售量
                LogUtils.e(TAG, "点击了今日销售量");
                Bundle bundle1 = new Bundle();
                bundle1.putParcelable("data", mJingQuBean);
                bundle1.putInt("type", 2);
                bundle1.putString("JsonResult", JingquStrResult);
                ActivityUtils.hrefActivity(this, new Activity_index_monitor(), bundle1);
                break;
            case R.id.ac_index_ll_today_car:
                //点击了车流量
                LogUtils.e(TAG, "点击了车流量");
                Bundle bundle2 = new Bundle();
                bundle2.putParcelable("data", mJingQuBean);
                bundle2.putString("JsonResult", JingquStrResult);
                bundle2.putInt("type", 1);
                ActivityUtils.hrefActivity(this, new Activity_index_monitor(), bundle2);
                break;
            case R.id.ac_index_ll_today_money:
                //点击了今日收入
                LogUtils.e(TAG, "点击了今日收入");
                Bundle bundle3 = new Bundle();
                bundle3.putParcelable("data", mJingQuBean);
                bundle3.putString("JsonResult", JingquStrResult);
                bundle3.putInt("type", 3);
                ActivityUtils.hrefActivity(this, new Activity_index_monitor(), bundle3);
                break;
            case R.id.ll_index_notice:
                //点击了轮播
                ActivityUtils.hrefActivity(this, new Activity_Mine_Message(), 0);
                break;
            case R.id.tv_index_sign:
                //签到
                ActivityUtils.hrefActivity(this, new Activity_Mine_Qian(), 0);
                break;
            case R.id.tv_index_police:
                //报警
                ActivityUtils.hrefActivity(this, new Activity_CallPolice_List(), 0);
                break;
            case R.id.tv_index_advice:
                //建议
                ActivityUtils.hrefActivity(this, new Activity_Index_Advice(), 0);
                break;
            case R.id.tv_index_message:
                //消息
                ActivityUtils.hrefActivity(this, new Activity_Mine_Message(), 0);
                break;
            case R.id.tv_index_yunwei:
                //运维
                ActivityUtils.hrefActivity(this, new IndexYunWeiActivity(), 0);
                break;
            case R.id.tv_index_phone:
                //电话号码
                ActivityUtils.hrefActivity(this, new Activity_Mine_Phone(), 0);
                break;
            case R.id.tv_index_fuhe:
                //负荷
                ActivityUtils.hrefActivity(this, new Activity_Index_Fuhe(), 0);
                break;
            case R.id.activity_index_joinBigmap:
                //进入大地图
                LogUtils.e(TAG, "进入大地图");
                ActivityUtils.hrefActivity(this, new IndexBigMapActivity(), 0);
                break;
        }
    }

    /**
     * Uses the id and permission cached in initView; when offline it ends the chain and closes the
     * dialog, so the statistics request is not made.
     */
    private void getRedData() {
        if (NetworkUtils.isConnected()) {
            MyOkhttpUtils.getIndexRedData(id, permission, Constant.VCODE, new OnRequestListener() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String response) {
                    LogUtils.e(TAG, "我的模块消息页面请求的红点数据" + response);
                    // The list and total are reset before parsing so counts from an earlier
                    // refresh are not added twice.
                    noMessageNumList.clear();
                    redNum = 0;
                    pareData(response);
                    setRed();
                }

                @Override
                public void onFaile() {
                    ToastUtils.showLongToast("获取消息出错");
                }

                @Override
                public void onAfter() {
                    // Statistics are requested from onAfter, so they load even when the badge
                    // request fails.
                    getjjingqudata();
                }
            });
        } else {
            ToastUtils.showLongToast("网络连接失败！");
            swipeRefreshLayout.setRefreshing(false);
            dismissLoadingDialog();
        }
    }

    /**
     * Expects datas to be an array; a missing titalNum becomes the text "null", which setRed then
     * skips.
     */
    private void pareData(String response) {
        JSONObject listObject = JSONObject.parseObject(response);
        JSONArray datas = listObject.getJSONArray("datas");
        for (int i = 0; i < datas.size(); i++) {
            JSONObject rows = datas.getJSONObject(i);
            NoMessageNum messageNum = new NoMessageNum(rows.getString("type"),
                    "" + rows.getInteger("titalNum"));
            noMessageNumList.add(messageNum);
        }
    }

    /**
     * Adds up the counts of all entries, for example "3" and "5" give 8 and the badge shows "8";
     * entries that are not integers are skipped, and a total of 0 hides the badge.
     */
    private void setRed() {
        for (int i = 0; i < noMessageNumList.size(); i++) {
            String data = noMessageNumList.get(i).getTitalNum();
            try {
                int itemNum = Integer.parseInt(data);
                redNum = redNum + itemNum;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        //设置红点数量
        if (redNum > 0) {
            tv_rednum.setVisibility(View.VISIBLE);
            tv_rednum.setText("" + redNum);
        } else {
            tv_rednum.setVisibility(View.GONE);
        }
        LogUtils.e(TAG, "首页红点数量" + redNum);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Scrolling is paused in onStop and resumed here when the activity comes back to the
        // front.
        mScrollTextView.startTextScroll();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mScrollTextView.stopTextScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs each lifecycle call forwarded to it; this one is followed by a full
        // data refresh.
        mMapView.onResume();
        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // All markers and the overlay are removed while paused; the refresh from onResume draws
        // them again.
        aMap.clear();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its own state next to the activity's.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onRefresh() {
        if (EmptyUtils.isNotEmpty(aMap)) {
            aMap.clear();
        }
        setHandBitmap();
        getMapdata();
    }

}

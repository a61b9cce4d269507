/*
 * Shows one day's statistics for a scenic site: four counters filled from a server response and a
 * trend chart drawn by JavaScript inside a WebView page. Each onResume reloads the chart page, and
 * only once that page has finished loading does the fragment request data for time, so the page's
 * functions exist before data is pushed into it. The radio group picks which series the chart
 * shows through style, without a new request. The date button opens a picker whose choice triggers
 * a request for that day. type is sent with every request, and style is reapplied to the chart
 * after each response.
 */
package com.dravevel.jingguan.mvc.controller.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseFragment;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.mvc.controller.Activity_Index_Fuhe;
import com.dravevel.jingguan.myutils.MyCalendarUtils;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NumUtils;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.web.MyWebViewClient;
import com.dravevel.jingguan.web.ProgressWebView;
import com.dravevel.jingguan.web.WebRequstData;
import com.dravevel.jingguan.web.WebUtils;
import com.dravevel.jingguan.weight.SuperTextView;
import com.dravevel.jingguan.weight.datapopup.DateSelectPopupWindow;
import com.dravevel.jingguan.weight.datapopup.KeyBoardTool;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_num)
public class Fragment_Num extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    public static final String ARGS_PAGE = "args_page";
    @ViewInject(R.id.tv_num_day_time)
    private TextView tvDayTime;
    @ViewInject(R.id.tv_num_day_fuhe)
    private TextView tvFuhe;
    @ViewInject(R.id.tv_num_day_real_fuhe)
    private TextView tvDayFuHe;
    @ViewInject(R.id.tv_num_day_real_fuhe1)
    private TextView tvDayFuHe1;
    @ViewInject(R.id.tv_car)
    private TextView tvCar;
    @ViewInject(R.id.tv_cared)
    private TextView tvCared;
    @ViewInject(R.id.tv_num_day_car)
    private TextView tvDayCar;
    @ViewInject(R.id.tv_num_day_cared)
    private TextView tvDayCared;
    @ViewInject(R.id.tv_num_day_real)
    private TextView tvReal;
    @ViewInject(R.id.tv_num_day_real_people)
    private TextView tvDayPeople;
    @ViewInject(R.id.tv_num_day_total_people)
    private TextView tvDayTotalPeople;
    @ViewInject(R.id.tv_num_day_total_pay)
    private TextView tvDayPay;
    @ViewInject(R.id.tv_num_day_team)
    private TextView tvDayTeam;
    @ViewInject(R.id.tv_num_day_income)
    private TextView tvDayIncome;
    @ViewInject(R.id.fg_num_rg)
    private RadioGroup mRadioGroup;
    @ViewInject(R.id.fg_num_web_qushi)
    private ProgressWebView mWebQushi;
    @ViewInject(R.id.scroll_num)
    private ScrollView scrollView;
    @ViewInject(R.id.fg_num_stv_fuhe)
    private SuperTextView mStvFuhe;
    @ViewInject(R.id.fg_num_day_ibn_data)
    private ImageButton ibtnSlectedTime;
    private int mPage;
    /**
     * Sent unchanged with every digitalScene request; nothing in this class changes it.
     */
    private String type = "day";
    /**
     * Read only by the page-finished callback, so each reload of the chart page fetches the "now"
     * data even after another date was picked; initView also resets the date label to today at the
     * same time.
     */
    private String time = "now";
    /**
     * Series index passed to setDayTrendData, following the radio buttons: 0 visitor flow, 1
     * sales, 2 income, 3 vehicle flow, 4 WiFi flow.
     */
    private int style = 0;
    private String fuheData = "";

    /**
     * 仅提供创建Fragment
     */
    public static Fragment_Num newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        Fragment_Num fragment = new Fragment_Num();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initStatus() {
        LogUtils.e(TAG, "---------------initStatus");
    }

    @Override
    public void initData() {
        LogUtils.e(TAG, "---------------initData");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Posted so the scroll runs after the layout pass, once the ScrollView has measured its
        // content.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);//滚动到顶部
            }
        });
        setlistener();
        LogUtils.e(TAG, "---------------onViewCreated");
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG, "---------------onResume");
        // Because initView runs here rather than in onViewCreated, returning to the fragment
        // reloads the chart page and so refetches the data.
        initView();
    }

    private void setlistener() {
        mRadioGroup.setOnCheckedChangeListener(this);

        mStvFuhe.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                LogUtils.e(TAG, "点击景点实时符合度查看所有");
                ActivityUtils.hrefActivity(getActivity(), new Activity_Index_Fuhe(), 0);
            }
        });
    }

    private void initView() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1: January is 0 and is shown as 1月.
        tvDayTime.setText(c.get(Calendar.YEAR) +
                "年" + (c.get(Calendar.MONTH) + 1) +
                "月" + c.get(Calendar.DAY_OF_MONTH) + "日");
        ibtnSlectedTime.setOnClickListener(this);
        // The data request waits for this callback because the javascript: calls in getData need
        // setData and setDayTrendData to be defined by the loaded page.
        mWebQushi.setWebViewClient(MyWebViewClient.getInstance(new MyWebViewClient.OnWebviewPageFinished() {

            @Override
            public void onFinished() {
                LogUtils.error("网页加载完毕");
                getData(time);
            }
        }));


        WebUtils.setWebInfo(mWebQushi, Constant.WEB_URL + "day_trend.html");
    }

    public void getData(final String nowtime) {
        showLoadingDialog();
        WebRequstData.digitalScene(nowtime, type, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.error(result);
                dismissLoadingDialog();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    // Success here is state "1"; any other state leaves the counters and chart as
                    // they were and only closes the loading dialog.
                    if (obj.getString("state").equals("1")) {

                        JSONObject dataObj = obj.getJSONObject("datas");
                        JSONObject commondata = dataObj.getJSONObject("commonData");//统计数据
                        // tvDayFuHe1 is visible only when the request was made with the literal
                        // string "now".
                        if (nowtime.equals("now")) {
                            tvDayFuHe1.setVisibility(View.VISIBLE);

                        } else {
                            tvDayFuHe1.setVisibility(View.GONE);

                        }
                        // setNotNullData rounds a decimal value to a whole number and shows an
                        // empty or null field as "0".
                        tvDayTotalPeople.setText(setNotNullData("" + commondata.getString("sumPeople")));//人流量
                        tvDayPay.setText(setNotNullData("" + commondata.getString("sumTicket")));//销量
                        tvDayTeam.setText(setNotNullData("" + commondata.getString("tours")));//团队量
                        tvDayIncome.setText(setNotNullData(commondata.getString("sumIncome")));//收入

                        JSONObject trendData = dataObj.getJSONObject("rows");//趋势图数据
                        // setData runs first so that setDayTrendData draws the new rows with the
                        // currently selected series.
                        mWebQushi.loadUrl("javascript:setData(" + trendData + ")");//趋势图数据
                        mWebQushi.loadUrl("javascript:setDayTrendData(" + style + ")");//设置趋势图类别

                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; the counters and chart keep their previous
                    // values.
                    e.printStackTrace();
                    LogUtils.error(e.toString());

                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showLongToast("网络连接错误");
                LogUtils.error(ex.toString());
                dismissLoadingDialog();

            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });


    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id not listed below leaves style unchanged, and the chart is still told to redraw
        // with it.
        switch (checkedId) {
            case R.id.fg_num_rb1:
                LogUtils.e(TAG, "点击客流量");
                style = 0;
                break;
            case R.id.fg_num_rb2:
                LogUtils.e(TAG, "点击销售量");
                style = 1;
                break;
            case R.id.fg_num_rb3:
                LogUtils.e(TAG, "点击收入");
                style = 2;
                break;
            case R.id.fg_num_rb4:
                LogUtils.e(TAG, "点击车流量");
                style = 3;
                break;
            case R.id.fg_num_rb5:
                LogUtils.e(TAG, "点击WiFi流量");
                style = 4;
                break;
        }
        // Only the displayed series changes in the page; no new request is made, so the data from
        // the last response is reused.
        mWebQushi.loadUrl("javascript:setDayTrendData(" + style + ")");

    }

    @Override
    public void onClick(View v) {
        KeyBoardTool.hideKeyboard(v);
        DateSelectPopupWindow selectPopupWindow = new DateSelectPopupWindow(getActivity(), "0");
        selectPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        selectPopupWindow.setOnDateSelectListener(new DateSelectPopupWindow.OnDateSelectListener() {
            @Override
            public void onDateSelect(int year, int month, int day) {
                // The time string is built from the picker's raw values, before the all-zero case
                // below is swapped for today's date in the label.
                String nowTimeStr = MyCalendarUtils.getNowTimeStr(year, month, day);
                // All zeros mean no day was chosen, and the label then shows today. Like
                // Calendar.MONTH, month is zero-based, so month 4 is shown as 5月.
                if (year == 0 && month == 0 && day == 0) {
                    Calendar c = Calendar.getInstance();
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DAY_OF_MONTH);
                }
                tvDayTime.setText(year + "年" + (month + 1) + "月" + day + "日");
                // The request uses nowTimeStr, so tvDayFuHe1 stays visible only if that string is
                // "now".
                getData(nowTimeStr);

            }
        });
    }


    /**
     * Parses the value as a number rounded to a whole one, formats it with NumUtils.qiannum, and
     * returns "0" when the value or the formatted result is empty (or "null").
     */
    private String setNotNullData(String data) {
        String numData = NumUtils.qiannum(data);
        if (!EmptyUtils.isNotEmpty(numData)) {
            numData = "0";

        }


        return numData;
    }
}

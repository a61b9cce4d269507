/*
 * Shows the monthly figures for the chosen month and drives a trend chart in a web view. On view
 * creation, initDataTime fills the year-month label and time and checks the day-range button, and
 * then month_trend.html loads. When the page finishes, getData requests data for time and type,
 * fills four totals, and passes the rows plus the current style and range to the page's
 * JavaScript. Changing the series, changing the day range or picking a new month updates the
 * shared fields time, style or range and fetches again.
 */
package com.dravevel.jingguan.mvc.controller.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseFragment;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NumUtils;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.web.MyWebViewClient;
import com.dravevel.jingguan.web.ProgressWebView;
import com.dravevel.jingguan.web.WebRequstData;
import com.dravevel.jingguan.web.WebUtils;
import com.dravevel.jingguan.weight.datapopup.DateSelectPopupWindow;
import com.dravevel.jingguan.weight.datapopup.KeyBoardTool;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The view fields below are filled through xUtils view injection from this layout, and every use
 * of them happens from onViewCreated onward.
 */
@ContentView(R.layout.fragment_num_month)
public class Fragment_Num_Month extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Bundle key under which newInstance stores the page number.
     */
    public static final String ARGS_PAGE = "args_page";
    @ViewInject(R.id.scroll_num_month)
    private ScrollView scrollView;
    @ViewInject(R.id.fg_num_month_web_qushi)//走势图
    private ProgressWebView mWebQushi;
    @ViewInject(R.id.fg_num_month_rg)
    private RadioGroup mRadioGroup;

    @ViewInject(R.id.tv_num_month_time)
    private TextView tvDayTime;//时间

    @ViewInject(R.id.tv_num_month_total_people)
    private TextView tvDayTotalPeople;//累计客流量

    @ViewInject(R.id.tv_num_month_total_pay)
    private TextView tvDayPay;//累计售票量

    @ViewInject(R.id.tv_num_month_team)
    private TextView tvDayTeam;//团队数

    @ViewInject(R.id.tv_num_month_income)
    private TextView tvDayIncome;//收入

    @ViewInject(R.id.fg_num_month_ibn_data)
    private ImageButton ibtnSlectedTime;

    @ViewInject(R.id.rg_num_month)
    private RadioGroup rgNumMonth;

    @ViewInject(R.id.rbtn_num_0)
    private RadioButton rb0;

    @ViewInject(R.id.rbtn_num_1)
    private RadioButton rb1;

    @ViewInject(R.id.rbtn_num_2)
    private RadioButton rb2;
    @ViewInject(R.id.rbtn_num_3)
    private RadioButton rb3;

    /**
     * type is sent with time on every digitalScene request. time holds a "yyyy-MM" string once
     * initDataTime or the date picker has set it, and it is empty before that.
     */
    private String type = "month";
    private String time = "";
    private int style = 0;//0:表示客流量；1:表示销售量；2:表示收入；3:表示车流量；4:表示WiFi流量
    /**
     * style and range are read only when a fetch succeeds, as the two arguments of
     * setMonthTrendData.
     */
    private int range = 0;//0:表示1日至8日；1:表示9日至16日；2:表示17日至25日；3:表示26日至月末
    /**
     * Stores the page number in the arguments Bundle, so the value survives fragment re-creation.
     */
    public static Fragment_Num_Month newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        Fragment_Num_Month fragment = new Fragment_Num_Month();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initStatus() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted to the view's message queue, so the scroll to the top runs after the current
        // layout pass rather than before the content is measured.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                  scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        initView();
        setlistener();
    }

    private void setlistener() {
        rgNumMonth.setOnCheckedChangeListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        ibtnSlectedTime.setOnClickListener(this);

    }

    private void initView() {
        initDataTime();
        // getData is started from the page-finished callback, so the setData and setMonthTrendData
        // calls reach a page that has loaded. Later fetches reuse the same loaded page.
        mWebQushi.setWebViewClient(MyWebViewClient.getInstance(new MyWebViewClient.OnWebviewPageFinished() {
            @Override
            public void onFinished() {
                LogUtils.error("网页加载完毕");
                getData();
            }
        }));
        WebUtils.setWebInfo(mWebQushi, Constant.WEB_URL + "month_trend.html");
    }

    /**
     * 初始化日期
     */
    private void initDataTime() {
        final Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added both for the label and for time.
        tvDayTime.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
        // Months below 10 are zero-padded so time always has a two-digit month. For example,
        // Calendar month 2 becomes 3 and gives "<year>-03", while Calendar month 10 gives
        // "<year>-11".
        if ((calendar.get(Calendar.MONTH) + 1) < 10) {
            time = calendar.get(Calendar.YEAR) + "-0" + (calendar.get(Calendar.MONTH) + 1);
        } else {
            time = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
        }

        //range
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        LogUtils.e(TAG,"现在的号数-->"+day);
        // Day 20 fails the first two tests and falls in 17..25, so range becomes 2 and rb2 is
        // checked. Days 26 through 31 reach the else branch and give range 3.
        if(day>0&&day<9){
            range = 0;
            rb0.setChecked(true);
        }else if(day>=9&&day<17){
            range = 1;
            rb1.setChecked(true);
        }else if(day>=17&&day<26){
            range = 2;
            rb2.setChecked(true);
        }else {
            range = 3;
            rb3.setChecked(true);
        }

    }

    /**
     * 网络请求
     */
    public void getData() {
        // The dialog shown here is dismissed in onSuccess or in onError.
        showLoadingDialog();
        WebRequstData.digitalScene(time, type, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.error(result);
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String state = jsonObject.getString("state");
                    // Only state "1" changes the screen. Any other state leaves the previous
                    // totals and chart in place.
                    if (state.equals("1")) {
                        JSONObject datas = jsonObject.getJSONObject("datas");
                        JSONObject commonData = datas.getJSONObject("commonData");
                        // The four text views are set before "rows" is read, so a missing "rows"
                        // key throws after the totals have already changed.
                        tvDayTotalPeople.setText(setNotNullData(commonData.getString("sumPeople") + ""));
                        tvDayPay.setText(setNotNullData(commonData.getString("sumTicket") + ""));
                        tvDayTeam.setText(setNotNullData(commonData.getString("tours") + ""));
                        tvDayIncome.setText(setNotNullData(commonData.getString("sumIncome")));
                        JSONObject rows = datas.getJSONObject("rows");
                        // The web view's cache and history are cleared before the new data is
                        // pushed into the loaded page.
                        mWebQushi.clearCache(true);
                        mWebQushi.clearHistory();
                        // rows is concatenated as its JSON text, so it arrives as an
                        // object-literal argument. setData is issued first, and then
                        // setMonthTrendData receives the series index and the day-range index.
                        mWebQushi.loadUrl("javascript:setData(" + rows + ")");
                        mWebQushi.loadUrl("javascript:setMonthTrendData(" + style + "," + range + ")");
                    }
                } catch (JSONException e) {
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

            // Returning false means a cached response is not trusted, so the network result is the
            // one that reaches onSuccess.
            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.fg_num_month_rg) {
            switch (checkedId) {
                case R.id.fg_num_month_rb1:
                    LogUtils.e(TAG, "点击客流量");
                    style = 0;
                    break;
                case R.id.fg_num_month_rb2:
                    LogUtils.e(TAG, "点击销售量");
                    style = 1;
                    break;
                case R.id.fg_num_month_rb3:
                    LogUtils.e(TAG, "点击收入");
                    style = 2;break;
                case R.id.fg_num_month_rb4:
                    LogUtils.e(TAG, "点击车流量");
                    style = 3;break;
                case R.id.fg_num_month_rb5:
                    LogUtils.e(TAG, "点击WiFi流量");
                    style = 4;
                    break;
            }
        } else if (group.getId() == R.id.rg_num_month) {
            switch (checkedId) {
                case R.id.rbtn_num_0:
                    range = 0;
                    break;
                case R.id.rbtn_num_1:
                    range = 1;
                    break;
                case R.id.rbtn_num_2:
                    range = 2;
                    break;
                case R.id.rbtn_num_3:
                    range = 3;
                    break;
            }
        }
        getData();
    }


    @Override
    public void onClick(View v) {
        KeyBoardTool.hideKeyboard(v);
        // A new popup is built on each click, and its date listener is attached after it is shown.
        DateSelectPopupWindow dateSelectPopupWindow = new DateSelectPopupWindow(getActivity(), "1");
        dateSelectPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        dateSelectPopupWindow.setOnDateSelectListener(new DateSelectPopupWindow.OnDateSelectListener() {
            @Override
            public void onDateSelect(int year, int month, int day) {
                LogUtils.error(year + "----" + month + "----" + day);
                // A year and month that are both 0 are treated as no selection and replaced by the
                // current year and zero-based month. day is never used because only a year and
                // month are kept.
                if (year == 0 && month == 0) {
                    final Calendar calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                }
                String timeNew = "";
                // month is zero-based here, so it gets the same +1 and zero-padding as in
                // initDataTime.
                if (month + 1 < 10) {
                    timeNew = year + "-0" + (month + 1);
                } else {
                    timeNew = year + "-" + (month + 1);
                }
                time = timeNew;
                // The label and time are updated before getData, so the request uses the new
                // month.
                tvDayTime.setText(year + "年" + (month + 1) + "月");
                getData();
            }
        });
    }

    /**
     * Formats a number string, rounded to a whole number, with NumUtils.qiannum and shows "0" when
     * the input or the result is empty (or "null").
     */
    private String setNotNullData(String noQian) {
        String qiannum = NumUtils.qiannum(noQian);
        if (EmptyUtils.isNotEmpty(qiannum)) {
            return qiannum;
        } else {
            return "0";
        }
    }

}

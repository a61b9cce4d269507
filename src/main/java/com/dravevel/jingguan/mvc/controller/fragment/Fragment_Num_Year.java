/*
 * Shows the yearly figures for the chosen year and a half-year trend chart in a web view. initView
 * sets time to the current year, checks the half-year button and loads year_trend.html. When the
 * page finishes, getData fetches data for time and type, fills the totals, and passes the rows
 * with style and range to the page. Picking a new year fetches again, while switching the series
 * or the half-year only calls setYearTrendData on the data already passed in.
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

@ContentView(R.layout.fragment_num_year)
public class Fragment_Num_Year extends BaseFragment implements RadioGroup.OnCheckedChangeListener ,View.OnClickListener{
    public static final String ARGS_PAGE = "args_page";
    @ViewInject(R.id.scroll_num_year)
    private ScrollView scrollView;
    @ViewInject(R.id.fg_num_year_web_qushi)//走势图
    private ProgressWebView mWebQushi;
    @ViewInject(R.id.fg_num_year_rg)
    private RadioGroup mRadioGroup;

    @ViewInject(R.id.tv_num_year_time)
    private TextView tvDayTime;//时间

    @ViewInject(R.id.tv_num_year_total_people)
    private TextView tvDayTotalPeople;//累计客流量

    @ViewInject(R.id.tv_num_year_total_pay)
    private TextView tvDayPay;//累计售票量

    @ViewInject(R.id.tv_num_year_team)
    private TextView tvDayTeam;//团队数

    @ViewInject(R.id.tv_num_year_income)
    private TextView tvDayIncome;//收入

    @ViewInject(R.id.fg_num_year_ibn_data)
    private ImageButton ibtnSlectedTime;

    @ViewInject(R.id.rg_num)
    private RadioGroup rgNum;

    @ViewInject(R.id.rbtn_num_min)
    private RadioButton rBtn0;

    @ViewInject(R.id.rbtn_num_max)
    private RadioButton rBtn1;

    /**
     * time holds only the year digits, such as "<year>", and is sent with type "year" on each
     * request.
     */
    private String type = "year";
    private String time = "";
    private int style = 0;//0:表示客流量；1:表示销售量；2:表示收入；3:表示车流量；4:表示WiFi流量
    /**
     * range is 0 for months 1–6 and 1 for months 7–12, matching rbtn_num_min and rbtn_num_max. It
     * stays 0 until initView sets it.
     */
    private int range;

    /**
     * Stores the page number in the arguments Bundle under ARGS_PAGE.
     */
    public static Fragment_Num_Year newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        Fragment_Num_Year fragment = new Fragment_Num_Year();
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
        // Posted to run after the current layout pass, so the scroll lands at the top of the
        // measured content.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        initView();
        setlistener();
    }

    /**
     * Only the series group is registered here. rgNum and the date button get their listeners in
     * initView.
     */
    private void setlistener() {
        mRadioGroup.setOnCheckedChangeListener(this);

    }

    private void initView() {
        // This listener is attached before the setChecked calls below, so those calls reach
        // onCheckedChanged whenever they change the selection. That sends setYearTrendData to the
        // web view before year_trend.html is set to load.
        rgNum.setOnCheckedChangeListener(this);


        final Calendar calendar = Calendar.getInstance();
        tvDayTime.setText(calendar.get(Calendar.YEAR) + "年");
        time = calendar.get(Calendar.YEAR)+"";

        // month is always 1..12, so exactly one branch runs. For example, Calendar month 8 becomes
        // 9 and gives range 1.
        int month = calendar.get(Calendar.MONTH)+1;
        if(month>0&&month<7){
            range=0;
            rBtn0.setChecked(true);
        }else if(month>=7&&month<13){
            range=1;
            rBtn1.setChecked(true);
        }

        ibtnSlectedTime.setOnClickListener(this);
        // The first fetch is started only when the page finishes loading, so the JavaScript calls
        // in getData reach a loaded page.
        mWebQushi.setWebViewClient(MyWebViewClient.getInstance(new MyWebViewClient.OnWebviewPageFinished() {
            @Override
            public void onFinished() {
                LogUtils.error("网页加载完毕");
                getData();
            }
        }));
        WebUtils.setWebInfo(mWebQushi, Constant.WEB_URL + "year_trend.html");
    }

    /**
     * 网络请求
     */
    public void getData() {
        // The dialog is dismissed in onSuccess or in onError.
        showLoadingDialog();
        WebRequstData.digitalScene(time, type, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.error(result);
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String state = jsonObject.getString("state");
                    // Any state other than "1" leaves the previous totals and chart unchanged.
                    if (state.equals("1")) {
                        JSONObject datas = jsonObject.getJSONObject("datas");
                        JSONObject commonData = datas.getJSONObject("commonData");
                        // The totals are written before "rows" is read, so a missing "rows" key
                        // throws after they have already changed.
                        tvDayTotalPeople.setText(setNotNullData(commonData.getString("sumPeople") + ""));
                        tvDayPay.setText(setNotNullData(commonData.getString("sumTicket") + ""));
                        tvDayTeam.setText(setNotNullData(commonData.getString("tours") + ""));
                        tvDayIncome.setText(setNotNullData(commonData.getString("sumIncome")));
                        JSONObject rows = datas.getJSONObject("rows");
                        // rows goes in as JSON text, and then setYearTrendData selects the series
                        // and the half-year to draw.
                        mWebQushi.loadUrl("javascript:setData(" + rows + ")");
                        mWebQushi.loadUrl("javascript:setYearTrendData(" + style + "," + range + ")");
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

            // false means the cache is not trusted, so the network response is what onSuccess
            // receives.
            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.fg_num_year_rg) {
            switch (checkedId) {
                case R.id.fg_num_year_rb1:
                    LogUtils.e(TAG, "点击客流量");
                    style = 0;
                    break;
                case R.id.fg_num_year_rb2:
                    LogUtils.e(TAG, "点击销售量");
                    style = 1;
                    break;
                case R.id.fg_num_year_rb3:
                    LogUtils.e(TAG, "点击收入");
                    style = 2;break;
                case R.id.fg_num_year_rb4:
                    LogUtils.e(TAG, "点击车流量");
                    style = 3;break;
                case R.id.fg_num_year_rb5:
                    LogUtils.e(TAG, "点击WiFi流量");
                    style = 4;
                    break;
            }
        } else if (group.getId() == R.id.rg_num) {
            switch (checkedId) {
                case R.id.rbtn_num_min:
                    range = 0;
                    break;
                case R.id.rbtn_num_max:
                    range = 1;
                    break;
            }
        }
        mWebQushi.loadUrl("javascript:setYearTrendData(" + style + "," + range + ")");
    }


    @Override
    public void onClick(View v) {
        KeyBoardTool.hideKeyboard(v);
        // A new popup is built per click, and its listener is attached after showAtLocation.
        DateSelectPopupWindow dateSelectPopupWindow = new DateSelectPopupWindow(getActivity(), "2");
        dateSelectPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        dateSelectPopupWindow.setOnDateSelectListener(new DateSelectPopupWindow.OnDateSelectListener() {
            @Override
            public void onDateSelect(int year, int month, int day) {
                LogUtils.error(year + "----" + month + "----" + day);
                // A year of 0 is treated as no selection and replaced by the current year. month
                // and day are ignored because the query is per year.
                if (year == 0) {
                    final Calendar calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                }
                // time and the label are set before getData, so the request uses the chosen year.
                time = year+"";
                tvDayTime.setText(year + "年");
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

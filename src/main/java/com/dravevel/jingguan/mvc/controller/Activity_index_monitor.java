/*
 * Shows real-time monitoring data for a scenic area. From the intent it reads a starting type, a
 * raw JSON string and a parcelable JingQuBean. It fills four summary labels from the bean, checks
 * the radio button that matches the type, and loads realtimeData.html into the web view. Only when
 * that page finishes loading does initData send "datas.rows" to the page's setData function and
 * the type to setRealtimeData. Later radio changes update the shared type field and call
 * setRealtimeData again.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.JingQuBean;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NumUtils;
import com.dravevel.jingguan.web.MyWebViewClient;
import com.dravevel.jingguan.web.ProgressWebView;
import com.dravevel.jingguan.web.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_index_monitor)
public class Activity_index_monitor extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    @ViewInject(R.id.webView_monitor)
    private ProgressWebView webViewMonitor;
    @ViewInject(R.id.tv_monitor_real_people)
    private TextView tvRealPeople;
    @ViewInject(R.id.tv_monitor_real_fuhe)
    private TextView tvRealFuHe;
    @ViewInject(R.id.tv_monitor_cared)
    private TextView tvCared;
    @ViewInject(R.id.tv_monitor_car)
    private TextView tvCar;
    @ViewInject(R.id.rg_monitor)
    private RadioGroup rgMonitor;
    @ViewInject(R.id.rbtn_monitor_people)
    private RadioButton rbtnMonitorPeople;
    @ViewInject(R.id.rbtn_monitor_car)
    private RadioButton rbtnMonitorCar;
    @ViewInject(R.id.rbtn_monitor_pay)
    private RadioButton rbtnMonitorPay;
    @ViewInject(R.id.rbtn_monitor_income)
    private RadioButton rbtnMonitorIncome;
    /**
     * 0 参观人数
     * 1 停车位
     * 2 累计门票
     * 3 累计收入
     */
    private int  type;//跳转
    /**
     * Summary counts for the top labels; if it is absent, the labels keep their layout text.
     */
    private JingQuBean jingQuBean;
    /**
     * Raw response passed in by the caller; initData reads only its datas.rows object from it.
     */
    private String strJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    private void initView() {
        initTitle(true,"实时数据监控");
        try {
            // Defaults to 0, the visitor-count view, when the caller passes no type.
            type = getIntent().getIntExtra("type", 0);
            strJson = getIntent().getStringExtra("JsonResult");
            jingQuBean = getIntent().getExtras().getParcelable("data");
            if (EmptyUtils.isNotEmpty(jingQuBean)){
                // Totals go through matchQianNum, which can throw the NumberFormatException caught
                // below; getPLoad is shown as it is.
                tvRealPeople.setText(matchQianNum(jingQuBean.getTotalPeople()+""));
                tvRealFuHe.setText(jingQuBean.getPLoad()+"");
                tvCared.setText(matchQianNum(jingQuBean.getTotalPark()+""));
                tvCar.setText(matchQianNum(jingQuBean.getSurplusPaking()+""));
            }

            // These buttons are checked before the listener is attached, so no JavaScript runs
            // before the page has loaded.
            if (type == 0) {
                rbtnMonitorPeople.setChecked(true);
            } else if (type == 1) {
                rbtnMonitorCar.setChecked(true);
            } else if (type == 2) {
                rbtnMonitorPay.setChecked(true);
            } else if (type == 3) {
                rbtnMonitorIncome.setChecked(true);
            }
        }catch (NumberFormatException e) {
            // A bad number skips the rest of the try block, including the radio check, but the
            // listener and page load below still run.
            e.printStackTrace();
        }
        rgMonitor.setOnCheckedChangeListener(this);
        //添加webview视图
        webViewMonitor.setWebViewClient(MyWebViewClient.getInstance(new MyWebViewClient.OnWebviewPageFinished() {
            @Override
            public void onFinished() {
                LogUtils.error("网页加载完毕");
                initData();
            }
        }));
        WebUtils.setWebInfo(webViewMonitor, Constant.WEB_URL+"realtimeData.html");
    }

    public void initData() {
        // With no JSON from the caller, nothing is sent to the page.
        if(EmptyUtils.isNotEmpty(strJson)){
            try {
                // Expects the shape {"datas":{"rows":{...}}}; a missing key throws JSONException,
                // which is only printed, and the page gets no calls.
                JSONObject jsonObject = new JSONObject(strJson).getJSONObject("datas");
                if(EmptyUtils.isNotEmpty(jsonObject)){
                    JSONObject rows = jsonObject.getJSONObject("rows");
                    LogUtils.error(rows.toString());
                    // The rows object's JSON text is written straight into the call as a
                    // JavaScript object literal; setData runs before setRealtimeData picks the
                    // view.
                    webViewMonitor.loadUrl("javascript:setData("+rows+")");
                    webViewMonitor.loadUrl("javascript:setRealtimeData("+type+")");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the string as a long and formats it with NumUtils.qiannum; an empty result becomes
     * "0", and non-numeric input throws NumberFormatException to the caller.
     */
    private String matchQianNum(String num) {
        String qiannum = NumUtils.qiannum(Long.parseLong(num));
        if (EmptyUtils.isNotEmpty(qiannum)){
            return qiannum;
        }else {
            qiannum = "0";
        }
        return qiannum;
    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Maps each button to the type codes 0 to 3 listed on the field; an unknown ID keeps the
        // previous type.
        switch (checkedId){
            case R.id.rbtn_monitor_people:
                type = 0;
                break;
            case R.id.rbtn_monitor_car:
                type = 1;
                break;
            case R.id.rbtn_monitor_pay:
                type = 2;
                break;
            case R.id.rbtn_monitor_income:
                type = 3;
                break;
            default:
                break;
        }
        // Runs on every change, even on the default branch, so the page always gets the current
        // type.
        webViewMonitor.loadUrl("javascript:setRealtimeData("+type+")");

    }
}

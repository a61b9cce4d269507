/*
 * Loads a scenic load web page and feeds it data for a chosen day. When the page finishes loading,
 * its callback triggers getData, which requests load data for time and type; when state is "0",
 * getData passes datas.rows.listHomeRealLoad to the page's setData JavaScript function. Picking a
 * date in the popup rewrites time as yyyy-MM-dd, updates the label and calls getData again.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.utils.LogUtils;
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

@ContentView(R.layout.activity__index__fuhe)
public class Activity_Index_Fuhe extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.webView_fuhe)
    private ProgressWebView mWebGeshi;
    @ViewInject(R.id.ac_index_fuhe_webseven)
    private WebView mWebSeven;
    @ViewInject(R.id.tv_index_fuhe_time)
    private TextView tvFuheTime;
    @ViewInject(R.id.ibtn_index_fuhe_date)
    private ImageButton ibtnFuheDate;

    private String type = "day";//查询请求类型,默认day
    private String time = "now";//请求时间 yyyy-MM-dd,默认now


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        //标题
        initTitle(true, "景点实时负荷度");
        Calendar calendar = Calendar.getInstance();
        String year = calendar.get(Calendar.YEAR) + "";
        // Calendar.MONTH is zero-based, hence the +1 for the label.
        String month = (calendar.get(Calendar.MONTH) + 1) + "";
        String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
        tvFuheTime.setText(year + "年" + month + "月" + day + "日");
        ibtnFuheDate.setOnClickListener(this);
        // Data is requested only after the page has finished loading, so the JavaScript call runs
        // against a loaded page.
        mWebGeshi.setWebViewClient(MyWebViewClient.getInstance(new MyWebViewClient.OnWebviewPageFinished() {
            @Override
            public void onFinished() {
                LogUtils.error("网页加载完毕");
                getData();
            }
        }));
        WebUtils.setWebInfo(mWebGeshi, Constant.WEB_URL + "scenic_load.html");
    }

    public void getData() {

        // The dialog is closed only in onSuccess and onError.
        showLoadingDialog();
        WebRequstData.digitalFuhedu(time, type, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.error(result);
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any other state leaves the page as it is and shows no message.
                    if (jsonObject.getString("state").equals("0")) {//获取数据成功
                        JSONObject listHomeRealLoad = jsonObject.getJSONObject("datas").getJSONObject("rows").getJSONObject("listHomeRealLoad");
                        // The JSON object's string form becomes the literal argument of setData.
                        mWebGeshi.loadUrl("javascript:setData(" + listHomeRealLoad + ")");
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
            public void onCancelled(Callback.CancelledException cex) {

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
    public void onClick(View v) {
        KeyBoardTool.hideKeyboard(v);
        // The picker is opened in mode "0", and each tap on the date button builds a new picker.
        DateSelectPopupWindow picker=new DateSelectPopupWindow(this,"0");
        picker.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        picker.setOnDateSelectListener(new DateSelectPopupWindow.OnDateSelectListener() {
            @Override
            public void onDateSelect(int topPickerIndex, int basePickerIndex, int subPickerIndex) {
                LogUtils.error(topPickerIndex + "----" + basePickerIndex + "----" + subPickerIndex);
                // All-zero indexes mean nothing was chosen, so today is used, with the month kept
                // zero-based like the picker's index.
                if (topPickerIndex == 0 && basePickerIndex == 0 && subPickerIndex == 0) {
                    Calendar c = Calendar.getInstance();
                    topPickerIndex = c.get(Calendar.YEAR);
                    basePickerIndex = c.get(Calendar.MONTH);
                    subPickerIndex = c.get(Calendar.DAY_OF_MONTH);
                }
                String time2 = null;
                // Month and day are zero-padded: month index 2 and day 5 give yyyy-03-05.
                if((basePickerIndex+1)<10){
                    time2 = topPickerIndex+"-0"+(basePickerIndex+1);
                }else{
                    time2 = topPickerIndex+"-"+(basePickerIndex+1);
                }
                if(subPickerIndex<10){
                    time2 += ("-0"+subPickerIndex);
                }else{
                    time2 += ("-"+subPickerIndex);
                }
                time = time2;
                // The label is not padded, so the same date reads 3月5日.
                tvFuheTime.setText(topPickerIndex + "年" + (basePickerIndex + 1) + "月" + subPickerIndex + "日");
                getData();
            }
        });
    }
}

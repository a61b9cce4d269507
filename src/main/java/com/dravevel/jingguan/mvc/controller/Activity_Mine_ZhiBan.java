/*
 * Shows a month of duty-schedule records in a grid. initData builds a "yyyy-MM" string for the
 * current month and a "yyyy-MM-dd" string for today, gives the day string to the adapter, and
 * requests that month. getData parses the response into dataList, which the adapter also holds. It
 * shows animator child 0 when there are records and child 1 for an empty, failed or unparseable
 * response. Tapping the date icon opens a date popup, and the month chosen there is requested
 * through the same getData path.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.entity.ZhiBan;
import com.dravevel.jingguan.http.RequestData;
import com.dravevel.jingguan.mvc.adapter.ZhiBanAdapter;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.datapopup.DateSelectPopupWindow;
import com.dravevel.jingguan.weight.datapopup.KeyBoardTool;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_zhiban)
public class Activity_Mine_ZhiBan extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.gv_zhiban)
    private GridView gridView;
    @ViewInject(R.id.tv_date)
    private TextView tvDate;
    @ViewInject(R.id.iv_choice_date)
    private ImageView ivDate;
    @ViewInject(R.id.animator_zhiban)
    private ViewAnimator animator;
    /**
     * Today's date, with the month 1-based; only initData sets these, because the popup callback's
     * parameters shadow them.
     */
    private int year, month, day;
    private String time;
    private String date = "";
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced, and notifyDataSetChanged then picks up the new items.
     */
    private List<ZhiBan> dataList = new ArrayList<>();
    private ZhiBanAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }
    private void initView() {
        initTitle(true, "值班安排");

        ivDate.setOnClickListener(this);
    }

    public void initData() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        tvDate.setText(year + "年" + month + "月");

        // Zero-pads the month so the server gets a two-digit month: month 3 gives year + "-03",
        // month 11 gives year + "-11".
        if (month < 10) {
            time = year + "-0" + month;
        } else {
            time = year + "-" + month;
        }
        if (day < 10) {
            date = time + "-0" + day;
        } else {
            date = time + "-" + day;
        }

        // The adapter is given today's full date once; picking another month later does not change
        // it.
        adapter = new ZhiBanAdapter(this,dataList,date);
        gridView.setAdapter(adapter);

        getData(time);
    }

    public void getData(String time) {
        showLoadingDialog();
        RequestData.dutyManage(time, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to use the cached result, so the request goes
                // on to the network.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.error(result);
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray datas = jsonObject.getJSONArray("datas");
                    // If "datas" is missing, the JSONException is thrown on the line above, before
                    // this clear, so the old items stay in the list and child 1 is shown.
                    dataList.clear();
                    // Only a "state" of "0" fills the grid; any other state shows child 1 with the
                    // list already cleared.
                    if (jsonObject.getString("state").equals("0")){
                        if (datas.length()>0&&!datas.equals("[]")){
                            animator.setDisplayedChild(0);
                            for (int i = 0; i<datas.length(); i++) {
                                Gson gson = new Gson();
                                ZhiBan item;
                                // Each array element is turned back into JSON text and parsed by
                                // Gson into a ZhiBan.
                                item = gson.fromJson("" + datas.getJSONObject(i), ZhiBan.class);
                                dataList.add(item);
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            animator.setDisplayedChild(1);
                        }
                    }else {
                        animator.setDisplayedChild(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    animator.setDisplayedChild(1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failure: logs the error, closes the loading dialog, shows a "network
                // connection error" toast and switches to child 1.
                LogUtils.error(ex.toString());
                dismissLoadingDialog();
                ToastUtils.showLongToast("网络连接错误");
                animator.setDisplayedChild(1);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard first so it does not cover the popup at the bottom of the
        // screen.
        KeyBoardTool.hideKeyboard(v);
        DateSelectPopupWindow window = new DateSelectPopupWindow(this, "1");
        window.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //点击确定返回弹窗页面选择的日期
        window.setOnDateSelectListener(new DateSelectPopupWindow.OnDateSelectListener() {
            @Override
            public void onDateSelect(int year, int month,int day) {
                LogUtils.error(year+"----"+month+"----"+day);
                // An all-zero selection falls back to the current year and the 0-based Calendar
                // month, so the +1 below treats it the same way as a popup value.
                if (year == 0 && month == 0 && day == 0){
                    Calendar c = Calendar.getInstance();
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                }
                String time = "";
                // The popup month is treated as 0-based: a value of 8 becomes 9 and gives year +
                // "-09".
                month+=1;
                if (month <10 ){
                    time = year + "-0"+month;
                }else{
                    time = year + "-"+month;
                }

                // Only the label and the request change; the adapter keeps the date it was built
                // with.
                tvDate.setText(year + "年" + month + "月");

                getData(time);
            }
        });
    }
}

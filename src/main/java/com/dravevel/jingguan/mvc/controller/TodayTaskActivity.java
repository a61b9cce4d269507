/*
 * Shows today's detail for one patrol task. onCreate sets the page title and stores today's date
 * as yyyy-MM-dd in time. It then calls initView, which reads the task id from the intent extras
 * and the duty person id from SpFile and requests the detail through RequestData. The callback
 * switches the ViewAnimator between the content, loading and empty children, and fills four
 * TextViews from the reply's datas.info object. If either id is empty, a toast is shown and the
 * page closes without any request.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.http.RequestData;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 今日巡更
 */
@ContentView(R.layout.activity_today_task)
public class TodayTaskActivity extends BaseActivity {
    @ViewInject(R.id.tv_today_task_time)
    private TextView tvTodayTime;  //巡更时间
    @ViewInject(R.id.tv_today_task_title)
    private TextView tvTodayTitle;  //巡更标题
    @ViewInject(R.id.tv_today_task_route)
    private TextView tvTodayRoute;  //巡更路线
    @ViewInject(R.id.tv_today_task_content)
    private TextView tvTodayContent;  //巡更内容
    @ViewInject(R.id.animator_today_task)
    private ViewAnimator animator;
    private String inspectionTaskId = "";
    private String dutypersonnelId = "";
    private String time = "";  //日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "电子巡更详情");
        //格式化显示时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The date is taken once, when the page is created, and each shown time is this date, a
        // space, and planTime.
        time = sdf.format(new Date());
        initView();   //请求巡更信息
    }

    public void initView() {
        // Child 1 (loading) stays on screen until the reply arrives: a non-empty info object shows
        // child 0, any other state, an empty datas or info, or a JSON error child 2.
        animator.setDisplayedChild(1);  //  0内容 1 loading 2空布局
        //获取传过来的id
        Bundle extras = getIntent().getExtras();
        inspectionTaskId = extras.getString("id");
        dutypersonnelId = SpFile.getString("id");
        // Both ids must be non-empty before a request is sent; otherwise the else branch leaves
        // the page.
        if (EmptyUtils.isNotEmpty(dutypersonnelId) && EmptyUtils.isNotEmpty(inspectionTaskId)) {
            RequestData.electTodayDetails(dutypersonnelId, inspectionTaskId, new Callback.CacheCallback<String>() {

                @Override
                public boolean onCache(String result) {
                    // Returning false declines the cached reply, so the page is only filled from
                    // onSuccess.
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    LogUtils.error(result);
                    // The empty layout is set before parsing, so a state other than "0" ends here
                    // with no more work.
                    animator.setDisplayedChild(2);
                    try {
                        JSONObject object = new JSONObject(result);
                        String state = object.getString("state");
                        if (state.equals("0")) {
                            JSONObject datas = object.getJSONObject("datas");
                            // Comparing the serialized object to "{}" treats an object with no
                            // keys as empty; getJSONObject throws if datas is absent or not an
                            // object, and that lands in the catch.
                            if (!datas.toString().equals("{}")) {
                                JSONObject info = datas.getJSONObject("info");
                                if (!info.toString().equals("{}")) {
                                    animator.setDisplayedChild(0);
                                    // For example, a planTime of "08:30" shows as today's date, a
                                    // space, then "08:30".
                                    tvTodayTime.setText(time + " " + info.getString("planTime"));
                                    tvTodayTitle.setText(info.getString("routeName"));
                                    tvTodayRoute.setText(info.getString("route"));
                                    // Html.fromHtml parses the markup in checkingPoint and
                                    // toString keeps only its text, which follows the fixed
                                    // prefix.
                                    tvTodayContent.setText("巡检重点：" + Html.fromHtml(info.getString("checkingPoint")).toString());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A missing key makes getString throw, which ends up here.
                        e.printStackTrace();
                        animator.setDisplayedChild(2);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Only onSuccess changes the animator, so after a network error the loading
                    // child stays on screen under the toast.
                    LogUtils.error(ex.toString());
                    ToastUtils.showLongToast("网络连接错误");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            ToastUtils.showLongToast("数据获取失败，请稍后重试");
            // The page closes right after the toast, so the user returns to the previous screen.
            finish();
        }
    }
}

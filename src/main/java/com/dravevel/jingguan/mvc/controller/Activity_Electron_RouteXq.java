/*
 * Shows one route's inspection progress: the person's initial, name and job, the route name, and a
 * list of checkpoints each marked 未巡检 or 已巡检. onCreate sets the title and list layout, reads the
 * route id from the intent, then fetches the data. When the response arrives, parseData takes the
 * first row, parseRow fills commonBean and the checkpoint list, and setdata binds them before the
 * loading dialog closes. kindStr, pIdStr and the initData, parseData, parseRow and setdata methods
 * are protected, so a subclass can change what is requested and how it is parsed and shown.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.UnRouteCommonBean;
import com.dravevel.jingguan.entity.UnRouteCommonBean2;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_electron_routexq)
public class Activity_Electron_RouteXq extends BaseActivity {
    //姓名首字
    @ViewInject(R.id.yyy_title_tv_name)
    private TextView mTvImgName;
    //姓名
    @ViewInject(R.id.yyy_title_tv_name1)
    private TextView mTvTopName;
    //职位
    @ViewInject(R.id.yyy_title_tv_name2)
    private TextView mTvJob;
    //路线名
    @ViewInject(R.id.yyy_title_tv_name3)
    protected TextView mTvRouteName;
    /**
     * Given a vertical LinearLayoutManager in initView, before any adapter is set.
     */
    @ViewInject(R.id.ac_electron_routxq_rv)
    protected RecyclerView mRecyclerView;

    //解析的数据
    protected UnRouteCommonBean commonBean;
    /**
     * parseRow appends to this list and setdata's adapter reads it. It is never cleared, so every
     * parse adds its checkpoints after the existing ones.
     */
    List<UnRouteCommonBean2> mUnRouteCommonBean2List = new ArrayList<>();
    /**
     * The kind is "unfinishRouteInfo" (the plan-route detail, a subclass, asks for "planRouteInfo"),
     * and pIdStr stays empty here (the planned person's detail, a subclass, asks by pIdStr).
     */
    protected String kindStr = "unfinishRouteInfo";
    protected String pIdStr = "";
    /**
     * The route id, read from the intent extra named "pIdStr".
     */
    private String rIdStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView comes first so the list has its layout manager. initData must run before
        // getData because the request uses rIdStr.
        initView();
        initData();
        getData();
    }

    private void getData() {
        // When offline there is only a toast; no dialog is shown and no request is made.
        if (NetworkUtils.isConnected()) {
            showLoadingDialog();
            // The query is built from the kind, the person id and the route id, and the person id
            // is empty unless a subclass sets it.
            Map<String, String> electronToadayXq = MapUtils.getElectronToadayXq(kindStr, pIdStr, rIdStr);
            XutilsHttp.getInstance().getCache(Constant.ElectronTotayUrl1, electronToadayXq, true, 60000, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    // setdata reads commonBean, so it has to follow parseData. The dialog is
                    // dismissed last, on both the response and the failure path.
                    parseData(result);
                    setdata();
                    dismissLoadingDialog();
                }

                @Override
                public void onFail(String result) {
                    dismissLoadingDialog();
                }
            });
        } else {
            ToastUtils.showLongToast("请检查你的网络");
        }
    }

    /**
     * 给控件上面数据
     */
    protected void setdata() {
        // The first character of the name is the avatar text, for example "Wang Wei" gives "W".
        mTvImgName.setText(commonBean.getName().substring(0, 1));
        mTvTopName.setText(commonBean.getName());
        // The job is wrapped in parentheses, so "Guard" becomes "(Guard)".
        StringBuffer job = new StringBuffer();
        job.append("(");
        job.append(commonBean.getJob());
        job.append(")");
        mTvJob.setText(job.toString());
        mTvRouteName.setText(commonBean.getRouteName());
        mRecyclerView.setAdapter(new CommonAdapter<UnRouteCommonBean2>(this, R.layout.item_unroutexq, mUnRouteCommonBean2List) {
            @Override
            protected void convert(ViewHolder holder, UnRouteCommonBean2 item, int position) {
                holder.setText(R.id.yyy_ytv_name, item.getRoute());
                // Only status "1" shows 未巡检 in orange; any other value shows 已巡检 in gray.
                if (item.getStatus().equals("1")) {//未巡检
                    holder.setText(R.id.yyy_ytv_time, "未巡检");
                    holder.setTextColor(R.id.yyy_ytv_time, getResources().getColor(R.color.orige));
                } else {
                    holder.setText(R.id.yyy_ytv_time, "已巡检");
                    holder.setTextColor(R.id.yyy_ytv_time, getResources().getColor(R.color.gray_addr));
                }
            }
        });

    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // The extra is named "pIdStr" but holds the route id, which is why it goes into rIdStr.
        rIdStr = getIntent().getStringExtra("pIdStr");
    }

    /**
     * 初始化View
     */
    private void initView() {
        initTitle(true, "详情");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 解析数据
     *
     * @param result
     */
    protected void parseData(String result) {
        try {
            // Only the first element of datas.rows is parsed. A missing key or an empty array
            // throws, the error is printed, and commonBean keeps its earlier value.
            JSONObject jsonObject1 = JSONObject.parseObject(result).getJSONObject("datas")
                    .getJSONArray("rows").getJSONObject(0);
            parseRow(jsonObject1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析一条路线：locationStatus的各巡检点加入mUnRouteCommonBean2List，common成为commonBean
     */
    protected void parseRow(JSONObject jsonObject1) {
        JSONArray locationStatus = jsonObject1.getJSONArray("locationStatus");
        JSONObject common = jsonObject1.getJSONObject("common");
        // Checkpoints are added in the order the server lists them, which is the order the list
        // shows.
        for (int i = 0; i < locationStatus.size(); i++) {
            JSONObject jsonObject2 = locationStatus.getJSONObject(i);
            UnRouteCommonBean2 unRouteCommonBean2 = new UnRouteCommonBean2(jsonObject2.getString("address"),
                    jsonObject2.getString("designation"), jsonObject2.getString("location"),
                    jsonObject2.getString("status"));
            mUnRouteCommonBean2List.add(unRouteCommonBean2);
        }

        // fastjson's getIntValue gives 0 when taskId is absent, where getString would give null.
        commonBean = new UnRouteCommonBean(common.getString("route"),
                common.getString("locationName"), common.getString("sex"),
                common.getString("name"), common.getString("department"),
                common.getString("job"), common.getIntValue("taskId"),
                common.getString("checkingPoint"), common.getString("routeName"));
    }
}

package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 今日计划巡检路线的详情：巡检人、路线、检查内容和各巡检点是否已巡检
 */
@ContentView(R.layout.activity_electron_total_xq)
public class Activity_Electron_Total_Xq extends BaseActivity {
    //姓名首字
    @ViewInject(R.id.ac_electron_total_xq_tv_img)
    private TextView mTvImgName;
    //姓名
    @ViewInject(R.id.ac_electron_total_xq_tv_name)
    private TextView mTvTopName;
    //职位
    @ViewInject(R.id.ac_electron_total_xq_tv_job)
    private TextView mTvJob;
    //路线名
    @ViewInject(R.id.ac_electron_total_xq_tv_route)
    private TextView mTvRouteName;
    //检查内容
    @ViewInject(R.id.ac_electron_total_xq_tv_check)
    private TextView mTvCheck;
    @ViewInject(R.id.ac_electron_total_xq_rv)
    private RecyclerView mRecyclerView;

    //解析的数据
    private UnRouteCommonBean commonBean;
    private String checkingPoint = "";
    List<UnRouteCommonBean2> mUnRouteCommonBean2List = new ArrayList<>();
    /**
     * 按任务id（rId）查询今日计划路线的巡检点
     */
    private String kindStr = "planRouteInfo";
    private String rIdStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
        getData();
    }

    private void getData() {
        if (NetworkUtils.isConnected()) {
            showLoadingDialog();
            Map<String, String> electronToadayXq = MapUtils.getElectronToadayXq(kindStr, "", rIdStr);
            XutilsHttp.getInstance().get(Constant.ElectronTotayUrl1, electronToadayXq, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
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
    private void setdata() {
        if (commonBean == null) {
            ToastUtils.showLongToast("暂无数据");
            return;
        }
        mTvImgName.setText(commonBean.getName().substring(0, 1));
        mTvTopName.setText(commonBean.getName());
        mTvJob.setText("(" + commonBean.getJob() + ")");
        mTvRouteName.setText(commonBean.getRouteName());
        if (EmptyUtils.isNotEmpty(checkingPoint)) {
            mTvCheck.setText(Html.fromHtml(checkingPoint).toString().trim());
        }
        mRecyclerView.setAdapter(new CommonAdapter<UnRouteCommonBean2>(this, R.layout.item_unroutexq, mUnRouteCommonBean2List) {
            @Override
            protected void convert(ViewHolder holder, UnRouteCommonBean2 item, int position) {
                holder.setText(R.id.yyy_ytv_name, item.getRoute());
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
    private void initData() {
        // "pIdStr" is the planned task's id, sent as rId.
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
     * 解析数据：rows[0]的common是任务信息，locationStatus是各巡检点
     */
    private void parseData(String result) {
        try {
            JSONObject row = JSONObject.parseObject(result).getJSONObject("datas")
                    .getJSONArray("rows").getJSONObject(0);
            JSONArray locationStatus = row.getJSONArray("locationStatus");
            JSONObject common = row.getJSONObject("common");
            mUnRouteCommonBean2List.clear();
            for (int i = 0; i < locationStatus.size(); i++) {
                JSONObject stop = locationStatus.getJSONObject(i);
                mUnRouteCommonBean2List.add(new UnRouteCommonBean2(stop.getString("address"),
                        stop.getString("designation"), stop.getString("location"),
                        stop.getString("status")));
            }
            commonBean = new UnRouteCommonBean(common.getString("route"),
                    common.getString("locationName"), common.getString("sex"),
                    common.getString("name"), common.getString("department"),
                    common.getString("job"), common.getIntValue("taskId"),
                    common.getString("checkingPoint"), common.getString("routeName"));
            checkingPoint = common.getString("checkingPoint");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

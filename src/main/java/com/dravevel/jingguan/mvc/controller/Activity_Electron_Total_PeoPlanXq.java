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

/**
 * 今日计划巡检人员的详情：此人今天的各条路线及巡检进度
 */
@ContentView(R.layout.activity_electron_total_peoplanxq)
public class Activity_Electron_Total_PeoPlanXq extends BaseActivity {
    //姓名首字
    @ViewInject(R.id.ac_electron_peoplanxq_tv_img)
    private TextView mTvImgName;
    //姓名
    @ViewInject(R.id.ac_electron_peoplanxq_tv_name)
    private TextView mTvTopName;
    //职位
    @ViewInject(R.id.ac_electron_peoplanxq_tv_job)
    private TextView mTvJob;
    @ViewInject(R.id.ac_electron_peoplanxq_rv)
    private RecyclerView mRecyclerView;

    /**
     * 每条路线一项；mStopLists与mCommonList按下标对应
     */
    List<UnRouteCommonBean> mCommonList = new ArrayList<>();
    List<List<UnRouteCommonBean2>> mStopLists = new ArrayList<>();
    /**
     * 按人员id（pId）查询此人今日计划路线的巡检点
     */
    private String kindStr = "planPeopleInfo";
    private String pIdStr = "";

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
            Map<String, String> electronToadayXq = MapUtils.getElectronToadayXq(kindStr, pIdStr, "");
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
        if (mCommonList.size() == 0) {
            ToastUtils.showLongToast("暂无数据");
            return;
        }
        UnRouteCommonBean person = mCommonList.get(0);
        mTvImgName.setText(person.getName().substring(0, 1));
        mTvTopName.setText(person.getName());
        mTvJob.setText("(" + person.getJob() + ")");
        mRecyclerView.setAdapter(new CommonAdapter<UnRouteCommonBean>(this, R.layout.item_electron_peoplan, mCommonList) {
            @Override
            protected void convert(ViewHolder holder, UnRouteCommonBean item, int position) {
                holder.setText(R.id.item_peoplan_tv_route, item.getRouteName());
                // Stops joined as "A-->B-->C", and "已巡检 n/m" counts the stops whose status is not "1".
                List<UnRouteCommonBean2> stops = mStopLists.get(position);
                StringBuffer stopStr = new StringBuffer();
                int done = 0;
                for (int i = 0; i < stops.size(); i++) {
                    if (i > 0) {
                        stopStr.append("-->");
                    }
                    stopStr.append(stops.get(i).getRoute());
                    if (!stops.get(i).getStatus().equals("1")) {
                        done++;
                    }
                }
                holder.setText(R.id.item_peoplan_tv_stops, stopStr.toString());
                holder.setText(R.id.item_peoplan_tv_status, "已巡检 " + done + "/" + stops.size());
                holder.setTextColor(R.id.item_peoplan_tv_status, getResources().getColor(done < stops.size() ? R.color.orige : R.color.gray_addr));
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // "pIdStr" is the person's id, sent as pId.
        pIdStr = getIntent().getStringExtra("pIdStr");
    }

    /**
     * 初始化View
     */
    private void initView() {
        initTitle(true, "详情");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 解析数据：rows每项是一条路线，common是任务信息，locationStatus是各巡检点
     */
    private void parseData(String result) {
        try {
            JSONArray rows = JSONObject.parseObject(result).getJSONObject("datas").getJSONArray("rows");
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONArray locationStatus = row.getJSONArray("locationStatus");
                JSONObject common = row.getJSONObject("common");
                List<UnRouteCommonBean2> stops = new ArrayList<>();
                for (int j = 0; j < locationStatus.size(); j++) {
                    JSONObject stop = locationStatus.getJSONObject(j);
                    stops.add(new UnRouteCommonBean2(stop.getString("address"),
                            stop.getString("designation"), stop.getString("location"),
                            stop.getString("status")));
                }
                UnRouteCommonBean commonBean = new UnRouteCommonBean(common.getString("route"),
                        common.getString("locationName"), common.getString("sex"),
                        common.getString("name"), common.getString("department"),
                        common.getString("job"), common.getIntValue("taskId"),
                        common.getString("checkingPoint"), common.getString("routeName"));
                mCommonList.add(commonBean);
                mStopLists.add(stops);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

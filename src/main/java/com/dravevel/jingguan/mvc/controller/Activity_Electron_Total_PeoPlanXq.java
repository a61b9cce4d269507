package com.dravevel.jingguan.mvc.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.entity.UnRouteCommonBean;
import com.dravevel.jingguan.entity.UnRouteCommonBean2;
import com.dravevel.jingguan.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日计划巡检人员的详情：与未完成路线详情同一页面，"pIdStr"为人员id，按planPeopleInfo查询，
 * 列出此人今天的各条路线及巡检进度
 */
public class Activity_Electron_Total_PeoPlanXq extends Activity_Electron_RouteXq {

    /**
     * 每条路线一项；mStopLists与mCommonList按下标对应
     */
    List<UnRouteCommonBean> mCommonList = new ArrayList<>();
    List<List<UnRouteCommonBean2>> mStopLists = new ArrayList<>();

    public Activity_Electron_Total_PeoPlanXq() {
        kindStr = "planPeopleInfo";
    }

    @Override
    protected void initData() {
        // "pIdStr" is the person's id, sent as pId.
        pIdStr = getIntent().getStringExtra("pIdStr");
    }

    /**
     * 给控件上面数据：姓名与职位同路线详情，列表每行一条路线
     */
    @Override
    protected void setdata() {
        if (mCommonList.size() == 0) {
            ToastUtils.showLongToast("暂无数据");
            return;
        }
        super.setdata();
        mTvRouteName.setText("今日计划巡检路线");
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
     * 解析数据：rows每项是一条路线，各自按路线详情的方式解析
     */
    @Override
    protected void parseData(String result) {
        try {
            JSONArray rows = JSONObject.parseObject(result).getJSONObject("datas").getJSONArray("rows");
            for (int i = 0; i < rows.size(); i++) {
                mUnRouteCommonBean2List = new ArrayList<>();
                parseRow(rows.getJSONObject(i));
                mCommonList.add(commonBean);
                mStopLists.add(mUnRouteCommonBean2List);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a pull-to-refresh list of complaint and advice records, filtered by source category,
 * handling status and year-month. initView sets the filters from intent extras or from defaults.
 * Each change made through the bottom popups or the date picker updates a field and its label,
 * then calls getDataList. getDataList sends the three filter strings to the advice list URL; on
 * success it counts the rows, switches the ViewAnimator between the list (child 0) and the empty
 * view (child 1), rebuilds mAdviceListBeen through parseData and sets a fresh adapter. Tapping a
 * row opens the detail activity with that row's id.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.AdviceListBean2;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.ThreadUtil;
import com.dravevel.jingguan.utils.TimeUtils;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.BottomPopup;
import com.dravevel.jingguan.weight.BottomPopupDone;
import com.dravevel.jingguan.weight.CenterDrawableTextView;
import com.dravevel.jingguan.weight.datapopup.DateSelectPopupWindow;
import com.dravevel.jingguan.weight.datapopup.KeyBoardTool;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_advice_list)
public class Activity_Index_Advice_List extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {

    @ViewInject(R.id.ac_advice_refreshlist)//刷新控件
    private BGARefreshLayout mRefreshLayout;
    @ViewInject(R.id.ac_advice_list_recyview)//控制显示
    private RecyclerView mReview;
    @ViewInject(R.id.advice_filter_none)
    CenterDrawableTextView mFilterDone;   //状态
    @ViewInject(R.id.advice_filter_both)
    CenterDrawableTextView mFilterBoth;   //分类
    @ViewInject(R.id.advice_filter_time)
    CenterDrawableTextView mFilterTime;   //时间
    @ViewInject(R.id.ac_advice_list_tvnmu)
    private TextView mTvNum;
    /**
     * Row count of the last response, shown in mTvNum; it becomes 0 when the body cannot be
     * parsed, which selects the empty view.
     */
    private int DataSize;// 总数

    /**
     * An empty string means no category filter, and setCategoryText then shows 全部. The same holds for
     * ishandle and time.
     */
    private String from="";      //来源 1:服务人员 2：服务产品 3.硬件设施 4.景区环境 5.安全措施
    private String ishandle=""; //处理状态 0未处理 1已处理
    private String time="";

    /**
     * Replaced by a new list on each successful response before parseData fills it, so the adapter
     * from setAdapter and the row click handler both read the newest rows.
     */
    private List<AdviceListBean2> mAdviceListBeen;
    /**
     * Each tap on a filter builds a new popup and stores it here, so these fields hold only the
     * latest popups.
     */
    BottomPopupDone popDone;
    BottomPopup popType;
    /**
     * Child 0 holds the list and child 1 the empty state.
     */
    @ViewInject(R.id.ac_advice_list_animator)
    private ViewAnimator mAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setlistener();
        // The first request runs only after initView has set from, ishandle and time, so it uses
        // the intent filters or the defaults.
        getDataList();
    }

    private void setlistener() {
        mFilterDone.setOnClickListener(this);
        mFilterBoth.setOnClickListener(this);
        mFilterTime.setOnClickListener(this);
    }

    /**
     * Builds a new adapter over the current mAdviceListBeen on every successful load instead of
     * notifying an existing one.
     */
    private void setAdapter() {
        mReview.setAdapter(new CommonAdapter<AdviceListBean2>(this, R.layout.item_advice_list2, mAdviceListBeen) {
            @Override
            protected void convert(ViewHolder holder, AdviceListBean2 advice, final int position) {


                // Only ishandle 0 shows 未处理 with the undone background; any other value is shown
                // as handled.
                if (advice.getIshandle()==0){
                    holder.setText(R.id.item_advice_btn2, "未处理");
                    holder.setBackgroundRes(R.id.item_advice_btn2,R.mipmap.undone);

                }else {
                    holder.setText(R.id.item_advice_btn2, "已处理");
                    holder.setBackgroundRes(R.id.item_advice_btn2,R.mipmap.completed);
                }

                holder.setText(R.id.item_advice_tv_content2,advice.getContent());
                // The line reads creation time, then 来自, then the type text.
                holder.setText(R.id.item_advice_tv_time2,new StringBuffer().append(advice.getCreateTime()).append("  来自  ").append(advice.getType()).toString());

                holder.setOnClickListener(R.id.stv_mine_message_detailqw11ccq, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        LogUtils.e(TAG,"你点击的是条目"+position);
                        Bundle bundle = new Bundle();
                        // The row is looked up by its bound position in the field list, so the id
                        // comes from the list that is current when the tap happens.
                        bundle.putString("adaviceId",""+mAdviceListBeen.get(position).getId());
                        // The detail screen receives the id as a string together with a fixed
                        // advicetype of 34.
                        bundle.putString("advicetype","34");
                        ActivityUtils.hrefActivity(Activity_Index_Advice_List.this, new Activity_Index_AdviceXiangQing(), bundle, 0);

                    }
                });
            }
        });
    }

    /**
     * Appends one bean per element of datas.rows, so the caller must replace mAdviceListBeen first
     * or the rows would add up. getIntValue turns missing int keys into 0, and any exception stops
     * the loop but keeps the rows already added.
     */
    private void parseData(String result){
        try {

            JSONArray jsonArray = JSONObject.parseObject(result).getJSONObject("datas").getJSONArray("rows");
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AdviceListBean2 adviceListBean2 = new AdviceListBean2(jsonObject.getIntValue("id"),
                        jsonObject.getString("complaintphone"),
                        jsonObject.getString("complaintsname"),
                        jsonObject.getString("content"),
                        jsonObject.getString("createTime"),
                        jsonObject.getString("handleContent"),
                        jsonObject.getIntValue("ishandle"),
                        jsonObject.getString("form"),
                        jsonObject.getString("type")
                );
                mAdviceListBeen.add(adviceListBean2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {

    }

    private void initView() {
        initTitle(true, "投诉建议");
        try {
            // If any one extra is non-empty, all three filters come from the intent, and any
            // absent ones become empty, which is labelled 全部.
            if (EmptyUtils.isNotEmpty(getIntent().getStringExtra("dataSelected")) || EmptyUtils.isNotEmpty(getIntent().getStringExtra("dataFrom")) ||
                    EmptyUtils.isNotEmpty(getIntent().getStringExtra("dataIsHandle"))) {
                time = EmptyUtils.isNotEmpty(getIntent().getStringExtra("dataSelected")) ? getIntent().getStringExtra("dataSelected") : "";
                from = EmptyUtils.isNotEmpty(getIntent().getStringExtra("dataFrom")) ? getIntent().getStringExtra("dataFrom") : "";
                ishandle = EmptyUtils.isNotEmpty(getIntent().getStringExtra("dataIsHandle")) ? getIntent().getStringExtra("dataIsHandle") : "";
                setStateText(ishandle);
                setCategoryText(from);
                setTimeText(time);
            } else {
                // With no extras, time defaults to the current year-month, built from the first
                // two dash-separated parts of the current time string; from and ishandle stay
                // empty, and their labels are not set here.
                String[] split = TimeUtils.getNowTimeString().split("-");
                time = new StringBuffer().append(split[0]).append("-").append(split[1]).toString();
                setTimeText(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BGAStickinessRefreshViewHolder refreshViewHolder = new BGAStickinessRefreshViewHolder(this, false);
        refreshViewHolder.setStickinessColor(R.color.main);
        refreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        //设置线性布局管理器
        mReview.setLayoutManager(new LinearLayoutManager(this));
        //设置监听
        mRefreshLayout.setDelegate(this);

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        LogUtils.e(TAG, "正在刷新");
        getDataList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns down load-more, since there is no paging and each request replaces
        // the whole list.
        return false;
    }


    private void getDataList() {
        if (NetworkUtils.isConnected()) {
            showLoadingDialog();  //开启进度条

            Map<String, String> paramsMap = MapUtils.getIndexAdviceListMap(from, ishandle, time);
            XutilsHttp.getInstance().getCache(Constant.IndexAdviceListUrl, paramsMap, true, 60000L,new XutilsHttp.XCallBack() {

                @Override
                public void onResponse(final String result) {

                    // Views are touched only inside this runnable, which is handed to
                    // ThreadUtil.runInUIThread.
                    ThreadUtil.runInUIThread(new Runnable() {
                        @Override
                        public void run() {

                            LogUtils.e(TAG, "请求数据成功" + result);
                            mAdviceListBeen = new ArrayList<>();
                            mAdviceListBeen.clear(); //先清空数据源
                            //数据获取成功后 先进行数据的解析
                            try {

                                // The body is parsed here only to count rows: datas.rows with 3
                                // elements sets DataSize to 3, while a malformed body lands in the
                                // catch with 0.
                                JSONArray jsonArray = JSONObject.parseObject(result).getJSONObject("datas").getJSONArray("rows");
                                DataSize = jsonArray.size();
                                mTvNum.setText("" + DataSize);
                            } catch (Exception e) {
                                DataSize = 0;
                                mTvNum.setText("0");
                                e.printStackTrace();
                            }
                            if (DataSize == 0) {// 没有数据
                                mTvNum.setText("0");
                                // When the result is empty, the previous adapter stays on the
                                // hidden list and only the empty view is shown.
                                mAnimator.setDisplayedChild(1);
                                mRefreshLayout.endRefreshing();
                                dismissLoadingDialog();// 关闭加载动画
                            } else {
                                mAnimator.setDisplayedChild(0);
                                // parseData parses the same body a second time to fill the new
                                // list, then setAdapter binds it, and scrolling to 0 brings the
                                // reloaded list back to its top.
                                parseData(result);
                                setAdapter();
                                mRefreshLayout.endRefreshing();
                                dismissLoadingDialog();// 关闭加载动画
                                mReview.smoothScrollToPosition(0);
                            }
                        }
                    }, 1000L);

                }

                @Override
                public void onFail(String msg) {
                    LogUtils.e(TAG, "获取数据失败" + msg);
                    // On failure the empty view is shown, but mTvNum keeps the previous count.
                    mAnimator.setDisplayedChild(1);
                    mRefreshLayout.endRefreshing();
                    dismissLoadingDialog();
                }


            });
        } else {
            // Without a connection no request is sent; the empty view is shown and both the dialog
            // and the refresh indicator are closed.
            ToastUtils.showLongToast("请检查你的网络状态");
            mAnimator.setDisplayedChild(1);
            dismissLoadingDialog();
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            //筛选分类
            case R.id.advice_filter_both:
                // The chosen code string becomes from; for example "3" is labelled 硬件设施, and the
                // list then reloads.
                popType = new BottomPopup(this, new BottomPopup.OnPopListener() {
                    @Override
                    public void setType(String type) {
                        LogUtils.e(TAG, "你选择的类型是" + type);
                        from = type;
                        setCategoryText(type);
                        getDataList();
                    }
                });
                popType.showPopupWindow();
                break;

            //筛选状态
            case R.id.advice_filter_none:
                // The chosen code becomes ishandle; for example "0" is labelled 未处理 before the
                // reload.
                popDone = new BottomPopupDone(this, new BottomPopupDone.OnPopListener() {
                    @Override
                    public void setType(String type) {
                        LogUtils.e(TAG, "你选择的类型是" + type);
                        ishandle = type;
                        setStateText(type);
                        getDataList();
                    }
                });
                popDone.showPopupWindow();
                break;
            //筛选日期
            case R.id.advice_filter_time:
                LogUtils.e(TAG, "筛选时间 ");
                KeyBoardTool.hideKeyboard(v);
                // The picker is opened in mode "1"; months arrives zero-based, which is why the
                // branches below add 1.
                DateSelectPopupWindow picker = new DateSelectPopupWindow(Activity_Index_Advice_List.this, "1");
                picker.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                picker.setOnDateSelectListener(new DateSelectPopupWindow.OnDateSelectListener() {

                    @Override
                    public void onDateSelect(int year, int months, int days) {
                        LogUtils.e(TAG, "你选择的时间是" + year + "-" + months + "-" + days);

                        // A year of 0 means nothing was chosen, so time falls back to the current
                        // year-month.
                        if (year == 0) {// 没选 默认时间
                            String[] split = TimeUtils.getNowTimeString().split("-");
                            StringBuffer buffer = new StringBuffer().append(split[0]).append("-").append(split[1]);
                            time = buffer.toString();
                            setTimeText(time);
                            getDataList();
                            LogUtils.e(TAG, "筛选日期" + time);
                        } else if (year != 0 && ("" + (months + 1)).length() == 1) {
                            StringBuffer buffer = new StringBuffer().append(year).append("-").append(0).append((months + 1));
                            time = buffer.toString();
                            setTimeText(time);
                            getDataList();
                            LogUtils.e(TAG, "筛选日期" + time);
                        } else if (year != 0 && ("" + (months + 1)).length() == 2) {
                            StringBuffer buffer = new StringBuffer().append(year).append("-").append((months + 1));
                            time = buffer.toString();
                            setTimeText(time);
                            getDataList();
                            LogUtils.e(TAG, "筛选日期" + time);

                        }
                    }
                });

        }
    }

    /**
     * Codes other than "", "0" and "1" leave the label unchanged.
     */
    private void setStateText(String tvData) {   //状态显示
        if (tvData.equals("")) {
            mFilterDone.setText("全部");
        } else if (tvData.equals("0")) {
            mFilterDone.setText("未处理");
        } else if (tvData.equals("1")) {
            mFilterDone.setText("已处理");
        }
    }

    /**
     * Codes outside "" and "1" to "5" leave the label unchanged.
     */
    private void setCategoryText(String tvData) {   //分类显示
        if (tvData.equals("")) {
            mFilterBoth.setText("全部");
        } else if (tvData.equals("1")) {
            mFilterBoth.setText("服务人员");
        } else if (tvData.equals("2")) {
            mFilterBoth.setText("服务产品");
        } else if (tvData.equals("3")) {
            mFilterBoth.setText("硬件设施");
        } else if (tvData.equals("4")) {
            mFilterBoth.setText("景区环境");
        } else if (tvData.equals("5")) {
            mFilterBoth.setText("安全措施");
        }
    }

    /**
     * Shows the filter string exactly as it is stored, with no reformatting.
     */
    private void setTimeText(String tvData) {   //时间
        mFilterTime.setText(tvData);
    }
}

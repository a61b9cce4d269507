/*
 * Shows the complaint and advice screen: four summary counts, a trend chart in a web page, and a
 * short filtered list of the latest entries. Each onResume fetches the counts, and only after they
 * arrive does it fetch the list. The list request is built from three shared fields: the handling
 * state (ishandle), the channel (from) and the year-month (time). Each filter popup updates one of
 * these fields, refreshes its label and fetches the list again. The chart is filled by calling a
 * JavaScript setData function once the page has finished loading, and again whenever a new year is
 * picked.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.AdviceBean;
import com.dravevel.jingguan.entity.AdviceListBean2;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.TimeUtils;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.web.MyWebViewClient;
import com.dravevel.jingguan.web.ProgressWebView;
import com.dravevel.jingguan.web.WebRequstData;
import com.dravevel.jingguan.web.WebUtils;
import com.dravevel.jingguan.weight.BottomPopup;
import com.dravevel.jingguan.weight.BottomPopupDone;
import com.dravevel.jingguan.weight.CenterDrawableTextView;
import com.dravevel.jingguan.weight.SuperTextView;
import com.dravevel.jingguan.weight.datapopup.DateSelectPopupWindow;
import com.dravevel.jingguan.weight.datapopup.KeyBoardTool;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页点击进入的投诉建议模块
 */

@ContentView(R.layout.activity_advice)
public class Activity_Index_Advice extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.ac_index_advice_tv_day)
    private TextView mTvDay;//当天

    @ViewInject(R.id.ac_index_advice_tv_month)
    private TextView mTvMonth;//月

    @ViewInject(R.id.ac_index_advice_tv_year)
    private TextView mTvYear;//年

    @ViewInject(R.id.ac_index_advice_tv_quarter)
    private TextView mTvQuarter;//季度

    @ViewInject(R.id.ac_index_advice_rv)
    private RecyclerView mReview;//投诉建议列表三项

    @ViewInject(R.id.ac_index_advice_viewanimator)
    private ViewAnimator mAnimator;//无数据情况下

    @ViewInject(R.id.ac_index_advice_stv_total)
    private SuperTextView mStvTotal;//总览的点击事件

    @ViewInject(R.id.ac_index_advice_stv_list)
    private SuperTextView mStvList;//列表的点击事件

    @ViewInject(R.id.advice_filter_none)
    CenterDrawableTextView mFilterDone;

    @ViewInject(R.id.advice_filter_both)
    CenterDrawableTextView mFilterBoth;

    @ViewInject(R.id.advice_filter_time)
    CenterDrawableTextView mFilterTime;

    @ViewInject(R.id.scroll_advice)
    private ScrollView scrollView;//页面滚动容器

    private String eventTime = "";//时间

    private AdviceBean madBean;//四个数据的封装bean
    private List<AdviceListBean2> mAdviceListBeen = new ArrayList<>();//三个列表的BEEN类数据
    private int DataSize = 0;//投诉建议列表的数据总条数
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;//头娄体布局嵌入
    private CommonAdapter<AdviceListBean2> mAdapter;
    private String from = "";//发布渠道
    private String ishandle = "";//是否处理
    private String time = "";//时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posting the scroll defers it until the view has been laid out, so the page opens at the
        // top rather than wherever focus would scroll it.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        // Initialise the views before attaching listeners, because the listeners rely on views and
        // fields that initView sets up.
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this in onResume refreshes the counts and list each time the screen returns to
        // the front, for example after a detail or list screen is closed.
        getTopData();
    }

    /**
     * Fetches the four totals, then chains into getDataList on success. A parse failure shows a
     * toast and skips the list request. A network failure only closes the dialog.
     */
    private void getTopData() {
        if (NetworkUtils.isConnected()) {
            showLoadingDialog();
            XutilsHttp.getInstance().get(Constant.IndexAdviceTotalNumUrl, null, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    // The dialog is closed here and getDataList opens a new one. Each request
                    // therefore pairs its own show and dismiss.
                    dismissLoadingDialog();
                    try {
                        // Expects datas.rows to hold integer fields named day, month, year and
                        // quarter. A missing object throws, and the catch below handles it.
                        JSONObject jo = JSONObject.parseObject(result).getJSONObject("datas").getJSONObject("rows");
                        // The AdviceBean constructor takes the counts in the order month, year,
                        // day, quarter, not in the order the labels are set below.
                        madBean = new AdviceBean(jo.getIntValue("month"), jo.getIntValue("year"), jo.getIntValue("day"), jo.getIntValue("quarter"));
                        mTvDay.setText(madBean.getDay() + "");//设置顶部4个数据
                        mTvMonth.setText(madBean.getMonth() + "");
                        mTvYear.setText(madBean.getYear() + "");
                        mTvQuarter.setText(madBean.getQuarter() + "");
                        getDataList();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showLongToast("数据获取失败");
                    }
                }

                @Override
                public void onFail(String failResult) {
                    dismissLoadingDialog();
                }
            });
        } else {
            ToastUtils.showLongToast("请检查你的网络");
        }
    }

    /**
     * 初始化控件数据
     */
    private void initView() {
        initTitle(true, "投诉建议");

        // The current year is both the default chart year and the fallback when the year picker
        // returns 0.
        htmlYear = Calendar.getInstance().get(Calendar.YEAR) + "";
        tvEventTime.setText(htmlYear);

        WebUtils.setWebInfo(webViewAdvice, Constant.WEB_URL + "complaint.html");
        // The chart data is requested only after the page finishes loading, because the JavaScript
        // setData function must exist before it is called.
        webViewAdvice.setWebViewClient(MyWebViewClient.getInstance(new MyWebViewClient.OnWebviewPageFinished() {
            @Override
            public void onFinished() {
                getAdviceHtmlData(htmlYear);
            }
        }));
        mReview.setLayoutManager(new LinearLayoutManager(this));

        // Seeds the time filter with the current year-month before the first list request made
        // from onResume.
        getCurData();
    }

    /**
     * Rebuilds the list from the three filter fields. Child 1 of the animator is the empty state
     * and child 0 holds the list. Every exit path dismisses the loading dialog.
     */
    private void getDataList() {
        /**
         * 获取Url以设置Adapter
         */
        if (NetworkUtils.isConnected()) {
            // Clearing the list and zeroing DataSize first means that if the response cannot be
            // parsed, DataSize stays 0 and the empty state is shown.
            mAdviceListBeen.clear();
            showLoadingDialog();
            DataSize = 0;
            Map<String, String> map = MapUtils.getIndexAdviceListMap(from, ishandle, time);
            XutilsHttp.getInstance().get(Constant.IndexAdviceListUrl, map, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    LogUtils.e(TAG, "请求数据成功" + result);
                    try {
                        JSONObject jo = JSONObject.parseObject(result).getJSONObject("datas");
                        JSONArray ja = jo.getJSONArray("rows");
                        // DataSize is the full row count returned, not the number displayed. It
                        // drives both the empty-state choice and the footer count.
                        DataSize = ja.size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (DataSize == 0) {
                        mAnimator.setDisplayedChild(1);
                        dismissLoadingDialog();
                    } else {
                        mAnimator.setDisplayedChild(0);
                        // parseData fills mAdviceListBeen, which setAdapter then wraps in a new
                        // adapter. The order of these two calls matters.
                        parseData(result);
                        setAdapter();
                        dismissLoadingDialog();
                    }
                }

                @Override
                public void onFail(String failResult) {
                    LogUtils.e(TAG, "获取数据失败" + failResult);
                    mAnimator.setDisplayedChild(1);
                    dismissLoadingDialog();
                }
            });
        } else {
            ToastUtils.showLongToast("请检查你的网络状态");
            mAnimator.setDisplayedChild(1);
            dismissLoadingDialog();
        }

    }

    /**
     * 点击事件监听
     */
    private void setListener() {
        // The overview entry opens the totals screen with no filter values attached.
        mStvTotal.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                LogUtils.e(TAG, "你点击了投诉建议总览");
                ActivityUtils.hrefActivity(Activity_Index_Advice.this, new Activity_Index_AdviceTol(), 0);
            }
        });

        // This list entry opens the full list without a bundle. The footer opens the same screen
        // and passes the current filters.
        mStvList.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                LogUtils.e(TAG, "点击列表");
                ActivityUtils.hrefActivity(Activity_Index_Advice.this, new Activity_Index_Advice_List(), 0);
            }
        });

        // These four views share the activity's onClick, which dispatches on the view id.
        mFilterDone.setOnClickListener(this);
        mFilterBoth.setOnClickListener(this);
        mFilterTime.setOnClickListener(this);
        tvEventTime.setOnClickListener(this);

    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // A new adapter is built on each refresh and bound to the shared mAdviceListBeen instance.
        mAdapter = new CommonAdapter<AdviceListBean2>(this, R.layout.item_advice_list2, mAdviceListBeen) {
            @Override
            protected void convert(ViewHolder holder, AdviceListBean2 meI, final int position) {
                // ishandle 0 shows the unhandled badge. Any other value shows the handled badge.
                if (meI.getIshandle() == 0) {
                    holder.setText(R.id.item_advice_btn2, "未处理");
                    holder.setBackgroundRes(R.id.item_advice_btn2, R.mipmap.undone);
                } else {
                    holder.setText(R.id.item_advice_btn2, "已处理");
                    holder.setBackgroundRes(R.id.item_advice_btn2, R.mipmap.completed);
                }
                StringBuffer sb = new StringBuffer("");
                holder.setText(R.id.item_advice_tv_content2, meI.getContent());
                // Builds the subtitle as the creation time, a fixed separator and the type.
                holder.setText(R.id.item_advice_tv_time2, sb.append(meI.getCreateTime()).append("  来自  ").append(meI.getType()).toString());
                holder.setOnClickListener(R.id.stv_mine_message_detailqw11ccq, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e(TAG, "你点击的是条目" + position);
                        Bundle bundle = new Bundle();
                        // The position indexes mAdviceListBeen directly. This holds because the
                        // footer sits after the items, so the item positions match the list.
                        bundle.putString("adaviceId", mAdviceListBeen.get(position).getId() + "");
                        bundle.putString("advicetype", "12");//传值不要忘了,类型为string
                        ActivityUtils.hrefActivity(Activity_Index_Advice.this, new Activity_Index_AdviceXiangQing(), bundle, 0);
                    }
                });
            }
        };

        /**
         * 超过3条时加上查看全部的脚布局
         */
        if (DataSize > 3) {
            initHeaderAndFooter();
            mReview.setAdapter(mHeaderAndFooterWrapper);
            mHeaderAndFooterWrapper.notifyDataSetChanged();
        } else {
            mReview.setAdapter(mAdapter);
        }

    }

    /**
     * 初始化脚布局
     */
    private void initHeaderAndFooter() {
        // The footer shows how many rows are not displayed. For example, 10 returned rows show 3
        // items and a footer count of 7.
        View footView = getFooterView(DataSize - 3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e(TAG, "查看所有数据");
                Bundle bundle = new Bundle();
                // Forwards the current year-month, channel and handling-state filters so the full
                // list opens with the same selection.
                bundle.putString("dataSelected", time);
                bundle.putString("dataFrom", from);
                bundle.putString("dataIsHandle", ishandle);
                ActivityUtils.hrefActivity(Activity_Index_Advice.this, new Activity_Index_Advice_List(), bundle, 0);
            }
        });

        // The wrapper must be created after mAdapter, because it wraps that exact instance.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        mHeaderAndFooterWrapper.addFootView(footView);
    }

    /**
     * 解析数据
     *
     * @param result
     */
    private void parseData(String result) {
        // Reads exactly the first three rows. Any exception stops the loop and leaves the entries
        // added so far; it is printed and not rethrown.
        mAdviceListBeen.clear();
        try {
            JSONObject obData = JSONObject.parseObject(result).getJSONObject("datas");
            JSONArray arrayData = obData.getJSONArray("rows");
            for (int i = 0; i < 3; i++) {
                JSONObject item = arrayData.getJSONObject(i);
                int id = item.getIntValue("id");
                String complaintphone = item.getString("complaintphone");
                String complaintsname = item.getString("complaintsname");
                String content = item.getString("content");
                String createTime = item.getString("createTime");
                String handleContent = item.getString("handleContent");
                int ishandle = item.getIntValue("ishandle");
                // The channel is read from the key "form".
                String form = item.getString("form");//发布渠道
                String type = item.getString("type");
                AdviceListBean2 bean2 = new AdviceListBean2(id, complaintphone, complaintsname, content, createTime, handleContent, ishandle, form, type);
                mAdviceListBeen.add(bean2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View getFooterView(int num, View.OnClickListener clickListener) {
        // Passing the parent with attachToRoot false lets the footer's layout parameters be
        // resolved without adding it to that parent.
        View view = getLayoutInflater().inflate(R.layout.include_footer, (ViewGroup) mReview.getParent(), false);
        TextView tv = view.findViewById(R.id.item_footer_num);
        tv.setText(num + "");
        view.setOnClickListener(clickListener);
        return view;
    }

    BottomPopupDone popDone;
    BottomPopup popType;
    /**
     * html传的年份值
     */
    private String htmlYear;

    @ViewInject(R.id.act_advice_tv_time)
    private TextView tvEventTime;

    @ViewInject(R.id.webView_advice)
    private ProgressWebView webViewAdvice;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 不同点击事件
             */
            case R.id.advice_filter_none:
                // The selected string becomes the handling-state filter. The label follows it, and
                // the list is fetched again.
                popDone =
                        new BottomPopupDone(Activity_Index_Advice.this, new BottomPopupDone.OnPopListener() {
                            @Override
                            public void setType(String string) {
                                LogUtils.e(TAG, "你选择的类型是" + string);
                                ishandle = string;
                                setStateText(string);

                                getDataList();

                            }
                        });
                popDone.showPopupWindow();
                break;
            case R.id.advice_filter_both:
                // The selected string becomes the channel filter, with its label and a list
                // reload.
                popType =
                        new BottomPopup(Activity_Index_Advice.this, new BottomPopup.OnPopListener() {
                            @Override
                            public void setType(String string) {
                                LogUtils.e(TAG, "你选择的类型是" + string);
                                from = string;
                                setCategoryText(string);

                                getDataList();
                            }
                        });
                popType.showPopupWindow();
                break;
            case R.id.advice_filter_time:
                LogUtils.e(TAG, "筛选时间 ");
                KeyBoardTool.hideKeyboard(v);
                DateSelectPopupWindow dspw = new DateSelectPopupWindow(this, "1");
                dspw.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                dspw.setOnDateSelectListener(new DateSelectPopupWindow.OnDateSelectListener() {
                    @Override
                    public void onDateSelect(int y, int m, int d) {
                        LogUtils.e(TAG, "你选择的时间是" + y + "-" + m + "-" + d);
                        // A year of 0 resets the filter to the current year-month through
                        // getCurData and then reloads.
                        if (y==0){
                            getCurData();
                            getDataList();
                            LogUtils.e(TAG, "筛选日期"+time);
                        }else if(y!=0&&((m+1)+"").length()==1){
                            StringBuffer sb = new StringBuffer("");
                            time=sb.append(y).append("-").append("0").append(m+1).toString();
                            setTimeText(time);
                            getDataList();
                            LogUtils.e(TAG, "筛选日期"+time);
                        }else if(y!=0&&((m+1)+"").length()==2){
                            StringBuffer sb = new StringBuffer("");
                            time=sb.append(y).append("-").append(m+1).toString();
                            setTimeText(time);
                            getDataList();
                            LogUtils.e(TAG, "筛选日期"+time);
                        }
                    }
                });
                break;
            case R.id.act_advice_tv_time:
                LogUtils.e(TAG, "筛选时间 ");
                KeyBoardTool.hideKeyboard(v);
                DateSelectPopupWindow dspw2 = new DateSelectPopupWindow(this, "2");
                dspw2.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                dspw2.setOnDateSelectListener(new DateSelectPopupWindow.OnDateSelectListener() {
                    @Override
                    public void onDateSelect(int y, int m, int d) {
                        LogUtils.e(TAG, "你选择的时间是" + y + "-" + m + "-" + d);
                        // This picker affects only the chart. A year of 0 redraws the current
                        // year, and any other value redraws the chosen year and shows it in the
                        // label.
                        if (y==0){
                            getAdviceHtmlData(htmlYear);
                            tvEventTime.setText(htmlYear);
                        }else {
                            getAdviceHtmlData(y+"");
                            tvEventTime.setText(y+"");
                        }


                    }
                });
                break;

        }

    }

    /**
     * 获取当前年月
     *
     */
    private void getCurData() {
        // Keeps the first two dash-separated fields of the current time string and joins them as
        // year-month for the list filter and its label.
        String[] str = TimeUtils.getNowTimeString().split("-");
        StringBuffer sb = new StringBuffer("");
        time=sb.append(str[0]).append("-").append(str[1]).toString();
        setTimeText(time);
    }

    /**
     * 根据处理状态设置筛选文字：空为全部，0为未处理，1为已经处理
     *
     * @param string
     */
    private void setStateText(String string) {
        // Values outside "", "0" and "1" leave the label unchanged while still changing the
        // filter.
        if (string.equals("")) {
            mFilterDone.setText("全部");
        } else if (string.equals("0")) {
            mFilterDone.setText("未处理");
        } else if (string.equals("1")) {
            mFilterDone.setText("已经处理");
        }
    }

    /**
     * 根据类型设置筛选文字：空为全部，1服务人员，2服务产品，3硬件设施，4景区环境，5安全措施
     *
     * @param string
     */
    private void setCategoryText(String string) {
        // Values outside "" and "1" to "5" leave the label as it was.
        if (string.equals("")) {
            mFilterBoth.setText("全部");
        } else if (string.equals("1")) {
            mFilterBoth.setText("服务人员");
        } else if (string.equals("2")) {
            mFilterBoth.setText("服务产品");
        } else if (string.equals("3")) {
            mFilterBoth.setText("硬件设施");
        } else if (string.equals("4")) {
            mFilterBoth.setText("景区环境");
        } else if (string.equals("5")) {
            mFilterBoth.setText("安全措施");
        }
    }

    private void setTimeText(String string) {
        mFilterTime.setText(string);
    }

    /**
     * 去请求webview的数据
     *
     * @param year
     */
    public void getAdviceHtmlData(String year) {
        // Only a response with state "0" and a non-empty datas object reaches the chart. Otherwise
        // the chart keeps its previous data.
        WebRequstData.countComplaints(year, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false means a cached copy is not accepted as the result, so the chart
                // is drawn from the response delivered to onSuccess.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.error(result);
                try {
                    org.json.JSONObject jso = new org.json.JSONObject(result);
                    if (jso.getString("state").equals("0")) {

                        org.json.JSONObject data = jso.getJSONObject("datas");
                        // An empty datas object serialises as "{}", which marks a year with no
                        // trend data, so nothing is pushed to the page.
                        if (!data.toString().equals("{}")) {

                            org.json.JSONArray json = data.getJSONObject("rows").getJSONArray("tendency");

                            LogUtils.error(json.toString());
                            // The tendency array's JSON text is inserted as a JavaScript array
                            // literal in the setData call.
                            webViewAdvice.loadUrl("javascript:setData(" + json + ")");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are logged and shown as a toast. The chart is left as it was.
                LogUtils.error(ex.toString());
                ToastUtils.showLongToast("网络连接错误");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}

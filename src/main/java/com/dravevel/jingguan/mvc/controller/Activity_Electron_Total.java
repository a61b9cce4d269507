/*
 * Shows one of four inspection lists (planned inspectors, unfinished routes, reported events,
 * planned routes), chosen by the "type" intent extra. getData requests that category, and the
 * response is parsed twice: once to switch the ViewAnimator between list and empty layout, and
 * once in parseData to fill the bean list for the type. setAdapter then builds a fresh adapter
 * over that list. The bean lists are activity fields shared with the adapters and are cleared
 * before each parse. Pull-to-refresh, and onResume once an event adapter exists, repeat the
 * request; tapping a row opens a detail screen with its id.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.BaseBean;
import com.dravevel.jingguan.entity.BaseBean2;
import com.dravevel.jingguan.entity.EleManageCollectBean;
import com.dravevel.jingguan.entity.ElecLuXianBean;
import com.dravevel.jingguan.entity.ElecPeoBean;
import com.dravevel.jingguan.entity.NoFinishRouteBean;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_electron_total)
public class Activity_Electron_Total extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.activity_electron_total_tv_num)
    private TextView mTvNum;
    @ViewInject(R.id.activity_electron_total_tv_type)
    private TextView mTvType;
    @ViewInject(R.id.activity_electron_rv)
    private RecyclerView mReview;
    /**
     * Child 0 is the list and child 1 the empty layout; getData picks one after every request,
     * including failures and the offline case.
     */
    @ViewInject(R.id.activity_electron_total_animator)
    private ViewAnimator mAnimator;//动画布
    @ViewInject(R.id.activity_electron_refresh)
    private BGARefreshLayout mRefreshLayout;
    private String type;//类型
    /**
     * Header count text taken straight from the "size" extra; it is never recomputed from the
     * parsed rows, so a refresh does not change it.
     */
    private String DataSize;//数量
    /**
     * Only the list matching type is filled; the adapter for that type holds a reference to it, so
     * it is cleared and refilled in place rather than replaced.
     */
    private List<ElecPeoBean> mPeoBeanList = new ArrayList<>();
    private List<ElecLuXianBean> mLuBeanList = new ArrayList<>();
    private List<NoFinishRouteBean> mFinishRouteBeanList = new ArrayList<>();
    private List<EleManageCollectBean> mEleManageCollectBeanList = new ArrayList<>();
    /**
     * Both lists are filled only for "newEvent" and hold one entry per event, at the same index as
     * mEleManageCollectBeanList: the image URL string and the display text.
     */
    private List<BaseBean> imgUrlList = new ArrayList<>();
    private List<BaseBean2> strRellyContentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because initView, getData and the later parse all branch on
        // type, which must be present in the intent.
        initData();
        initView();
        getData();
    }

    //清空所有的list集合
    private void clearAll() {
        mPeoBeanList.clear();
        mLuBeanList.clear();
        mFinishRouteBeanList.clear();
        mEleManageCollectBeanList.clear();
        imgUrlList.clear();
        strRellyContentList.clear();
    }

    //获取数据
    private void getData() {
        // When offline, no request is sent and no loading dialog is shown, so the else branch only
        // stops any running pull-to-refresh and shows the empty layout.
        if (NetworkUtils.isConnected()) {
            showLoadingDialog();
            // Every category uses the same endpoint; only the parameters built from type differ.
            Map<String, String> map = MapUtils.getElectronTodayMap(type);//请求参数
            XutilsHttp.getInstance().get(Constant.ElectronTotayUrl1, map, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    LogUtils.e(TAG, "获取数据成功" + result);
                    // Clearing first keeps a refresh from appending the new rows after the old
                    // ones and keeps the image and text lists aligned with the events.
                    clearAll();
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        JSONObject dataObject = jsonObject.getJSONObject("datas");
                        JSONArray jsonArray = dataObject.getJSONArray("rows");
                        // This first parse only decides empty versus list; if "datas" or "rows" is
                        // missing, the exception is swallowed and the animator keeps whatever
                        // child it showed before.
                        if (jsonArray.size() == 0) {   //显示空布局
                            mAnimator.setDisplayedChild(1);
                        } else {
                            mAnimator.setDisplayedChild(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // parseData parses the same string again and fills the list for the current
                    // type; setAdapter then attaches a new adapter over it.
                    parseData(result);//解析数据
                    setAdapter();//设置适配器
                    mRefreshLayout.endRefreshing();
                    dismissLoadingDialog();
                    // After each successful load the list scrolls back to its first row.
                    mReview.smoothScrollToPosition(0);
                }

                @Override
                public void onFail(String result) {
                    LogUtils.e(TAG, "获取数据失败" + result);
                    // On failure the lists are not cleared; the old rows stay in memory behind the
                    // empty layout until the next successful load.
                    mAnimator.setDisplayedChild(1);
                    mRefreshLayout.endRefreshing();
                    dismissLoadingDialog();
                }
            });
        } else {
            ToastUtils.showLongToast("请检查你的网络状态");
            mAnimator.setDisplayedChild(1);
            mRefreshLayout.endRefreshing();
        }
    }

    //解析数据
    private void parseData(String result) {
        // Each branch reads datas.rows and builds one bean per row in response order; a parse
        // error stops the loop, keeps the rows added so far and is only printed.
        if (type.equals("planPeople")) {//计划巡检人数
            try {
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONObject dataObject = jsonObject.getJSONObject("datas");
                JSONArray jsonArray = dataObject.getJSONArray("rows");
                for (int j = 0; j < jsonArray.size(); j++) {
                    JSONObject object = jsonArray.getJSONObject(j);
                    ElecPeoBean mPullBean = new ElecPeoBean(
                            object.getIntValue("id"),
                            object.getString("sex"),
                            object.getString("name"),
                            object.getString("routeName"),
                            object.getString("job"),
                            object.getString("department"));
                    mPeoBeanList.add(mPullBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("newEvent")) { //上报事件
            try {
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONObject dataObject = jsonObject.getJSONObject("datas");
                JSONArray jsonArray = dataObject.getJSONArray("rows");
                for (int j = 0; j < jsonArray.size(); j++) {
                    JSONObject object = jsonArray.getJSONObject(j);
                    EleManageCollectBean colleBean = new EleManageCollectBean(
                            object.getIntValue("id"),
                            object.getString("eventContent"),
                            object.getString("eventLocation"),
                            object.getString("status"),
                            object.getString("eventTime"), object.getString("name"));
                    mEleManageCollectBeanList.add(colleBean);
                }
                // Runs after all events are added, so the two parallel lists get exactly one entry
                // per event, in the same order.
                matchUrlList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("planRoute")) {//计划巡检路线
            try {
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONObject dataObject = jsonObject.getJSONObject("datas");
                JSONArray jsonArray = dataObject.getJSONArray("rows");
                for (int j = 0; j < jsonArray.size(); j++) {
                    JSONObject object = jsonArray.getJSONObject(j);
                    ElecLuXianBean mPullBean = new ElecLuXianBean(
                            object.getString("route"),
                            object.getString("locationName"),
                            object.getString("name"),
                            object.getIntValue("id"),
                            object.getString("department"),
                            object.getString("job"),
                            object.getString("checkingPoint"),
                            object.getString("routeName"));
                    mLuBeanList.add(mPullBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("unfinishRoute")) {//未完成路线
            try {
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONObject dataObject = jsonObject.getJSONObject("datas");
                JSONArray jsonArray = dataObject.getJSONArray("rows");
                for (int j = 0; j < jsonArray.size(); j++) {
                    JSONObject allObject = jsonArray.getJSONObject(j);
                    // Unfinished-route rows keep their fields in a nested "common" object, and
                    // they carry a taskId instead of an id.
                    JSONObject object = allObject.getJSONObject("common");
                    NoFinishRouteBean routeBean = new NoFinishRouteBean(
                            object.getString("route"), object.getString("locationName"),
                            object.getString("sex"), object.getString("name"),
                            object.getString("department"), object.getString("job"),
                            object.getIntValue("taskId"), object.getString("checkingPoint"),
                            object.getString("routeName"));
                    mFinishRouteBeanList.add(routeBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //初始化数据
    private void initData() {
        type = getIntent().getStringExtra("type");
        DataSize = getIntent().getStringExtra("size");
        LogUtils.e(TAG, "类型-->" + type + DataSize);
    }

    //初始化控件
    private void initView() {
        // A type outside these four sets no title, and setAdapter attaches no adapter for it.
        if (type.equals("planPeople")) {
            initTitle(true, "计划巡检人数");
        } else if (type.equals("unfinishRoute")) {
            initTitle(true, "未完成路线");
        } else if (type.equals("newEvent")) {
            initTitle(true, "上报事件");
        } else if (type.equals("planRoute")) {
            initTitle(true, "计划巡检路线");
        }
        // Pull-to-refresh header using the app's main colour and the stickiness rotate image; this
        // activity is its delegate, so a pull calls getData.
        BGAStickinessRefreshViewHolder refreshViewHolder = new BGAStickinessRefreshViewHolder(this, false);
        refreshViewHolder.setStickinessColor(R.color.main);
        refreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // The layout manager is set once; each load swaps in a new adapter.
        mReview.setLayoutManager(new LinearLayoutManager(this));//线性管理器
        mRefreshLayout.setDelegate(this);//设置delegate
    }

    //设置适配器
    private void setAdapter() {
        if (type.equals("planPeople")) {
            mTvType.setText("计划巡检人数");
            // The unit character is appended to the extra's text, e.g. size "5" gives "5人".
            mTvNum.setText(DataSize + new StringBuffer().append("人"));
            mReview.setAdapter(new CommonAdapter<ElecPeoBean>(this, R.layout.item_electron_today, mPeoBeanList) {
                @Override
                protected void convert(ViewHolder holder, ElecPeoBean mH, final int position) {
                    // Rows alternate icons: even positions (0, 2, …) green, odd positions orange.
                    if (position % 2 == 0) {
                        holder.setImageResource(R.id.yy_img_xiao, R.mipmap.ygreen);
                    } else {
                        holder.setImageResource(R.id.yy_img_xiao, R.mipmap.yorange);
                    }
                    holder.setText(R.id.item_electrontoday_tv_name, mH.getName());//名字
                    holder.setText(R.id.item_electrontoday_tv_content, mH.getRouteName());//路线名
                    holder.setOnClickListener(R.id.ll_y_today_u, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e(TAG, "你点击了" + position);
                            Bundle bundle = new Bundle();
                            // The detail screen gets the person's numeric id as a string under
                            // "pIdStr", looked up by the bound position when the row is clicked.
                            bundle.putString("pIdStr", mPeoBeanList.get(position).getId() + "");
                            ActivityUtils.hrefActivity(Activity_Electron_Total.this, new Activity_Electron_Total_PeoPlanXq(), bundle, 0);
                        }
                    });
                }
            });
        } else if (type.equals("unfinishRoute")) {
            mTvType.setText("未完成路线");
            mTvNum.setText(DataSize + new StringBuffer().append("条"));
            mReview.setAdapter(new CommonAdapter<NoFinishRouteBean>(this, R.layout.item_electron_todaylu, mFinishRouteBeanList) {
                @Override
                protected void convert(ViewHolder mH, NoFinishRouteBean mNoFinishRouteBean, final int position) {
                    if (position % 2 == 0) {
                        mH.setImageResource(R.id.yy_img_xiaolu, R.mipmap.ygreen);
                    } else {
                        mH.setImageResource(R.id.yy_img_xiaolu, R.mipmap.yorange);
                    }
                    mH.setText(R.id.item_electrontoday_tv_xianname, mNoFinishRouteBean.getRouteName());
                    mH.setText(R.id.item_electrontoday_tv_contentlu, mNoFinishRouteBean.getLocationName());
                    mH.setText(R.id.item_electrontoday_tv_pername, mNoFinishRouteBean.getName());
                    //点击条目事件
                    mH.setOnClickListener(R.id.ll_item_electron_taday_lu, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e(TAG, "你点击了" + position + "1条");
                            Bundle bundle = new Bundle();
                            // For unfinished routes, the id passed to the detail screen is the
                            // taskId read from the "common" object.
                            bundle.putString("pIdStr", mFinishRouteBeanList.get(position).getTaskId() + "");
                            ActivityUtils.hrefActivity(Activity_Electron_Total.this, new Activity_Electron_RouteXq(), bundle, 0);
                        }
                    });
                }
            });
        } else if (type.equals("newEvent")) {
            mTvType.setText("上报事件");
            mTvNum.setText(DataSize + new StringBuffer().append("件"));
            // Kept in a field, unlike the other adapters; onResume reloads only when this field is
            // set, so returning from an event detail refreshes the list.
            this.mCollectAdapter = new CommonAdapter<EleManageCollectBean>(this, R.layout.item_manage_collect_list, mEleManageCollectBeanList) {
                @Override
                protected void convert(ViewHolder holder, EleManageCollectBean genData, final int position) {
                    RecyclerView recyclerViews = holder.getView(R.id.item_manage_co_rv);
                    // The thumbnail grid is a nested list with six columns; its layout manager is
                    // set again on each bind because rows are recycled.
                    recyclerViews.setLayoutManager(new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL));
                    // A recycled row drops the thumbnails of the event it showed before.
                    recyclerViews.setAdapter(null);
                    if (EmptyUtils.isNotEmpty(imgUrlList)) {
                        LogUtils.e(TAG, "图片集合" + imgUrlList);
                        // imgUrlList is index-aligned with the events, so position picks this
                        // event's URL string; an empty string leaves the grid without an adapter.
                        String urls = imgUrlList.get(position).getName();
                        if (EmptyUtils.isNotEmpty(urls)) {
                            List<String> imgList = new ArrayList<>();
                            // The URL string is comma-separated, e.g. "a.jpg,b.jpg" gives two
                            // thumbnails.
                            String[] strCrr = urls.split(",");
                            for (int i = 0; i < strCrr.length; i++) {
                                imgList.add(strCrr[i]);
                            }
                            CommonAdapter<String> colleimgAdapter = new CommonAdapter<String>(Activity_Electron_Total.this, R.layout.item_collect_img, imgList) {
                                @Override
                                protected void convert(ViewHolder holder, final String url, final int position) {
                                    // The same logo image serves as placeholder while loading and
                                    // as fallback when a URL fails to load.
                                    Glide.with(mContext).load(url).error(R.mipmap.icon_logging).placeholder(R.mipmap.icon_logging).into((ImageView) holder.getView(R.id.item_collect_imgg));
                                }
                            };
                            recyclerViews.setAdapter(colleimgAdapter);
                        }
                    }
                    // Shows only the text part of the event content, taken from the list built by
                    // matchUrlList, not the raw content that may include image URLs.
                    holder.setText(R.id.item_manclist_content, strRellyContentList.get(position).getName());
                    holder.setText(R.id.item_manclist_tv_location, genData.getEventLocation());
                    holder.setText(R.id.ele_time_yys, genData.getEventTime());
                    holder.setText(R.id.ele_coname44, genData.getName());
                    holder.setOnClickListener(R.id.stv_mine_message_detailqwdfd, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e(TAG, "你点击了" + position + "1条");
                            // Status "0" opens one detail screen with the id under "pIdStr"; any
                            // other status opens the management detail screen with the id under
                            // "id".
                            if (mEleManageCollectBeanList.get(position).getStatus().equals("0")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("pIdStr", mEleManageCollectBeanList.get(position).getId() + "");
                                ActivityUtils.hrefActivity(Activity_Electron_Total.this, new Activity_Electron_Total_Collect_Xq(), bundle, 0);
                            } else {
                                LogUtils.e(TAG, "点击条目" + position);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("id", mEleManageCollectBeanList.get(position).getId() + "");
                                ActivityUtils.hrefActivity(Activity_Electron_Total.this, new Activity_Electron_Management_Xq(), mBundle, 0);
                            }
                        }
                    });
                }
            };
            mCollectAdapter.notifyDataSetChanged();
            mReview.setAdapter(mCollectAdapter);
        } else if (type.equals("planRoute")) {
            mTvType.setText("计划巡检路线");
            mTvNum.setText(DataSize + new StringBuffer().append("条"));
            mReview.setAdapter(new CommonAdapter<ElecLuXianBean>(this, R.layout.item_electron_todaylu, mLuBeanList) {
                @Override
                protected void convert(ViewHolder mH, ElecLuXianBean mei, final int position) {
                    if (position % 2 == 0) {
                        mH.setImageResource(R.id.yy_img_xiaolu, R.mipmap.ygreen);
                    } else {
                        mH.setImageResource(R.id.yy_img_xiaolu, R.mipmap.yorange);
                    }
                    mH.setText(R.id.item_electrontoday_tv_xianname, mei.getRouteName());
                    mH.setText(R.id.item_electrontoday_tv_contentlu, mei.getLocationName());
                    mH.setText(R.id.item_electrontoday_tv_pername, mei.getName());
                    mH.setOnClickListener(R.id.ll_item_electron_taday_lu, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e(TAG, "你点击了" + position + "1条");
                            Bundle bundle = new Bundle();
                            bundle.putString("pIdStr", mLuBeanList.get(position).getId() + "");
                            // Planned-route rows pass their id to the route detail screen under
                            // "pIdStr", as the other screens do.
                            ActivityUtils.hrefActivity(Activity_Electron_Total.this, new Activity_Electron_Total_Xq(), bundle, 0);
                        }
                    });
                }
            });
        }
    }

    /**
     * Null until the first "newEvent" response is bound; for the other types it stays null, so
     * their onResume never reloads.
     */
    private CommonAdapter<EleManageCollectBean> mCollectAdapter;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        LogUtils.e(TAG, "刷新");
        // A pull re-runs the full request; getData ends the refresh on success, on failure and
        // when offline.
        getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout that nothing more can be loaded, so the list
        // has pull-to-refresh but no paging.
        return false;
    }

    //匹配图片集合
    private void matchUrlList() {
        // Splits each event's content at "$$$" into display text before it and image URLs after
        // it, appending exactly one entry to each parallel list per event.
        for (int i = 0; i < mEleManageCollectBeanList.size(); i++) {
            if (EmptyUtils.isNotEmpty(mEleManageCollectBeanList.get(i).getEventContent()) && mEleManageCollectBeanList.get(i).getEventContent().contains("$$$")) {
                // "$" is a regex metacharacter, so each one sits in a character class to match
                // literally; "Leak$$$a.jpg,b.jpg" gives ["Leak", "a.jpg,b.jpg"].
                String strCc[] = mEleManageCollectBeanList.get(i).getEventContent().split("[$][$][$]");
                // String.split drops trailing empty strings, so content ending in "$$$", such as
                // "Leak$$$", yields one element; that case stores the text with an empty URL
                // string.
                if (strCc.length > 1) {
                    BaseBean mName = new BaseBean(strCc[1]);
                    imgUrlList.add(mName);
                    BaseBean2 mName2 = new BaseBean2(strCc[0]);
                    strRellyContentList.add(mName2);
                } else {
                    BaseBean mName = new BaseBean("");
                    imgUrlList.add(mName);
                    BaseBean2 mName2 = new BaseBean2(strCc[0]);
                    strRellyContentList.add(mName2);
                }
            } else {
                // Content without the marker, or empty content, is shown as is, with an empty URL
                // string so the indexes stay aligned.
                BaseBean mName = new BaseBean("");
                imgUrlList.add(mName);
                BaseBean2 mName2 = new BaseBean2(mEleManageCollectBeanList.get(i).getEventContent());
                strRellyContentList.add(mName2);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first onResume after onCreate the field is normally still null, because it is set
        // only in the response callback, so the initial request is not sent twice.
        if (mCollectAdapter != null) {
            getData();
        }
    }
}

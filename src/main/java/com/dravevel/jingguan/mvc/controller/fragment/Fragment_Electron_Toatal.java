/*
 * Shows one of four lists, chosen by the "type" argument that newInstance stores: "planPeople",
 * "newEvent", "planRoute" or "unfinishRoute". initData reads that argument into style and calls
 * getData. getData sends the request and, on success, clears every list, sets the header count and
 * the ViewAnimator child from the row count, then has parseData fill the list for the current
 * style and setAdapter bind it. Pull-to-refresh and onResume re-run the same fetch; onResume does
 * so only after a "newEvent" load. The six lists, DataSize and mCollectAdapter are shared between
 * the network callback, the parsers and the adapters.
 */
package com.dravevel.jingguan.mvc.controller.fragment;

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
import com.dravevel.jingguan.base.BaseFragment;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.BaseBean;
import com.dravevel.jingguan.entity.BaseBean2;
import com.dravevel.jingguan.entity.EleManageCollectBean;
import com.dravevel.jingguan.entity.ElecLuXianBean;
import com.dravevel.jingguan.entity.ElecPeoBean;
import com.dravevel.jingguan.entity.NoFinishRouteBean;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.mvc.controller.Activity_Electron_Management_Xq;
import com.dravevel.jingguan.mvc.controller.Activity_Electron_RouteXq;
import com.dravevel.jingguan.mvc.controller.Activity_Electron_Total_Collect_Xq;
import com.dravevel.jingguan.mvc.controller.Activity_Electron_Total_PeoPlanXq;
import com.dravevel.jingguan.mvc.controller.Activity_Electron_Total_Xq;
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

/**
 * The layout is set through the xUtils ContentView annotation, and the fields marked ViewInject
 * are bound to views in that layout.
 */
@ContentView(R.layout.fragment_electron_toatal)
public class Fragment_Electron_Toatal extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * This page's kind, from its own arguments: it decides the request, the parse branch and the adapter.
     */
    private String style = "";

    /**
     * There is one row list per style. parseData fills only the list that matches style, and
     * clearAll empties all six before each parse. The adapters hold these same list objects, so
     * they must be cleared in place and never reassigned.
     */
    private List<ElecPeoBean> mPeoBeanList = new ArrayList<>();
    private List<ElecLuXianBean> mLuBeanList = new ArrayList<>();
    private List<NoFinishRouteBean> mFinishRouteBeanList = new ArrayList<>();
    private List<EleManageCollectBean> mEleManageCollectBeanList = new ArrayList<>();
    /**
     * These two lists are filled only for "newEvent", by matchUrlList. They get exactly one entry
     * per event, so index i in each lines up with index i in mEleManageCollectBeanList and with
     * the adapter position.
     */
    private List<BaseBean> imgUrlList = new ArrayList<>();
    private List<BaseBean2> strRellyContentList = new ArrayList<>();

    /**
     * The row count as text. onResponse sets it before setAdapter reads it for the header number,
     * for example "3" with suffix "条" shows "3条".
     */
    private String DataSize;

    /**
     * Child 0 is displayed when rows came back. Child 1 is displayed when there were none, parsing
     * failed, the request failed or the device is offline.
     */
    @ViewInject(R.id.activity_electron_total_animator1)
    private ViewAnimator mAnimator;

    @ViewInject(R.id.activity_electron_total_tv_type1)
    private TextView mTvType;

    @ViewInject(R.id.activity_electron_total_tv_num1)
    private TextView mTvNum;
    @ViewInject(R.id.activity_electron_refresh1)
    private BGARefreshLayout mRefreshLayout;
    @ViewInject(R.id.activity_electron_rv1)
    private RecyclerView mReview;


    @Override
    public void initData() {
        // getArguments() returns null for an instance that was not created through newInstance, so
        // this line relies on that factory.
        style = getArguments().getString(ARGS_TYPE);
        LogUtils.e(TAG, "我的消息页面进入了" + style);
        // getData builds its request from style, so it must run after style is read.
        getData();


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // Sets up the sticky pull header; the delegate set below routes the pull gesture to
        // onBGARefreshLayoutBeginRefreshing.
        BGAStickinessRefreshViewHolder bgaStickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(getActivity(), false);
        bgaStickinessRefreshViewHolder.setStickinessColor(R.color.main);
        bgaStickinessRefreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
        mRefreshLayout.setRefreshViewHolder(bgaStickinessRefreshViewHolder);
        // The outer list is linear; each "newEvent" row holds its own inner grid of thumbnails.
        mReview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout.setDelegate(this);
    }


    /**
     * The Bundle key under which newInstance stores the type and from which initData reads it.
     */
    public static final String ARGS_TYPE = "type";

    /**
     * A typeName outside the four values checked in parseData and setAdapter still triggers a
     * fetch, but fills no list, binds no adapter and leaves the header text unchanged.
     */
    public static Fragment_Electron_Toatal newInstance(String typeName) {

        Bundle args = new Bundle();
        args.putString(ARGS_TYPE, typeName);
        Fragment_Electron_Toatal fragment = new Fragment_Electron_Toatal();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initStatus() {

    }


    /**
     * Called at the start of each successful response, so a refresh replaces the rows instead of
     * appending to them.
     */
    private void clearAll() {
        mPeoBeanList.clear();
        mLuBeanList.clear();
        mFinishRouteBeanList.clear();
        mEleManageCollectBeanList.clear();
        imgUrlList.clear();
        strRellyContentList.clear();

    }


    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false declines the load-more gesture, so the list only ever holds what one
        // getData call returned.
        return false;

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        LogUtils.e(TAG, "刷新");
        // A pull-to-refresh re-runs the whole fetch; onResponse or onFail ends the refreshing
        // state.
        getData();
    }

    /**
     * Every branch reads the same datas.rows shape and catches its own exceptions. A row that
     * throws stops the loop but keeps the rows already added: if row 3 fails, rows 0 to 2 stay in
     * the list.
     */
    private void parseData(String result) {
        if (style.equals("planPeople")) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONObject datas = jsonObject.getJSONObject("datas");
                JSONArray rows = datas.getJSONArray("rows");
                // fastjson's getIntValue yields 0 for a missing or null "id", so such rows still
                // get built with id 0.
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject temp = rows.getJSONObject(i);
                    ElecPeoBean msg = new ElecPeoBean(temp.getIntValue("id"), temp.getString("sex"), temp.getString("name"),
                            temp.getString("routeName"), temp.getString("job"), temp.getString("department"));
                    mPeoBeanList.add(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (style.equals("newEvent")) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONObject datas = jsonObject.getJSONObject("datas");
                JSONArray rows = datas.getJSONArray("rows");
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject temp = rows.getJSONObject(i);
                    EleManageCollectBean msg = new EleManageCollectBean(temp.getIntValue("id"), temp.getString("eventContent"), temp.getString("eventLocation"),
                            temp.getString("status"), temp.getString("eventTime"), temp.getString("name"));
                    mEleManageCollectBeanList.add(msg);
                }
                // Runs only after every event is added, so it derives one image entry and one text
                // entry per event, keeping the three lists in step.
                matchUrlList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (style.equals("planRoute")) {

            try {
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONObject datas = jsonObject.getJSONObject("datas");
                JSONArray rows = datas.getJSONArray("rows");
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject temp = rows.getJSONObject(i);
                    ElecLuXianBean msg = new ElecLuXianBean(temp.getString("route"), temp.getString("locationName"),
                            temp.getString("name"), temp.getIntValue("id"),
                            temp.getString("department"), temp.getString("job"),
                            temp.getString("checkingPoint"), temp.getString("routeName"));
                    mLuBeanList.add(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (style.equals("unfinishRoute")) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONObject datas = jsonObject.getJSONObject("datas");
                JSONArray rows = datas.getJSONArray("rows");
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject temp = rows.getJSONObject(i);
                    NoFinishRouteBean msg = new NoFinishRouteBean(temp.getString("route"), temp.getString("locationName"),
                            temp.getString("sex"), temp.getString("name"),
                            temp.getString("department"), temp.getString("job"),
                            temp.getIntValue("taskId"), temp.getString("checkingPoint"), temp.getString("routeName"));
                    mFinishRouteBeanList.add(msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void getData() {
        if (NetworkUtils.isConnected()) {
            // The loading dialog is shown only on the connected path, and both callbacks dismiss
            // it.
            showLoadingDialog();
            // The query parameters depend on style, so each page kind asks for its own data from
            // the same URL.
            Map<String, String> maps = MapUtils.getElectronTodayMap(style);
            XutilsHttp.getInstance().get(Constant.ElectronTotayUrl1, maps, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    LogUtils.e(TAG, "获取数据成功" + result);
                    // Clears before any parsing, so stale rows never mix with new ones, even when
                    // the parse below fails.
                    clearAll();

                    try {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        JSONObject datas = jsonObject.getJSONObject("datas");
                        JSONArray rows = datas.getJSONArray("rows");
                        // The row count drives the header number. If parsing throws before this
                        // line, the lists stay empty and the catch shows a count of 0.
                        DataSize = rows.size()+"";
                        // An empty rows array gives DataSize "0" and shows child 1. Any rows show
                        // child 0.
                        if (rows.size() == 0) {
                            mAnimator.setDisplayedChild(1);
                        } else {
                            mAnimator.setDisplayedChild(0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        DataSize = "0";
                        mAnimator.setDisplayedChild(1);
                    }

                    // parseData parses the full response a second time, on its own; the block
                    // above only derives the count and which view is displayed.
                    parseData(result);
                    // setAdapter creates a new adapter on every response, so positions and click
                    // handlers always refer to the freshly filled list.
                    setAdapter();
                    mRefreshLayout.endRefreshing();
                    dismissLoadingDialog();
                    // Returns to the top after a reload, so the first row is in view after a
                    // refresh.
                    mReview.smoothScrollToPosition(0);

                }

                @Override
                public void onFail(String error) {
                    LogUtils.e(TAG, "获取数据失败" + error);
                    // The lists and the current adapter are left as they were; only the empty view
                    // is brought forward.
                    mAnimator.setDisplayedChild(1);
                    mRefreshLayout.endRefreshing();
                    dismissLoadingDialog();
                }
            });
        } else {
            // Offline: no dialog was shown, so there is none to dismiss; any running
            // pull-to-refresh is still ended.
            ToastUtils.showLongToast("请检查你的网络状态");
            mAnimator.setDisplayedChild(1);
            mRefreshLayout.endRefreshing();
        }

    }


    /**
     * Assigned only in the "newEvent" branch of setAdapter; onResume uses its being non-null as
     * the signal to reload.
     */
    private CommonAdapter<EleManageCollectBean> mCollectAdapter;

    /**
     * Sets the header label, appends a unit to DataSize (for example "5" + "人" gives "5人"), and
     * binds an adapter over the list that parseData filled for the same style.
     */
    private void setAdapter() {
        if (style.equals("planPeople")) {
            mTvType.setText("计划巡检人数");
            mTvNum.setText(DataSize + new StringBuffer().append("人"));
            mReview.setAdapter(new CommonAdapter<ElecPeoBean>(getActivity(), R.layout.item_electron_today, mPeoBeanList) {

                @Override
                protected void convert(ViewHolder holder, final ElecPeoBean s, final int position) {
                    // Icons alternate by position: positions 0, 2 and 4 get ygreen, and positions
                    // 1, 3 and 5 get yorange.
                    if (position % 2 == 0) {
                        holder.setImageResource(R.id.yy_img_xiao, R.mipmap.ygreen);
                    } else {
                        holder.setImageResource(R.id.yy_img_xiao, R.mipmap.yorange);

                    }
                    holder.setText(R.id.item_electrontoday_tv_name, s.getName());
                    holder.setText(R.id.item_electrontoday_tv_content, s.getRouteName());
                    holder.setOnClickListener(R.id.ll_y_today_u, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e(TAG, "你点击了" + position);
                            Bundle bundle = new Bundle();
                            // Reads the row by the position captured at bind time and passes its
                            // id as a string under "pIdStr", for example id 12 becomes "12".
                            bundle.putString("pIdStr", "" + mPeoBeanList.get(position).getId());
                            ActivityUtils.hrefActivity(getActivity(), new Activity_Electron_Total_PeoPlanXq(), bundle, 0);
                        }
                    });

                }
            });
        } else if (style.equals("unfinishRoute")) {
            mTvType.setText("未完成路线");
            mTvNum.setText(DataSize + new StringBuffer().append("条"));
            mReview.setAdapter(new CommonAdapter<NoFinishRouteBean>(getActivity(), R.layout.item_electron_todaylu, mFinishRouteBeanList) {
                @Override
                protected void convert(ViewHolder holder, final NoFinishRouteBean t, final int position) {
                    if (position % 2 == 0) {
                        holder.setImageResource(R.id.yy_img_xiaolu, R.mipmap.ygreen);
                    } else {
                        holder.setImageResource(R.id.yy_img_xiaolu, R.mipmap.yorange);

                    }
                    holder.setText(R.id.item_electrontoday_tv_xianname, t.getRouteName());
                    holder.setText(R.id.item_electrontoday_tv_contentlu, t.getLocationName());
                    holder.setText(R.id.item_electrontoday_tv_pername, t.getName());
                    holder.setOnClickListener(R.id.ll_item_electron_taday_lu, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e(TAG, "你点击了" + position + "1条");
                            Bundle bundle = new Bundle();
                            // Passes taskId rather than an id field, under the same "pIdStr" key
                            // the other screens use.
                            bundle.putString("pIdStr", "" + mFinishRouteBeanList.get(position).getTaskId());
                            ActivityUtils.hrefActivity(getActivity(), new Activity_Electron_RouteXq(), bundle, 0);
                        }
                    });
                }
            });
        } else if (style.equals("newEvent")) {
            mTvType.setText("上报事件");
            mTvNum.setText(DataSize + new StringBuffer().append("件"));
            mCollectAdapter = new CommonAdapter<EleManageCollectBean>(getActivity(), R.layout.item_manage_collect_list, mEleManageCollectBeanList) {
                @Override
                protected void convert(ViewHolder holder, EleManageCollectBean t, final int position) {
                    RecyclerView imgRecyclerView = holder.getView(R.id.item_manage_co_rv);
                    // Each event row gets a vertical grid of six columns for its thumbnails.
                    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);
                    imgRecyclerView.setLayoutManager(staggeredGridLayoutManager);
                    // A recycled row drops the thumbnails of the event it showed before.
                    imgRecyclerView.setAdapter(null);
                    if (EmptyUtils.isNotEmpty(imgUrlList)) {
                        LogUtils.e(TAG, "图片集合" + String.valueOf(imgUrlList));
                        // Uses the same position as the outer row, which depends on matchUrlList
                        // having produced one entry per event.
                        String urls = imgUrlList.get(position).getName();
                        if (EmptyUtils.isNotEmpty(urls)) {
                            List<String> imgList = new ArrayList<String>();
                            // The image field is a comma-separated list: "a.jpg,b.jpg" yields two
                            // thumbnails, and a value with no comma yields one.
                            String[] arr = urls.split(",");
                            for (int i = 0; i < arr.length; i++) {
                                imgList.add(arr[i]);
                            }
                            imgRecyclerView.setAdapter(new CommonAdapter<String>(getActivity(), R.layout.item_collect_img, imgList) {
                                @Override
                                protected void convert(ViewHolder holder, String t, int position) {
                                    // The same icon serves as placeholder while loading and as the
                                    // image when loading fails.
                                    Glide.with(mContext).load(t).error(R.mipmap.icon_logging).placeholder(R.mipmap.icon_logging).into((ImageView) holder.getView(R.id.item_collect_imgg));
                                }
                            });
                        }
                    }
                    // Shows the text part that matchUrlList split off, not the raw eventContent,
                    // which may still carry the image URLs.
                    holder.setText(R.id.item_manclist_content, strRellyContentList.get(position).getName());
                    holder.setText(R.id.item_manclist_tv_location, t.getEventLocation());
                    holder.setText(R.id.ele_time_yys, t.getEventTime());
                    holder.setText(R.id.ele_coname44, t.getName());

                    holder.setOnClickListener(R.id.stv_mine_message_detailqwdfd, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Status "0" opens one detail screen with the id under "pIdStr"; any
                            // other status opens another screen with the id under "id".
                            if (mEleManageCollectBeanList.get(position).getStatus().equals("0")) {
                                //未回复的
                                Bundle bundle = new Bundle();
                                bundle.putString("pIdStr", "" + mEleManageCollectBeanList.get(position).getId());
                                ActivityUtils.hrefActivity(getActivity(), new Activity_Electron_Total_Collect_Xq(), bundle, 0);
                            } else {
                                //已回复的
                                Bundle bundle = new Bundle();
                                bundle.putString("id", "" + mEleManageCollectBeanList.get(position).getId());
                                ActivityUtils.hrefActivity(getActivity(), new Activity_Electron_Management_Xq(), bundle, 0);
                            }
                        }
                    });
                }
            };
            mCollectAdapter.notifyDataSetChanged();
            mReview.setAdapter(mCollectAdapter);
        } else if (style.equals("planRoute")) {
            // Uses the same row layout and view ids as "unfinishRoute", but binds ElecLuXianBean
            // rows and opens a different detail screen.
            mTvType.setText("计划巡检路线");
            mTvNum.setText(DataSize + new StringBuffer().append("条"));
            mReview.setAdapter(new CommonAdapter<ElecLuXianBean>(getActivity(), R.layout.item_electron_todaylu, mLuBeanList) {
                @Override
                protected void convert(ViewHolder holder, final ElecLuXianBean mElecLuXianBean, final int position) {
                    if (position % 2 == 0) {
                        holder.setImageResource(R.id.yy_img_xiaolu, R.mipmap.ygreen);
                    } else {
                        holder.setImageResource(R.id.yy_img_xiaolu, R.mipmap.yorange);

                    }
                    holder.setText(R.id.item_electrontoday_tv_xianname, mElecLuXianBean.getRouteName());
                    holder.setText(R.id.item_electrontoday_tv_contentlu, mElecLuXianBean.getLocationName());
                    holder.setText(R.id.item_electrontoday_tv_pername, mElecLuXianBean.getName());
                    holder.setOnClickListener(R.id.ll_item_electron_taday_lu, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e(TAG, "你点击了" + position + "1条");
                            Bundle bundle = new Bundle();
                            // Sends this row's id, not a taskId, so the two route styles pass
                            // different identifiers under the same key.
                            bundle.putString("pIdStr", "" + mLuBeanList.get(position).getId());
                            ActivityUtils.hrefActivity(getActivity(), new Activity_Electron_Total_Xq(), bundle, 0);
                        }
                    });
                }
            });
        }
    }

    /**
     * Splits each eventContent on the literal "$$$"; the regex escapes each $. "Leak$$$u1,u2"
     * gives text "Leak" and URLs "u1,u2". Content with no "$$$", including null or empty content,
     * gives the whole content as text and "" as URLs.
     */
    private void matchUrlList() {
        for (int i = 0; i < mEleManageCollectBeanList.size(); i++) {
            String[] ss;
            if (EmptyUtils.isNotEmpty(mEleManageCollectBeanList.get(i).getEventContent()) && mEleManageCollectBeanList.get(i).getEventContent().contains("$$$")) {
                ss = mEleManageCollectBeanList.get(i).getEventContent().split("[$][$][$]");
                // Java's split drops trailing empty strings, so "Leak$$$" splits into just
                // ["Leak"] and takes the else branch. "$$$u1" splits into ["", "u1"], which gives
                // empty text and URL "u1".
                if (ss.length > 1) {
                    BaseBean eleList = new BaseBean(ss[1]);
                    imgUrlList.add(eleList);
                    BaseBean2 eleLista = new BaseBean2(ss[0]);
                    strRellyContentList.add(eleLista);
                } else {
                    // An empty URL string still adds an entry, so the image list keeps the same
                    // index as its event.
                    BaseBean eleListf = new BaseBean("");
                    imgUrlList.add(eleListf);
                    BaseBean2 eleLista = new BaseBean2(ss[0]);
                    strRellyContentList.add(eleLista);
                }
            } else {
                BaseBean eleList = new BaseBean("");
                imgUrlList.add(eleList);
                BaseBean2 eleLista = new BaseBean2(mEleManageCollectBeanList.get(i).getEventContent());
                strRellyContentList.add(eleLista);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a "newEvent" page that has loaded at least once refetches on resume, for example
        // after returning from an event detail screen. The other styles reload only on a pull.
        if (mCollectAdapter != null) {
            getData();
        }
    }




}

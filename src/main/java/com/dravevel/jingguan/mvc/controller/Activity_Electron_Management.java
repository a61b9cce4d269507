/*
 * Shows a pull-to-refresh list of electronic patrol events fetched from a server and filtered by
 * status, month and event type. onCreate wires the views, sets the current month, attaches the
 * filter listeners and sends the first request. Each filter popup or pull-down changes one of
 * mStatus, mTime or mType and calls getDataList again. On a response, the rows are parsed into
 * mManageBeanList, then matchUrlList fills two lists that run in step with it, one of image URLs
 * and one of text. setAdapter then builds a new adapter whose rows read all three lists by the
 * same position.
 */
package com.dravevel.jingguan.mvc.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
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
import com.dravevel.jingguan.entity.ElectronManageBean;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.TimeUtils;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.BottomPopupEleRight;
import com.dravevel.jingguan.weight.BottomPopupElectron;
import com.dravevel.jingguan.weight.BottomPopupElectronAnBao;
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

@ContentView(R.layout.activity_electron_management)
public class Activity_Electron_Management extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {

    /**
     * Pull-down only; the delegate set in initView routes a pull to
     * onBGARefreshLayoutBeginRefreshing.
     */
    @ViewInject(R.id.ac_electron_refreshlist)
    private BGARefreshLayout mRefreshLayout;
    @ViewInject(R.id.ac_electron_list_recyview)
    private RecyclerView mReview;
    /**
     * Child 0 holds the list and child 1 is shown whenever there are no rows or the request failed
     * or could not be sent.
     */
    @ViewInject(R.id.ac_electron_list_animator)
    private ViewAnimator mAnimator;
    /**
     * Row count of the last response; mTvNumZhi beside it carries the status label from
     * setTopText.
     */
    @ViewInject(R.id.ac_electron_list_tvnmu)
    private TextView mTvNum;
    @ViewInject(R.id.tv_hou)
    private TextView mTvNumZhi;
    /**
     * Replaced by a fresh instance on every non-empty response; it stays null until the first one
     * arrives.
     */
    private CommonAdapter<ElectronManageBean> mAdapter;
    /**
     * The three filter values are sent in the request map; an empty mStatus or mType is labelled
     * "全部" (all).
     */
    private String mStatus = "";
    private String mTime = "";
    private String mType = "";
    /**
     * mManageBeanList, imgUrlList and strRellyContentList must hold the same number of entries in
     * the same order, because convert indexes all three with one row position.
     */
    private List<ElectronManageBean> mManageBeanList = new ArrayList<>();
    private BottomPopupElectron mPopMidle;
    private BottomPopupElectronAnBao mPopMidleAnBao;
    private BottomPopupEleRight mPopRight;
    /**
     * URL and parameters of the last request, chosen in getDataList by peopleType.
     */
    private String mUrl;
    private Map<String, String> map;
    @ViewInject(R.id.advice_filter_time)
    CenterDrawableTextView mFilterTime;
    @ViewInject(R.id.advice_filter_none)
    CenterDrawableTextView mFilterState;
    @ViewInject(R.id.advice_filter_both)
    CenterDrawableTextView mFilterType;
    private String peopleType;
    private String ManId;
    /**
     * Row count of the last response, set to 0 when it cannot be read.
     */
    private int DataSize;
    private List<BaseBean> imgUrlList = new ArrayList<>();
    private List<BaseBean2> strRellyContentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getToday();
        setlistener();
        getDataList();
    }

    /**
     * The first onResume comes right after onCreate, before any response has set mAdapter, so this
     * guard stops a second request on start. It also means no refetch happens on resume until a
     * non-empty list has been shown once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            getDataList();
        }
    }

    /**
     * Keeps the first two "-" separated parts of the current time string, so a value shaped like
     * "Y-M-D ..." becomes "Y-M". The request therefore filters by month.
     */
    private void getToday() {
        String time = TimeUtils.getNowTimeString();
        String[] split = time.split("-");
        StringBuffer buffer = new StringBuffer("").append(split[0]).append("-").append(split[1]);
        mTime = buffer.toString();
        setTimeText(mTime);
    }

    private void initView() {
        initTitle(true, "电子巡更事件列表");
        Intent intent = getIntent();
        // The extra must be present, since equals is called on peopleType here, in onClick and in
        // getDataList.
        peopleType = intent.getStringExtra("peopleType");
        // The "anbaoMan" role starts filtered to status "1" (已上报, reported). The other role starts
        // with an empty status, which setStateText labels as all.
        if (peopleType.equals("anbaoMan")) {
            mStatus = "1";
            setGuardStateText("1");
        } else {
            mStatus = "";
        }
        LogUtils.e(TAG, "你的类型是" + peopleType);
        // Sent only in the "anbaoMan" request map, to scope that list by the stored id.
        ManId = SpFile.getString("id");
        // 为BGARefreshLayout自定义一个粘性的下拉刷新头部，参数2：是否具有上拉加载更多功能
        BGAStickinessRefreshViewHolder viewHolder = new BGAStickinessRefreshViewHolder(this, false);
        //为粘性下拉刷新头部设置头部颜色
        viewHolder.setStickinessColor(R.color.main);
        //设置下拉刷新时旋转的图片
        viewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
        // 为BGARefreshLayout设置自定义好的RefreshViewHolder
        mRefreshLayout.setRefreshViewHolder(viewHolder);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mReview.setLayoutManager(layoutManager);
        mRefreshLayout.setDelegate(this);
    }

    private void setlistener() {
        mFilterTime.setOnClickListener(this);
        mFilterState.setOnClickListener(this);
        mFilterType.setOnClickListener(this);
    }

    /**
     * A new adapter is built over the same mManageBeanList instance on every load. Its rows also
     * read imgUrlList and strRellyContentList, so matchUrlList must already have run for the
     * current data.
     */
    private void setAdapter() {
        mAdapter = new CommonAdapter<ElectronManageBean>(this, R.layout.item_electron_list, mManageBeanList) {
            @Override
            protected void convert(ViewHolder holder, ElectronManageBean electronManageBean, final int position) {
                // Maps status codes to badge text and image: "99" handled, "-99" unhandled, "0"
                // unassigned, "1" reported. Any other code leaves whatever a recycled row showed
                // before.
                if (electronManageBean.getStatus().equals("99")) {
                    holder.setText(R.id.btn_weiwei, "已处理");
                    holder.setBackgroundRes(R.id.btn_weiwei, R.mipmap.completed);
                } else if (electronManageBean.getStatus().equals("-99")) {
                    holder.setText(R.id.btn_weiwei, "未处理");
                    holder.setBackgroundRes(R.id.btn_weiwei, R.mipmap.undone);
                } else if (electronManageBean.getStatus().equals("0")) {
                    holder.setText(R.id.btn_weiwei, "未分配");
                    holder.setBackgroundRes(R.id.btn_weiwei, R.mipmap.undone);
                } else if (electronManageBean.getStatus().equals("1")) {
                    holder.setText(R.id.btn_weiwei, "已上报");
                    holder.setBackgroundRes(R.id.btn_weiwei, R.mipmap.undone);
                }
                // The displayed text comes from the part of eventContent before "$$$", which
                // matchUrlList stored at the same position. The raw eventContent is not used here.
                holder.setText(R.id.ele_tv_content, EmptyUtils.isNotEmpty(strRellyContentList.get(position).getName()) ? strRellyContentList.get(position).getName() : "未知");
                holder.setText(R.id.ele_eventLocation, EmptyUtils.isNotEmpty(electronManageBean.getEventLocation()) ? electronManageBean.getEventLocation() : "未知");
                holder.setText(R.id.ele_time, EmptyUtils.isNotEmpty(electronManageBean.getEventTime()) ? electronManageBean.getEventTime() : "未知");
                holder.setText(R.id.ele_coname, EmptyUtils.isNotEmpty(electronManageBean.getName()) ? electronManageBean.getName() : "未知");
                // 获取图片集合列表
                if (EmptyUtils.isNotEmpty(imgUrlList)) {
                    LogUtils.e(TAG, "图片集合" + imgUrlList);
                    // Comma-separated URLs stored for this row, or "" when the event carries none.
                    String urls = imgUrlList.get(position).getName();
                    List<String> mShowLists = new ArrayList<String>();
                    // Shown again for a recycled row that an event without images hid.
                    holder.setVisible(R.id.recycle_yyy, true);
                    // Example: "a.jpg,b.jpg" splits into two thumbnails laid out six per line in a
                    // vertical staggered grid. Each load of a row builds a new layout manager and
                    // adapter for it.
                    if (EmptyUtils.isNotEmpty(urls) && urls.contains(",")) {
                        String[] split = urls.split(",");
                        for (int i = 0; i < split.length; i++) {
                            mShowLists.add(split[i]);
                        }
                        RecyclerView recycle_yyy = holder.getView(R.id.recycle_yyy);
                        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);
                        recycle_yyy.setLayoutManager(layoutManager);

                        CommonAdapter<String> collectImgAdapter = new CommonAdapter<String>(Activity_Electron_Management.this, R.layout.item_collect_img, mShowLists) {
                            @Override
                            protected void convert(ViewHolder holder, String s, int position) {
                                // 显示图片
                                Glide.with(mContext).load(s).error(R.mipmap.icon_logging).placeholder(R.mipmap.icon_logging).into((ImageView) holder.getView(R.id.item_collect_imgg));
                            }
                        };
                        recycle_yyy.setAdapter(collectImgAdapter);
                    } else {
                        // Without a comma the value is either one URL or the empty string. Only
                        // the empty string hides the image grid.
                        mShowLists.add(urls);
                        if (!mShowLists.get(0).equals("")) {
                            RecyclerView recycle_yyy = holder.getView(R.id.recycle_yyy);
                            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);
                            recycle_yyy.setLayoutManager(layoutManager);

                            CommonAdapter<String> collectImgAdapter = new CommonAdapter<String>(Activity_Electron_Management.this, R.layout.item_collect_img, mShowLists) {
                                @Override
                                protected void convert(ViewHolder holder, String s, int position) {
                                    // 显示图片
                                    Glide.with(mContext).load(s).error(R.mipmap.icon_logging).placeholder(R.mipmap.icon_logging).into((ImageView) holder.getView(R.id.item_collect_imgg));
                                }
                            };
                            recycle_yyy.setAdapter(collectImgAdapter);
                        }else {
                            holder.setVisible(R.id.recycle_yyy,false);
                        }

                    }
                }
                // 点击查看详情
                holder.setOnClickListener(R.id.stv_mine_message_detailqw, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An unassigned event (status "0") opens the collection detail screen with
                        // key "pIdStr". Every other status opens the management detail screen with
                        // key "id". The bean is read from mManageBeanList at click time, using the
                        // position captured in convert.
                        if (mManageBeanList.get(position).getStatus().equals("0")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("pIdStr", mManageBeanList.get(position).getId() + "");
                            ActivityUtils.hrefActivity(Activity_Electron_Management.this, new Activity_Electron_Total_Collect_Xq(), bundle, 0);
                        } else {
                            LogUtils.e(TAG, "点击条目" + position);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", mManageBeanList.get(position).getId() + "");
                            ActivityUtils.hrefActivity(Activity_Electron_Management.this, new Activity_Electron_Management_Xq(), bundle, 0);
                        }
                    }
                });
            }
        };
        // This notifies a brand-new adapter before it is attached; the setAdapter call that
        // follows is what makes the list redraw.
        mAdapter.notifyDataSetChanged();
        mReview.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.advice_filter_both:
                // The chosen type code updates the label and mType, then reloads. Status and month
                // filters are kept as they are.
                mPopRight = new BottomPopupEleRight(this, new BottomPopupEleRight.OnPopListener() {
                    @Override
                    public void setType(String str) {
                        LogUtils.e(TAG, "你选择的类型是" + str);
                        setTypeText(str);
                        mType = str;
                        getDataList();
                    }
                });
                mPopRight.showPopupWindow();
                break;
            case R.id.advice_filter_none:
                // 点击按钮后，弹出底部菜单选项
                if (peopleType.equals("anbaoMan")) {
                    mPopMidleAnBao = new BottomPopupElectronAnBao(this, new BottomPopupElectronAnBao.OnPopListener() {
                        @Override
                        public void setType(String str) {
                            LogUtils.e(TAG, "你选择的类型是" + str);
                            mStatus = str;
                            setGuardStateText(str);
                            getDataList();
                        }
                    });
                    mPopMidleAnBao.showPopupWindow();
                } else {
                    mPopMidle = new BottomPopupElectron(this, new BottomPopupElectron.OnPopListener() {
                        @Override
                        public void setType(String str) {
                            LogUtils.e(TAG, "你选择的类型是" + str);
                            mStatus = str;
                            setStateText(str);
                            getDataList();
                        }
                    });
                    mPopMidle.showPopupWindow();
                }

                break;
            case R.id.advice_filter_time:
                LogUtils.e(TAG, "筛选时间 ");
                // 隐藏键盘
                KeyBoardTool.hideKeyboard(view);
                // 显示时间筛选
                DateSelectPopupWindow dateSelectPopupWindow = new DateSelectPopupWindow(this, "1");
                dateSelectPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                dateSelectPopupWindow.setOnDateSelectListener(new DateSelectPopupWindow.OnDateSelectListener() {
                    // 选择日期监听
                    @Override
                    public void onDateSelect(int year, int month, int day) {
                        LogUtils.e(TAG, "你选择的时间是" + year + "-" + month + "-" + day);
                        // Year 0 resets the filter to the current month, the same way getToday
                        // does.
                        if (year == 0) {
                            String time = TimeUtils.getNowTimeString();
                            String[] split = time.split("-");
                            StringBuffer buffer = new StringBuffer("").append(split[0]).append("-").append(split[1]);
                            mTime = buffer.toString();
                            setTimeText(mTime);
                            getDataList();
                            LogUtils.e(TAG, "筛选日期" + mTime);
                        } else if (year != 0 && (month + 1 + "").length() == 1) {
                            StringBuffer buffer = new StringBuffer("").append(year).append("-")
                                    .append("0").append(month + 1);
                            mTime = buffer.toString();
                            setTimeText(mTime);
                            getDataList();
                            LogUtils.e(TAG, "筛选日期" + mTime);
                        } else if (year != 0 && (month + 1 + "").length() == 2) {
                            StringBuffer buffer = new StringBuffer("").append(year).append("-")
                                    .append(month + 1);
                            mTime = buffer.toString();
                            setTimeText(mTime);
                            getDataList();
                            LogUtils.e(TAG, "筛选日期" + mTime);
                        }
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Unrecognised codes leave the previous label in place. In the non-"anbaoMan" branch, "" is
     * shown as all.
     */
    private void setStateText(String str) {
        if (peopleType.equals("anbaoMan")) {
            if (str.equals("1")) {
                mFilterState.setText("状态-已上报");
            } else if (str.equals("0")) {
                mFilterState.setText("状态-未分配");
            } else if (str.equals("-99")) {
                mFilterState.setText("状态-未处理");
            } else if (str.equals("99")) {
                mFilterState.setText("状态-已处理");
            }
        } else {
            if (str.equals("")) {
                mFilterState.setText("状态-全部");
            } else if (str.equals("0")) {
                mFilterState.setText("状态-未分配");
            } else if (str.equals("-99")) {
                mFilterState.setText("状态-未处理");
            } else if (str.equals("99")) {
                mFilterState.setText("状态-已处理");
            }
        }
    }

    /**
     * Covers only the codes the "anbaoMan" status popup uses here. Other values leave the label
     * unchanged.
     */
    private void setGuardStateText(String str) {
        if (str.equals("1")) {
            mFilterState.setText("状态-已上报");
        } else if (str.equals("-99")) {
            mFilterState.setText("状态-未处理");
        } else if (str.equals("99")) {
            mFilterState.setText("状态-已处理");
        }
    }

    private void setTimeText(String str) {
        mFilterTime.setText(str);
    }

    /**
     * Type codes run from "protalEvent_1" to "protalEvent_6". An unmatched code keeps the old
     * label.
     */
    private void setTypeText(String str) {
        if (str.equals("")) {
            mFilterType.setText("类型-全部");
        } else if (str.equals("protalEvent_1")) {
            mFilterType.setText("类型-公共设施");
        } else if (str.equals("protalEvent_2")) {
            mFilterType.setText("类型-基础资源");
        } else if (str.equals("protalEvent_3")) {
            mFilterType.setText("类型-物品遗失");
        } else if (str.equals("protalEvent_4")) {
            mFilterType.setText("类型-游客走失");
        } else if (str.equals("protalEvent_5")) {
            mFilterType.setText("类型-游客密度过载");
        } else if (str.equals("protalEvent_6")) {
            mFilterType.setText("类型-其他");
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        LogUtils.e(TAG, "正在刷新");
        getDataList();
    }

    /**
     * Returning false declines load-more, which matches the refresh holder created without
     * load-more in initView.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    private void getDataList() {
        if (NetworkUtils.isConnected()) {
            showLoadingDialog();
            // The "anbaoMan" role queries a separate URL with ManId added to the three filters.
            // Every other role queries the management URL with the filters only.
            if (peopleType.equals("anbaoMan")) {
                map = MapUtils.getElectronAnBaoAllMap(ManId, mStatus, mTime, mType);
                mUrl = Constant.ElectronAnBaoListUrl;
            } else {
                map = MapUtils.getElectronManageAllMap(mStatus, mTime, mType);
                mUrl = Constant.ElectronManageUrl;
            }
            XutilsHttp.getInstance().get(mUrl, map, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    LogUtils.e(TAG, "请求数据成功" + result);
                    // All three lists are cleared together so they stay the same length, even when
                    // the response turns out to be empty.
                    mManageBeanList.clear();
                    imgUrlList.clear();
                    strRellyContentList.clear();
                    try {
                        // This first parse only counts rows. Any failure, such as unparseable text
                        // or a missing "datas" or "rows", is caught and counted as zero rows.
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        JSONObject datas = jsonObject.getJSONObject("datas");
                        JSONArray rows = datas.getJSONArray("rows");
                        DataSize = rows.size();
                        mTvNum.setText(DataSize + "");
                        setTopText();
                    } catch (Exception e) {
                        e.printStackTrace();
                        DataSize = 0;
                        mTvNum.setText("0");
                    }
                    // With zero rows the empty view is shown and the method returns without
                    // building an adapter. The status label is hidden here even though setTopText
                    // may have just shown it.
                    if (DataSize == 0) {
                        mAnimator.setDisplayedChild(1);
                        mTvNum.setText("0");
                        mTvNumZhi.setVisibility(View.GONE);
                        mRefreshLayout.endRefreshing();
                        dismissLoadingDialog();
                        return;
                    } else {
                        mAnimator.setDisplayedChild(0);
                        // The order matters: parseData fills mManageBeanList, matchUrlList derives
                        // the other two lists from it, and only then can setAdapter's rows index
                        // all three.
                        parseData(result);
                        matchUrlList();
                        setAdapter();
                        mRefreshLayout.endRefreshing();
                        dismissLoadingDialog();
                        mReview.smoothScrollToPosition(0);
                    }

                }

                // A failed request leaves the lists and adapter untouched and only switches to the
                // empty view.
                @Override
                public void onFail(String error) {
                    LogUtils.e(TAG, "获取数据失败" + error);
                    mAnimator.setDisplayedChild(1);
                    mRefreshLayout.endRefreshing();
                    dismissLoadingDialog();
                }
            });

        } else {
            // With no connection no request is sent; the empty view is shown and the refresh
            // spinner is stopped.
            ToastUtils.showLongToast("请检查你的网络状态");
            mAnimator.setDisplayedChild(1);
            dismissLoadingDialog();
            mRefreshLayout.endRefreshing();
        }

    }

    /**
     * Labels the row count with the active status filter; an empty status hides the label.
     * Unmatched codes leave the label as it was.
     */
    private void setTopText() {
        if (mStatus.equals("-99")) {
            mTvNumZhi.setText("未处理");
            mTvNumZhi.setVisibility(View.VISIBLE);
        } else if (mStatus.equals("99")) {
            mTvNumZhi.setText("已处理");
            mTvNumZhi.setVisibility(View.VISIBLE);
        } else if (mStatus.equals("")) {
            mTvNumZhi.setVisibility(View.GONE);
        } else if (mStatus.equals("0")) {
            mTvNumZhi.setText("未分配");
            mTvNumZhi.setVisibility(View.VISIBLE);
        } else if (mStatus.equals("1")) {
            mTvNumZhi.setText("已上报");
            mTvNumZhi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 循环匹配图片地址
     */
    private void matchUrlList() {
        // 遍历
        for (int i = 0; i < mManageBeanList.size(); i++) {
            // 事件内容与图片地址以 $$$ 分隔，$ 在正则中需写成 [$]
            if (EmptyUtils.isNotEmpty(mManageBeanList.get(i).getEventContent()) && mManageBeanList.get(i).getEventContent().contains("$$$")) {
                // Example: "lamp broken$$$a.jpg,b.jpg" yields content "lamp broken" and URLs
                // "a.jpg,b.jpg". "text$$$" gives a single element, because String.split drops
                // trailing empty strings, and so takes the branch with no URLs.
                String str = mManageBeanList.get(i).getEventContent();
                String[] split = str.split("[$][$][$]");
                // For "$$$a.jpg", split[0] is "" and split[1] is "a.jpg", so the row gets images
                // with empty text.
                if (split.length > 1) {
                    String urls = split[1];
                    BaseBean baseBean = new BaseBean(urls);
                    imgUrlList.add(baseBean);
                    BaseBean2 baseBean2 = new BaseBean2(split[0]);
                    strRellyContentList.add(baseBean2);
                } else {
                    String urls = "";
                    BaseBean baseBean = new BaseBean(urls);
                    imgUrlList.add(baseBean);
                    BaseBean2 baseBean2 = new BaseBean2(split[0]);
                    strRellyContentList.add(baseBean2);
                }
            } else {
                // Content without "$$$", or empty content, is stored whole with no images. Every
                // bean adds exactly one entry to each list.
                String urls = "";
                BaseBean baseBean = new BaseBean(urls);
                imgUrlList.add(baseBean);
                BaseBean2 baseBean2 = new BaseBean2(mManageBeanList.get(i).getEventContent());
                strRellyContentList.add(baseBean2);
            }
        }
    }

    /**
     * Parses the same response text a second time, turning each row into a bean in response order.
     */
    private void parseData(String result) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(result);
            JSONObject datas = jsonObject.getJSONObject("datas");
            JSONArray rows = datas.getJSONArray("rows");
            for (int i = 0; i < rows.size(); i++) {
                JSONObject rowsObject = rows.getJSONObject(i);
                // fastjson's getIntValue yields 0 for a missing id, while the getString calls
                // yield null for missing fields.
                int id = rowsObject.getIntValue("id");
                String eventContent = rowsObject.getString("eventContent");
                String eventLocation = rowsObject.getString("eventLocation");
                String status = rowsObject.getString("status");
                String time = rowsObject.getString("eventTime");
                String name = rowsObject.getString("name");
                ElectronManageBean manageBean = new ElectronManageBean(id, eventContent, eventLocation, status, time, name);
                mManageBeanList.add(manageBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

/*
 * Shows the advice records of one category, named by the type string passed to newInstance, in a
 * pull-to-refresh list with a count label. initStatus, initData and the refresh delegate each call
 * getDataList, which fetches the list over HTTP. On success, the reply is handled through
 * ThreadUtil.runInUIThread. That handler counts the rows, picks the list page or the empty page of
 * the ViewAnimator, rebuilds mAdviceListBeen and installs a fresh adapter. Tapping a row opens the
 * detail activity with that row's id and the type.
 */
package com.dravevel.jingguan.mvc.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseFragment;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.AdviceListBean;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.mvc.controller.Activity_Index_AdviceXiangQing;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.ThreadUtil;
import com.dravevel.jingguan.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_advice_toal)
public class Fragment_Advice_Toal extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
    /**
     * Category key, read from the arguments in initStatus. It picks both the request parameters
     * and the JSON array read under datas.rows.
     */
    private String type;
    public static final String ARGS_TYPE = "type";
    @ViewInject(R.id.view_animator)
    private ViewAnimator mAnimator;
    /**
     * Replaced by a new list on each successful response and filled by parseData. Row clicks index
     * into it by adapter position.
     */
    private List<AdviceListBean> mAdviceListBeen;
    @ViewInject(R.id.fg_advice_refresh)
    private  BGARefreshLayout mRefreshLayout;
    @ViewInject(R.id.fg_advice_tol_num)
    private TextView mTvNum;
    @ViewInject(R.id.fg_advice_rv)
    private  RecyclerView mReview;
    /**
     * The type is kept in the arguments Bundle rather than a field so that initStatus can read it
     * back.
     */
    public static Fragment_Advice_Toal newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(ARGS_TYPE, type);
        Fragment_Advice_Toal fragment = new Fragment_Advice_Toal();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Number of rows in the last response, shown in mTvNum. It decides between the list page
     * (child 0) and the empty page (child 1).
     */
    private int DataSize;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListener();
    }

    /**
     * Must run before any fetch, because getDataList reads type to build the parameters and the
     * JSON path.
     */
    @Override
    public void initStatus() {
        type = getArguments().getString(ARGS_TYPE);
        //当前第type
        LogUtils.e(TAG,"当前第类型"+type);
        LogUtils.e(TAG,"视图创建请求网络数据");
        getDataList();
    }

    @Override
    public void initData() {
        LogUtils.e(TAG,"initData()我执行了");

        getDataList();
    }

    /**
     * Without a connection it shows a toast, switches to the empty page and stops the refresh
     * indicator without sending anything. Otherwise it shows the loading dialog, which each
     * callback branch dismisses.
     */
    private void getDataList() {
        if (NetworkUtils.isConnected()){
            showLoadingDialog();
                Map<String,String> params = MapUtils.getIndexAdviceTotalListMap(type);
                XutilsHttp.getInstance().getCache(Constant.IndexAdviceTotalListUrl, params, true, 60000, new XutilsHttp.XCallBack() {
                    @Override
                    public void onResponse(final String result) {
                        ThreadUtil.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.e(TAG,"获取数据成功"+result);
                                // A new list is made here, so an adapter from an earlier response
                                // keeps its own list while the new one is filled.
                                mAdviceListBeen = new ArrayList<AdviceListBean>();
                                // 判断是否有建议
                        mAdviceListBeen.clear();
                                DataSize = 0;
                                try {
                                    // Any exception while reading datas.rows.<type> leaves
                                    // DataSize at 0. For example, three entries give DataSize 3,
                                    // the list page and the label "3".
                                    JSONArray jsonArray = JSONObject.parseObject(result).getJSONObject("datas").getJSONObject("rows").getJSONArray(type);
                                    DataSize = jsonArray.size();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (DataSize == 0) {
                                    mAnimator.setDisplayedChild(1);
                                } else {
                                    mAnimator.setDisplayedChild(0);
                                }
                                // parseData walks the same array again to fill the list.
                                // setAdapter must follow it so the adapter and the count label see
                                // the filled list.
                                parseData(result);
                                setAdapter();
                                //结束刷新
                                mRefreshLayout.endRefreshing();
                                dismissLoadingDialog();
                                mReview.smoothScrollToPosition(0);
                            }
                        },1000);

                    }
                    @Override
                    public void onFail(String result) {
                        LogUtils.e(TAG,"获取数据失败"+result);
                        mAnimator.setDisplayedChild(1);
                        //结束刷新
                        mRefreshLayout.endRefreshing();
                        dismissLoadingDialog();
                    }
                });
        }else{
            ToastUtils.showLongToast("请检查你的网络状态");
            mAnimator.setDisplayedChild(1);
            //结束刷新
            mRefreshLayout.endRefreshing();
        }
    }
    private void setAdapter() {
        // 使用自带适配器
        mTvNum.setText(DataSize+"");
        // A new CommonAdapter over mAdviceListBeen is built on every load rather than notifying
        // the old one.
        mReview.setAdapter(new CommonAdapter<AdviceListBean>(getActivity(),R.layout.item_advice_list,mAdviceListBeen)
        {
            @Override
            protected void convert(ViewHolder holder, AdviceListBean s, final int position) {
                // An ishandle value of 0 marks the item unhandled; any other value shows the
                // handled label and background.
                if (s.getIshandle() == 0 ) {
                    holder.setText(R.id.item_advice_btn,"未处理");
                    holder.setBackgroundRes(R.id.item_advice_btn,R.mipmap.undone);
                } else {
                    holder.setText(R.id.item_advice_btn,"已处理");
                    holder.setBackgroundRes(R.id.item_advice_btn, R.mipmap.completed);
                }
                holder.setText(R.id.item_advice_tv_content,s.getContent());
                // 时间和类型
                holder.setText(R.id.item_advice_tv_time,new StringBuffer("").append(s.getCreateTime()).append("  来自  ").append(s.getType()).toString());
                // 设置点击第position条目
                holder.setOnClickListener(R.id.stv_mine_message_detailqw11q, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e(TAG,"你点击的是条目"+position); 
                        // 跳转  buddle 
                        Bundle bundle = new Bundle();
                        // The id is sent as a string under the key adaviceId, taken from the list
                        // at the clicked position.
                        bundle.putString("adaviceId",""+mAdviceListBeen.get(position).getId());
                        bundle.putString("advicetype",type);
                         ActivityUtils.hrefActivity(getActivity(),new Activity_Index_AdviceXiangQing(),bundle,0);
                    }
                });

            }
        });
    }

    /**
     * The refresh layout gets the stickiness header and reports refresh gestures to this fragment.
     * The RecyclerView gets a vertical linear layout.
     */
    private void initView(){
        BGAStickinessRefreshViewHolder bgaStickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(getActivity(), false);
        bgaStickinessRefreshViewHolder.setStickinessColor(R.color.main);
        bgaStickinessRefreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
        mRefreshLayout.setRefreshViewHolder(bgaStickinessRefreshViewHolder);
        mReview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout.setDelegate(this);

    }
    private void setListener() {

    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        LogUtils.e(TAG,"刷新");
        getDataList();
    }

    /**
     * Returning false turns load-more off, so only pull-down refresh triggers a fetch.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }
    /**
     * Each entry becomes an AdviceListBean from id, content, type, ishandle and createTime. A
     * parse failure keeps the entries added before it, since the exception is only printed.
     */
    private void parseData(String result) {
        try {
            JSONArray jsonArray = JSONObject.parseObject(result).getJSONObject("datas").getJSONObject("rows").getJSONArray(type);
            for (int i =0;i<jsonArray.size();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
               AdviceListBean adviceListBean  = new AdviceListBean(jsonObject.getIntValue("id"),jsonObject.getString("content"),
                        jsonObject.getString("type"),jsonObject.getIntValue("ishandle"),jsonObject.getString("createTime"));
                mAdviceListBeen.add(adviceListBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows the server's videos in a two-column staggered grid with pull-to-refresh, and opens the
 * video player when an item's play button is tapped. Once the view exists, initView wires the
 * refresh layout, grid and adapter, and then a refresh starts at once. The refresh checks the
 * network, GETs Constant.VideoUrl, and hands the result to the UI thread, where the shared
 * mListBeen is cleared and refilled by setData. The ViewAnimator then shows child 0 (the grid)
 * when rows were parsed, or child 1 when nothing came back, the request failed or the device is
 * offline.
 */
package com.dravevel.jingguan.mvc.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseFragment;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.VideoListBean;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.mvc.adapter.VideoListNewAdapter;
import com.dravevel.jingguan.mvc.controller.VitamioVideoPlayer;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.ThreadUtil;
import com.dravevel.jingguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 视屏列表页面
 */
@ContentView(R.layout.fragment_main01b)
public class Fragment_Video_List extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener {

    @ViewInject(R.id.rv_recyclerview_data)
    private RecyclerView mDataRv;                             //数据
    @ViewInject(R.id.rl_recyclerview_refresh)
    private BGARefreshLayout mRefreshLayout;                  //刷新控件
    @ViewInject(R.id.video_viewanimator_list)
    private ViewAnimator mViewAnimator;
    /**
     * Shared by setData (fills it), the adapter (receives it on each successful refresh) and
     * onItemChildClick (indexes it by item position), so positions in the grid match indexes here.
     */
    private List<VideoListBean> mListBeen=new ArrayList<>();
    VideoListNewAdapter mAdapter;
    @Override
    public void initData() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Calls the delegate callback directly so the first fetch starts as soon as the view
        // exists; it must come after initView, which sets mAdapter and the delegate that the
        // callback uses.
        onBGARefreshLayoutBeginRefreshing(mRefreshLayout);
    }

    /**  数据的获取*/
    private void setData(String response) {
        // Expects a body shaped like {"datas":{"rows":[{"name","image","url"},...]}}; each row
        // becomes one bean appended to mListBeen, so callers clear the list first.
        if (EmptyUtils.isNotEmpty(response)){
            JSONArray rows = JSONObject.parseObject(response).getJSONObject("datas").getJSONArray("rows");
            for (int i = 0; i <rows.size() ; i++) {
                JSONObject jsonObject = rows.getJSONObject(i);
                VideoListBean mVideoListBeen = new VideoListBean();
                mVideoListBeen.setName(jsonObject.getString("name"));
                mVideoListBeen.setImguRL(jsonObject.getString("image"));
                mVideoListBeen.setVidePath(jsonObject.getString("url"));
                mListBeen.add(mVideoListBeen);
            }
        }else {
            // An empty response adds nothing, so a list cleared by the caller stays empty and the
            // refresh shows child 1.
            ToastUtils.showLongToast("你的数据为空");
        }

    }

    private void initView(View view) {
        BGAStickinessRefreshViewHolder stickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(getActivity(), false);
        stickinessRefreshViewHolder.setStickinessColor(R.color.main);
        stickinessRefreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
        mRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
        // Two columns, each scrolling vertically, with items of varying height.
        mDataRv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRefreshLayout.setDelegate(this);
        mAdapter = new VideoListNewAdapter(mDataRv, getActivity());
        // Child clicks inside items are routed back to onItemChildClick with the item's position.
        mAdapter.setOnItemChildClickListener(this);
        mDataRv.setAdapter(mAdapter);
    }

    /**
     * 开始刷新
     */
    public void beginRefreshing() {
        mRefreshLayout.beginRefreshing();
    }

    /**
     * 开始加载更多
     */
    public void beginLoadingMore() {
        mRefreshLayout.beginLoadingMore();
    }

    @Override
    public void initStatus() {
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // 在这里加载最新数据
        if (NetworkUtils.isConnected()) {
            LogUtils.e("正在刷新");
            XutilsHttp.getInstance().get(Constant.VideoUrl, null, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(final String result) {
                    ThreadUtil.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.e("加载成功");
                            // setData only appends, so without this clear every refresh would add
                            // the same rows again; for example, 3 rows fetched twice would show 6
                            // items.
                            mListBeen.clear();
                            setData(result);
                            // With, say, 3 parsed rows the grid (child 0) is shown, the adapter
                            // gets all 3 and the grid scrolls back to the top; with 0 rows child 1
                            // is shown.
                            if (EmptyUtils.isNotEmpty(mListBeen)) {
                                mViewAnimator.setDisplayedChild(0);
                                mRefreshLayout.endRefreshing();
                                dismissLoadingDialog();
                                mAdapter.setData(mListBeen);
                                mDataRv.smoothScrollToPosition(0);
                            }else {
                                mViewAnimator.setDisplayedChild(1);
                                mRefreshLayout.endRefreshing();
                            }
                        }
                    }, 1000);
                }

                @Override
                public void onFail(String ex) {
                    // A failed request leaves mListBeen and the adapter as they were and only
                    // switches to child 1 and stops the refresh indicator.
                    mViewAnimator.setDisplayedChild(1);
                    mRefreshLayout.endRefreshing();
                }
            });
        } else {
            // Offline: no request is made, and the user gets a toast plus the child 1 view.
            ToastUtils.showLongToast("网络不可用");
            mViewAnimator.setDisplayedChild(1);
            mRefreshLayout.endRefreshing();
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Returning false declines load-more, so only pull-down refresh fetches data.
        return false;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        LogUtils.e("点击了--》" + position);
        // Only the play icon inside an item reacts; clicks on other child views are just logged.
        if (childView.getId() == R.id.iv_palyer) {
            // 播放视屏点击按钮
            Bundle bundle = new Bundle();
            // A row with an empty "url" shows a toast instead of opening the player.
            if (EmptyUtils.isNotEmpty(mListBeen.get(position).getVidePath())) {
                bundle.putString("VideoUrl", mListBeen.get(position).getVidePath());
                // The URL travels under the "VideoUrl" key, the same key the map page uses for
                // marker clicks.
                ActivityUtils.hrefActivity(getActivity(), new VitamioVideoPlayer(), bundle, 0);
            } else {
                ToastUtils.showLongToast("视屏暂未开放");
            }
        }

    }
}

/*
 * Runs the big-map screen in a fixed order: getData first centers the camera, lays the hand-drawn
 * map image and shows the loading dialog, then asks the business layer for the point list. Each
 * outcome closes the dialog, and only a successful one adds markers, so a failure leaves the bare
 * map.
 */
package com.dravevel.jingguan.mvc.index.bigmap.pre;

import com.dravevel.jingguan.entity.IndexMapBean;
import com.dravevel.jingguan.mvc.index.bigmap.biz.BizIndexBigMap;
import com.dravevel.jingguan.mvc.index.bigmap.biz.IBizIndexBigMap;
import com.dravevel.jingguan.mvc.index.bigmap.view.IViewIndexBigMap;

import java.util.ArrayList;

/**
 * 地图大图的中间方法
 */
public class PreIndexBigMap {
    private IViewIndexBigMap mView;
    private IBizIndexBigMap mBiz;

    public PreIndexBigMap(IViewIndexBigMap mView) {
        this.mView = mView;
        this.mBiz = new BizIndexBigMap();
    }

    /**
     * 获取数据
     */
    public void getData() {
        mView.gotoShiXiangHu();
        mView.showHandMap();
        mView.showLogginDialog();
        // The listener runs only after getMapData answers, so the map setup above has already
        // happened by then.
        mBiz.getMapData(new OnIndexBigmapListener() {
            @Override
            public void onSuccess(ArrayList<IndexMapBean> list) {
                mView.dimssLogginDialog();
                mView.addMarker(list);
            }

            @Override
            public void onFailed() {
                mView.dimssLogginDialog();

            }
        });
    }
}

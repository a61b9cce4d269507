package com.dravevel.jingguan.mvc.index.bigmap.biz;

import com.dravevel.jingguan.mvc.index.bigmap.pre.OnIndexBigmapListener;

/**
 * 地图大图的数据接口
 */
public interface IBizIndexBigMap {

    /**
     * 获取地图上的点
     */
    void getMapData(OnIndexBigmapListener listener);
}

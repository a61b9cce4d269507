/*
 * Result callback for the big map data request, carrying either the marker list or a failure.
 */
package com.dravevel.jingguan.mvc.index.bigmap.pre;

import com.dravevel.jingguan.entity.IndexMapBean;

import java.util.ArrayList;

/**
 * 地图大图数据请求的结果回调
 */
public interface OnIndexBigmapListener {

    void onSuccess(ArrayList<IndexMapBean> list);

    void onFailed();
}

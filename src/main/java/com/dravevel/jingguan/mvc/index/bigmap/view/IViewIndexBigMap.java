/*
 * View contract for the index big map: positioning and the hand-drawn overlay, markers from the
 * loaded list, a loading dialog to show and dismiss, and an error toast.
 */
package com.dravevel.jingguan.mvc.index.bigmap.view;

import com.dravevel.jingguan.entity.IndexMapBean;

import java.util.ArrayList;

/**
 * 地图大图的视图接口
 */
public interface IViewIndexBigMap {

    void initView();

    void showErrorTost();

    /**
     * 地图移到景区
     */
    void gotoShiXiangHu();

    /**
     * 显示手绘地图
     */
    void showHandMap();

    void addMarker(ArrayList<IndexMapBean> list);

    void showLogginDialog();

    void dimssLogginDialog();
}

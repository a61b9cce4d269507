/*
 * View contract for the patrol big map. The point data arrives as text from getJsonData,
 * getMapType selects the track or plan kind, and the view draws markers and solid polylines on the
 * map.
 */
package com.dravevel.jingguan.mvc.electron.an.eleanbigmap.view;

import com.amap.api.maps.model.LatLng;
import com.dravevel.jingguan.entity.EleMapMyBean;

import java.util.ArrayList;

/**
 * 安保巡更大地图的视图接口
 */
public interface IElectron_An_BigMapActivity {

    void initView();

    /**
     * 地图移到景区
     */
    void gotoShiXiangHu();

    /**
     * 显示手绘地图
     */
    void showHandMap();

    void addMyMark(ArrayList<EleMapMyBean> eleMapMyBeanArrayList);

    /**
     * @param color "blue" 或 "yellow"
     */
    void addPolylinessoild(String color, ArrayList<LatLng> points);

    /**
     * 轨迹类型，"track" 或 "plan"
     */
    String getMapType();

    /**
     * 上个页面传来的点位数据
     */
    String getJsonData();
}

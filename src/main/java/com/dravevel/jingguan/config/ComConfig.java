/*
 * Fixed map settings. CENTER lies midway between the two hand-map corners, for example latitude
 * (34.8095 + 34.7935) / 2 = 34.8015 and longitude (114.3400 + 114.3600) / 2 = 114.3500. getMapZoom
 * always returns 15.
 */
package com.dravevel.jingguan.config;

import com.amap.api.maps.model.LatLng;

/**
 * 景区地图配置（高德坐标）：中心点、手绘地图的西北角和东南角、默认缩放级别
 */
public class ComConfig {
    private static final LatLng CENTER = new LatLng(34.8015, 114.3500);
    private static final LatLng HAND_MAP_NORTH = new LatLng(34.8095, 114.3400);
    private static final LatLng HAND_MAP_SOUTH = new LatLng(34.7935, 114.3600);

    public static LatLng getCenterLatLng() {
        return CENTER;
    }

    /**
     * 手绘地图西北角
     */
    public static LatLng getHandMapNorthLatLng() {
        return HAND_MAP_NORTH;
    }

    /**
     * 手绘地图东南角
     */
    public static LatLng getHandMapSouthLatLng() {
        return HAND_MAP_SOUTH;
    }

    public static float getMapZoom() {
        return 15f;
    }
}

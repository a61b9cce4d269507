package com.dravevel.jingguan.mvc.controller;

/**
 * 计划路线详情：与未完成路线详情同一页面，"pIdStr"为计划任务的id，按planRouteInfo查询
 */
public class Activity_Electron_Total_Xq extends Activity_Electron_RouteXq {

    public Activity_Electron_Total_Xq() {
        kindStr = "planRouteInfo";
    }
}

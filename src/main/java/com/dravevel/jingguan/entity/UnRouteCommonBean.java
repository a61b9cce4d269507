package com.dravevel.jingguan.entity;

/**
 * 与NoFinishRouteBean同样的数据（路线详情的common）
 */
public class UnRouteCommonBean extends NoFinishRouteBean {

    public UnRouteCommonBean(String route, String locationName, String sex, String name, String department, String job, int taskId, String checkingPoint, String routeName) {
        super(route, locationName, sex, name, department, job, taskId, checkingPoint, routeName);
    }
}

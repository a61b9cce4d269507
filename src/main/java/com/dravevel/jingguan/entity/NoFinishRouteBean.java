package com.dravevel.jingguan.entity;

public class NoFinishRouteBean {

    private String route;
    private String locationName;
    private String sex;
    private String name;
    private String department;
    private String job;
    private int taskId;
    private String checkingPoint;
    private String routeName;

    public NoFinishRouteBean(String route, String locationName, String sex, String name, String department, String job, int taskId, String checkingPoint, String routeName) {
        this.route = route;
        this.locationName = locationName;
        this.sex = sex;
        this.name = name;
        this.department = department;
        this.job = job;
        this.taskId = taskId;
        this.checkingPoint = checkingPoint;
        this.routeName = routeName;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getName() {
        return name;
    }

    public String getJob() {
        return job;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getRouteName() {
        return routeName;
    }
}

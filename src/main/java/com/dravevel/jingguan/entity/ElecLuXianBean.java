/*
 * Immutable record of eight values from the constructor. Only locationName, name, id and routeName
 * have getters; route, department, job and checkingPoint are held in fields with no accessor here.
 * Seven parameters are strings, and id is the only int.
 */
package com.dravevel.jingguan.entity;

public class ElecLuXianBean {

    private String route;
    private String locationName;
    private String name;
    private int id;
    private String department;
    private String job;
    private String checkingPoint;
    private String routeName;

    public ElecLuXianBean(String route, String locationName, String name, int id, String department, String job, String checkingPoint, String routeName) {
        this.route = route;
        this.locationName = locationName;
        this.name = name;
        this.id = id;
        this.department = department;
        this.job = job;
        this.checkingPoint = checkingPoint;
        this.routeName = routeName;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getRouteName() {
        return routeName;
    }
}

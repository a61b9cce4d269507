/*
 * Mutable bean built with the implicit no-argument constructor and filled through setters, so any
 * field never set stays null or 0. All six fields have setters, but id has no getter here; the
 * other five can be read back.
 */
package com.dravevel.jingguan.entity;

public class AnBaoBean1 {

    private String name;
    private String planTime;
    private int id;
    private int routeId;
    private String route;
    private String luXianName;

    public String getName() {
        return name;
    }

    public String getPlanTime() {
        return planTime;
    }

    public int getRouteId() {
        return routeId;
    }

    public String getRoute() {
        return route;
    }

    public String getLuXianName() {
        return luXianName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setLuXianName(String luXianName) {
        this.luXianName = luXianName;
    }
}

package com.dravevel.jingguan.entity;

/**
 * One stop of an unfinished route (a locationStatus item). getRoute() gives the stop's name
 * (designation), which the row shows; status "1" means not yet patrolled.
 */
public class UnRouteCommonBean2 {

    private String address;
    private String designation;
    private String location;
    private String status;

    public UnRouteCommonBean2(String address, String designation, String location, String status) {
        this.address = address;
        this.designation = designation;
        this.location = location;
        this.status = status;
    }

    public String getRoute() {
        return designation;
    }

    public String getStatus() {
        return status;
    }
}

/*
 * Immutable map point with status, route name and address. The coordinates are kept as strings and
 * must be parsed before numeric use. The constructor takes longitude before latitude, the reverse
 * of LatLng's (latitude, longitude) order.
 */
package com.dravevel.jingguan.entity;

public class EleMapMyBean {

    private String status;
    private String longitude;
    private String latitude;
    private String routeName;
    private String address;

    public EleMapMyBean(String status, String longitude, String latitude, String routeName, String address) {
        this.status = status;
        this.longitude = longitude;
        this.latitude = latitude;
        this.routeName = routeName;
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getAddress() {
        return address;
    }
}

package com.dravevel.jingguan.entity;

public class PerLocationBean {

    private int pId;
    private int id;
    private String routeName;
    private String phone;
    private String longitude;
    private String latitude;
    private String address;
    private String name;
    private String sex;
    private String job;

    public PerLocationBean(int pId, int id, String routeName, String phone, String longitude, String latitude, String address, String name, String sex, String job) {
        this.pId = pId;
        this.id = id;
        this.routeName = routeName;
        this.phone = phone;
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
        this.name = name;
        this.sex = sex;
        this.job = job;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getPhone() {
        return phone;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }
}

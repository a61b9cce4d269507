package com.dravevel.jingguan.entity;

public class SelectedPeopleBean {

    private int id;
    private String name;
    private String phone;
    private String job;
    private String department;

    public SelectedPeopleBean(int id, String name, String phone, String job, String department) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.job = job;
        this.department = department;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getJob() {
        return job;
    }
}

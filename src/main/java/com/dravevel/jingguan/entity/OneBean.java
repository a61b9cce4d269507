package com.dravevel.jingguan.entity;

public class OneBean {

    private String name;

    public OneBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

/*
 * Immutable record of six values set by the constructor. Only id, name and routeName are readable;
 * sex, job and department are stored without getters.
 */
package com.dravevel.jingguan.entity;

public class ElecPeoBean {

    private int id;
    private String sex;
    private String name;
    private String routeName;
    private String job;
    private String department;

    public ElecPeoBean(int id, String sex, String name, String routeName, String job, String department) {
        this.id = id;
        this.sex = sex;
        this.name = name;
        this.routeName = routeName;
        this.job = job;
        this.department = department;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRouteName() {
        return routeName;
    }
}

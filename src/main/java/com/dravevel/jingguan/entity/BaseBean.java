/*
 * Immutable holder of one name string, fixed by the constructor.
 */
package com.dravevel.jingguan.entity;

public class BaseBean {

    private String name;

    public BaseBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

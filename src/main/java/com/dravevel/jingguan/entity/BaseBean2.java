/*
 * Same shape as BaseBean: one name string, fixed at construction.
 */
package com.dravevel.jingguan.entity;

public class BaseBean2 {

    private String name;

    public BaseBean2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

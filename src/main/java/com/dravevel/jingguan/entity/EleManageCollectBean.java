/*
 * Adds no fields; the constructor passes its six arguments straight to ElectronManageBean in the
 * same order.
 */
package com.dravevel.jingguan.entity;

/**
 * 与ElectronManageBean同样的数据
 */
public class EleManageCollectBean extends ElectronManageBean {

    public EleManageCollectBean(int id, String eventContent, String eventLocation, String status, String eventTime, String name) {
        super(id, eventContent, eventLocation, status, eventTime, name);
    }
}

/*
 * Adds nothing to EventDetailsBean; its constructor forwards all eight strings unchanged and in
 * the same order.
 */
package com.dravevel.jingguan.entity;

/**
 * 与EventDetailsBean同样的数据
 */
public class EleCollectxqBean extends EventDetailsBean {

    public EleCollectxqBean(String eventContent, String address, String status, String eventTime, String routeName, String typeName, String reportName, String reportPhone) {
        super(eventContent, address, status, eventTime, routeName, typeName, reportName, reportPhone);
    }
}

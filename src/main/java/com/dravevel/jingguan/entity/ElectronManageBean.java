/*
 * Immutable event record of an int id and five strings, each with a getter, set by the constructor
 * in the order id, eventContent, eventLocation, status, eventTime, name. EleManageCollectBean
 * forwards the same arguments, so a change to this constructor must be mirrored there.
 */
package com.dravevel.jingguan.entity;

public class ElectronManageBean {

    private int id;
    private String eventContent;
    private String eventLocation;
    private String status;
    private String eventTime;
    private String name;

    public ElectronManageBean(int id, String eventContent, String eventLocation, String status, String eventTime, String name) {
        this.id = id;
        this.eventContent = eventContent;
        this.eventLocation = eventLocation;
        this.status = status;
        this.eventTime = eventTime;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getEventContent() {
        return eventContent;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public String getStatus() {
        return status;
    }

    public String getEventTime() {
        return eventTime;
    }

    public String getName() {
        return name;
    }
}

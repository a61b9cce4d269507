package com.dravevel.jingguan.entity;

public class EleCollectxqBean {

    private String eventContent;
    private String address;
    private String status;
    private String eventTime;
    private String routeName;
    private String typeName;
    private String reportName;
    private String reportPhone;

    public EleCollectxqBean(String eventContent, String address, String status, String eventTime, String routeName, String typeName, String reportName, String reportPhone) {
        this.eventContent = eventContent;
        this.address = address;
        this.status = status;
        this.eventTime = eventTime;
        this.routeName = routeName;
        this.typeName = typeName;
        this.reportName = reportName;
        this.reportPhone = reportPhone;
    }

    public String getEventContent() {
        return eventContent;
    }

    public String getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }

    public String getEventTime() {
        return eventTime;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getReportName() {
        return reportName;
    }

    public String getReportPhone() {
        return reportPhone;
    }
}

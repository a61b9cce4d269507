package com.dravevel.jingguan.entity;

public class EleManageCollectBean2 {

    private String deadLine;
    private String eventDealContent;
    private String handleTime;
    private String dealName;
    private String dealPhone;
    private String eventResult;

    public EleManageCollectBean2(String deadLine, String eventDealContent, String handleTime, String dealName, String dealPhone, String eventResult) {
        this.deadLine = deadLine;
        this.eventDealContent = eventDealContent;
        this.handleTime = handleTime;
        this.dealName = dealName;
        this.dealPhone = dealPhone;
        this.eventResult = eventResult;
    }

    public String getDeadLine() {
        return deadLine;
    }

    public String getEventDealContent() {
        return eventDealContent;
    }

    public String getDealName() {
        return dealName;
    }

    public String getDealPhone() {
        return dealPhone;
    }
}

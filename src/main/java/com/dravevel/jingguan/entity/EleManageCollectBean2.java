/*
 * Adds no fields or methods; the constructor hands all six strings to DealDetailsBean unchanged.
 */
package com.dravevel.jingguan.entity;

/**
 * 与DealDetailsBean同样的数据
 */
public class EleManageCollectBean2 extends DealDetailsBean {

    public EleManageCollectBean2(String deadLine, String eventDealContent, String handleTime, String dealName, String dealPhone, String eventResult) {
        super(deadLine, eventDealContent, handleTime, dealName, dealPhone, eventResult);
    }
}

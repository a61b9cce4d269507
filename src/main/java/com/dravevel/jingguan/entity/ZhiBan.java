package com.dravevel.jingguan.entity;

/**
 * One duty-roster day, filled by Gson from MANAGEMENT_URL datas items.
 */
public class ZhiBan {

    private String dutyTime;
    private String leaderName;
    private String personName;

    public String getDutyTime() {
        return dutyTime;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public String getPersonName() {
        return personName;
    }
}

package com.dravevel.jingguan.entity;

public class WeatherBean {

    private String nightPic;
    private String night;
    private int maxTmp;
    private String day;
    private String dayPic;
    private int minTmp;

    public WeatherBean(String nightPic, String night, int maxTmp, String day, String dayPic, int minTmp) {
        this.nightPic = nightPic;
        this.night = night;
        this.maxTmp = maxTmp;
        this.day = day;
        this.dayPic = dayPic;
        this.minTmp = minTmp;
    }

    public String getNightPic() {
        return nightPic;
    }

    public String getNight() {
        return night;
    }

    public int getMaxTmp() {
        return maxTmp;
    }

    public String getDay() {
        return day;
    }

    public String getDayPic() {
        return dayPic;
    }

    public int getMinTmp() {
        return minTmp;
    }
}

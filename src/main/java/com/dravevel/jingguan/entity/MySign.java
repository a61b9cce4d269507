package com.dravevel.jingguan.entity;

/**
 * A sign-in record: built from MY_SIGN_LIST_URL items, or filled by Gson from SIGN_LIST_URL items.
 * show is set locally: whether the row shows its date-group header.
 */
public class MySign {

    private String dateTime;
    private String address;
    private String sex;
    private String name;
    private String id;
    private String dateTimeType;
    private boolean show;

    public MySign() {
    }

    public MySign(String dateTime, String address, String sex, String name, String id, String dateTimeType) {
        this.dateTime = dateTime;
        this.address = address;
        this.sex = sex;
        this.name = name;
        this.id = id;
        this.dateTimeType = dateTimeType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getAddress() {
        return address;
    }

    public String getSex() {
        return sex;
    }

    public String getName() {
        return name;
    }

    public String getDateTimeType() {
        return dateTimeType;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}

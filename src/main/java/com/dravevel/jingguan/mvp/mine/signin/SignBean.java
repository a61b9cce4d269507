/*
 * Holds one sign-in record as plain fields set through setters: id, sex, name, spot name and a
 * date-time string. Sex, name, spot name and date-time are read back through getters.
 */
package com.dravevel.jingguan.mvp.mine.signin;

public class SignBean {

    private int id;
    private String sex;
    private String name;
    private String spotsName;
    /**
     * Kept as text, so this class does not parse or check any date format.
     */
    private String dateTime;

    public String getSex() {
        return sex;
    }

    public String getName() {
        return name;
    }

    public String getSpotsName() {
        return spotsName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpotsName(String spotsName) {
        this.spotsName = spotsName;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}

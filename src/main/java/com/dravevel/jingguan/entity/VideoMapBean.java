package com.dravevel.jingguan.entity;

public class VideoMapBean {

    private String name;
    private String lan_x;
    private String lan_y;
    private String path;

    public String getName() {
        return name;
    }

    public String getLan_x() {
        return lan_x;
    }

    public String getLan_y() {
        return lan_y;
    }

    public String getPath() {
        return path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLan_x(String lan_x) {
        this.lan_x = lan_x;
    }

    public void setLan_y(String lan_y) {
        this.lan_y = lan_y;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

package com.dravevel.jingguan.entity;

public class VideoListBean {

    private String name;
    private String imguRL;
    private String videPath;

    public String getName() {
        return name;
    }

    public String getImguRL() {
        return imguRL;
    }

    public String getVidePath() {
        return videPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImguRL(String imguRL) {
        this.imguRL = imguRL;
    }

    public void setVidePath(String videPath) {
        this.videPath = videPath;
    }
}

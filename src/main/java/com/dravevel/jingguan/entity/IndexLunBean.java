package com.dravevel.jingguan.entity;

public class IndexLunBean {

    private String name;
    private String time;
    private String content;

    public IndexLunBean(String name, String time, String content) {
        this.name = name;
        this.time = time;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

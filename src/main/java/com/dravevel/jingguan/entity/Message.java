package com.dravevel.jingguan.entity;

public class Message {

    private String dateTime;
    private String title;
    private String content;
    private String id;
    private boolean read;

    public String getDateTime() {
        return dateTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public boolean isRead() {
        return read;
    }
}

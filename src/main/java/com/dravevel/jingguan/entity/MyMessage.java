package com.dravevel.jingguan.entity;

public class MyMessage {

    private String dateTime;
    private String publisher;
    private int id;
    private String title;
    private String content;
    private boolean read;

    public MyMessage(String dateTime, String publisher, int id, String title, String content, boolean read) {
        this.dateTime = dateTime;
        this.publisher = publisher;
        this.id = id;
        this.title = title;
        this.content = content;
        this.read = read;
    }

    public String getDateTime() {
        return dateTime;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isRead() {
        return read;
    }
}

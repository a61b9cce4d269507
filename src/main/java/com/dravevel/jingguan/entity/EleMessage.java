/*
 * Immutable message record of six strings, set by the constructor in the order content, time,
 * status, read, id, type. Even read and id are strings, so callers compare text values, not
 * booleans or numbers.
 */
package com.dravevel.jingguan.entity;

public class EleMessage {

    private String content;
    private String time;
    private String status;
    private String read;
    private String id;
    private String type;

    public EleMessage(String content, String time, String status, String read, String id, String type) {
        this.content = content;
        this.time = time;
        this.status = status;
        this.read = read;
        this.id = id;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public String getRead() {
        return read;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}

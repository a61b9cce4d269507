/*
 * Immutable list item holding an int id, content, type, creation time and an int ishandle, all set
 * once by the constructor. There are no setters, so a change needs a new object.
 */
package com.dravevel.jingguan.entity;

public class AdviceListBean {

    private int id;
    private String content;
    private String type;
    private int ishandle;
    private String createTime;

    public AdviceListBean(int id, String content, String type, int ishandle, String createTime) {
        this.id = id;
        this.content = content;
        this.type = type;
        this.ishandle = ishandle;
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public int getIshandle() {
        return ishandle;
    }

    public String getCreateTime() {
        return createTime;
    }
}

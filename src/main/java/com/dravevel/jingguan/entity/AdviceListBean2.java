/*
 * Immutable record of nine values from the constructor. Only id, content, createTime, ishandle and
 * type have getters; complaintphone, complaintsname, handleContent and form are kept in fields
 * with no accessor in this class. Seven of the parameters are Strings, so swapping any two of them
 * compiles.
 */
package com.dravevel.jingguan.entity;

public class AdviceListBean2 {

    private int id;
    private String complaintphone;
    private String complaintsname;
    private String content;
    private String createTime;
    private String handleContent;
    private int ishandle;
    private String form;
    private String type;

    public AdviceListBean2(int id, String complaintphone, String complaintsname, String content, String createTime, String handleContent, int ishandle, String form, String type) {
        this.id = id;
        this.complaintphone = complaintphone;
        this.complaintsname = complaintsname;
        this.content = content;
        this.createTime = createTime;
        this.handleContent = handleContent;
        this.ishandle = ishandle;
        this.form = form;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIshandle() {
        return ishandle;
    }

    public String getType() {
        return type;
    }
}

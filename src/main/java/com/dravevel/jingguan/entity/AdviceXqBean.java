/*
 * Immutable detail record of eleven values set by the constructor; eight have getters, while
 * handleTime, handlePersonnel and id are stored without one. The parameters run complaintsname,
 * handleTime, form, complaintphone, createTime, handleContent, handlePersonnel, then ishandle and
 * id (both ints), then type and content, so swapping ishandle with id, or any two strings, still
 * compiles.
 */
package com.dravevel.jingguan.entity;

public class AdviceXqBean {

    private String complaintsname;
    private String handleTime;
    private String form;
    private String complaintphone;
    private String createTime;
    private String handleContent;
    private String handlePersonnel;
    private int ishandle;
    private int id;
    private String type;
    private String content;

    public AdviceXqBean(String complaintsname, String handleTime, String form, String complaintphone, String createTime, String handleContent, String handlePersonnel, int ishandle, int id, String type, String content) {
        this.complaintsname = complaintsname;
        this.handleTime = handleTime;
        this.form = form;
        this.complaintphone = complaintphone;
        this.createTime = createTime;
        this.handleContent = handleContent;
        this.handlePersonnel = handlePersonnel;
        this.ishandle = ishandle;
        this.id = id;
        this.type = type;
        this.content = content;
    }

    public String getComplaintsname() {
        return complaintsname;
    }

    public String getForm() {
        return form;
    }

    public String getComplaintphone() {
        return complaintphone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHandleContent() {
        return handleContent;
    }

    public int getIshandle() {
        return ishandle;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}

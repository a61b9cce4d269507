package com.dravevel.jingguan.entity;

/**
 * A complaint in "my messages", filled by Gson from COMPLAINT_LIST_URL datas.nuRead/read items.
 * read is set by the caller from the array the item came in.
 */
public class Complaint {

    private String id;
    private String createTime;
    private String ishandle;
    private String content;
    private boolean read;

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIshandle() {
        return ishandle;
    }

    public String getContent() {
        return content;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}

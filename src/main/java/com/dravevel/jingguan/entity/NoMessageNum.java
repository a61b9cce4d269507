package com.dravevel.jingguan.entity;

public class NoMessageNum {

    private String type;
    private String titalNum;

    public NoMessageNum(String type, String titalNum) {
        this.type = type;
        this.titalNum = titalNum;
    }

    public String getTitalNum() {
        return titalNum;
    }
}

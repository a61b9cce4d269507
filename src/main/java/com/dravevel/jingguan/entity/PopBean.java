package com.dravevel.jingguan.entity;

import android.text.TextUtils;

public class PopBean {

    private String name;
    private String skey;

    public String getName() {
        return name;
    }

    public String getSkey() {
        return skey;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PopBean)) return false;
        PopBean other = (PopBean) o;
        return TextUtils.equals(name, other.name)
                && TextUtils.equals(skey, other.skey);
    }

    @Override
    public int hashCode() {
        int h = 0;
        h = 31 * h + (name == null ? 0 : name.hashCode());
        h = 31 * h + (skey == null ? 0 : skey.hashCode());
        return h;
    }
}

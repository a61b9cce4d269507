package com.dravevel.jingguan.entity;

import android.text.TextUtils;

public class TwoBean {

    private String name;
    private String key;

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TwoBean)) return false;
        TwoBean other = (TwoBean) o;
        return TextUtils.equals(name, other.name)
                && TextUtils.equals(key, other.key);
    }

    @Override
    public int hashCode() {
        int h = 0;
        h = 31 * h + (name == null ? 0 : name.hashCode());
        h = 31 * h + (key == null ? 0 : key.hashCode());
        return h;
    }
}

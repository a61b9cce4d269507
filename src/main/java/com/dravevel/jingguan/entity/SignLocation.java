package com.dravevel.jingguan.entity;

import android.text.TextUtils;

public class SignLocation {

    private String address;
    private String latitude;
    private String id;
    private String longitude;

    public SignLocation() {
    }

    public SignLocation(String address, String latitude, String id, String longitude) {
        this.address = address;
        this.latitude = latitude;
        this.id = id;
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SignLocation)) return false;
        SignLocation other = (SignLocation) o;
        return TextUtils.equals(address, other.address)
                && TextUtils.equals(latitude, other.latitude)
                && TextUtils.equals(id, other.id)
                && TextUtils.equals(longitude, other.longitude);
    }

    @Override
    public int hashCode() {
        int h = 0;
        h = 31 * h + (address == null ? 0 : address.hashCode());
        h = 31 * h + (latitude == null ? 0 : latitude.hashCode());
        h = 31 * h + (id == null ? 0 : id.hashCode());
        h = 31 * h + (longitude == null ? 0 : longitude.hashCode());
        return h;
    }
}

/*
 * Holds the logged-in user's profile as ten strings and can be written to and read back from a
 * Parcel. The Parcel constructor and writeToParcel must handle the fields in the same order,
 * because a Parcel stores values without names.
 */
package com.dravevel.jingguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in user. Gson fills it from the login "datas" JSON stored in SpFile "user";
 * it travels between screens as the Parcelable extra "user".
 */
public class Account implements Parcelable {

    private String id;
    private String name;
    private String region;
    private String permission;
    private String phone;
    private String roleCode;
    private String department;
    private String job;
    private String birthday;
    private String sex;

    /**
     * Empty constructor, so an instance can be created before its fields are filled.
     */
    public Account() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDepartment() {
        return department;
    }

    public String getJob() {
        return job;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Only phone can be changed after creation; every other field comes from JSON or a Parcel.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, name, region, permission, phone,
     * roleCode, department, job, birthday, sex. A new field must go at the same position in both
     * methods.
     */
    protected Account(Parcel in) {
        id = in.readString();
        name = in.readString();
        region = in.readString();
        permission = in.readString();
        phone = in.readString();
        roleCode = in.readString();
        department = in.readString();
        job = in.readString();
        birthday = in.readString();
        sex = in.readString();
    }

    /**
     * Lets the platform rebuild single Account objects and arrays of them from a Parcel.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are allowed: writeString accepts null, and readString returns it as null.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(region);
        dest.writeString(permission);
        dest.writeString(phone);
        dest.writeString(roleCode);
        dest.writeString(department);
        dest.writeString(job);
        dest.writeString(birthday);
        dest.writeString(sex);
    }
}

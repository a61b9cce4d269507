/*
 * Holds one alarm record as strings plus a list of photo strings, and implements Parcelable so it
 * can travel in an Intent or Bundle. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.dravevel.jingguan.mvc.callpolice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Moment implements Parcelable{
    public String alarmId;
    public String name;
    public String alarmType;
    public String alarmTime;
    public String status;
    public ArrayList<String> photos;

    public static final Creator<Moment> CREATOR = new Creator<Moment>() {
        @Override
        public Moment createFromParcel(Parcel in) {
            return new Moment(in);
        }

        @Override
        public Moment[] newArray(int size) {
            return new Moment[size];
        }
    };

    /**
     * Must read the fields in exactly the order writeToParcel writes them. Adding a field means
     * changing both methods, or every later field is read from the wrong slot.
     */
    protected Moment(Parcel in) {
        alarmId = in.readString();
        name = in.readString();
        alarmType = in.readString();
        alarmTime = in.readString();
        status = in.readString();
        photos = in.createStringArrayList();
    }

    public Moment(String alarmId, String name, String alarmType, String alarmTime, String status, ArrayList<String> photos) {
        this.alarmId = alarmId;
        this.name = name;
        this.alarmType = alarmType;
        this.alarmTime = alarmTime;
        this.status = status;
        this.photos = photos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alarmId);
        dest.writeString(name);
        dest.writeString(alarmType);
        dest.writeString(alarmTime);
        dest.writeString(status);
        // A null photos list is written as null and read back as null by createStringArrayList.
        dest.writeStringList(photos);
    }
}

package com.dravevel.jingguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class JingQuBean implements Parcelable {

    private int totalPeople;
    private String pLoad;
    private int totalPark;
    private int surplusPaking;
    private int sumCar;
    private int sumIncome;
    private int sumTicket;
    private int sumPeople;

    public JingQuBean(int totalPeople, String pLoad, int totalPark, int surplusPaking, int sumCar, int sumIncome, int sumTicket, int sumPeople) {
        this.totalPeople = totalPeople;
        this.pLoad = pLoad;
        this.totalPark = totalPark;
        this.surplusPaking = surplusPaking;
        this.sumCar = sumCar;
        this.sumIncome = sumIncome;
        this.sumTicket = sumTicket;
        this.sumPeople = sumPeople;
    }

    public int getTotalPeople() {
        return totalPeople;
    }

    public String getPLoad() {
        return pLoad;
    }

    public int getTotalPark() {
        return totalPark;
    }

    public int getSurplusPaking() {
        return surplusPaking;
    }

    public int getSumCar() {
        return sumCar;
    }

    public int getSumIncome() {
        return sumIncome;
    }

    public int getSumTicket() {
        return sumTicket;
    }

    public int getSumPeople() {
        return sumPeople;
    }

    protected JingQuBean(Parcel in) {
        totalPeople = in.readInt();
        pLoad = in.readString();
        totalPark = in.readInt();
        surplusPaking = in.readInt();
        sumCar = in.readInt();
        sumIncome = in.readInt();
        sumTicket = in.readInt();
        sumPeople = in.readInt();
    }

    public static final Creator<JingQuBean> CREATOR = new Creator<JingQuBean>() {
        @Override
        public JingQuBean createFromParcel(Parcel in) {
            return new JingQuBean(in);
        }

        @Override
        public JingQuBean[] newArray(int size) {
            return new JingQuBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalPeople);
        dest.writeString(pLoad);
        dest.writeInt(totalPark);
        dest.writeInt(surplusPaking);
        dest.writeInt(sumCar);
        dest.writeInt(sumIncome);
        dest.writeInt(sumTicket);
        dest.writeInt(sumPeople);
    }
}

/*
 * Carries one entry with an id, a title, start and end coordinates, and a car count with its text,
 * and is Parcelable so it can pass between Android components. writeToParcel writes the eight
 * fields in a fixed order, and the Parcel constructor reads them back in that same order. CREATOR
 * is how the platform rebuilds single instances and arrays.
 */
package com.dalribex.bjyx.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LevelDetail implements Parcelable {

    private int id;
    /*
     * 标题
     */
    private String name;

    /***
     * 起始纬度
     */
    private double gisLat;

    /***
     * 起始经度
     */
    private double gisLng;
    /***
     * 终点纬度
     */
    private double toGisLat;

    /***
     * 终点经度
     */
    private double toGisLng;

    /***
     * 车辆数量
     */
    private int carCount;
    private String  carCountText;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getGisLat() {
        return gisLat;
    }

    public void setGisLat(double gisLat) {
        this.gisLat = gisLat;
    }

    public double getGisLng() {
        return gisLng;
    }

    public void setGisLng(double gisLng) {
        this.gisLng = gisLng;
    }

    public double getToGisLat() {
        return toGisLat;
    }

    /**
     * The parameter is named gisLat, but this stores the end latitude, not the start one;
     * setToGisLng below does the same for the end longitude.
     */
    public void setToGisLat(double gisLat) {
        this.toGisLat = gisLat;
    }

    public double getToGisLng() {
        return toGisLng;
    }

    public void setToGisLng(double gisLng) {
        this.toGisLng = gisLng;
    }

    public int getCarCount() {
        return carCount;
    }

    public void setCarCount(int carCount) {
        this.carCount = carCount;
    }

    public String getCarCountText() {
        return carCountText;
    }

    public void setCarCountText(String carCountText) {
        this.carCountText = carCountText;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: int, string, four doubles, int, string. Any field
        // that is added or moved must be mirrored in LevelDetail(Parcel), or reads will shift onto
        // the wrong fields.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.gisLat);
        dest.writeDouble(this.gisLng);
        dest.writeDouble(this.toGisLat);
        dest.writeDouble(this.toGisLng);
        dest.writeInt(this.carCount);
        dest.writeString(this.carCountText);
    }

    /**
     * No-arg constructor for building an instance and filling it through setters.
     */
    public LevelDetail() {
    }

    protected LevelDetail(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.gisLat = in.readDouble();
        this.gisLng = in.readDouble();
        this.toGisLat = in.readDouble();
        this.toGisLng = in.readDouble();
        this.carCount = in.readInt();
        this.carCountText = in.readString();
    }

    public static final Parcelable.Creator<LevelDetail> CREATOR = new Parcelable.Creator<LevelDetail>() {
        @Override
        public LevelDetail createFromParcel(Parcel source) {
            return new LevelDetail(source);
        }

        @Override
        public LevelDetail[] newArray(int size) {
            return new LevelDetail[size];
        }
    };
}

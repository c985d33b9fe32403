package com.dalribex.bjyx.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 还车网点，选择后以 "Stores" 传回
 */
public class ReturnCarAddressModel implements Parcelable {
    private String id;// 网点id
    private String address;// 网点地址
    private String gis_lat;
    private String gis_lng;

    public ReturnCarAddressModel() {
    }

    protected ReturnCarAddressModel(Parcel in) {
        id = in.readString();
        address = in.readString();
        gis_lat = in.readString();
        gis_lng = in.readString();
    }

    public static final Creator<ReturnCarAddressModel> CREATOR = new Creator<ReturnCarAddressModel>() {
        @Override
        public ReturnCarAddressModel createFromParcel(Parcel in) {
            return new ReturnCarAddressModel(in);
        }

        @Override
        public ReturnCarAddressModel[] newArray(int size) {
            return new ReturnCarAddressModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(address);
        dest.writeString(gis_lat);
        dest.writeString(gis_lng);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGis_lat() {
        return gis_lat;
    }

    public void setGis_lat(String gis_lat) {
        this.gis_lat = gis_lat;
    }

    public String getGis_lng() {
        return gis_lng;
    }

    public void setGis_lng(String gis_lng) {
        this.gis_lng = gis_lng;
    }
}

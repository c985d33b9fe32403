/*
 * Holds an accident-detail response: a status, a message and a list of DetailData records, each
 * carrying times, contact and location fields, type choices as AccidentTypeBean.AccidentData,
 * photo entries and third-party driver entries. PictureList is Parcelable, so photo entries can
 * pass through a Parcel, writing and reading its fields in one fixed order. PicFile, which holds a
 * length, a raw string and an md5 string, is Serializable and travels inside that parcel through
 * writeValue. AccidentDriverInfoBean is an inner, non-static class, so each instance is tied to an
 * enclosing AccidentDetailBean.
 */
package com.dalribex.bjyx.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功    能：事故详情bean类
 */

public class AccidentDetailBean {
    public int status;
    public String msg;
    public List<DetailData> data;
    public static class DetailData {
        // 报修单号
        public String accidentNo;
        // 当前事故时间
        public String ctualBeginTime;
        // 结束时间
        public String actualEndTime;
        // 联系电话
        public String telephoneLine;
        // 事故地址
        public String address;
        public int isDamaged;
        /**
         * gisLat and gisLng are boxed Double, so they stay null when absent rather than reading as
         * 0.
         */
        public Double gisLat;
        public Double gisLng;
        //提示信息
        public String toolTip;
        // 事故类型
        public int accidentType;
        public AccidentTypeBean.AccidentData accidentVehicle;
        public AccidentTypeBean.AccidentData tenantDutyType;
        public AccidentTypeBean.AccidentData damagedLocation;
        public ArrayList<PictureList> pictureUrlList;
        public ArrayList<AccidentDriverInfoBean> thirdDriverList;
        // 事故时间
        public String accidentTime;
        // 当前时间
        public String currentTime;
        // 状态
        public int status;
    }

    // 图片路径的list
    public static class PictureList implements Parcelable {
        /**
         * id is -1 after the no-argument constructor; the Parcel constructor overwrites it with
         * the value that was written.
         */
        public int id = -1;
        public String accidentNo;
        // 照片类型
        public int pictureType;
        // 照片检测长度与本地路径
        public PicFile file;
        public String path;
        // 标题
        public String picTitle;
        // 类型
        public int picLocalNum;
        // 图片地址
        public String url;

        public PictureList() {
        }


        /**
         * Reads fields in exactly the order writeToParcel writes them; path and picTitle are not
         * written, so they come back null after a round trip.
         */
        public PictureList(Parcel in) {
            id = in.readInt();
            accidentNo = in.readString();
            pictureType = in.readInt();
            // readValue needs PicFile's class loader to rebuild the Serializable value that
            // writeValue stored.
            file = (PicFile) in.readValue(PicFile.class.getClassLoader());
            picLocalNum = in.readInt();
            url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(accidentNo);
            dest.writeInt(pictureType);
            dest.writeValue(file);
            dest.writeInt(picLocalNum);
            dest.writeString(url);
        }

        /**
         * Android looks up this public static CREATOR field by reflection when unparceling, which
         * is why it appears unused.
         */
        @SuppressWarnings("unused")
        public static final Creator<PictureList> CREATOR = new Creator<PictureList>() {
            @Override
            public PictureList createFromParcel(Parcel in) {
                return new PictureList(in);
            }

            @Override
            public PictureList[] newArray(int size) {
                return new PictureList[size];
            }
        };
    }

    // 路径类
    public static class PicFile implements Serializable {
        public PicFile(int length, String raw, String md5) {
            this.length = length;
            this.raw = raw;
            this.md5 = md5;
        }
        public int length;
        public String raw;
        public String md5;
    }

    public class AccidentDriverInfoBean implements Serializable {
        public int id;
        public String name;
        public String insuranceCompany;
        public String propertyDamage;
        public String phone;
        public String vehicleNo;
        public String vehicleType;
    }
}

/*
 * Holds one certification record: an int id and an int verify status, plus four strings for a file
 * path, an image path, a reject message and a status description, each exposed by a plain getter
 * and setter.
 */
package com.dalribex.bjyx.model;

public class HouseAuthM {

    private int certification_id;

    /**
     * Int status with its text kept separately in verify_status_desc; the two are stored
     * independently and nothing here keeps them in step.
     */
    private int verify_status;

    private String file_path;
    private String mImagePath;
    private String reject_msg;
    private  String verify_status_desc;

    public String getVerify_status_desc() {
        return verify_status_desc;
    }

    public void setVerify_status_desc(String verify_status_desc) {
        this.verify_status_desc = verify_status_desc;
    }

    public String getReject_msg() {
        return reject_msg;
    }

    public void setReject_msg(String reject_msg) {
        this.reject_msg = reject_msg;
    }

    public int getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(int verify_status) {
        this.verify_status = verify_status;
    }

    public int getCertification_id() {
        return certification_id;
    }

    public void setCertification_id(int certification_id) {
        this.certification_id = certification_id;
    }


    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getmImagePath() {
        return mImagePath;
    }

    public void setmImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }
}

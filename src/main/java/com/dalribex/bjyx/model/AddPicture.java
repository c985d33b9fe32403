package com.dalribex.bjyx.model;

public class AddPicture {
    private String k;
    private String v;
    private String status;

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

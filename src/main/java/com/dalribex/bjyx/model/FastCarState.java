/*
 * Serializable holder for a request's state: request and verification status strings, a request id
 * and an int count, each read and written through its own getter and setter with no checks or
 * conversion.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

public class FastCarState implements Serializable {
    private String request_status;
    private String verfiy_status;

    private String request_id;

    /**
     * Primitive int, so it reads 0 until set and can never be null.
     */
    private int residue_cancel_count;

    public String getRequest_status() {
        return request_status;
    }

    public void setRequest_status(String request_status) {
        this.request_status = request_status;
    }

    public String getVerfiy_status() {
        return verfiy_status;
    }

    public void setVerfiy_status(String verfiy_status) {
        this.verfiy_status = verfiy_status;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public int getResidue_cancel_count() {
        return residue_cancel_count;
    }

    public void setResidue_cancel_count(int residue_cancel_count) {
        this.residue_cancel_count = residue_cancel_count;
    }
}

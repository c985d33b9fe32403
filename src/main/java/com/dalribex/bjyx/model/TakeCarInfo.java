/*
 * Plain result holder for a take-car call: status, info and code.
 */
package com.dalribex.bjyx.model;

public class TakeCarInfo {
    public int status;
    public String info;
    public int code;
}

/*
 * Bare holder of one int and three strings as public fields.
 */
package com.dalribex.bjyx.model;

public class GeneralBean {

    public int value;
    public String name;
    public String tip;
    public String id;
}

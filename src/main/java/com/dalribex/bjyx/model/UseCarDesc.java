/*
 * Response model for use-car texts: status, info, and three titled sections, each holding string
 * arrays.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

public class UseCarDesc {
    public int status;
    public String info;
    public UseCarData data;

    public class UseCarData implements Serializable{
        public DescData car_return_type;
        public DescData calc_fee_desc;
        public DescData car_attention;
    }
    /**
     * Static, so it can be created without an enclosing UseCarDesc.
     */
    public static class DescData implements Serializable{
        public String title;
        public String[] desc;
        public String[] value;
        public String[] color;
    }
}

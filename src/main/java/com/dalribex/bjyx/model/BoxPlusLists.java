/*
 * Serializable response listing devices: top-level status, info and descriptive strings, a support
 * flag int, and BoxPlusCar entries. Each BoxPlusCar has a plate, title, status, device id and a
 * list of ButtonS actions carrying a name, alert, op code and state. Each class declares its own
 * serialVersionUID, so its serialized form stays compatible only while that value is unchanged.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;
import java.util.List;

public class BoxPlusLists implements Serializable
{
    public static class ButtonS implements Serializable
    {
        private static final long serialVersionUID = 7229599921984025064L;
        public String name;
        public String alert;
        public String op_code;
        public String state;

    }
    
    public static class BoxPlusCar implements Serializable
    {
        private static final long serialVersionUID = 8913675393390831273L;
        public String plate_no;
        public String title;
        public String boxplus_status;
        public String device_id;
        public List<ButtonS> buttons;
    }
    
    private static final long   serialVersionUID = -7661971549758254027L;
    public String               status;
    public String               info;
    public String               imei;
    public String               device_count;
    public String               track_count;
    public String               device_desc;
    public String               track_dialog_desc;
    public String               boxplus_continuation;
    public String               address;
    public String               monitor;
    public String               boxplus_hourSpeed;
    /**
     * my_car_support_box_plus is the only int field; every other value, counts included, is a
     * String.
     */
    public int my_car_support_box_plus;
    public List<BoxPlusCar>     device_list;

}

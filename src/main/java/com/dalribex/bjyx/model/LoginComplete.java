/*
 * Serializable result with an int status, an info string, and a nested data object that holds
 * button, title and description texts plus a list of brand entries.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;
import java.util.List;

public class LoginComplete implements Serializable {

    public int status;
    public String info;
    public CompletePersonalData data;

    /**
     * Non-static and Serializable; each instance keeps a reference to its enclosing
     * LoginComplete.
     */
    public class CompletePersonalData implements Serializable {
        public String butt;
        public String title;
        public String desc;
        public List<BranData> carbrand;

    }

    /**
     * Static, unlike CompletePersonalData, so entries hold no outer reference.
     */
    public static class BranData implements Serializable {
        public String car_logo;
        public int car_type;
        public String name;
        public int id;
    }
}

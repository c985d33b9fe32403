/*
 * Public-field container for a status, an info text and a list of typed price items, with no
 * logic.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CarTroubleBean  implements Serializable {
    public int status;
    public String info;
    public ArrayList<CarTroubleItem> list;

    public static class CarTroubleItem implements Serializable {
        public int type;
        public String price;
    }
}

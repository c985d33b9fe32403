/*
 * Usable map area as a list of double arrays; array lengths are not checked here.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用车地图使用区域model
 */

public class UseCarMapAreaBean implements Serializable{
    public ArrayList<double[]> area;
}

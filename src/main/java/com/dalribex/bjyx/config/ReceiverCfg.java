package com.dalribex.bjyx.config;

/**
 * 应用内广播的 action
 */
public class ReceiverCfg {

    /** 地图广告显示或关闭（extra "showAd"） */
    public static final String AdDisplay = "bd.action.map.addisplay";

    /** 点击显示车辆面板 */
    public static final String ShowPanelClick = "bd.action.map.showpanel";

    /** 刷新地图 */
    public static final String RefershMap = "bd.action.map.refresh";

    /** 行程设置改变 */
    public static final String TripSetConfig = "bd.action.tripset.config";

    /** 点击显示搜索 */
    public static final String ShowSearchClick = "bd.action.map.showsearch";
}

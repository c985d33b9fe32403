package com.dalribex.bjyx.model;

import java.util.List;

/**
 * 选择车辆：门店、订单和可选车辆列表
 */
public class SelectCarModel {
    public StoreBean store;
    public OrdersBean orders;
    public List<ListBean> list;

    public static class StoreBean {
        public String name;// 门店名称
    }

    public static class OrdersBean {
        public String car_name;// 车型
        public String car_info_name;// 档位等车辆信息
    }

    public static class ListBean {
        public String id;// 出租id
        public String car_item_id;
        public String plate_no;
    }
}

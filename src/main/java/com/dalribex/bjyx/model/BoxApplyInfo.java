/*
 * Response for a box application: status and info, plus MData with box options, a free-box count,
 * a show flag, contact details and the user's coordinates held as strings.
 */
package com.dalribex.bjyx.model;

import java.util.List;

public class BoxApplyInfo {
    public int status;
    public String info;
    /**
     * MData and boxInfo are inner, non-static classes, so each instance needs an enclosing
     * BoxApplyInfo.
     */
    public MData data;

    public class MData
    {
        public List<boxInfo> box_info;             // 子模型
        public int box_amount;                     // 免费盒子数据
        public int is_show;                        // 标识 0不显示  1显示
        public String username;                    // 姓名
        public String mobile;                      // 电话
        public String address;                     // 地址
        public String remarks;                     // 备注
        // 保存用户经纬度
        public String gis_lng;
        public String gis_lat;
    }

    public class boxInfo
    {
        public int sale_type;                    //  sale_type = 1 ;免费  sale_type = 0; 收费
        public int device_type;
        public String name;
        public String price;
        /**
         * isSelected is a boxed Boolean, so it is null until set, and unboxing it while null
         * throws a NullPointerException.
         */
        public Boolean isSelected;
    }

}

/*
 * Serializable response for a verification upgrade guide: string status and info, then detail with
 * user name, level, score and a list of verify items, each carrying a privilege block.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VerifyGoUpGuide implements Serializable {
    public String status;
    public String info;
    public DetailInfo detail;

    /**
     * Inner, not static: each instance holds a reference to an enclosing VerifyGoUpGuide.
     */
    public class DetailInfo implements Serializable {
        public String user_name;
        public ArrayList<VerifyItemInfo> verify_list;

        public int level_id;

        public String portrait_url;
        public String renter_level_text;
        public String score;
    }

    public class VerifyItemInfo implements Serializable {
        public String desc;
        public String grade_name;//标题
        public String grade_id;
        public String reminder;
        public PrivilegeArr privilege_arr;
        public String button_text;

    }

    public class PrivilegeArr implements Serializable {
        public int id;
        public String payble_describe;//付款建议
        public String price_describe;//车辆租金优惠
    }
}

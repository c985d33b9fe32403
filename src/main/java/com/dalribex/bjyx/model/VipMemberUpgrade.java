/*
 * Serializable response for member level upgrade: status, info and a detail block with level,
 * score and upgrade texts, the basic, verify, current verify and more sections, and a privilege
 * list. Scores and level ids are all strings.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VipMemberUpgrade implements Serializable {
    public String status;
    public String info;
    public DetailInfo detail;

    /**
     * verify, current_verify and more share the VerifyInfo type, and BasicInfo has the same
     * fields, so every section is a title, a desc and an item list.
     */
    public class DetailInfo implements Serializable {
        public BasicInfo basic;
        public VerifyInfo verify;
        public VerifyInfo current_verify;
        public VerifyInfo more;

        public String level_id;
        public String renter_level_text;
        public String upgrade_text;
        public String description;
        public String score;
        public String upgrade_score;
        public String lowest_score;
        public String upgrade_level;
        public String upgrade_level_id;
        public String info_price;
        public String deviation_score;
        public String upgrade_msg;
        public PrivilegeInfo privilege;
    }

    public class BasicInfo implements Serializable {
        public String title;
        public String desc;
        public ArrayList<VerifyItemInfo> list;
    }

    public class VerifyInfo implements Serializable {
        public String title;
        public String desc;
        public ArrayList<VerifyItemInfo> list;
    }

    public class PrivilegeInfo implements Serializable {
        public String title;
        public ArrayList<String> desc;
    }

    /**
     * Every field here is a String, including score and verify_status, so numeric use needs
     * parsing.
     */
    public class VerifyItemInfo implements Serializable {
        public String verify_status;
        public String score;
        public String is_multi_hint;
        public String desc;
        public String title;
        public String url;
        public String certificate_type;
    }
}

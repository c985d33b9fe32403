/*
 * Response model for a verification dialog: status, info, the toenum countdown and the nested
 * dialog texts in McInfo.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

public class ValidateDialogInfo implements Serializable {
    public int status;
    public String info;
    public McInfo mc;
    public int toenum;//距离发送验证码的倒计时
    public static class McInfo implements Serializable {
        public String m_c_m;
        public int m_c_t;
        public String m_c_m1;
        public String but_title1;
        public String but_title;
        public String title;
        public String yzm_title;
    }
}

package com.dalribex.usercenter.bean;

import java.io.Serializable;

/**
 * 登录记录：某个 uid 是否是第一次登录
 */
public class LoginData implements Serializable {

    private String uId;

    private boolean first;

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}

package com.dalribex.bjyx.model;

public class PayOrder {
    private String user_id;
    private String card_no;
    private String no_agree;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setNo_agree(String no_agree) {
        this.no_agree = no_agree;
    }
}

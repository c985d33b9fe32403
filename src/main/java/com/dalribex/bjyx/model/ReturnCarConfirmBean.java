package com.dalribex.bjyx.model;

public class ReturnCarConfirmBean {
    // 还车前需确认的一项
    public String title;
}

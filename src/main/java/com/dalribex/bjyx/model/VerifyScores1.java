package com.dalribex.bjyx.model;

/**
 * 认证详情的一项：名称、审核状态（-1 未上传 0 未通过 1 审核中 2 已认证）、说明和可得授信值
 */
public class VerifyScores1 {
    public String name;
    public String verify_status;
    public String desc;
    public String score;
}

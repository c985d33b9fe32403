/*
 * Plain bean for one authentication entry: String title, description, score and multi-hint fields,
 * an int certificate type and an int verify status, each with a getter and a setter that store and
 * return the value unchanged.
 */
package com.dalribex.bjyx.model;

public class AddAuthenticationChildM {
    private String desc;
    private String title;
    /**
     * score is stored as a String, so any numeric use must parse it first.
     */
    private String score;
    private String is_multi_hint;
    private int certificate_type;
    // 只在当前这两个都是认证成功的情况下才有意义。正常的时候是2，但是一旦有一个挂了变成1，既是存在有多个是存在异常，只要为1必须修改
    // 2正常  1异常
    private int verify_status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCertificate_type() {
        return certificate_type;
    }

    public void setCertificate_type(int certificate_type) {
        this.certificate_type = certificate_type;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * is_multi_hint is held as a String rather than a boolean, so its value passes through
     * unparsed.
     */
    public String getIs_multi_hint() {
        return is_multi_hint;
    }

    public void setIs_multi_hint(String is_multi_hint) {
        this.is_multi_hint = is_multi_hint;
    }

    public int getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(int verify_status) {
        this.verify_status = verify_status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

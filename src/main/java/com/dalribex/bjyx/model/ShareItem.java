package com.dalribex.bjyx.model;

public class ShareItem {
    private int is_can_share;
    private int is_first_share;
    private String share_title;
    private String share_desc;
    private String share_url;
    private String dalribex_logo;

    public int getIs_can_share() {
        return is_can_share;
    }

    public void setIs_can_share(int is_can_share) {
        this.is_can_share = is_can_share;
    }

    public int getIs_first_share() {
        return is_first_share;
    }

    public void setIs_first_share(int is_first_share) {
        this.is_first_share = is_first_share;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getDalribex_logo() {
        return dalribex_logo;
    }

    public void setDalribex_logo(String dalribex_logo) {
        this.dalribex_logo = dalribex_logo;
    }
}

package com.dalribex.bjyx.model;

public class TopImage {
    private String img;
    private String url;
    private int update_time;
    private int app_channel;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public int getApp_channel() {
        return app_channel;
    }

    public void setApp_channel(int app_channel) {
        this.app_channel = app_channel;
    }

    /**
     * 列表数据需要刷新时回调
     */
    public interface RefreshListData {
        void onRefreshListData();
    }
}

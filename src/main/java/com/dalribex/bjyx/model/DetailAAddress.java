package com.dalribex.bjyx.model;

public class DetailAAddress {
    private String title;
    private String content;
    private String gis_lat;
    private String gis_lng;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGis_lat() {
        return gis_lat;
    }

    public void setGis_lat(String gis_lat) {
        this.gis_lat = gis_lat;
    }

    public String getGis_lng() {
        return gis_lng;
    }

    public void setGis_lng(String gis_lng) {
        this.gis_lng = gis_lng;
    }
}

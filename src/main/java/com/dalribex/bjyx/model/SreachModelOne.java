package com.dalribex.bjyx.model;

public class SreachModelOne {
    private String id;
    private String name;
    private String provincename;
    private String gis_lat;
    private String gis_lng;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getGis_lat() {
        return gis_lat;
    }

    public void setGis_lat(String gis_lat) {
        this.gis_lat = gis_lat;
    }

    public void setGis_lng(String gis_lng) {
        this.gis_lng = gis_lng;
    }
    public String getId() {
        return id;
    }
    public String getProvincename() {
        return provincename;
    }
    public String getGis_lng() {
        return gis_lng;
    }
}

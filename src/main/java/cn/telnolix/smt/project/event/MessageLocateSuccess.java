package cn.telnolix.smt.project.event;

/**
 * A picked place: lat and lon, the type of the request, and a map picture URL when there is one.
 */
public class MessageLocateSuccess {

    String type;
    double lat;
    double lon;
    String picUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}

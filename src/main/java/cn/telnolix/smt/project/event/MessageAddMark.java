/*
 * Plain mutable event object: a sender fills it through setters and a receiver reads it back. The
 * fields are package-private, so classes in this package can also read or write them directly.
 */
package cn.telnolix.smt.project.event;

/**
 * One map marker: what it is (type, id), where (lat, lon) and its distance.
 */
public class MessageAddMark {

    String type;
    String id;
    double lat;
    double lon;
    /**
     * Stored as an int, so any fraction of a distance is lost before it gets here.
     */
    int distance;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}

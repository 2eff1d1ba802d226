/*
 * Mutable event object carrying a shop's time, type, info and address strings plus a string list,
 * live_prcurl. setLive_prcurl stores the list reference as given and getLive_prcurl returns that
 * same reference, so a later change to the list by the sender or the receiver shows on both sides.
 */
package cn.telnolix.smt.project.event;

import java.util.List;

/**
 * A shop's details for its info page.
 */
public class MessageShopInfo {

    String time;
    String type;
    String info;
    String address;
    List<String> live_prcurl;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<String> getLive_prcurl() {
        return live_prcurl;
    }

    public void setLive_prcurl(List<String> live_prcurl) {
        this.live_prcurl = live_prcurl;
    }
}

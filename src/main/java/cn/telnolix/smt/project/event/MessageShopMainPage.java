/*
 * Mutable event object: setListPic keeps the caller's list itself, not a copy, so changes made to
 * that list after posting are seen by whoever reads the event.
 */
package cn.telnolix.smt.project.event;

import java.util.List;

/**
 * A shop's main page: introduction, pictures and video.
 */
public class MessageShopMainPage {

    String info;
    List<String> listPic;
    String videourl;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<String> getListPic() {
        return listPic;
    }

    public void setListPic(List<String> listPic) {
        this.listPic = listPic;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }
}

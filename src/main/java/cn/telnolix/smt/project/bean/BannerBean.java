/*
 * Holds a single banner url string, null until set.
 */
package cn.telnolix.smt.project.bean;

public class BannerBean {

    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

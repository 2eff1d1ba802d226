/*
 * Mutable pair of url and num, both Strings, set and read through plain accessors with no checks.
 */
package cn.telnolix.smt.project.bean;

public class PicBean {

    private String url;
    private String num;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}

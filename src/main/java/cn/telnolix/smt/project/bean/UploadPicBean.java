/*
 * Flat read-only holder of three strings, number, path and url, each null until filled from
 * outside.
 */
package cn.telnolix.smt.project.bean;

public class UploadPicBean {

    private String number;
    private String path;
    private String url;

    public String getNumber() {
        return number;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}

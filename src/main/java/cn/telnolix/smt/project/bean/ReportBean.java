/*
 * Mutable record of id, title and note, all Strings, set and read through plain accessors with no
 * checks or defaults.
 */
package cn.telnolix.smt.project.bean;

public class ReportBean {

    private String id;
    private String title;
    private String note;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}

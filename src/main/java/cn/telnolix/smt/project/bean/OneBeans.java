/*
 * Mutable row model filled by callers through setters, holding an untyped object payload, a title,
 * an int type, and number and more as Strings. Because object is declared as Object, whoever reads
 * it must cast it, and a mismatched cast throws ClassCastException at the reader.
 */
package cn.telnolix.smt.project.bean;

public class OneBeans {

    private Object object;
    private String title;
    private int type;
    private String number;
    private String more;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }
}

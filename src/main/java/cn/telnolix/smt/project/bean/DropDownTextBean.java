/*
 * Holds one selectable option with an id, a name, a mobile string and a select flag. All four
 * fields are set through setters and start as null or false.
 */
package cn.telnolix.smt.project.bean;

public class DropDownTextBean {

    private String id;
    private String name;
    private String mobile;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

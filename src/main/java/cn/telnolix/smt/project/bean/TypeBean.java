/*
 * Value object whose name is fixed at construction, since it has no setter. The fields id, iconId
 * and url start as 0, 0 and null and are filled later through their setters.
 */
package cn.telnolix.smt.project.bean;

public class TypeBean {

    private String name;
    private int id;
    private int iconId;
    private String url;

    public TypeBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

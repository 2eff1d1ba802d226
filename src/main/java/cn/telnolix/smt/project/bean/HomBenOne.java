/*
 * Pairs a String name with a value of any type in a mutable holder, so callers must cast
 * getObject's result back to whatever type they stored.
 */
package cn.telnolix.smt.project.bean;

public class HomBenOne {

    private String name;
    private Object object;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}

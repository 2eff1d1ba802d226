/*
 * Mutable holder pairing an int type code with an untyped Object payload and a boolean flag;
 * readers must cast the payload to fit type.
 */
package cn.telnolix.smt.project.bean;

public class NewTypeBean {

    private int type;
    private Object object;
    private boolean boo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isBoo() {
        return boo;
    }

    public void setBoo(boolean boo) {
        this.boo = boo;
    }
}

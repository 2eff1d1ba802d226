/*
 * Plain data holder for a child entry with an id, a name, a child value and a head image URL; the
 * constructors set only child and headUrl, and id and strName are filled only through setters.
 */
package cn.telnolix.smt.project.adapter;

public class ChildEntity {

    private String id;
    private String strName;
    private String child;
    private String headUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ChildEntity(){
    }
    /**
     * Leaves id, strName and headUrl null.
     */
    public ChildEntity(String child){
        this.child=child;
    }
    public ChildEntity(String child,String headUrl){
        this.child=child;
        this.headUrl = headUrl;
    }
    public String getChild() {
        return child;
    }
    public void setChild(String child) {
        this.child = child;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}

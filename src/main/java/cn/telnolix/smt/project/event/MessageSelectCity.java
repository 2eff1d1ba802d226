/*
 * Mutable event object: the sender sets the city pair (id, name), the province pair (pId, pName)
 * and type. All five are strings, and nothing here checks that the city id belongs to the province
 * id.
 */
package cn.telnolix.smt.project.event;

/**
 * A chosen city (id, name) and its province (pId, pName); type names the screen that asked.
 */
public class MessageSelectCity {

    String type;
    String id;
    String name;
    /**
     * The accessors keep the field's lowercase first letter, so they are spelled getpId, setpId,
     * getpName and setpName.
     */
    String pId;
    String pName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }
}

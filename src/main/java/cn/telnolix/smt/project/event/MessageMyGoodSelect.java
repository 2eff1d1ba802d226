package cn.telnolix.smt.project.event;

/**
 * The goods item picked from the user's own list.
 */
public class MessageMyGoodSelect {

    String id;
    String name;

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
}

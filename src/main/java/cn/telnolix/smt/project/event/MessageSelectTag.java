package cn.telnolix.smt.project.event;

/**
 * A tag (name) picked for tag slot position ("1" or "2").
 */
public class MessageSelectTag {

    String position;
    String name;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

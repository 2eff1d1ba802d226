package cn.telnolix.smt.project.event;

/**
 * Whether the user agreed to the map and location terms.
 */
public class MessageMapAgree {

    boolean agree;

    public boolean isAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }
}

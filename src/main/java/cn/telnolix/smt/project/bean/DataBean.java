package cn.telnolix.smt.project.bean;

/**
 * Pairs an InfoBean and a UserBeanX. Neither nested class declares fields, so each reference
 * carries only presence or null.
 */
public class DataBean {

    private InfoBean info;
    private UserBeanX user;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public UserBeanX getUser() {
        return user;
    }

    public void setUser(UserBeanX user) {
        this.user = user;
    }

    public static class InfoBean {
    }

    public static class UserBeanX {
    }
}

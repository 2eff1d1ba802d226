/*
 * Shared mutable state kept in one lazily created instance: setters fill its five fields and
 * cleanUserInfo resets them.
 */
package cn.telnolix.smt.project.bean;

public class UserInfo {

    private static UserInfo instance;

    private String userId;
    private String userSig;
    private String name;
    private boolean autoLogin;
    private boolean debugLogin;

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance through
     * this method; later calls return that same object.
     */
    public static synchronized UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setDebugLogin(boolean debugLogin) {
        this.debugLogin = debugLogin;
    }

    /**
     * Restores every field to its initial value, null or false, but keeps the instance. Holders of
     * an earlier getInstance() result therefore see the cleared state.
     */
    public void cleanUserInfo() {
        userId = null;
        userSig = null;
        name = null;
        autoLogin = false;
        debugLogin = false;
    }
}

package cn.telnolix.smt.utils.imutils;

import com.tencent.qcloud.tuicore.TUILoginConfig;

/**
 * IM helpers shared by the login paths.
 */
public class TUIUtils {

    /**
     * Options for TUILogin.login; every login uses the defaults.
     */
    public static TUILoginConfig getLoginConfig() {
        return new TUILoginConfig();
    }
}

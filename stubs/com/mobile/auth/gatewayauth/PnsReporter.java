// Stand-in for the one-click phone-number login SDK (com.mobile.auth.gatewayauth, not served): the SDK's log switch.
package com.mobile.auth.gatewayauth;

import android.util.Log;

public class PnsReporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }

    void log(String message) {
        if (loggerEnable) {
            Log.d("PhoneNumberAuthHelper", message);
        }
    }
}

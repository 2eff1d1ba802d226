// Stand-in for the one-click phone-number login SDK (com.mobile.auth.gatewayauth, not served): result of prefetching the number.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}

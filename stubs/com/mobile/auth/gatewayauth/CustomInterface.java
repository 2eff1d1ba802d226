// Stand-in for the one-click phone-number login SDK (com.mobile.auth.gatewayauth, not served): a tap on a view the app adds to the login page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}

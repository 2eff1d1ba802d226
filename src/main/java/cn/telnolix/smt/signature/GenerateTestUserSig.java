package cn.telnolix.smt.signature;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test UserSig for the IM login: an HMAC-SHA256 over the user id, SDKAppID, time and lifetime with
 * SECRETKEY, packed with those fields as Base64 JSON. For debugging only; a release build gets the
 * signature from its server, never from a key shipped in the app.
 */
public class GenerateTestUserSig {

    // Tencent IM SDKAppID (placeholder), the same as the activities' IM_SDK_APP_ID
    public static final int SDKAPPID = 0;

    // Lifetime of a signature in seconds: 7 days
    private static final long EXPIRETIME = 604800;

    // The key the signature is computed with (placeholder)
    private static final String SECRETKEY = "YOUR_IM_SECRET_KEY";

    /**
     * An empty string when the signature cannot be computed (no key or no id).
     */
    public static String genTestUserSig(String userId) {
        if (TextUtils.isEmpty(SECRETKEY) || TextUtils.isEmpty(userId)) {
            return "";
        }
        long time = System.currentTimeMillis() / 1000;
        String content = "identifier:" + userId + "\nsdkappid:" + SDKAPPID + "\ntime:" + time + "\nexpire:" + EXPIRETIME + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRETKEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sig = Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            JSONObject json = new JSONObject();
            json.put("identifier", userId);
            json.put("sdkappid", SDKAPPID);
            json.put("time", time);
            json.put("expire", EXPIRETIME);
            json.put("sig", sig);
            return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Turns a string into its MD5 digest written as hex text.
 */
package cn.telnolix.smt.project.activity.w_activity.video.videocache;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers of the video cache.
 */
public class ProxyCacheUtils {

    /**
     * The MD5 of the string as 32 lowercase hex digits, e.g. "" gives
     * "d41d8cd98f00b204e9800998ecf8427e".
     */
    public static String computeMD5(String string) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digestBytes = messageDigest.digest(string.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digestBytes) {
                // %02x keeps leading zeros, so each of the 16 digest bytes gives exactly two
                // digits. For example, the byte 0x0a becomes "0a", not "a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform is required to support MD5 and UTF-8, so these checked
            // exceptions are rethrown unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Sets up EmojiCompat with the emoji font bundled in the app, so no download is needed; call it
 * once before any EmojiCompat-backed text is shown.
 */
package cn.telnolix.smt.base.customview.emoji;

import android.content.Context;

import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;

public class EmojiApplicationInit {
    public static void init(Context context) {
        BundledEmojiCompatConfig config = new BundledEmojiCompatConfig(context);
        EmojiCompat.init(config);
    }
}

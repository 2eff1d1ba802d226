// Stand-in for androidx.emoji's BundledEmojiCompatConfig (not served): the EmojiCompat config for the app's bundled emoji; here the platform font serves.
package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {

    public BundledEmojiCompatConfig(Context context) {
        super(context);
    }
}

// Stand-in for androidx.emoji's EmojiCompat (not served): holds the one process-wide instance made from the app's config; emoji are drawn by the platform's own font.
package androidx.emoji.text;

import android.content.Context;

public class EmojiCompat {
    private static volatile EmojiCompat instance;
    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    /** The first call creates the instance; later calls return it unchanged. */
    public static EmojiCompat init(Config config) {
        if (instance == null) {
            synchronized (EmojiCompat.class) {
                if (instance == null) {
                    instance = new EmojiCompat(config);
                }
            }
        }
        return instance;
    }

    public abstract static class Config {
        protected final Context context;

        protected Config(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}

// Stand-in for UltimateBarX (com.zackratos.ultimatebarx): sets an activity's status-bar colour, dark or light icons, and whether the content is laid out under the bar.
package com.zackratos.ultimatebarx.ultimatebarx.java;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class UltimateBarX {

    public static StatusBar statusBarOnly(Activity activity) {
        return new StatusBar(activity);
    }

    public static class StatusBar {
        private final Activity activity;
        private boolean fitWindow = true;
        private int color = 0x00000000;
        private boolean light;
        private int lvlColor = 0x00000000;

        StatusBar(Activity activity) {
            this.activity = activity;
        }

        /** true keeps the content below the status bar, false lets it run under the bar. */
        public StatusBar fitWindow(boolean fitWindow) {
            this.fitWindow = fitWindow;
            return this;
        }

        public StatusBar colorRes(int colorRes) {
            this.color = ContextCompat.getColor(activity, colorRes);
            return this;
        }

        /** true gives dark icons for a light bar. */
        public StatusBar light(boolean light) {
            this.light = light;
            return this;
        }

        /** The bar colour used instead when light is asked for on a system without dark icons (before Android 6). */
        public StatusBar lvlColorRes(int colorRes) {
            this.lvlColor = ContextCompat.getColor(activity, colorRes);
            return this;
        }

        public void apply() {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            boolean darkIcons = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
            window.setStatusBarColor(light && !darkIcons ? lvlColor : color);
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (light && darkIcons) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else if (darkIcons) {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
            ViewGroup content = window.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(fitWindow);
                content.getChildAt(0).requestApplyInsets();
            }
        }
    }
}

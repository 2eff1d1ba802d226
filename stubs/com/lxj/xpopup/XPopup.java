// Stand-in for XPopup (com.lxj.xpopup): its Builder sets the anchor, animation, shadow and callback of a popup.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class XPopup {

    public static class Builder {
        private View atView;
        private int animationDuration = 300;
        private boolean hasShadowBg = true;
        private SimpleCallback callback;

        /** The popup itself carries the context it is shown in. */
        public Builder(Context context) {
        }

        /** The popup is placed against this view. */
        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        public Builder animationDuration(int duration) {
            this.animationDuration = duration;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            this.callback = callback;
            return this;
        }

        /** Hands the settings to the popup; it is shown by its own show(). */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setup(atView, animationDuration, hasShadowBg, callback);
            return popupView;
        }
    }
}

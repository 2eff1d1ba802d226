// Stand-in for XPopup's SimpleCallback (com.lxj.xpopup): told when a popup shows and when it is dismissed.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface SimpleCallback {
    void onShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);
}

// Stand-in for Tencent TUIKit's TUICore (not served): callback of a TUIKit call that returns a value.
package com.tencent.qcloud.tuicore.component.interfaces;

public abstract class IUIKitCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onError(String module, int errCode, String errMsg);
}

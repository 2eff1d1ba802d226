// Stand-in for Tencent TUIKit's TUIContact (not served): a chat partner's settings in the in-memory chat (do not disturb, pinning, history).
package com.tencent.qcloud.tuikit.tuicontact.presenter;

import android.util.Log;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;

import java.util.List;

public class FriendProfilePresenter {
    public interface CallBack {
        void success(String data);

        void failed(String msg);
    }

    /**
     * Answers true when all the users are set to do not disturb.
     */
    public void getC2CReceiveMessageOpt(List<String> userIDList, IUIKitCallback<Boolean> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            callback.onError("TUIContact", V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        boolean muted = !userIDList.isEmpty();
        for (String userID : userIDList) {
            muted &= manager.isC2CReceiveMessageMuted(userID);
        }
        callback.onSuccess(muted);
    }

    public void setC2CReceiveMessageOpt(List<String> userIDList, boolean notDisturb, final CallBack callBack) {
        V2TIMManager.getInstance().setC2CReceiveMessageMuted(userIDList, notDisturb, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callBack.success("");
            }

            @Override
            public void onError(int code, String desc) {
                callBack.failed(desc);
            }
        });
    }

    public void setConversationTop(String userID, boolean isTop) {
        V2TIMManager.getInstance().pinConversation(userID, isTop, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                Log.e("FriendProfilePresenter", "setConversationTop: " + code + " " + desc);
            }
        });
    }

    public void deleteChatHistory(String userID, V2TIMCallback callback) {
        V2TIMManager.getInstance().clearC2CHistoryMessage(userID, callback);
    }
}

// Stand-in for Tencent TUIKit's TUIConversation (not served): the signed-in user's conversations, built from the in-memory chat's messages.
package com.tencent.qcloud.tuikit.tuiconversation.presenter;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationPresenter {
    /**
     * Pinned conversations first, then the newest; title and icon from the partner's profile.
     */
    public List<ConversationInfo> loadConversationList() {
        V2TIMManager manager = V2TIMManager.getInstance();
        List<ConversationInfo> pinned = new ArrayList<>();
        List<ConversationInfo> others = new ArrayList<>();
        for (V2TIMMessage last : manager.getConversationLastMessages()) {
            String userID = last.getUserID();
            V2TIMUserFullInfo profile = manager.getUserInfo(userID);
            ConversationInfo info = new ConversationInfo();
            info.setId(userID);
            info.setGroup(false);
            boolean named = profile != null && !TextUtils.isEmpty(profile.getNickName());
            info.setTitle(named ? profile.getNickName() : userID);
            info.setIconPath(profile == null ? null : profile.getFaceUrl());
            info.setTop(manager.isConversationPinned(userID));
            info.setUnRead(manager.getC2CUnreadCount(userID));
            info.setLastMessage(last);
            (info.isTop() ? pinned : others).add(info);
        }
        pinned.addAll(others);
        return pinned;
    }
}

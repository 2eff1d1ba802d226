// Stand-in for Tencent TUIKit's TUIChat (not served): told when the signed-in user's total unread count changes.
package com.tencent.qcloud.tuikit.tuichat.interfaces;

public interface TotalUnreadCountListener {
    void onTotalUnreadCountChanged(long totalUnreadCount);
}

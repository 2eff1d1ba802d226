// Stand-in for Tencent TUIKit's TUIChat (not served): reports the total unread count of the in-memory chat.
package com.tencent.qcloud.tuikit.tuichat;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuichat.interfaces.TotalUnreadCountListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUIChatService {
    private static TUIChatService instance;

    private final List<TotalUnreadCountListener> listeners = new CopyOnWriteArrayList<>();
    private long lastTotal;

    private TUIChatService() {
        V2TIMManager.getInstance().addChangeListener(new Runnable() {
            @Override
            public void run() {
                long total = V2TIMManager.getInstance().getTotalUnreadMessageCount();
                if (total != lastTotal) {
                    lastTotal = total;
                    for (TotalUnreadCountListener listener : listeners) {
                        listener.onTotalUnreadCountChanged(total);
                    }
                }
            }
        });
    }

    public static synchronized TUIChatService getInstance() {
        if (instance == null) {
            instance = new TUIChatService();
        }
        return instance;
    }

    public void addUnreadCountListener(TotalUnreadCountListener listener) {
        listeners.add(listener);
    }

    public void removeUnreadCountListener(TotalUnreadCountListener listener) {
        listeners.remove(listener);
    }
}

// Stand-in for Tencent TUIKit's TUIChat (not served): reports the total unread count of the in-memory chat.
package com.tencent.qcloud.tuikit.tuichat;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuichat.interfaces.TotalUnreadCountListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUIChatService {
    private static TUIChatService instance;

    private final List<TotalUnreadCountListener> listeners = new CopyOnWriteArrayList<>();
    private long lastTotal;
    private String lastUser;

    /** Reports each change of the total, and the synced total when a user logs in (as the SDK does). */
    private TUIChatService() {
        V2TIMManager.getInstance().addChangeListener(new Runnable() {
            @Override
            public void run() {
                long total = V2TIMManager.getInstance().getTotalUnreadMessageCount();
                String user = V2TIMManager.getInstance().getLoginUser();
                boolean login = user != null && !user.equals(lastUser);
                lastUser = user;
                if (total != lastTotal || login) {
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

    /** A listener added after login hears the current total on the main thread. */
    public void addUnreadCountListener(final TotalUnreadCountListener listener) {
        listeners.add(listener);
        if (V2TIMManager.getInstance().getLoginUser() != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) {
                        listener.onTotalUnreadCountChanged(V2TIMManager.getInstance().getTotalUnreadMessageCount());
                    }
                }
            });
        }
    }

    public void removeUnreadCountListener(TotalUnreadCountListener listener) {
        listeners.remove(listener);
    }
}

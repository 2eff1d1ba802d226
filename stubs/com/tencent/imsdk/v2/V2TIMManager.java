// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk, whose native library does not load on the JVM): a small in-memory one-to-one chat.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the users' profiles and messages in memory. Every user of this process signs in here, so
 * the partner of a chat can be another account that signed in earlier (login, send, logout).
 */
public class V2TIMManager {
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    /**
     * Messages live only in this list for the life of the process and are shared by every account
     * that signs in here, while the Tencent SDK keeps them on its servers and delivers them across
     * devices.
     */
    private final List<V2TIMMessage> messages = new ArrayList<>();
    /** Per signed-in user: the partners muted (do not disturb) and the pinned conversations. */
    private final Map<String, Set<String>> muted = new HashMap<>();
    private final Map<String, Set<String>> pinned = new HashMap<>();
    private String loginUser;
    private int nextMsgId;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Any non-empty userSig is accepted and no initSDK call is needed first, while the Tencent SDK
     * checks the signature with its server. This callback runs at once on the calling thread,
     * while the SDK calls back later on the main thread.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            callback.onError(ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            return;
        }
        synchronized (this) {
            loginUser = userID;
        }
        notifyChanged();
        callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            loginUser = null;
        }
        notifyChanged();
        callback.onSuccess();
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        String user = getLoginUser();
        if (user == null) {
            callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        V2TIMUserFullInfo kept = new V2TIMUserFullInfo();
        kept.setNickname(info.getNickName());
        kept.setFaceUrl(info.getFaceUrl());
        synchronized (this) {
            profiles.put(user, kept);
        }
        notifyChanged();
        callback.onSuccess();
    }

    /**
     * The profile a user set with setSelfInfo, or null.
     */
    public synchronized V2TIMUserFullInfo getUserInfo(String userID) {
        return profiles.get(userID);
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = null;
        synchronized (this) {
            if (loginUser != null && !TextUtils.isEmpty(userID) && !TextUtils.isEmpty(text)) {
                message = new V2TIMMessage(String.valueOf(++nextMsgId), loginUser, userID, text,
                        System.currentTimeMillis() / 1000, profiles.get(loginUser));
                messages.add(message);
            }
        }
        if (message == null) {
            int code = getLoginUser() == null ? ERR_SDK_NOT_LOGGED_IN : ERR_INVALID_PARAMETERS;
            if (callback != null) {
                callback.onError(code, code == ERR_SDK_NOT_LOGGED_IN ? "not logged in" : "empty receiver or text");
            }
            return null;
        }
        notifyChanged();
        if (callback != null) {
            callback.onSuccess(message);
        }
        return message.getMsgID();
    }

    /**
     * Messages between the signed-in user and userID, oldest first.
     */
    public synchronized List<V2TIMMessage> getC2CHistoryMessageList(String userID) {
        // The whole history is returned at once and synchronously, while the SDK's
        // getC2CHistoryMessageList takes a count, a last message and a callback.
        List<V2TIMMessage> list = new ArrayList<>();
        for (V2TIMMessage m : messages) {
            if (isBetween(m, loginUser, userID)) {
                list.add(m);
            }
        }
        return list;
    }

    /**
     * The last message of each conversation of the signed-in user, newest conversation first.
     */
    public synchronized List<V2TIMMessage> getConversationLastMessages() {
        Map<String, V2TIMMessage> last = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            V2TIMMessage m = messages.get(i);
            if (loginUser != null && (loginUser.equals(m.getSender()) || isReceiver(m, loginUser))) {
                String partner = partnerOf(m, loginUser);
                if (!last.containsKey(partner)) {
                    last.put(partner, m);
                }
            }
        }
        return new ArrayList<>(last.values());
    }

    public synchronized int getC2CUnreadCount(String userID) {
        int count = 0;
        for (V2TIMMessage m : messages) {
            if (!m.read && isReceiver(m, loginUser) && m.getSender().equals(userID)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Unread messages to the signed-in user, without the conversations set to do-not-disturb.
     */
    public synchronized long getTotalUnreadMessageCount() {
        Set<String> quiet = setOf(muted, loginUser);
        long count = 0;
        for (V2TIMMessage m : messages) {
            if (!m.read && isReceiver(m, loginUser) && !quiet.contains(m.getSender())) {
                count++;
            }
        }
        return count;
    }

    public void markC2CMessageAsRead(String userID) {
        boolean changed = false;
        synchronized (this) {
            for (V2TIMMessage m : messages) {
                if (!m.read && isReceiver(m, loginUser) && m.getSender().equals(userID)) {
                    m.read = true;
                    changed = true;
                }
            }
        }
        if (changed) {
            notifyChanged();
        }
    }

    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        synchronized (this) {
            if (loginUser != null) {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (isBetween(messages.get(i), loginUser, userID)) {
                        messages.remove(i);
                    }
                }
            }
        }
        finishUserSetting(callback);
    }

    public synchronized boolean isC2CReceiveMessageMuted(String userID) {
        return setOf(muted, loginUser).contains(userID);
    }

    /**
     * The SDK sets this through setC2CReceiveMessageOpt on V2TIMMessageManager with a receive
     * option, not through a mute flag on this manager.
     */
    public void setC2CReceiveMessageMuted(List<String> userIDList, boolean mute, V2TIMCallback callback) {
        synchronized (this) {
            if (loginUser != null) {
                editSet(muted, userIDList, mute);
            }
        }
        finishUserSetting(callback);
    }

    public synchronized boolean isConversationPinned(String userID) {
        return setOf(pinned, loginUser).contains(userID);
    }

    /**
     * Pins are keyed here by user ID on this manager, while the SDK pins through
     * V2TIMConversationManager by conversation ID.
     */
    public void pinConversation(String userID, boolean pin, V2TIMCallback callback) {
        synchronized (this) {
            if (loginUser != null) {
                List<String> ids = new ArrayList<>();
                ids.add(userID);
                editSet(pinned, ids, pin);
            }
        }
        finishUserSetting(callback);
    }

    /**
     * The listener runs on the main thread after each change of users, profiles or messages.
     */
    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private void finishUserSetting(V2TIMCallback callback) {
        if (getLoginUser() == null) {
            callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        notifyChanged();
        callback.onSuccess();
    }

    private void editSet(Map<String, Set<String>> map, List<String> userIDList, boolean add) {
        Set<String> set = map.get(loginUser);
        if (set == null) {
            set = new HashSet<>();
            map.put(loginUser, set);
        }
        if (add) {
            set.addAll(userIDList);
        } else {
            set.removeAll(userIDList);
        }
    }

    private static Set<String> setOf(Map<String, Set<String>> map, String user) {
        Set<String> set = user == null ? null : map.get(user);
        return set == null ? new HashSet<String>() : set;
    }

    private static boolean isReceiver(V2TIMMessage m, String user) {
        return user != null && user.equals(m.receiver);
    }

    private static String partnerOf(V2TIMMessage m, String user) {
        return m.getSender().equals(user) ? m.receiver : m.getSender();
    }

    private static boolean isBetween(V2TIMMessage m, String a, String b) {
        return a != null && b != null && ((m.getSender().equals(a) && m.receiver.equals(b))
                || (m.getSender().equals(b) && m.receiver.equals(a)));
    }

    private void notifyChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Runnable listener : changeListeners) {
                    listener.run();
                }
            }
        });
    }
}

/*
 * Owns a single WebSocket whose lifecycle is tracked in mState (disconnected, connecting,
 * connected), which both the main thread and OkHttp's callback thread read and write. connect()
 * runs under the service lock and only acts from the disconnected state. Socket callbacks first
 * check isCurrent, so a socket that reconnect or onDestroy has replaced is ignored. Each callback
 * updates the state on OkHttp's thread, then posts to the main handler, where the configured
 * dispatcher is given mDelivery to fan the event out. Bound pages reach the service through
 * ServiceBinder and must call addListener to hear anything.
 */
package cn.telnolix.smt.websocket.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.telnolix.smt.R;
import cn.telnolix.smt.websocket.bean.ErrorResponse;
import cn.telnolix.smt.websocket.bean.Response;
import cn.telnolix.smt.websocket.config.WebSocketSetting;
import cn.telnolix.smt.websocket.listener.SocketListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Keeps one OkHttp WebSocket to the server. Its events and received texts go through the
 * dispatcher of WebSocketSetting to every listener that bound pages have added, on the main
 * thread. The server address is the app's ws_url resource, or WebSocketSetting's url when that is
 * empty. With reconnectWithNetworkChanged set it connects again when the network comes back.
 */
public class WebSocketService extends Service {

    private static final String TAG = "WebSocketService";
    /**
     * States move from DISCONNECTED to CONNECTING in connect(), to CONNECTED in onOpen, and back
     * to DISCONNECTED on close, failure, reconnect or destroy.
     */
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    private final IBinder mBinder = new ServiceBinder();
    /**
     * Copy-on-write lets mDelivery loop over the list on the main thread while a page adds or
     * removes itself, without a ConcurrentModificationException.
     */
    private final List<SocketListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient mClient;
    /**
     * Volatile because sendText reads it on the caller's thread while OkHttp's thread clears it;
     * isCurrent compares against this reference.
     */
    private volatile WebSocket mWebSocket;
    private volatile int mState = STATE_DISCONNECTED;
    private BroadcastReceiver mNetworkReceiver;

    /**
     * Passes each event to every added listener.
     */
    private final SocketListener mDelivery = new SocketListener() {
        @Override
        public void onConnected() {
            for (SocketListener listener : mListeners) {
                listener.onConnected();
            }
        }

        @Override
        public void onConnectError(Throwable throwable) {
            for (SocketListener listener : mListeners) {
                listener.onConnectError(throwable);
            }
        }

        @Override
        public void onDisconnected() {
            for (SocketListener listener : mListeners) {
                listener.onDisconnected();
            }
        }

        @Override
        public void onMessageResponse(Response message) {
            for (SocketListener listener : mListeners) {
                listener.onMessageResponse(message);
            }
        }

        @Override
        public void onSendMessageError(ErrorResponse error) {
            for (SocketListener listener : mListeners) {
                listener.onSendMessageError(error);
            }
        }
    };

    public class ServiceBinder extends Binder {
        public WebSocketService getService() {
            return WebSocketService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The client must exist before connect(), which uses it to open the socket.
        mClient = new OkHttpClient();
        // The setting is read once here, so changing it later neither registers nor removes the
        // receiver.
        if (WebSocketSetting.isReconnectWithNetworkChanged()) {
            registerNetworkReceiver();
        }
        connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while connecting or connected leaves the socket alone; START_NOT_STICKY means
        // the system does not restart the service on its own after killing it.
        if (mState == STATE_DISCONNECTED) {
            connect();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void addListener(SocketListener listener) {
        // Null and already-added listeners are skipped, so a page that adds itself twice still
        // gets each event once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(SocketListener listener) {
        mListeners.remove(listener);
    }

    public boolean isConnected() {
        return mState == STATE_CONNECTED;
    }

    /**
     * Sends text to the server. When the socket is not open, or the text cannot be queued, the
     * listeners get onSendMessageError.
     */
    public void sendText(String text) {
        // A local copy makes the null check and the send use the same socket, even if a callback
        // clears the field in between.
        WebSocket webSocket = mWebSocket;
        if (mState != STATE_CONNECTED || webSocket == null) {
            postSendError(text, "websocket not connected");
            return;
        }
        // OkHttp's send returns false instead of throwing when the socket is closing or closed, or
        // its outgoing buffer is full.
        if (!webSocket.send(text)) {
            postSendError(text, "websocket send failed");
        }
    }

    /**
     * Drops the current connection, if any, and connects again.
     */
    public void reconnect() {
        // The field and state are cleared before cancelling, so the old socket's failure callback
        // fails isCurrent, and connect() below sees DISCONNECTED.
        WebSocket old = mWebSocket;
        mWebSocket = null;
        mState = STATE_DISCONNECTED;
        if (old != null) {
            // cancel drops the connection at once, without a closing handshake.
            old.cancel();
        }
        connect();
    }

    private synchronized void connect() {
        // Returning while CONNECTING or CONNECTED keeps repeated triggers, from onStartCommand or
        // the network receiver, from opening a second socket.
        if (mState != STATE_DISCONNECTED) {
            return;
        }
        // The resource wins; WebSocketSetting's url is used only when the resource is empty.
        String url = getString(R.string.ws_url);
        if (TextUtils.isEmpty(url)) {
            url = WebSocketSetting.getConnectUrl();
        }
        if (TextUtils.isEmpty(url)) {
            // With no url the state stays DISCONNECTED and listeners are not told.
            Log.e(TAG, "connect: no websocket url");
            return;
        }
        mState = STATE_CONNECTING;
        Request request;
        try {
            // Request.Builder throws IllegalArgumentException for a malformed url or an
            // unsupported scheme; the state is reset so a later call can try again.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            mState = STATE_DISCONNECTED;
            postConnectError(e);
            return;
        }
        // newWebSocket returns at once; the outcome arrives later on SocketCallback, on OkHttp's
        // thread.
        mWebSocket = mClient.newWebSocket(request, new SocketCallback());
    }

    /**
     * Returns false for any socket that has been replaced or cleared, which makes its late
     * callbacks no-ops.
     */
    private synchronized boolean isCurrent(WebSocket webSocket) {
        return webSocket == mWebSocket;
    }

    private class SocketCallback extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, okhttp3.Response response) {
            if (!isCurrent(webSocket)) {
                return;
            }
            // Set before posting, so isConnected and sendText see the open socket even before
            // listeners hear onConnected.
            mState = STATE_CONNECTED;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WebSocketSetting.getResponseProcessDelivery().onConnected(mDelivery);
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (!isCurrent(webSocket)) {
                return;
            }
            // Built on the callback thread and captured as final for the posted runnable.
            final Response message = new Response();
            message.setResponseText(text);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WebSocketSetting.getResponseProcessDelivery().onMessageResponse(message, mDelivery);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answers the server's close with the normal code 1000, which completes the handshake
            // so onClosed follows.
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            if (!isCurrent(webSocket)) {
                return;
            }
            // No reconnect happens here; only the network receiver, a start command or reconnect()
            // opens a new socket.
            mWebSocket = null;
            mState = STATE_DISCONNECTED;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WebSocketSetting.getResponseProcessDelivery().onDisconnected(mDelivery);
                }
            });
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, okhttp3.Response response) {
            if (!isCurrent(webSocket)) {
                return;
            }
            // Picks the event: a drop after onOpen (state CONNECTED) reaches listeners as
            // onDisconnected, without the throwable; a failure while still CONNECTING, such as an
            // unreachable server, reaches them as onConnectError with it.
            boolean wasConnected = mState == STATE_CONNECTED;
            mWebSocket = null;
            mState = STATE_DISCONNECTED;
            if (wasConnected) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        WebSocketSetting.getResponseProcessDelivery().onDisconnected(mDelivery);
                    }
                });
            } else {
                postConnectError(t);
            }
        }
    }

    private void postConnectError(final Throwable t) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                WebSocketSetting.getResponseProcessDelivery().onConnectError(t, mDelivery);
            }
        });
    }

    /**
     * The error carries the text that was not sent and the reason, so a listener can tell which
     * message failed.
     */
    private void postSendError(String text, String description) {
        final ErrorResponse error = new ErrorResponse();
        error.setRequestText(text);
        error.setDescription(description);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                WebSocketSetting.getResponseProcessDelivery().onSendMessageError(error, mDelivery);
            }
        });
    }

    private void registerNetworkReceiver() {
        mNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // With no manager or no active network, info is null and nothing happens.
                NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                // Only when the active network is connected and no socket is open or opening;
                // connect() checks the state again under its lock.
                if (info != null && info.isConnected() && mState == STATE_DISCONNECTED) {
                    connect();
                }
            }
        };
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        if (mNetworkReceiver != null) {
            // Guarded because unregistering a receiver that was never registered throws
            // IllegalArgumentException.
            unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
        WebSocket webSocket = mWebSocket;
        // Cleared before closing so this socket's onClosed fails isCurrent and no disconnect event
        // is posted after destruction.
        mWebSocket = null;
        mState = STATE_DISCONNECTED;
        if (webSocket != null) {
            // Unlike reconnect's cancel, close sends the normal close code and lets the handshake
            // finish.
            webSocket.close(1000, null);
        }
        mListeners.clear();
        super.onDestroy();
    }
}

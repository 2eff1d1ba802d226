/*
 * Links one page to the shared WebSocketService through a bound-service connection. Once bound,
 * the connection callback stores the service, registers the page, tells it the bind succeeded and
 * reports a connection that is already open. sendText and reconnect act through the stored
 * service; onDestroy removes the page and unbinds. Call onCreate first and onDestroy last.
 */
package cn.telnolix.smt.websocket.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.telnolix.smt.websocket.bean.ErrorResponse;
import cn.telnolix.smt.websocket.service.IWebSocketPage;
import cn.telnolix.smt.websocket.service.WebSocketService;

/**
 * Binds a page to WebSocketService for the page's lifetime: onCreate binds and adds the page as
 * a listener, onDestroy removes it and unbinds.
 */
public class WebSocketServiceConnectManager {

    private final Context mContext;
    private final IWebSocketPage mPage;
    private WebSocketService mService;
    /**
     * True only when bindService accepted the request, so unbindService is called only for a real
     * binding.
     */
    private boolean mBound;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mService = ((WebSocketService.ServiceBinder) binder).getService();
            mService.addListener(mPage);
            mPage.onServiceBindSuccess();
            // Without this, a page that binds after the socket is already open would never get
            // onConnected.
            if (mService.isConnected()) {
                mPage.onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // mBound is left set here, so onDestroy still unbinds.
            mService = null;
        }
    };

    public WebSocketServiceConnectManager(Context context, IWebSocketPage page) {
        mContext = context;
        mPage = page;
    }

    public void onCreate() {
        mBound = mContext.bindService(new Intent(mContext, WebSocketService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Sends through the service; before the service is bound the page gets onSendMessageError.
     */
    public void sendText(String text) {
        if (mService != null) {
            mService.sendText(text);
        } else {
            ErrorResponse error = new ErrorResponse();
            error.setRequestText(text);
            error.setDescription("websocket service not bound");
            mPage.onSendMessageError(error);
        }
    }

    public void reconnect() {
        if (mService != null) {
            mService.reconnect();
        }
    }

    public void onDestroy() {
        // The page is removed first, so the service stops calling a page that is being destroyed.
        if (mService != null) {
            mService.removeListener(mPage);
            mService = null;
        }
        if (mBound) {
            mContext.unbindService(mConnection);
            mBound = false;
        }
    }
}

/*
 * Fragment counterpart of the activity base: it keeps one WebSocketServiceConnectManager, built on
 * the application context, and receives its callbacks, each of which only logs. The manager is
 * made lazily in onCreateView and released in onDestroy, so sendText and reconnect need
 * onCreateView to have run first.
 */
package cn.telnolix.smt.websocket.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.telnolix.smt.websocket.bean.ErrorResponse;
import cn.telnolix.smt.websocket.bean.Response;
import cn.telnolix.smt.websocket.manager.WebSocketServiceConnectManager;
import cn.telnolix.smt.websocket.service.IWebSocketPage;

public abstract class WebSocketFragment extends Fragment implements IWebSocketPage {

    private WebSocketServiceConnectManager mConnectManager;
    protected final String TAG = getClass().getSimpleName();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check keeps a single manager when the view is recreated, since onCreateView can
        // run more than once for one fragment instance.
        if (mConnectManager == null) {
            // The application context is used instead of the activity; getActivity() is non-null
            // here because the fragment is attached while its view is created.
            mConnectManager = new WebSocketServiceConnectManager(getActivity().getApplicationContext(), this);
            mConnectManager.onCreate();
        }
        // Returns the base Fragment's view; subclasses with a layout override this and call super
        // so that the manager is still set up.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onConnected() {
        Log.e(TAG, "onConnected: websocket连接成功！");
    }

    @Override
    public void onConnectError(Throwable throwable) {
        Log.e(TAG, "onConnectError: websocket连接error！");
    }

    @Override
    public void onDisconnected() {
        Log.e(TAG, "onDisconnected: websocket断开连接！");
    }

    @Override
    public void onMessageResponse(Response message) {
        Log.e(TAG, "onMessageResponse: websocket收到信息："+message.getResponseText());
    }

    @Override
    public void onSendMessageError(ErrorResponse error) {
        Log.e(TAG, "onSendMessageError: websocket发送信息error！");
    }

    @Override
    public void onServiceBindSuccess() {
        Log.e(TAG, "onServiceBindSuccess: websocket绑定服务成功！");
    }

    @Override
    public void sendText(String msg) {
        mConnectManager.sendText(msg);
        Log.e(TAG, "sendText: websocket发送消息："+msg);
    }

    @Override
    public void reconnect() {
        mConnectManager.reconnect();
        Log.e(TAG, "reconnect: websocket重新连接");
    }

    @Override
    public void onDestroy() {
        mConnectManager.onDestroy();
        super.onDestroy();
    }
}

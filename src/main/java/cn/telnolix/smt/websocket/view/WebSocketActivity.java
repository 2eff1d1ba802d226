/*
 * Abstract activity base that keeps one WebSocketServiceConnectManager for its lifetime. It
 * creates and starts the manager in onCreate and releases it in onDestroy. The activity hands
 * itself to the manager as the context and as the page, so the listener callbacks arrive here,
 * where each one only logs; subclasses override the ones they handle. sendText and reconnect
 * forward to the manager, so they work only between onCreate and onDestroy.
 */
package cn.telnolix.smt.websocket.view;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.telnolix.smt.websocket.bean.ErrorResponse;
import cn.telnolix.smt.websocket.bean.Response;
import cn.telnolix.smt.websocket.manager.WebSocketServiceConnectManager;
import cn.telnolix.smt.websocket.service.IWebSocketPage;

public abstract class WebSocketActivity extends AppCompatActivity implements IWebSocketPage {

    private WebSocketServiceConnectManager mConnectManager;
    protected final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is both the context and the callback receiver.
        mConnectManager = new WebSocketServiceConnectManager(this, this);
        mConnectManager.onCreate();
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
    protected void onDestroy() {
        // The manager is released before the superclass teardown, the reverse of onCreate, where
        // it starts after super.onCreate.
        mConnectManager.onDestroy();
        super.onDestroy();
    }
}

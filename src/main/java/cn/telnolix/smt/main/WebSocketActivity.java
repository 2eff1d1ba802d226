/*
 * Test page that opens a WebSocket connection through WebSocketServiceConnectManager and logs each
 * connection event it receives. doBusiness creates the manager with this activity as the
 * IWebSocketPage callback target and calls its onCreate. onDestroy calls the manager's onDestroy
 * before the activity is torn down. Sending and reconnecting are handed straight to the manager.
 */
package cn.telnolix.smt.main;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.websocket.bean.ErrorResponse;
import cn.telnolix.smt.websocket.bean.Response;
import cn.telnolix.smt.websocket.manager.WebSocketServiceConnectManager;
import cn.telnolix.smt.websocket.service.IWebSocketPage;

public class WebSocketActivity extends BaseActivity implements IWebSocketPage {

    private ImageView imgSplash;
    private TextView tvCount;
    private int Count_down_time=1;
    private WebSocketServiceConnectManager mConnectManager;
    protected final String TAG = this.getClass().getSimpleName();


    @Override
    public int initLayout() {
        return R.layout.activity_web_socket;
    }

    @Override
    public void initView() {

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        // The manager receives both the context and this activity as listener, so all the
        // callbacks below come from it.
        mConnectManager=new WebSocketServiceConnectManager(WebSocketActivity.this,this);
        mConnectManager.onCreate();
    }

    @Override
    public void onConnected() {
        Log.e(TAG, "onConnected: websocket连接成功！" );
    }

    @Override
    public void onConnectError(Throwable e) {
        Log.e(TAG, "onConnectError: websocket连接error！" );
    }

    @Override
    public void onDisconnected() {
        Log.e(TAG, "onDisconnected: websocket断开连接！" );
    }

    @Override
    public void onMessageResponse(Response message) {
        Log.e(TAG, "onMessageResponse: websocket收到信息："+message.getResponseText() );
    }

    @Override
    public void onSendMessageError(ErrorResponse error) {
        Log.e(TAG, "onSendMessageError: websocket发送信息error！" );
    }

    @Override
    public void onServiceBindSuccess() {
        Log.e(TAG, "onServiceBindSuccess: websocket绑定服务成功！" );
    }

    @Override
    public void sendText(String text) {
        // The log line is written after the manager call, whatever the outcome of the send;
        // failures arrive separately in onSendMessageError.
        mConnectManager.sendText(text);
        Log.e(TAG, "sendText: websocket发送消息："+text );
    }

    @Override
    public void reconnect() {
        mConnectManager.reconnect();
        Log.e(TAG, "reconnect: websocket重新连接" );
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    protected void onDestroy() {
        // Lets the manager release its connection before the superclass finishes destruction;
        // doBusiness must have run, or mConnectManager is null here.
        mConnectManager.onDestroy();
        super.onDestroy();
    }
}

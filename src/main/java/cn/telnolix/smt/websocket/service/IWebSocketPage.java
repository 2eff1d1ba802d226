/*
 * Adds a bind-success hook, reconnect and text sending to the socket listener callbacks that a
 * page receives.
 */
package cn.telnolix.smt.websocket.service;

import cn.telnolix.smt.websocket.listener.SocketListener;

public interface IWebSocketPage extends SocketListener {
    /**
     * 绑定服务成功
     */
    void onServiceBindSuccess();
    /**
     * 重连
     */
    void reconnect();
    /**
     * 发送消息
     *
     * @param text
     */
    void sendText(String text);

}

package cn.telnolix.smt.websocket.listener;

import cn.telnolix.smt.websocket.bean.ErrorResponse;
import cn.telnolix.smt.websocket.bean.Response;

/**
 * Events of the WebSocket connection, delivered on the main thread.
 */
public interface SocketListener {

    void onConnected();

    void onConnectError(Throwable throwable);

    void onDisconnected();

    /**
     * A text the server sent.
     */
    void onMessageResponse(Response message);

    /**
     * A text could not be sent.
     */
    void onSendMessageError(ErrorResponse error);
}

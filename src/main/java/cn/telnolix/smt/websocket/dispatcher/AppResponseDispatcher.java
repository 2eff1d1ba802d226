package cn.telnolix.smt.websocket.dispatcher;

import cn.telnolix.smt.project.event.MessageWS;
import cn.telnolix.smt.websocket.bean.ErrorResponse;
import cn.telnolix.smt.websocket.bean.Response;
import cn.telnolix.smt.websocket.listener.SocketListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the service's events to the pages (delivery) and every received text to the app as a
 * MessageWS event: type "client" for the server's greeting that carries this connection's
 * client_id, type "get" for any other text.
 */
public class AppResponseDispatcher {

    public void onConnected(SocketListener delivery) {
        delivery.onConnected();
    }

    public void onConnectError(Throwable cause, SocketListener delivery) {
        delivery.onConnectError(cause);
    }

    public void onDisconnected(SocketListener delivery) {
        delivery.onDisconnected();
    }

    public void onMessageResponse(Response message, SocketListener delivery) {
        String text = String.valueOf(message.getResponseText());
        MessageWS event = new MessageWS();
        event.setType(hasClientId(text) ? "client" : "get");
        event.setStrContent(text);
        EventBus.getDefault().post(event);
        delivery.onMessageResponse(message);
    }

    public void onSendMessageError(ErrorResponse error, SocketListener delivery) {
        delivery.onSendMessageError(error);
    }

    private static boolean hasClientId(String text) {
        try {
            return new JSONObject(text).has("client_id");
        } catch (JSONException e) {
            return false;
        }
    }
}

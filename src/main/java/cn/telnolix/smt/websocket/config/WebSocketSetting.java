package cn.telnolix.smt.websocket.config;

import cn.telnolix.smt.websocket.dispatcher.AppResponseDispatcher;

/**
 * Settings of the WebSocket service, set before the service starts.
 */
public class WebSocketSetting {

    private static String connectUrl;
    private static AppResponseDispatcher responseDispatcher;
    private static boolean reconnectWithNetworkChanged;

    /**
     * The server address. The service uses it when the app's ws_url resource is empty.
     */
    public static void setConnectUrl(String url) {
        connectUrl = url;
    }

    public static String getConnectUrl() {
        return connectUrl;
    }

    /**
     * Where the service hands every connection event and received text.
     */
    public static void setResponseProcessDelivery(AppResponseDispatcher dispatcher) {
        responseDispatcher = dispatcher;
    }

    /**
     * The dispatcher set, or a plain AppResponseDispatcher when none was.
     */
    public static synchronized AppResponseDispatcher getResponseProcessDelivery() {
        if (responseDispatcher == null) {
            responseDispatcher = new AppResponseDispatcher();
        }
        return responseDispatcher;
    }

    /**
     * With true the service connects again when the network comes back.
     */
    public static void setReconnectWithNetworkChanged(boolean reconnect) {
        reconnectWithNetworkChanged = reconnect;
    }

    public static boolean isReconnectWithNetworkChanged() {
        return reconnectWithNetworkChanged;
    }
}

/*
 * Drives a two-user chat end to end. A second user, signed in first, holds a bare OkHttp WebSocket
 * that queues every text it receives, and binds it through the API with the client_id from the
 * first frame. The first user then opens MainActivity and ChatActivity. The WebSocket service is
 * built from the recorded start intent, and a typed message must reach the queue. A reply sent
 * through the API as the second user must then show as the second row, on the opposite side.
 */
package cn.telnolix.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.main.MainActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.project.activity.ChatActivity;
import cn.telnolix.smt.project.bean.ChatBean;
import cn.telnolix.smt.websocket.service.WebSocketService;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** Job 15: ChatActivity over the WebSocket service; messages reach the other user's connection and come back. */
@RunWith(RobolectricTestRunner.class)
public class WsChatJobTest {

    @Test
    public void chatMessagesReachTheOtherUser() throws Exception {
        // Signing in replaces the AccountManager token and uid. The second user's values are
        // therefore saved here, before the first user's sign-in overwrites them.
        WalletJobTest.signIn("13980000005", 0);
        String otherToken = AccountManager.getToken();
        String otherUid = AccountManager.getUid();
        BlockingQueue<String> otherInbox = new LinkedBlockingQueue<>();
        WebSocket other = new OkHttpClient().newWebSocket(new Request.Builder()
                .url(RuntimeEnvironment.getApplication().getString(R.string.ws_url)).build(), new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        otherInbox.add(text);
                    }
                });
        // The first queued text is the greeting that carries client_id. poll gives null after 5
        // seconds, and parsing null then throws, which fails the test.
        String greeting = otherInbox.poll(5, TimeUnit.SECONDS);
        as(otherToken, "client_id", new JSONObject(greeting).getString("client_id"), null);

        // From here AccountManager holds the first user, so later calls as the second user must go
        // through as(), which swaps the token.
        WalletJobTest.signIn("13980000004", 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("tid", otherUid).putExtra("name", "对方");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Robolectric records startService calls without running the service, so the test takes
        // the recorded intent and creates the service itself.
        WebSocketService service = Robolectric.buildService(WebSocketService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().get();
        // Waits at most 50 settles. Nothing asserts the connection afterwards, so a failed connect
        // shows up only when the delivery assert below finds null.
        for (int i = 0; i < 50 && !service.isConnected(); i++) {
            Host.settle();
        }
        Host.settle();
        Thread.sleep(300);
        Host.settle();

        ((EditText) chat.findViewById(R.id.et_input)).setText("你好，在吗");
        chat.findViewById(R.id.button).performClick();
        Host.settle();
        String delivered = otherInbox.poll(5, TimeUnit.SECONDS);
        // The delivered text is the failure message, so a timeout prints null and a wrong frame
        // prints its JSON.
        assertTrue(delivered, delivered != null && delivered.contains("你好，在吗") && delivered.contains("\"class\":\"message\""));

        as(otherToken, "tid", AccountManager.getUid(), "在的");
        // Two rows means the sent message plus the reply. Up to ten 100 ms waits allow the reply
        // to arrive.
        for (int i = 0; i < 10 && chatCount(chat) < 2; i++) {
            Thread.sleep(100);
            Host.settle();
        }
        assertEquals(2, chatCount(chat));
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        // The list must fill more than half of the window, so a list squeezed to a few rows fails.
        assertTrue("list height " + rv.getHeight(), rv.getHeight() > chat.getWindow().getDecorView().getHeight() / 2);
        java.util.List<?> shown = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        java.util.List<String> contents = new java.util.ArrayList<>();
        for (Object o : shown) {
            contents.add(((ChatBean.DataBean.ListBean) o).getContent());
        }
        assertEquals(java.util.Arrays.asList("你好，在吗", "在的"), contents); // in the order sent
        // findViewHolderForAdapterPosition gives null for a position with no laid-out holder, so
        // the rows must be laid out before the loop reads them.
        HomeJobTest.frame();
        for (int i = 0; i < shown.size(); i++) { // my message on my side only, the reply on the other side only
            android.view.View row = rv.findViewHolderForAdapterPosition(i).itemView;
            boolean mine = "你好，在吗".equals(((ChatBean.DataBean.ListBean) shown.get(i)).getContent());
            java.util.List<String> side = Host.texts(row.findViewById(mine ? R.id.ll_me_chat : R.id.ll_you_chat));
            assertTrue(side.toString(), side.contains(mine ? "你好，在吗" : "在的"));
            // The opposite side's head must be hidden, e.g. the sent row must not show
            // img_you_head.
            assertTrue(!row.findViewById(mine ? R.id.img_you_head : R.id.img_me_head).isShown());
        }
        other.close(1000, null);
    }

    private static int chatCount(ChatActivity chat) {
        return ((RecyclerView) chat.findViewById(R.id.rv_chat)).getAdapter().getItemCount();
    }

    /** The other user's device: binds its connection, or sends a text message, through the app's HttpApi with its own token. */
    private static void as(String token, String key, String value, String text) throws Exception {
        // The token is swapped only for this call and restored in finally, so a failing request
        // still leaves the first user signed in.
        String mine = AccountManager.getToken();
        AccountManager.setToken(token);
        try {
            Map<String, String> map = new HashMap<>();
            map.put(key, value);
            // A null text means bind, with a map of just key and value, e.g. {client_id: id}.
            // Otherwise it becomes a type 1 message, e.g. {tid: uid, content: 在的, type: 1}.
            if (text == null) {
                WalletJobTest.call(HttpFactory.getHttpApi().bind(map));
            } else {
                map.put("content", text);
                map.put("type", "1");
                WalletJobTest.call(HttpFactory.getHttpApi().message(map));
            }
        } finally {
            AccountManager.setToken(mine);
        }
    }
}

/*
 * Robolectric tests that drive the app's IM chat screens and the screens around them: the sender
 * writes a message, and the receiver then sees an unread badge on the chat tab, a conversation row
 * and a chat that clears the count; the tests also cover the phone-number request, the
 * customer-service list, phone contacts, notice categories and paging of team notices. Each test
 * signs in through the other job tests' helpers and opens screens with Robolectric. After each
 * action it calls Host.settle(), so backend replies and main-thread posts have run before the test
 * reads views. Lists are measured and laid out by hand so their rows exist, and are then read with
 * Host.texts().
 */
package cn.telnolix.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import backend.Db;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.main.MainActivity;
import cn.telnolix.smt.main.MyImConversationFragment;
import cn.telnolix.smt.main.imchat.MyImChatActivity;
import cn.telnolix.smt.main.imchat.myfriends.MyPhoneFriendsActivity;
import cn.telnolix.smt.project.activity.GroupNoteActivity;
import cn.telnolix.smt.project.activity.KefuActivity;
import cn.telnolix.smt.project.activity.NoticeActivity;
import cn.telnolix.smt.project.activity.NoticeGoodActivity;
import cn.telnolix.smt.project.adapter.GroupNoteAdapter;
import cn.telnolix.smt.signature.GenerateTestUserSig;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.TUILogin;

/** Job 14: an IM message sent on MyImChatActivity shows in the receiver's conversation tab with an unread badge. */
@RunWith(RobolectricTestRunner.class)
public class ImChatJobTest {

    @Test
    public void sentMessageShowsInTheReceiversConversationsWithUnreadBadge() throws Exception {
        // Ends any IM session left from an earlier test, so the login user checked below must be
        // the one this test's main screen signs in.
        TUILogin.logout(null);
        WalletJobTest.signIn("13980000006", 0);
        // Setting up the main screen is what signs the current account in to IM; the assertion two
        // lines on shows the IM user id is the mobile number plus "_1".
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle();
        assertEquals("13980000006_1", V2TIMManager.getInstance().getLoginUser());
        // Opens a one-to-one chat (chatType 1) with the receiver's IM id, which follows the same
        // mobile + "_1" form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyImChatActivity.class)
                .putExtra("chatType", 1).putExtra("chatId", "13980000007_1").putExtra("chatName", "对方");
        MyImChatActivity chat = Robolectric.buildActivity(MyImChatActivity.class, intent).setup().get();
        Host.settle();
        View root = chat.getWindow().getDecorView();
        // The first EditText in the chat window is the message input; the send button is then
        // found by its text.
        Host.find(root, EditText.class).setText("IM你好");
        HomeJobTest.find(root, "发送").performClick();
        Host.settle();

        // Switches to the receiver: leave IM as the sender, then sign in to the backend as the
        // receiver.
        TUILogin.logout(null);
        WalletJobTest.signIn("13980000007", 0);
        AccountManager.setAgree("1");
        // the login screen signs in to IM before the main screen adds its unread listener
        TUILogin.login(RuntimeEnvironment.getApplication(), 0, "13980000007_1", GenerateTestUserSig.genTestUserSig("13980000007_1"), null, null);
        Host.settle();
        // Created only after the IM login above has settled, so the unread listener it adds sees
        // the one message already waiting.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        // The badge must be visible and show 1, the single message the sender sent.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_num_main).getVisibility());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_num_main)).getText().toString());
        View badge = main.findViewById(R.id.tv_num_main);
        View chatTab = main.findViewById(R.id.rb4_main);
        // The badge's left is relative to its parent, so the parent's left is added to get an x in
        // the same frame as the tab's bounds; for example, a parent at 800 and a badge at 20 give
        // 820, which must lie in [chatTab.left, chatTab.right).
        int badgeX = badge.getLeft() + ((View) badge.getParent()).getLeft();
        assertTrue("badge at " + badgeX, badgeX >= chatTab.getLeft() && badgeX < chatTab.getRight()); // over the chat tab, not 我的
        main.findViewById(R.id.rb4_main).performClick();
        Host.settle();
        // Keeps the last conversation fragment the manager lists; if none is found, tab stays null
        // and the next line fails.
        MyImConversationFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyImConversationFragment) {
                tab = (MyImConversationFragment) f;
            }
        }
        RecyclerView rv = tab.getView().findViewById(R.id.recycle);
        // Robolectric does not lay this list out on its own, and without measure and layout it has
        // no child rows, so getChildAt and Host.texts would find nothing.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertEquals(1, rv.getAdapter().getItemCount());
        List<String> shown = Host.texts(rv);
        // The row shows both the message text and the unread count "1" from the same conversation.
        assertTrue(shown.toString(), shown.contains("IM你好") && shown.contains("1"));

        // Tapping the row starts a chat whose chatId is the sender's IM id; opening that chat and
        // settling must bring the sender's unread count down to 0.
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("13980000006_1", next.getStringExtra("chatId"));
        Robolectric.buildActivity(MyImChatActivity.class, next).setup();
        Host.settle();
        assertEquals(0, V2TIMManager.getInstance().getC2CUnreadCount("13980000006_1"));
    }

    /**
     * In a chat with the customer-service IM id, the 获取手机号 button sends the request and the app
     * answers with the 请求成功 toast.
     */
    @Test
    public void phoneRequestGoesToTheImPartner() throws Exception {
        WalletJobTest.signIn("13980000006", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyImChatActivity.class)
                .putExtra("chatType", 1).putExtra("chatId", "13800000003_1").putExtra("chatName", "客服小美");
        MyImChatActivity chat = Robolectric.buildActivity(MyImChatActivity.class, intent).setup().get();
        Host.settle();
        HomeJobTest.find(chat.getWindow().getDecorView(), "获取手机号").performClick();
        Host.settle();
        assertEquals("请求成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The customer-service list holds one entry, and tapping it starts MyImChatActivity with that
     * entry's IM id and name as extras.
     */
    @Test
    public void customerServiceOpensAnImChat() throws Exception {
        WalletJobTest.signIn("13980000006", 0);
        KefuActivity kefu = Robolectric.buildActivity(KefuActivity.class).setup().get();
        Host.settle();
        RecyclerView rv = kefu.findViewById(R.id.rv_kefu);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.getChildAt(0).performClick();
        Host.settle();
        Intent next = shadowOf(kefu).getNextStartedActivity();
        assertEquals(MyImChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000003_1", next.getStringExtra("chatId"));
        assertEquals("客服小美", next.getStringExtra("chatName"));
    }

    /** The chat tab's 通讯录好友: a registered contact opens the chat, another number the invite. */
    @Test
    public void phoneContactsOpenChatOrInvite() throws Exception {
        // Registers the Contacts provider below under the contacts authority and grants
        // READ_CONTACTS, so the friends screen's contacts query returns its two fixed rows without
        // a permission prompt.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        WalletJobTest.signIn("13980000008", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        main.findViewById(R.id.rb4_main).performClick();
        Host.settle();
        main.findViewById(R.id.tv_phone_friends).performClick();
        // The friends screen is built from the intent the chat tab's 通讯录好友 row started, so it gets
        // the same extras the app sent.
        MyPhoneFriendsActivity friends = Robolectric.buildActivity(MyPhoneFriendsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Host.settle();
        RecyclerView rv = friends.findViewById(R.id.rvList);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // The contact numbers are stored with spaces ("138 0000 0001") but must show without them
        // ("13800000001"), next to each name.
        assertTrue(Host.texts(rv).toString(), Host.texts(rv).containsAll(java.util.Arrays.asList("张三", "13800000001", "小刘", "13011112222")));

        // 张三's number belongs to a seed account, so its button starts a chat with that number plus
        // "_1".
        CircleJobTest.rowOf(rv, "张三").findViewById(R.id.tvBtn).performClick();
        assertEquals("13800000001_1", shadowOf(friends).getNextStartedActivity().getStringExtra("chatId"));
        // 小刘's number has no account, so the same button opens a dialog instead, and that dialog's
        // tv1 must be shown after a frame has run.
        CircleJobTest.rowOf(rv, "小刘").findViewById(R.id.tvBtn).performClick();
        HomeJobTest.frame();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv1).isShown());
    }

    /** Back from a notice category's list, the notice screen lists each category once. */
    @Test
    public void noticeCategoriesShowOnceAfterACategoryIsClosed() throws Exception {
        WalletJobTest.signIn("13980000009", 0);
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        Host.settle();
        RecyclerView rv = notices.findViewById(R.id.rv_notice);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // Opens the first category, then goes back and destroys that screen, so the notice list is
        // rebuilt from its own state afterwards.
        rv.getChildAt(0).performClick();
        ActivityController<NoticeGoodActivity> good = Robolectric.buildActivity(NoticeGoodActivity.class, shadowOf(notices).getNextStartedActivity()).setup();
        Host.settle();
        good.get().findViewById(R.id.img_back_notice).performClick();
        good.pause().stop().destroy();
        Host.settle();
        List<Integer> types = notices.noticeAdapter.getData().stream().map(c -> c.getType()).collect(Collectors.toList());
        // The list must not be empty, and a set of its types must be as large as the list itself;
        // for example, types [1, 2, 1] give a set of 2 and a list of 3, which fails.
        assertTrue(types.toString(), !types.isEmpty() && types.size() == new HashSet<>(types).size());
    }

    /** With more team notices than a page (10), loading more lists every one once. */
    @Test
    public void teamNoticesLoadTheirNextPageWithoutRepeats() throws Exception {
        // The backend's live notices table; the 11 rows of type 3 added below are one more than a
        // page of 10, so the second page holds the last one.
        Db.Table notices = Host.table("notices");
        for (int i = 0; i < 11; i++) {
            notices.add(new Db.Rec().with("uid", 0, "type", 3, "title", "群公告", "content", "群公告第" + i + "条", "read", 0));
        }
        // The added rows are removed in finally, whatever the outcome, so later tests see only the
        // seed notices.
        try {
            GroupNoteActivity page = Robolectric.buildActivity(GroupNoteActivity.class).setup().get();
            Host.settle();
            SmartRefreshLayout pull = page.findViewById(R.id.refresh);
            // Pulling up on the refresh layout asks for the next page of team notices.
            FollowJobTest.pullUp(pull);
            Host.settle();
            List<String> shown = ((GroupNoteAdapter) ((RecyclerView) page.findViewById(R.id.rv)).getAdapter()).getData().stream()
                    .map(n -> n.getContent()).collect(Collectors.toList());
            // The number of distinct contents shown must equal every type-3 row in the table, the
            // seed ones plus the 11 added here.
            assertEquals(shown.toString(), notices.count(n -> n.l("type") == 3), new HashSet<>(shown).size());
            // A repeated row would make the list longer than its set of contents.
            assertEquals(shown.toString(), shown.size(), new HashSet<>(shown).size());
        } finally {
            // Matches only the rows this test added, by their content prefix.
            notices.remove(n -> n.s("content").startsWith("群公告第"));
        }
    }

    /** The phone's contacts: one seed user and one number that has no account. */
    public static class Contacts extends ContentProvider {
        /**
         * Ignores the URI, projection, selection and order, and answers every query with the same
         * two rows of display name and number.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{"张三", "138 0000 0001"});
            c.addRow(new Object[]{"小刘", "130 1111 2222"});
            return c;
        }

        /**
         * Returning true lets the provider be set up; the write methods below do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}

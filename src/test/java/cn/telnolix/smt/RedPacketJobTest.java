/*
 * Robolectric tests of red packets, from payment on AddHBActivity to listing, claiming and the
 * video screen. sendRedPacket signs in a funded sender and pays. postTopicWithRedPacket posts the
 * topic through the HTTP API instead of the post screen, and videosOf fetches that topic's video
 * entries. startVideos launches TikTokShopVideoActivity through its static start method, and popup
 * returns the latest shown popup window. The signed-in account is shared state:
 * WalletJobTest.signIn switches users partway through a test. Some tests also edit backend tables
 * through Host.table to create data or break the flow.
 */
package cn.telnolix.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import backend.Db;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.event.Messageshare;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.project.activity.w_activity.AddHBActivity;
import cn.telnolix.smt.project.activity.w_activity.AddHtActivity;
import cn.telnolix.smt.project.activity.w_activity.HBDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.HBMXActivity;
import cn.telnolix.smt.project.activity.w_activity.MyHbActivity;
import cn.telnolix.smt.project.activity.w_activity.QBActivity;
import cn.telnolix.smt.project.activity.w_activity.video.TikTokShopVideoActivity;
import cn.telnolix.smt.project.bean.VideoListBean;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Job 18: a red packet set up on AddHBActivity, listed on MyHbActivity with its amount, claimed once in the topic's video. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJobTest {

    @Test
    public void sentRedPacketIsListedAndClaimableOnce() throws Exception {
        // Two packets for a price of 1.5.
        AddHBActivity hb = sendRedPacket("13980000002", "2", "1.5");
        // A result code of 1001 carries the paid count and price as "num" and "price" extras. The
        // topic is posted with those extras.
        assertEquals(1001, shadowOf(hb).getResultCode());
        Intent result = shadowOf(hb).getResultIntent();
        long topic = postTopicWithRedPacket(result.getStringExtra("num"), result.getStringExtra("price"));

        MyHbActivity mine = Robolectric.buildActivity(MyHbActivity.class).setup().get();
        Host.settle();
        RecyclerView rv = mine.findViewById(R.id.recycle);
        assertEquals(1, rv.getAdapter().getItemCount());
        // The price of 1.5 is shown with two decimals as "￥1.50元".
        assertTrue(Host.texts(rv).contains("￥1.50元"));

        // A second account signs in, starting from 0 where sendRedPacket passes 1000, so a
        // positive wallet balance afterwards reflects the claim.
        WalletJobTest.signIn("13980000003", 0);
        TikTokShopVideoActivity video = openVideoOf(topic);
        // The "qiang" view in the packet popup claims the packet.
        popup().getContentView().findViewById(R.id.qiang).performClick();
        Host.settle();
        QBActivity wallet = Robolectric.buildActivity(QBActivity.class).setup().get();
        Host.settle();
        assertTrue(Float.parseFloat(WalletJobTest.text(wallet, R.id.tvMoney)) > 0);

        // Asking for the same packet again must give a popup saying it was already claimed, not a
        // second payout.
        video.gethb();
        Host.settle();
        assertTrue(Host.texts(popup().getContentView()).contains("您已领取过该红包"));

        WalletJobTest.signIn("13980000002", 0);
        // The detail screen is opened with the id of the first packet in the sender's own list,
        // read straight from the API reply.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), HBDetailActivity.class)
                .putExtra("id", new Gson().fromJson(WalletJobTest.call(HttpFactory.getHttpApi().QueryMyHblist(new HashMap<>())),
                        cn.telnolix.smt.project.bean.MyhbBean.class).getData().getList().get(0).getId());
        HBDetailActivity d = Robolectric.buildActivity(HBDetailActivity.class, detail).setup().get();
        Host.settle();
        // The detail list must name the claiming account.
        assertTrue(Host.texts(d.findViewById(R.id.recycle)).toString().contains("用户0003"));
    }

    @Test
    public void tooSmallPacketsAreRefused() throws Exception {
        WalletJobTest.signIn("13980000002", 0);
        AddHBActivity hb = openAddHb();
        ((EditText) hb.findViewById(R.id.num)).setText("20");
        ((EditText) hb.findViewById(R.id.price)).setText("1");
        hb.findViewById(R.id.tv_submit_spread_business).performClick();
        assertEquals(View.VISIBLE, hb.findViewById(R.id.rejg).getVisibility());
        assertTrue(!hb.isFinishing());
    }

    @Test
    public void zeroPacketsAreRefused() throws Exception {
        WalletJobTest.signIn("13980000002", 0);
        AddHBActivity hb = openAddHb();
        ((EditText) hb.findViewById(R.id.num)).setText("0");
        ((EditText) hb.findViewById(R.id.price)).setText("5");
        hb.findViewById(R.id.tv_submit_spread_business).performClick();
        assertEquals(View.VISIBLE, hb.findViewById(R.id.rejg).getVisibility());
        assertTrue(!hb.isFinishing());
    }

    /** With eleven days of received packets, loading more on HBMXActivity lists the eleventh day. */
    @Test
    public void receivedPacketsLoadTheirSecondPage() throws Exception {
        WalletJobTest.signIn("13980000010", 0);
        long me = Long.parseLong(AccountManager.getUid());
        // A packet row owned by the signed-in user gives the receipts below a packet id to point
        // at.
        Db.Rec bag = Host.table("redbags").add(new Db.Rec().with("uid", me));
        for (int i = 1; i <= 11; i++) {
            // Eleven receipts of 10 each, dated one to eleven days back (now minus i times 86400
            // seconds), make eleven distinct days.
            Host.table("receipts").add(new Db.Rec().with("redbag_id", bag.l("id"), "uid", me, "money", 10, "addtime", Db.now() - i * 86400L));
        }
        HBMXActivity mx = Robolectric.buildActivity(HBMXActivity.class).setup().get();
        Host.settle();
        StickyListHeadersListView days = mx.findViewById(R.id.list);
        // The first load lists ten of the eleven days, and pulling up adds the last one.
        assertEquals(10, days.getAdapter().getCount());
        SmartRefreshLayout pull = mx.findViewById(R.id.smart);
        FollowJobTest.pullUp(pull);
        Host.settle();
        assertEquals(11, days.getAdapter().getCount());
    }

    /** A like the server refuses (its topic is gone) still closes the progress dialog. */
    @Test
    public void refusedLikeClosesTheProgress() throws Exception {
        sendRedPacket("13980000011", "1", "1");
        long topic = postTopicWithRedPacket("1", "1");
        TikTokShopVideoActivity video = openVideoOf(topic);
        // The topic row is deleted after the video opened, so the like request that follows is
        // refused by the server.
        Host.table("topics").remove(t -> t.l("id") == topic);
        video.findViewById(R.id.rezan).performClick();
        Host.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        DialogFragment progress = (DialogFragment) video.getSupportFragmentManager().findFragmentByTag("showProgress");
        // Passes when the progress fragment is gone, never made a dialog, or its dialog is no
        // longer showing.
        assertTrue(progress == null || progress.getDialog() == null || !progress.getDialog().isShowing());
    }

    /** Leaving a red-packet video before its popup shows (after 400 ms) is no crash. */
    @Test
    public void leavingBeforeThePacketPopupIsNoCrash() throws Exception {
        sendRedPacket("13980000012", "1", "1");
        long topic = postTopicWithRedPacket("1", "1");
        WalletJobTest.signIn("13980000013", 0);
        // Unlike openVideoOf, no time passes before the screen is finished and destroyed.
        ActivityController<TikTokShopVideoActivity> c = startVideos(videosOf("" + topic));
        c.get().finish();
        c.pause().stop().destroy();
        // Moving 500 ms past destruction lets the 400 ms popup timer fire on a dead activity. The
        // test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** After a share-required packet's page, a share from a page whose video carries no packet claims nothing. */
    @Test
    public void shareOnAPageWithoutPacketClaimsNothing() throws Exception {
        sendRedPacket("13980000014", "2", "1");
        long topic = postTopicWithRedPacket("2", "1");
        // The topic's redbag_id finds the packet row, whose share flag is set to 1 so claiming
        // requires a share.
        Host.table("redbags").get(Host.table("topics").get(topic).l("redbag_id")).put("share", 1);
        WalletJobTest.signIn("13980000015", 0);
        ArrayList<VideoListBean.DataDTO.ListDTO> list = videosOf(topic + ",2");
        // Only the first entry must carry packet data, since startVideos reads its redbag.
        list.get(1).setRedbag(null); // listed without red-packet data
        TikTokShopVideoActivity video = startVideos(list).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The popup shown for the first page is kept, to compare against whatever is latest after
        // the share.
        PopupWindow packet = popup();
        RecyclerView pages = video.findViewById(R.id.rv);
        pages.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Scrolling alone does not report the page change here; the layout manager is told the
        // scroll went idle.
        pages.getLayoutManager().onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Host.settle();
        EventBus.getDefault().post(new Messageshare());
        Host.settle();
        // The share must not open a new popup, so the latest window is still the first page's.
        assertSame(packet, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** Signs in a user with money and a pay password, and pays for a red packet on AddHBActivity. */
    private static AddHBActivity sendRedPacket(String mobile, String num, String price) throws Exception {
        // The sender starts with 1000 and a known pay password, so the payment typed below can
        // succeed.
        WalletJobTest.signIn(mobile, 1000);
        WalletJobTest.setPayPassword("123456");
        AddHBActivity hb = openAddHb();
        ((EditText) hb.findViewById(R.id.num)).setText(num);
        ((EditText) hb.findViewById(R.id.price)).setText(price);
        hb.findViewById(R.id.tv_submit_spread_business).performClick();
        // The pay password is typed after the submit click, which asks for it.
        WalletJobTest.typePayPassword("123456");
        return hb;
    }

    private static AddHBActivity openAddHb() throws Exception {
        // The screen is opened with type 0 and isef false.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddHBActivity.class).putExtra("type", 0).putExtra("isef", false);
        AddHBActivity hb = Robolectric.buildActivity(AddHBActivity.class, intent).setup().get();
        Host.settle();
        return hb;
    }

    /** The topic with a video as AddHtActivity's comit sends it once a red packet came back (the post screen is job 9's). */
    private static long postTopicWithRedPacket(String num, String price) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("classid", "1");
        map.put("title", "红包视频");
        map.put("video_url", "video/seed/video1.mp4");
        map.put("is_redbag", "1");
        map.put("number", num);
        // The price is sent times 100 as float text: "1.5" gives "150.0" and "1" gives "100.0".
        map.put("amount", "" + Float.parseFloat(price) * 100);
        map.put("restrict", "0");
        String body = WalletJobTest.call(HttpFactory.getHttpApi().addHT(map));
        // The new topic's id comes from data.id in the JSON reply.
        return new com.google.gson.JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data").get("id").getAsLong();
    }

    /** Opens the topic's video as the circle list does when its video is tapped. */
    private static TikTokShopVideoActivity openVideoOf(long topic) throws Exception {
        ActivityController<TikTokShopVideoActivity> c = startVideos(videosOf("" + topic));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return c.get();
    }

    /** The videos of the listed topics, in that order; the first with a red packet to claim. */
    private static ArrayList<VideoListBean.DataDTO.ListDTO> videosOf(String ids) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("ids", ids);
        VideoListBean bean = new Gson().fromJson(WalletJobTest.call(HttpFactory.getHttpApi().getalltopicvideo(map)), VideoListBean.class);
        // The reply is cut to as many entries as ids were asked for; fewer entries would throw
        // here.
        ArrayList<VideoListBean.DataDTO.ListDTO> list = new ArrayList<>(bean.getData().getList().subList(0, ids.split(",").length));
        assertEquals(ids.split(",")[0], "" + list.get(0).getId());
        // The first entry must be the first requested topic and report is_receive as 1.
        assertEquals(1, list.get(0).getIs_receive());
        return list;
    }

    private static ActivityController<TikTokShopVideoActivity> startVideos(ArrayList<VideoListBean.DataDTO.ListDTO> list) throws Exception {
        VideoListBean.DataDTO.ListDTO item = list.get(0);
        // Every media source reports a duration of 10000 ms and prepares with no delay.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(10000, 0));
        // A plain activity only hosts the static start call, whose started intent then builds the
        // video screen.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The first item's uid, is_receive value, share flag and packet id go to the screen, so
        // that item must have packet data.
        TikTokShopVideoActivity.start(from, 0, list, "" + item.getUid(), item.getIs_receive(),
                item.getRedbag().getShare(), item.getRedbag_id());
        Intent next = shadowOf(from).getNextStartedActivity();
        ActivityController<TikTokShopVideoActivity> c = Robolectric.buildActivity(TikTokShopVideoActivity.class, next).setup();
        Host.settle();
        return c;
    }

    private static PopupWindow popup() {
        // The latest popup window across the application must exist and be showing.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p != null && p.isShowing());
        return p;
    }
}

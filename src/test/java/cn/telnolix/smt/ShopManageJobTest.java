/*
 * Drives the merchant's shop screens against the backend, signed in as the seed merchant before
 * each test. openChangeShop, openShopData and openMerchant build a screen with its extras and
 * settle; uploadVideo goes from the shop editor to the video screen, picks a file and waits with
 * settleUntil because the upload runs off the main thread. Tests that change seed rows through
 * Host.table restore them in finally blocks so that later tests see the seed data again. The cases
 * cover the video upload, keeping the logo on save, the visit counter, the region edit and the
 * follow target.
 */
package cn.telnolix.smt;

import static cn.telnolix.smt.ContentJobTest.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Db;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.project.activity.GoodDataActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.ChangeShopActivity;
import cn.telnolix.smt.project.activity.w_activity.EdtShopContentActivity;
import cn.telnolix.smt.project.activity.w_activity.SetShopHeadAndVideoActivity;
import cn.telnolix.smt.base.pictureselector.adapter.GridImageAdapter;

/** Job 21: shop management as the merchant (seed user 13800000001) does it. */
@RunWith(RobolectricTestRunner.class)
public class ShopManageJobTest {

    @Before
    public void setUp() throws Exception {
        Host.backend();
        // Signs in as the shop's owner, since these screens load and edit the signed-in user's
        // shop.
        signIn("13800000001");
    }

    /** The shop video goes up through the Qiniu SDK to the upload host, is saved, and shows when the shop is opened again. */
    @Test
    public void shopVideoUploadsAndShowsOnReopen() throws Exception {
        ChangeShopActivity change = openChangeShop();
        assertEquals("张三家居馆", ((TextView) change.findViewById(R.id.et_name_edit_shop)).getText().toString());

        // nanoTime makes the bytes unique, so the downloaded file can only match this upload.
        byte[] bytes = ("video " + System.nanoTime()).getBytes("UTF-8");
        SetShopHeadAndVideoActivity set = uploadVideo(change, bytes);
        ShadowActivity shadow = shadowOf(set);
        // 104 is the result code the video screen returns, with the uploaded URL in "logourl".
        assertEquals(104, shadow.getResultCode());
        String url = shadow.getResultIntent().getStringExtra("logourl");
        // The URL must point at the local upload host and end in the upload's file-name pattern.
        assertTrue(url, url.matches("https://127\\.0\\.0\\.1:\\d+/upload/video/.*_Andriod\\.mp4"));
        // The key is everything after "/upload/"; for ".../upload/video/a_Andriod.mp4" it is
        // "video/a_Andriod.mp4", which is then fetched from the backend's own base URL.
        String key = url.substring(url.indexOf("/upload/") + "/upload/".length());
        // try-with-resources closes the stream, and the body must equal the uploaded bytes
        // exactly.
        try (InputStream in = new URL(Host.backend().baseUrl() + "upload/" + key).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        RecyclerView grid = openChangeShop().findViewById(R.id.rv1_pic);
        // After reopening, the first grid item must carry the saved URL, which proves it was
        // stored and not only held on the earlier screen.
        assertEquals(url, ((GridImageAdapter) grid.getAdapter()).getData().get(0).getPath());
    }

    /** Saving the shop after a video was added keeps the shop's logo. */
    @Test
    public void savingShopWithVideoKeepsLogo() throws Exception {
        ChangeShopActivity change = openChangeShop();
        // The logo button starts the logo screen with the current logo in "headurl", which is kept
        // as the baseline.
        change.findViewById(R.id.txthead).performClick();
        String logo = shadowOf(change).getNextStartedActivity().getStringExtra("headurl");
        uploadVideo(change, "video".getBytes("UTF-8"));

        ChangeShopActivity again = openChangeShop();
        // One grid item confirms that the freshly loaded shop has the video before it is saved.
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rv1_pic)).getAdapter().getItemCount());
        again.findViewById(R.id.tv_ok_edit_shop).performClick();
        // The save finishes asynchronously, so the test waits for the editor to close before
        // reopening.
        settleUntil(again::isFinishing);

        ChangeShopActivity reopened = openChangeShop();
        reopened.findViewById(R.id.txthead).performClick();
        // The logo passed on after reopening must still equal the baseline.
        assertEquals(logo, shadowOf(reopened).getNextStartedActivity().getStringExtra("headurl"));
    }

    /** The shop's data screen counts a visit to the shop's page. */
    @Test
    public void shopDataCountsAVisit() throws Exception {
        GoodDataActivity before = openShopData();
        assertEquals("张三家居馆", ((TextView) before.findViewById(R.id.tv_title_good_data)).getText().toString());
        // tv4 holds the visit total; it is parsed so the difference can be checked.
        int sum = Integer.parseInt(((TextView) before.findViewById(R.id.tv4)).getText().toString());

        Bundle bundle = new Bundle();
        bundle.putString("id", "1");
        bundle.putString("myid", "1");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailActivity.class).putExtras(bundle);
        // Building the merchant page for shop 1 is the visit; its creation alone must record it.
        Robolectric.buildActivity(MerchantDetailActivity.class, page).setup();
        Host.settle();

        GoodDataActivity after = openShopData();
        assertEquals(sum + 1, Integer.parseInt(((TextView) after.findViewById(R.id.tv4)).getText().toString()));
        // Only a lower bound is checked for tv11.
        assertTrue(Integer.parseInt(((TextView) after.findViewById(R.id.tv11)).getText().toString()) >= 1);
    }

    /** A region picked in the region editor stays when the whole shop form is then submitted. */
    @Test
    public void regionPickSurvivesShopSubmit() throws Exception {
        Db.Rec shop = Host.table("shops").get(1);
        // Copies the shop row so the finally block can restore every field, even if an assertion
        // fails.
        Db.Rec before = new Db.Rec(shop);
        shop.put("video_url", Host.backend().baseUrl() + "upload/video/shop.mp4"); // the form needs its video (or logo) to submit
        try {
            ChangeShopActivity change = openChangeShop();
            change.findViewById(R.id.tv_address_edit_shop).performClick();
            Intent next = shadowOf(change).getNextStartedActivity();
            EdtShopContentActivity edit = Robolectric.buildActivity(EdtShopContentActivity.class, next).setup().get();
            edit.findViewById(R.id.tv_type_edit_shop).performClick();
            // Idles the main looper 200 ms so the region dialog has shown before getLatestDialog
            // reads it.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            // Confirms the dialog's initial selection, which is where the area id asserted below
            // comes from.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_address).performClick();
            edit.findViewById(R.id.btnbc).performClick();
            settleUntil(edit::isFinishing);
            // The region editor saves on its own, so the row already holds the new area.
            assertEquals("110106", shop.s("area_id"));
            // Hands the editor's result back to the shop form as a return would, so the form holds
            // the picked region when it submits.
            shadowOf(change).receiveResult(next, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
            change.findViewById(R.id.tv_ok_edit_shop).performClick();
            settleUntil(change::isFinishing);
            // After the whole form is submitted, the area must still be the picked one.
            assertEquals("110106", shop.s("area_id"));
        } finally {
            shop.putAll(before);
        }
    }

    /** Follow on a merchant's page targets that merchant's owner after another merchant's page opened on top. */
    @Test
    public void followTargetsItsOwnMerchant() throws Exception {
        // Signs in as another user so that the follow belongs to them; the uid is read back to
        // filter the follow rows.
        signIn("13920000009");
        long me = Long.parseLong(AccountManager.getUid());
        MerchantDetailActivity first = openMerchant("1");
        // A second merchant's page opens on top, yet the follow button on the first page must
        // still target merchant 1's owner.
        openMerchant("2");
        Db.Table follows = Host.table("follows");
        try {
            first.findViewById(R.id.tv_focus2_merchant_detail).performClick();
            Host.settle();
            // Exactly one user-kind follow from this uid to target 1 must exist.
            assertEquals(1, follows.count(f -> f.l("uid") == me && f.s("kind").equals("user") && f.l("tid") == 1));
        } finally {
            // Removes every follow by this user, so reruns and other tests start without them.
            follows.remove(f -> f.l("uid") == me);
        }
    }

    private static MerchantDetailActivity openMerchant(String id) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        Intent page = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailActivity.class).putExtras(bundle);
        MerchantDetailActivity merchant = Robolectric.buildActivity(MerchantDetailActivity.class, page).setup().get();
        Host.settle();
        return merchant;
    }

    /** Taps the video's change button, picks a new video file holding bytes and taps OK; returns the finished video screen. */
    private static SetShopHeadAndVideoActivity uploadVideo(ChangeShopActivity change, byte[] bytes) throws Exception {
        // txtxg1 is the video's change button; the intent it starts builds the video screen.
        change.findViewById(R.id.txtxg1).performClick();
        Intent next = shadowOf(change).getNextStartedActivity();
        SetShopHeadAndVideoActivity set = Robolectric.buildActivity(SetShopHeadAndVideoActivity.class, next).setup().get();
        Host.settle();
        // Feeds a file holding these bytes to the picker as an .mp4 video.
        CircleJobTest.pick(set.findViewById(R.id.videoimg), ".mp4", bytes, "video/mp4");

        set.findViewById(R.id.tv_ok_set_edit_info).performClick();
        // The screen finishes only after the upload and the save have completed.
        settleUntil(set::isFinishing);
        return set;
    }

    private static GoodDataActivity openShopData() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("id", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDataActivity.class).putExtras(bundle);
        GoodDataActivity data = Robolectric.buildActivity(GoodDataActivity.class, intent).setup().get();
        Host.settle();
        return data;
    }

    private static ChangeShopActivity openChangeShop() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("inputType", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeShopActivity.class).putExtras(bundle);
        ChangeShopActivity change = Robolectric.buildActivity(ChangeShopActivity.class, intent).setup().get();
        Host.settle();
        return change;
    }

    /** Runs the main looper until the condition holds (the upload SDK works on its own threads). */
    private static void settleUntil(BooleanSupplier done) throws Exception {
        // Waits up to 15 seconds. Between checks it settles the backend, runs pending main-looper
        // tasks and sleeps 20 ms, so callbacks posted from upload threads get their turn.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Host.settle();
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One last check after the deadline fails with "timed out" if the condition never held.
        assertTrue("timed out", done.getAsBoolean());
    }
}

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
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;


import cn.telnolix.smt.project.activity.GoodDataActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.ChangeShopActivity;
import cn.telnolix.smt.project.activity.w_activity.SetShopHeadAndVideoActivity;
import cn.telnolix.smt.base.pictureselector.adapter.GridImageAdapter;

/** Job 21: shop management as the merchant (seed user 13800000001) does it. */
@RunWith(RobolectricTestRunner.class)
public class ShopManageJobTest {

    @Before
    public void setUp() throws Exception {
        Host.backend();
        signIn("13800000001");
    }

    /** The shop video goes up through the Qiniu SDK to the upload host, is saved, and shows when the shop is opened again. */
    @Test
    public void shopVideoUploadsAndShowsOnReopen() throws Exception {
        ChangeShopActivity change = openChangeShop();
        assertEquals("张三家居馆", ((TextView) change.findViewById(R.id.et_name_edit_shop)).getText().toString());

        byte[] bytes = ("video " + System.nanoTime()).getBytes("UTF-8");
        SetShopHeadAndVideoActivity set = uploadVideo(change, bytes);
        ShadowActivity shadow = shadowOf(set);
        assertEquals(104, shadow.getResultCode());
        String url = shadow.getResultIntent().getStringExtra("logourl");
        assertTrue(url, url.matches("https://127\\.0\\.0\\.1:\\d+/upload/video/.*_Andriod\\.mp4"));
        String key = url.substring(url.indexOf("/upload/") + "/upload/".length());
        try (InputStream in = new URL(Host.backend().baseUrl() + "upload/" + key).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        RecyclerView grid = openChangeShop().findViewById(R.id.rv1_pic);
        assertEquals(url, ((GridImageAdapter) grid.getAdapter()).getData().get(0).getPath());
    }

    /** Saving the shop after a video was added keeps the shop's logo. */
    @Test
    public void savingShopWithVideoKeepsLogo() throws Exception {
        ChangeShopActivity change = openChangeShop();
        change.findViewById(R.id.txthead).performClick();
        String logo = shadowOf(change).getNextStartedActivity().getStringExtra("headurl");
        uploadVideo(change, "video".getBytes("UTF-8"));

        ChangeShopActivity again = openChangeShop();
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rv1_pic)).getAdapter().getItemCount());
        again.findViewById(R.id.tv_ok_edit_shop).performClick();
        settleUntil(again::isFinishing);

        ChangeShopActivity reopened = openChangeShop();
        reopened.findViewById(R.id.txthead).performClick();
        assertEquals(logo, shadowOf(reopened).getNextStartedActivity().getStringExtra("headurl"));
    }

    /** The shop's data screen counts a visit to the shop's page. */
    @Test
    public void shopDataCountsAVisit() throws Exception {
        GoodDataActivity before = openShopData();
        assertEquals("张三家居馆", ((TextView) before.findViewById(R.id.tv_title_good_data)).getText().toString());
        int sum = Integer.parseInt(((TextView) before.findViewById(R.id.tv4)).getText().toString());

        Bundle bundle = new Bundle();
        bundle.putString("id", "1");
        bundle.putString("myid", "1");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailActivity.class).putExtras(bundle);
        Robolectric.buildActivity(MerchantDetailActivity.class, page).setup();
        Host.settle();

        GoodDataActivity after = openShopData();
        assertEquals(sum + 1, Integer.parseInt(((TextView) after.findViewById(R.id.tv4)).getText().toString()));
        assertTrue(Integer.parseInt(((TextView) after.findViewById(R.id.tv11)).getText().toString()) >= 1);
    }

    /** Taps the video's change button, picks a new video file holding bytes and taps OK; returns the finished video screen. */
    private static SetShopHeadAndVideoActivity uploadVideo(ChangeShopActivity change, byte[] bytes) throws Exception {
        change.findViewById(R.id.txtxg1).performClick();
        Intent next = shadowOf(change).getNextStartedActivity();
        SetShopHeadAndVideoActivity set = Robolectric.buildActivity(SetShopHeadAndVideoActivity.class, next).setup().get();
        Host.settle();
        CircleJobTest.pick(set.findViewById(R.id.videoimg), ".mp4", bytes, "video/mp4");

        set.findViewById(R.id.tv_ok_set_edit_info).performClick();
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
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Host.settle();
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}

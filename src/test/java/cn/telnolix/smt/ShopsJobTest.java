/*
 * Covers the company pages under Robolectric: the merchant list opened from the Me tab, the
 * company list, and a company's detail page with its follow button and call sheet. It also covers
 * posting and listing comments and the announcements list. setUp starts the backend through Host
 * and signs in before each test, and one test switches to another user. Each RecyclerView is
 * measured and laid out by hand before rows are read or clicked, and texts are collected with
 * Host.texts. The follow test relies on state kept between screens: each detail page is rebuilt
 * from the same intent and must show the follow state again.
 */
package cn.telnolix.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.telnolix.smt.main.MainActivity;
import cn.telnolix.smt.project.activity.MerchantListActivity;
import cn.telnolix.smt.project.activity.w_activity.AddShopCommentActivity;
import cn.telnolix.smt.project.activity.w_activity.AllCommentActivity;
import cn.telnolix.smt.project.activity.w_activity.AnnouncementAnActivity;
import cn.telnolix.smt.project.activity.w_activity.FindShopActivity;
import cn.telnolix.smt.project.activity.w_activity.FindShopDtaileActivity1;
import cn.telnolix.smt.project.fragment.Fragment_Merchant_list_good;
import cn.telnolix.smt.project.fragment.Fragment_Merchant_list_shop;

/** Job 6: the company list, a company's page (follow) and its comments. User 13940000001 of this job's own range. */
@RunWith(RobolectricTestRunner.class)
public class ShopsJobTest {

    @Before
    public void setUp() throws Exception {
        Host.backend();
        ContentJobTest.signIn("13940000001");
    }

    /** Me → 商家列表 as the seed salesman: the shops he added and their goods are listed, each in its tab. */
    @Test
    public void merchantListShowsShopsAndGoods() throws Exception {
        // Signs in again over setUp's user, so the main screen built next runs as this user.
        ContentJobTest.signIn("13800000004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        main.findViewById(R.id.rb5_main).performClick();
        Host.settle();
        // The merchant-list row must be visible for this user before it is tapped.
        assertTrue(main.findViewById(R.id.re_sjlb).isShown());
        main.findViewById(R.id.re_sjlb).performClick();
        // The intent started by the Me tab builds the list screen.
        MerchantListActivity merchants = Robolectric.buildActivity(MerchantListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Host.settle();
        List<String> shops = null;
        List<String> goods = null;
        // Both tab fragments are found by class among the screen's fragments; if one is absent its
        // list stays null, and contains() below throws instead of failing the assert.
        for (Fragment f : merchants.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_Merchant_list_shop) shops = Host.texts(f.getView().findViewById(R.id.rv_list));
            if (f instanceof Fragment_Merchant_list_good) goods = Host.texts(f.getView().findViewById(R.id.rv_list));
        }
        assertTrue(String.valueOf(shops), shops.contains("老王茶馆"));
        assertTrue(String.valueOf(goods), goods.contains("张三家居馆"));
    }

    /** The list shows the companies; the first opens its page, and a follow there is still shown when the page opens again. */
    @Test
    public void listOpensCompanyAndFollowSticks() throws Exception {
        FindShopActivity list = Robolectric.buildActivity(FindShopActivity.class).setup().get();
        Host.settle();
        RecyclerView rv = list.findViewById(R.id.rv_list);
        rv.measure(0, 0);
        // A 5000-pixel-tall layout creates view holders for the first rows, and the count check
        // needs at least two companies.
        rv.layout(0, 0, 1080, 5000);
        assertTrue(rv.getAdapter().getItemCount() >= 2);
        // The first row's name is kept to compare with the detail page's title.
        String name = ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name_item_my_good)).getText().toString();
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // This one intent rebuilds every detail page below, so all three pages show the same
        // company.
        Intent next = shadowOf(list).getNextStartedActivity();

        FindShopDtaileActivity1 detail = openDetail(next);
        assertEquals(name, ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertTrue("the header is shown", detail.findViewById(R.id.tv_name).isShown() && detail.findViewById(R.id.tv_focus).isShown());
        // The label starts at the follow text; after the tap and settle it must show the followed
        // text.
        assertEquals("关注", focus(detail));
        detail.findViewById(R.id.tv_focus).performClick();
        Host.settle();
        assertEquals("已关注", focus(detail));

        // A fresh page built from the same intent must still show the followed label, so the
        // follow outlives the page that made it.
        FindShopDtaileActivity1 again = openDetail(next);
        assertEquals("已关注", focus(again));
        again.findViewById(R.id.tv_focus).performClick();
        Host.settle();
        // The unfollow made on the second page is checked on a third page, which leaves the
        // company unfollowed at the end of the test.
        assertEquals("关注", focus(openDetail(next)));
    }

    /** The company's phone opens the call sheet with its number; the sheet's cancel entry dials nothing. */
    @Test
    public void callSheetCancelDialsNothing() throws Exception {
        // The call permission is granted before any screen is built, so it is already held when
        // the phone is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        FindShopActivity list = Robolectric.buildActivity(FindShopActivity.class).setup().get();
        Host.settle();
        RecyclerView rv = list.findViewById(R.id.rv_list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        FindShopDtaileActivity1 detail = openDetail(shadowOf(list).getNextStartedActivity());

        detail.findViewById(R.id.phonetv).performClick();
        Host.settle();
        // The call sheet is the latest dialog, and its options sit in a RecyclerView.
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.recycelview);
        options.scrollToPosition(options.getAdapter().getItemCount() - 1); // each entry is as wide as the sheet
        Host.settle();
        CircleJobTest.rowOf(options, "取消").performClick();
        Host.settle();
        // After cancel, no dial intent may be queued.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** An empty comment is refused; a written one is posted and listed in the company's comments. */
    @Test
    public void commentIsCheckedPostedAndListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddShopCommentActivity.class);
        // The extras give id 2 and type 2; the comment list below is opened with the same id and
        // type, so it reads the same comments.
        intent.putExtra("sid", "2");
        intent.putExtra("type", 2);
        AddShopCommentActivity add = Robolectric.buildActivity(AddShopCommentActivity.class, intent).setup().get();
        Host.settle();
        // The first submit, with the field empty, must stop at the content check.
        add.findViewById(R.id.tv_submit_spread_business).performClick();
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());

        // The nanosecond time makes the text unique, so the listing check cannot pass on a comment
        // left by an earlier run.
        String text = "上菜太慢 " + System.nanoTime();
        ((EditText) add.findViewById(R.id.et_spread_business)).setText(text);
        Thread.sleep(1100); // the submit button ignores a second tap within a second
        add.findViewById(R.id.tv_submit_spread_business).performClick();
        Host.settle();

        Intent all = new Intent(RuntimeEnvironment.getApplication(), AllCommentActivity.class);
        all.putExtra("cid", "2");
        all.putExtra("type", 2);
        AllCommentActivity comments = Robolectric.buildActivity(AllCommentActivity.class, all).setup().get();
        Host.settle();
        RecyclerView rv = comments.findViewById(R.id.recycle);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        assertTrue(Host.texts(rv).toString(), Host.texts(rv).contains(text));
    }

    /** The announcements screen lists the platform's announcements. */
    @Test
    public void announcementsAreListed() throws Exception {
        AnnouncementAnActivity notes = Robolectric.buildActivity(AnnouncementAnActivity.class).setup().get();
        Host.settle();
        RecyclerView rv = notes.findViewById(R.id.recycle);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        assertTrue(Host.texts(rv).toString(), Host.texts(rv).contains("平台上线公告"));
    }

    /**
     * Builds a detail page from the intent and settles it; the follow test uses it for each page
     * it opens.
     */
    private static FindShopDtaileActivity1 openDetail(Intent intent) throws Exception {
        FindShopDtaileActivity1 detail = Robolectric.buildActivity(FindShopDtaileActivity1.class, intent).setup().get();
        Host.settle();
        return detail;
    }

    /**
     * Reads the follow button's current label.
     */
    private static String focus(FindShopDtaileActivity1 detail) {
        return ((TextView) detail.findViewById(R.id.tv_focus)).getText().toString();
    }
}

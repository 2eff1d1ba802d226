/*
 * Covers the shop list's share sheet and the share pages the backend serves. openShareSheet starts
 * the main screen through Host.start() so the share links are loaded, opens FindShopActivity, taps
 * share and waits for the delayed sheet. It then clears toasts and started activities so each test
 * sees only the effects of its own tap. Copy puts the link on the clipboard, and the WeChat entry
 * depends on the privacy agreement flag set in setUp. tearDown calls Host.stopStarted() after
 * every test.
 */
package cn.telnolix.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.project.activity.w_activity.FindShopActivity;
import cn.telnolix.smt.wxapi.WXEntryActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes resources as the device does: a drawable that is no bitmap decodes to null
public class ShareJobTest {

    @Before
    public void setUp() throws Exception {
        Host.backend();
        // Sets the agreement flag to "1" before each test; the privacy test sets it to "0" after
        // the sheet opens to reach the refusal path.
        AccountManager.setAgree("1");
    }

    @After
    public void tearDown() {
        Host.stopStarted();
    }

    @Test
    public void shareSheetCopiesTheLinkTheStandInGave() throws Exception {
        FindShopActivity shop = openShareSheet();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv3).performClick();
        ClipboardManager clip = (ClipboardManager) shop.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must equal the backend's base URL plus the share path, so the link comes
        // from the server's answer.
        assertEquals(Host.backend().baseUrl() + "share/companyList", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
    }

    /** Each link the main screen loaded shows a page of its list or item, the data center the signed-in user's own. */
    @Test
    public void everyShareLinkShowsItsPage() throws Exception {
        WalletJobTest.signIn("13980000008", 0);
        Host.start();
        // Each fetched page must contain a seed name, which shows that the page rendered its list
        // or record.
        assertTrue(WebJobTest.served(AppConstant.Share_Url_specialList).contains("限时特价茶具套装"));
        assertTrue(WebJobTest.served(AppConstant.Share_Url_FindShopList).contains("广州茶香贸易有限公司"));
        assertTrue(WebJobTest.served(AppConstant.Share_Url_Product + "?id=1").contains("实木餐桌"));
        assertTrue(WebJobTest.served(AppConstant.Share_Url_Shop + "?id=2").contains("老王茶馆"));
        assertTrue(WebJobTest.served(AppConstant.Share_Url_topicInfo + "?id=1").contains("小户型餐厅怎么选餐桌？"));
        String[] items = {AppConstant.Share_Url_Moments, AppConstant.Share_Url_Case, AppConstant.Share_Url_video, AppConstant.Share_Url_topicList,
                AppConstant.Share_Url_specialInfo, AppConstant.Share_Url_FindShopInfo, AppConstant.Share_Url_Square_URL};
        for (String url : items) {
            // These links are fetched with id 1 but their content is not checked.
            WebJobTest.served(url + "?id=1");
        }
        assertTrue(WebJobTest.served(AppConstant.Share_Url_REG_URL).contains(AccountManager.getName() + " 邀请您注册"));
        // The data-center page is given the signed-in token and must show that same user's name.
        assertTrue(WebJobTest.served(AppConstant.DATA_CENTER_URL + "?tokey=" + AccountManager.getToken()).contains(AccountManager.getName()));
    }

    @Test
    public void weChatShareWithoutWeChatIsNotSent() throws Exception {
        FindShopActivity shop = openShareSheet();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv1).performClick();
        Host.settle();
        // Robolectric has no WeChat app installed, so the sheet closes without starting any screen
        // or showing a toast.
        assertFalse(sheet.isShowing());
        assertNull(shadowOf(shop).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatShareNeedsThePrivacyAgreement() throws Exception {
        openShareSheet();
        // The flag is cleared after the sheet is built, so the agreement must be checked at the
        // moment of the tap.
        AccountManager.setAgree("0");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv1).performClick();
        // The refused tap keeps the sheet open and shows only the toast.
        assertTrue(sheet.isShowing());
        assertEquals("未同意隐私政策该功能暂无法使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatEntryClosesOnAnIntentWeChatDidNotSend() {
        // An empty intent carries no WeChat data, and the entry screen must finish at once.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        assertTrue(entry.isFinishing());
    }

    /** The main screen loads the share links; the shop list (as the home tab opens it) offers the share sheet. */
    private FindShopActivity openShareSheet() throws Exception {
        FindShopActivity shop = Robolectric.buildActivity(FindShopActivity.class,
                new Intent(Host.start(), FindShopActivity.class)).setup().get();
        Host.settle();
        shop.findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the sheet shows 100 ms later
        // Clears toasts and started activities left from opening, so the null and equality checks
        // in the tests see only their own tap.
        ShadowToast.reset();
        shadowOf(shop).clearNextStartedActivities();
        return shop;
    }
}

/*
 * Follows orders after payment, using helpers from OrderPayJobTest: a buyer signs in and pays for
 * good 3 from the wallet, then the seller or the buyer acts on the order through the order tab
 * screens. tab builds a tab activity at a given index. list finds the fragment whose "id" argument
 * equals the tab and forces a 1080×1920 layout so that rows exist, and row returns that list's
 * first row. Dialogs are driven through ShadowDialog and the confirm popup through confirmPopup.
 * Each buyer test signs in with its own account.
 */
package cn.telnolix.smt;

import static cn.telnolix.smt.OrderPayJobTest.logIn;
import static cn.telnolix.smt.OrderPayJobTest.payByBalance;
import static cn.telnolix.smt.OrderPayJobTest.payScreenForGood3;
import static cn.telnolix.smt.OrderPayJobTest.signIn;
import static cn.telnolix.smt.OrderPayJobTest.walletText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.telnolix.smt.project.activity.w_activity.CreateOrderActivity;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.OrderDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.OrderTabActivity;
import cn.telnolix.smt.project.activity.w_activity.PayActivity;
import cn.telnolix.smt.project.activity.w_activity.ShopOrderTabActivity;
import cn.telnolix.smt.project.activity.w_activity.UpEvidenceActivity;

/** Job 7: the order's life after payment: the shop delivers, the buyer confirms; refund; cancel and delete. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderJobTest {

    /**
     * The account logged into for the shop's side of the orders.
     */
    private static final String SELLER = "13800000001";

    @Before
    public void setUp() throws Exception {
        Host.backend();
    }

    @Test
    public void shopDeliversAndBuyerConfirmsReceipt() throws Exception {
        signIn("13950000003");
        // Pays with the wallet password; the seller then finds the order in the shop's tab 1.
        payByBalance(payScreenForGood3(), "123456");
        logIn(SELLER);
        ShopOrderTabActivity shop = tab(ShopOrderTabActivity.class, 1);
        // The first row of the seller's tab 1 is taken as the order just paid, and btn2 opens the
        // delivery dialog.
        row(shop, "1").findViewById(R.id.btn2).performClick();
        Host.settle();
        // re1 in that dialog leads on to the logistics sheet.
        ShadowDialog.getLatestDialog().findViewById(R.id.re1).performClick();
        Host.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Submitting before a carrier is chosen must be refused with a toast.
        sheet.findViewById(R.id.submitwl).performClick();
        assertEquals("请选择物流公司!", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.rewuliu).performClick();
        Host.settle();
        // Confirms the carrier picker's initial choice; the buyer's detail later shows that
        // carrier's name.
        HomeJobTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ((EditText) sheet.findViewById(R.id.wlbhtxt)).setText("SF1001");
        // the button takes no second click within a second
        Thread.sleep(1100);
        sheet.findViewById(R.id.submitwl).performClick();
        Host.settle();
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        logIn("13950000003");
        // The buyer's tab 3 now holds the shipped order, and detail opens its first row.
        OrderDetailActivity detail = detail(tab(OrderTabActivity.class, 3), "3");
        List<String> shown = Host.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("顺丰速运") && shown.contains("SF1001"));
        // After the popup is confirmed, btnright confirms receipt and the order is completed.
        detail.findViewById(R.id.btnright).performClick();
        confirmPopup();
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("订单已完成"));
    }

    @Test
    public void refundClosesThePaidOrderAndReturnsTheMoney() throws Exception {
        signIn("13950000004");
        // The balance is read before paying so the refund can be checked to restore it exactly.
        String before = walletText();
        payByBalance(payScreenForGood3(), "123456");
        OrderDetailActivity detail = detail(tab(OrderTabActivity.class, 2), "2");
        detail.findViewById(R.id.btntk).performClick();
        Host.settle();
        // dliogbtn confirms the refund request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dliogbtn).performClick();
        Host.settle();
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("订单已关闭"));
        // The wallet must show the same text as before payment, meaning the whole amount came
        // back.
        assertEquals(before, walletText());
    }

    @Test
    public void unpaidOrderIsCancelledThenDeleted() throws Exception {
        signIn("13950000005");
        // Only creates the order without paying, which leaves it in tab 0.
        payScreenForGood3();
        OrderTabActivity tabs = tab(OrderTabActivity.class, 0);
        // On an unpaid row btn3 cancels the order; once the order is closed, the same button
        // deletes it.
        row(tabs, "0").findViewById(R.id.btn3).performClick();
        confirmPopup();
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // Looks the row up again after the cancel, because RecyclerView may rebind or replace row
        // views when its data changes.
        View row = row(tabs, "0");
        assertTrue(Host.texts(row).contains("已关闭"));
        row.findViewById(R.id.btn3).performClick();
        confirmPopup();
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        // After the delete, the tab's list must be empty.
        assertEquals(0, list(tabs, "0").getAdapter().getItemCount());
    }

    /** A paid 到店自提 order: the seller opens it from the shop's list and its right button offers shipping. */
    @Test
    public void sellerOpensAPaidPickupOrderAndGetsTheShippingSheet() throws Exception {
        signIn("13950000009");
        Bundle bundle = new Bundle();
        bundle.putString("id", "3");
        NewGoodDetailActivity good = Robolectric.buildActivity(NewGoodDetailActivity.class, new Intent().putExtras(bundle)).setup().get();
        Host.settle();
        // Opens the buy dialog; picking pickup and then gmbtn starts CreateOrderActivity.
        good.findViewById(R.id.tv_chat_good_detail).performClick();
        Host.settle();
        Dialog buy = ShadowDialog.getLatestDialog();
        HomeJobTest.find(buy.getWindow().getDecorView(), "到店自提").performClick();
        buy.findViewById(R.id.gmbtn).performClick();
        CreateOrderActivity order = Robolectric.buildActivity(CreateOrderActivity.class, shadowOf(good).getNextStartedActivity()).setup().get();
        Host.settle();
        // btnbc submits the order and starts the pay screen.
        order.findViewById(R.id.btnbc).performClick();
        Host.settle();
        payByBalance(Robolectric.buildActivity(PayActivity.class, shadowOf(order).getNextStartedActivity()).setup().get(), "123456");
        logIn(SELLER);
        ShopOrderTabActivity shop = tab(ShopOrderTabActivity.class, 1);
        row(shop, "1").performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        Host.settle();
        detail.findViewById(R.id.btnright).performClick();
        Host.settle();
        // For a paid pickup order the right button must still open the shipping dialog, which is
        // recognised by its re1 view.
        assertNotNull("no shipping sheet", ShadowDialog.getLatestDialog().findViewById(R.id.re1));
    }

    /** The seller's "联系用户" on a paid order opens the chat with its buyer. */
    @Test
    public void sellerContactsTheBuyerOfAPaidOrder() throws Exception {
        signIn("13950000010");
        payByBalance(payScreenForGood3(), "123456");
        logIn(SELLER);
        ShopOrderTabActivity shop = tab(ShopOrderTabActivity.class, 1);
        row(shop, "1").performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        Host.settle();
        // On a paid order the seller's left button is the contact-user button.
        assertEquals("联系用户", ((TextView) detail.findViewById(R.id.btnleft)).getText().toString());
        detail.findViewById(R.id.btnleft).performClick();
        Host.settle();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertNotNull(chat);
        // The chat id begins with the buyer's account, tying the chat to this order's buyer.
        assertEquals("13950000010_1", chat.getStringExtra("chatId"));
    }

    /**
     * Builds a tab activity opened at the given index and settles so that its lists load.
     */
    private static <T extends FragmentActivity> T tab(Class<T> type, int index) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        T activity = Robolectric.buildActivity(type, new Intent().putExtras(bundle)).setup().get();
        Host.settle();
        return activity;
    }

    /** The buyer's order detail, opened from the first row of the tab. */
    private static OrderDetailActivity detail(OrderTabActivity tabs, String tab) throws Exception {
        row(tabs, tab).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        Host.settle();
        return detail;
    }

    private static RecyclerView list(FragmentActivity activity, String tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Skips fragments without arguments and matches the one whose "id" equals the tab; if
            // none matches, the test fails.
            if (f.getArguments() != null && tab.equals(f.getArguments().getString("id"))) {
                RecyclerView list = Host.find(f.getView(), RecyclerView.class);
                // Measures and lays out at a fixed 1080×1920 so the layout manager creates rows;
                // without a layout, findViewByPosition finds no row.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return list;
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    private static View row(FragmentActivity activity, String tab) {
        // Returns null when the list has no first row, and a later click then fails with a
        // NullPointerException.
        return list(activity, tab).getLayoutManager().findViewByPosition(0);
    }

    /** A delivery proof for an order that is no longer there shows the server's reason and keeps the screen. */
    @Test
    public void refusedDeliveryProofShowsWhy() throws Exception {
        logIn(SELLER);
        // Order id 999999 matches no order, so the server must refuse the proof.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpEvidenceActivity.class).putExtra("order_id", "999999").putExtra("type", 3);
        UpEvidenceActivity proof = Robolectric.buildActivity(UpEvidenceActivity.class, intent).setup().get();
        File picture = File.createTempFile("proof", ".png");
        // Writes a small file that starts with the PNG signature bytes, which uploadPic then takes
        // as the picture.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        proof.uploadPic(picture.getPath());
        Host.settle();
        proof.findViewById(R.id.tv_ok_set_edit_info).performClick();
        confirmPopup();
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        // The screen must stay open after the refusal.
        assertTrue(!proof.isFinishing());
    }

    /** Confirms the app's PopDelete1 question. */
    private static void confirmPopup() throws Exception {
        Host.settle();
        // Reads the latest popup window from the application's shadow and clicks btnxz in it;
        // settling before and after lets the popup show and the request it triggers complete.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnxz).performClick();
        Host.settle();
    }
}

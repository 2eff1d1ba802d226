/*
 * Robolectric tests of buying good 3: the detail page, the buy dialog, the order form and the pay
 * screen, then paying from the wallet with the right or wrong pay password, or choosing another
 * pay method. Before a test opens any screen, signIn() calls the HTTP API directly: it registers
 * or logs in, stores the session the way the app does, sets pay password 123456, deposits money
 * and adds a default address. Each test uses its own mobile number, so wallets and orders don't
 * overlap. Results are read from the toast, the next started intent, the order tabs' texts and the
 * balance shown on QBActivity.
 */
package cn.telnolix.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.HttpApi;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.project.activity.w_activity.CreateOrderActivity;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.OrderTabActivity;
import cn.telnolix.smt.project.activity.w_activity.PayActivity;
import cn.telnolix.smt.project.activity.w_activity.QBActivity;
import cn.telnolix.smt.project.bean.RegisterBean;

/** Job 7: buying a special good, paying it from the wallet with the pay password, and the order list. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayJobTest {

    @Before
    public void setUp() throws Exception {
        // Starts the backend and its request counter; signIn below reads SMS codes from it.
        Host.backend();
    }

    @Test
    public void balancePaymentListsThePaidOrderAndLowersTheWallet() throws Exception {
        signIn("13950000001");
        // The balance text as shown before buying, compared as a float after paying.
        String before = walletText();
        PayActivity pay = payScreenForGood3();
        payByBalance(pay, "123456");
        assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderTabActivity.class.getName(), next.getComponent().getClassName());
        OrderTabActivity tabs = Robolectric.buildActivity(OrderTabActivity.class, next).setup().get();
        Host.settle();
        List<String> shown = Host.texts(tabs.getWindow().getDecorView());
        // A paid order is listed as 待发货. The balance must then be 98 lower; for example, 500.00
        // before must read 402.00 after.
        assertTrue(shown.toString(), shown.contains("待发货"));
        // spec 1 (88.00) and express delivery (10.00)
        assertEquals(Float.parseFloat(before) - 98f, Float.parseFloat(walletText()), 0.001f);
    }

    @Test
    public void wrongPayPasswordDoesNotPay() throws Exception {
        signIn("13950000002");
        String before = walletText();
        PayActivity pay = payScreenForGood3();
        payByBalance(pay, "654321");
        // A wrong password starts no next screen and leaves the balance as it was.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(before, walletText());
        Bundle unpaid = new Bundle();
        // Opens the order tabs on index 1, where the unpaid order must be listed as 待付款.
        unpaid.putInt("index", 1);
        OrderTabActivity tabs = Robolectric.buildActivity(OrderTabActivity.class, new Intent().putExtras(unpaid)).setup().get();
        Host.settle();
        assertTrue(Host.texts(tabs.getWindow().getDecorView()).contains("待付款"));
    }

    @Test
    public void weChatPaymentLeavesTheOrderUnpaid() throws Exception {
        signIn("13950000008");
        String before = walletText();
        PayActivity pay = payScreenForGood3();
        // Choosing this pay row in place of the balance row, then submitting, must leave the
        // screen open, start nothing and keep the balance unchanged.
        pay.findViewById(R.id.rl_zfb).performClick();
        pay.findViewById(R.id.btnbc).performClick();
        Host.settle();
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(before, walletText());
        Bundle unpaid = new Bundle();
        unpaid.putInt("index", 1);
        OrderTabActivity tabs = Robolectric.buildActivity(OrderTabActivity.class, new Intent().putExtras(unpaid)).setup().get();
        Host.settle();
        assertTrue(Host.texts(tabs.getWindow().getDecorView()).contains("待付款"));
    }

    /** From the good's page: buy dialog, buy button, order form with the default address, submit. */
    static PayActivity payScreenForGood3() throws Exception {
        Bundle bundle = new Bundle();
        // Good 3's id is passed to the detail screen as the string "3".
        bundle.putString("id", "3");
        NewGoodDetailActivity detail = Robolectric.buildActivity(NewGoodDetailActivity.class, new Intent().putExtras(bundle)).setup().get();
        Host.settle();
        detail.findViewById(R.id.tv_chat_good_detail).performClick();
        Host.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The buy button in the buy dialog starts CreateOrderActivity; its order form is submitted
        // as shown, with the default address that signIn added.
        sheet.findViewById(R.id.gmbtn).performClick();
        Host.settle();
        Intent toOrder = shadowOf(detail).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), toOrder.getComponent().getClassName());
        CreateOrderActivity order = Robolectric.buildActivity(CreateOrderActivity.class, toOrder).setup().get();
        Host.settle();
        order.findViewById(R.id.btnbc).performClick();
        Host.settle();
        Intent toPay = shadowOf(order).getNextStartedActivity();
        // If the order is not submitted, the failure message is the latest toast, which tells why.
        assertNotNull(ShadowToast.getTextOfLatestToast(), toPay);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
        Host.settle();
        return pay;
    }

    static void payByBalance(PayActivity pay, String password) throws Exception {
        // Picks balance payment and submits; the password is then typed into the first EditText of
        // the dialog that opens, and settling after the text is set must be enough to finish the
        // payment, with no further click.
        pay.findViewById(R.id.rl_yue).performClick();
        pay.findViewById(R.id.btnbc).performClick();
        Host.settle();
        Dialog window = ShadowDialog.getLatestDialog();
        Host.find(window.getWindow().getDecorView(), EditText.class).setText(password);
        Host.settle();
    }

    /** The balance QBActivity shows. */
    static String walletText() throws Exception {
        QBActivity qb = Robolectric.buildActivity(QBActivity.class).setup().get();
        Host.settle();
        String text = ((android.widget.TextView) qb.findViewById(R.id.tvMoney)).getText().toString();
        // Closes the wallet screen once its balance text has been read.
        qb.finish();
        return text;
    }

    /** Registers (or signs in) a buyer as RegisterActivity does, with a pay password, money and a default address. */
    static void signIn(String mobile) throws Exception {
        HttpApi api = HttpFactory.getHttpApi();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // blockingFirst() waits on the test thread for each reply, so every step here is done
        // before the next one starts.
        api.sencCode(map).blockingFirst();
        map.put("password", "123456");
        map.put("code", Host.backend().smsCode(mobile));
        String result = api.register(map).blockingFirst().string();
        // Registration fails for a number that already has an account; the same map, now with type
        // 2, is then used to log in with the password.
        if (!new JsonData(result).isOk()) {
            map.put("type", "2");
            result = api.login(map).blockingFirst().string();
        }
        keep(result);
        Map<String, String> pwd = new HashMap<>();
        pwd.put("paypwd", "123456");
        // Setting the pay password needs a fresh code, so one is sent again for the same mobile
        // number and read back.
        api.sencCode(map).blockingFirst();
        pwd.put("code", Host.backend().smsCode(mobile));
        // The local pay-password flag is set only when the backend accepts the password.
        if (new JsonData(api.setPayPwd(pwd).blockingFirst().string()).isOk()) {
            AccountManager.setIsPaypwd("1");
        }
        Host.backend().deposit(mobile, 50000);
        Map<String, String> address = new HashMap<>();
        // Marked as default, so the order form picks this address without any choice being made.
        address.put("default", "1");
        address.put("name", "买家");
        address.put("phone", mobile);
        address.put("address", "天河路1号");
        address.put("province_id", "44");
        address.put("city_id", "4401");
        address.put("area_id", "440106");
        api.addAddress(address).blockingFirst();
    }

    /** Signs in with the mobile number and password, as Login2Activity does. */
    static void logIn(String mobile) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", "2");
        // Password login sends an empty code.
        map.put("code", "");
        map.put("password", "123456");
        keep(HttpFactory.getHttpApi().login(map).blockingFirst().string());
    }

    /** Keeps the session the way the app's sign-in code does. */
    private static void keep(String result) {
        // Parses the sign-in reply and stores token, phone, uid, group and attest in
        // AccountManager; attest is turned into a string by appending "".
        RegisterBean bean = new Gson().fromJson(result, RegisterBean.class);
        AccountManager.setToken(bean.getData().getToken());
        AccountManager.setPhone(bean.getData().getMobile());
        AccountManager.setUid(bean.getData().getUid());
        AccountManager.setGroup(bean.getData().getGroup());
        AccountManager.setAttest(bean.getData().getAttest() + "");
    }
}

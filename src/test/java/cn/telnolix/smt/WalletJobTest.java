/*
 * Exercises the wallet: withdrawals to Alipay and to a saved bank card, a wrong pay password, an
 * amount over the balance, the bill detail and the withdrawal list. A test calls signIn, which
 * registers a mobile once and deposits cents at the backend, and may then set a pay password. It
 * opens QBActivity and follows its intents into the withdrawal screen. There fillAlipay fills the
 * form and typePayPassword types into the newest dialog. signIn, call, text, setPayPassword and
 * typePayPassword are package-visible, and VideoJobTest uses signIn and call.
 */
package cn.telnolix.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.main.moneybag.TransactionDetailActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.project.activity.w_activity.QBActivity;
import cn.telnolix.smt.project.activity.w_activity.SetPayActivity;
import cn.telnolix.smt.project.activity.w_activity.TXMxActivity;
import cn.telnolix.smt.project.activity.w_activity.WithdrawDepositActivity;
import cn.telnolix.smt.project.bean.RegisterBean;
import cn.telnolix.smt.project.bean.UserInfoBean;

/** Job 17: wallet balance, withdrawal with the pay password, the withdrawal list, setting the pay password. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    /**
     * Holds the mobiles signIn has already registered. HashSet.add returns false on a repeat, so
     * each number is registered at most once while this static set lives, even when several tests
     * sign it in.
     */
    private static final java.util.Set<String> registered = new java.util.HashSet<>();

    @Test
    public void withdrawalLowersTheBalanceAndIsListed() throws Exception {
        // 20000 cents deposited shows as "200.0" in the wallet.
        signIn("13980000000", 20000);
        setPayPassword("123456");
        QBActivity wallet = Robolectric.buildActivity(QBActivity.class).setup().get();
        Host.settle();
        assertEquals("200.0", text(wallet, R.id.tvMoney));

        WithdrawDepositActivity tx = openWithdraw(wallet);
        fillAlipay(tx, "50");
        tx.findViewById(R.id.bt_tj).performClick();
        // The right password submits the withdrawal, and isFinishing then shows that the
        // withdrawal screen closed.
        typePayPassword("123456");
        assertTrue(tx.isFinishing());
        Host.settle();
        // 200.0 minus the 50 withdrawn gives "150.0" once the wallet has settled again.
        assertEquals("150.0", text(wallet, R.id.tvMoney));
        RecyclerView bills = wallet.findViewById(R.id.recycle);
        bills.measure(0, 0);
        bills.layout(0, 0, 1080, 1920);
        // Position 0 must be the new withdrawal bill, whose detail shows "-50.0" with type 提现.
        bills.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlContent).performClick();
        Intent detail = shadowOf(wallet).getNextStartedActivity();
        Activity bill = Robolectric.buildActivity(TransactionDetailActivity.class, detail).setup().get();
        Host.settle();
        assertEquals("-50.0", text(bill, R.id.tvMoney));
        assertEquals("提现", text(bill, R.id.tvTypeName));

        wallet.findViewById(R.id.tvWithdrawalList).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        TXMxActivity list = Robolectric.buildActivity(TXMxActivity.class, next).setup().get();
        Host.settle();
        RecyclerView rv = list.findViewById(R.id.recycle);
        assertEquals(1, rv.getAdapter().getItemCount());
        String shown = Host.texts(rv).toString();
        // The withdrawal list formats the same 50 as "-50.00" and adds the Alipay target and the
        // pending state.
        assertTrue(shown, shown.contains("-50.00") && shown.contains("提现到-支付宝") && shown.contains("待打款"));
    }

    @Test
    public void wrongPayPasswordDoesNotWithdraw() throws Exception {
        // 10000 cents shows as "100.0"; after the wrong password, a newly built wallet must still
        // read "100.0".
        signIn("13980000001", 10000);
        setPayPassword("123456");
        QBActivity wallet = Robolectric.buildActivity(QBActivity.class).setup().get();
        Host.settle();
        WithdrawDepositActivity tx = openWithdraw(wallet);
        fillAlipay(tx, "30");
        tx.findViewById(R.id.bt_tj).performClick();
        typePayPassword("654321");
        // The withdrawal screen stays open when the password is wrong.
        assertTrue(!tx.isFinishing());
        QBActivity again = Robolectric.buildActivity(QBActivity.class).setup().get();
        Host.settle();
        assertEquals("100.0", text(again, R.id.tvMoney));
    }

    @Test
    public void withdrawalAboveTheBalanceIsRefused() throws Exception {
        // Same mobile as the test above, so it is not registered again. No deposit is made here,
        // and 5000 must be above the balance to get the refusal toast.
        signIn("13980000001", 0);
        QBActivity wallet = Robolectric.buildActivity(QBActivity.class).setup().get();
        Host.settle();
        WithdrawDepositActivity tx = openWithdraw(wallet);
        fillAlipay(tx, "5000");
        tx.findViewById(R.id.bt_tj).performClick();
        assertEquals("提现金额不得大于现有金额!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedBankOfChinaCardIsFilledInAndWithdraws() throws Exception {
        signIn("13980000009", 20000);
        setPayPassword("123456");
        // an earlier payout to a 中国银行 card (bank_type 1), sent as TXMONEY sends it
        Map<String, String> first = new HashMap<>();
        first.put("amount", "1000.0");
        first.put("type", "2");
        first.put("name", "测试用户");
        first.put("account", "6217000000000000001");
        first.put("bank_type", "1");
        first.put("paypwd", "123456");
        call(HttpFactory.getHttpApi().TXMONEY(first));
        QBActivity wallet = Robolectric.buildActivity(QBActivity.class).setup().get();
        Host.settle();
        WithdrawDepositActivity tx = openWithdraw(wallet);
        // The bank name is already filled in from the earlier payout before anything is typed, so
        // only the amount is entered.
        assertEquals("中国银行", text(tx, R.id.et_yhk));
        ((EditText) tx.findViewById(R.id.et_je)).setText("20");
        tx.findViewById(R.id.bt_tj).performClick();
        typePayPassword("123456");
        assertTrue(tx.isFinishing());
    }

    /**
     * Clicks the wallet's withdrawal entry and builds WithdrawDepositActivity from the intent that
     * click queued, settled before it is returned.
     */
    private static WithdrawDepositActivity openWithdraw(QBActivity wallet) throws Exception {
        wallet.findViewById(R.id.tvWithdrawal).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        WithdrawDepositActivity tx = Robolectric.buildActivity(WithdrawDepositActivity.class, next).setup().get();
        Host.settle();
        return tx;
    }

    private static void fillAlipay(WithdrawDepositActivity tx, String amount) {
        // Chooses Alipay, then fills the account, name and amount fields.
        tx.findViewById(R.id.ck_zfb).performClick();
        ((EditText) tx.findViewById(R.id.et_phone)).setText("alipay@example.com");
        ((EditText) tx.findViewById(R.id.et_name)).setText("测试用户");
        ((EditText) tx.findViewById(R.id.et_je)).setText(amount);
    }

    /** Types into the pay password window that the app shows last. */
    static void typePayPassword(String password) throws Exception {
        // The cast expects the newest dialog to be an androidx AlertDialog; assertNotNull fails
        // the test when no dialog was shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The first EditText found in the dialog gets the whole password in one setText, and
        // Host.settle() follows so the dialog can act on it.
        EditText et = findEdit(dialog.getWindow().getDecorView());
        et.setText(password);
        Host.settle();
    }

    /**
     * Searches depth first in child order. It returns the view itself when that view is an
     * EditText, otherwise the first match among its descendants, or null when there is none.
     */
    private static EditText findEdit(android.view.View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEdit(g.getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** Sets the first pay password on the app's SetPayActivity (entered twice). */
    static void setPayPassword(String password) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPayActivity.class).putExtra("type", 1);
        SetPayActivity set = Robolectric.buildActivity(SetPayActivity.class, intent).setup().get();
        EditText split = set.findViewById(R.id.splitEdit);
        split.setText(password);
        split.setText(password);
        Host.settle();
        // Fails unless the account's pay-password flag reads "1" after the password is entered
        // twice.
        assertEquals("1", AccountManager.getIsPaypwd());
    }

    /**
     * Reads the text of the view with this id; the view must be a TextView, or the cast fails.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Signs in a user of this job's own range: registers it the first time (as RegisterActivity does),
     * puts the given cents into its wallet at the backend's counter, logs in as Login2Activity does and
     * reads the user info as MainActivity does.
     */
    static void signIn(String mobile, long depositCents) throws Exception {
        // The server from Host.backend() supplies the SMS code for registration and receives the
        // deposit.
        backend.BackendServer server = Host.backend();
        Map<String, String> map = new HashMap<>();
        // On a first sign-in, a code is sent, then read back from the server and used to register
        // with password 123456.
        if (registered.add(mobile)) {
            map.put("mobile", mobile);
            call(HttpFactory.getHttpApi().sencCode(map));
            map.put("password", "123456");
            map.put("code", server.smsCode(mobile));
            call(HttpFactory.getHttpApi().register(map));
        }
        // Zero or negative cents skip the deposit; VideoJobTest passes 0.
        if (depositCents > 0) {
            server.deposit(mobile, depositCents);
        }
        // The map is cleared because it may still hold the registration fields.
        map.clear();
        map.put("mobile", mobile);
        map.put("type", "2");
        // Login uses type "2" with the password and an empty code.
        map.put("code", "");
        map.put("password", "123456");
        // The login body is parsed with Gson. Its token, phone, uid, group and attest are stored
        // in AccountManager, so the following getUserInfo call and the screens run as this user.
        RegisterBean bean = new Gson().fromJson(call(HttpFactory.getHttpApi().login(map)), RegisterBean.class);
        AccountManager.setToken(bean.getData().getToken());
        AccountManager.setPhone(bean.getData().getMobile());
        AccountManager.setUid(bean.getData().getUid());
        AccountManager.setGroup(bean.getData().getGroup());
        AccountManager.setAttest("" + bean.getData().getAttest());
        // Called after the token is stored; the nickname and the pay-password flag from the user
        // info complete the account.
        UserInfoBean info = new Gson().fromJson(call(HttpFactory.getHttpApi().getUserInfo(new HashMap<>())), UserInfoBean.class);
        AccountManager.setName(info.getData().getInfo().getNickname());
        AccountManager.setIsPaypwd(info.getData().getInfo().getPaypwd() + "");
    }

    static String call(io.reactivex.Observable<okhttp3.ResponseBody> request) throws Exception {
        // blockingFirst waits for the first body emitted. The test fails, with the body as its
        // message, unless JsonData marks the body OK, and the body is returned for parsing.
        String body = request.blockingFirst().string();
        assertTrue(body, new JsonData(body).isOk());
        return body;
    }
}

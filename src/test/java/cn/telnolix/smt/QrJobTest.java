/*
 * Robolectric tests of the home tab's scan entry, driven through the app's own screens. Each test
 * first writes a PNG to the file named by a string resource in the app's files directory: a QR
 * code for the given text, or a blank image. openScanner then clicks through the home "more" popup
 * to the started CaptureActivity, and scan builds that activity and hands its result back to
 * MainActivity before the test checks the toast or the next started screen. The image must be
 * written before the scanner is built, since the scan's result depends on it.
 */
package cn.telnolix.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yzq.zxinglibrary.android.CaptureActivity;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.main.Fragment_Home2;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.main.MainActivity;
import cn.telnolix.smt.project.pop.MorePopupView;

@RunWith(RobolectricTestRunner.class)
public class QrJobTest {

    @Before
    public void setUp() throws Exception {
        // Called for the backend before each test; its return value is not used here.
        Host.backend();
        AccountManager.setAgree("1");
        // The camera permission is granted to the application before any screen in a test starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void scannedWebLoginCodeSignsInTheWebPage() throws Exception {
        // Signing in happens before MainActivity starts, so the main screen comes up with an
        // account.
        login("13910000001");
        MainActivity main = Host.start();
        // Type 1 marks a web-login code.
        writeQr("{\"type\":1,\"code\":\"web-client-jA\"}");
        scan(main);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verificationAndOrderCodesOfNoOwnSaleAreRefused() throws Exception {
        login("13910000002");
        MainActivity main = Host.start();
        // Types 2 and 3 with codes that have no matching record get the same refusal toast.
        writeQr("{\"type\":2,\"code\":\"no-such-coupon\"}");
        scan(main);
        assertEquals("核销码无效", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the next assertion read only the toast from the second scan.
        ShadowToast.reset();
        writeQr("{\"type\":3,\"code\":\"no-such-order\"}");
        scan(main);
        assertEquals("核销码无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutWebLoginSendsToLogin() throws Exception {
        MainActivity main = Host.start();
        // Drops the screens queued while MainActivity came up, so the final check reads what the
        // scan started.
        shadowOf(main).clearNextStartedActivities();
        writeQr("{\"type\":1,\"code\":\"web-client-jA\"}");
        scan(main);
        // With no account signed in, a web-login code opens LoginActivity instead of showing a
        // toast.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A scanned code that is not the app's JSON (a plain URL) is ignored. */
    @Test
    public void plainUrlCodeIsIgnored() throws Exception {
        MainActivity main = Host.start();
        writeQr("https://example.com");
        // The reset comes after writing the image and before scanning, so the toast count covers
        // only the scan.
        ShadowToast.reset();
        scan(main);
        assertFalse(main.isFinishing());
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName()); // the latest screen started
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void imageWithoutCodeCancelsTheScan() throws Exception {
        MainActivity main = Host.start();
        File image = imageFile();
        // A new TYPE_INT_RGB image is all black, so the 64 by 64 file holds no code to find.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", image);
        ShadowActivity.IntentForResult request = openScanner(main);
        // The result is checked on the scanner itself and never passed to MainActivity, since a
        // cancelled scan has nothing to deliver.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
    }

    /** Home tab's "more" button, its first item (scan), the scanner stand-in, and its result back to MainActivity. */
    private static void scan(MainActivity main) throws Exception {
        ShadowActivity.IntentForResult request = openScanner(main);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        // Only a successful scan is handed back; the request's own intent is reused so
        // MainActivity can match the result to its request.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(main).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Host.settle();
    }

    private static ShadowActivity.IntentForResult openScanner(MainActivity main) throws Exception {
        Thread.sleep(1100); // the button ignores a click within a second (wall clock) of the last one
        // The spread image on the home fragment opens a MorePopupView attached to the activity's
        // window.
        Host.page(main, Fragment_Home2.class).findViewById(R.id.img_spread).performClick();
        Host.settle();
        MorePopupView popup = Host.find(main.getWindow().getDecorView(), MorePopupView.class);
        RecyclerView items = popup.findViewById(R.id.rv_drop_down);
        // The holder at position 0 must already be bound, or this returns null and the click
        // fails.
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Only the main looper's clock moves 300 ms, so anything the click posted with a delay up
        // to that runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Host.settle();
        // The scanner is started for a result, and this request is what scan later answers.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    private static File imageFile() {
        Application app = RuntimeEnvironment.getApplication();
        // The same path serves writeQr and the blank-image test, so each scan reads whatever image
        // was written last.
        return new File(app.getFilesDir(), app.getString(R.string.stub_scan_image));
    }

    private static void writeQr(String text) throws Exception {
        // The matrix's own width and height size the image below, so any size ZXing picks is kept.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                // Set modules become black pixels and unset ones white.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ImageIO.write(image, "png", imageFile());
    }

    /** Destroys the screens a test started, so their EventBus subscribers don't act in the next test. */
    @After
    public void tearDown() {
        Host.stopStarted();
    }

    /** Code login on LoginActivity (a new number is registered by it), as SignInJobTest does. */
    private static void login(String mobile) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.settle();
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        // Requesting the code and then settling lets the backend hold an SMS code before smsCode
        // reads it.
        login.findViewById(R.id.tv_get_code).performClick();
        Host.settle();
        ((EditText) login.findViewById(R.id.et_code)).setText(Host.backend().smsCode(mobile));
        // Agreement is ticked before the login click, so the login goes through and the phone
        // check below can pass.
        login.findViewById(R.id.tv_agree).performClick();
        login.findViewById(R.id.tv_login).performClick();
        Host.settle();
        assertEquals(mobile, AccountManager.getPhone());
    }
}

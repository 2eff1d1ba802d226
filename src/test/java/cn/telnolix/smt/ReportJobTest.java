/*
 * Drives a report on a need's detail from start to finish under Robolectric. A signed-in user
 * opens need 1, taps report, picks the first reason row and fills the reason form, then finds the
 * report under complaints in the customer-service screen and in the complaint's detail. Each
 * screen is built from the intent the previous one started, through ContentJobTest helpers, so the
 * clicks must happen in this order. A second case checks that the form refuses to submit without a
 * picture.
 */
package cn.telnolix.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.telnolix.smt.project.activity.KefuActivity;
import cn.telnolix.smt.project.activity.NeedDetailActivity;
import cn.telnolix.smt.project.activity.Report2Activity;
import cn.telnolix.smt.project.activity.ReportActivity;
import cn.telnolix.smt.project.activity.TouSuActivity;
import cn.telnolix.smt.project.activity.TouSuDetailActivity;

/** Job 24: a report made from a need's detail (ReportActivity, Report2Activity) is listed as a complaint by TouSuActivity and shown by TouSuDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    @Before
    public void setUp() throws Exception {
        // Signs in before each test so the report and the complaint list read later belong to the
        // same account.
        ContentJobTest.signIn("13970000004");
    }

    /**
     * Walks need detail, then reason list, then reason form, and returns the form; the first row
     * of the reason list is clicked, so at least one reason must be laid out.
     */
    private static Report2Activity reasonScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NeedDetailActivity.class).putExtra("id", "1");
        NeedDetailActivity need = ContentJobTest.open(NeedDetailActivity.class, intent);
        need.findViewById(R.id.tv_report_need_detail).performClick();
        ReportActivity report = ContentJobTest.open(ReportActivity.class, ContentJobTest.next(need));
        ((RecyclerView) report.findViewById(R.id.rv_report)).getChildAt(0).performClick();
        return ContentJobTest.open(Report2Activity.class, ContentJobTest.next(report));
    }

    @Test
    public void reportIsListedAsComplaint() throws Exception {
        Report2Activity form = reasonScreen();
        // nanoTime makes the text differ on every run, so the list check cannot match an earlier
        // report.
        String text = "report " + System.nanoTime();
        ((EditText) form.findViewById(R.id.et_report)).setText(text);
        // A picture is attached because the form refuses to submit without one, as the second test
        // shows.
        NeedJobTest.pick(form);
        form.findViewById(R.id.tv_ok).performClick();
        // Lets the submit request and its toast finish before the toast is read.
        ContentJobTest.settle();
        assertEquals("举报成功，等待管理员核实！", ShadowToast.getTextOfLatestToast());

        KefuActivity kefu = ContentJobTest.open(KefuActivity.class, null);
        kefu.findViewById(R.id.tv_tousu).performClick();
        TouSuActivity list = ContentJobTest.open(TouSuActivity.class, ContentJobTest.next(kefu));
        RecyclerView rows = list.findViewById(R.id.rv);
        assertTrue(Host.texts(rows).contains(text));
        rows.getChildAt(0).performClick();
        TouSuDetailActivity detail = ContentJobTest.open(TouSuDetailActivity.class, ContentJobTest.next(list));
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains(text));
        // The detail's list must hold exactly one entry for the new report.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_tousu_detail)).getAdapter().getItemCount());
    }

    @Test
    public void reportWithoutPictureIsRefused() throws Exception {
        Report2Activity form = reasonScreen();
        ((EditText) form.findViewById(R.id.et_report)).setText("no picture");
        form.findViewById(R.id.tv_ok).performClick();
        assertEquals("请上传图片！", ShadowToast.getTextOfLatestToast());
    }
}

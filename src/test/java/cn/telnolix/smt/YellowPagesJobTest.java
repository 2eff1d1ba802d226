/*
 * Checks three yellow-pages screens, each test signing in with its own number. A coupon taken
 * through the API must be listed under the to-use tab, and it must open a detail whose code view
 * is visible. A system template row must open the web view on its template page, and an entry
 * button must open a page that names the coupon. Fragments are found by class and type argument,
 * and rows are clicked through their RecyclerView item view.
 */
package cn.telnolix.smt;

import static cn.telnolix.smt.ContentJobTest.signIn;
import static cn.telnolix.smt.HomeJobTest.find;
import static cn.telnolix.smt.HomeJobTest.next;
import static cn.telnolix.smt.HomeJobTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.HttpApi;
import cn.telnolix.smt.project.activity.w_activity.MBActivity;
import cn.telnolix.smt.project.activity.w_activity.YMERActivity;
import cn.telnolix.smt.project.activity.w_activity.YMZTActivity;
import cn.telnolix.smt.project.activity.w_activity.YmDetailActivity;
import cn.telnolix.smt.project.fragment.myfragment.MBFragment1;
import cn.telnolix.smt.project.fragment.myfragment.YMFragment;
import cn.telnolix.smt.utils.MyWebviewActivity;

/** Job 26: the coupons a user took (yellow pages) and the goods-detail templates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class YellowPagesJobTest {

    /**
     * Returns the view of the first fragment of class c whose type argument equals type, where a
     * null type matches any. Gives null when no fragment matches.
     */
    private static View page(androidx.fragment.app.FragmentActivity a, Class<?> c, String type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f) && (type == null || type.equals(f.getArguments().getString("type")))) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void takenCouponIsListedToUseAndShowsItsCode() throws Exception {
        signIn("13930000001");
        HttpApi api = HttpFactory.getHttpApi();
        Map<String, String> take = new HashMap<>();
        take.put("id", "1");
        // the coupon page (a web page) takes the coupon through this call
        api.ZHao(take).blockingFirst().string();
        YMZTActivity mine = open(YMZTActivity.class, new Intent());
        List<String> toUse = Host.texts(page(mine, YMFragment.class, "1"));
        assertTrue(toUse.toString(), toUse.contains("老王茶馆50元代金券"));
        // The second tab must be empty, so the taken coupon is listed under tab 1 only.
        assertTrue(((RecyclerView) page(mine, YMFragment.class, "2").findViewById(R.id.recycle)).getAdapter().getItemCount() == 0);
        View row = find(page(mine, YMFragment.class, "1"), "老王茶馆50元代金券");
        // Climbs from the text view to the RecyclerView's direct child, the row view that the
        // click is sent to.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The intent the click started must carry type 1, the same type as the tab the row came
        // from.
        Intent intent = next(mine);
        assertEquals("1", intent.getStringExtra("type"));
        YmDetailActivity detail = open(YmDetailActivity.class, intent);
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("老王茶馆50元代金券"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.reewm).getVisibility());
    }

    @Test
    public void systemTemplateOpensItsPage() throws Exception {
        signIn("13930000002");
        MBActivity mb = open(MBActivity.class, new Intent());
        View lib = page(mb, MBFragment1.class, null);
        View name = find(lib, "图文模板");
        assertNotNull(Host.texts(lib).toString(), name);
        while (!(name.getParent() instanceof RecyclerView)) {
            name = (View) name.getParent();
        }
        name.performClick();
        Intent web = next(mb);
        assertEquals(MyWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Host.backend().baseUrl() + "template/2?token=" + AccountManager.getToken(), web.getStringExtra("weburl"));
        // Fetching that URL must return a page that names the template, so the link has to resolve
        // on the server.
        assertTrue(WebJobTest.served(web.getStringExtra("weburl")).contains("图文模板"));
    }

    @Test
    public void yellowPagesEntryOpensItsPage() throws Exception {
        signIn("13930000003");
        YMERActivity ym = open(YMERActivity.class, new Intent());
        // The test needs only that this click starts MyWebviewActivity with a weburl whose page
        // names the coupon.
        ym.findViewById(R.id.piclfet).performClick();
        Intent web = next(ym);
        assertEquals(MyWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(WebJobTest.served(web.getStringExtra("weburl")).contains("老王茶馆50元代金券"));
    }
}

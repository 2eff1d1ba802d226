package cn.telnolix.smt;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.telnolix.smt.main.square.SquareBean;
import cn.telnolix.smt.main.square.detail.SquareDetailActivity;
import cn.telnolix.smt.project.activity.AnliDetailActivity;
import cn.telnolix.smt.project.activity.MyCollectActivity;
import cn.telnolix.smt.project.activity.MyFootActivity;

/** Job 23: a viewed resource is in the footprints; a collected resource and a collected case are in the collections. */
@RunWith(RobolectricTestRunner.class)
public class CollectFootJobTest {

    private static final String TOPIC = "推荐一家老茶馆";
    private static final String CASE = "天河某小区餐厅实木餐桌";

    @Before
    public void setUp() throws Exception {
        ContentJobTest.signIn("13970000006");
    }

    private static View tab(FragmentActivity a, int index) {
        return a.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static SquareDetailActivity resource() throws Exception {
        SquareBean.DataDTO.ListDTO data = new SquareBean.DataDTO.ListDTO();
        data.setId("2");
        data.setContent(TOPIC);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareDetailActivity.class).putExtra("data", data);
        return ContentJobTest.open(SquareDetailActivity.class, intent);
    }

    private static AnliDetailActivity sample() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnliDetailActivity.class).putExtra("id", "1");
        return ContentJobTest.open(AnliDetailActivity.class, intent);
    }

    @Test
    public void viewedAndCollectedItemsAreListed() throws Exception {
        SquareDetailActivity topic = resource();
        MyFootActivity foot = ContentJobTest.open(MyFootActivity.class, null);
        assertTrue(Host.texts(tab(foot, 0)).contains(TOPIC));

        topic.findViewById(R.id.tv_sc).performClick();
        AnliDetailActivity anli = sample();
        anli.findViewById(R.id.img_collect_anli_detail).performClick();
        ContentJobTest.settle();
        MyCollectActivity collect = ContentJobTest.open(MyCollectActivity.class, null);
        assertTrue(Host.texts(tab(collect, 0)).contains(TOPIC));
        assertTrue(Host.texts(tab(collect, 2)).contains(CASE));

        AnliDetailActivity again = sample();
        assertTrue(again.findViewById(R.id.img_collect_anli_detail).isSelected());
    }
}

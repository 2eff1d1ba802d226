/*
 * Drives the circle-topic and square screens end to end under Robolectric. Each test signs in,
 * builds an activity with Robolectric.buildActivity, acts on its views and calls settle() before
 * reading results. It then follows the intent that the screen queued into the next activity.
 * Helpers from CircleJobTest and ContentJobTest supply sign-in, tapping, picture picking and row
 * lookup. circle() and addTopicFromCircle() build the circle page and the add-topic screen through
 * the same steps the app takes. setUp grants the picture permissions for every test, so only the
 * permission test has to deny them again before it acts.
 */
package cn.telnolix.smt;

import static cn.telnolix.smt.CircleJobTest.answerSelector;
import static cn.telnolix.smt.CircleJobTest.pickPicture;
import static cn.telnolix.smt.CircleJobTest.settle;
import static cn.telnolix.smt.CircleJobTest.tap;
import static cn.telnolix.smt.ContentJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.pictureselector.adapter.GridImageAdapter;
import cn.telnolix.smt.main.MainActivity;
import cn.telnolix.smt.main.square.SquareBean;
import cn.telnolix.smt.main.square.SquareListActivity;
import cn.telnolix.smt.main.square.detail.SquareDetailActivity;
import cn.telnolix.smt.main.square.edit.ResourceEditActivity;
import cn.telnolix.smt.project.activity.PersonDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.AddHtActivity;
import cn.telnolix.smt.project.activity.w_activity.FrendErActivity1;
import cn.telnolix.smt.project.activity.w_activity.HtDetailActivity;

/** Job 9: posting a topic with pictures into a circle and seeing it in the circle's topic list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class TopicJobTest {

    /**
     * Runs before each test: it signs in the default user and grants storage and camera on the
     * application, so tests that pick pictures are not held up by a permission request.
     */
    @Before
    public void setUp() throws Exception {
        signIn("13960000007");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void topicWithPictureIsListedInItsCircle() throws Exception {
        // The suffix from System.nanoTime() % 100000 makes the posted text differ from run to run,
        // so the later contains() and rowOf() checks find this topic and not an older one with the
        // same words.
        String text = "桌子推荐" + (System.nanoTime() % 100000);
        AddHtActivity add = addTopicFromCircle();
        ((EditText) add.findViewById(R.id.et_spread_business)).setText(text);
        RecyclerView pictures = add.findViewById(R.id.rv_pic);
        // The first child of the picture grid is handed to pickPicture. A picture is required,
        // since submitting with none is refused, as topicWithoutPictureIsRefused checks.
        pickPicture(pictures.getChildAt(0));
        settle();
        add.findViewById(R.id.tv_submit_spread_business).performClick();
        settle();
        // Success is read from the text in the newest dialog's window, not from a toast.
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(done.getWindow().getDecorView()).contains("恭喜，资源发布成功！"));

        // A new circle page is built, so its topic list is loaded after the post instead of being
        // reused from before it.
        FrendErActivity1 circle = circle();
        List<String> shown = Host.texts(circle.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(text));

        RecyclerView topics = circle.findViewById(R.id.recycle);
        // The row is found by the posted text and its clContent area is clicked; the detail page
        // is then built from the intent that this click queued on the circle's shadow.
        CircleJobTest.rowOf(topics, text).findViewById(R.id.clContent).performClick();
        Intent open = shadowOf(circle).getNextStartedActivity();
        HtDetailActivity detail = Robolectric.buildActivity(HtDetailActivity.class, open).setup().get();
        settle();
        // Passing the whole text list as the message prints everything the detail page shows when
        // the check fails.
        assertTrue(Host.texts(detail.getWindow().getDecorView()).toString(), Host.texts(detail.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void topicPageListsItsComments() throws Exception {
        FrendErActivity1 circle = circle();
        RecyclerView topics = circle.findViewById(R.id.recycle);
        topics.scrollToPosition(topics.getAdapter().getItemCount() - 1); // the seed topic is the oldest
        settle();
        // The topic and comment texts here must already exist in the backend, since this test
        // posts nothing itself.
        CircleJobTest.rowOf(topics, "小户型餐厅怎么选餐桌？").findViewById(R.id.clContent).performClick();
        HtDetailActivity detail = Robolectric.buildActivity(HtDetailActivity.class, shadowOf(circle).getNextStartedActivity()).setup().get();
        settle();
        assertTrue(Host.texts(detail.findViewById(R.id.rv_comment_article_detail)).contains("圆桌更省空间"));
    }

    /** The avatar of a comment on the square detail opens its author (李四, uid 2), not the comment's id. */
    @Test
    public void squareCommentAvatarOpensItsAuthor() throws Exception {
        // Only the id is set on the bean passed as "data"; every other field is left at its
        // default, so the detail screen fills in the comments itself.
        SquareBean.DataDTO.ListDTO data = new SquareBean.DataDTO.ListDTO();
        data.setId("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareDetailActivity.class).putExtra("data", data);
        SquareDetailActivity detail = ContentJobTest.open(SquareDetailActivity.class, intent);
        RecyclerView comments = detail.findViewById(R.id.rv_comment_article_detail);
        // getChildAt(0) is the first laid-out comment row, so the expected author belongs to the
        // first comment shown for item "1".
        comments.getChildAt(0).findViewById(R.id.img_head_item_commentas).performClick();
        Intent open = ContentJobTest.next(detail);
        assertEquals(PersonDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("uid"));
    }

    /** A reply sent from a square comment's reply sheet is listed in the reopened sheet. */
    @Test
    public void squareReplyIsListedInTheReplySheet() throws Exception {
        SquareBean.DataDTO.ListDTO data = new SquareBean.DataDTO.ListDTO();
        data.setId("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareDetailActivity.class).putExtra("data", data);
        SquareDetailActivity detail = ContentJobTest.open(SquareDetailActivity.class, intent);
        // Both texts carry a time suffix, so rowOf finds this run's comment and the reply check
        // cannot be satisfied by an earlier reply.
        String comment = "老茶馆在哪" + (System.nanoTime() % 100000);
        String reply = "就在天河" + (System.nanoTime() % 100000);
        // Tapping the comment count shows the input dialog that is read next as the latest dialog.
        tap(detail.findViewById(R.id.plnumber));
        settle();
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) input.findViewById(R.id.et_dialog_input)).setText(comment);
        input.findViewById(R.id.tv_send_dialog_input).performClick();
        settle();
        // Clicking the row's hftxt shows a popup window; tapping its re_ed view opens a second
        // input dialog for the reply.
        CircleJobTest.rowOf(detail.findViewById(R.id.rv_comment_article_detail), comment).findViewById(R.id.hftxt).performClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.re_ed));
        settle();
        // input is read again because the reply goes into a new dialog, not the one used for the
        // comment.
        input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) input.findViewById(R.id.et_dialog_input)).setText(reply);
        input.findViewById(R.id.tv_send_dialog_input).performClick();
        settle();
        // The sheet is taken from the newest popup window after sending, so the check looks at the
        // reopened sheet and not the first one.
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Host.texts(sheet.findViewById(R.id.recycelview1)).toString(), Host.texts(sheet.findViewById(R.id.recycelview1)).contains(reply));
    }

    /** An admin's long press on a square row opens only the editor: releasing the finger runs no click. */
    @Test
    public void adminLongPressOnSquareRowOpensOnlyTheEditor() throws Exception {
        // Signs in the admin and builds MainActivity first, which keeps auth "1" for the square
        // list, as adminEditsAnotherUsersTopic checks.
        signIn("13800000001");
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        SquareListActivity square = Robolectric.buildActivity(SquareListActivity.class).setup().get();
        settle();
        View row = CircleJobTest.rowOf(square.findViewById(R.id.rvList), "推荐一家老茶馆").findViewById(R.id.clContent);
        // The row's window coordinates plus 5 px put the touch just inside its top-left corner.
        // Dispatching to the decor view sends the events down the normal touch path to the row.
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Both events share the down time t, so they form a single gesture.
        long t = SystemClock.uptimeMillis();
        View window = square.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        // Idling the main looper 200 ms past the long-press timeout lets the long press fire while
        // the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        settle();
        // The first queued intent must be the editor, and the queue must then be empty, because a
        // click run on release would have queued another activity.
        assertEquals(ResourceEditActivity.class.getName(), ContentJobTest.next(square).getComponent().getClassName());
        assertNull(shadowOf(square).getNextStartedActivity());
    }

    @Test
    public void topicWithoutPictureIsRefused() throws Exception {
        // No picture is picked, so the submit must stop with the toast checked below.
        AddHtActivity add = addTopicFromCircle();
        ((EditText) add.findViewById(R.id.et_spread_business)).setText("只有文字");
        add.findViewById(R.id.tv_submit_spread_business).performClick();
        settle();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
    }

    /** Asked for the picture permissions at the first tap, the user allows them and the picked picture is added. */
    @Test
    public void picturePickedOnceThePermissionsAreAllowedIsAdded() throws Exception {
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Denying both permissions after setUp granted them makes the first tap on the grid ask
        // for them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        AddHtActivity add = addTopicFromCircle();
        RecyclerView pictures = add.findViewById(R.id.rv_pic);
        tap(pictures.getChildAt(0));
        ShadowActivity.PermissionsRequest request = shadowOf(add).getLastRequestedPermission();
        // Comparing as lists makes both the order and the content of the requested permissions
        // count.
        assertEquals(List.of(asked), List.of(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Robolectric does not answer the request by itself. The grant is set on the application,
        // and the result is delivered by calling onRequestPermissionsResult with the request's own
        // code.
        add.onRequestPermissionsResult(request.requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        settle();
        // Answers the selector that the tap opened with a small ".png" file of type image/png.
        answerSelector(".png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}, "image/png");
        settle();
        // Exactly one entry in the adapter's data shows that the picked picture was added once.
        assertEquals(1, ((GridImageAdapter) pictures.getAdapter()).getData().size());
    }

    /** An admin (auth 1) edits another user's topic from the square list's long press. */
    @Test
    public void adminEditsAnotherUsersTopic() throws Exception {
        signIn("13800000001");
        Robolectric.buildActivity(MainActivity.class).setup(); // keeps the user's auth, as the list reads it
        settle();
        // Checking the admin auth before the edit makes a failure here point at sign-in rather
        // than at the editor.
        assertEquals("1", AccountManager.getAuth());
        // Opens the editor directly for resource "2", without the long press that
        // adminLongPressOnSquareRowOpensOnlyTheEditor drives.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourceEditActivity.class).putExtra("id", "2");
        ResourceEditActivity edit = Robolectric.buildActivity(ResourceEditActivity.class, intent).setup().get();
        settle();
        edit.findViewById(R.id.tvEdit).performClick();
        settle();
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        // isFinishing shows that the editor closed itself after the save.
        assertTrue(edit.isFinishing());
    }

    /** The circle page of the seed circle 1, as the circle list opens it. */
    private static FrendErActivity1 circle() throws Exception {
        // Extras carry id "1", uid "1", the circle's name and address, is_atte "0" and img. The
        // page is built with setup() and settled before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrendErActivity1.class)
                .putExtra("is_atte", "0").putExtra("img", "").putExtra("name", "天河家居圈")
                .putExtra("address", "广东省.广州市").putExtra("id", "1").putExtra("uid", "1");
        FrendErActivity1 circle = Robolectric.buildActivity(FrendErActivity1.class, intent).setup().get();
        settle();
        return circle;
    }

    /** The add-topic screen opened from the circle page's add button. */
    private static AddHtActivity addTopicFromCircle() throws Exception {
        FrendErActivity1 circle = circle();
        // addqz is the circle page's add button; its click queues the add-topic intent read on the
        // next line.
        circle.findViewById(R.id.addqz).performClick();
        Intent open = shadowOf(circle).getNextStartedActivity();
        AddHtActivity add = Robolectric.buildActivity(AddHtActivity.class, open).setup().get();
        settle();
        return add;
    }
}

/*
 * Gives the video screens a shared setup and lifetime. onCreate sets the layout and optional
 * title, builds a WeChat API handle, calls initView and then registers with EventBus; onDestroy
 * releases the player and unregisters. One progress dialog is shared by showProgress and the
 * delayed hideProgress through a single Handler and Runnable, so a show that comes after a hide
 * cancels the pending close.
 */
package cn.telnolix.smt.project.activity.w_activity.video;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import cn.telnolix.smt.base.dialog.ProgressDialog;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Base of the full-screen video screens. The subclass names its layout and title and sets up its
 * views in initView, where it creates mVideoView; the player then follows the screen: paused in
 * the background, resumed in front, released when the screen closes. The subclass's EventBus
 * subscriptions are registered here.
 */
public abstract class BaseActivity<T extends VideoView> extends AppCompatActivity {

    /**
     * Set by the subclass in initView; every lifecycle hook checks it for null, so a screen that
     * never sets it skips the player steps.
     */
    protected T mVideoView;
    public IWXAPI api;
    /**
     * Created on the first showProgress and reused after that.
     */
    private ProgressDialog progressDialog;
    /**
     * new Handler() binds to the looper of the thread that builds the activity, the main thread,
     * so hideRunnable runs there.
     */
    private final Handler hideHandler = new Handler();
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // dismissAllowingStateLoss lets the close run even after the state was saved; any
                // other failure is swallowed.
                progressDialog.dismissAllowingStateLoss();
            } catch (Exception ignored) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        int titleResId = getTitleResId();
        if (titleResId != 0) {
            setTitle(titleResId);
        }
        // The API handle is built before initView, so a subclass can already use api while it sets
        // up its views.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        initView();
        // Registering after initView means no event arrives before the views exist. EventBus
        // throws on register when the class has no subscriber method, so every subclass needs at
        // least one.
        EventBus.getDefault().register(this);
    }

    /**
     * The layout set as content first thing in onCreate.
     */
    protected abstract int getLayoutResId();

    /**
     * The window title; 0 leaves it unset.
     */
    protected int getTitleResId() {
        return 0;
    }

    protected void initView() {
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    protected void setStatusBarTransparent() {
        Window window = getWindow();
        // From Lollipop on, the window draws the bar itself and makes it transparent; older
        // versions only get the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
            progressDialog.setCancelable(true);
        }
        // Removing a pending close first means a show right after hideProgress keeps the dialog
        // open instead of closing it 500 ms later.
        hideHandler.removeCallbacks(hideRunnable);
        try {
            // Shows only when no dialog is up, so repeated calls add no second dialog; a show
            // after the state was saved throws and is ignored.
            if (progressDialog.getDialog() == null || !progressDialog.getDialog().isShowing()) {
                progressDialog.show(getSupportFragmentManager(), "showProgress");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Closes the progress dialog after 500 ms.
     */
    public void hideProgress() {
        if (progressDialog == null) {
            return;
        }
        // Example: hideProgress at 0 ms and showProgress at 200 ms removes the close, so the
        // dialog stays; with no show, it closes at 500 ms.
        hideHandler.postDelayed(hideRunnable, 500);
    }

    public void startActivityNormal(Class activity, Bundle bundle) {
        Intent intent = new Intent(this, activity);
        // A null bundle leaves the intent with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
        // Pairs with the register in onCreate; a closed activity left registered would go on
        // receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // A full-screen player leaves full screen first.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}

/*
 * Base screen for the app's activities. onCreate loads a shared layout whose common title bar
 * starts hidden. It then inflates the subclass layout from initLayout into ll_root, runs initView
 * and doBusiness, registers with EventBus and reads the launch extras. A child started through
 * startActivityBackRefresh carries this activity's random code. When the child finishes, goes back
 * or is destroyed, setSystemMessage posts a MessageSystem once, and the parent whose code matches
 * runs onBackRefresh on the main thread. Subclasses also get progress and loading dialogs,
 * refresh-layout paging state, login-gated navigation, permission checks and a bottom sheet that
 * can dial numbers.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.ActivityManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.dialog.LoadingDialog;
import cn.telnolix.smt.base.dialog.ProgressDialog;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.project.adapter.myadapter.UzAdapter;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * T bounds the type of mVideoView, which subclasses assign and use; nothing in this class sets it.
 */
public abstract class BaseActivity<T extends VideoView> extends AppCompatActivity {

    private ProgressDialog progressDialog;
    private final Handler hideHandler = new Handler();
    /**
     * Any exception from the dismissal is swallowed, so a delayed hide cannot crash the activity.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                progressDialog.dismissAllowingStateLoss();
            } catch (Exception ignored) {
            }
        }
    };
    private ImageView imgBack;
    private TextView tvTitle;

    /**
     * Overwritten in onCreate from the launch extras; getStringExtra yields null when an extra is
     * absent, and setSystemMessage tolerates that through TextUtils.isEmpty.
     */
    private String system_type = "";
    private String system_code = "";
    /**
     * Code identifying this instance for back-refresh events; children launched by
     * startActivityBackRefresh echo it back.
     */
    private int mActCode;

    protected T mVideoView;

    private LoadingDialog loadingDialog;

    public IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 加载基础布局
        setContentView(R.layout.base_activity);

        // 返回键
        imgBack = findViewById(R.id.img_back);
        // 标题
        tvTitle = findViewById(R.id.tv_title);

        // 点击退出按钮，关闭当前页面
        imgBack.setOnClickListener(v -> finish());

        // 加载布局
        View inflate = LayoutInflater.from(this).inflate(initLayout(), null);

        // The subclass view is inflated without a parent, so its XML root layout params are
        // dropped; they are set to MATCH_PARENT after it is added to ll_root.
        LinearLayout linearLayout = findViewById(R.id.ll_root);

        // 添加到根视图中
        linearLayout.addView(inflate);

        // 重置布局填满
        inflate.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // 默认隐藏通用标题栏
        findViewById(R.id.ll_title_common).setVisibility(View.GONE);
        UltimateBarX.statusBarOnly(this)
                .fitWindow(false)
                .colorRes(R.color.transparent)
                .light(true)
                .lvlColorRes(R.color.transparent)
                .apply();

        // 加入到activity栈
        ActivityManager.getActivityManager().addActivity(this);
        // A failure in initView or doBusiness is logged and toasted rather than crashing, and the
        // rest of onCreate, including EventBus registration, still runs.
        try {
            initView();
            doBusiness(savedInstanceState);
        } catch (Exception e) {
            Log.e("初始化控件错误：", "onCreate: " + e.getMessage());
            ToastUtil.showShort("控件初始化失败！");
        }
        // nextInt(65536) gives 0..65535; it is assigned only after initView and doBusiness, so it
        // holds 0 while they run.
        mActCode = new Random().nextInt((int) Math.pow(2, 16));
        // Registration works for every subclass because this class already declares @Subscribe
        // methods; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            system_type = intent.getStringExtra("system_type");
            system_code = intent.getStringExtra("system_code");
        }

        // 注册微信 API
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Appends the current millisecond time to type: "img" at time 1234 gives "img1234", and a null
     * type gives just "1234".
     */
    public String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Adds ".jpg" only when there is no dot anywhere in the string, so "photo" becomes "photo.jpg"
     * while "a.png" and "dir.v/photo" stay unchanged; a null argument throws NullPointerException.
     */
    public String StringlastName(String old) {
        if (old.lastIndexOf(".") == -1) {
            old += ".jpg";
        }
        return old;
    }

    /**
     * Encodes as PNG, which is lossless, so the quality 100 has no effect; the bitmap may be
     * recycled right after compress because its bytes already sit in the stream.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp , final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG , 100 , output);
        if (needRecycle){
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 不要主动调用此方法，给子类实现事件总线使用
     */
    @Subscribe
    public void onEvent(String cn) {
    }

    /**
     * Returns the launch extras, which are null when the intent carried none.
     */
    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    /**
     * 显示通用标题栏并隐藏 ll_title
     */
    public void initStatus() {
        findViewById(R.id.ll_title_common).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_title).setVisibility(View.GONE);

    }

    /**
     * 显示标题栏并设置标题
     *
     * @param title 标题文字
     */
    public void initTitle(String title) {
        findViewById(R.id.ll_title_common).setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        View viewById = findViewById(R.id.ll_title_common).findViewById(R.id.v_line);
    }

    /**
     * isVisible is unboxed, so passing null throws; the flag only toggles the divider v_line
     * inside the common title bar.
     */
    public void initTitle(String title, Boolean isVisible) {
        findViewById(R.id.ll_title_common).setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        View viewById = findViewById(R.id.ll_title_common).findViewById(R.id.v_line);
        if (isVisible) {
            viewById.setVisibility(View.VISIBLE);
        } else {
            viewById.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化实例，子类必须实现
     */
    public abstract void initView() throws Exception;

    /**
     * 业务，子类实现业务逻辑，包括监听等
     *
     * @param savedInstanceState 传入参数
     */
    public abstract void doBusiness(Bundle savedInstanceState);

    /**
     * 初始化子布局
     *
     * @return 返回布局资源 id
     */
    public abstract int initLayout();

    /**
     * 当activity返回数据刷新时候，子类实现该方法，更新UI
     */
    public abstract void onBackRefresh();


    /**
     * The dialog is created lazily and reused. Removing a pending hideRunnable first keeps a hide
     * issued within the last 500 ms from closing the dialog just shown. showNow commits at once,
     * so the isShowing check on the next call sees the current state.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
            progressDialog.setCancelable(true);
        }
        hideHandler.removeCallbacks(hideRunnable);
        try {
            // 对话框尚未创建时 getDialog() 为 null
            if (progressDialog.getDialog() == null || !progressDialog.getDialog().isShowing()) {
                progressDialog.showNow(getSupportFragmentManager(), "showProgress");
            }
        } catch (Exception e) {
            Log.e("showProgress", "showProgress: " + e.getMessage());
        }
    }

    public void hideProgress() {
        if (progressDialog == null) {
            return;
        }
        // Dismissal waits 500 ms. dismissAllowingStateLoss avoids the exception thrown after state
        // is saved. A showProgress call within those 500 ms cancels this pending task.
        hideHandler.postDelayed(hideRunnable, 500);
    }


    /**
     * The dialog is built on the application context and kept for later calls; hideLoadingDialog
     * does nothing until it exists.
     */
    public void showLoadingDialog(String hintText, boolean isCancel) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getApplicationContext());
        }
        loadingDialog.show(hintText, isCancel);
    }

    public void hideLoadingDialog() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
    }

    /**
     * Tags the child with this activity's mActCode. The child echoes it back through
     * setSystemMessage, and onMessageEvent here refreshes only when the code matches, so other
     * open activities ignore the event.
     */
    public void startActivityBackRefresh(Class activity) {
        Intent intent = new Intent(this, activity);
        intent.putExtra("system_type", "activity_back_refresh");
        intent.putExtra("system_code", (mActCode + ""));
        startActivity(intent);
    }

    public void startActivityNormal(Class activity, Bundle bundle) {
        Intent intent = new Intent(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * An empty or null token sends the user to LoginActivity instead of cls, and the target is not
     * kept for after login.
     */
    public void startActivityAfterLogin(Class cls) {
        if (TextUtils.isEmpty(AccountManager.getToken())) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, cls));
        }
    }

    public void startActivityAfterLogin(Class cls, Bundle bundle) {
        if (TextUtils.isEmpty(AccountManager.getToken())) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Intent intent = new Intent(this, cls);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    }

    /**
     * Delivered on the main thread so onBackRefresh can touch views; any type other than
     * activity_back_refresh is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSystem messageSystem) {
        switch (messageSystem.getType()) {
            case "activity_back_refresh":
                if (messageSystem.getCode().equals(mActCode + "")) {
                    onBackRefresh();
                }
                break;
        }
    }

    /**
     * Built on the first setSystemMessage call and kept, so later calls reuse it.
     */
    MessageSystem messageSystem;

    /**
     * Runs from finish, onBackPressed and onDestroy, which can follow one another on a single
     * exit. Only the first call posts, because setSend(true) marks the message and later calls
     * post only while isSend() is false. A screen not launched for back refresh posts nothing.
     */
    public void setSystemMessage() {
        if (!TextUtils.isEmpty(system_type)) {
            switch (system_type) {
                case "activity_back_refresh":
                    if (messageSystem == null) {
                        messageSystem = new MessageSystem();
                        messageSystem.setType(system_type);
                        messageSystem.setCode(system_code);
                        EventBus.getDefault().post(messageSystem);
                        messageSystem.setSend(true);
                    } else {
                        if(!messageSystem.isSend())  EventBus.getDefault().post(messageSystem);
                    }
                    break;
            }
        }
    }


    @Override
    public void finish() {
        super.finish();
        setSystemMessage();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setSystemMessage();
    }

    /**
     * Unregistering here pairs with the register in onCreate; setSystemMessage also covers exits
     * that passed through neither finish nor onBackPressed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        setSystemMessage();
            ActivityManager.getActivityManager().finishActivity(this);
        EventBus.getDefault().unregister(this);

    }

    /**
     * Ends both the refresh and load-more animations and treats a page of fewer than 10 items as
     * the last: size 7 disables load more, while size 10 or a negative size keeps it on.
     */
    public void setRefreshStatus(SmartRefreshLayout refreshLayout, int size) {
        refreshLayout.finishRefresh().finishLoadMore();
        if (size >= 0 && size < 10) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Works like the two-argument form with page size compr instead of 10, and also hides both
     * dialogs; with compr 20, size 15 disables load more.
     */
    public void setRefreshStatus(SmartRefreshLayout refreshLayout, int size, int compr) {
        hideLoadingDialog();
        hideProgress();
        refreshLayout.finishRefresh().finishLoadMore();
        if (size >= 0 && size < compr) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    public boolean isDestroy(Activity mActivity) {
        // A null activity counts as destroyed; isDestroyed exists only from API 17, so older
        // versions rely on isFinishing alone.
        if (mActivity == null || mActivity.isFinishing() || (android.os.Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor view exists, and in that case
        // nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Takes a View so it can serve as an XML onClick handler.
     */
    public void back(View view) {
        finish();
    }


    /**
     * Returns true only when the permission is already granted. Otherwise it starts the system
     * request with mRequestCode and returns false, and the user's answer arrives later in the
     * activity's permission callback.
     */
    public boolean checkReadPermission(String PermissionString, int mRequestCode) {
        boolean isSwitch;
        // 判断读取权限是否授予
        if (ContextCompat.checkSelfPermission(this, PermissionString) != PackageManager.PERMISSION_GRANTED) {
            Log.e("sss", "checkReadPermission");
            // 申请授权。参数分别是Activity、String数组（即所要申请的权限）、requestCode
            ActivityCompat.requestPermissions(this, new String[]{PermissionString}, mRequestCode);
            //此处return false的目的是下方代码不会执行，只会在用户授权之后再执行
            isSwitch = false;
        } else {
            isSwitch = true;
        }
        return isSwitch;
    }

    // 拨打电话权限的请求码
    public static final int REQUEST_CALL_PERMISSION = 10086;

    /**
     * Mode 1 means dialing, so the sheet opens only when CALL_PHONE is already granted; a first
     * attempt just asks for the permission and shows nothing. Any other mode opens the sheet
     * directly.
     */
    public void Dailog(ArrayList<String> list, int i) {
        // 类型 1 为拨打电话，需先申请权限
        if (i == 1) {
            if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
                logview(list, i);
            }
        } else {
            logview(list, i);
        }
    }

    /**
     * Shows a horizontal list of the given entries followed by a cancel entry; building the
     * separate items list leaves the caller's list unchanged.
     */
    public void logview(ArrayList<String> list, int i) {
        //创建对话框
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetStyle);
        //获取弹出的视图
        View recyclerView1 = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet8, null);
        TextView title = recyclerView1.findViewById(R.id.cancel);
        dialog.setContentView(recyclerView1);   // 将视图添加到dialog
        // Clears the bottom sheet's default background so the inflated layout's own background
        // shows.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(0));
        RecyclerView recycelview = recyclerView1.findViewById(R.id.recycelview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycelview.setLayoutManager(linearLayoutManager);
        final ArrayList<String> items = new ArrayList<>(list);
        // The appended cancel entry sits at index list.size(), so the pp < list.size() check below
        // makes tapping it only dismiss; with two numbers, pp 2 is cancel.
        items.add("取消");
        title.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialog.dismiss();
            }
        });
        UzAdapter lineAdapter = new UzAdapter(this, items);
        recycelview.setAdapter(lineAdapter);
        lineAdapter.setOnItemclick(new UzAdapter.OnItemclick() {
            @Override
            public void getposition(int pp) {
                if (i == 1 && pp < list.size()) {
                    // ACTION_CALL dials without a confirmation screen and needs CALL_PHONE, which
                    // Dailog checks for mode 1.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(pp)));
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        dialog.show();    //显示弹出视图
    }



}

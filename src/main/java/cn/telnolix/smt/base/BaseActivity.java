/*
 * Hosts every subclass screen inside a shared base layout with a title bar, a status bar and
 * common helpers for dialogs, navigation, refresh lists, downloads, calls and chat. In onCreate
 * the subclass layout is inflated into the root container, and then initView and doBusiness run in
 * that order. A back-refresh handshake uses EventBus. A random code is passed to the started
 * screen through intent extras. When that screen closes it posts the code back, and only the
 * activity with the matching code calls onBackRefresh. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy, so each subscriber method here only runs between those
 * two calls.
 */
package cn.telnolix.smt.base;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.dialog.LoadingDialog;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.base.event.MessageSystem0;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.main.imchat.MyImChatActivity;
import cn.telnolix.smt.project.adapter.myadapter.UzAdapter;
import cn.telnolix.smt.utils.ActivityCollector;
import cn.telnolix.smt.utils.BanBenUtils;
import cn.telnolix.smt.utils.BottomSheetDialog1;
import cn.telnolix.smt.utils.DownloadUtil;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.SyStemUtil;
import cn.telnolix.smt.utils.ToastUtil;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the layout id through initLayout, find views in initView and load data in
 * doBusiness. They may override onBackRefresh to reload when a screen they started returns.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ImageView imgBack;
    private TextView tvTitle;
    MessageSystem messageSystem;
    /**
     * Random code that identifies this instance in back-refresh events. It is compared as a
     * decimal string against incoming event codes.
     */
    private int mActCode; // 该activity所对应的code
    /**
     * Both fields are read from the launching intent's extras. getStringExtra returns null when an
     * extra is absent, which setSystemMessage tolerates through TextUtils.isEmpty.
     */
    private String system_type = "";
    private String system_code = "";
    private LoadingDialog loadingDialog;
    private cn.telnolix.smt.base.dialog.ProgressDialog progressDialog;
    /**
     * Dismissal of progressDialog is delayed by 500 ms through this handler, so a showProgress
     * call inside that window can cancel the pending hide.
     */
    private final Handler hideHandler = new Handler();
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                progressDialog.dismissAllowingStateLoss();
            } catch (Exception e) {
            }
        }
    };
    public IWXAPI api;
    /**
     * Request code passed to permission requests for CALL_PHONE.
     */
    public static final int REQUEST_CALL_PERMISSION = 10086;

    /**
     * 添加布局
     *
     * @return
     */
    public abstract int initLayout();

    /**
     * Runs after initView inside the same try block, so it is skipped when initView throws.
     */
    public abstract void doBusiness(Bundle savedInstanceState);

    /**
     * 初始化控件
     */
    public abstract void initView();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The base layout holds the title views and the ll_root container. Those ids must exist
        // before any findViewById below.
        setContentView(R.layout.base_activity);
        ActivityCollector.addActivity(this);
        imgBack = findViewById(R.id.img_back);
        tvTitle = findViewById(R.id.tv_title);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout ll_root = findViewById(R.id.ll_root);
//      添加自己布局到根目录,解析布局获得view
        View v = LayoutInflater.from(this).inflate(initLayout(), null);
        ll_root.addView(v);
//      设置宽高为MATCH_PARENT
        v.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));
        // The common title bar starts hidden; initTitle or initStatus make it visible again.
        findViewById(R.id.ll_title_common).setVisibility(View.GONE);

        UltimateBarX.statusBarOnly(this)
                .fitWindow(false)     //不需要使用根view模式，否则不可实现沉浸。
                .colorRes(R.color.transparent)//透明
                .light(true)     // 状态栏字体是深色，不写默认为亮色
                .lvlColorRes(R.color.transparent) //全透明
                .apply();
        ActivityManager.getActivityManager().addActivity(this);
        // A failure in initView or doBusiness is logged and shown as a toast, but the activity
        // stays open with whatever views were set up.
        try {
            initView();
            doBusiness(savedInstanceState);
        } catch (Exception e) {
            Log.e("初始化控件错误：", "onCreate: " + e.getMessage());
            e.printStackTrace();
            ToastUtil.showShort("控件初始化失败！");
        }
        // Chosen in [0, 65536), for example 4213. It is assigned after doBusiness, so a
        // startActivityBackRefresh call made from initView or doBusiness sends the initial value
        // 0.
        mActCode = new Random().nextInt((int) Math.pow(2, 16));
        // Registration happens after the subclass init methods, so events posted during them are
        // not delivered here.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            system_type = intent.getStringExtra("system_type");
            system_code = intent.getStringExtra("system_code");

        }
        // The API is created only when the stored agreement flag is "1". Otherwise api stays null.
        if (AccountManager.getAgree().equals("1")) {
            initWX();
        }

    }

    /**
     * Makes a unique transaction id from the type plus the current millisecond time, for example
     * "img" followed by the millis, or just the millis when the type is null.
     */
    public String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Encodes as PNG, where the quality value 100 has no effect. Recycling is safe at this point
     * because the bytes are already written to the stream.
     */
    public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    /**
     * Shows the common title container but hides the inner ll_title row, which leaves only the
     * status-bar area of the header.
     */
    public void initStatus() {
        findViewById(R.id.ll_title_common).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_title).setVisibility(View.GONE);

    }

    public void initTitle(String title) {
        findViewById(R.id.ll_title_common).setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        // This lookup's result is discarded, so the divider line keeps its layout default.
        findViewById(R.id.ll_title_common).findViewById(R.id.v_line);
    }

    public void initTitle(String title, Boolean isGone) {
        findViewById(R.id.ll_title_common).setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        View lineView = findViewById(R.id.ll_title_common).findViewById(R.id.v_line);
        if (isGone) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is created once and reused. Cancelling the pending hide first lets a hide
     * followed quickly by a show keep the same dialog on screen, and showNow commits the fragment
     * at once so isAdded is accurate next time.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new cn.telnolix.smt.base.dialog.ProgressDialog();
            progressDialog.setCancelable(true);
        }
        hideHandler.removeCallbacks(hideRunnable);
        if (progressDialog.isAdded()) {
            // Still shown (its pending dismiss was cancelled above): adding it again would throw.
            return;
        }
        try {
            progressDialog.showNow(getSupportFragmentManager(), "showProgress");
        } catch (Exception e) {
            Log.e("showProgress", "showProgress: " + e.getMessage());
        }
    }

    /**
     * Dismissal happens 500 ms later through hideRunnable, whose exceptions are swallowed. A null
     * dialog means showProgress was never called.
     */
    public void hideProgress() {

        if (progressDialog == null) return;
        hideHandler.postDelayed(hideRunnable, 500);
    }

    /**
     * Built with the application context and reused across calls.
     */
    public void showLoadingDialog(String message, boolean cancleable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getApplicationContext());
        }
        loadingDialog.show(message, cancleable);
    }

    public void hideLoadingDialog() {
        if (loadingDialog == null) return;
        loadingDialog.dismiss();
    }

    /**
     * Empty hook, called from onMessageEvent when the returning screen's code matches mActCode.
     */
    public void onBackRefresh() {
    }

    /**
     * Tags the target with this instance's code so the target's setSystemMessage can post it back
     * when it closes.
     */
    public void startActivityBackRefresh(Class targetActivity) {
        Intent intent = new Intent(BaseActivity.this, targetActivity);
        intent.putExtra("system_type", "activity_back_refresh");
        intent.putExtra("system_code", mActCode + "");
        startActivity(intent);
    }

    public void startActivityNormal(Class targetActivity, Bundle bundle) {
        Intent intent = new Intent(BaseActivity.this, targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Without a stored token the user goes to login instead. The bundle and the target are then
     * dropped, not forwarded.
     */
    public void startActivityAfterLogin(Class targetActivity, Bundle bundle) {
        if (TextUtils.isEmpty(AccountManager.getToken())) {
            startActivity(new Intent(BaseActivity.this, LoginActivity.class));
        } else {
            Intent intent = new Intent(BaseActivity.this, targetActivity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    }

    public void startActivityAfterLogin(Class targetActivity) {
        if (TextUtils.isEmpty(AccountManager.getToken())) {
            startActivity(new Intent(BaseActivity.this, LoginActivity.class));
        } else {

            startActivity(new Intent(BaseActivity.this, targetActivity));
        }
    }

    /**
     * The switch on a String throws if the event type is null. Only back-refresh events with this
     * instance's code trigger onBackRefresh, so other open activities ignore them.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSystem event) {
        String type = event.getType();
        switch (type) {
            case "activity_back_refresh":
                if (event.getCode().equals(String.valueOf(mActCode))) {
                    onBackRefresh();

                }

                break;
            case "":
                break;
            default:
                break;
        }

    }

    /**
     * 页面关闭时向来源页面发送返回刷新消息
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
                    } else if (!messageSystem.isSend()) {
                        EventBus.getDefault().post(messageSystem);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // The event is posted after super.finish, while this activity is still registered, so the
        // source screen receives it on the main thread.
        super.finish();
        setSystemMessage();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed usually ends in finish, which already posts the event. The sent flag
        // keeps this second call from posting again.
        super.onBackPressed();
        setSystemMessage();
    }

    @Override
    protected void onDestroy() {
        // setSystemMessage runs before unregistering. The activity is then removed from both
        // activity registries.
        super.onDestroy();
        setSystemMessage();
        ActivityManager.getActivityManager().finishActivity(this);
        EventBus.getDefault().unregister(this);
        ActivityCollector.removeActivity(this);
    }

    /**
     * Load-more is turned off when a page returns 0 to 9 items, so 7 disables it while 10 or a
     * negative size enables it. Both refresh and load-more animations end either way.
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
     * Also hides both loading indicators. Load-more is disabled when 0 <= type < size, so type 3
     * with size 5 disables it and type 5 with size 5 enables it.
     */
    public void setRefreshStatus(SmartRefreshLayout refreshLayout, int type, int size) {
        hideLoadingDialog();
        hideProgress();
        refreshLayout.finishRefresh().finishLoadMore();

        if (type >= 0 && type < size) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }


    // region Event事件响应
    @Subscribe
    public void onEvent(String service) {
        // 此函数用于接收事件 用post方法进行发送
        // 并不是所有的activity都需要接收  所以我没有定义
    }

    /**
     * Any MessageSystem0 event flips the soft keyboard between shown and hidden, whatever its
     * content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSystem0 event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //切换输入法显示状态
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public boolean isDestroy(Activity mActivity) {
        // Counts a null, finishing or destroyed activity as gone. The SDK check guards
        // isDestroyed, which exists from API 17.
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    public void hideKeyBord() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window has a decor view, in which case nothing is
        // hidden.
        View v = this.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }

    /**
     * Each call overwrites the resource configuration with default values, such as a font scale of
     * 1.0. Every resource lookup in the app therefore ignores those user settings.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Platform ProgressDialog used only for the download progress bar, separate from the custom
     * progressDialog field.
     */
    private ProgressDialog pd;

    /**
     * Shows a non-cancelable horizontal progress dialog, downloads the URL into the app's external
     * files directory and hands the finished file to the package installer.
     */
    public void showDownloadDialog(String billUrl) {

        //检查sd卡是否可用
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            Toast.makeText(BaseActivity.this, "SD卡不可用", Toast.LENGTH_SHORT).show();
            return;
        }

        pd = new ProgressDialog(this);
        //设置进度条风格，风格为长形
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        //设置ProgressDialog提示信息
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setProgressDrawable(getResources().getDrawable(R.drawable.progress_style));
        // Any key event closes the dialog. Returning false leaves the key for normal handling, so
        // the download keeps running without visible progress.
        pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                pd.dismiss();
                return false;
            }
        });
        pd.show();

        File file = new File(getExternalFilesDir("android/data/cn.telnolix.smt/files/").getPath());
        DownloadUtil.get().download(billUrl, file.getPath(), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                Log.d("download5555", "onDownloadSuccess file:" + file.getPath());
                pd.dismiss();
                AppUtils.installApp(file);
            }

            @Override
            public void onDownloading(long progress, long max) {
                Log.d("download", "progress is:" + progress + "%");
                pd.setProgress((int) progress);
            }

            @Override
            public void onDownloadFailed() {
                Log.e("download", "onDownloadFailed  下载失败");
                // The app-market detail page opens only when the device brand matches this exact
                // value and that market package is installed, and a web page opens otherwise. On
                // any other brand the dialog just closes.
                if (SyStemUtil.getDeviceBrand().equals("HUAWEI")) {
                    if (BanBenUtils.isAvilible(BaseActivity.this, "com.huawei.appmarket")) {
                        BanBenUtils.launchAppDetail(BaseActivity.this,
                                "cn.telnolix.smt", "cn.telnolix.smt");
                    } else {
                        //跳转下载页
                        Uri uri = Uri.parse("https://app.example");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }

                }
                pd.dismiss();

            }
        });
    }

    /**
     * Returns an empty list when no storage info is available. A volume counts as mounted when its
     * state equals "mounted" ignoring case.
     */
    public static List<String> getMountedSDCardPath() {
        List<String> list = new ArrayList<>();
        List<SDCardUtils.SDCardInfo> sdCardInfos = SDCardUtils.getSDCardInfo();
        if (sdCardInfos == null || sdCardInfos.isEmpty()) {
            return list;
        }
        for (SDCardUtils.SDCardInfo info : sdCardInfos) {
            String state = info.getState();
            if (state != null && "mounted".equals(state.toLowerCase())) {
                list.add(info.getPath());
            }
        }
        return list;
    }


    /**
     * 检测名字，没有后缀时补上.jpg
     *
     * @param name
     * @return
     */
    public String StringlastName(String name) {
        if (name.lastIndexOf(".") == -1) {
            name = name + ".jpg";
            return name;
        }
        return name;
    }

    /**
     * Assigns the public api field and registers the app id with it. Callers must check that api
     * is non-null, because onCreate skips this method without agreement.
     */
    public void initWX() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 检查拨号权限并弹出拨号提醒
     *
     * @param telPhone
     * @param context
     * @param view
     */
    public void call(String telPhone, Activity context, View view) {

        if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {

            PopDelete1 delete = new PopDelete1(this, 0);
            delete.settitle("拨号提醒", telPhone + "");
            delete.setOnItmClick(new PopDelete1.OnItmClick() {
                @Override
                public void setData() {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telPhone));
                    context.startActivity(intent);
                }

                @Override
                public void setData1() {

                }
            });
            delete.show(view);
        }

    }

    /**
     * Type 1 means the entries are numbers to dial, so it needs CALL_PHONE first. Other types open
     * the sheet directly.
     */
    public void Dailog(ArrayList<String> strings, int type) {
        if (type == 1) {
            if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
                logview(strings, type);
            }
        } else {
            logview(strings, type);

        }


    }

    /**
     * Opens a horizontal bottom sheet of the entries plus a trailing cancel entry. With ["a","b"]
     * the list has three items, and index 2 only dismisses because it is not below strings.size.
     */
    public void logview(ArrayList<String> strings, int type) {
        final BottomSheetDialog1 dialog1 = new BottomSheetDialog1(this, R.style.BottomSheetStyle);
        View outerView = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet8, null);
        TextView cancel = outerView.findViewById(R.id.cancel);
        dialog1.setContentView(outerView);
        // Clears the bottom sheet container's default background so only the inflated layout's own
        // background shows.
        View bottomSheet = dialog1.getWindow().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView recycelview = outerView.findViewById(R.id.recycelview);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycelview.setLayoutManager(layoutManager1);
        final ArrayList<String> items = new ArrayList<>(strings);
        items.add("取消");
        cancel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog1.dismiss();
            }
        });
        UzAdapter adapter = new UzAdapter(this, items);
        recycelview.setAdapter(adapter);
        adapter.setOnItemclick(new UzAdapter.OnItemclick() {
            @Override
            public void getposition(int i) {
                if (type == 1 && i < strings.size()) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strings.get(i)));
                    startActivity(intent);
                }
                dialog1.dismiss();
            }
        });
        dialog1.show();

        // Every dismissal, including a tap on an entry, posts an event of type "changePsw" with no
        // code, which this class's own handler ignores.
        dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MessageSystem system = new MessageSystem();
                system.setType("changePsw");
                EventBus.getDefault().post(system);
            }

        });
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it starts an
     * asynchronous request and returns false, and the result arrives in onRequestPermissionsResult
     * with requestCode.
     */
    public boolean checkReadPermission(String per, int requestCode) {
        boolean permission = true;
        //检查权限是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (ContextCompat.checkSelfPermission(this, per) !=
                PackageManager.PERMISSION_GRANTED) {
            Log.e("sss", "checkReadPermission");
            // 申请权限
            ActivityCompat.requestPermissions(this, new String[]{per}, requestCode);
            permission = false;
        }

        return permission;
    }

    /**
     * Maps a conversation to chat extras. chatType is 2 for groups and 1 otherwise, and draft
     * fields are added only when a draft exists.
     */
    public void toChat(ConversationInfo info) {

        Bundle bundle = new Bundle();
        bundle.putInt("chatType", info.isGroup() ? 2 : 1);
        bundle.putString("chatId", info.getId());
        bundle.putString("chatName", info.getTitle());
        if (info.getDraft() != null) {
            bundle.putString("draftText", info.getDraft().getDraftText());
            bundle.putLong("draftTime", info.getDraft().getDraftTime());
        }
        bundle.putBoolean("isTopChat", info.isTop());
        bundle.putString("faceUrl", info.getIconPath());
        bundle.putString("groupType", info.getGroupType());
        Intent intent = new Intent(this, MyImChatActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

    }

}

package cn.telnolix.smt.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.telnolix.smt.base.dialog.ProgressDialog;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.utils.PopDelete1;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 基类：加载 getLayoutRes() 的布局，依次调用 initView、doBusiness、persenter，
 * 并处理返回刷新消息
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected View mRootView;
    private ProgressDialog progressDialog;
    private final Handler hideHandler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                progressDialog.dismissAllowingStateLoss();
            } catch (Exception e) {
            }
        }
    };
    private int mActCode; // 该fragment所对应的code

    /**
     * 布局id
     */
    public abstract int getLayoutRes();

    /**
     * 初始化控件
     */
    public abstract void initView(View view);

    public abstract void doBusiness(Bundle savedInstanceState);

    /**
     * 加载数据
     */
    public abstract void persenter();

    /**
     * 从 startActivityBackRefresh 打开的页面返回时调用
     */
    public abstract void onBackRefresh();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutRes(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActCode = new Random().nextInt((int) Math.pow(2, 16));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        doBusiness(savedInstanceState);
        persenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSystem event) {
        if ("activity_back_refresh".equals(event.getType()) && String.valueOf(mActCode).equals(event.getCode())) {
            onBackRefresh();
        }
    }

    public void startActivityNormal(Class targetActivity, Bundle bundle) {
        Intent intent = new Intent(getActivity(), targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityAfterLogin(Class targetActivity, Bundle bundle) {
        if (TextUtils.isEmpty(AccountManager.getToken())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            startActivityNormal(targetActivity, bundle);
        }
    }

    public void startActivityAfterLogin(Class targetActivity) {
        startActivityAfterLogin(targetActivity, null);
    }

    /**
     * 打开页面，返回时回调 onBackRefresh
     */
    public void startActivityBackRefresh(Class targetActivity) {
        Intent intent = new Intent(getActivity(), targetActivity);
        intent.putExtra("system_type", "activity_back_refresh");
        intent.putExtra("system_code", mActCode + "");
        startActivity(intent);
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
            progressDialog.setCancelable(true);
        }
        hideHandler.removeCallbacks(hideRunnable);
        if (progressDialog.isAdded()) {
            // Still shown (its pending dismiss was cancelled above): adding it again would throw.
            return;
        }
        try {
            progressDialog.show(getChildFragmentManager(), "showProgress");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        if (progressDialog == null) return;
        hideHandler.postDelayed(hideRunnable, 500);
    }

    public void setRefreshStatus(SmartRefreshLayout refreshLayout, int size) {
        refreshLayout.finishRefresh().finishLoadMore();
        if (size >= 0 && size < 10) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * 有拨号权限时弹出拨号提醒，确认后拨打 telPhone；没有权限时申请
     */
    public void call(final String telPhone, final Activity context, View view) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, BaseActivity.REQUEST_CALL_PERMISSION);
            return;
        }
        PopDelete1 delete = new PopDelete1(context, 0);
        delete.settitle("拨号提醒", telPhone + "");
        delete.setOnItmClick(new PopDelete1.OnItmClick() {
            @Override
            public void setData() {
                context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telPhone)));
            }

            @Override
            public void setData1() {
            }
        });
        delete.show(view);
    }

    /**
     * 底部弹出列表：type 为 1 时点击拨打电话，由所在的 BaseActivity 显示
     */
    public void Dailog(ArrayList<String> strings, int type) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).Dailog(strings, type);
        }
    }
}

/*
 * Shows a prompt asking the user to turn on location services. The "no" text just dismisses the
 * dialog, while the "ok" text opens the system location-source settings screen and then dismisses.
 * onCreateView builds and wires the content. onActivityCreated then sizes the window to full width
 * with a height from ScreenUtil, makes its background transparent and dims what lies behind. Both
 * buttons use dismissAllowingStateLoss, so closing does not throw if the host's state has already
 * been saved.
 */
package cn.telnolix.smt.project.dialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.utils.ScreenUtil;

/**
 * 提示打开定位服务
 */
public class LocationDialog extends DialogFragment implements View.OnClickListener {

    TextView tvNo;
    TextView tvOk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onActivityCreated(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // Window features can only be requested before content is set, and super.onActivityCreated
        // attaches the view to the dialog, so this call must come first.
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        //设置对话框的大小
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The width fills the screen, and the height comes from ScreenUtil.getScreenHeight rather
        // than wrapping the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()));

        // The attributes are read, changed and passed back through setAttributes, which makes the
        // window apply the new value; 0.4 dims what lies behind by 40 percent.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.dimAmount = 0.4f;
        getDialog().getWindow().setAttributes(params);

    }

    /**
     * 这个函数主要用来设置Dialog的内容样式的
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        //设置背景透明 否则dialog的效果会显示在一个方框上
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Passing the container with attachToRoot false gives the root matching layout parameters
        // without adding it to the container.
        View view = inflater.inflate(R.layout.dialog_location, container, false);
        tvNo = (TextView) view.findViewById(R.id.tv_no_location_dialog);
        tvOk = (TextView) view.findViewById(R.id.tv_ok_location_dialog);

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 1 marks this launch. The dialog is dismissed right after, so it is
                // already gone when the user returns from settings.
                startActivityForResult(intent,1);
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}

/*
 * Shows two buttons: one opens JsBridgeWebActivity, and the other builds a confirm dialog through
 * the DialogHelper singleton. showDialog sets layout, position, padding and animation on the
 * builder. It then fills the title and content in the child-view callback and wires cancel and OK
 * to the static DialogHelper.dismiss().
 */
package cn.telnolix.smt.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.JsBridgeWebActivity;
import cn.telnolix.smt.base.utils.DialogHelper;
import cn.telnolix.smt.utils.ToastUtil;

public class Fragment_Home2 extends BaseFragment {
    private String tag="fragment_home2";

    private TextView tvJs, tvDialog;

    public static Fragment_Home2 newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Home2 fragment = new Fragment_Home2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home2;
    }

    @Override
    public void initView(View view) {
        tvJs = view.findViewById(R.id.tv_js);
        tvDialog = view.findViewById(R.id.tv_dialog);
        tvJs.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), JsBridgeWebActivity.class));
        });
        tvDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

    }

    /**
     * Centers the dialog_ok_no layout with 150 left and right padding and animation type 1.
     * setCancelable(false) is applied to what show() returns, so once shown, the two buttons are
     * the way it closes.
     */
    private void showDialog() {
        DialogHelper.getInstance()
                .with(getContext())
                .setlayoutPosition(Gravity.CENTER)//居中
                .setlayoutPading(150, 0, 150, 0)
                .setlayoutAnimaType(1)
                .setlayoutId(R.layout.dialog_ok_no)
                .setOnChildViewclickListener((view, currentDialogSize) -> {
                    // The callback gets the inflated dialog view; tv_title_dialog,
                    // tv_content_dialog, tv_cancel and tv_ok must all exist in dialog_ok_no, or
                    // these lookups return null.
                    TextView tvTitleDialog = view.findViewById(R.id.tv_title_dialog);
                    TextView tvContentDialog = view.findViewById(R.id.tv_content_dialog);
                    tvTitleDialog.setText("标题提示");
                    tvContentDialog.setText("您确定要XXXXXXXXXXX吗？");

                    view.findViewById(R.id.tv_cancel).setOnClickListener(view12 -> {
                        DialogHelper.dismiss();
                    });
                    view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // OK shows a short toast before dismissing, while cancel only
                            // dismisses.
                            ToastUtil.showShort(getContext(),"ok");
                            DialogHelper.dismiss();
                        }
                    });
                })
                .show()//显示
                .setCancelable(false);

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

    }

    @Override
    public void onBackRefresh() {
    }

    @Override
    public void persenter() {
    }

}

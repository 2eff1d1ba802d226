/*
 * Shows a one-button notice popup, inflated from dhpopwindow2 and placed at the left middle of a
 * given view. Its button calls the listener's setData and then closes the popup.
 */
package cn.telnolix.smt.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.telnolix.smt.R;

/**
 * 删除
 */
public class PopDelete2 extends CommonPopView {

    TextView title;
    TextView content;
    OnItmClick onItmClick;
    int types;

    public PopDelete2(Context context, int type) {
        super(context);
        types = type;
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        View dialogview = LayoutInflater.from(context).inflate(R.layout.dhpopwindow2, null);
        title = dialogview.findViewById(R.id.title);
        content = dialogview.findViewById(R.id.content);
        Button btnxz = dialogview.findViewById(R.id.btnxz);
        // Implementers must still supply setData1, but only setData is called from this popup. The
        // listener is called without a null check, so it must be set before the button is tapped.
        btnxz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItmClick.setData();
                dismiss();
            }
        });
        setContentView(dialogview);
        setTouchOutsideDismiss(true);
    }

    /**
     * 展示弹窗
     *
     * @param view
     */
    public void show(View view) {
        showAtLocation(view, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
    }

    public interface OnItmClick {
        public void setData();

        public void setData1();
    }

    public void setOnItmClick(OnItmClick onItmClick) {
        this.onItmClick = onItmClick;
    }

    public void settitle(String substring,String contents) {
        // Both text views must have been found in init; otherwise the title and message are
        // dropped.
        if (title != null && content != null) {
            title.setText(substring);
            content.setText(contents);
        }
    }
}

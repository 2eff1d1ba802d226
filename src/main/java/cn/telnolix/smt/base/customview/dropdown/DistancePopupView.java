/*
 * Drop-down popup offering two sort choices; a tap stores the choice's code in type and closes the
 * popup. No callback is offered, so the caller reads the choice through getType after dismissal.
 */
package cn.telnolix.smt.base.customview.dropdown;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;

import com.lxj.xpopup.impl.PartShadowPopupView;

public class DistancePopupView extends PartShadowPopupView {
    /**
     * Can be preset through setType; it keeps that value when the popup is closed without a tap.
     */
    int type = 0;//0：综合排序 1：最新排序
    TextView tvAuto, tvRecently;

    private Context context;

    public DistancePopupView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tvAuto = findViewById(R.id.tvAuto);
        tvRecently = findViewById(R.id.tvRecently);

        // The code is written before dismiss is called, so it is already set by the time the popup
        // starts closing.
        tvAuto.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                type = 0;
                dismiss();
            }
        });

        tvRecently.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                type = 1;
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_distance;
    }
}

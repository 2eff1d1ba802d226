/*
 * Shows a centred popup with a price, a details link and a share row. The owner sets an
 * OnItmClick, calls settitle, then show. The details link calls setData and the share row calls
 * setData1, and neither closes the popup. settitle writes the first argument into the price field,
 * and it shows the share row only when types is "1".
 */
package cn.telnolix.smt.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;

public class PopreadBaoTow extends CommonPopView {

    ImageView close,qiang;
    int types;
    TextView name,price,ckxq,content;
    LinearLayout linerfx;

    /**
     * The int types stored here is separate from the String types parameter of settitle, which is
     * the one that controls the share row.
     */
    public PopreadBaoTow(Context context, int types) {
        super(context);
        this.types=types;
    }
    OnItmClick onItmClick;
    @Override
    protected void init(Context context) {
        super.init(context);
        View view = LayoutInflater.from(context).inflate(R.layout.hbtowpopwindow, null);

        price=view.findViewById(R.id.price);
        linerfx=view.findViewById(R.id.linerfx);
        name=view.findViewById(R.id.name);
        content=view.findViewById(R.id.content);
        close=view.findViewById(R.id.close);
        qiang=view.findViewById(R.id.qiang);
        ckxq=view.findViewById(R.id.ckxq);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Details tap goes to setData; the popup stays open.
        ckxq.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItmClick.setData();
            }
        });
        // Share row tap goes to setData1; the popup stays open.
        linerfx.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItmClick.setData1();
            }
        });

        setContentView(view);
        setTouchOutsideDismiss(true);
    }



    public void show(View anchor) {
        // Vertically centred at the left edge of the anchor's window.
        showAtLocation(anchor, Gravity.CENTER_VERTICAL | Gravity.LEFT, 0, 0);
    }
    public void setOnItmClick(OnItmClick onItmClick) {
        this.onItmClick = onItmClick;
    }

    /**
     * The icon argument is shown as the price text; a null icon displays "null" because it is
     * concatenated into a string.
     */
    public void settitle(String icon,String types) {
        if(price!=null){
            price.setText(""+icon);
        }
        // The share row is shown only when types equals "1"; null or any other value hides it.
        if(linerfx!=null&&types!=null&&types.equals("1")){
            linerfx.setVisibility(View.VISIBLE);
        }else{
            if(linerfx!=null) {
                linerfx.setVisibility(View.GONE);
            }
        }
    }

    public interface OnItmClick {
        void setData();
        void setData1();
    }

}

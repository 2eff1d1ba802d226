/*
 * Shows a centred popup card with an avatar, a name and a text, offering either a grab button or a
 * details link. The owner sets an OnItmClick, calls settitle with the icon, name and optional
 * text, then show. Passing non-null text switches the card to details mode: the text is filled in,
 * the grab button is hidden and the details link is shown. Grabbing notifies the owner and closes
 * the popup, while the details link only notifies it.
 */
package cn.telnolix.smt.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.MyApp;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;

import com.makeramen.roundedimageview.RoundedImageView;

public class PopreadBao extends CommonPopView {

    ImageView close,qiang;
    RoundedImageView head;
    /**
     * Stored from the constructor; nothing in this class reads it.
     */
    int types;
    TextView name,info,ckxq,content;

    public PopreadBao(Context context,int types) {
        super(context);
        this.types=types;
    }
    OnItmClick onItmClick;
    @Override
    protected void init(Context context) {
        super.init(context);
        View view = LayoutInflater.from(context).inflate(R.layout.hbpopwindow, null);

        head=view.findViewById(R.id.head);
        name=view.findViewById(R.id.name);
        info=view.findViewById(R.id.info);
        content=view.findViewById(R.id.content);

        close=view.findViewById(R.id.close);
        qiang=view.findViewById(R.id.qiang);
        ckxq=view.findViewById(R.id.ckxq);
        // Grab calls setData before dismissing, so the owner sees the tap while the popup is still
        // open.
        qiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItmClick.setData();
                dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Details calls setData1 and leaves the popup open; closing it is up to the owner or the
        // close button.
        ckxq.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItmClick.setData1();
            }
        });

        setContentView(view);
        setTouchOutsideDismiss(true);
    }



    public void show(View anchor) {
        // Shows the popup vertically centred at the left edge of the anchor's window.
        showAtLocation(anchor, Gravity.CENTER_VERTICAL | Gravity.LEFT, 0, 0);
    }
    public void setOnItmClick(OnItmClick onItmClick) {
        this.onItmClick = onItmClick;
    }

    public void settitle(String icon, String name,String txt) {
       // The avatar is loaded with the application context, not the popup's context.
       GlideUtils.setImage(MyApp.applicationContext,head,icon);
       this.name.setText(name);
       // A null txt keeps the layout's default visibility for the grab button and the details
       // link.
       if(txt!=null){//查看详情
           content.setText(txt);
           qiang.setVisibility(View.GONE);
           ckxq.setVisibility(View.VISIBLE);
       }
    }

    public interface OnItmClick {
        void setData();
        void setData1();
    }

}

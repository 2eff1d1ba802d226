/*
 * Shows a dialog over a half-transparent black backdrop, with a text line taken from the "pwd"
 * argument, a close icon and two buttons. onCreateView inflates the layout, then initView binds
 * the views and the dismiss handlers, then initEvent wires the buttons. initEvent relies on
 * initView having filled the button fields first. Only btn2 reports back to the caller, through
 * the OnItmClicks callback registered with setOnItmClick.
 */
package cn.telnolix.smt.project.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;

public class CustomDialogFragment extends DialogFragment {
    Button btn1, btn2;
    ImageView close;
    OnItmClicks onItmClicks;
    TextView content;

    /**
     * Kept public and empty because the framework recreates fragments through the no-argument
     * constructor, so data must go in through setArguments instead.
     */
    public CustomDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built, for the theme to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout parameters declared on the root view are not applied.
        View view = inflater.inflate(R.layout.edppopwindow, null);
        // The window background becomes a half-transparent black, so the screen behind shows
        // through dimmed.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        initView(view);
        initEvent();

        return view;
    }

    private void initView(View view) {
        RelativeLayout regz = (RelativeLayout) view.findViewById(R.id.regz);
        close = view.findViewById(R.id.close);
        content = view.findViewById(R.id.content);
        btn1 = view.findViewById(R.id.btn1);
        btn2 = view.findViewById(R.id.btn2);
        View rexz = view.findViewById(R.id.rexz);

        // Swallow clicks on the content area so they don't reach the outer layout
        rexz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Tapping regz dismisses the dialog, while taps on rexz stop at its own empty listener.
        regz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        close.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        // Without arguments, the content keeps whatever text the layout gives it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String txt = bundle.getString("pwd");
            content.setText(txt);
        }
    }

    private void initEvent() {
        // btn1 only dismisses and never invokes the callback.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If setOnItmClick has been called, the callback runs
                // before dismiss().
                if (onItmClicks != null) {
                    onItmClicks.setData();
                }
                dismiss();
            }
        });
    }


    /**
     * A single no-argument callback, fired by btn2 just before the dialog is dismissed.
     */
    public interface OnItmClicks {
        void setData();
    }

    /**
     * A later call replaces the earlier listener. The listener lives only in this field, so a
     * fragment the framework recreates starts with none, and btn2 then just dismisses.
     */
    public void setOnItmClick(OnItmClicks onItmClick) {
        this.onItmClicks = onItmClick;
    }


}

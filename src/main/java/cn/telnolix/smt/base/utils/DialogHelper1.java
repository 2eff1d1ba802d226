/*
 * Builds and shows one full-width Android dialog at a time through a chained singleton. with()
 * resets some per-call options, the setters record layout, gravity, theme, padding and height
 * mode, and show() or show1() inflate the layout and let the listener wire child views. They then
 * size the window and post the display 100 ms later on the main thread. The dialog and the
 * keyboard target view are static, so every caller shares and replaces them, and setters that
 * touch the view or dialog act on whatever the latest show() created.
 */
package cn.telnolix.smt.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.telnolix.smt.R;

import java.util.Objects;

public class DialogHelper1 {
    /**
     * Value for setHeightType that makes show() and show1() stretch the window height; any other
     * value gives wrap-content height.
     */
    public static final int MATCH_PARENT = 1;
    /**
     * Selectors for setlayoutAnimaType: 0 picks ActionSheetDialogStyle and 1 picks
     * ActionSheetDialogStyle1 when the dialog is created.
     */
    public static final int ANIM_FROM_BOTTOM = 0;
    public static final int ANIM_FADE_IN = 1;
    /**
     * Shared by all callers and replaced by each show() or show1(); the delayed show runnable
     * reads it when it runs, not when it is posted.
     */
    private static Dialog dialog;
    /**
     * Static target set by setOpenKeybordView and cleared by with(), so each new chain starts
     * without a keyboard view.
     */
    private static View openKeybordView;
    /**
     * Main-looper handler for the delayed show; dismiss() empties its queue.
     */
    private static final Handler showHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private View mView;
    private int dialogAnimaType;
    /**
     * Passed straight to Window.setGravity, so it takes Gravity flags.
     */
    private int layoutPosition;
    /*距离上下左右的边距都为0,最大*/
    private int padingTop = 0;
    private int padingBottom = 0;
    private int padingRight = 0;
    private int padingLeft = 0;
    /**
     * Layout resource inflated by show(); when it is 0 the listener callback is skipped.
     */
    private int layoutId;
    private ViewInterface listener;
    //dialog的高度，1为match_parent
    private int heightType = 0;


    public static DialogHelper1 getInstance() {
        return DialogHolder.instance;
    }

    /**
     * Pending shows are removed before dismissing, so a dialog posted less than 100 ms ago never
     * appears after this call.
     */
    public static void dismiss() {
        showHandler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Starts a new chain, but only the context, height mode and keyboard view are reset; layout
     * id, gravity, theme, padding and listener keep their values from earlier chains.
     */
    public final DialogHelper1 with(Context context) {
        mContext = context;
        heightType = 0;
        openKeybordView = null;
        return this;
    }

    public final DialogHelper1 setlayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /**
     * Searches mView, so it needs show() first, and the id must exist in that layout.
     */
    public final DialogHelper1 setSelectView(int rsId) {
        getView().findViewById(rsId).setSelected(true);
        return this;
    }

    public final View getView() {
        return mView;
    }

    public View getOpenKeybordView() {
        return openKeybordView;
    }

    /**
     * Also asks the found view for focus right away; like setSelectView it searches the view
     * inflated by show().
     */
    public final DialogHelper1 setOpenKeybordView(int recId) {
        openKeybordView = getView().findViewById(recId);
        openKeybordView.requestFocus();
        return this;
    }

    public final DialogHelper1 setlayoutPosition(int layoutPosition) {
        this.layoutPosition = layoutPosition;
        return this;
    }

    public final DialogHelper1 setlayoutAnimaType(int dialogAnimaType) {
        this.dialogAnimaType = dialogAnimaType;
        return this;
    }

    /**
     * Applied as padding on the window's decor view, so it insets the whole dialog content from
     * the window edges; all four default to 0.
     */
    public final DialogHelper1 setlayoutPading(int padingLeft, int padingTop, int padingRight, int padingBottom) {
        this.padingLeft = padingLeft;
        this.padingTop = padingTop;
        this.padingRight = padingRight;
        this.padingBottom = padingBottom;
        return this;
    }

    public DialogHelper1 setOnChildViewclickListener(ViewInterface listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Applies to the dialog built by the latest show() or show1(); dialog is null until the first
     * of them runs.
     */
    public DialogHelper1 setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Same precondition as setCancelable: the dialog must already be created.
     */
    public DialogHelper1 setCanceledOnTouchOutside(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * 设置高度充满
     */
    public DialogHelper1 setHeightType(int heightType) {
        this.heightType = heightType;
        return this;
    }

    /**
     * A dialog already on screen is dismissed first, then a fresh Dialog is built so theme and
     * layout changes take effect.
     */
    public DialogHelper1 show() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        // The animation type only chooses which theme the new dialog is created with.
        switch (this.dialogAnimaType) {
            case ANIM_FROM_BOTTOM:
                dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
                break;
            case ANIM_FADE_IN:
                dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle1);
                break;
        }
        mView = LayoutInflater.from(mContext).inflate(layoutId, null);
        dialog.setContentView(mView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // The listener gets the freshly inflated view before the window is shown, so it can find
        // children and attach click handlers.
        if (this.listener != null && this.layoutId != 0)
            this.listener.getChildView(getView(), layoutId);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(this.layoutPosition);
        // The width is forced to full screen below, so this padding is what keeps the content off
        // the screen edges.
        dialogWindow.getDecorView().setPadding(padingLeft, padingTop, padingRight, padingBottom);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度充满全屏
        // Height type 1 fills the screen and clears the window background so only the layout's own
        // background shows; setHeightType(1) gives MATCH_PARENT by MATCH_PARENT.
        if (heightType == 1) {
            lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度充满全屏
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);//背景透明
        } else
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度自适应

        // The changed attributes must be written back for the width and height to reach the
        // window.
        dialogWindow.setAttributes(lp);

        //延迟100毫秒显示
        showHandler.postDelayed(new Runnable() {
            public void run() {
                // Reads the static dialog at run time, so if show() ran again within the 100 ms
                // the newest dialog is the one shown.
                dialog.show();
            }
        }, 100);
        return this;
    }

    /**
     * 弹出不显示遮罩层的对话框
     */
    public DialogHelper1 show1() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        switch (this.dialogAnimaType) {
            case ANIM_FROM_BOTTOM:
                dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
                break;
            case ANIM_FADE_IN:
                dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle1);
                break;
        }
        mView = LayoutInflater.from(mContext).inflate(layoutId, null);
        dialog.setContentView(mView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        if (this.listener != null && this.layoutId != 0)
            this.listener.getChildView(getView(), layoutId);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(this.layoutPosition);
        dialogWindow.getDecorView().setPadding(padingLeft, padingTop, padingRight, padingBottom);
        // A dim amount of zero leaves the screen behind the dialog undarkened; otherwise show1()
        // builds the window exactly as show() does.
        dialog.getWindow().setDimAmount(0.0f);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度充满全屏
        if (heightType == 1) {
            lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度充满全屏
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);//背景透明
        } else
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度自适应

        dialogWindow.setAttributes(lp);


        //延迟100毫秒显示
        showHandler.postDelayed(new Runnable() {
            public void run() {
                dialog.show();
            }
        }, 100);
        return this;
    }

    /**
     * @描述 打开键盘
     */
    public static void openKeybord(View editText, Context mContext) {
        // A forced show request comes first; if the input method reports it did not show,
        // toggleSoftInput is the fallback.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * @描述 关闭键盘
     */
    public static void closeKeybord(View editText, Context mContext) {
        // A null context makes this a no-op; the view only supplies the window token used to hide
        // the keyboard.
        if (mContext != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }


    private DialogHelper1() {
    }

    /**
     * Returns the shared dialog, which is null until the first show().
     */
    public Dialog getDailog() {
        return dialog;
    }

    /**
     * Callback run from show() and show1() with the inflated root view and its layout id.
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutId);
    }

    /**
     * Holder class creates the single instance lazily, on the first getInstance() call.
     */
    private static class DialogHolder {
        private static DialogHelper1 instance = new DialogHelper1();
    }
}

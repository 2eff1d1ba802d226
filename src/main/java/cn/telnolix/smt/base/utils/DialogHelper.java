/*
 * Builds and shows one app-wide dialog through a shared, chained builder instance. A caller gets
 * the instance, calls with(context), sets layout, gravity, animation, padding, height type and
 * listener, then calls show() or show1(). These dismiss any dialog still showing, create a new
 * Dialog, inflate the layout, pass the root view to the listener, size the window to full width
 * and display it 100 ms later. The dialog is static, so dismiss() and getDailog() act on the most
 * recently built one.
 */
package cn.telnolix.smt.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import cn.telnolix.smt.R;

import java.util.Objects;

public class DialogHelper {

    /**
     * Values for setlayoutAnimaType: show() uses ActionSheetDialogStyle for 0 and
     * ActionSheetDialogStyle1 for 1.
     */
    public final static int ANIM_FROM_BOTTOM = 0;
    public final static int ANIM_FADE_IN = 1;
    /**
     * Value for setHeightType that gives a full-height window with a transparent background; any
     * other value wraps content.
     */
    public final static int MATCH_PARENT = 1;
    private Context mContext;
    /**
     * Static and replaced on each show(); null until the first show().
     */
    private static Dialog dialog;
    private int layoutId;
    private ViewInterface listener;
    private View mView;
    private int layoutPosition;
    private int dialogAnimaType;
    private int padingTop = 0;
    private int padingBottom = 0;
    private int padingRight = 0;
    private int padingLeft = 0;
    private static View openKeybordView;

    public View getOpenKeybordView() {
        return openKeybordView;
    }

    /*
        如果全屏，在show()之前需要调用setHeightType，令其为1
     */
    private int heightType = 0;

    private DialogHelper() {

    }

    public static DialogHelper getInstance() {
        return DialogHolder.instance;
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Only heightType and openKeybordView are reset here. Layout id, gravity, animation, padding
     * and listener keep the previous dialog's values unless they are set again.
     */
    public final DialogHelper with(Context context) {
        this.mContext = context;
        heightType=0;
        openKeybordView=null;

        return DialogHelper.this;
    }

    public final DialogHelper setlayoutId(int layoutId) {
        this.layoutId = layoutId;
        return DialogHelper.this;
    }

    /**
     * Needs mView, which is inflated only in show(); before the first show() it is null.
     */
    public final DialogHelper setSelectView(int viewId) {

        mView.findViewById(viewId).setSelected(true);
        return DialogHelper.this;
    }

    public final DialogHelper setimgView() {
      ImageView img_yindao=  (ImageView)mView.findViewById(R.id.yindaoimg);
        return DialogHelper.this;
    }


    public final View getView() {
        return mView;
    }

    /**
     * Needs the view inflated by show(); the found view is also given focus at once.
     */
    public final DialogHelper setOpenKeybordView(int viewID) {
        openKeybordView=getView().findViewById(viewID);
        openKeybordView.requestFocus();
        return DialogHelper.this;
    }

    /**
     * Passed to Window.setGravity, so it takes Gravity values such as Gravity.BOTTOM.
     */
    public final DialogHelper setlayoutPosition(int position) {
        this.layoutPosition = position;
        return DialogHelper.this;

    }

    public final DialogHelper setlayoutAnimaType(int type) {
        this.dialogAnimaType = type;
        return DialogHelper.this;
    }

    /**
     * Applied as padding on the window's decor view, which insets the content from the window
     * edges.
     */
    public final DialogHelper setlayoutPading(int padingleft, int padingtop, int padingright, int padingbottom) {

        this.padingLeft = padingleft;
        this.padingTop = padingtop;
        this.padingRight = padingright;
        this.padingBottom = padingbottom;
        return DialogHelper.this;

    }

    public DialogHelper setOnChildViewclickListener(ViewInterface listener) {
        this.listener = listener;
        return DialogHelper.this;
    }

    /**
     * Acts on the current static dialog, so call it after show(), because before any show() the
     * dialog is null. It still takes effect then, since show() assigns the dialog at once and only
     * delays displaying it.
     */
    public DialogHelper setCancelable(boolean Cancelable) {
        dialog.setCancelable(Cancelable);
        return DialogHelper.this;
    }

    /**
     * Same ordering rule as setCancelable.
     */
    public DialogHelper setCanceledOnTouchOutside(boolean Cancelable) {
        dialog.setCanceledOnTouchOutside(Cancelable);
        return DialogHelper.this;
    }

    public DialogHelper setHeightType(int heightType) {
        this.heightType = heightType;
        return DialogHelper.this;

    }

    public DialogHelper show() {
        // The old dialog is dismissed before the static field is overwritten, so it is not left
        // open without a reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        switch (dialogAnimaType) {
            case ANIM_FROM_BOTTOM:
                dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
                break;
            case ANIM_FADE_IN:
                dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle1);
                break;
            default:
                break;
        }
        // Inflated with no parent, so the root element's layout_ attributes are ignored; the
        // window size set below applies instead.
        mView = LayoutInflater.from(mContext).inflate(layoutId, null);
        dialog.setContentView(mView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // The listener gets the root view and layout id, so one listener can wire up several
        // layouts.
        if (listener != null && layoutId != 0) {
            listener.getChildView(mView, layoutId);
        }
        Window win = dialog.getWindow();
        win.setGravity(layoutPosition);
        win.getDecorView().setPadding(padingLeft, padingTop, padingRight, padingBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        // Width is always full. The height is MATCH_PARENT for heightType 1 and WRAP_CONTENT for
        // 0, which with() restores.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (heightType == 1) {
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        win.setAttributes(lp);
        // The Handler binds to the calling thread's Looper, so show() must run on a thread that
        // has one. The dialog appears 100 ms later, while getView() and getDailog() already return
        // the new objects.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 100);

        return DialogHelper.this;
    }

    /**
     * Same steps as show(), except the dim amount is set to 0, so the content behind is not
     * darkened.
     */
    public DialogHelper show1() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        switch (dialogAnimaType) {
            case ANIM_FROM_BOTTOM:
                dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
                break;
            case ANIM_FADE_IN:
                dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle1);
                break;
            default:
                break;
        }
        mView = LayoutInflater.from(mContext).inflate(layoutId, null);
        dialog.setContentView(mView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        if (listener != null && layoutId != 0) {
            listener.getChildView(mView, layoutId);
        }
        Window win = dialog.getWindow();
        win.setGravity(layoutPosition);
        win.getDecorView().setPadding(padingLeft, padingTop, padingRight, padingBottom);
        dialog.getWindow().setDimAmount(0.0f);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (heightType == 1) {
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        win.setAttributes(lp);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 100);

        return DialogHelper.this;
    }



    /**
     * Requests input for the view, toggling the keyboard forced open if the request is not accepted.
     */
    public static void openKeybord(View view, Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED)) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Does nothing when context is null; the view's window token selects which window's keyboard
     * is hidden.
     */
    public static void closeKeybord(View view, Context context) {
        if (context != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Loaded on the first getInstance() call, so the single instance is created lazily under the
     * JVM's class initialisation.
     */
    private static class DialogHolder {
        private static DialogHelper instance = new DialogHelper();

    }

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public Dialog getDailog() {
        return dialog;
    }
}

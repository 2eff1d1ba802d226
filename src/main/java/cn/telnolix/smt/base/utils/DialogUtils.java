/*
 * Builds the app's modal pickers and prompts on top of DialogHelper. Most methods set the
 * position, padding, animation type and layout, then wire widgets inside the child-view callback,
 * which receives the inflated root, and finally call show. Choices go back through the small
 * callback interfaces declared at the end, usually followed by the static DialogHelper.dismiss.
 * Wheel pickers keep the current choice in a one-element array: the selection listener writes it
 * and the confirm button reads it. The address picker is the only instance method, because the
 * region data loaded from assets returns through onAddressReceived into the shared wheelLayout
 * field.
 */
package cn.telnolix.smt.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.adapter.AnliListAdapter;
import cn.telnolix.smt.project.bean.AnliListBean;
import cn.telnolix.smt.project.bean.KindBean;
import cn.telnolix.smt.utils.KeyBoardUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.gzuliyujiang.wheelpicker.contract.AddressReceiver;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.github.gzuliyujiang.wheelpicker.impl.AddressProvider;
import com.github.gzuliyujiang.wheelpicker.impl.AssetAddressLoader;
import com.github.gzuliyujiang.wheelpicker.utility.AddressJsonParser;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.github.gzuliyujiang.wheelpicker.widget.LinkageWheelLayout;
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AddressReceiver only for showAddress. The asset loader hands the parsed provinces
 * back to the object passed as receiver, so showAddress must be called on an instance, and that
 * same instance then receives the data.
 */
public class DialogUtils  implements AddressReceiver {
    private static Context context;
    private OnOkListener onOkListener;
    private OnWXListener onWXListener;
    private OnCarListener onCarListener;
    private OnRoomListener onRoomListener;
    private OnAgeListener onAgeListener;
    private OnIncomListener onIncomListener;
    private OnAddressListener onAddressListener;
    private OnMerchantTypeListener onMerchantTypeListener;
    private OnGoodTypeListener onGoodTypeListener;
    private OnEducationListener onEducationListener;
    private OnHeightListener onHeightListener;
    private OnHelloListener onHelloListener;
    private OnMakeFriendListener onMakeFriendListener;
    private OnShareListener onShareListener;
    private OnMarriageListener onMarriageListener;
    private OnInputListener onInputListener;
    private OnNickListener onNickListener;
    private OnMapSelect onMapSelect;
    private OnTakePhotoListener onTakePhotoListener;
    private OnSexListener onSexListener;
    private OnAnliSelectListener onAnliSelectListener;
    private OnTimeSelectListener onTimeSelectListener;
    /**
     * The address wheel of the dialog most recently built by showAddress. It is assigned when that
     * dialog's view is bound, then read by onAddressReceived and, through its owner reference, by
     * AddressLinkageSelectedListener, so both depend on showAddress having run first. It is
     * package-private so that listener, in the same package, can reach it.
     */
    LinkageWheelLayout wheelLayout;

    /**
     * Bottom sheet with four preset options. A tap on any of tv1 to tv4 passes that view's current
     * text, so the reported string is whatever text the layout shows. With a null listener the
     * taps do nothing and the sheet stays open until it is cancelled.
     */
    public static void showJiuzheng(Context context, OnJiuzhengListener onJiuzhengListener){
        // dp2px of 0 is 0, so the sheet has no inset on any side and spans the full width at the
        // bottom.
        DialogHelper.getInstance().with(context).setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,0),0,ScreenUtil.dp2px(context,0),ScreenUtil.dp2px(context,0))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_jiuzheng).setOnChildViewclickListener((view, id) -> {
            TextView tv1 = view.findViewById(R.id.tv1);
            TextView tv2 = view.findViewById(R.id.tv2);
            TextView tv3 = view.findViewById(R.id.tv3);
            TextView tv4 = view.findViewById(R.id.tv4);
            tv1.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (onJiuzhengListener!=null){
                        // Dismiss is called inside the null check and after the callback, so the
                        // callback still runs while the sheet is showing.
                        onJiuzhengListener.onJiuzhengListener(tv1.getText().toString());
                        DialogHelper.dismiss();

                    }
                }
            });
            tv2.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (onJiuzhengListener!=null){
                        onJiuzhengListener.onJiuzhengListener(tv2.getText().toString());
                        DialogHelper.dismiss();

                    }
                }
            });
            tv3.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (onJiuzhengListener!=null){
                        onJiuzhengListener.onJiuzhengListener(tv3.getText().toString());
                        DialogHelper.dismiss();

                    }
                }
            });
            tv4.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (onJiuzhengListener!=null){
                        onJiuzhengListener.onJiuzhengListener(tv4.getText().toString());
                        DialogHelper.dismiss();

                    }
                }
            });

        }).show().setCancelable(true);
    }
    /**
     * Update prompt whose body shows content. When is_mustUpdate is true, the cancel text and the
     * close icon are both removed and the dialog becomes non-cancelable, which leaves the ok
     * button as the only control.
     */
    public static void showUpdate(Context context, String content, boolean is_mustUpdate, OnOkListener onOkListener){
        // The side padding of 130 is passed as it is, not through dp2px like the bottom sheets
        // below.
        DialogHelper.getInstance().with(context).setlayoutPosition(Gravity.CENTER).setlayoutPading(130,0,130,0)
                .setlayoutAnimaType(1).setlayoutId(R.layout.dialog_updat).setOnChildViewclickListener((view, id) -> {
            TextView tv_contentUpdate = view.findViewById(R.id.tv_content);
            TextView tv_cancelUpdate = view.findViewById(R.id.tv_cancel);
            TextView tv_okUpdate = view.findViewById(R.id.tv_ok);
            ImageView img_closeUpdate = view.findViewById(R.id.img_close);
            // GONE takes the two views out of the layout entirely, so in a mandatory update they
            // cannot be tapped and take up no space.
            if (is_mustUpdate){
                tv_cancelUpdate.setVisibility(View.GONE);
                img_closeUpdate.setVisibility(View.GONE);
            }
            tv_contentUpdate.setText(content);
            tv_cancelUpdate.setOnClickListener(view1 -> {
                DialogHelper.dismiss();
            });
            img_closeUpdate.setOnClickListener(view12 -> {
                DialogHelper.dismiss();
            });
            // Unlike the cancel and close controls, ok reports true without calling dismiss, so
            // the dialog stays showing after the callback returns.
            tv_okUpdate.setOnClickListener(view13 -> {
                if (onOkListener!=null){
                    onOkListener.onOkListener(true);
                }
            });
        }).show().setCancelable(!is_mustUpdate);
    }
    /**
     * Confirmation dialog that reports true from its ok button. When is_justorder is true, the
     * cancel button is removed and the dialog is made non-cancelable, so ok is the only way to
     * close it.
     */
    public static void showDelete(Context context, String content, boolean is_justorder,OnOkListener onOkListener) {
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.CENTER)
                .setlayoutPading(130, 0, 130, 0).setlayoutAnimaType(1).setlayoutId(R.layout.dhpopwindow1)
                .setOnChildViewclickListener((childView, id) -> {
                    TextView contentDelete = childView.findViewById(R.id.content);
                    TextView cancelDelete = childView.findViewById(R.id.btnqx);
                    TextView okDelete = childView.findViewById(R.id.btnxz);
                    if (is_justorder){
                        cancelDelete.setVisibility(View.GONE);
                    }
                    contentDelete.setText(content);
                    cancelDelete.setOnClickListener(view1 -> {
                        DialogHelper.dismiss();
                    });
                    // Ok closes the dialog only inside the listener null check, after reporting
                    // true.
                    okDelete.setOnClickListener(view12 -> {
                        if (onOkListener!=null){
                            onOkListener.onOkListener(true);
                            DialogHelper.dismiss();
                        }
                    });
                }).show().setCancelable(!is_justorder);
    }

    /**
     * Single-button message. The title and content fill their two text views, and ok reports true
     * and then dismisses, but only when a listener is given.
     */
    public static void showMsg(Context context, String title, String content, OnOkListener onOkListener) {
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.CENTER).setlayoutAnimaType(1).setlayoutId(R.layout.msglyout)
                .setOnChildViewclickListener((childView, id) -> {
                    TextView contentDelete = childView.findViewById(R.id.content);
                    TextView titleDelete = childView.findViewById(R.id.title);
                    contentDelete.setText(content);
                    titleDelete.setText(title);
                    TextView okDelete = childView.findViewById(R.id.btnxz);
                    okDelete.setOnClickListener(view12 -> {
                        if (onOkListener!=null){
                            onOkListener.onOkListener(true);
                            DialogHelper.dismiss();
                        }
                    });
                }).show().setCancelable(true);
    }
    /**
     * Top-anchored dialog built with DialogHelper1 and show1. A tap on linerbg reports true
     * without dismissing. The listeners attached after show also report true when the dialog
     * closes, so a caller can receive more than one true from one showing.
     */
    public static void showDw(Context context,OnOkListener onOkListener) {
        DialogHelper1.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.TOP).setlayoutId(R.layout.dialog_dw)
                .setOnChildViewclickListener((childView, id) -> {
                    LinearLayout linerbg = childView.findViewById(R.id.linerbg);
                    linerbg.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (onOkListener!=null){
                                onOkListener.onOkListener(true);
                            }
                        }
                    });

                }).setHeightType(1).show1().setCancelable(true);
        // The Dialog is fetched after show1 and checked for null. When it is null, closing the
        // dialog reports nothing.
        Dialog dailog = DialogHelper1.getInstance().getDailog();
        if (dailog!=null){
            // A flag shared by the two listeners. Android calls dismiss after cancel, so a back
            // press or an outside tap would reach both onCancel and onDismiss. Example: a cancel
            // sets the flag and reports once, and the dismiss that follows sees the flag and stays
            // silent; a plain dismiss with no cancel reports once through onDismiss.
            final boolean[] cancelled = new boolean[1];
            dailog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // The flag is set before the callback, so it is already true when the dismiss
                    // triggered by this cancel arrives.
                    cancelled[0] = true;
                    if (onOkListener!=null){
                        onOkListener.onOkListener(true);
                    }
                }
            });
            dailog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (onOkListener!=null && !cancelled[0]){
                        onOkListener.onOkListener(true);
                    }
                }
            });
        }


    }
    /**
     * Guide overlay with zero padding. A tap on either the background or the image reports true
     * and dismisses. A cancel by back press or outside tap also reports true, through the cancel
     * listener attached after show.
     */
    public static void showYD(Context context,OnOkListener onOkListener) {
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.CENTER).setlayoutPading(0,0,0,0)
                .setlayoutAnimaType(1).setlayoutId(R.layout.dialog_yd)
                .setOnChildViewclickListener((childView, id) -> {
                    ImageView imageView = childView.findViewById(R.id.yindaoimg);
                    RelativeLayout linerbg = childView.findViewById(R.id.linerbg);
                    linerbg.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (onOkListener!=null){
                                onOkListener.onOkListener(true);
                                DialogHelper.dismiss();
                            }
                        }
                    });
                    // The image gets a plain lambda, while the background gets
                    // OnNoDoubleClickListener; both report true and dismiss only when a listener
                    // is set.
                    imageView.setOnClickListener(view -> {
                        if (onOkListener!=null){
                            onOkListener.onOkListener(true);
                            DialogHelper.dismiss();
                        }
                    });
                }).show().setCancelable(true);
        // Only a cancel listener is attached here. A button tap that calls dismiss therefore
        // reports once and does not trigger a second report.
        Dialog dailog = DialogHelper.getInstance().getDailog();
        if (dailog!=null){
            dailog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (onOkListener!=null){
                        onOkListener.onOkListener(true);
                    }
                }
            });
        }


    }

    /**
     * Two-button prompt. A non-empty title replaces the layout's title, and an empty or null note
     * hides the note line entirely instead of showing blank space.
     */
    public static void showNote(Context context, String title, String note, OnOkListener onOkListener) {
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.CENTER)
                .setlayoutPading(130, 0, 130, 0).setlayoutAnimaType(1).setlayoutId(R.layout.dialog_note)
                .setOnChildViewclickListener((childView, id) -> {
                    TextView title_tv = childView.findViewById(R.id.tv_title);
                    TextView note_tv = childView.findViewById(R.id.tv_note);
                    if (!TextUtils.isEmpty(title)) {
                        title_tv.setText(title);
                    }
                    // TextUtils.isEmpty is true for both null and "", so either one takes the
                    // hidden branch.
                    if (TextUtils.isEmpty(note)) {
                        note_tv.setVisibility(View.GONE);
                    } else {
                        note_tv.setVisibility(View.VISIBLE);
                        note_tv.setText(note);
                    }
                    childView.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> {
                        DialogHelper.dismiss();
                    });
                    childView.findViewById(R.id.tv_ok).setOnClickListener(view13 -> {
                        if (onOkListener != null) {
                            onOkListener.onOkListener(true);
                            DialogHelper.dismiss();
                        }
                    });
                    // A View keeps only the last click listener set on it, so this one replaces
                    // the plain dismiss set on tv_cancel above. Cancel therefore reports false
                    // before dismissing, and with a null listener cancel does nothing at all.
                    childView.findViewById(R.id.tv_cancel).setOnClickListener(view14 -> {
                        if (onOkListener != null) {
                            onOkListener.onOkListener(false);
                            DialogHelper.dismiss();
                        }
                    });
                }).show();
    }
    /**
     * One-button completion notice. The title and note replace the layout's texts only when they
     * are non-empty; otherwise the layout's own text stays.
     */
    public static void showFinish(Context context, String title, String note, OnOkListener onOkListener) {
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.CENTER)
                .setlayoutPading(130, 0, 130, 0).setlayoutAnimaType(1).setlayoutId(R.layout.dialog_finish)
                .setOnChildViewclickListener((childView, id) -> {
                    TextView title_tv = childView.findViewById(R.id.tv_title);
                    TextView note_tv = childView.findViewById(R.id.tv_note);
                    if (!TextUtils.isEmpty(title)) {
                        title_tv.setText(title);
                    }

                    if (!TextUtils.isEmpty(note)) {
                        note_tv.setText(note);
                    }
                    childView.findViewById(R.id.tv_ok).setOnClickListener(view13 -> {
                        if (onOkListener != null) {
                            onOkListener.onOkListener(true);
                            DialogHelper.dismiss();
                        }
                    });
                }).show();
    }

    /**
     * Agreement sheet that cannot be cancelled. Only tv_next_agreement closes it, and only when a
     * listener is present, after reporting true.
     */
    public static void showAgreement(Context context,OnOkListener onOkListener){
        DialogHelper.getInstance().with(context).setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,14),0,ScreenUtil.dp2px(context,14),ScreenUtil.dp2px(context,14))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_agreement).setOnChildViewclickListener((view, id) -> {

            view.findViewById(R.id.tv_next_agreement).setOnClickListener(view1 -> {
                if (onOkListener!=null){
                    onOkListener.onOkListener(true);
                    DialogHelper.dismiss();
                }
            });

        }).show().setCancelable(false);
    }
    /**
     * Date picker. The wheel's range runs from yearOnFuture(-100) to yearOnFuture(5), today is
     * preselected, and ok passes the selected year, month and day as ints to onTimeSelect and then
     * dismisses.
     */
    public static void showBirthday(Context context, OnTimeSelectListener onTimeSelectListener) {
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,14),0,ScreenUtil.dp2px(context,14),ScreenUtil.dp2px(context,14))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_time_select)
                .setOnChildViewclickListener((childView, id) -> {
                    DateWheelLayout dateWheelLayout = childView.findViewById(R.id.wheel_date);
                    dateWheelLayout.setRange(DateEntity.yearOnFuture(-100), DateEntity.yearOnFuture(5), DateEntity.today());

                    // The close icon dismisses without calling onTimeSelect, so the caller
                    // receives nothing when the picker is closed this way.
                    childView.findViewById(R.id.img_close_dialog_birthday).setOnClickListener(view -> {
                        DialogHelper.dismiss();
                    });
                    childView.findViewById(R.id.tv_ok).setOnClickListener(view -> {
                        if (onTimeSelectListener!=null){
                            onTimeSelectListener.onTimeSelect(dateWheelLayout.getSelectedYear(),dateWheelLayout.getSelectedMonth(),dateWheelLayout.getSelectedDay());
                            DialogHelper.dismiss();
                        }
                    });

                })
                .show().setCancelable(true);
    }
    /**
     * Bottom list of AnliListBean entries shown through AnliListAdapter. Tapping a row reports
     * that row's id as a string and closes the sheet.
     */
    public static void showAnli(Context context, List<AnliListBean.DataBean.ListBean> list, OnAnliSelectListener onAnliSelectListener) {
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,0),0,ScreenUtil.dp2px(context,0),ScreenUtil.dp2px(context,0))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_anli_select)
                .setOnChildViewclickListener((childView, id) -> {
                    RecyclerView rv_anli = childView.findViewById(R.id.rv_anli_dialog);
                    // The adapter gets the same list instance that the click handler indexes, so a
                    // position maps to the row that was tapped.
                    AnliListAdapter groupAdapter=new AnliListAdapter(context,R.layout.item_anli_list,list,false);
                    rv_anli.setAdapter(groupAdapter);
                    groupAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                            // getId() + "" turns the id into its string form before it is passed
                            // on.
                            onAnliSelectListener.onAnliSelect(list.get(position).getId()+"");
                            DialogHelper.dismiss();

                        }
                    });

                })
                .show().setCancelable(true);
    }

    /**
     * Two-choice picker. The two option views work as a radio pair because each click selects its
     * own view and clears the other. Ok reports 0 for tv_nan and 1 for tv_nv.
     */
    public static void showSex(Context context, OnSexListener onSexListener) {
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,14),0,ScreenUtil.dp2px(context,14),ScreenUtil.dp2px(context,14))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_sex)
                .setOnChildViewclickListener((childView, id) -> {
                    childView.findViewById(R.id.img_close_dialog_sex).setOnClickListener(view -> {
                        DialogHelper.dismiss();
                    });
                    childView.findViewById(R.id.tv_nan_dialog_sex).setOnClickListener(view -> {
                        childView.findViewById(R.id.tv_nan_dialog_sex).setSelected(true);
                        childView.findViewById(R.id.tv_nv_dialog_sex).setSelected(false);
                    });
                    childView.findViewById(R.id.tv_nv_dialog_sex).setOnClickListener(view -> {
                        childView.findViewById(R.id.tv_nan_dialog_sex).setSelected(false);
                        childView.findViewById(R.id.tv_nv_dialog_sex).setSelected(true);
                    });
                    childView.findViewById(R.id.tv_ok_dialog_sex).setOnClickListener(view -> {
                        if (onSexListener!=null){
                            // The two checks are independent, so the listener runs once for each
                            // option that is selected. After either option has been tapped exactly
                            // one is selected and one call is made; if neither view is selected,
                            // ok dismisses without any call.
                            if (childView.findViewById(R.id.tv_nan_dialog_sex).isSelected()){
                                onSexListener.onSexListener(0);
                            }
                            if (childView.findViewById(R.id.tv_nv_dialog_sex).isSelected()){
                                onSexListener.onSexListener(1);
                            }
                            DialogHelper.dismiss();
                        }
                    });

                })
                .show().setSelectView(R.id.tv_nan_dialog_sex).setCancelable(true);
    }

    /**
     * Same radio-pair pattern as showSex, but the values sent to onMarriage are the literal
     * strings "已婚" and "未婚" rather than codes.
     */
    public static void showMarriage(Context context, OnMarriageListener onMarriageListener) {
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,14),0,ScreenUtil.dp2px(context,14),ScreenUtil.dp2px(context,14))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_marriage)
                .setOnChildViewclickListener((childView, id) -> {
                    childView.findViewById(R.id.img_close_dialog_marriage).setOnClickListener(view -> {
                        DialogHelper.dismiss();
                    });
                    childView.findViewById(R.id.tv_married_dialog_marriage).setOnClickListener(view -> {
                        childView.findViewById(R.id.tv_married_dialog_marriage).setSelected(true);
                        childView.findViewById(R.id.tv_no_married_dialog_marriage).setSelected(false);
                    });
                    childView.findViewById(R.id.tv_no_married_dialog_marriage).setOnClickListener(view -> {
                        childView.findViewById(R.id.tv_married_dialog_marriage).setSelected(false);
                        childView.findViewById(R.id.tv_no_married_dialog_marriage).setSelected(true);
                    });

                    childView.findViewById(R.id.tv_ok_dialog_marriage).setOnClickListener(view -> {
                        if (onMarriageListener!=null){
                            // If neither view is selected, nothing is reported, although the
                            // dialog is still dismissed.
                            if (childView.findViewById(R.id.tv_married_dialog_marriage).isSelected()){
                                onMarriageListener.onMarriage("已婚");
                            }
                            if (childView.findViewById(R.id.tv_no_married_dialog_marriage).isSelected()){
                                onMarriageListener.onMarriage("未婚");
                            }
                            DialogHelper.dismiss();
                        }

                    });

                })
                .show().setSelectView(R.id.tv_married_dialog_marriage).setCancelable(true);
    }

    /**
     * Map-choice sheet. It reports 0, 1 or 2 for tv_baidu, tv_gaode and tv_tengxun; each button
     * dismisses only when a listener is set.
     */
    public static void showMapSelect(Context context, OnMapSelect onMapSelect) {
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,0),0,ScreenUtil.dp2px(context,0),ScreenUtil.dp2px(context,0))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_map_select)
                .setOnChildViewclickListener((childView, id) -> {

                    childView.findViewById(R.id.tv_baidu).setOnClickListener(view -> {
                        if (onMapSelect!=null){
                            onMapSelect.onMapSelect(0);
                            DialogHelper.dismiss();
                        }

                    });
                    childView.findViewById(R.id.tv_gaode).setOnClickListener(view -> {
                        if (onMapSelect!=null){
                            onMapSelect.onMapSelect(1);
                            DialogHelper.dismiss();
                        }

                    });
                    childView.findViewById(R.id.tv_tengxun).setOnClickListener(view -> {
                        if (onMapSelect!=null){
                            onMapSelect.onMapSelect(2);
                            DialogHelper.dismiss();
                        }

                    });

                }).show().setCancelable(true);
    }

    /**
     * Photo-source sheet. It reports 0 for tv_camera and 1 for tv_photo, and with a null listener
     * neither button closes it.
     */
    public static void showTakePhoto(Context context, OnTakePhotoListener onTakePhotoListener) {
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,14),0,ScreenUtil.dp2px(context,14),ScreenUtil.dp2px(context,14))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_take_photo)
                .setOnChildViewclickListener((childView, id) -> {
                    childView.findViewById(R.id.tv_camera).setOnClickListener(view -> {
                        if (onTakePhotoListener!=null){
                            onTakePhotoListener.onTakePhoto(0);
                            DialogHelper.dismiss();
                        }
                    });
                    childView.findViewById(R.id.tv_photo).setOnClickListener(view -> {
                        if (onTakePhotoListener!=null){
                            onTakePhotoListener.onTakePhoto(1);
                            DialogHelper.dismiss();
                        }
                    });

                })
                .show().setCancelable(true);
    }

    /**
     * Reports 0 for tv_have and 1 for tv_un_have. tv_cancel only dismisses and reports nothing,
     * whether or not a listener is set.
     */
    public static void showCertifyMerchant(Context context, OnSelectMerchantType onSelectMerchantType) {
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,0),0,ScreenUtil.dp2px(context,0),ScreenUtil.dp2px(context,0))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_select_merchant)
                .setOnChildViewclickListener((childView, id) -> {
                    childView.findViewById(R.id.tv_have).setOnClickListener(view -> {
                        if (onSelectMerchantType!=null){
                            onSelectMerchantType.onSelectMerchantType(0);
                            DialogHelper.dismiss();
                        }
                    });
                    childView.findViewById(R.id.tv_un_have).setOnClickListener(view -> {
                        if (onSelectMerchantType!=null){
                            onSelectMerchantType.onSelectMerchantType(1);
                            DialogHelper.dismiss();
                        }
                    });
                    childView.findViewById(R.id.tv_cancel).setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            DialogHelper.dismiss();
                        }
                    });
                }).show().setCancelable(true);
    }

    /**
     * Share sheet with the same buttons and codes as showShare: tv1 to tv6 report 0 to 5. The
     * difference is the final branch of the uid check, which hides tv5 here, so tv5 is hidden in
     * every case and tv6 appears only for the logged-in user's own uid.
     */
    public static void inviteRegister(Context context,Integer uid, OnShareListener onShareListener) {
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,0),0,ScreenUtil.dp2px(context,0),ScreenUtil.dp2px(context,0))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_invite_register)
                .setOnChildViewclickListener((childView, id) -> {
                    childView.findViewById(R.id.tv1).setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    // tv1 and tv2 depend on the privacy agreement. Unless
                                    // AccountManager.getAgree() returns "1", a toast is shown and
                                    // the sheet stays open without reporting anything.
                                    if (!AccountManager.getAgree().equals("1")){
                                        ToastUtil.showShort("未同意隐私政策该功能暂无法使用");
                                        return;
                                    }
                                    if (onShareListener != null) {
                                        onShareListener.onShare(0);
                                    }
                                    // Once past the check, dismiss runs even when the listener is
                                    // null.
                                    DialogHelper.dismiss();
                                }
                            }
                    );
                    childView.findViewById(R.id.tv2).setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (!AccountManager.getAgree().equals("1")){
                                ToastUtil.showShort("未同意隐私政策该功能暂无法使用");
                                return;
                            }
                            if (onShareListener != null) {
                                onShareListener.onShare(1);
                            }
                            DialogHelper.dismiss();
                        }
                    });
                    // tv3 to tv5 have no agreement check and report 2 to 4 directly.
                    childView.findViewById(R.id.tv3).setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (onShareListener != null) {
                                onShareListener.onShare(2);
                            }
                            DialogHelper.dismiss();
                        }
                    });
                    childView.findViewById(R.id.tv4).setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (onShareListener != null) {
                                onShareListener.onShare(3);
                            }
                            DialogHelper.dismiss();
                        }
                    });
                    childView.findViewById(R.id.tv5).setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (onShareListener != null) {
                                onShareListener.onShare(4);
                            }
                            DialogHelper.dismiss();
                        }
                    });
                    childView.findViewById(R.id.tv_cancel).setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            DialogHelper.dismiss();
                        }
                    });
                    TextView tv5 = childView.findViewById(R.id.tv5);
                    TextView tv6 = childView.findViewById(R.id.tv6);
                    TextView tv3 = childView.findViewById(R.id.tv3);
                    TextView tv4 = childView.findViewById(R.id.tv4);
                    // uid is compared as text with the stored user id; for example, uid 25 matches
                    // a getUid() of "25". The negative values are tested only after that match
                    // fails. Every branch hides tv5, and -11 also hides tv4.
                    if (uid!=null && AccountManager.getUid().equals(uid+"")){
                        tv5.setVisibility(View.GONE);
                        tv6.setVisibility(View.VISIBLE);
                    }else if(uid!=null&&uid==-12){
                        tv5.setVisibility(View.GONE);
                        tv6.setVisibility(View.GONE);
                    }else if(uid!=null&&uid==-11){
                        tv5.setVisibility(View.GONE);
                        tv6.setVisibility(View.GONE);
                        tv4.setVisibility(View.GONE);
                    }else if(uid!=null&&uid==-10){
                        tv5.setVisibility(View.GONE);
                        tv6.setVisibility(View.GONE);
                    }else{
                        tv5.setVisibility(View.GONE);
                        tv6.setVisibility(View.GONE);
                    }

                    // tv6 uses a plain OnClickListener rather than OnNoDoubleClickListener and
                    // reports 5.
                    tv6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onShareListener != null) {
                                onShareListener.onShare(5);
                            }
                            DialogHelper.dismiss();
                        }
                    });
                }).show().setCancelable(true);
    }
    /**
     * Share sheet. tv1 to tv5 report 0 to 4 and tv6 reports 5, and each then dismisses even when
     * the listener is null. tv_cancel only dismisses. The first two require the privacy agreement,
     * as in inviteRegister.
     */
    public static void showShare(Context context,Integer uid, OnShareListener onShareListener) {
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,0),0,ScreenUtil.dp2px(context,0),ScreenUtil.dp2px(context,0))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_share)
                .setOnChildViewclickListener((childView, id) -> {
                    childView.findViewById(R.id.tv1).setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    if (!AccountManager.getAgree().equals("1")){
                                        ToastUtil.showShort("未同意隐私政策该功能暂无法使用");
                                        return;
                                    }
                                    if (onShareListener != null) {
                                        onShareListener.onShare(0);
                                    }
                                    DialogHelper.dismiss();
                                }
                            }
                    );
                    childView.findViewById(R.id.tv2).setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (!AccountManager.getAgree().equals("1")){
                                ToastUtil.showShort("未同意隐私政策该功能暂无法使用");
                                return;
                            }
                            if (onShareListener != null) {
                                onShareListener.onShare(1);
                            }
                            DialogHelper.dismiss();
                        }
                    });
                    childView.findViewById(R.id.tv3).setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (onShareListener != null) {
                                onShareListener.onShare(2);
                            }
                            DialogHelper.dismiss();
                        }
                    });
                    childView.findViewById(R.id.tv4).setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (onShareListener != null) {
                                onShareListener.onShare(3);
                            }
                            DialogHelper.dismiss();
                        }
                    });
                    childView.findViewById(R.id.tv5).setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (onShareListener != null) {
                                onShareListener.onShare(4);
                            }
                            DialogHelper.dismiss();
                        }
                    });

                    childView.findViewById(R.id.tv_cancel).setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            DialogHelper.dismiss();
                        }
                    });

                    TextView tv5 = childView.findViewById(R.id.tv5);
                    TextView tv6 = childView.findViewById(R.id.tv6);
                    TextView tv3 = childView.findViewById(R.id.tv3);
                    TextView tv4 = childView.findViewById(R.id.tv4);
                    // Visibility depends on uid. The user's own id shows tv6 instead of tv5. -12
                    // and -10 hide both, and -11 also hides tv4. Any other value, including null,
                    // shows tv5 and hides tv6; for example, uid 7 while getUid() is "3" takes the
                    // last branch.
                    if (uid!=null && AccountManager.getUid().equals(uid+"")){
                        tv5.setVisibility(View.GONE);
                        tv6.setVisibility(View.VISIBLE);
                    }else if(uid!=null&&uid==-12){
                        tv5.setVisibility(View.GONE);
                        tv6.setVisibility(View.GONE);
                    }else if(uid!=null&&uid==-11){
                        tv5.setVisibility(View.GONE);
                        tv6.setVisibility(View.GONE);
                        tv4.setVisibility(View.GONE);
                    }else if(uid!=null&&uid==-10){
                        tv5.setVisibility(View.GONE);
                        tv6.setVisibility(View.GONE);
                    }else{
                        tv5.setVisibility(View.VISIBLE);
                        tv6.setVisibility(View.GONE);
                    }

                    tv6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onShareListener != null) {
                                onShareListener.onShare(5);
                            }
                            DialogHelper.dismiss();
                        }
                    });
                }).show().setCancelable(true);
    }

    public static void closeDialog(){
    }

    //修改昵称
    public static void showNick(Context context, OnNickListener onNickListener) {
        // Nickname editor. A live counter shows the current length against 16, and ok trims the
        // text and reports it, which may be empty. The sheet is dismissed even when the listener
        // is null.
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,14),0,ScreenUtil.dp2px(context,14),ScreenUtil.dp2px(context,14))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_nick)
                .setOnChildViewclickListener((childView, id) -> {
                    childView.findViewById(R.id.img_close_dialog_nick).setOnClickListener(view -> {
                        DialogHelper.dismiss();
                    });
                    EditText et_nick = childView.findViewById(R.id.et_nick_dialog_nick);
                    TextView tv_num_nick = childView.findViewById(R.id.tv_num_dialog_nick);
                    // Only afterTextChanged does any work; the other two callbacks are required by
                    // TextWatcher and left empty.
                    et_nick.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // length() counts UTF-16 units, so a character outside the basic plane
                            // adds 2. This code only displays the count and never cuts the text at
                            // 16.
                            int index = s.toString().length();
                            tv_num_nick.setText(index+"/16");
                        }
                    });
                    childView.findViewById(R.id.tv_ok_dialog_nick).setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (onNickListener!=null){
                                onNickListener.onNick(et_nick.getText().toString().trim());
                            }
                            DialogHelper.dismiss();

                        }
                    });
                })
                .show().setCancelable(true).setOpenKeybordView(R.id.et_nick_dialog_nick);
    }
    //评论输入框
    public static void showInput(Context context,boolean isMore, OnInputListener onInputListener) {
        // Comment box at the bottom edge. isMore raises the maximum number of lines to 16;
        // otherwise the layout's value applies. Send reports the trimmed text, which can be empty,
        // and then dismisses.
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,0),0,ScreenUtil.dp2px(context,0),ScreenUtil.dp2px(context,0))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_input)
                .setOnChildViewclickListener((childView, id) -> {

                    EditText et_nick = childView.findViewById(R.id.et_dialog_input);
                    if(isMore){
                        et_nick.setMaxLines(16);
                    }
                    TextView tv_num_nick = childView.findViewById(R.id.tv_send_dialog_input);

                    // The send view is a TextView, even though the local name speaks of a count;
                    // it carries the click handler.
                    tv_num_nick.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (onInputListener!=null){
                                onInputListener.onInput(et_nick.getText().toString().trim());
                            }
                            DialogHelper.dismiss();

                        }
                    });
                })
                .show().setCancelable(true).setOpenKeybordView(R.id.et_dialog_input);
    }
    public static void showInput2(Context context,boolean isMore, OnInputListener onInputListener) {
        // Same box as showInput, but on dialog_new_input, and an empty trimmed comment is refused:
        // a toast is shown, the keyboard is closed, the dialog is dismissed and there is no
        // callback.
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,0),0,ScreenUtil.dp2px(context,0),ScreenUtil.dp2px(context,0))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_new_input)
                .setOnChildViewclickListener((childView, id) -> {

                    EditText et_nick = childView.findViewById(R.id.et_dialog_input);
                    if(isMore){
                        et_nick.setMaxLines(16);
                    }
                    TextView tv_num_nick = childView.findViewById(R.id.tv_send_dialog_input);

                    tv_num_nick.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (onInputListener!=null){
                                // The check runs only when a listener exists. Text such as "   "
                                // trims to empty and ends up in this branch.
                                if (TextUtils.isEmpty(et_nick.getText().toString().trim())){
                                    ToastUtil.showShort("请填写评论内容");
                                    // The keyboard is closed before dismiss in this branch only;
                                    // the normal send path simply dismisses.
                                    KeyBoardUtils.closeKeybord(et_nick,context);
                                    DialogHelper.dismiss();

                                    return;
                                }
                                onInputListener.onInput(et_nick.getText().toString().trim());
                            }
                            DialogHelper.dismiss();

                        }
                    });
                })
                .show().setCancelable(true).setOpenKeybordView(R.id.et_dialog_input);
    }
    public static void showInput1(Context context, boolean isMore, String hint, OnInputListener onInputListener) {
        // Behaves like showInput, with a hint supplied by the caller set on the edit text before
        // anything else.
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,0),0,ScreenUtil.dp2px(context,0),ScreenUtil.dp2px(context,0))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_input)
                .setOnChildViewclickListener((childView, id) -> {

                    EditText et_nick = childView.findViewById(R.id.et_dialog_input);
                    et_nick.setHint(hint);
                    if(isMore){
                        et_nick.setMaxLines(16);
                    }
                    TextView tv_num_nick = childView.findViewById(R.id.tv_send_dialog_input);

                    tv_num_nick.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (onInputListener!=null){
                                onInputListener.onInput(et_nick.getText().toString().trim());
                            }
                            DialogHelper.dismiss();

                        }
                    });
                })
                .show().setCancelable(true).setOpenKeybordView(R.id.et_dialog_input);
    }

    //打招呼
    public static void showHello(Context context, OnHelloListener onHelloListener) {
        // Greeting editor. The counter shows the length against 60, and ok reports the trimmed
        // text and dismisses whether or not a listener is set.
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,14),0,ScreenUtil.dp2px(context,14),ScreenUtil.dp2px(context,14))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_hello)
                .setOnChildViewclickListener((childView, id) -> {
                    childView.findViewById(R.id.img_close_dialog_hello).setOnClickListener(view -> {
                        DialogHelper.dismiss();
                    });
                    EditText et_nick = childView.findViewById(R.id.et_nick_dialog_hello);
                    TextView tv_num_nick = childView.findViewById(R.id.tv_num_dialog_hello);
                    et_nick.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The count is only displayed, as in showNick; nothing here enforces
                            // the 60.
                            int index = s.toString().length();
                            tv_num_nick.setText(index+"/60");
                        }
                    });
                    childView.findViewById(R.id.tv_ok_dialog_hello).setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (onHelloListener!=null){
                                onHelloListener.onHello(et_nick.getText().toString().trim());
                            }
                            DialogHelper.dismiss();

                        }
                    });
                })
                .show().setCancelable(true).setOpenKeybordView(R.id.et_nick_dialog_hello);
    }

    //结交朋友
    public static void showMakeFriend(Context context, OnMakeFriendListener onMakeFriendListener) {
        // Same layout pattern as showHello, with its own view ids and a limit of 60 shown in the
        // counter, reported through onMakeFriend.
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,14),0,ScreenUtil.dp2px(context,14),ScreenUtil.dp2px(context,14))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_make_friend)
                .setOnChildViewclickListener((childView, id) -> {
                    childView.findViewById(R.id.img_close_dialog_make_friend).setOnClickListener(view -> {
                        DialogHelper.dismiss();
                    });
                    EditText et_nick = childView.findViewById(R.id.et_nick_dialog_make_friend);
                    TextView tv_num_nick = childView.findViewById(R.id.tv_num_dialog_make_friend);
                    et_nick.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            int index = s.toString().length();
                            tv_num_nick.setText(index+"/60");
                        }
                    });
                    childView.findViewById(R.id.tv_ok_dialog_make_friend).setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (onMakeFriendListener!=null){
                                onMakeFriendListener.onMakeFriend(et_nick.getText().toString().trim());
                            }
                            DialogHelper.dismiss();

                        }
                    });
                })
                .show().setCancelable(true).setOpenKeybordView(R.id.et_nick_dialog_make_friend);
    }

    //身高
    public static void showHeight(Context context, String title, OnHeightListener onHeightListener) {
        // Height wheel of the strings "0" to "299". The given title replaces the layout's title,
        // ok reports the current choice and dismisses, and the close icon dismisses without
        // reporting.
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,14),0,ScreenUtil.dp2px(context,14),ScreenUtil.dp2px(context,14))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_height_select)
                .setOnChildViewclickListener((childView, id) -> {
                    TextView tv_title = childView.findViewById(R.id.tv_title);
                    tv_title.setText(title);
                    OptionWheelLayout optionWheelLayout = childView.findViewById(R.id.wheel_num);
                    List<String> list = new ArrayList<>();
                    // Each entry equals its index, so a position converts to a value with no
                    // offset; for example, index 170 holds "170".
                    for (int i =0;i<300;i++){
                        list.add(i+"");
                    }
                    optionWheelLayout.setData(list);
                    // The default position and the preset str[0] agree, so ok pressed without
                    // scrolling still reports "170".
                    optionWheelLayout.setDefaultPosition(170);
                    // A one-element array works as a mutable holder. Lambdas and anonymous classes
                    // can capture only effectively final locals, so the selection listener writes
                    // str[0] and the ok handler reads it.
                    String[] str = new String[1];
                    str[0]="170";
                    childView.findViewById(R.id.img_close_dialog_height).setOnClickListener(view -> {
                        DialogHelper.dismiss();
                    });
                    optionWheelLayout.setOnOptionSelectedListener(new OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(int position, Object item) {
                            // item is the list entry, so toString gives the chosen number as text;
                            // for example, scrolling to index 182 yields "182".
                            str[0] = item.toString();
                        }
                    });

                    childView.findViewById(R.id.tv_ok_height).setOnClickListener(view -> {
                        if (onHeightListener!=null){
                            onHeightListener.onHeight(str[0]);
                            DialogHelper.dismiss();
                        }
                    });

                })
                .show().setCancelable(true);
    }

    //学历
    public static void showEducation(Context context, String title, OnEducationListener onEducationListener) {
        // Education wheel of seven fixed labels. The given title replaces the layout's title, and
        // ok reports the selected label and dismisses.
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,14),0,ScreenUtil.dp2px(context,14),ScreenUtil.dp2px(context,14))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_education_select)
                .setOnChildViewclickListener((childView, id) -> {
                    TextView tv_title = childView.findViewById(R.id.tv_title);
                    tv_title.setText(title);
                    OptionWheelLayout optionWheelLayout = childView.findViewById(R.id.wheel_num);
                    List<String> list = new ArrayList<>();
                    list.add("小学");
                    list.add("初中");
                    list.add("高中");
                    list.add("专科");
                    list.add("本科");
                    list.add("硕士");
                    list.add("博士");
                    optionWheelLayout.setData(list);
                    // Index 4 is "本科", the fifth label, which is also what str[0] is preset to, so
                    // the preselection and the reported default match.
                    optionWheelLayout.setDefaultPosition(4);
                    String[] str = new String[1];
                    str[0]="本科";
                    childView.findViewById(R.id.img_close_dialog_education).setOnClickListener(view -> {
                        DialogHelper.dismiss();
                    });
                    optionWheelLayout.setOnOptionSelectedListener(new OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(int position, Object item) {
                            str[0] = item.toString();
                        }
                    });

                    childView.findViewById(R.id.tv_ok_education).setOnClickListener(view -> {
                        if (onEducationListener!=null){
                            onEducationListener.onEducation(str[0]);
                            DialogHelper.dismiss();
                        }
                    });

                })
                .show().setCancelable(true);
    }
    //商品选择
    public static void showGoodType(Context context, String title, OnGoodTypeListener onGoodTypeListener) {
        // Uses the education layout and its view ids, with four fixed labels. Position 0 and the
        // preset str[0] both point to the first label.
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,14),0,ScreenUtil.dp2px(context,14),ScreenUtil.dp2px(context,14))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_education_select)
                .setOnChildViewclickListener((childView, id) -> {
                    TextView tv_title = childView.findViewById(R.id.tv_title);
                    tv_title.setText(title);
                    OptionWheelLayout optionWheelLayout = childView.findViewById(R.id.wheel_num);
                    List<String> list = new ArrayList<>();
                    list.add("商品类型1");
                    list.add("商品类型2");
                    list.add("商品类型3");
                    list.add("商品类型4");
                    optionWheelLayout.setData(list);
                    optionWheelLayout.setDefaultPosition(0);
                    String[] str = new String[1];
                    str[0]="商品类型1";
                    childView.findViewById(R.id.img_close_dialog_education).setOnClickListener(view -> {
                        DialogHelper.dismiss();
                    });
                    optionWheelLayout.setOnOptionSelectedListener(new OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(int position, Object item) {
                            str[0] = item.toString();
                        }
                    });

                    childView.findViewById(R.id.tv_ok_education).setOnClickListener(view -> {
                        if (onGoodTypeListener!=null){
                            // Reports the label last written by the selection listener, or the
                            // preset first label if the wheel was never moved.
                            onGoodTypeListener.onGoodTypeListener(str[0]);
                            DialogHelper.dismiss();
                        }
                    });

                })
                .show().setCancelable(true);
    }
    //商户类别
    public static void showMerchantType(Context context, String title,KindBean bean, OnMerchantTypeListener onMerchantTypeListener) {
        // Bottom wheel built on the education layout, with the given title and four option labels.
        // The close icon and ok both dismiss.
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,14),0,ScreenUtil.dp2px(context,14),ScreenUtil.dp2px(context,14))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_education_select)
                .setOnChildViewclickListener((childView, id) -> {
                    TextView tv_title = childView.findViewById(R.id.tv_title);
                    tv_title.setText(title);
                    OptionWheelLayout optionWheelLayout = childView.findViewById(R.id.wheel_num);
                    List<String> list = new ArrayList<>();
                    list.add("商品类型1");
                    list.add("商品类型2");
                    list.add("商品类型3");
                    list.add("商品类型4");
                    optionWheelLayout.setData(list);
                    optionWheelLayout.setDefaultPosition(4);

                    final String[] str = new String[1];
                    str[0]="商品类型1";
                    childView.findViewById(R.id.img_close_dialog_education).setOnClickListener(view -> {
                        DialogHelper.dismiss();
                    });
                    optionWheelLayout.setOnOptionSelectedListener(new OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(int position, Object item) {
                            str[0] = item.toString();
                        }
                    });

                    childView.findViewById(R.id.tv_ok_education).setOnClickListener(view -> {
                        if (onMerchantTypeListener!=null){
                            onMerchantTypeListener.onMerchantTypeListener("","");
                            DialogHelper.dismiss();
                        }
                    });

                })
                .show().setCancelable(true);
    }
    //地址选择
    public void showAddress(Context context, String title, OnAddressListener onAddressListener) {
        // Three-level province, city and county picker. It runs on an instance: the wheel is
        // stored in wheelLayout, the region tree parsed from the asset pca-code.json comes back
        // through onAddressReceived on the same object, and selections flow into six one-element
        // holders through AddressLinkageSelectedListener.
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,14),0,ScreenUtil.dp2px(context,14),ScreenUtil.dp2px(context,14))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_address_select)
                .setOnChildViewclickListener((childView, id) -> {
                    TextView tv_title = childView.findViewById(R.id.tv_title_address);
                    // This must be assigned before loadJson is called, because onAddressReceived
                    // and the linkage listener both reach the wheel through this field.
                    wheelLayout = childView.findViewById(R.id.wheel_picker_address_wheel);
                    tv_title.setText(title);
                    childView.findViewById(R.id.img_close_dialog_address).setOnClickListener(view -> {
                        DialogHelper.dismiss();
                    });
                    final String[] strProvince = new String[1];
                    final String[] strCity = new String[1];
                    final String[] strArea = new String[1];
                    final String[] strProvinceId = new String[1];
                    final String[] strCityId = new String[1];
                    final String[] strAreaId = new String[1];
                    // Every holder starts as "", so ok never reports null, even for a code that no
                    // branch below fills in.
                    strProvince[0]="";
                    strCity[0]="";
                    strArea[0]="";
                    strProvinceId[0]="";
                    strCityId[0]="";
                    strAreaId[0]="";
                    // The loading state stays visible until onAddressReceived hides it when the
                    // data arrives.
                    wheelLayout.showLoading();
                    // The builder maps JSON keys: every level uses code and name, and provinces
                    // and cities keep their children under children. No child field is set for
                    // counties, so the tree ends at three levels.
                    new AssetAddressLoader(context,"pca-code.json").loadJson(DialogUtils.this, new AddressJsonParser.Builder()
                            .provinceCodeField("code")
                            .provinceNameField("name")
                            .provinceChildField("children")
                            .cityCodeField("code")
                            .cityNameField("name")
                            .cityChildField("children")
                            .countyCodeField("code")
                            .countyNameField("name")
                            .build());
                    // With a stored province, the wheel and the three name holders take
                    // AppConstant's province, city and area, but the code holders stay "" until a
                    // wheel change fires the linkage listener. Without one, the fixed default 北京市
                    // / 市辖区 / 朝阳区 is used together with the codes 11, 1101 and 110106.
                    if (!TextUtils.isEmpty(AppConstant.app_province)){
                        wheelLayout.setDefaultValue(AppConstant.app_province, AppConstant.app_city, AppConstant.app_area);
                        strProvince[0]=AppConstant.app_province;
                        strCity[0]=AppConstant.app_city;
                        strArea[0]=AppConstant.app_area;

                    }else {
                        wheelLayout.setDefaultValue("北京市", "市辖区", "朝阳区");
                        strProvince[0]="北京市";
                        strCity[0]="市辖区";
                        strArea[0]="朝阳区";
                        strProvinceId[0]="11";
                        strCityId[0]="1101";
                        strAreaId[0]="110106";
                    }


                    // The listener overwrites all six holders on every selection change, so ok
                    // always reads the latest wheel state, codes included.
                    wheelLayout.setOnLinkageSelectedListener(new AddressLinkageSelectedListener(DialogUtils.this, strProvince, strCity, strArea, strProvinceId, strCityId, strAreaId));

                    childView.findViewById(R.id.tv_ok_address).setOnClickListener(view -> {
                        if (onAddressListener!=null){
                            // Arguments go in a fixed order: the three names, then the three
                            // codes, matching OnAddressListener.onAddress.
                            onAddressListener.onAddress(strProvince[0],strCity[0],strArea[0],strProvinceId[0],strCityId[0],strAreaId[0]);
                            DialogHelper.dismiss();
                        }
                    });

                })
                .show().setCancelable(true);
    }

    //收入
    public static void showIncome(Context context, String title, OnIncomListener onIncomListener) {
        // Income wheel of "1" to "899". The given title replaces the layout's title, and ok
        // reports the choice and dismisses, but only when a listener is set.
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,14),0,ScreenUtil.dp2px(context,14),ScreenUtil.dp2px(context,14))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_income_select)
                .setOnChildViewclickListener((childView, id) -> {
                    TextView tv_title = childView.findViewById(R.id.tv_title);
                    tv_title.setText(title);
                    OptionWheelLayout optionWheelLayout = childView.findViewById(R.id.wheel_num);
                    List<String> list = new ArrayList<>();
                    // The values start at 1, so each entry equals its index plus 1; default
                    // position 8 therefore shows "9", which str[0] is preset to.
                    for (int i =1;i<900;i++){
                        list.add(i+"");
                    }
                    optionWheelLayout.setData(list);
                    optionWheelLayout.setDefaultPosition(8);
                    String[] str = new String[1];
                    str[0]="9";
                    childView.findViewById(R.id.img_close_dialog_income).setOnClickListener(view -> {
                        DialogHelper.dismiss();
                    });
                    optionWheelLayout.setOnOptionSelectedListener(new OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(int position, Object item) {
                            str[0] = item.toString();
                        }
                    });

                    childView.findViewById(R.id.tv_ok_income).setOnClickListener(view -> {
                        if (onIncomListener!=null){
                            onIncomListener.onIncome(str[0]);
                            DialogHelper.dismiss();
                        }
                    });

                })
                .show().setCancelable(true);
    }

    /**
     * Radio pair with the same pattern as showCar. Ok reports "有房产" or "无房产" for the selected
     * view, and nothing if neither is selected, then dismisses.
     */
    public static void showRoom(Context context, OnRoomListener onRoomListener) {
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,14),0,ScreenUtil.dp2px(context,14),ScreenUtil.dp2px(context,14))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_room)
                .setOnChildViewclickListener((childView, id) -> {
                    childView.findViewById(R.id.img_close_dialog_room).setOnClickListener(view -> {
                        DialogHelper.dismiss();
                    });
                    childView.findViewById(R.id.tv_has_dialog_room).setOnClickListener(view -> {
                        childView.findViewById(R.id.tv_has_dialog_room).setSelected(true);
                        childView.findViewById(R.id.tv_no_dialog_room).setSelected(false);
                    });
                    childView.findViewById(R.id.tv_no_dialog_room).setOnClickListener(view -> {
                        childView.findViewById(R.id.tv_has_dialog_room).setSelected(false);
                        childView.findViewById(R.id.tv_no_dialog_room).setSelected(true);
                    });

                    childView.findViewById(R.id.tv_ok_dialog_room).setOnClickListener(view -> {
                        if (onRoomListener!=null){
                            if (childView.findViewById(R.id.tv_has_dialog_room).isSelected()){
                                onRoomListener.onRoom("有房产");
                            }
                            if (childView.findViewById(R.id.tv_no_dialog_room).isSelected()){
                                onRoomListener.onRoom("无房产");
                            }
                            DialogHelper.dismiss();
                        }

                    });

                })
                .show().setSelectView(R.id.tv_has_dialog_room).setCancelable(true);
    }

    //是否有车
    public static void showCar(Context context, OnCarListener onCarListener) {
        // Radio pair reporting "有车" for tv_has_dialog_car and "无车" for tv_no_dialog_car. Ok
        // dismisses only when a listener exists.
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,14),0,ScreenUtil.dp2px(context,14),ScreenUtil.dp2px(context,14))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_car)
                .setOnChildViewclickListener((childView, id) -> {
                    childView.findViewById(R.id.img_close_dialog_car).setOnClickListener(view -> {
                        DialogHelper.dismiss();
                    });
                    childView.findViewById(R.id.tv_has_dialog_car).setOnClickListener(view -> {
                        childView.findViewById(R.id.tv_has_dialog_car).setSelected(true);
                        childView.findViewById(R.id.tv_no_dialog_car).setSelected(false);
                    });
                    childView.findViewById(R.id.tv_no_dialog_car).setOnClickListener(view -> {
                        childView.findViewById(R.id.tv_has_dialog_car).setSelected(false);
                        childView.findViewById(R.id.tv_no_dialog_car).setSelected(true);
                    });

                    childView.findViewById(R.id.tv_ok_dialog_car).setOnClickListener(view -> {
                        if (onCarListener!=null){
                            // The two ifs are independent, as in showSex; the click handlers leave
                            // at most one view selected once either has been tapped.
                            if (childView.findViewById(R.id.tv_has_dialog_car).isSelected()){
                                onCarListener.onCar("有车");
                            }
                            if (childView.findViewById(R.id.tv_no_dialog_car).isSelected()){
                                onCarListener.onCar("无车");
                            }
                            DialogHelper.dismiss();
                        }

                    });

                })
                .show().setSelectView(R.id.tv_has_dialog_car).setCancelable(true);
    }

    /**
     * Single text entry. Ok reports the trimmed text, which may be empty, and dismisses whether or
     * not a listener is set. The close icon dismisses without reporting.
     */
    public static void showWeiXin(Context context, OnWXListener onWXListener) {
        DialogHelper.getInstance()
                .with(context)
                .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,14),0,ScreenUtil.dp2px(context,14),ScreenUtil.dp2px(context,14))
                .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_wx)
                .setOnChildViewclickListener((childView, id) -> {
                    childView.findViewById(R.id.img_close_dialog_wx).setOnClickListener(view -> {
                        DialogHelper.dismiss();
                    });
                    EditText et_wx = childView.findViewById(R.id.et_wx_dialog_wx);
                    childView.findViewById(R.id.tv_ok_dialog_wx).setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (onWXListener!=null){
                                onWXListener.onWX(et_wx.getText().toString().trim());
                            }
                            DialogHelper.dismiss();

                        }
                    });

                })
                .show().setCancelable(true).setOpenKeybordView(R.id.et_wx_dialog_wx);
    }

    /**
     * Age wheel of "1" to "199". The given title replaces the layout's title, and ok reports the
     * choice and dismisses when a listener is set.
     */
    public static void showAge(Context context, String title, OnAgeListener onAgeListener) {
            DialogHelper.getInstance()
                    .with(context)
                    .setlayoutPosition(Gravity.BOTTOM).setlayoutPading(ScreenUtil.dp2px(context,14),0,ScreenUtil.dp2px(context,14),ScreenUtil.dp2px(context,14))
                    .setlayoutAnimaType(0).setlayoutId(R.layout.dialog_age_select)
                    .setOnChildViewclickListener((childView, id) -> {
                        TextView tv_title = childView.findViewById(R.id.tv_title);
                        tv_title.setText(title);
                        OptionWheelLayout optionWheelLayout = childView.findViewById(R.id.wheel_num);
                        List<String> list = new ArrayList<>();
                        for (int i =1;i<200;i++){
                            list.add(i+"");
                        }
                        optionWheelLayout.setData(list);
                        // The values start at 1, so position 29 shows "30", the same value str[0]
                        // is preset to, and ok without scrolling reports "30".
                        optionWheelLayout.setDefaultPosition(29);
                        String[] str = new String[1];
                        str[0]="30";
                        childView.findViewById(R.id.img_close_dialog_age).setOnClickListener(view -> {
                            DialogHelper.dismiss();
                        });
                        optionWheelLayout.setOnOptionSelectedListener(new OnOptionSelectedListener() {
                            @Override
                            public void onOptionSelected(int position, Object item) {
                                str[0] = item.toString();
                            }
                        });

                        childView.findViewById(R.id.tv_ok_age).setOnClickListener(view -> {
                            if (onAgeListener!=null){
                                onAgeListener.onAge(str[0]);
                                DialogHelper.dismiss();
                            }
                        });

                    })
                    .show().setCancelable(true);
    }

    /**
     * Completes the load started in showAddress: it hides the loading state and gives the province
     * tree to the wheel through an AddressProvider. It reads wheelLayout at delivery time, so if
     * showAddress ran again before delivery, the data goes to the newer wheel.
     */
    @Override
    public void onAddressReceived(List<ProvinceEntity> data) {
        wheelLayout.hideLoading();
        wheelLayout.setData(new AddressProvider(data, 0));

    }

    /**
     * Shared by the yes-or-no dialogs. The flag is true for confirm and for the close paths in
     * showDw and showYD; only showNote's cancel sends false.
     */
    public interface OnOkListener {
        void onOkListener(boolean type);
    }
    /**
     * Receives the text of the option tapped in showJiuzheng.
     */
    public interface OnJiuzhengListener {
        void onJiuzhengListener(String type);
    }
    /**
     * Year, month and day exactly as DateWheelLayout returns them for the current selection.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(int year, int month, int day);
    }
    public interface OnAnliSelectListener {
        void onAnliSelect(String id);
    }
    /**
     * Receives 0 for tv_nan_dialog_sex and 1 for tv_nv_dialog_sex.
     */
    public interface OnSexListener {
        void onSexListener(int sex);
    }
    public interface OnMarriageListener {
        void onMarriage(String type);
    }
    public interface OnWXListener {
        void onWX(String wx);
    }
    public interface OnCarListener {
        void onCar(String type);
    }
    public interface OnRoomListener {
        void onRoom(String type);
    }
    public interface OnAgeListener {
        void onAge(String type);
    }
    public interface OnIncomListener {
        void onIncome(String type);
    }
    /**
     * Names come first, then the matching codes. The codes can be "" when the defaults came from
     * AppConstant and the wheel was never moved.
     */
    public interface OnAddressListener {
        void onAddress(String strProvince,String strCity,String strArea,String strProvinceId,String strCityId,String strAreaId);
    }
    public interface OnMerchantTypeListener {
        void onMerchantTypeListener(String type,String id);
    }
    public interface OnGoodTypeListener {
        void onGoodTypeListener(String type);
    }
    public interface OnEducationListener {
        void onEducation(String type);
    }
    public interface OnHeightListener {
        void onHeight(String type);
    }
    public interface OnHelloListener {
        void onHello(String type);
    }
    public interface OnMakeFriendListener {
        void onMakeFriend(String type);
    }
    /**
     * Codes 0 to 5 correspond to tv1 through tv6 in both showShare and inviteRegister.
     */
    public interface OnShareListener {
        void onShare(int type);
    }
    public interface OnInputListener {
        void onInput(String type);
    }
    public interface OnNickListener {
        void onNick(String type);
    }
    /**
     * Receives 0 for tv_have and 1 for tv_un_have from showCertifyMerchant.
     */
    public interface OnSelectMerchantType {
        void onSelectMerchantType(int type);
    }
    /**
     * Receives 0, 1 or 2, following the order of the three map buttons in showMapSelect.
     */
    public interface OnMapSelect {
        void onMapSelect(int type);
    }
    /**
     * Receives 0 for the camera button and 1 for the photo button in showTakePhoto.
     */
    public interface OnTakePhotoListener {
        void onTakePhoto(int type);
    }



}

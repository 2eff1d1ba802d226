/*
 * Binds recommended shops into a BaseQuickAdapter list, with an empty view for no data and an
 * optional selection checkbox on each row. Whether boxes show comes from showCB. Whether each box
 * is checked comes from item.isSelect(), and box taps are reported to an OnCBCheckListener with
 * the row position and new state. A tap on the row opens the merchant screen. The chat icon
 * follows the same login check and IM lookup flow as the product list. The Context must be a
 * LifecycleOwner for that lookup.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.lifecycle.LifecycleOwner;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.bean.HomeBen;
import cn.telnolix.smt.project.bean.MyIMBean;
import cn.telnolix.smt.utils.ChatUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendShopAdapter1 extends BaseQuickAdapter<HomeBen.DataDTO.ShopDTO, BaseViewHolder> {
    private Context mContext;
    private int totalNum = 0;
    /**
     * Read on every bind, so after setShowCB the boxes change only when rows are bound again.
     */
    private boolean showCB = false;

    /**
     * Gets the layout position captured at bind time and the box's checked state after the tap.
     */
    public interface OnCBCheckListener {
        void onCBCheckListerner(int position, boolean isCheck);
    }

    private OnCBCheckListener onCBCheckListener;
    private List<HomeBen.DataDTO.ShopDTO> list;

    /**
     * ctx must also be a LifecycleOwner, otherwise the cast in getbdim throws when chat is tapped.
     */
    public RecommendShopAdapter1(Context ctx, int layoutResId, List<HomeBen.DataDTO.ShopDTO> datas) {
        super(layoutResId, datas);
        mContext = ctx;
        list = datas;
        setEmptyView(EmptyView.getEmptyView(ctx));
    }


    /**
     * totalNum is only stored and returned here. Nothing in this adapter reads it.
     */
    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public boolean isShowCB() {
        return showCB;
    }

    public void setShowCB(boolean showCB) {
        this.showCB = showCB;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBen.DataDTO.ShopDTO item) {
        int position = helper.getLayoutPosition();
        CheckBox cbCheck = (CheckBox) helper.getView(R.id.cb_item_shop);
        if (showCB) {
            cbCheck.setVisibility(View.VISIBLE);
        } else {
            cbCheck.setVisibility(View.GONE);
        }
        // The box is reset from the item on every bind. The adapter never writes isSelect itself,
        // so a tap that the listener does not record back into the item is lost on the next bind.
        if (item.isSelect()) {
            cbCheck.setChecked(true);
        } else {
            cbCheck.setChecked(false);
        }
        cbCheck.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With no listener set, the box still toggles visually but nothing is told.
                if (onCBCheckListener != null) {
                    onCBCheckListener.onCBCheckListerner(position, cbCheck.isChecked());
                }
            }
        });
        LinearLayout llMain = (LinearLayout) helper.getView(R.id.ll_item_recommend_shop);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) llMain.getLayoutParams();
        // Forces the row width to the screen width minus a margin of ScreenUtil.dp2px(mContext,
        // 0). The params are cast to LinearLayout.LayoutParams, so the row's parent must be a
        // LinearLayout.
        layoutParams1.width = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(mContext, 0);
        llMain.setLayoutParams(layoutParams1);
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Both extras carry the shop's uid as a string.
                bundle.putString("uid", item.getUid() + "");
                bundle.putString("myid", item.getUid() + "");
                startActivityNormal(MerchantDetailActivity.class, bundle);
            }
        });
        Space space = (Space) helper.getView(R.id.space_lable);
        TextView tv_geren = helper.getView(R.id.tv_geren);
        TextView tv_mendian = helper.getView(R.id.tv_mendian);
        TextView tv_gongsi = helper.getView(R.id.tv_gongsi);
        TextView tv_gongchang = helper.getView(R.id.tv_gongchang);
        // The space and all badges are hidden first so a recycled row starts clean.
        space.setVisibility(View.GONE);
        tv_geren.setVisibility(View.GONE);
        tv_mendian.setVisibility(View.GONE);
        tv_gongsi.setVisibility(View.GONE);
        tv_gongchang.setVisibility(View.GONE);
        String label = item.getLabel();
        if (!TextUtils.isEmpty(label)){
            // These are substring checks, so a label of "23" shows two badges. The space appears
            // whenever at least one badge is shown.
            if (label.contains("1")) {
                tv_geren.setVisibility(View.VISIBLE);
                space.setVisibility(View.VISIBLE);
            }
            if (label.contains("2")) {
                tv_mendian.setVisibility(View.VISIBLE);
                space.setVisibility(View.VISIBLE);
            }
            if (label.contains("3")) {
                tv_gongsi.setVisibility(View.VISIBLE);
                space.setVisibility(View.VISIBLE);
            }
            if (label.contains("4")) {
                tv_gongchang.setVisibility(View.VISIBLE);
                space.setVisibility(View.VISIBLE);
            }
        }

        RoundedImageView imgCover = (RoundedImageView) helper.getView(R.id.img_cover_item_search_shop);
        TextView tvName = (TextView) helper.getView(R.id.tv_name_item_search_shop);
        TextView tvZhuying = (TextView) helper.getView(R.id.tv_zhuying_item_search_shop);
        TextView tvAddress = (TextView) helper.getView(R.id.tv_address_item_search_shop);
        TextView tvFocus = (TextView) helper.getView(R.id.tv_focus_item_search_shop);
        ImageView imgChat = (ImageView) helper.getView(R.id.img_chat_item_search_shop);
        String path = "http://img.cdn.example/upload/" + item.getLogo() + "?imageView2/2/w/400";
        GlideUtils.setImage(mContext, imgCover, path);
        tvName.setText(item.getTitle());
        tvZhuying.setText("主营：" + item.getService());
        // The address is the plain joining of province, city, area and address, with no
        // separators.
        tvAddress.setText(item.getProvince()+item.getCity()+item.getArea()+item.getAddress());
        tvFocus.setText("关注度：" + item.getAtte());

        imgChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.isLoggedOut()) {
                    startActivityNormal(LoginActivity.class, null);
                } else {
                    getbdim(item.getUserInfo().getId() + "");
                }
            }
        });

    }

    public void setOnCBCheckListener(OnCBCheckListener onCBCheckListerner) {
        onCBCheckListener = onCBCheckListerner;
    }

    /**
     * The Bundle is optional: with null, the activity starts with no extras.
     */
    public void startActivityNormal(Class targetActivity, Bundle bd) {
        Intent intent = new Intent(mContext, targetActivity);
        if (bd != null) {
            intent.putExtras(bd);
        }
        mContext.startActivity(intent);
    }

    /**
     * Asks the server for the IM account of uid without a progress indicator, tied to the
     * context's lifecycle. When JsonData reports ok, the response is parsed into MyIMBean and
     * turned into a non-group ConversationInfo for ChatUtils.toChat. A not-ok reply is ignored,
     * and a fault is shown as a short toast.
     */
    private void getbdim(String uid) {
        LifecycleOwner activity = (LifecycleOwner) mContext;

        Map map = new HashMap<>();
        map.put("uid", uid);
        ((ObservableSubscribeProxy) HttpFactory.getHttpApi()
                .getotherImUid(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(activity)))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jd1 = new JsonData(result);
                        if (jd1.isOk()) {
                            Gson gson = new Gson();
                            MyIMBean myIMBean1 = gson.fromJson(result, MyIMBean.class);
                            ConversationInfo info = new ConversationInfo();
                            info.setGroup(false);
                            info.setId("" + myIMBean1.getData().getIm_uid());
                            info.setTitle("" + myIMBean1.getData().getNickname());
                            info.setIconPath(myIMBean1.getData().getHead_img());
                            ChatUtils.toChat(mContext, info);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


}

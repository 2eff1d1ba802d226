/*
 * Binds recommended products into a BaseQuickAdapter list, with an empty view shown when there is
 * no data. Each bind sets the cover image, title, up to four label badges, up to two tags, the
 * shop name and address, the price and the favourite count. A tap on the row opens the product
 * detail screen. The chat icon either sends a logged-out user to login, or looks up the seller's
 * IM identity over the network and opens a one-to-one chat. The Context passed in is used both to
 * start activities and, cast to LifecycleOwner, to bind the network call's lifetime.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.lifecycle.LifecycleOwner;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.bean.HomeBen;
import cn.telnolix.smt.project.bean.MyIMBean;
import cn.telnolix.smt.utils.ChatUtils;
import cn.telnolix.smt.utils.GlideUtils;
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

public class RecommendGoodAdapter1 extends BaseQuickAdapter<HomeBen.DataDTO.ProductDTO, BaseViewHolder> {

    private Context mContext;
    private int totalNum = 0;

    private List<HomeBen.DataDTO.ProductDTO> list;
    /**
     * ctx must be a LifecycleOwner, otherwise the cast in getbdim throws ClassCastException when
     * chat is tapped.
     */
    public RecommendGoodAdapter1(Context ctx, int layoutResId, List<HomeBen.DataDTO.ProductDTO> datas) {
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

    @Override
    protected void convert(BaseViewHolder helper, HomeBen.DataDTO.ProductDTO item) {
        helper.getLayoutPosition();
        RoundedImageView imgCover = (RoundedImageView) helper.getView(R.id.img_cover_item_good_list);
        LinearLayout llMain = (LinearLayout) helper.getView(R.id.ll_item_recommend_good);

        TextView tvName = (TextView) helper.getView(R.id.tv_name_item_good_list);
        TextView tv1Tag = (TextView) helper.getView(R.id.tv1_tag_item_good_list);
        TextView tv2Tag = (TextView) helper.getView(R.id.tv2_tag_item_good_list);
        TextView tvName2 = (TextView) helper.getView(R.id.tv_name2_item_good_list);
        TextView tvAddress = (TextView) helper.getView(R.id.tv_address_item_good_list);
        TextView tvPrice = (TextView) helper.getView(R.id.tv_price_item_good_list);
        TextView tvSelect = (TextView) helper.getView(R.id.tv_select_item_good_list);
        ImageView imgChat = (ImageView) helper.getView(R.id.img_chat_item_good_list);
        Space space = (Space) helper.getView(R.id.space_item_good_list);

        // The detail screen gets the product id as a string and type 1.
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", item.getId() + "");
                bundle.putInt("type", 1);
                startActivityNormal(NewGoodDetailActivity.class, bundle);
            }
        });

        imgChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.isLoggedOut()) {
                    startActivityNormal(LoginActivity.class, null);
                } else {
                    // The user id is turned into a string and becomes the uid of the IM lookup.
                    getbdim(item.getUserInfo().getId() + "");
                }
            }
        });

        String path = "http://img.cdn.example/upload/" + item.getCover() + "?imageView2/2/w/400";
        GlideUtils.setImage(mContext, imgCover, path);
        tvName.setText(item.getTitle());

        TextView tv_geren = helper.getView(R.id.tv_geren);
        TextView tv_mendian = helper.getView(R.id.tv_mendian);
        TextView tv_gongsi = helper.getView(R.id.tv_gongsi);
        TextView tv_gongchang = helper.getView(R.id.tv_gongchang);
        // All four badges are hidden first so that a recycled row does not keep the badges of an
        // earlier product.
        tv_geren.setVisibility(View.GONE);
        tv_mendian.setVisibility(View.GONE);
        tv_gongsi.setVisibility(View.GONE);
        tv_gongchang.setVisibility(View.GONE);

        String label = item.getLabel();
        if (!TextUtils.isEmpty(label)) {
            // The tests are substring checks on the whole label, so "14" shows the first and
            // fourth badges. Digits other than 1 to 4 show nothing.
            if (label.contains("1")) {
                tv_geren.setVisibility(View.VISIBLE);
            }
            if (label.contains("2")) {
                tv_mendian.setVisibility(View.VISIBLE);
            }
            if (label.contains("3")) {
                tv_gongsi.setVisibility(View.VISIBLE);
            }
            if (label.contains("4")) {
                tv_gongchang.setVisibility(View.VISIBLE);
            }
        }

        // Without shop info, the shop name is cleared rather than left over from a recycled row.
        if (item.getShopInfo() != null) {
            tvName2.setText(item.getShopInfo().getTitle());
        } else {
            tvName2.setText("");
        }

        String tag = item.getTag();
        if (TextUtils.isEmpty(tag)) {

            tv1Tag.setVisibility(View.GONE);
            tv2Tag.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        } else {
            // split drops trailing empty strings, so a tag of "," gives an empty array and takes
            // the hidden branch below. "a,b,c" shows only "a" and "b".
            String[] tagsz = tag.split(",");
            if (tagsz.length == 0) {
                tv1Tag.setVisibility(View.GONE);
                tv2Tag.setVisibility(View.GONE);
                space.setVisibility(View.GONE);

            } else if (tagsz.length == 1) {
                tv1Tag.setVisibility(View.VISIBLE);
                tv2Tag.setVisibility(View.GONE);
                space.setVisibility(View.VISIBLE);

                tv1Tag.setText(tagsz[0]);

            } else if (tagsz.length >= 2) {
                tv1Tag.setVisibility(View.VISIBLE);
                tv2Tag.setVisibility(View.VISIBLE);
                space.setVisibility(View.VISIBLE);
                tv1Tag.setText(tagsz[0]);
                tv2Tag.setText(tagsz[1]);

            }
        }

        // The shop address is appended after the product's own province, city and area. When there
        // is no shop info, an empty string is appended instead.
        String shopAddress = item.getShopInfo() != null ? item.getShopInfo().getAddress() : "";
        tvAddress.setText(item.getProvince() + item.getCity() + item.getArea() + shopAddress);
        tvPrice.setText(item.getPrice());
        tvSelect.setText("收藏：" + item.getStore() + "");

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
     * Asks the server for the IM account of uid. Loading is started without a progress indicator
     * and tied to the context's lifecycle. On success the same response is parsed twice: once as
     * JsonData to check isOk, then by Gson into MyIMBean, whose data fills a single, non-group
     * ConversationInfo passed to ChatUtils.toChat. A non-ok response does nothing, and a fault
     * shows its message as a short toast.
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

/*
 * Drives the home screen list: adapter position 0 is a header inflated from home_title1, and every
 * later position is a shop row inflated from item_home_new and filled from result.get(position -
 * 1). Binding the header wires its click targets and child lists, then fires a batch of HTTP
 * requests whose success callbacks refill shared list fields and write into the cached
 * headerViewHolder. Each child adapter is created before the request that later clears, refills
 * and notifies its list, so that order must be kept. Shop rows get a horizontal product strip,
 * identity tags derived from the label string and a tag cloud from the label list. Navigation goes
 * through startActivityNormal or login-gated helpers that send users with an empty token to
 * LoginActivity.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.pictureselector.RoundedCornersTransform1;
import cn.telnolix.smt.base.view.VerticalScrollTextView;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.Home_Notice_DetailsActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.BQSearchActivity;
import cn.telnolix.smt.project.activity.w_activity.FindShopActivity;
import cn.telnolix.smt.project.activity.w_activity.FrendErActivity1;
import cn.telnolix.smt.project.activity.w_activity.HomeTypeActivity;
import cn.telnolix.smt.project.activity.w_activity.MannegeShopsActivity;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.RzActivity;
import cn.telnolix.smt.project.activity.w_activity.SearBQLsitActivity;
import cn.telnolix.smt.project.activity.w_activity.ShopThreeActivity;
import cn.telnolix.smt.project.activity.w_activity.SpecialActivity;
import cn.telnolix.smt.project.activity.w_activity.YMERActivity;
import cn.telnolix.smt.project.adapter.ImageAdapter;
import cn.telnolix.smt.project.adapter.TypeAdapter2;
import cn.telnolix.smt.project.bean.BGBean;
import cn.telnolix.smt.project.bean.BannerBean;
import cn.telnolix.smt.project.bean.BannerYMBean;
import cn.telnolix.smt.project.bean.BulletinBean;
import cn.telnolix.smt.project.bean.HomFindShopBean;
import cn.telnolix.smt.project.bean.HomeBQBean;
import cn.telnolix.smt.project.bean.HomeTypeBean;
import cn.telnolix.smt.project.bean.IndexSquareBean;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.NewHomeBean;
import cn.telnolix.smt.project.bean.ProductBean;
import cn.telnolix.smt.project.bean.QzBean;
import cn.telnolix.smt.project.bean.RzOrderBean;
import cn.telnolix.smt.project.bean.TypeBean;
import cn.telnolix.smt.project.bean.TypeListBean;
import cn.telnolix.smt.project.event.MAINSelectPage;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.MyWebviewActivity;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.base.utils.ScreenUtil;
import cn.telnolix.smt.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.luck.lib.camerax.utils.DensityUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Uses two view types: TYPE_HEADER for position 0 and the default type for shop rows.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Activity used to inflate, start activities, load images and anchor pop-ups; every navigation
     * in this class starts from it.
     */
    Activity context;
    /**
     * Passed to HttpObserver.life for each request and to the banner as its lifecycle observer
     * owner.
     */
    LifecycleOwner contexts;
    /**
     * Read only by httpGetKind, which notifies it when it is non-null.
     */
    TypeAdapter2 typeAdapter;
    /**
     * The caller's list itself is stored, so a shop at index k is shown at adapter position k + 1;
     * the caller must notify this adapter after changing it.
     */
    ArrayList<NewHomeBean.DataDTO.ListDTO> result;
    /**
     * Header tag adapter; replaced on every header bind and notified by getBQData once hot labels
     * arrive.
     */
    FlowLayoutAdapter5 flowLayoutAdapter;
    private final LayoutInflater mLayoutInflater;
    /**
     * Backing list for the horizontal list in recleygs2; getQZData clears and refills this same
     * object before notifying mAdaptersb.
     */
    ArrayList<QzBean.DataDTO.ListDTO> stringsb = new ArrayList<>();
    /**
     * Filled by getSquare and handed to setSquareBanner.
     */
    ArrayList<IndexSquareBean.DataDTO.ListDTO> squareBeans = new ArrayList<>();
    /**
     * Backing list for the four-column grid in recleygs1; gethyType refills it in place and its
     * click handler reads ids and names from it.
     */
    ArrayList<HomeTypeBean.DataDTO.ListDTO> stringsa = new ArrayList<>();
    /**
     * Backing list for the recommended-product strip in recley; getTjproduct refills it in place
     * before notifying mAdapter1.
     */
    ArrayList<ProductBean.DataDTO.ListDTO> strings = new ArrayList<>();
    /**
     * Header view type; 1001 differs from the 0 that the base getItemViewType returns for rows, so
     * the two types never collide.
     */
    private int TYPE_HEADER = 1001;
    /**
     * Set through setOnItmClick; titleliner3's click calls it with no null check, so it must be
     * set before the header is tapped.
     */
    OnItmClick onItmClick;

    DecimalFormat df = new DecimalFormat("#0.00");

    /**
     * Stores the lifecycle owner separately from the activity because requests and banners bind to
     * it.
     */
    public HomeAdapter(Activity context, LifecycleOwner contexts, ArrayList<NewHomeBean.DataDTO.ListDTO> result) {
        this.context = context;
        this.contexts = contexts;
        this.result = result;
        // Built once from the activity and reused for every inflation.
        mLayoutInflater = LayoutInflater.from(context);
    }


    /**
     * The int argument is the view type from getItemViewType, not a position.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == TYPE_HEADER) {
            View view = mLayoutInflater.inflate(R.layout.home_title1, viewGroup, false);
            // Caches the header holder so later network callbacks, setPlay and setTYPE_HEADER1 can
            // reach its views outside onBindViewHolder.
            headerViewHolder = new HeaderViewHolder(view);
            return headerViewHolder;
        }
        // Any other view type becomes a shop row.
        View view = mLayoutInflater.inflate(R.layout.item_home_new, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Positions here include the header, so row data is read at i - 1; at i = 3 the row shows
     * result.get(2).
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Recycled row holders keep the tag visibility of their last shop, so all four identity
        // tags are hidden first and only the matching ones are re-shown below.
        if (viewHolder instanceof ViewHolder) {
            ((ViewHolder) viewHolder).tvMendian.setVisibility(View.GONE);
            ((ViewHolder) viewHolder).tvGeren.setVisibility(View.GONE);
            ((ViewHolder) viewHolder).tvGongsi.setVisibility(View.GONE);
            ((ViewHolder) viewHolder).tvGongchang.setVisibility(View.GONE);
            // The logo URL is built from the shop's logo field; the image is loaded through
            // GlideUtils into the rounded head view.
            String imgUrl1 = "http://img.cdn.example/upload/" + result.get(i - 1).getLogo() + "?imageView2/2/w/120";
            GlideUtils.setImage(context, ((ViewHolder) viewHolder).img_head_item_my_good, imgUrl1);
            ((ViewHolder) viewHolder).tv_name_item_my_good.setText("" + result.get(i - 1).getTitle());
            ((ViewHolder) viewHolder).tv_address_item_my_good.setText(result.get(i - 1).getProvince() + result.get(i - 1).getCity() + result.get(i - 1).getArea() + result.get(i - 1).getAddress());
            ((ViewHolder) viewHolder).tv_lll_item.setText("浏览量" + result.get(i - 1).getPv());
            ((ViewHolder) viewHolder).tv_focus_item_my_good.setText("关注度" + result.get(i - 1).getAtte());

            // A new product adapter is created on each bind, so the horizontal strip always
            // reflects the current shop's product list.
            HomeShopListAdapter mAdapter = new HomeShopListAdapter(context, result.get(i - 1).getProduct());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            ((ViewHolder) viewHolder).recycels.setLayoutManager(linearLayoutManager);
            ((ViewHolder) viewHolder).recycels.setAdapter(mAdapter);
            if (result.get(i - 1).getTrait() != null && !result.get(i - 1).getTrait().equals("")) {
                ((ViewHolder) viewHolder).linertd.setVisibility(View.GONE);
            } else {
                ((ViewHolder) viewHolder).linertd.setVisibility(View.GONE);
            }

            ((ViewHolder) viewHolder).tedians.setText("商家特点:" + result.get(i - 1).getTrait());

            // Product taps resolve the product through this row's shop and the tapped index inside
            // its product list.
            mAdapter.setOnItemClick(new HomeShopListAdapter.OnItemClick() {
                @Override
                public void onClick(int index) {
                    Bundle bundle = new Bundle();
                    // The product id goes as a string, with type 1 added; the recommended strip in
                    // the header sends only the id.
                    bundle.putString("id", result.get(i - 1).getProduct().get(index).getId() + "");
                    bundle.putInt("type", 1);
                    startActivityNormal(NewGoodDetailActivity.class, bundle);
                }
            });

            // getLabel() must be non-null here, since contains is called on it directly.
            String label = result.get(i - 1).getLabel();
            // Matching is by substring, not by exact token: a label of "1,3" shows the personal
            // and company tags, and "12" shows both personal and storefront.
            if (label.contains("1")) {
                ((ViewHolder) viewHolder).tvGeren.setVisibility(View.VISIBLE);
            }
            if (label.contains("2")) {
                ((ViewHolder) viewHolder).tvMendian.setVisibility(View.VISIBLE);
            }
            if (label.contains("3")) {
                ((ViewHolder) viewHolder).tvGongsi.setVisibility(View.VISIBLE);
            }
            if (label.contains("4")) {
                ((ViewHolder) viewHolder).tvGongchang.setVisibility(View.VISIBLE);
            }

            ((ViewHolder) viewHolder).itemView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // The same uid is sent under both "uid" and "myid" to MerchantDetailActivity.
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", "" + result.get(i - 1).getUid());
                    bundle.putString("myid", "" + result.get(i - 1).getUid());
                    startActivityNormal(MerchantDetailActivity.class, bundle);
                }
            });

            // Local list of label strings for this row only; it is separate from the liststory
            // field that feeds the header tag cloud.
            ArrayList<String> liststory = new ArrayList<>();
            // getLabellist() must be non-null, since its size is read without a check.
            List<NewHomeBean.DataDTO.ListDTO.LabellistDTO> value = result.get(i - 1).getLabellist();
            for (int j = 0; j < value.size(); j++) {
                liststory.add(value.get(j).getLabel());
            }

            // An empty label list hides the tag cloud entirely rather than leaving a blank area.
            if (liststory.size() > 0) {
                ((ViewHolder) viewHolder).flowLayout.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) viewHolder).flowLayout.setVisibility(View.GONE);
            }

            // Each bind creates a fresh row tag adapter over this row's labels.
            FlowLayoutAdapter6 flowLayoutAdapter = new FlowLayoutAdapter6(liststory);
            flowLayoutAdapter.setContext(context);
            ((ViewHolder) viewHolder).flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Tapping a tag opens BQSearchActivity at index 0 with the tag text as its
                    // search key.
                    Intent intent = new Intent(context, BQSearchActivity.class);
                    intent.putExtra("index", 0);
                    intent.putExtra("key", "" + liststory.get(position));
                    context.startActivity(intent);
                    return false;
                }
            });
            ((ViewHolder) viewHolder).flowLayout.setAdapter(flowLayoutAdapter);
        }
        // This block runs on every header bind, so listeners are set again and every header
        // request below is sent again each time position 0 is rebound.
        if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).ltc.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // Login-gated; a logged-in user reaches FindShopActivity with extra "index" =
                    // 1.
                    startActivityAfterLogin1(FindShopActivity.class);
                }
            });

            ((HeaderViewHolder) viewHolder).titleliner1.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // Same destination as above but without the "index" extra.
                    startActivityAfterLogin(FindShopActivity.class);
                }
            });

            ((HeaderViewHolder) viewHolder).titleliner5.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // Opens HomeTypeActivity with type "home".
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "home");
                    startActivityNormal(HomeTypeActivity.class, bundle);
                }
            });
            ((HeaderViewHolder) viewHolder).linerstj.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    startActivityNormal(SpecialActivity.class, null);
                }
            });
            ((HeaderViewHolder) viewHolder).homereqz.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // Sticky post of page position 1, so a subscriber that registers after this
                    // tap still receives it.
                    MAINSelectPage mainSelectPage = new MAINSelectPage();
                    mainSelectPage.setPosition(1);
                    EventBus.getDefault().postSticky(mainSelectPage);
                }
            });

            ((HeaderViewHolder) viewHolder).titlelinerbq.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // Not login-gated, unlike the neighbouring shop entries.
                    Intent intent = new Intent(context, SearBQLsitActivity.class);
                    context.startActivity(intent);
                }
            });
            // Header tag cloud runs over the liststory field of hot-label beans; it must exist
            // before getBQData runs, because that callback notifies it.
            flowLayoutAdapter = new FlowLayoutAdapter5(liststory);
            flowLayoutAdapter.setContext(context);
            ((HeaderViewHolder) viewHolder).flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    Intent intent = new Intent(context, BQSearchActivity.class);
                    intent.putExtra("index", 0);
                    // Header tags hold bean objects, so the key comes from getLabel(), while row
                    // tags hold plain strings.
                    intent.putExtra("key", "" + liststory.get(position).getLabel());
                    context.startActivity(intent);
                    return false;
                }
            });
            ((HeaderViewHolder) viewHolder).flowLayout.setAdapter(flowLayoutAdapter);

            // Both grids lay items out four to a row.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 4);
            ((HeaderViewHolder) viewHolder).recleygs.setLayoutManager(linearLayoutManager);

            GridLayoutManager linearLayoutManagera = new GridLayoutManager(context, 4);
            ((HeaderViewHolder) viewHolder).recleygs1.setLayoutManager(linearLayoutManagera);

            // Four fixed entries built locally; their order defines the index passed on click: 0
            // company, 1 complaints, 2 comments, 3 pictures.
            ArrayList<HomFindShopBean> list = new ArrayList<>();
            HomFindShopBean homFindShopBean = new HomFindShopBean();
            homFindShopBean.setImg(R.drawable.homgsimg);
            homFindShopBean.setName("公司");
            list.add(homFindShopBean);

            HomFindShopBean homFindShopBean1 = new HomFindShopBean();
            homFindShopBean1.setImg(R.drawable.hometucaoimg);
            homFindShopBean1.setName("吐槽");
            list.add(homFindShopBean1);

            HomFindShopBean homFindShopBean2 = new HomFindShopBean();
            homFindShopBean2.setImg(R.drawable.homedaipl);
            homFindShopBean2.setName("评论");
            list.add(homFindShopBean2);

            HomFindShopBean homFindShopBean3 = new HomFindShopBean();
            homFindShopBean3.setImg(R.drawable.hometp);
            homFindShopBean3.setName("图片");
            list.add(homFindShopBean3);

            // The fixed entry grid needs no network data, so its adapter gets the finished list
            // directly.
            HomeFindshopAdapter mAdapter = new HomeFindshopAdapter(context, list);
            ((HeaderViewHolder) viewHolder).recleygs.setAdapter(mAdapter);

            mAdapter.setOnItemClick(new HomeFindshopAdapter.OnItemClick() {
                @Override
                public void onClick(int i) {
                    // An empty token sends the user to LoginActivity instead of the target screen.
                    if (TextUtils.isEmpty(AccountManager.getToken())) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, FindShopActivity.class);
                        // The tapped grid index (0 to 3) becomes FindShopActivity's "index" extra,
                        // selecting the matching entry.
                        intent.putExtra("index", i);
                        context.startActivity(intent);
                    }
                }
            });

            // Created over stringsa before gethyType runs, since that callback calls
            // notifyDataSetChanged on this field.
            mAdaptersa = new HomeFindTypeAdapter(context, stringsa);
            ((HeaderViewHolder) viewHolder).recleygs1.setAdapter(mAdaptersa);

            mAdaptersa.setOnItemClick(new HomeFindTypeAdapter.OnItemClick() {
                @Override
                public void onClick(int i) {
                    // Records the category view on the server, then broadcasts the selection with
                    // empty second-level id and name and type "home".
                    gettjtype(stringsa.get(i).getId());
                    MessageIndustryTypeSelectOk s = new MessageIndustryTypeSelectOk();
                    s.setStrId("" + stringsa.get(i).getId());
                    s.setStrName("" + stringsa.get(i).getName());
                    s.setStrId2("");
                    s.setStrName2("");
                    s.setType("home");
                    // Plain post, not sticky, so only subscribers registered at this moment
                    // receive it.
                    EventBus.getDefault().post(s);
                }
            });

            LinearLayoutManager linearLayoutManagerb = new LinearLayoutManager(context);
            linearLayoutManagerb.setOrientation(RecyclerView.HORIZONTAL);
            ((HeaderViewHolder) viewHolder).recleygs2.setLayoutManager(linearLayoutManagerb);

            // Must be assigned before getQZData, whose callback notifies it.
            mAdaptersb = new HomeFindQzAdapter(context, stringsb);
            ((HeaderViewHolder) viewHolder).recleygs2.setAdapter(mAdaptersb);

            mAdaptersb.setOnItemClick(new HomeFindQzAdapter.OnItemClick() {
                @Override
                public void onClick(int i) {
                    if (TextUtils.isEmpty(AccountManager.getToken())) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, FrendErActivity1.class);
                        // Every value is forced to a string by prefixing "", so a null field
                        // arrives as the text "null".
                        intent.putExtra("is_atte", "" + stringsb.get(i).getIs_atte());
                        intent.putExtra("img", "" + stringsb.get(i).getImg());
                        intent.putExtra("name", "" + stringsb.get(i).getTitle());
                        // Address is sent as province and city joined by a dot, e.g. "A.B".
                        intent.putExtra("address", "" + stringsb.get(i).getProvince() + "." + stringsb.get(i).getCity());
                        intent.putExtra("id", "" + stringsb.get(i).getId());
                        intent.putExtra("uid", "" + stringsb.get(i).getUid());
                        context.startActivity(intent);
                    }
                }
            });

            // Must exist before getTjproduct is called, because that callback notifies mAdapter1
            // directly.
            mAdapter1 = new HomeHotShopListAdapter(context, strings);
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
            linearLayoutManager1.setOrientation(RecyclerView.HORIZONTAL);
            ((HeaderViewHolder) viewHolder).recley.setLayoutManager(linearLayoutManager1);
            ((HeaderViewHolder) viewHolder).recley.setAdapter(mAdapter1);

            //推介商品
            mAdapter1.setOnItemClick(new HomeHotShopListAdapter.OnItemClick() {
                @Override
                public void onClick(int i) {
                    Bundle bundle = new Bundle();
                    // Only the product id is sent here; no type extra.
                    bundle.putString("id", "" + strings.get(i).getId());
                    startActivityNormal(NewGoodDetailActivity.class, bundle);
                }
            });


            // These three requests rely on flowLayoutAdapter, mAdaptersa and mAdaptersb assigned
            // above, so they must stay after those assignments.
            getBQData();
            gethyType();
            getQZData();
            ((HeaderViewHolder) viewHolder).titleliner3.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // i is this bind's position, so the header reports 0.
                    onItmClick.setData(i);
                }
            });
            // Position 8 feeds the top carousel through useBanner; position 5 fills the
            // piclfet/picright pair; getshangbanner handles position 6.
            getbanner("8");
            getshangbanner();
            getbanner("5");
            // Its result sets the notice strip's visibility and the top margin of linerstj.
            httpGitBulletin();
            getSquare();
        }
    }

    /**
     * Only position 0 is the header; every other position is a shop row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // The base implementation returns 0 for all rows.
        return super.getItemViewType(position);
    }

    /**
     * One extra slot for the header: 3 shops give 4 items, and an empty list still shows the
     * header.
     */
    @Override
    public int getItemCount() {
        return result.size() + 1;
    }

    public void setOnItmClick(OnItmClick onItmClick) {
        this.onItmClick = onItmClick;
    }

    /**
     * Callbacks supplied by the owner of this adapter; this class calls only setData.
     */
    public interface OnItmClick {
        void setData(int position);

        void setData1(String key);
        void setData2();

    }

    /**
     * Toggles the rewsj view; it does nothing until the header holder has been created.
     */
    public void setTYPE_HEADER1(boolean isOne) {
        if (headerViewHolder != null) {
            if (isOne) {
                headerViewHolder.rewsj.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.rewsj.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Written in onCreateViewHolder; the network callbacks dereference it without a null check,
     * which holds because they are only started from a header bind.
     */
    HeaderViewHolder headerViewHolder;

    /**
     * Returns null before the header has been created.
     */
    public HeaderViewHolder getHeadView() {
        return headerViewHolder;
    }

    /**
     * Looks up every header view once; several fields are driven from network callbacks rather
     * than onBindViewHolder.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView titlebg;
        RelativeLayout titlelinerbq;
        TextView huodtext;
        RelativeLayout reqz;
        private VerticalScrollTextView v_text_view;
        ImageView hbimgbackgruangd;
        Banner banner;
        Banner squareBanner;
        RelativeLayout titleliner1;
        private LinearLayout titleliner2;
        private LinearLayout linerqzandyq;
        ImageView onelfet;
        ImageView oneright;
        private LinearLayout titleliner4;
        private RecyclerView rvType;
        private LinearLayout linerstj;
        RecyclerView recleygs;
        RecyclerView recleygs1;
        RecyclerView recleygs2;
        LinearLayout ltc;
        RelativeLayout titleliner5;
        RecyclerView recley;
        private LinearLayout titleliner3;
        RelativeLayout homereqz;
        View rewsj;
        private LinearLayout ll_home_inform;
        private LinearLayout linerym;
        ImageView piclfet;
        ImageView picright;
        TagFlowLayout flowLayout;


        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            titlelinerbq=itemView.findViewById(R.id.titlelinerbq);
            flowLayout = itemView.findViewById(R.id.flow_layout);
            homereqz = itemView.findViewById(R.id.homereqz);
            recleygs2 = itemView.findViewById(R.id.recleygs2);
            recleygs1 = itemView.findViewById(R.id.recleygs1);
            recleygs = itemView.findViewById(R.id.recleygs);
            ltc = itemView.findViewById(R.id.ltc);
            titlebg = itemView.findViewById(R.id.titlebg);
            titleliner1 = itemView.findViewById(R.id.titleliner1);
            titleliner2 = itemView.findViewById(R.id.titleliner2);
            titleliner3 = itemView.findViewById(R.id.titleliner3);
            titleliner4 = itemView.findViewById(R.id.titleliner4);
            titleliner5 = itemView.findViewById(R.id.titleliner5);
            banner = itemView.findViewById(R.id.banner);
            linerqzandyq = itemView.findViewById(R.id.linerqzandyq);
            onelfet = itemView.findViewById(R.id.onelfet);
            oneright = itemView.findViewById(R.id.oneright);
            linerstj = itemView.findViewById(R.id.linerstj);
            recley = itemView.findViewById(R.id.recley);
            v_text_view = itemView.findViewById(R.id.v_text_view);
            rvType = itemView.findViewById(R.id.rv_type);
            // The field rewsj is looked up under the id rewsjs.
            rewsj = itemView.findViewById(R.id.rewsjs);
            huodtext = itemView.findViewById(R.id.huodtext);
            reqz = itemView.findViewById(R.id.reqz);
            hbimgbackgruangd = itemView.findViewById(R.id.hbimgbackgruangd);
            linerym = itemView.findViewById(R.id.linerym);
            // The explicit cast is redundant with the generic findViewById but harmless.
            ll_home_inform = (LinearLayout) itemView.findViewById(R.id.ll_home_inform);
            piclfet=itemView.findViewById(R.id.piclfet);
            picright=itemView.findViewById(R.id.picright);
            squareBanner=itemView.findViewById(R.id.squareBanner);
        }
    }

    /**
     * Starts or stops the vertical scrolling notice text; ignored before the header exists.
     */
    public void setPlay(boolean play) {
        if (headerViewHolder != null) {
            if (play) {
                headerViewHolder.v_text_view.startPlay();
            } else {
                headerViewHolder.v_text_view.stopPlay();
            }
        }
    }

    /**
     * Holds one shop row's views; tag visibility is reset on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recycels;
        private TextView tv_name_item_my_good;
        TextView tvMendian;
        TextView tvGeren;
        TextView tvGongsi;
        private TextView tedians;
        TextView tvGongchang;
        RoundedImageView img_head_item_my_good;
        private TextView tv_distance_item_my_good;
        private TextView tv_address_item_my_good;
        private TextView tv_focus_item_my_good;
        private TextView tv_lll_item;
        LinearLayout linertd;
        TagFlowLayout flowLayout;

        /**
         * Views are looked up once per holder and reused across recycles.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tedians = itemView.findViewById(R.id.tedians);
            tv_name_item_my_good = itemView.findViewById(R.id.tv_name_item_my_good);
            recycels = itemView.findViewById(R.id.recycels);
            linertd = itemView.findViewById(R.id.linertd);
            img_head_item_my_good = itemView.findViewById(R.id.img_head_item_my_good);
            tv_distance_item_my_good = itemView.findViewById(R.id.tv_distance_item_my_good);
            tv_address_item_my_good = itemView.findViewById(R.id.tv_address_item_my_good);
            tv_focus_item_my_good = itemView.findViewById(R.id.tv_focus_item_my_good);
            tv_lll_item = itemView.findViewById(R.id.tv_lll_item);
            tvGeren = itemView.findViewById(R.id.tv_geren);
            tvMendian = itemView.findViewById(R.id.tv_mendian);
            tvGongsi = itemView.findViewById(R.id.tv_gongsi);
            tvGongchang = itemView.findViewById(R.id.tv_gongchang);
            flowLayout = itemView.findViewById(R.id.flow_layout);
        }
    }

    /**
     * Extras are added only when a bundle is given; passing null starts the activity with no
     * extras.
     */
    public void startActivityNormal(Class cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Category entries for typeAdapter, rebuilt by httpGetKind.
     */
    List<TypeBean> listType = new ArrayList<>();

    /**
     * Requests the category list and keeps only entries flagged hot, then appends a fixed "more"
     * entry.
     */
    private void httpGetKind() {
        Map<String, String> map = new HashMap<>();
        // Empty pid and hot with children "2" are sent as-is in the query map.
        map.put("pid", "");
        map.put("children", "2");
        map.put("hot", "");

        HttpFactory.getHttpApi().getCatNew(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // Cleared only after a successful response, so a failed request keeps
                            // the previous entries.
                            listType.clear();
                            TypeListBean typeListBean = new Gson().fromJson(result, TypeListBean.class);
                            for (int i = 0; i < typeListBean.getData().getList().size(); i++) {
                                // Only entries with hot == 1 are kept: of ten categories with
                                // three hot, three are copied with name, icon URL and id.
                                if (typeListBean.getData().getList().get(i).getHot() == 1) {
                                    TypeBean typeBean = new TypeBean(typeListBean.getData().getList().get(i).getName());
                                    typeBean.setUrl(typeListBean.getData().getList().get(i).getIcon());
                                    typeBean.setId(typeListBean.getData().getList().get(i).getId());
                                    listType.add(typeBean);
                                }
                            }
                            // The trailing entry uses a local drawable and id 0, so the three-hot
                            // example ends with four entries.
                            TypeBean typeBean = new TypeBean("更多");
                            typeBean.setIconId(R.drawable.homeimg10);
                            typeBean.setId(0);
                            listType.add(typeBean);
                            // typeAdapter may be null, so the notify is guarded.
                            if (typeAdapter != null) {
                                typeAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFault(String error) {
                        // Failures are only shown as a short toast.
                        ToastUtil.showShort(error);
                    }
                }));
    }


    /**
     * 获取公告
     */
    private List<String> strList = new ArrayList<>();
    /**
     * Starts null and is created on the first non-empty response; reused and cleared afterwards.
     */
    List<BulletinBean.DataDTO.ListDTO> bullList=null;
    /**
     * Fetches hot notices, fills the scrolling text and then adjusts the spacing below it based on
     * whether the strip is shown.
     */
    private void httpGitBulletin() {
        Map<String, String> map = new HashMap<>();
        // Only hot notices are asked for; page and limit are sent empty.
        map.put("hot", "1");
        map.put("page", "");
        map.put("limit", "");

        HttpFactory.getHttpApi().getBulletin(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            BulletinBean bean = new Gson().fromJson(result, BulletinBean.class);
                            // strList is reset before any check, so a response with no data also
                            // leaves it empty.
                            if (strList != null) {
                                strList.clear();
                            } else {
                                strList = new ArrayList<>();
                            }
                            // A null bean or null data hides the strip and returns early, skipping
                            // the margin adjustment below.
                            if (bean == null) {
                                //数据错误
                                headerViewHolder.ll_home_inform.setVisibility(View.GONE);
                                return;
                            }

                            if (bean.getData() == null) {
                                //没有数据
                                headerViewHolder.ll_home_inform.setVisibility(View.GONE);
                                return;
                            }
                            // An empty or missing list hides the strip but still falls through to
                            // the margin adjustment.
                            if (bean.getData().getList() == null || bean.getData().getList().size() <= 0) {
                                //没有数据
                                headerViewHolder.ll_home_inform.setVisibility(View.GONE);
                            } else {
                                // bullList is refilled in place with the full response list,
                                // including notices with empty titles.
                                if (bullList != null) {
                                    bullList.clear();
                                } else {
                                    bullList = new ArrayList<>();
                                }
                                bullList.addAll(bean.getData().getList());
                                headerViewHolder.ll_home_inform.setVisibility(View.VISIBLE);
                                // shownList keeps only notices that have a title, so its indexes
                                // match strList; the scroll view reports positions in strList.
                                List<BulletinBean.DataDTO.ListDTO> shownList = new ArrayList<>();
                                for (int i = 0; i < bullList.size(); i++) {
                                    if (!TextUtils.isEmpty(bullList.get(i).getTitle())) {
                                        strList.add(bullList.get(i).getTitle());
                                        shownList.add(bullList.get(i));
                                    }
                                }
                                // The scroll view receives titles only, and taps map back through
                                // shownList.
                                headerViewHolder.v_text_view.setDataSource(strList);
                                headerViewHolder.v_text_view.setOnCheckListener(new VerticalScrollTextView.OnCheckListener() {
                                    @Override
                                    public void onCheckListerner(int checkPosition) {
                                        Bundle bundle = new Bundle();
                                        // Example: notices [A, untitled, C] give strList [A, C];
                                        // tapping position 1 opens C's content, not the untitled
                                        // one.
                                        bundle.putString("content", shownList.get(checkPosition).getContent());
                                        startActivityNormal(Home_Notice_DetailsActivity.class, bundle);
                                    }
                                });
                            }


                            // Despite its name, dp10 holds 12dp converted to pixels and is used
                            // for the left and right margins.
                            int dp10 = ScreenUtil.dp2px(context, 12);
                            // With the strip hidden, linerstj gets no top margin; with it shown,
                            // it gets 8dp, so the two blocks do not touch.
                            if (headerViewHolder.ll_home_inform.getVisibility() == View.GONE) {
                                LinearLayout.LayoutParams w = (LinearLayout.LayoutParams) headerViewHolder.linerstj.getLayoutParams();
                                w.setMargins(dp10, ScreenUtil.dp2px(context, 0), dp10, 0);
                                headerViewHolder.linerstj.setLayoutParams(w);
                            } else if (headerViewHolder.ll_home_inform.getVisibility() == View.VISIBLE) {
                                LinearLayout.LayoutParams w = (LinearLayout.LayoutParams) headerViewHolder.linerstj.getLayoutParams();
                                w.setMargins(dp10, ScreenUtil.dp2px(context, 8), dp10, 0);
                                headerViewHolder.linerstj.setLayoutParams(w);
                            }
                        }
                    }

                    @Override
                    public void onFault(String error) {
                        // A failed request hides the strip but leaves linerstj's margins as they
                        // were.
                        headerViewHolder.ll_home_inform.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * Loads position-6 banners into the onelfet/oneright image pair and binds titleliner4 to the
     * second banner's link.
     */
    private void getshangbanner() {
        Map<String, String> map = new HashMap<>();
        // pos "6" selects this image pair.
        map.put("pos", "6");
        HttpFactory.getHttpApi().getBanner(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            BannerYMBean bean = new Gson().fromJson(result, BannerYMBean.class);
                            // getData() and getList() must be non-null on a successful response,
                            // since both are dereferenced directly.
                            List<BannerYMBean.DataDTO.ListDTO> list = bean.getData().getList();
                            // A fresh list per response; the click listener below captures it, so
                            // each response's listener sees only its own items.
                            ArrayList<BannerYMBean.DataDTO.ListDTO> banarraylists = new ArrayList<>();
                            banarraylists.clear();
                            banarraylists.addAll(list);
                            // The first image goes to the left view and a second, if present, to
                            // the right view.
                            if (banarraylists.size() > 0) {
                                String imgUrl = "http://img.cdn.example/upload/" + banarraylists.get(0).getImg() + "?imageView2/2/w/400";
                                GlideUtils.setImage(context, headerViewHolder.onelfet, imgUrl);

                                if (banarraylists.size() > 1) {
                                    String imgUrl1 = "http://img.cdn.example/upload/" + banarraylists.get(1).getImg() + "?imageView2/2/w/400";
                                    GlideUtils.setImage(context, headerViewHolder.oneright, imgUrl1);
                                }
                                headerViewHolder.linerqzandyq.setVisibility(View.GONE);
                            } else {

                                headerViewHolder.linerqzandyq.setVisibility(View.GONE);
                            }
                            // The listener is attached even when no banners came back; the size
                            // check inside makes that tap do nothing.
                            headerViewHolder.titleliner4.setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View view) {
                                    // Needs at least two banners because the link comes from the
                                    // second one.
                                    if (banarraylists.size() < 2) return;
                                    Intent intent = new Intent(context, MyWebviewActivity.class);
                                    intent.putExtra("title", "银企直联");
                                    // The token is appended as a query string: content "X" with
                                    // token "T" gives "X?token=T".
                                    intent.putExtra("weburl", banarraylists.get(1).getContent() + "?token=" + AccountManager.getToken());
                                    context.startActivity(intent);

                                }
                            });

                        }
                    }

                    @Override
                    public void onFault(String error) {
                    }
                }));


    }

    /**
     * Handles two positions in one method, choosing the bean type by the pos value the closure
     * captured.
     */
    private void getbanner(String banner) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", banner);
        HttpFactory.getHttpApi().getBanner(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // Position "8" returns background carousel items parsed as BGBean.
                            if (banner.equals("8")) {
                                BGBean bean = new Gson().fromJson(result, BGBean.class);
                                ArrayList<String> banarraylists = new ArrayList<>();
                                for (int i = 0; i < bean.getData().getList().size(); i++) {
                                    // Each image name becomes a full URL before being handed to
                                    // the carousel.
                                    banarraylists.add("http://img.cdn.example/upload/" + bean.getData().getList().get(i).getImg() + "?imageView2/2/w/800");
                                }
                                // useBanner rebuilds the carousel list and its adapter from these
                                // URLs.
                                useBanner(banarraylists);

                            } else {
                                // Any other position is parsed as BannerYMBean and fills the
                                // piclfet/picright pair.
                                BannerYMBean bean = new Gson().fromJson(result, BannerYMBean.class);
                                List<BannerYMBean.DataDTO.ListDTO> list = bean.getData().getList();
                                ArrayList<BannerYMBean.DataDTO.ListDTO> banarraylists = new ArrayList<>();
                                banarraylists.clear();
                                banarraylists.addAll(list);
                                if (banarraylists.size() > 0) {
                                    String imgUrl = "http://img.cdn.example/upload/" + banarraylists.get(0).getImg() + "?imageView2/2/w/400";
                                    GlideUtils.setImage(context, headerViewHolder.piclfet, imgUrl);

                                    if (banarraylists.size() > 1) {
                                        String imgUrl1 = "http://img.cdn.example/upload/" + banarraylists.get(1).getImg() + "?imageView2/2/w/400";
                                        GlideUtils.setImage(context, headerViewHolder.picright, imgUrl1);
                                    }
                                    headerViewHolder.linerym.setVisibility(View.GONE);
                                } else {
                                    headerViewHolder.linerym.setVisibility(View.GONE);
                                }
                                // titleliner2 is login-gated and opens YMERActivity; it does not
                                // depend on the banner data.
                                headerViewHolder.titleliner2.setOnClickListener(new OnNoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        if (TextUtils.isEmpty(AccountManager.getToken())) {
                                            Intent intent = new Intent(context, LoginActivity.class);
                                            context.startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(context, YMERActivity.class);
                                            context.startActivity(intent);
                                        }

                                    }
                                });
                                // Tapping the right picture is login-gated and then needs a second
                                // banner to supply its link.
                                headerViewHolder.picright.setOnClickListener(new OnNoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        if (TextUtils.isEmpty(AccountManager.getToken())) {
                                            Intent intent = new Intent(context, LoginActivity.class);
                                            context.startActivity(intent);
                                        } else {
                                            // Fewer than two banners makes the tap a no-op after
                                            // the login check.
                                            if (banarraylists.size() < 2) return;
                                            Intent intent = new Intent(context, MyWebviewActivity.class);
                                            intent.putExtra("title", "");
                                            intent.putExtra("weburl", banarraylists.get(1).getContent() + "?token=" + AccountManager.getToken());
                                            // The web view gets two URLs from the same content:
                                            // one with the token and one with "?num=1".
                                            intent.putExtra("weburl1", banarraylists.get(1).getContent() + "?num=1");
                                            context.startActivity(intent);
                                        }

                                    }
                                });
                            }

                        }
                    }

                    @Override
                    public void onFault(String error) {
                    }
                }));

    }

    /**
     * Loads recommended products for position 5 into strings and refreshes the recley strip.
     */
    private void getTjproduct() {
        Map<String, String> map = new HashMap<>();
        map.put("pos", "5");
        HttpFactory.getHttpApi().getRecSpecialProduct(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // getData().getList() must be non-null on success, since it is passed
                            // straight to addAll.
                            ProductBean bean = new Gson().fromJson(result, ProductBean.class);
                            strings.clear();
                            strings.addAll(bean.getData().getList());
                            // mAdapter1 is created during the header bind, so this must only be
                            // called after that bind.
                            mAdapter1.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onFault(String error) {
                    }
                }));
    }

    /**
     * Created on each header bind; gethyType's callback notifies it.
     */
    HomeFindTypeAdapter mAdaptersa;

    /**
     * Fetches recommended industry categories and refills stringsa for the recleygs1 grid.
     */
    private void gethyType
            () {
        Map<String, String> map = new HashMap<>();
        map.put("pos", "");
        HttpFactory.getHttpApi().getreccatlist(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // The response list replaces stringsa in place so the adapter's click
                            // handler reads current ids.
                            HomeTypeBean bean = new Gson().fromJson(result, HomeTypeBean.class);
                            stringsa.clear();
                            stringsa.addAll(bean.getData().getList());
                            // Relies on mAdaptersa having been assigned in the header bind before
                            // this request was sent.
                            mAdaptersa.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFault(String error) {
                    }
                }));
    }

    /**
     * Hot labels for the header tag cloud; getBQData refills it in place and header tag clicks
     * index into it.
     */
    ArrayList<HomeBQBean.DataDTO.ListDTO> liststory = new ArrayList<>();

    /**
     * Fetches hot labels and refreshes the header tag cloud.
     */
    private void getBQData() {
        Map<String, String> map = new HashMap<>();
        map.put("pos", "");

        HttpFactory.getHttpApi().gethotlabel(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            HomeBQBean bean = new Gson().fromJson(result, HomeBQBean.class);
                            liststory.clear();
                            liststory.addAll(bean.getData().getList());
                            // Uses the tag adapter's own notifyDataChanged, and requires
                            // flowLayoutAdapter to have been created first.
                            flowLayoutAdapter.notifyDataChanged();
                        }
                    }

                    @Override
                    public void onFault(String error) {
                    }
                }));
    }

    /**
     * Created on each header bind; getQZData's callback notifies it.
     */
    HomeFindQzAdapter mAdaptersb;

    /**
     * Fetches the circle list shown in recleygs2.
     */
    private void getQZData() {
        Map<String, String> map = new HashMap<>();
        map.put("pos", "");

        HttpFactory.getHttpApi().gettucircleclasslist(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            QzBean bean = new Gson().fromJson(result, QzBean.class);
                            stringsb.clear();
                            // stringsb is refilled in place; click handlers read is_atte, img,
                            // title, location, id and uid from it.
                            stringsb.addAll(bean.getData().getList());
                            mAdaptersb.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onFault(String error) {
                    }
                }));
    }

    /**
     * Fetches square entries, stores them in squareBeans and hands them to setSquareBanner.
     */
    private void getSquare() {
        Map<String, String> map = new HashMap<>();
        map.put("pos", "");
        HttpFactory.getHttpApi().getIndexSquare(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            IndexSquareBean bean = new Gson().fromJson(result, IndexSquareBean.class);
                            squareBeans.clear();
                            // Cleared only on success, so a failed request keeps the previous
                            // entries.
                            squareBeans.addAll(bean.getData().getList());
                            List<String> square=new ArrayList<>();
                            setSquareBanner(squareBeans);

                        }
                    }

                    @Override
                    public void onFault(String error) {
                    }
                }));
    }

    /**
     * Login gate: an empty token opens LoginActivity, otherwise the given activity opens with no
     * extras.
     */
    public void startActivityAfterLogin(Class cls) {
        if (TextUtils.isEmpty(AccountManager.getToken())) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, cls);
            context.startActivity(intent);
        }
    }

    /**
     * Same login gate, but the target also receives extra "index" = 1.
     */
    public void startActivityAfterLogin1(Class cls) {
        if (TextUtils.isEmpty(AccountManager.getToken())) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("index", 1);
            context.startActivity(intent);
        }
    }

    /**
     * Reused by useBanner, which clears it before each rebuild.
     */
    List<BannerBean> listBanner = new ArrayList<>();

    /**
     * Wraps each URL in a BannerBean, attaches the carousel adapter and indicator, and installs
     * the tap routing for the first two pages.
     */
    public void useBanner(List<String> dataList) {
        // Cleared first so a second response replaces rather than appends: three URLs give exactly
        // three pages.
        listBanner.clear();
        for (int i = 0; i < dataList.size(); i++) {
            BannerBean bannerBean = new BannerBean();
            bannerBean.setUrl(dataList.get(i));
            listBanner.add(bannerBean);
        }

        // The lifecycle observer is registered against contexts, the same owner used for requests.
        headerViewHolder.banner.addBannerLifecycleObserver(contexts)//添加生命周期观察者
                .setAdapter(new ImageAdapter(context, listBanner))
                .setIndicator(new CircleIndicator(context));

        // The later setAdapter call supplies an adapter that loads each URL as a bitmap into the
        // holder's image view.
        headerViewHolder.banner.setAdapter(new BannerImageAdapter<BannerBean>(listBanner) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
                // Corners are rounded with a radius of 10dp converted to pixels, on all four
                // corners.
                RoundedCornersTransform1 roundedCornersTransform = new RoundedCornersTransform1(context,
                        DensityUtil.dip2px(context, 10));//圆角角度
                roundedCornersTransform.setNeedCorner(true, true,
                        true, true);//设置是否需要圆角
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.color.color_ffffff)
                        .transform(roundedCornersTransform);
                Glide.with(holder.itemView)
                        .asBitmap()
                        .load(data.getUrl())
                        .apply(requestOptions)
                        .into(holder.imageView);
            }
        }).addBannerLifecycleObserver(contexts)//添加生命周期观察者
                .setIndicator(new CircleIndicator(context));
        // Only pages 0 and 1 react to taps; any later page does nothing.
        headerViewHolder.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Page 1 routes by account group: group "1" goes through the certification flow,
                // any other group to shop management.
                if (position == 1) {
                    // getGroup() must be non-null here, since equals is called on it directly.
                    if (AccountManager.getGroup().equals("1")) {//个人
                        if (AccountManager.isLoggedOut()) {
                            startActivityNormal(LoginActivity.class, null);
                        } else {
                            // Attest "2" fetches a certification order through RzOrder; "3" shows
                            // a notice that review is pending; any other value opens RzActivity.
                            if (AccountManager.getGroup().equals("1") && AccountManager.getAttest().equals("2")) {
                                RzOrder();
                            } else if (AccountManager.getGroup().equals("1") && AccountManager.getAttest().equals("3")) {
                                // Both pop-up callbacks are empty, so the dialog only informs and
                                // closes.
                                PopDelete1 popDelete1 = new PopDelete1(context, 0);
                                popDelete1.settitle("温馨提示", "您提交的认证申请正在审核中无需重复申请。");
                                popDelete1.show(headerViewHolder.banner);
                                popDelete1.setOnItmClick(new PopDelete1.OnItmClick() {
                                    @Override
                                    public void setData1() {

                                    }

                                    @Override
                                    public void setData() {
                                    }


                                });
                            } else {
                                // Any other attest value starts the certification screen.
                                startActivityNormal(RzActivity.class, null);
                            }
                        }

                    } else {//店铺
                        // Non-group-"1" accounts must be logged in to manage their shop.
                        if (AccountManager.isLoggedOut()) {
                            startActivityNormal(LoginActivity.class, null);
                        } else {
                            // Shop id and user id come from AccountManager as strings, with a
                            // fixed title.
                            Bundle bundle = new Bundle();
                            bundle.putString("id", "" + AccountManager.getSid());
                            bundle.putString("myid", "" + AccountManager.getUid());
                            bundle.putString("titlename", "商家管理");
                            startActivityNormal(MannegeShopsActivity.class, bundle);
                        }
                    }
                }

                // Page 0 is login-gated and opens FindShopActivity with no index extra.
                if (position == 0) {
                    startActivityAfterLogin(FindShopActivity.class);
                }
            }
        });

    }

/**
 * Reports a category view to the server with the given id; only isOk is checked on the response.
 */
public void gettjtype
        (int id) {
    HashMap<String, String> map = new HashMap<>();
    // The int id is sent as its decimal string, e.g. 7 becomes "7".
    map.put("cat_id", id + "");
    HttpFactory.getHttpApi().catuserbrowse(map)
            .compose(HttpObserver.schedulersNoLoading())
            .as(HttpObserver.life(contexts))
            .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    JsonData jsonData = new JsonData(result);
                    if (jsonData.isOk()) {

                    }
                }

                @Override
                public void onFault(String error) {
                }
            }));

}

    /**
     * Requests a certification order for the current token and, on success, opens
     * ShopThreeActivity with the order info.
     */
    public void RzOrder() {
        HashMap<String, String> map = new HashMap<>();
        // Appending "" turns a null token into the text "null" rather than a missing value.
        map.put("token", AccountManager.getToken() + "");
        HttpFactory.getHttpApi().attestOrder(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            RzOrderBean bean = new Gson().fromJson(result, RzOrderBean.class);
                            Intent intent = new Intent(context, ShopThreeActivity.class);
                            // getData() must be non-null on success; the order info is passed
                            // under "bean".
                            intent.putExtra("bean", bean.getData().getOrderInfo());
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFault(String error) {
                        // Failures are shown as a short toast and no screen opens.
                        ToastUtil.showShort(error);
                    }
                }));
    }

    /**
     * Created on each header bind over strings; getTjproduct's callback notifies it.
     */
    HomeHotShopListAdapter mAdapter1;

    public void setSquareBanner(List<IndexSquareBean.DataDTO.ListDTO> square) {

    }
}

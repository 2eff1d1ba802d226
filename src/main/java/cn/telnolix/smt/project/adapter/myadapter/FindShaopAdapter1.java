/*
 * Binds company search results to RecyclerView rows, filling each row from one list entry: legal
 * person, registered capital, business scope, founding date, two counts, name, a colored state and
 * the address. Rows whose entry has a shop with a logo also show the shop's three counts and its
 * logo, and tapping that area opens MerchantDetailActivity. Other taps go to the OnItemclick
 * listener set by the host, with the row position and, for the city view, the view itself. Every
 * listener captures the position at bind time, so the host must notify the adapter after it
 * changes the shared list.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.bean.FindShopListBean;
import cn.telnolix.smt.utils.GlideUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FindShaopAdapter1 extends RecyclerView.Adapter<FindShaopAdapter1.Viewhodel> {
    Context context;
    /**
     * Holds the caller's list reference, not a copy. getItemCount reads its size on each call, so
     * changes the caller makes show up after a notify call.
     */
    ArrayList<FindShopListBean.DataDTO.ListDTO> list;
    /**
     * Must be set through setOnItemclick before any row is tapped, because the row, replay, call
     * and city handlers all call through this field directly.
     */
    OnItemclick onItemclick;
    DecimalFormat df = new DecimalFormat("#0.00");

    public FindShaopAdapter1(Context context, ArrayList<FindShopListBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Viewhodel onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.find_shop_itm1, parent, false);
        return new Viewhodel(inflate);
    }

    @Override
    public void onBindViewHolder(Viewhodel holder, int position) {

        // Holders are recycled, so each bind sets the visibility both ways. Only the first row
        // shows the address block; a reused first-row holder would otherwise keep it visible
        // further down the list.
        if (position == 0) {
            holder.lineraddress.setVisibility(View.VISIBLE);

        } else {
            holder.lineraddress.setVisibility(View.GONE);
        }

        //法人
        holder.faren.setText(list.get(position).getLegal_person() + "");
        //注册金额
        if (list.get(position).getReg_capital() != null && !list.get(position).getReg_capital().equals("null")) {
            holder.zhumoney.setText(list.get(position).getReg_capital() + "");
            holder.zhumoney.setVisibility(View.VISIBLE);
            holder.v1d.setVisibility(View.VISIBLE);
        } else {
            holder.v1d.setVisibility(View.GONE);
            holder.zhumoney.setVisibility(View.GONE);
            holder.zhumoney.setText("-");
        }
        //经营范围
        if (list.get(position).getBusiness_scope() != null && !list.get(position).getBusiness_scope().equals("null")) {

            holder.fanwei.setText(list.get(position).getBusiness_scope() + "");
        } else {
            holder.fanwei.setText("-");
        }
        //电话
        if (list.get(position).getPhone() != null && !list.get(position).getPhone().equals("null")) {
            holder.linercall.setVisibility(View.GONE);
        } else {
            holder.linercall.setVisibility(View.GONE);
        }
        //创建时间
        holder.creattime.setText(list.get(position).getFound_date() + "");
        //点赞数量
        holder.plnumber.setText(list.get(position).getPraisecount() + "");

        holder.zannumber.setText(list.get(position).getComplcount() + "");
        //名字

        holder.tv_name.setText(Html.fromHtml(list.get(position).getBcompany_name() + ""));

        //状态
        if (list.get(position).getBusiness_state().equals("注销") || list.get(position).getBusiness_state().equals("吊销")) {
            holder.studus.setTextColor(Color.parseColor("#FF0000"));
        } else {

            holder.studus.setTextColor(Color.parseColor("#49B370"));
        }
        holder.studus.setText(list.get(position).getBusiness_state() + "");

        holder.lllid.setText("浏览量: " + list.get(position).getPv());

        // The replay area always reports type 0 to getbtn3, together with the row position.
        holder.repl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getbtn3(position, 0);

            }
        });

        // The shop block needs both a shop and its logo. A shop without a logo hides the entry
        // button and the shop row, just as having no shop does.
        if (list.get(position).getShop() != null && list.get(position).getShop().getLogo() != null) {
            holder.reisruzhu.setVisibility(View.VISIBLE);
            holder.lnshop.setVisibility(View.VISIBLE);


            holder.cpnum.setText(list.get(position).getShop().getProcuct() + "");
            holder.dtnum.setText(list.get(position).getShop().getMoments() + "");
            holder.videonum.setText(list.get(position).getShop().getVideo() + "");


            // The stored logo value is a file name. The full URL is the image host's upload path,
            // then the name, then a fixed resize query; GlideUtils then loads it into the logo
            // view.
            String url1 = "http://img.cdn.example/upload/" + list.get(position).getShop().getLogo() + "?imageView2/2/w/120";

            GlideUtils.setImage(context, holder.logo, url1);


        } else {
            holder.reisruzhu.setVisibility(View.GONE);
            holder.lnshop.setVisibility(View.GONE);
        }


        // Opens the merchant page only when the uid is non-null and non-zero, and passes the same
        // uid string under both "uid" and "myid". The reisruzhu button below repeats this logic
        // exactly.
        holder.lnshop.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (list.get(position).getUid() != null && list.get(position).getUid() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", list.get(position).getUid() + "");
                    bundle.putString("myid", list.get(position).getUid() + "");
                    startActivityNormal(MerchantDetailActivity.class, bundle);
                }


            }
        });
        // A tap anywhere else on the row goes to getposition. The inner views with their own
        // listeners consume their own taps.
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getposition(position);
            }
        });

        holder.reisruzhu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (list.get(position).getUid() != null && list.get(position).getUid() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", list.get(position).getUid() + "");
                    bundle.putString("myid", list.get(position).getUid() + "");
                    startActivityNormal(MerchantDetailActivity.class, bundle);
                }


            }
        });

        holder.linercall.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                onItemclick.getbtn2(position);
            }
        });
        holder.address.setText(list.get(position).getAddress() + "");
        // Passes the TextView itself so the host can act on that exact view, for example to anchor
        // or update something, without looking it up again.
        holder.tv_city_itm.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getbtn5(position, holder.tv_city_itm);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every child view once per inflated row, so that onBindViewHolder only sets values
     * on the cached views.
     */
    class Viewhodel extends RecyclerView.ViewHolder {
        TextView tv_name, plnumber, zannumber, address, creattime, studus, lllid;
        RoundedImageView logo, img;
        RelativeLayout repl, llpl, lltc;
        LinearLayout linercall;
        TextView reisruzhu;
        LinearLayout lnshop;
        TextView videonum;
        TextView dtnum;
        TextView cpnum;
        TextView fanwei;
        View v1d;
        TextView zhumoney;
        TextView faren;
        TextView tv_city_itm;
        LinearLayout lineraddress;

        public Viewhodel(View itemView) {
            super(itemView);
            lineraddress = itemView.findViewById(R.id.lineraddress);
            tv_city_itm = itemView.findViewById(R.id.tv_city_itm);
            repl = itemView.findViewById(R.id.repl);
            videonum = itemView.findViewById(R.id.videonum);
            dtnum = itemView.findViewById(R.id.dtnum);
            cpnum = itemView.findViewById(R.id.cpnum);
            lnshop = itemView.findViewById(R.id.lnshop);
            v1d = itemView.findViewById(R.id.v1d);
            fanwei = itemView.findViewById(R.id.fanwei);
            logo = itemView.findViewById(R.id.logo);
            img = itemView.findViewById(R.id.img);
            lllid = itemView.findViewById(R.id.lllid);
            reisruzhu = itemView.findViewById(R.id.reisruzhu);
            address = itemView.findViewById(R.id.address);

            llpl = itemView.findViewById(R.id.llpl);
            lltc = itemView.findViewById(R.id.lltc);

            linercall = itemView.findViewById(R.id.linercall);

            studus = itemView.findViewById(R.id.studus);
            tv_name = itemView.findViewById(R.id.tv_name_item_my_good);
            plnumber = itemView.findViewById(R.id.plnumber);
            zannumber = itemView.findViewById(R.id.zannumber);
            creattime = itemView.findViewById(R.id.creattime);
            zhumoney = itemView.findViewById(R.id.zhumoney);
            faren = itemView.findViewById(R.id.faren);
        }
    }

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    //跳转
    public void startActivityNormal(Class cls, Bundle bundle) {
        // The extras are attached only when a bundle is given; with null the target starts with no
        // extras. The adapter's context is used to launch the activity.
        Intent intent = new Intent(context, cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Callbacks for row taps. Each one receives the adapter position that was captured when the
     * row was bound.
     */
    public interface OnItemclick {
        void getposition(int position);

        void getbtn2(int position);

        void getbtn3(int position, int type);

        void getbtn4(int position);

        void getbtn5(int position, TextView textView);
    }
}

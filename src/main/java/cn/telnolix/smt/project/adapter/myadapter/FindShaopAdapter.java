/*
 * Binds listing rows from FindShopListBean ListDTO items into the find_shop_itm layout. Each row
 * shows legal person, registered capital, found date, two counts, an HTML-rendered name, business
 * state, address and a 4-column image grid. Row, call and count-area taps are passed by row
 * position to the OnItemclick callback set through setOnItemclick. Image taps open ShopPicActivity
 * with the item id, and the badge shown when sid is positive opens MerchantDetailActivity through
 * startActivityNormal.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.ShopPicActivity;
import cn.telnolix.smt.project.adapter.PicAdapter1;
import cn.telnolix.smt.project.bean.FindShopListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FindShaopAdapter extends RecyclerView.Adapter<FindShaopAdapter.Viewhodel> {
            Context context;
            ArrayList<FindShopListBean.DataDTO.ListDTO> list;
    /**
     * The pattern gives at least one integer digit and exactly two decimals; for example, 0.5
     * formats as "0.50".
     */
    DecimalFormat df = new DecimalFormat("#0.00");
            public FindShaopAdapter(Context context, ArrayList<FindShopListBean.DataDTO.ListDTO> list) {
                this.context = context;
                this.list = list;
            }

            @NonNull
            @Override
            public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View views = LayoutInflater.from(context).inflate(R.layout.find_shop_itm, parent, false);

                Viewhodel viewhodel = new Viewhodel(views);
                return viewhodel;
            }

            @Override
            public void onBindViewHolder(@NonNull Viewhodel holder, @SuppressLint("RecyclerView") int position) {
                holder.faren.setText(""+list.get(position).getLegal_person());
                // Both a real null and the literal text "null" show "-" instead of the capital.
                if (list.get(position).getReg_capital()==null||list.get(position).getReg_capital().equals("null")){
                    holder.zhumoney.setText("-");
                }else {
                    holder.zhumoney.setText("" + list.get(position).getReg_capital());
                }
                // The call row is hidden when the phone is null or the literal text "null", so
                // getbtn2 can only fire for rows with a phone value.
                if (list.get(position).getPhone()==null||list.get(position).getPhone().equals("null")){
                    holder.linercall.setVisibility(View.GONE);
                }else {
                    holder.linercall.setVisibility(View.VISIBLE);
                }
                holder.creattime.setText(""+list.get(position).getFound_date());
                holder.plnumber.setText(""+list.get(position).getPraisecount());
                holder.zannumber.setText(""+list.get(position).getComplcount());
                // Html.fromHtml renders any tags in the name as styled text instead of showing
                // them literally.
                holder.tv_name.setText(Html.fromHtml(""+list.get(position).getBcompany_name()));
                holder.studus.setText(""+list.get(position).getBusiness_state());

                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                holder.recycel.setLayoutManager(gridLayoutManager);
                // All image URLs are copied; the grid is hidden, along with its caption, when the
                // copy is empty.
                List<FindShopListBean.DataDTO.ListDTO.ImgsDTO> imgs = list.get(position).getImgs();
                ArrayList<String> imgsStrings = new ArrayList<>();
                if (imgs.size() < 4) {
                    for (int j = 0; j < imgs.size(); j++) {
                        imgsStrings.add(imgs.get(j).getImg());
                    }
                } else {
                    for (int j = 0; j < imgs.size(); j++) {
                        imgsStrings.add(imgs.get(j).getImg());
                    }
                }
                if (imgsStrings.size()>0){
                    holder.recycel.setVisibility(View.VISIBLE);
                    holder.shoppictxt.setVisibility(View.VISIBLE);
                }else {
                    holder.recycel.setVisibility(View.GONE);
                    holder.shoppictxt.setVisibility(View.GONE);
                }
                // With more than 4 images the overflow goes to setNum; for example, 6 images gives
                // 2. The show limit is 4 in every case.
                int additNum = imgs.size();
                PicAdapter1 picAdapter = new PicAdapter1(context, R.layout.item_pic1, imgsStrings);
                if (additNum > 4) {
                    picAdapter.setNum(additNum - 4);
                }
                picAdapter.setShowNum(4);
                holder.recycel.setAdapter(picAdapter);
                // The tapped image's index, position1, is ignored; the whole item's pictures open
                // by id, using the row position captured at bind time.
                picAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position1) {
                        Intent mIntent = new Intent(context, ShopPicActivity.class);
                        mIntent.putExtra("id", "" + list.get(position).getId());
                        context.startActivity(mIntent);
                    }
                });
                // Row taps and the other callbacks pass the bind-time position, so the host must
                // rebind after list changes for the index to match.
                holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        onItemclick.getposition(position);
                    }
                });
                // The badge shows only for a positive sid, but its tap handler uses uid, not sid.
                if (list.get(position).getSid()>0){
                    holder.reisruzhu.setVisibility(View.VISIBLE);
                }else {
                    holder.reisruzhu.setVisibility(View.GONE);
                }
                holder.reisruzhu.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The same uid is put under both the "uid" key and the "myid" key.
                        Bundle mBundle = new Bundle();
                        mBundle.putString("uid", list.get(position).getUid()+"");
                        mBundle.putString("myid", list.get(position).getUid()+"");
                        startActivityNormal(MerchantDetailActivity.class, mBundle);
                    }
                });
                holder.linercall.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        onItemclick.getbtn2(position);
                    }
                });
                // The count areas share getbtn3 and are told apart by the flag: 1 for llpl, whose
                // number shows praisecount, and 0 for lltc.
                holder.llpl.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        onItemclick.getbtn3(position,1);
                    }
                });
                holder.lltc.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        onItemclick.getbtn3(position,0);
                    }
                });
                holder.address.setText(""+list.get(position).getAddress());
            }
            @Override
            public int getItemCount() {
                return list.size();
            }

            class Viewhodel extends RecyclerView.ViewHolder {
                RecyclerView recycel;
                TextView tv_name;
                TextView creattime,plnumber,zannumber,shoppictxt;
                RelativeLayout llpl,lltc,reisruzhu;
                LinearLayout linercall;
                TextView zhumoney,studus,address,faren;
                public Viewhodel(@NonNull View itemView) {
                    super(itemView);
                    shoppictxt = itemView.findViewById(R.id.shoppictxt);
                    address = itemView.findViewById(R.id.address);
                    llpl = itemView.findViewById(R.id.llpl);
                    lltc = itemView.findViewById(R.id.lltc);
                    linercall = itemView.findViewById(R.id.linercall);
                    reisruzhu = itemView.findViewById(R.id.reisruzhu);
                    studus = itemView.findViewById(R.id.studus);
                    tv_name = itemView.findViewById(R.id.tv_name_item_my_good);
                    recycel = itemView.findViewById(R.id.recycel);

                    plnumber = itemView.findViewById(R.id.plnumber);
                    zannumber = itemView.findViewById(R.id.zannumber);
                    creattime = itemView.findViewById(R.id.creattime);
                    zhumoney = itemView.findViewById(R.id.zhumoney);
                    faren = itemView.findViewById(R.id.faren);
                }
            }
            /**
             * getposition is called for row taps, getbtn2 for the call row, and getbtn3 for the
             * count areas with the flag 1 or 0.
             */
            public interface OnItemclick {
                void getposition(int position);
                void getbtn2(int position);
                void getbtn3(int position, int i);
            }

            OnItemclick onItemclick;

            public void setOnItemclick(OnItemclick onItemclick) {
                this.onItemclick = onItemclick;
            }
            /**
             * The bundle is optional; with null, the activity starts with no extras.
             */
            public void startActivityNormal(Class c, Bundle bundle){
                Intent mIntent = new Intent(context, c);
                if (bundle!=null){
                    mIntent.putExtras(bundle);
                }
                context.startActivity(mIntent);
            }
}

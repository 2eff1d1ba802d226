/*
 * Fills item_otherht rows from a list of topic entries: title, first image with a count badge,
 * price, distance, comment, view and like counts, time and a divider that is hidden on the last
 * row. Tapping the content area packs the entry's fields into a Bundle and opens HtDetailActivity
 * through startActivityNormal. Tapping elsewhere in the row reports the position to the
 * OnItemclick listener. The list is kept by reference from the constructor and read again on every
 * bind and every tap.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.activity.w_activity.HtDetailActivity;
import cn.telnolix.smt.project.bean.HTcommentBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.StringUtils;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FrenOrtherHtAdapter extends RecyclerView.Adapter<FrenOrtherHtAdapter.Viewhodel>{
    ArrayList<HTcommentBean.DataDTO.OthertopicDTO> list;
    Context context;
    /**
     * Two decimals for prices in cents, e.g. 1999 / 100.0 -> "19.99".
     */
    DecimalFormat df=new DecimalFormat("#0.00");
    public FrenOrtherHtAdapter(Context context, ArrayList<HTcommentBean.DataDTO.OthertopicDTO> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public FrenOrtherHtAdapter.Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent keeps the layout_ attributes on item_otherht's root.
        Viewhodel viewhodel=new Viewhodel(LayoutInflater.from(context).inflate(R.layout.item_otherht,parent,false));


        return viewhodel;
    }

    @Override
    public void onBindViewHolder(@NonNull FrenOrtherHtAdapter.Viewhodel viewhodel, int position) {
        viewhodel.expandableTextView.setText(""+list.get(position).getTitle());


        // llContent takes its own taps, so the itemView listener further down only receives taps
        // outside this area.
        viewhodel.llContent.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("pv", "" + list.get(position).getPv());
                bundle.putString("linknum", list.get(position).getLinknum() + "");
                bundle.putString("is_link", list.get(position).getIs_link() + "");
                bundle.putString("commentscount", "" + list.get(position).getCommentscount());
                bundle.putString("id", "" + list.get(position).getId());
                bundle.putString("title", "" + list.get(position).getTitle());
                // getUserInfo must be non-null for this entry or the tap throws before the
                // activity starts.
                bundle.putString("uid", "" + list.get(position).getUserInfo().getId());
                bundle.putString("time", DateUtils.getFormatDate(list.get(position).getAddtime(), DateUtils.date_yMd_hms));
                // The whole user object is passed as one JSON string under "user".
                bundle.putString("user", "" + new Gson().toJson(list.get(position).getUserInfo()));
                bundle.putString("address", list.get(position).getRegion());
                bundle.putString("is_view",""+list.get(position).getIs_view());
                // Each image is followed by a comma, e.g. [a, b] -> "a,b,"; picurl carries the
                // bare video URL only when there are no images.
                String urls = "";
                for (int i = 0; i < list.get(position).getImgs().size(); i++) {
                    urls += list.get(position).getImgs().get(i) + ",";
                }
                if (urls.equals("")) {
                    if (list.get(position).getVideo_url() != null && !list.get(position).getVideo_url().equals("")) {
                        urls += list.get(position).getVideo_url();
                    }
                }


                // Numeric fields go in as ints; the redbag extras rbnumber, isshare and hbaddress
                // are absent when the entry has no redbag object.
                bundle.putInt("redbag_id",list.get(position).getRedbag_id());
                bundle.putString("picurl", "" + urls);
                bundle.putInt("store_state",list.get(position).getStore_state());
                bundle.putInt("isredbao", list.get(position).getIs_redbag());
                bundle.putInt("is_receive", list.get(position).getIs_receive());
                bundle.putString("location_name", "" + list.get(position).getLocation_name());
                bundle.putString("videourl",list.get(position).getVideo_url());
                if (list.get(position).getRedbag() != null) {
                    bundle.putInt("rbnumber", list.get(position).getRedbag().getRemain_number());
                    bundle.putInt("isshare", list.get(position).getRedbag().getShare());
                    bundle.putString("hbaddress", "" + list.get(position).getRedbag().getLocation_name());
                }
                startActivityNormal(HtDetailActivity.class, bundle);

            }
        });

        // Only the first image is loaded, from the upload base path with a resize query; the badge
        // shows the total, e.g. 3 images -> "3张", and stays hidden for a single image.
        if (list.get(position).getImgs().size()> 0){

            String imageurl ="http://img.cdn.example/upload/"+  list.get(position).getImgs().get(0)+"?imageView2/2/w/400";

            //在这里只显示其中一张图片。
            GlideUtils.setImage(context,viewhodel.img,imageurl);
            viewhodel.img.setVisibility(View.VISIBLE);

            if (list.get(position).getImgs().size() > 1){
                //图片数量大于1才显示
                viewhodel.tvImgNumber.setText(list.get(position).getImgs().size()+"张");
                viewhodel.tvImgNumber.setVisibility(View.VISIBLE);
            }else {
                viewhodel.tvImgNumber.setVisibility(View.GONE);
            }
        }else {
            viewhodel.img.setVisibility(View.GONE);
            viewhodel.tvImgNumber.setVisibility(View.GONE);
        }

        if (list.get(position).getImgs().size()> 0) {
            String  urla = list.get(position).getImgs().get(0);
        } else {
            if (list.get(position).getVideo_url() != null && !list.get(position).getVideo_url().equals("")) {

            }
        }




            //价格
            if(!TextUtils.isEmpty(list.get(position).getPrice()) && StringUtils.getInt(list.get(position).getPrice())>0){
                viewhodel.tvPrice.setText("￥" + df.format(StringUtils.getInt(list.get(position).getPrice())/100.0));
                viewhodel.tvPrice.setVisibility(View.VISIBLE);
            }else{
                viewhodel.tvPrice.setVisibility(View.GONE);

            }
            //距离
            if(!TextUtils.isEmpty(list.get(position).getDistance())){
                viewhodel.tvDistance.setText(list.get(position).getDistance()+"km");
                viewhodel.tvDistance.setVisibility(View.VISIBLE);
            }else{
                viewhodel.tvDistance.setVisibility(View.GONE);

            }


        viewhodel.plnumber.setText(""+list.get(position).getCommentscount());
        String mtime = DateUtils.getFormatDate(list.get(position).getAddtime(), DateUtils.date_yMd_hms);
        viewhodel.time.setText(mtime);
        viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getposition(position);
            }
        });

        //浏览次数
        if (list.get(position).getPv()>9999){
            viewhodel.cknumber.setText("1w+");
        }else {
            viewhodel.cknumber.setText(""+list.get(position).getPv());
        }
        //点赞
        viewhodel.zannumber.setText(""+list.get(position).getLinknum());
        //是否点赞
        if (list.get(position).getIs_link()==0){
            viewhodel.zanimg.setImageResource(R.drawable.zannmberimg);
        }else {
            viewhodel.zanimg.setImageResource(R.drawable.yizannumberimg);
        }
        // Depends on list size, so a row bound as last keeps its hidden divider until it is
        // rebound after the list grows.
        if (position==list.size()-1){
            viewhodel.lvlin.setVisibility(View.GONE);
        }else {
            viewhodel.lvlin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up child views once per inflated row; expandableTextView and nicheng both refer to
     * tv_nick_chat_list.
     */
    class Viewhodel extends RecyclerView.ViewHolder{
          private TextView  nikename, address;
        private TextView  zhanview, tpnumber, zannumber, cknumber, nicheng, plnumber, time;
        private TextView tvPrice,tvDistance,tvImgNumber;
        RoundedImageView img;
        ImageView zanimg;
        LinearLayout lners;
        LinearLayout llContent;
        TextView expandableTextView;
        View lvlin;
                public Viewhodel(@NonNull View itemView) {
                    super(itemView);
                    lvlin = itemView.findViewById(R.id.lvlin);
                    zanimg = itemView.findViewById(R.id.zanimg);
                    expandableTextView = itemView.findViewById(R.id.tv_nick_chat_list);
                    nikename = itemView.findViewById(R.id.nikename);
                    address = itemView.findViewById(R.id.address);
                    lners = itemView.findViewById(R.id.lners);
                    zhanview = itemView.findViewById(R.id.zhanview);
                    tpnumber = itemView.findViewById(R.id.picnumber1);
                    zannumber = itemView.findViewById(R.id.zannumber);
                    cknumber = itemView.findViewById(R.id.cknumber);
                    nicheng = itemView.findViewById(R.id.tv_nick_chat_list);
                    img = itemView.findViewById(R.id.img);
                    plnumber = itemView.findViewById(R.id.plnumber);
                    time = itemView.findViewById(R.id.time);
                    tvPrice = itemView.findViewById(R.id.tvPrice);
                    tvDistance = itemView.findViewById(R.id.tvDistance);
                    llContent = itemView.findViewById(R.id.llContent);
                    tvImgNumber = itemView.findViewById(R.id.tvImgNumber);
        }
    }


    /**
     * Null until setOnItemclick is called; the row tap handler calls it with no null check.
     */
    OnItemclick onItemclick;
    public interface OnItemclick{
        void getposition(int j);
        void deleteposition(int k);
    }




    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }



    /**
     * Starts class c from the adapter's context, copying the bundle's extras when one is given. No
     * new-task flag is added, so the context is expected to be an Activity.
     */
    public void startActivityNormal(Class c, @Nullable Bundle _id) {
        Intent it=new Intent(context,c);
        if (_id!=null){
            it.putExtras(_id);
        }
        context.startActivity(it);

    }



}

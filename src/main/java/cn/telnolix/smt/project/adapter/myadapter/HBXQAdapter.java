/*
 * Shows one fixed header followed by one row per HBDETAIHBean list entry. Position 0 is the
 * header, so entry i is drawn at position i + 1. The header holder is kept in a field when it is
 * created. setTYPE_HEADER1 and setMoney write into that holder directly instead of going through
 * binding, and they have no effect until the header has been created.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.bean.HBDETAIHBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.List;

public class HBXQAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity context;
    private final LayoutInflater mLayoutInflater;
    /**
     * Position 0 returns this value from getItemViewType. It differs from the default type 0 that
     * every other position gets from super.
     */
    private int TYPE_HEADER = 1001;
    List<HBDETAIHBean.DataDTO.ListDTO> result;
    OnItmClick onItmClick;
    /**
     * The format always shows two decimals and at least one integer digit; e.g. 0.5 becomes
     * "0.50".
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * This field is filled only in onCreateViewHolder, so it stays null until RecyclerView has
     * created the header view.
     */
    HeaderViewHolder headerViewHolder;

    public HBXQAdapter(Activity context, List<HBDETAIHBean.DataDTO.ListDTO> result) {
        this.context = context;
        this.result = result;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than TYPE_HEADER gets an item_sz row.
        if (viewType == TYPE_HEADER) {
            View headerView = mLayoutInflater.inflate(R.layout.hbmxtitle, parent, false);

            headerViewHolder = new HeaderViewHolder(headerView);

            return headerViewHolder;
        } else {
            View vi = mLayoutInflater.inflate(R.layout.item_sz, parent, false);

            ViewHolder holder = new ViewHolder(vi);

            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder is skipped, so it is never bound here. Rows read result at position -
        // 1 to undo the header offset. Money is divided by 100 before formatting; e.g. 1234 shows
        // "12.34" followed by a fixed unit character.
        if (holder instanceof ViewHolder) {
            String url = "http://img.cdn.example/upload/" + result.get(position - 1).getUserInfo().getHead_img() + "?imageView2/2/w/400";
            GlideUtils.setImage(context, ((ViewHolder) holder).qbimg, url);
            ((ViewHolder) holder).content.setText("" + result.get(position - 1).getUserInfo().getNickname());
            ((ViewHolder) holder).price.setText(df.format(result.get(position - 1).getMoney()/100f)+ "元");
            ((ViewHolder) holder).price.setTextColor(Color.parseColor("#333333"));
            ((ViewHolder) holder).time.setText(DateUtils.getFormatDate(result.get(position - 1).getAddtime(),DateUtils.date_yMd_hms));
            // Only is_way values 1 and 2 set a label. Any other value leaves the text a recycled
            // holder showed before.
            if (result.get(position-1).getIs_way()==1){//领取方式: 2分享领取  1直接领取

                ((ViewHolder) holder).hbzonge.setText("领取方式: 直接领取");
            }else if (result.get(position-1).getIs_way()==2){
                ((ViewHolder) holder).hbzonge.setText("领取方式: 分享领取");
            }
        }
    }
      @Override
    public int getItemCount() {
        // The extra 1 is for the header, so an empty result still shows the header.
        return result.size() + 1;
    }
  @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return super.getItemViewType(position);
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView qbimg;
        TextView time, content, price,hbzonge;

        public ViewHolder(View itemView) {
            super(itemView);
            qbimg = itemView.findViewById(R.id.qbimg);
            time = itemView.findViewById(R.id.time);
            content = itemView.findViewById(R.id.content);
            price = itemView.findViewById(R.id.price);
            hbzonge = itemView.findViewById(R.id.hbzonge);


        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView number, price,zmoney;
        View rewsj;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            price = itemView.findViewById(R.id.price);
            zmoney = itemView.findViewById(R.id.zmoney);
            rewsj = itemView.findViewById(R.id.rewsjs);

        }
    }


    public void setOnItmClick(OnItmClick onItmClick) {
        this.onItmClick = onItmClick;
    }



    /**
     * true shows rewsj and false hides it. The call does nothing before the header holder exists.
     */
    public void setTYPE_HEADER1(boolean i) {
        if (headerViewHolder != null) {
            if (i) {
                headerViewHolder.rewsj.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.rewsj.setVisibility(View.GONE);
            }
        }
    }

    /**
     * v and s are divided by 100 and formatted with two decimals. number shows shu - zshu over
     * shu; e.g. shu 10 and zshu 3 give "7/10". Nothing is written if the header has not been
     * created yet.
     */
    public void setMoney(float v, int zshu, int shu, float s) {
        if (headerViewHolder != null) {
            headerViewHolder.zmoney.setText(df.format(v / 100f));
            headerViewHolder.number.setText((shu - zshu) + "/" + shu);
            headerViewHolder.price.setText(df.format(s / 100f) + "元");
        }
    }

    public interface OnItmClick {
        void setData(int posiyion);

        void setData1();

        void setData2();
    }
}

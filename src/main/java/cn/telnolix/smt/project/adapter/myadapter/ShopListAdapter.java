/*
 * Shows shop items as rows with a title, a price prefixed with ￥ and a thumbnail. onBindViewHolder
 * reads the item at each position. It uses the video URL for the thumbnail when one is present,
 * otherwise the first uploaded image. Taps go to the OnItemClick set through setOnItemClick.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.bean.TShopBean;
import cn.telnolix.smt.utils.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.Viewhodel> {
    Context context;
    ArrayList<TShopBean.DataDTO.ListDTO> list;
    /**
     * The format gives at least one integer digit and exactly two decimals, so a price of 1999
     * shows as 19.99 and a price of 5 as 0.05.
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    OnItemClick onItemClick;
    private int flag;

    public ShopListAdapter(Context context, ArrayList<TShopBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Viewhodel(LayoutInflater.from(context).inflate(R.layout.my_itm_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(Viewhodel viewhodel, int position) {
        viewhodel.contnet.setText(list.get(position).getTitle() + "");
        // price is stored in cents
        viewhodel.price.setText("￥" + df.format(list.get(position).getPrice() / 100f));
        // getImgs() must not be null. An empty image list gives an empty URL, which is used only
        // when there is no video URL.
        String url = list.get(position).getImgs().isEmpty() ? "" : "http://img.cdn.example/upload/" + list.get(position).getImgs().get(0) + "?imageView2/2/w/400";
        if (list.get(position).getVideo_url() != null && !list.get(position).getVideo_url().equals("")) {
            GlideUtils.GldeFillet1(context, viewhodel.img, list.get(position).getVideo_url());
        } else {
            GlideUtils.GldeFillet1(context, viewhodel.img, url+"");
        }
        // The handler captures the bind-time position and calls onItemClick without a null check,
        // so setOnItemClick must be called before any row is tapped.
        viewhodel.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onItemClick.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the image, title and price views once per inflated row, so each bind only sets
     * values on the stored references.
     */
    class Viewhodel extends RecyclerView.ViewHolder {
        private TextView contnet, price;
        private ImageView img;

        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            contnet = itemView.findViewById(R.id.contnet);
            price = itemView.findViewById(R.id.price);


        }
    }

    public void setColor(int flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick=onItemClick;
    }

    public interface OnItemClick {
        void onClick(int position);
    }
}

/*
 * Renders the user's addresses in item_address rows, with name, phone, full address, a default
 * badge and an avatar. It switches between two display modes by type. In mode 1 each row is a
 * separate card with edit controls shown. In any other mode the rows join into one grouped card
 * whose corner backgrounds depend on position and list size. Taps on the row, on remr and on
 * delete call getposition, getpositionMr and deleteposition on the listener set through
 * setOnItemclick.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.bean.AddressListBean;
import cn.telnolix.smt.base.utils.ScreenUtil;

import java.util.ArrayList;

public class MyAddressListAdapter extends RecyclerView.Adapter<MyAddressListAdapter.Viewhodel> {
    Context context;
    ArrayList<AddressListBean.DataDTO.ListDTO> list;

    public MyAddressListAdapter(Context context, ArrayList<AddressListBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    public MyAddressListAdapter.Viewhodel onCreateViewHolder(ViewGroup viewGroup, int i) {
        MyAddressListAdapter.Viewhodel viewhodel = new MyAddressListAdapter.Viewhodel(LayoutInflater.from(context).inflate(R.layout.item_address, viewGroup, false));
        return viewhodel;
    }

    @Override
    public void onBindViewHolder(MyAddressListAdapter.Viewhodel viewhodel, int position) {
        viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                onItemclick.getposition(position);
            }
        });
        viewhodel.name.setText(list.get(position).getName());
        viewhodel.phone.setText(list.get(position).getPhone() + "");
        // The address line joins province, city, area and street with single spaces; a null part
        // shows as "null".
        viewhodel.address.setText(list.get(position).getProvince() + " " + list.get(position).getCity() + " " + list.get(position).getArea() + " " + list.get(position).getAddress());
        //判断是否是默认地址   如果是添加<默认>背景样式
        if (list.get(position).getDefaultX() == 1) {
            // Every view changed here is set again in the else branch, so a recycled row never
            // keeps the default styling of its previous entry.
            viewhodel.select.setBackgroundResource(R.drawable.jcxz);
            viewhodel.ismoren.setVisibility(View.VISIBLE);
            viewhodel.img.setBackgroundResource(R.drawable.newaddressimg);
            // Clearing the text matters because the same view may have shown an initial letter
            // when bound to a non-default address.
            viewhodel.img.setText("");
        } else {
            viewhodel.select.setBackgroundResource(R.drawable.no_gouwu);
            viewhodel.ismoren.setVisibility(View.GONE);
            viewhodel.img.setBackgroundResource(R.drawable.circle_addressbg);
            // The avatar shows the first character of the name, so "Ab" shows "A"; an empty name
            // throws StringIndexOutOfBoundsException and a null name throws NullPointerException.
            viewhodel.img.setText(list.get(position).getName().substring(0, 1));
        }
        // remr reports getpositionMr and delete reports deleteposition, each with the row position
        // captured at this bind.
        viewhodel.remr.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                onItemclick.getpositionMr(position);
            }
        });
        viewhodel.delete.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                onItemclick.deleteposition(position);
            }
        });
        // The cast to LinearLayout.LayoutParams requires linerviews to sit directly inside a
        // LinearLayout, or a ClassCastException is thrown. Mode 1 gives each row a 10 dp bottom
        // gap and its own rounded background.
        if (type == 1) {
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) viewhodel.linerviews.getLayoutParams();
            lp1.setMargins(0, 0, 0, ScreenUtil.dp2px(context, 10));
            viewhodel.linerviews.setLayoutParams(lp1);
            viewhodel.isbianji.setVisibility(View.VISIBLE);
            viewhodel.linerviews.setBackgroundResource(R.drawable.whtie_shape);
        } else {
            viewhodel.isbianji.setVisibility(View.GONE);
            // The margin is reset to zero here because a recycled view may still carry the 10 dp
            // gap from mode 1.
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) viewhodel.linerviews.getLayoutParams();
            lp1.setMargins(0, 0, 0, 0);
            viewhodel.linerviews.setLayoutParams(lp1);
            // A single row takes the fully rounded shape, since it is both first and last.
            if (list.size() == 1) {
                viewhodel.linerviews.setBackgroundResource(R.drawable.whtie_shape);
            } else {
                // With several rows, the plain middle background is set first and then overridden
                // at the ends. For three rows, row 0 gets the top shape, row 1 the middle shape
                // and row 2 the bottom shape. Because the shape depends on list.size(), a size
                // change needs the neighbouring rows rebound too.
                viewhodel.linerviews.setBackgroundResource(R.drawable.bg_c8_white0);
                if (position == 0) {
                    viewhodel.linerviews.setBackgroundResource(R.drawable.bg_c8_whitetop);
                }
                if (position == list.size() - 1) {
                    viewhodel.linerviews.setBackgroundResource(R.drawable.bg_c8_whitebootm);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Viewhodel extends RecyclerView.ViewHolder {
        private TextView delete;
        RelativeLayout isbianji;
        View view1;
        private TextView ismoren;
        RelativeLayout remr;
        private TextView name, phone, address, img;
        ImageView select;
        LinearLayout linerviews;

        public Viewhodel(View itemView) {
            super(itemView);
            linerviews = itemView.findViewById(R.id.linerviews);
            view1 = itemView.findViewById(R.id.view1);
            isbianji = itemView.findViewById(R.id.isbianji);
            delete = itemView.findViewById(R.id.delete);
            remr = itemView.findViewById(R.id.remr);
            ismoren = itemView.findViewById(R.id.ismoren);
            select = itemView.findViewById(R.id.select);
            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phone);
            address = itemView.findViewById(R.id.address);
            img = itemView.findViewById(R.id.img);
        }
    }

    OnItemclick onItemclick;
    /**
     * 0 selects the grouped list mode and 1 the separate edit-card mode; setType changes it.
     */
    int type = 0;

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    /**
     * Each callback receives the adapter position of the tapped row.
     */
    public interface OnItemclick {
        void getposition(int Position);

        void getpositionMr(int Position);

        void deleteposition(int Position);
    }

    /**
     * notifyDataSetChanged is needed so that every row re-applies the margins, backgrounds and
     * edit-area visibility of the new mode.
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }
}

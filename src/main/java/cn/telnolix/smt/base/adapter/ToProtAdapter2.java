/*
 * Shows a list of YHCardBean entries in a plain RecyclerView adapter. Each row gets the entry's
 * name and an icon chosen by its type. A tap on the text or on the row passes the bound position
 * to the OnItem callback registered through setOnItem. setColor stores a value in flag and rebinds
 * every row.
 */
package cn.telnolix.smt.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.bean.YHCardBean;

import java.util.ArrayList;

public class ToProtAdapter2 extends RecyclerView.Adapter<ToProtAdapter2.ViewHodel> {
    private Context context;
    /**
     * Stays at -1 until setColor is called.
     */
    int flag = -1;
    private ArrayList<YHCardBean> list;


    /**
     * Keeps the caller's list itself, so later changes to it show after a notify call; it must not
     * be null, because getItemCount reads its size.
     */
    public ToProtAdapter2(ArrayList<YHCardBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent, so the root's layout_* attributes are applied by inflation.
        return new ViewHodel(LayoutInflater.from(context).inflate(R.layout.adapter_bbs_toprot, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHodel hodel, int position) {
        // Appending "" turns the name into a String, so a null name displays as "null".
        hodel.mTx.setText(list.get(position).getName()+"");
        // Types 1 to 4 each pick a drawable; any other type leaves the image from the holder's
        // previous binding.
        if (list.get(position).getType() == 1) {
            hodel.yhimg.setImageResource(R.drawable.zgyhimg);
        } else if (list.get(position).getType() == 2) {
            hodel.yhimg.setImageResource(R.drawable.gsyhimg);
        } else if (list.get(position).getType() == 3) {
            hodel.yhimg.setImageResource(R.drawable.nyyhimg);
        } else if (list.get(position).getType() == 4) {
            hodel.yhimg.setImageResource(R.drawable.jianhangimg);
        }
        // The position is captured at bind time, and onItem must be set before a tap. A tap on the
        // TextView is consumed there, so the row listener does not also fire.
        hodel.mTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItem.data(position);
            }
        });
        hodel.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItem.data(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    OnItem onItem;

    public void setOnItem(OnItem onItem) {
        this.onItem = onItem;
    }

    public interface OnItem {
        public void data(int pos);


    }

    /**
     * notifyDataSetChanged rebinds all visible rows, whatever value is passed.
     */
    public void setColor(int i) {
        this.flag = i;
        notifyDataSetChanged();
    }

    /**
     * Looks up the image and text views once per holder, so binding does not search the view tree
     * again.
     */
    class ViewHodel extends RecyclerView.ViewHolder {
        ImageView yhimg;
        private TextView mTx;

        public ViewHodel(View itemView) {
            super(itemView);
            yhimg = itemView.findViewById(R.id.yhimg);
            mTx = (TextView) itemView.findViewById(R.id.tx);

        }
    }
}

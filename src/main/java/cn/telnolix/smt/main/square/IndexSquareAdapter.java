/*
 * Binds a banner whose pages each hold a list of square entries. Each page shows its first entry
 * in one slot and, only when the list has exactly two entries, the second entry in another slot.
 * Every page uses the same inflated layout. A tap on a filled slot hands that entry to the
 * BannerListener given to setListener, if one was set before the page was bound.
 */
package cn.telnolix.smt.main.square;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.MyApp;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.bean.IndexSquareBean;
import cn.telnolix.smt.utils.GlideUtils;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 轮播图适配器自定义的布局
 */
public class IndexSquareAdapter extends BannerAdapter<List<IndexSquareBean.DataDTO.ListDTO>, IndexSquareAdapter.SquareViewHolder> {

    /**
     * Receives the entry the user taps; when it is null at bind time, no click handler is attached
     * to that page's slots.
     */
    BannerListener listener;
    public IndexSquareAdapter(List<List<IndexSquareBean.DataDTO.ListDTO>> mDatas) {
        super(mDatas);
    }

    public BannerListener getListener() {
        return listener;
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public SquareViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context and no parent, so the next line sets the layout
        // params by hand to make each page fill the banner.
        View view = View.inflate(MyApp.applicationContext, R.layout.item_res, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new SquareViewHolder(view);
    }

    @Override
    public void onBindView(SquareViewHolder holder, List<IndexSquareBean.DataDTO.ListDTO>data, int position, int size) {
        // Each page's list must hold at least one entry, since the first one is read without a
        // size check.
        IndexSquareBean.DataDTO.ListDTO one = data.get(0);

        // An entry with an empty image hides its picture view instead of loading nothing into it.
        if (TextUtils.isEmpty(one.getImg())){
            holder.ivHead.setVisibility(View.GONE);
        }else {
            GlideUtils.setImage(holder.ivHead.getContext(),holder.ivHead,one.getImg());
            holder.ivHead.setVisibility(View.VISIBLE);
        }
        if(listener!=null){
            holder.llOne.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    listener.click(one);
                }
            });
        }
        holder.tvTitle.setText(one.getTitle());
        // Any size other than two clears the second slot, including its click handler, so a
        // recycled holder shows nothing left over from an earlier page.
        if (data.size()==2){
            IndexSquareBean.DataDTO.ListDTO two = data.get(1);
            if(listener!=null){
                holder.llTwo.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        listener.click(two);
                    }
                });
            }
            if (TextUtils.isEmpty(two.getImg())){
                holder.ivHead2.setVisibility(View.GONE);
            }else {
                GlideUtils.setImage(holder.ivHead2.getContext(),holder.ivHead2,two.getImg());
                holder.ivHead2.setVisibility(View.VISIBLE);
            }
            holder.tvTitle2.setText(two.getTitle());
        }else {
            holder.llTwo.setOnClickListener(null);
            holder.ivHead2.setVisibility(View.GONE);
            holder.tvTitle2.setText("");
        }


    }


    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class SquareViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead,ivHead2;
        TextView tvTitle,tvTitle2;
        LinearLayout llOne,llTwo;

        public SquareViewHolder(View view) {
            super(view);
            ivHead = view.findViewById(R.id.ivHead);
            tvTitle = view.findViewById(R.id.tvTitle);
            ivHead2 = view.findViewById(R.id.ivHead2);
            tvTitle2 = view.findViewById(R.id.tvTitle2);
            llOne = view.findViewById(R.id.llOne);
            llTwo = view.findViewById(R.id.llTwo);
        }
    }
    /**
     * Callback for a tapped slot; the adapter passes the entry object itself, not its position.
     */
    public interface BannerListener{
         void click(IndexSquareBean.DataDTO.ListDTO listDTO);
    }

}

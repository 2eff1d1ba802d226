/*
 * Binds a list of picture posts to item_xc_pic rows, each showing the post's add time formatted
 * with DateUtils.date_yMd, a rounded thumbnail of its first image, a like count, and a like icon
 * chosen by is_link. A tap on a row's like area goes to the OnItemclick callback registered
 * through setOnItemclick, so that callback has to be set before any such tap. A tap anywhere else
 * on a row calls getpic, which joins every post's images into one list and opens the viewer on the
 * tapped post's first image.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.bean.ShopPicBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PicUtils;
import cn.telnolix.smt.utils.ToastUtil;

import java.util.ArrayList;

public class XceAdapter extends RecyclerView.Adapter<XceAdapter.Viewhodel> {
    /**
     * Used to inflate rows, to load thumbnails and to open the picture viewer.
     */
    Context context;
    /**
     * Scratch list that getpic clears and refills on every row tap, so it holds only the images
     * gathered for the latest tap.
     */
    ArrayList<String> strings = new ArrayList<>();
    ArrayList<ShopPicBean.DataDTO.ListDTO> list = new ArrayList<>();

    public XceAdapter(Context context, ArrayList<ShopPicBean.DataDTO.ListDTO> list) {
        this.context = context;
        // Keeps the caller's list object instead of a copy, so changes made to it later show once
        // the adapter is notified.
        this.list = list;
    }

    @Override
    public Viewhodel onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent, so layout_ attributes on the root of item_xc_pic are
        // applied against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_xc_pic, parent, false);
        Viewhodel viewhodel = new Viewhodel(
                view
        );
        return viewhodel;
    }

    @Override
    public void onBindViewHolder(Viewhodel viewhodel, int position) {
        String formatDate = DateUtils.getFormatDate(list.get(position).getAdd_time(), DateUtils.date_yMd);
        viewhodel.time.setText(formatDate);
        // Only the first image name is used, so each item needs at least one entry in getImg().
        String s = "http://img.cdn.example/upload/" + list.get(position).getImg().get(0) + "?imageView2/2/w/400";
        GlideUtils.GldeFillet2(context, viewhodel.img, s);
        viewhodel.zannumber.setText("" + list.get(position).getLinknum());
        // An is_link of 0 shows the not-liked icon and any other value shows the liked icon.
        if (list.get(position).getIs_link() == 0) {
            viewhodel.zanimg.setImageResource(R.drawable.zannmberimg);
        } else {
            viewhodel.zanimg.setImageResource(R.drawable.yizannumberimg);
        }
        // The listener keeps the position passed to this bind and hands it to deleteposition.
        viewhodel.lnerzan.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.deleteposition(position);
            }
        });
        viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getpic(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Viewhodel extends RecyclerView.ViewHolder {
        private TextView time;
        ImageView zanimg;
        private TextView zannumber;
        ImageView img;
        LinearLayout lnerzan;

        public Viewhodel(View view) {
            super(view);
            time = view.findViewById(R.id.time);
            zanimg = view.findViewById(R.id.zanimg);
            img = view.findViewById(R.id.img);
            zannumber = view.findViewById(R.id.zannumber);
            lnerzan = view.findViewById(R.id.lnerzan);

        }
    }

    /**
     * Null until setOnItemclick is called.
     */
    OnItemclick onItemclick;

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;

    }

    /**
     * Of these two methods, this adapter calls only deleteposition.
     */
    public interface OnItemclick {
        void getposition(int position);

        void deleteposition(int position);
    }

    // Collects the images of all items and opens them in the picture viewer
    public void getpic(int postion) {
        strings.clear();
        // Set to the number of images from the items before the tapped one. With items holding 2,
        // 3 and 1 images and postion 1, start is 2 and strings holds 6 names.
        int start = 0;
        for (
                int i = 0;
                i < list.size(); i++) {

            if (i == postion) {
                start = strings.size();
            }
            for (int j = 0; j < list.get(i).getImg().size(); j++) {
                strings.add(list.get(i).getImg().get(j));
            }
        }
        // The viewer opens at the first image of the tapped row.
        PicUtils.showPics(context, strings, start);
        // Shows the total number of gathered images as a short toast.
        ToastUtil.showShort(strings.size() + "");
    }

}

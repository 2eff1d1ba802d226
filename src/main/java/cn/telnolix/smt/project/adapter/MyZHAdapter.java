/*
 * Binds a mixed list of content items into RecyclerView rows of two layouts. Items of type 2
 * become article rows (Holder, item_article), and every other type becomes a dynamic-post row
 * (Holdervideo, item_search_dynamic). getItemViewType picks the layout, onCreateViewHolder
 * inflates it, and onBindViewHolder fills it from the same list and wires its taps. A tap either
 * opens another activity through startActivityNormal with string extras, or is forwarded by
 * position to the OnItmClick callback that the host registers with setOnItmClick. The list is kept
 * by reference, so the host changes it and notifies the adapter itself.
 */
package cn.telnolix.smt.project.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.customview.ExpandableTextView.ExpandableTextView;
import cn.telnolix.smt.base.customview.ExpandableTextView.app.StatusType;
import cn.telnolix.smt.project.activity.ArticleDetailActivity;
import cn.telnolix.smt.project.activity.FindBusinessActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.PersonDetailActivity;
import cn.telnolix.smt.project.bean.ContentListBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PicUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MyZHAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing data, held as the caller's own list and not copied; getItemCount and every bind read
     * it directly, so a position always refers to its current contents.
     */
    List<ContentListBean.DataBean.ListBean> list;
    Activity context;
    OnItmClick onItmClick;
    /**
     * Sets checkbox visibility for both row kinds; the checked state itself always comes from each
     * item's isSelect.
     */
    private boolean showCB = false;
    /**
     * Decides whether dynamic rows show the show-count label.
     */
    private boolean isMe = false;
    int flag = -1;
    /**
     * Holds the most recently created holder; onCreateViewHolder assigns it and returns it.
     */
    RecyclerView.ViewHolder mholder = null;

    public MyZHAdapter(List<ContentListBean.DataBean.ListBean> list, Activity context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only yields 1 or 2, so one of these two branches always assigns mholder
        // before it is returned.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_dynamic, parent, false);
            mholder = new Holdervideo(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, parent, false);
            mholder = new Holder(view);

        }
        return mholder;
    }

    String type = "";

    public void setType(String type) {
        this.type = type;
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Holder) {
            // The first picture path, if any, is used as the cover.
            if (!list.get(position).getPicurl().isEmpty()) {
                String url = list.get(position).getPicurl().get(0);
                // The stored picture path is joined to the upload base URL with a fixed query
                // suffix; an empty picture list passes null to GlideUtils instead.
                url = "http://img.cdn.example/upload/" + url + "?imageView2/2/w/400";
                GlideUtils.setImage(context, ((Holder) holder).img, url);
            } else {
                GlideUtils.setImage(context, ((Holder) holder).img, null);
            }
            ((Holder) holder).tvTitle.setText(list.get(position).getTitle());
            // Without userInfo the name is set to empty text, so a recycled row never keeps the
            // previous author's name.
            if (list.get(position).getUserInfo() != null) {
                ((Holder) holder).tvName.setText(list.get(position).getUserInfo().getNickname());
            } else {
                ((Holder) holder).tvName.setText("");
            }
            ((Holder) holder).tvZan.setText(list.get(position).getLike() + "点赞");
            ((Holder) holder).tvComment.setText(list.get(position).getComment() + "评论");
            String time = DateUtils.getFormatDate(list.get(position).getAddtime(), DateUtils.date_yMd_hms);
            ((Holder) holder).tvTime.setText(time);

            // Article rows are set to the full screen width, while dynamic rows below use the
            // screen width minus 24 dp.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((Holder) holder).ll.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth(context);
            ((Holder) holder).ll.setLayoutParams(layoutParams);
            // Visibility and checked state are set again on every bind because holders are
            // recycled; the checked state follows the item's isSelect, not the last tap on the
            // view.
            if (showCB) {
                ((Holder) holder).cb.setVisibility(View.VISIBLE);
            } else {
                ((Holder) holder).cb.setVisibility(View.GONE);
            }
            if (list.get(position).isSelect()) {
                ((Holder) holder).cb.setChecked(true);
            } else {
                ((Holder) holder).cb.setChecked(false);
            }
            ((Holder) holder).cb.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Reports the bound position and the checkbox state as it is after the tap.
                    onItmClick.onCBCheckListerner(position, ((Holder) holder).cb.isChecked());
                }
            });

            ((Holder) holder).ll_item_article_list.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Article rows always open the article screen, with type "4" and the item id
                    // passed as strings.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "4");
                    bundle.putString("id", list.get(position).getId() + "");

                    startActivityNormal(ArticleDetailActivity.class, bundle);
                }
            });
        } else if (holder instanceof Holdervideo) {
            Holdervideo holder1 = (Holdervideo) holder;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder1.ll.getLayoutParams();
            // If dp2px turns 24 dp into 72 px, a 1080 px wide screen gives a row width of 1008 px.
            layoutParams.width = ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 24);
            holder1.ll.setLayoutParams(layoutParams);


            if (showCB) {
                holder1.cb.setVisibility(View.VISIBLE);
            } else {
                holder1.cb.setVisibility(View.GONE);
            }
            if (list.get(position).isSelect()) {
                holder1.cb.setChecked(true);
            } else {
                holder1.cb.setChecked(false);
            }
            holder1.cb.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onItmClick.onCBCheckListerner(position, ((Holdervideo) holder).cb.isChecked());
                }
            });

            // Head image and nickname are filled from userInfo when present, otherwise reset.
            if (list.get(position).getUserInfo() != null) {
                // The avatar path gets the same base URL with a different width suffix, and
                // ic_default_head is passed as the placeholder; when there is no userInfo, null is
                // passed with that placeholder.
                String url = list.get(position).getUserInfo().getHead_img();
                url = "http://img.cdn.example/upload/" + url + "?imageView2/2/w/120";
                GlideUtils.setImage(context, holder1.imgHead, url, R.drawable.ic_default_head);
                holder1.tvTitle.setText(list.get(position).getUserInfo().getNickname());
            } else {
                GlideUtils.setImage(context, holder1.imgHead, null, R.drawable.ic_default_head);
                holder1.tvTitle.setText("");
            }

            holder1.tvTime.setText(DateUtils.getFormatDate(list.get(position).getAddtime(), DateUtils.date_yMd_hms));
            // Comment, collect and like counts are shown as bare numbers here, while article rows
            // append a word to them.
            holder1.tvMessage.setText(list.get(position).getComment() + "");
            holder1.tvSelect.setText(list.get(position).getStore() + "");
            holder1.tvZan.setText(list.get(position).getLike() + "");
            holder1.tvMessage.setOnClickListener(new OnNoDoubleClickListener() {
                // Tapping the comment count opens the author's page. Group "2" or "3" opens the
                // merchant page, "1" opens the person page, and any other group or a missing
                // userInfo does nothing.
                @Override
                public void onNoDoubleClick(View v) {
                    if (list.get(position).getUserInfo() == null) return;
                    String group = list.get(position).getUserInfo().getGroup();
                    if (group.equals("2") || group.equals("3")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", list.get(position).getUid() + "");
                        // Both uid and myid carry the item's own uid.
                        bundle.putString("myid", list.get(position).getUid() + "");
                        startActivityNormal(MerchantDetailActivity.class, bundle);
                    }
                    if (group.equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", list.get(position).getUserInfo().getNickname());
                        bundle.putString("head", list.get(position).getUserInfo().getHead_img());
                        bundle.putString("uid", list.get(position).getUid() + "");
                        startActivityNormal(PersonDetailActivity.class, bundle);
                    }
                }
            });
            // A store_state or like_state of 0 leaves the count unselected, and any other value
            // selects it.
            if (list.get(position).getStore_state() == 0) {
                holder1.tvSelect.setSelected(false);
            } else {
                holder1.tvSelect.setSelected(true);
            }
            if (list.get(position).getLike_state() == 0) {
                holder1.tvZan.setSelected(false);
            } else {
                holder1.tvZan.setSelected(true);
            }
            holder1.tvSelect.setText(list.get(position).getStore() + "");
            holder1.tvZan.setText(list.get(position).getLike() + "");
            if (list.get(position).getType() == 2) {
                holder1.expandableTextView.setContent(list.get(position).getTitle());
            } else {
                holder1.expandableTextView.setContent(list.get(position).getContent());
            }
            // Tapping expand or contract opens the same FindBusinessActivity screen as tapping the
            // row, whatever StatusType is reported.
            holder1.expandableTextView.setExpandOrContractClickListener(new ExpandableTextView.OnExpandOrContractClickListener() {
                @Override
                public void onClick(StatusType statusType) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", list.get(position).getType() + "");
                    bundle.putString("id", list.get(position).getId() + "");
                    startActivityNormal(FindBusinessActivity.class, bundle);
                }
            }, false);
            // A new three-column vertical grid is built and set on each bind.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            holder1.rv.setLayoutManager(gridLayoutManager);
            holder1.tvZan.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // A like tap only reports the position; the count and selected state shown
                    // here change only when the item is bound again.
                    onItmClick.setzan(position);

                }
            });
            List<String> listpic = new ArrayList<>();
            int size = list.get(position).getPicurl().size();
            // The picture grid is hidden when there are no pictures, or when the single entry is
            // an empty string; for example, picurl [""] has size 1 and hides the grid.
            if (size == 0) {
                holder1.rv.setVisibility(View.GONE);
            } else {
                holder1.rv.setVisibility(View.VISIBLE);
            }
            if (size == 1) {
                if (TextUtils.isEmpty(list.get(position).getPicurl().get(0))) {
                    holder1.rv.setVisibility(View.GONE);
                } else {
                    holder1.rv.setVisibility(View.VISIBLE);
                }
            }

            // show at most three pictures; the adapter displays the remaining count
            if (size <= 3) {
                listpic.addAll(list.get(position).getPicurl());
            } else {
                for (int i = 0; i < 3; i++) {
                    listpic.add(list.get(position).getPicurl().get(i));
                }
            }
            PicAdapter picAdapter = new PicAdapter(context, R.layout.item_pic, listpic);
            // Worked numbers: with 5 pictures, the first three go into listpic and setNum gets 2;
            // with 2 pictures, both go in and setNum gets -1.
            picAdapter.setNum(size - 3);
            holder1.rv.setAdapter(picAdapter);
            picAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position1) {
                    // Opens the viewer on the item's full picture list; the grid holds the first
                    // pictures in order, so the grid index position1 is also the index into
                    // picurl.
                    PicUtils.showPics(context, list.get(position).getPicurl(), position1);
                }
            });

            holder1.tvSelect.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // A collect tap, like a like tap, only reports the position to the callback.
                    onItmClick.setsc(position);
                }
            });
            // For isMe, only the show count is made visible and the read text is set but stays
            // GONE; otherwise both labels are hidden.
            if (isMe) {
                holder1.tvShow.setVisibility(View.VISIBLE);
                holder1.tvRead.setVisibility(View.GONE);
                holder1.tvShow.setText("展现度：" +  list.get(position).getShow());
                holder1.tvRead.setText("浏览度：" +  list.get(position).getRead());
            } else {
                holder1.tvShow.setVisibility(View.GONE);
                holder1.tvRead.setVisibility(View.GONE);
            }

            ((Holdervideo) holder).ll.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Tapping the row opens FindBusinessActivity with the item's numeric type and
                    // id as strings.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", list.get(position).getType() + "");
                    bundle.putString("id", list.get(position).getId() + "");
                    startActivityNormal(FindBusinessActivity.class, bundle);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Type 1 and any unknown type map to view type 1, the dynamic row; only type 2 maps to the
        // article row.
        if (list.get(position).getType() == 1) {
            return 1;
        } else if (list.get(position).getType() == 2) {
            return 2;
        } else {
            return 1;
        }


    }

    /**
     * Views of item_article, each looked up once here and reused across binds.
     */
    public class Holder extends RecyclerView.ViewHolder {

        LinearLayout ll_item_article_list;
        CheckBox cb;
        RoundedImageView img;
        LinearLayout ll;
        TextView tvTitle;
        TextView tvName;
        TextView tvZan;
        TextView tvComment;
        TextView tvTime;

        public Holder(View itemView) {
            super(itemView);
            ll_item_article_list = (LinearLayout) itemView.findViewById(R.id.ll_item_article_list);
            cb = itemView.findViewById(R.id.cb_item_article);
            img = itemView.findViewById(R.id.img_item_article_list);
            ll = itemView.findViewById(R.id.ll_item_article);
            tvTitle = itemView.findViewById(R.id.tv_title_item_article_list);
            tvName = itemView.findViewById(R.id.tv_name_item_article_list);
            tvZan = itemView.findViewById(R.id.tv_zan_item_article_list);
            tvComment = itemView.findViewById(R.id.tv_comment_item_article_list);
            tvTime = itemView.findViewById(R.id.tv_time_item_article_list);
        }
    }

    /**
     * Views of item_search_dynamic, including the nested picture grid rv and the expandable text.
     */
    public class Holdervideo extends RecyclerView.ViewHolder {
        ExpandableTextView expandableTextView;
        CheckBox cb;
        LinearLayout ll;
        RoundedImageView imgHead;
        TextView tvTitle;
        TextView tvTime;
        RecyclerView rv;
        TextView tvMessage;
        TextView tvSelect;
        TextView tvZan;
        TextView tvShow;
        TextView tvRead;

        public Holdervideo(View itemView) {
            super(itemView);
            rv = (RecyclerView) itemView.findViewById(R.id.rv_pic);
            expandableTextView = (ExpandableTextView) itemView.findViewById(R.id.ex_tv);
            cb = itemView.findViewById(R.id.cb_item_dynamic);
            ll = itemView.findViewById(R.id.ll_item_dynamic);
            imgHead = itemView.findViewById(R.id.img_head_item_content_list);
            tvTitle = itemView.findViewById(R.id.tv_title_item_content_list);
            tvTime = itemView.findViewById(R.id.tv_time_item_content_list);
            tvMessage = itemView.findViewById(R.id.tv_message_item_content_list);
            tvSelect = itemView.findViewById(R.id.tv_select_item_content_list);
            tvZan = itemView.findViewById(R.id.tv_zan_item_content_list);
            tvShow = itemView.findViewById(R.id.tv_show_num);
            tvRead = itemView.findViewById(R.id.tv_read_num);
        }
    }

    /**
     * Registers the receiver of checkbox, like and collect taps; those handlers call it without a
     * null check, so it must be set before rows can be tapped.
     */
    public void setOnItmClick(OnItmClick onItmClick) {
        this.onItmClick = onItmClick;
    }

    /**
     * Callbacks keyed by adapter position; onCBCheckListerner also receives the checkbox's checked
     * state after the tap.
     */
    public interface OnItmClick {
        void onCBCheckListerner(int position, boolean flag);

        void setzan(int position);

        void setData(int position);

        void setsc(int position);
    }

    /**
     * Starts c from the stored Activity; a null bundle starts it without extras.
     */
    public void startActivityNormal(Class c, Bundle bundle) {
        Intent intent = new Intent(context, c);
        if (bundle != null) intent.putExtras(bundle);
        context.startActivity(intent);
    }

}

/*
 * Builds the detail sections of one shop, identified by sid, from a list of NewTypeBean items.
 * Each item's type picks the section: type 1 is a comment list counted by praisecount, type 3 is a
 * four-column image grid, and any other type is a second comment list counted by complcount. Every
 * bind builds a fresh nested adapter from the item's getObject payload, which the code casts to a
 * list. A section's collapsed state lives in the bean's isBoo flag, so it survives recycling. Row
 * taps and nested delete and like actions all go to the OnItemclick given to setOnItemclick, which
 * must be set before the user can tap.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.project.activity.w_activity.AddShopCommentActivity;
import cn.telnolix.smt.project.activity.w_activity.AllCommentActivity;
import cn.telnolix.smt.project.activity.w_activity.ShopPicActivity;
import cn.telnolix.smt.project.adapter.PicAdapter1;
import cn.telnolix.smt.project.bean.FindShopDtaibean;
import cn.telnolix.smt.project.bean.NewTypeBean;
import cn.telnolix.smt.utils.MyWebviewActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TakemedicineAdapter extends RecyclerView.Adapter<TakemedicineAdapter.Viewhodel> {

    Context context;
    /**
     * The adapter holds the caller's list by reference, so the isBoo flags it writes are visible
     * to the caller and survive rebinds.
     */
    ArrayList<NewTypeBean> list;
    OnItemclick onItemclick;
    /**
     * praisecount and complcount feed the headers and view-all rows. The constructor sets them,
     * and setcont can replace them, but new values appear only on the next bind.
     */
    int praisecount;
    int complcount;
    String name;
    /**
     * The shop id is sent to every activity launched here, under the extra key sid, cid or id
     * depending on the target. setids replaces it.
     */
    String sid;

    public TakemedicineAdapter(Context context, ArrayList<NewTypeBean> list, String  sid, int complcount, int praisecount) {

        this.context = context;
        this.list = list;
        this.sid = sid;
        this.complcount = complcount;
        this.praisecount = praisecount;
    }

    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent keeps the layout_* attributes of the item's root view.
        View view = LayoutInflater.from(context).inflate(R.layout.jiuyi_itm, parent, false);
        return new Viewhodel(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, int position1) {
        // Each bind first resets the layout manager, the list visibility and the expanded arrow,
        // because a recycled holder may still carry a grid manager or a collapsed state from
        // another row.
        holder.recycel.setLayoutManager(new LinearLayoutManager(context));
        holder.recycel.setVisibility(View.VISIBLE);
        holder.szd5.setImageResource(R.drawable.zhankai);
        // Type 1 adds the count to the header only when it is positive: 3 gives 评论(3), and 0 gives
        // the plain label.
        if (this.list.get(position1).getType() == 1) {
            if (praisecount > 0) {
                holder.name.setText("评论(" + praisecount + ")");
            } else {
                holder.name.setText("评论");
            }
            holder.gocomment.setText("去评论");
            holder.lncont.setVisibility(View.VISIBLE);
            // The payload is cast to a raw ArrayList and passed to FindComenntAdapter in mode 1.
            // The toggle handler below reads its size when the section is expanded again.
            ArrayList opcRecordDTOS = (ArrayList) this.list.get(position1).getObject();
            FindComenntAdapter adapter = new FindComenntAdapter(context, 1, opcRecordDTOS,sid);
            holder.gocomment.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // A logged-out user goes to LoginActivity. Otherwise AddShopCommentActivity
                    // opens with type 2; the other comment section passes type 1.
                    if (AccountManager.isLoggedOut())
                        startActivityNormal(LoginActivity.class, null);
                    else {
                        Intent intent = new Intent(TakemedicineAdapter.this.context, AddShopCommentActivity.class);
                        intent.putExtra("sid", sid);
                        intent.putExtra("type", 2);
                        context.startActivity(intent);
                    }
                }
            });
            holder.remore.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // isBoo false means expanded. The first tap collapses: the list and the
                    // view-all row are hidden and ll_norm stays hidden. Expanding shows ll_norm
                    // only when the payload is empty. Binding restores the state from the flag.
                    if (!TakemedicineAdapter.this.list.get(position1).isBoo()) {
                        TakemedicineAdapter.this.list.get(position1).setBoo(true);
                        holder.szd5.setImageResource(R.drawable.shouqi);
                        holder.recycel.setVisibility(View.GONE);
                        holder.lncont.setVisibility(View.GONE);
                        if (opcRecordDTOS.size() == 0) {
                            holder.ll_norm.setVisibility(View.GONE);
                        } else {
                            holder.ll_norm.setVisibility(View.GONE);
                        }
                    } else {
                        TakemedicineAdapter.this.list.get(position1).setBoo(false);

                        holder.szd5.setImageResource(R.drawable.zhankai);
                        holder.recycel.setVisibility(View.VISIBLE);
                        holder.lncont.setVisibility(View.VISIBLE);

                        if (opcRecordDTOS.size() == 0) {
                            holder.ll_norm.setVisibility(View.VISIBLE);
                        } else {
                            holder.ll_norm.setVisibility(View.GONE);
                        }

                    }

                }
            });
            // The view-all row, the empty view ll_norm and the divider viewsa follow praisecount,
            // not the payload size. So a count of 5 with an empty payload still shows the view-all
            // row and hides ll_norm.
            holder.plcont.setText("查看全部评论 " + praisecount);
            if (praisecount > 0) {
                holder.plcont.setVisibility(View.VISIBLE);
                holder.ll_norm.setVisibility(View.GONE);
                holder.viewsa.setVisibility(View.VISIBLE);
            } else {
                holder.plcont.setVisibility(View.GONE);
                holder.ll_norm.setVisibility(View.VISIBLE);
                holder.viewsa.setVisibility(View.GONE);
            }
            // This runs after the count-based visibility so that a collapsed section wins and
            // hides the list, the view-all row and the empty view.
            if (this.list.get(position1).isBoo()) {
                holder.szd5.setImageResource(R.drawable.shouqi);
                holder.recycel.setVisibility(View.GONE);
                holder.lncont.setVisibility(View.GONE);
                holder.ll_norm.setVisibility(View.GONE);
            }

            // Opens AllCommentActivity with the shop id under cid and type 2, the same type this
            // section passes when adding a comment.
            holder.lncont.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(context, AllCommentActivity.class);
                    intent.putExtra("cid", sid);
                    intent.putExtra("type", 2);
                    context.startActivity(intent);
                }
            });
            // The nested adapter is attached only after the listeners and visibility are set. Its
            // delete and like callbacks are passed unchanged to the outer OnItemclick.
            holder.recycel.setAdapter(adapter);

            adapter.setOnItemclick(new FindComenntAdapter.OnItemclick() {
                @Override
                public void getposition(String id) {
                    onItemclick.deleteposition(id);
                }

                @Override
                public void getzan(int id, String clientid) {
                    onItemclick.zanposition(id, clientid);
                }
            });

        } else if (this.list.get(position1).getType() == 3) {
            //图片
            holder.name.setText("图片");
            // Type 3 ignores the collapse flag and the remore toggle. Its upload button checks
            // login, then opens ShopPicActivity with sid as the string extra id.
            holder.gocomment.setText("去上传");
            holder.gocomment.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (AccountManager.isLoggedOut())
                        startActivityNormal(LoginActivity.class, null);
                    else {
                        Intent intent = new Intent(TakemedicineAdapter.this.context, ShopPicActivity.class);
                        intent.putExtra("id", ""+sid);
                        context.startActivity(intent);
                    }
                }
            });
            // The image section has no view-all row. Tapping any thumbnail opens the same
            // ShopPicActivity.
            holder.lncont.setVisibility(View.GONE);
            List<FindShopDtaibean.DataDTO.InfoDTO.ImgsDTO> imgs = (List<FindShopDtaibean.DataDTO.InfoDTO.ImgsDTO>) this.list.get(position1).getObject();

            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);

            holder.recycel.setLayoutManager(gridLayoutManager);
            // The cast needs the nested list's parent to be a RelativeLayout. Here the list gets
            // 12dp side margins and an 8dp bottom margin, converted with MyWebviewActivity.dpToPx.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.recycel.getLayoutParams();
            int leftRightPadding = MyWebviewActivity.dpToPx(12);

// 应用到RecyclerView的布局参数
            layoutParams.setMargins(leftRightPadding, 0, leftRightPadding, MyWebviewActivity.dpToPx(8));
            holder.recycel.setLayoutParams(layoutParams);
            // Collects getImg from every payload entry, whatever the count, so the number of
            // thumbnails is decided inside PicAdapter1.
            ArrayList<String> list = new ArrayList<>();
            if(imgs.size()<4) {
                for (int i = 0; i < imgs.size(); i++) {
                    list.add(imgs.get(i).getImg());
                }
            }
            else {
                for (int i = 0; i < imgs.size(); i++) {
                    list.add(imgs.get(i).getImg());
                }
            }

            // An empty list hides the grid and the divider and shows ll_norm. Any image shows the
            // grid instead.
            if (list.size() > 0) {
                holder.recycel.setVisibility(View.VISIBLE);
                holder.ll_norm.setVisibility(View.GONE);
                holder.viewsa.setVisibility(View.VISIBLE);
            } else {
                holder.recycel.setVisibility(View.GONE);
                holder.ll_norm.setVisibility(View.VISIBLE);
                holder.viewsa.setVisibility(View.GONE);
            }
            // With more than four images, setNum gets the surplus: 7 images give 3, and 4 or fewer
            // images never call it. setShowNum(4) is applied in every case.
            int size=imgs.size();
            PicAdapter1 adapter = new PicAdapter1(context, R.layout.item_pic1, list);
            if(size>4){
                adapter.setNum(size-4);
            }
            adapter.setShowNum(4);
            holder.recycel.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                    Intent intent = new Intent(TakemedicineAdapter.this.context, ShopPicActivity.class);
                    intent.putExtra("id", ""+sid);
                    context.startActivity(intent);
                }
            });

        } else {
            //吐槽
            if (complcount > 0)
                holder.name.setText("吐槽" + "(" + complcount + ")");
            else
                holder.name.setText("吐槽");
            // The fallback section mirrors type 1, using complcount, FindComenntAdapter mode 2 and
            // type 1 for both the add and the view-all activities.
            holder.gocomment.setText("去吐槽");
            holder.lncont.setVisibility(View.VISIBLE);
            ArrayList opcRecordDTOS = (ArrayList) this.list.get(position1).getObject();
            FindComenntAdapter adapter = new FindComenntAdapter(context, 2, opcRecordDTOS,sid);
            holder.gocomment.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(TakemedicineAdapter.this.context, AddShopCommentActivity.class);
                    intent.putExtra("sid", sid);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            });
            holder.plcont.setText("查看全部吐槽 " + complcount);
            // This is the same collapse toggle as in type 1, driven by the same isBoo flag on this
            // row's bean.
            holder.remore.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (!TakemedicineAdapter.this.list.get(position1).isBoo()) {
                        TakemedicineAdapter.this.list.get(position1).setBoo(true);

                        holder.szd5.setImageResource(R.drawable.shouqi);

                        holder.recycel.setVisibility(View.GONE);
                        holder.lncont.setVisibility(View.GONE);
                        if (opcRecordDTOS.size() == 0) {
                            holder.ll_norm.setVisibility(View.GONE);
                        } else {
                            holder.ll_norm.setVisibility(View.GONE);
                        }
                    } else {
                        TakemedicineAdapter.this.list.get(position1).setBoo(false);
                        holder.szd5.setImageResource(R.drawable.zhankai);
                        holder.recycel.setVisibility(View.VISIBLE);
                        holder.lncont.setVisibility(View.VISIBLE);
                        if (opcRecordDTOS.size() == 0) {
                            holder.ll_norm.setVisibility(View.VISIBLE);
                        } else {
                            holder.ll_norm.setVisibility(View.GONE);
                        }

                    }

                }
            });

            // Visibility again follows the count: complcount 0 shows ll_norm and hides the
            // view-all row and the divider.
            if (complcount > 0) {
                holder.plcont.setVisibility(View.VISIBLE);
                holder.ll_norm.setVisibility(View.GONE);
                holder.viewsa.setVisibility(View.VISIBLE);
            } else {
                holder.ll_norm.setVisibility(View.VISIBLE);
                holder.plcont.setVisibility(View.GONE);
                holder.viewsa.setVisibility(View.GONE);
            }
            // A collapsed section overrides the count-based visibility set just above.
            if (this.list.get(position1).isBoo()) {
                holder.szd5.setImageResource(R.drawable.shouqi);
                holder.recycel.setVisibility(View.GONE);
                holder.lncont.setVisibility(View.GONE);
                holder.ll_norm.setVisibility(View.GONE);
            }

            holder.lncont.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(context, AllCommentActivity.class);
                    intent.putExtra("cid", sid);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            });
            holder.recycel.setAdapter(adapter);

            adapter.setOnItemclick(new FindComenntAdapter.OnItemclick() {
                @Override
                public void getposition(String id) {
                    onItemclick.deleteposition(id);
                }

                @Override
                public void getzan(int id, String clientid) {
                    onItemclick.zanposition(id, clientid);
                }
            });
        }
        // A tap on the whole row reports the position captured at bind time to getposition.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemclick.getposition(position1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * This listener is called without a null check by the row, delete and like handlers, so it
     * must be set before the list can be tapped.
     */
    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    /**
     * getposition receives an outer row position, zanposition the id and client id of a nested
     * like, and deleteposition the id of a nested delete.
     */
    public interface OnItemclick {

        void getposition(int id);

        void zanposition(int id, String clientids);

        void deleteposition(String id);
    }

    /**
     * Only stores the values. Headers and view-all text change when the caller rebinds the rows,
     * for example with notifyDataSetChanged.
     */
    public void setcont(int complcount, int praisecount,String name) {
        this.complcount = complcount;
        this.praisecount = praisecount;
        this.name=name;
    }

    /**
     * Finds each view once per holder. The nested RecyclerView has the id rcecly.
     */
    class Viewhodel extends RecyclerView.ViewHolder {
        private TextView name, plcont;
        ImageView szd5;
        RecyclerView recycel;
        TextView gocomment;
        LinearLayout lncont;
        LinearLayout ll_norm;
        RelativeLayout remore;
        View viewsa;

        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            szd5 = itemView.findViewById(R.id.szd5);
            remore = itemView.findViewById(R.id.remore);
            viewsa = itemView.findViewById(R.id.viewsa);
            ll_norm = itemView.findViewById(R.id.ll_norm);
            lncont = itemView.findViewById(R.id.lncont);
            plcont = itemView.findViewById(R.id.plcont);
            name = itemView.findViewById(R.id.name);
            recycel = itemView.findViewById(R.id.rcecly);
            gocomment = itemView.findViewById(R.id.gocomment);
        }
    }


    /**
     * Stores the int as its decimal string, so 42 becomes "42". Rows that are already bound keep
     * the old id in their listeners until they are bound again.
     */
    public void setids(int id) {
        this.sid = ""+id;
    }
    /**
     * Starts cls from the adapter's context and adds the bundle's extras only when the bundle is
     * not null.
     */
    public void startActivityNormal(Class cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        context.startActivity(intent);
    }
}

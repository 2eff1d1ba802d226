/*
 * Shows one top-level comment in a popup anchored to the bottom of the screen, with its text,
 * images, like state and the list of replies under it. Create it, register an OnItmClick, call
 * settitle with the replies and the comment, then call show. Likes, deletes and new replies go to
 * the server through HttpFactory, with each request tied to the LifecycleOwner given to the
 * constructor. After a successful change the popup updates its own reply list where it can, posts
 * a RefreshComment event and calls back into OnItmClick, so the caller can reload or adjust its
 * own data.
 */
package cn.telnolix.smt.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.utils.ScreenUtil;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.PicAdapter1;
import cn.telnolix.smt.project.adapter.myadapter.ComenntTowAdapter;
import cn.telnolix.smt.project.bean.AllCommentBean;
import cn.telnolix.smt.project.event.RefreshComment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PopDelete6 extends CommonPopView {

    View views;
    TextView tvTime1;
    TextView hftxt,zannumber,hfnumber,tvNick;
    LinearLayout linerptsp,lnerzan;
    TextView weburl, tvContent,basedata;
    ImageView sc, zanimg;
    ImageView jbimg;
    RoundedImageView imgHead;

    /**
     * Reply list owned by the popup; settitle copies into it and the reply adapter is bound to
     * this same instance, so removals and like toggles here show after a notify call.
     */
    ArrayList<AllCommentBean.DataDTO.SubcommentDTO> list = new ArrayList<>();
    RecyclerView recycel,recycle;
    OnItmClick onItmClick;
    AllCommentBean.DataDTO.ListDTO mbean;
    /**
     * Position of the top comment in the caller's list; it is passed back unchanged in setOneZan
     * and setOneDelete.
     */
    int mPostion;
    ComenntTowAdapter reportAdapter;
    Context mContext;
    /**
     * Sent as the cid field of each reply posted through comit.
     */
    String cid="";
    /**
     * Lifecycle owner passed to HttpObserver.life for each request made by this popup.
     */
    LifecycleOwner mContexts;

    public PopDelete6(int mPostion,Context mContext, LifecycleOwner mContexts, String cid) {
        super(mContext);
        this.mContext = mContext;
        this.mContexts = mContexts;
        this.cid = cid;
        this.mPostion = mPostion;
    }


    @Override
    protected void init(final Context context) {
        super.init(context);
        // Views are looked up in this layout; settitle reads them later, so it must run only after
        // init has built the content view.
        View view = LayoutInflater.from(context).inflate(R.layout.dhpopwindow6, null);
        hftxt = view.findViewById(R.id.hftxt);
        linerptsp = view.findViewById(R.id.linerptsp);
        weburl = view.findViewById(R.id.weburl);
        jbimg = view.findViewById(R.id.jbimg);
        views = view.findViewById(R.id.views);
        tvTime1 = view.findViewById(R.id.tv_time_item_comment1);//头部的时间
        lnerzan = view.findViewById(R.id.lnerzan);//点赞
        recycel = view.findViewById(R.id.recycel);
        imgHead = view.findViewById(R.id.img_head_item_commentas);
        hftxt = view.findViewById(R.id.hftxt);
        tvNick = view.findViewById(R.id.tv_nick_item_comment);
        tvContent = view.findViewById(R.id.tv_content_item_comment);
        sc = view.findViewById(R.id.sc1);
        zannumber = view.findViewById(R.id.zannumber);
        zanimg = view.findViewById(R.id.zanimg);
        recycle = view.findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(mContext));
        basedata = view.findViewById(R.id.basedata);
        ImageView close = view.findViewById(R.id.close);
        hfnumber = view.findViewById(R.id.hfnumber);
        close.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });


        // The reply bar sends a user without a token to LoginActivity; otherwise it opens an input
        // dialog and passes the typed text to comit.
        linerptsp.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(AccountManager.getToken())) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    DialogUtils.showInput2(mContext, false, new DialogUtils.OnInputListener() {
                        @Override
                        public void onInput(String content) {
                            comit(content);
                        }
                    });
                }


            }
        });


        setContentView(view);
        setTouchOutsideDismiss(true);
    }


    /**
     * Places the popup at the bottom-left of the anchor's window with no offset.
     */
    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    public void setOnItmClick(OnItmClick onItmClick) {
        this.onItmClick = onItmClick;
    }

    /**
     * Fills every view from the given comment and replies and wires the click handlers that depend
     * on the comment. It must run before the reply bar is used, because comit reads mbean.
     */
    public void settitle(List<AllCommentBean.DataDTO.SubcommentDTO> list, AllCommentBean.DataDTO.ListDTO bean) {
        this.list.clear();
        this.list.addAll(list);
        this.mbean = bean;
        // Reply count label, e.g. three replies show "3条回复".
        hfnumber.setText(this.list.size() + "条回复");
        // With no URL the link row is hidden and the image grid gets a 10dp bottom margin; with a
        // URL the row shows and the margin is 5dp.
        if (bean.getUrl() == null || bean.getUrl().equals("")) {
            weburl.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recycel.getLayoutParams();
            params.setMargins(0, 0, 0, ScreenUtil.dp2px(mContext, 10));
            recycel.setLayoutParams(params);
        } else {
            weburl.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recycel.getLayoutParams();
            params.setMargins(0, 0, 0, ScreenUtil.dp2px(mContext, 5));
            recycel.setLayoutParams(params);
        }

        weburl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent waurl = new Intent(mContext, MyWebviewActivity.class);
                waurl.putExtra("title", "三方链接");
                if (bean.getUrl().contains("http")) {
                    waurl.putExtra("weburl", bean.getUrl());
                } else {
                    waurl.putExtra("weburl", "http://" + bean.getUrl());
                }
                mContext.startActivity(waurl);

            }
        });
        // The avatar always uses the default head image, loaded from an empty address.
        GlideUtils.setImage(mContext, imgHead, "", R.drawable.ic_default_head);
        // Type 1 labels the author "驼友吐槽" and any other type labels it "驼友评论"; the time row is
        // visible in both cases.
        if (bean.getType() == 1) {
            tvNick.setText("驼友吐槽");
            tvTime1.setVisibility(View.VISIBLE);
        } else {
            tvTime1.setVisibility(View.VISIBLE);
            tvNick.setText("驼友评论");
        }
        tvTime1.setText("" + DateUtils.getFormatDate(bean.getAdd_time(), DateUtils.date_yMd2));
        // The delete icon shows only when a user id is stored and it parses to the comment's uid;
        // a stored id that is not numeric would make parseInt throw.
        if (AccountManager.getUid() != null && !AccountManager.getUid().equals("")) {
            if (bean.getUid() == Integer.parseInt(AccountManager.getUid())) {
                sc.setVisibility(View.VISIBLE);
            } else {
                sc.setVisibility(View.GONE);
            }
        } else {
            sc.setVisibility(View.GONE);
        }
        String s = bean.getContent();
        try {
            // Emoji markers are stripped first, and then the text is URL-decoded. A % not followed
            // by two hex digits becomes %25 and each + becomes %2B, so that URLDecoder neither
            // throws nor turns + into a space. For example, "a+b 50%" becomes "a%2Bb 50%25" and
            // decodes back to "a+b 50%".
            s = s.replace("[[EMOJI:", "").replace("]]", "");
            s = s.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            s = s.replaceAll("\\+", "%2B");
            s = URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tvContent.setText(s);

        // Four-column grid for the comment's images.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycel.setLayoutManager(manager);
        // Every image is copied into strings whatever the count; max only affects the overflow
        // number given to the adapter.
        List<String> imgs = bean.getImgs();
        ArrayList<String> strings = new ArrayList<>();
        int max = 4;
        if (imgs.size() < max) {
            for (int i = 0; i < imgs.size(); i++) {
                strings.add(imgs.get(i));
            }
        } else {
            for (int i = 0; i < imgs.size(); i++) {
                strings.add(imgs.get(i));
            }
        }
        if (strings.size() > 0) {
            recycel.setVisibility(View.VISIBLE);
        } else {
            recycel.setVisibility(View.GONE);
        }

        int size = imgs.size();
        PicAdapter1 adapter = new PicAdapter1(mContext, R.layout.item_pic3, strings);
        // With more than four images the adapter gets the extra count, e.g. 6 images give
        // setNum(2); with four or fewer, setNum is not called.
        if (size > max) {
            adapter.setNum(size - max);//多出的数量
        }
        adapter.setShowNum(max);
        recycel.setAdapter(adapter);
        // Tapping an image opens the viewer on the full image list at the tapped index.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                PicUtils.showPics(mContext, strings, position);
            }
        });
        // Liking the top comment is left entirely to the caller; this popup does not change its
        // own like count or icon for it.
        lnerzan.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItmClick.setOneZan(mPostion);//点赞回调
            }
        });


        sc.setOnClickListener(new OnNoDoubleClickListener() {
                                  @Override
                                  public void onNoDoubleClick(View v) {

                                      // Deleting the top comment asks for confirmation, closes the
                                      // popup and then hands the position to the caller, which
                                      // does the actual removal.
                                      DialogUtils.showDelete(mContext, "删除后将无法恢复，请慎重考虑", false, new DialogUtils.OnOkListener() {
                                          @Override
                                          public void onOkListener(boolean isHide) {
                                              dismiss();
                                              onItmClick.setOneDelete(mPostion);
                                          }
                                      });
                                  }
                              }
        );
        //改变点赞数量
        zannumber.setText("" + bean.getLinknum());
        // A positive is_link shows the already-liked icon.
        if (bean.getIs_link() > 0) {
            zanimg.setImageResource(R.drawable.yizannumberimg);
        } else {
            zanimg.setImageResource(R.drawable.zannmberimg);
        }

        //判断评论是否为空
        if (list.size() == 0) {
            // This checks the list parameter, which holds the same items just copied into
            // this.list.
            basedata.setVisibility(View.VISIBLE);
            recycle.setVisibility(View.GONE);
        } else {
            basedata.setVisibility(View.GONE);
            recycle.setVisibility(View.VISIBLE);
        }

        reportAdapter = new ComenntTowAdapter(mContext, this.list);
        recycle.setAdapter(reportAdapter);
        //中间评论列表的点击事件
        reportAdapter.setOnItemclick(new ComenntTowAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {//删除中间的评论
                // Deleting a reply asks for confirmation first, then sends the request through
                // delete.
                DialogUtils.showDelete(mContext, "删除后将无法恢复，请慎重考虑", false, new DialogUtils.OnOkListener() {
                    @Override
                    public void onOkListener(boolean isHide) {
                        delete(position);
                    }
                });

            }

            @Override
            public void plposition(int position) {
            }

            @Override
            public void getzanposition(int position) {//底部评论 点赞
                // The caller is told about the reply like before the request is sent, while the
                // popup's own count changes only in zan's success branch.
                onItmClick.setDatazan(position);
                zan(position);
            }
        });

    }

    /**
     * Deletes the reply at position on the server and removes it locally only after the server
     * reports success.
     */
    private void delete(int position) {
        Map<String, String> map = new HashMap<>();
        // The item is captured before the request, so the success branch removes that object
        // instead of whatever sits at the index when the response arrives.
        final AllCommentBean.DataDTO.SubcommentDTO item = list.get(position);
        map.put("id", item.getId() + "");
        HttpFactory.getHttpApi().deleteAllComment(map)//删除自己的评论
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(mContexts))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                        JsonData obj = new JsonData(result);
                        // A response that is not ok produces no message and leaves the list
                        // untouched; only a transport fault shows a toast.
                        if (obj.isOk()) {
                            ToastUtil.showShort("删除成功！");
                            onItmClick.setData1();
                            RefreshComment comment = new RefreshComment();
                            EventBus.getDefault().post(comment);
                            list.remove(item);
                            hfnumber.setText(list.size() + "条回复");
                            reportAdapter.notifyDataSetChanged();

                            // Switches to the empty-state text when the last reply is removed.
                            if (list.size() == 0) {
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            } else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }


    /**
     * Callbacks to the screen that owns the popup; the popup calls them with no null check, so a
     * listener must be set before the user can tap.
     */
    public interface OnItmClick {
        /**
         * Called with the top comment's position when its like area is tapped.
         */
        void setOneZan(int position);

        /**
         * Called with the reply's index in this popup's list when a reply's like is tapped.
         */
        void setDatazan(int position);

        void setOneDelete(int position);

        /**
         * Called after a reply is deleted or posted successfully.
         */
        void setData1();
    }


    /**
     * Posts content as a level-2 reply to the current top comment, using its type and id as
     * parent_comment_id.
     */
    public void comit(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("type", mbean.getType() + "");
        map.put("level", "2");
        map.put("parent_comment_id", mbean.getId() + "");
        map.put("content", content);
        HttpFactory.getHttpApi().addFindShopComment(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(mContexts))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData obj = new JsonData(result);
                        // On success the popup's own reply list is not changed; the RefreshComment
                        // event and setData1 are how the new reply gets loaded.
                        if (obj.isOk()) {
                            ToastUtil.showShort("发布成功");
                            RefreshComment comment = new RefreshComment();
                            EventBus.getDefault().post(comment);
                            onItmClick.setData1();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);

                    }
                }));

    }

    /**
     * Toggles the like on the reply at positon on the server, sending type "2".
     */
    private void zan(int positon) {//底部评论 点赞
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + list.get(positon).getId());
        map.put("type", "2");
        HttpFactory.getHttpApi().ZanAllComment(map)//评论点赞
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(mContexts))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // Flips the local state only after the server confirms; e.g. is_link 1
                            // with linknum 5 becomes 0 and 4, and is_link 0 with linknum 5 becomes
                            // 1 and 6.
                            if (list.get(positon).getIs_link() > 0) {
                                list.get(positon).setIs_link(0);
                                int i = list.get(positon).getLinknum();
                                list.get(positon).setLinknum(i - 1);
                            } else {
                                list.get(positon).setIs_link(1);
                                int i = list.get(positon).getLinknum();
                                list.get(positon).setLinknum(i + 1);
                            }

                            // Redraws just the changed row.
                            reportAdapter.notifyItemChanged(positon);
                            RefreshComment comment = new RefreshComment();
                            EventBus.getDefault().post(comment);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }
}

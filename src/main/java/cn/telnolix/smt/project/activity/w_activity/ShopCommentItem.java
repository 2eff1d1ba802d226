/*
 * Shows one comment in full from a serialized bean passed in the starting intent, and lets the
 * viewer like it, delete it when it is their own, and open its images. doBusiness reads the "type"
 * and "ids" extras and sends a FindShopTJ request for the id. It then picks one of three bean
 * classes by type and binds the date, the decoded content, a four-column image grid and the like
 * state. The like count and flag live in linknum and is_link: they are seeded from the bean and
 * flipped locally by zan after each successful request. A successful like or delete posts
 * RefreshComment and RefreshComment1 on EventBus for any subscribers.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.myadapter.PicAdapter2;
import cn.telnolix.smt.project.bean.AllCommentBean;
import cn.telnolix.smt.project.bean.FindShopDtaibean;
import cn.telnolix.smt.project.event.RefreshComment;
import cn.telnolix.smt.project.event.RefreshComment1;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PicUtils;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.ToastUtil;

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

/**
 * Views are looked up once in initView and shared by doBusiness, zan and delete. The three type
 * branches differ only in the bean class they cast to and in whether a company row can appear.
 */
public class ShopCommentItem extends BaseActivity {

    RecyclerView recycel;
    RoundedImageView imgHead;
    TextView tvNick, tvTime, tvContent, hftxt;
    TextView tvTime1;
    ImageView sc;
    /**
     * Like count shown in zannumber. It is seeded from the bean's getLinknum and moved by exactly
     * one after each successful zan call.
     */
    int linknum;
    /**
     * Like flag for the current user. The bean value 0 means not liked and any other value means
     * liked; zan treats values above 0 as liked and always resets the flag to 0 or 1.
     */
    int is_link;
    TextView companame;
    LinearLayout linerfind;
    RelativeLayout regs;
    TextView zannumber;
    ImageView zanimg;
    /**
     * Like button row; it is also the anchor view for the delete confirmation popup.
     */
    LinearLayout lnerzan;


    private ImageView imgBack;

    /**
     * Binds every widget field. doBusiness and the network callbacks use these fields without null
     * checks, so initView must have run before them.
     */
    @Override
    public void initView() {
        tvTime1 = findViewById(R.id.tv_time_item_comment1);
        companame = findViewById(R.id.companame);
        linerfind = findViewById(R.id.linerfind);
        regs = findViewById(R.id.regs);
        imgBack = findViewById(R.id.img_back_spread_business);
        zannumber = findViewById(R.id.zannumber);
        zanimg = findViewById(R.id.zanimg);
        lnerzan = findViewById(R.id.lnerzan);


        recycel = findViewById(R.id.recycel);
        hftxt = findViewById(R.id.hftxt);


        imgHead = findViewById(R.id.img_head_item_commentas);
        hftxt = findViewById(R.id.hftxt);
        tvNick = findViewById(R.id.tv_nick_item_comment);
        tvTime = findViewById(R.id.tv_time_item_comment);
        tvContent = findViewById(R.id.tv_content_item_comment);
        sc = findViewById(R.id.sc1);
    }


    @Override
    public int initLayout() {
        return R.layout.activity_new_comment;
    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * Reads "type" (0 when absent) and "ids" from the intent. Type 1 expects a PraiselistDTO, type
     * 2 a CompllistDTO and type 3 an AllCommentBean ListDTO in the "ben" extra. Any other type
     * binds only the back button. The ids extra, not an id from the bean, is what like and delete
     * send to the server.
     */
    @Override
    public void doBusiness(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        String ids = intent.getStringExtra("ids");
        // This runs before the type check, so the request goes out for every type, unknown ones
        // included.
        findshoptj(ids);
        if (type == 1) {
            // Types 1 and 2 never show the company row; the second time field is shown in its
            // place.
            regs.setVisibility(View.GONE);
            tvTime1.setVisibility(View.VISIBLE);
            FindShopDtaibean.DataDTO.PraiselistDTO bean = (FindShopDtaibean.DataDTO.PraiselistDTO) intent.getSerializableExtra("ben");
            // An empty URL is passed, so the default head drawable is what appears.
            GlideUtils.setImage(this, imgHead, "", R.drawable.ic_default_head);
            tvNick.setText("驼友评论");
            tvTime.setText("" + DateUtils.getFormatDate(bean.getAdd_time(), DateUtils.date_yMd2));

            // The delete icon is shown only when the bean's uid equals the logged-in uid. getUid
            // must return a decimal integer string, or parseInt throws NumberFormatException. For
            // example, "42" against a bean uid of 42 shows the icon.
            if (bean.getUid() == Integer.parseInt(AccountManager.getUid())) {
                sc.setVisibility(View.VISIBLE);
            } else {
                sc.setVisibility(View.GONE);
            }
            String content = bean.getContent();
            try {
                // Strips the [[EMOJI: and ]] markers. It then escapes every % not followed by two
                // hex digits as %25 and every + as %2B, and URL-decodes as UTF-8. Without the
                // escapes, URLDecoder would reject a stray % and turn + into a space. Example:
                // "a%20b 50%+1" becomes "a%20b 50%25%2B1", which decodes to "a b 50%+1".
                String replace = content.replace("[[EMOJI:", "").replace("]]", "");

                String pro = replace.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                String pro1 = pro.replaceAll("\\+", "%2B");
                content = URLDecoder.decode(pro1, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            tvContent.setText(content);

            // Four-column vertical grid for the attached images.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recycel.setLayoutManager(gridLayoutManager);

            // Copies the bean's image list into an ArrayList that both the adapter and the click
            // handler below use. getImgs must not return null. An empty list hides the grid.
            List<String> s = bean.getImgs();
            ArrayList<String> strings = new ArrayList<>();
            for (int i = 0; i < s.size(); i++) {
                strings.add(s.get(i));
            }
            if (strings.size() > 0) {
                recycel.setVisibility(View.VISIBLE);
            } else {
                recycel.setVisibility(View.GONE);
            }
            PicAdapter2 adapter = new PicAdapter2(this, R.layout.item_pic3, strings);
            recycel.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // Passes all image URLs and the tapped position to PicUtils.showPics.
                    PicUtils.showPics(ShopCommentItem.this, strings, position);
                }
            });
            sc.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    // Only the setData callback of the popup runs delete; setData1 does nothing.
                    PopDelete1 p = new PopDelete1(ShopCommentItem.this, 0);

                    p.setOnItmClick(new PopDelete1.OnItmClick() {

                        @Override
                        public void setData() {
                            delete(ids);
                        }

                        @Override
                        public void setData1() {
                        }
                    });
                    p.show(lnerzan);
                }
            });

            lnerzan.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    zan(ids);
                }
            });
            // Seeds the local state that zan toggles. An is_link of 0 picks the not-liked icon,
            // and anything else picks the liked one.
            linknum = bean.getLinknum();
            is_link = bean.getIs_link();
            zannumber.setText(bean.getLinknum() + "");
            if (bean.getIs_link() == 0) {
                zanimg.setImageResource(R.drawable.zannmberimg);
            } else {
                zanimg.setImageResource(R.drawable.yizannumberimg);
            }


        } else if (type == 2) {
            // Same binding as type 1; only the bean class differs.
            regs.setVisibility(View.GONE);
            tvTime1.setVisibility(View.VISIBLE);
            FindShopDtaibean.DataDTO.CompllistDTO bean = (FindShopDtaibean.DataDTO.CompllistDTO) intent.getSerializableExtra("ben");
            GlideUtils.setImage(this, imgHead, "", R.drawable.ic_default_head);
            tvNick.setText("驼友评论");
            tvTime.setText("" + DateUtils.getFormatDate(bean.getAdd_time(), DateUtils.date_yMd2));

            if (bean.getUid() == Integer.parseInt(AccountManager.getUid())) {
                sc.setVisibility(View.VISIBLE);
            } else {
                sc.setVisibility(View.GONE);
            }
            String content = bean.getContent();
            try {
                String replace = content.replace("[[EMOJI:", "").replace("]]", "");

                String pro = replace.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                String pro1 = pro.replaceAll("\\+", "%2B");
                content = URLDecoder.decode(pro1, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            tvContent.setText(content);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recycel.setLayoutManager(gridLayoutManager);

            List<String> s = bean.getImgs();
            ArrayList<String> strings = new ArrayList<>();
            for (int i = 0; i < s.size(); i++) {
                strings.add(s.get(i));
            }
            if (strings.size() > 0) {
                recycel.setVisibility(View.VISIBLE);
            } else {
                recycel.setVisibility(View.GONE);
            }
            PicAdapter2 adapter = new PicAdapter2(this, R.layout.item_pic3, strings);
            recycel.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    PicUtils.showPics(ShopCommentItem.this, strings, position);
                }
            });
            sc.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    PopDelete1 p = new PopDelete1(ShopCommentItem.this, 0);

                    p.setOnItmClick(new PopDelete1.OnItmClick() {

                        @Override
                        public void setData() {
                            delete(ids);
                        }

                        @Override
                        public void setData1() {
                        }
                    });
                    p.show(lnerzan);
                }
            });

            lnerzan.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    zan(ids);
                }
            });
            linknum = bean.getLinknum();
            is_link = bean.getIs_link();
            zannumber.setText(bean.getLinknum() + "");
            if (bean.getIs_link() == 0) {
                zanimg.setImageResource(R.drawable.zannmberimg);
            } else {
                zanimg.setImageResource(R.drawable.yizannumberimg);
            }


        } else if (type == 3) {
            // Unlike types 1 and 2, this bean may carry a company, which decides between the
            // company row and the second time field.
            AllCommentBean.DataDTO.ListDTO bean = (AllCommentBean.DataDTO.ListDTO) intent.getSerializableExtra("ben");
            GlideUtils.setImage(this, imgHead, "", R.drawable.ic_default_head);
            tvNick.setText("驼友评论");
            // With a company, its name is shown and a tappable row opens FindShopDtaileActivity1,
            // and the second time field is hidden. Without one, only the time field shows.
            if (bean.getCompany() != null) {
                companame.setText(bean.getCompany().getCompany_name() + "");
                regs.setVisibility(View.VISIBLE);
                tvTime1.setVisibility(View.GONE);

                linerfind.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Intent intent = new Intent(ShopCommentItem.this, FindShopDtaileActivity1.class);
                        // The company id is turned into a string with + "" before it is put as the
                        // "ids" extra.
                        intent.putExtra("ids", bean.getCompany().getId()+"");
                        startActivity(intent);
                    }
                });
            } else {
                regs.setVisibility(View.GONE);
                tvTime1.setVisibility(View.VISIBLE);
            }
            tvTime.setText("" + DateUtils.getFormatDate(bean.getAdd_time(), DateUtils.date_yMd2));
            if (bean.getUid() == Integer.parseInt(AccountManager.getUid())) {
                sc.setVisibility(View.VISIBLE);
            } else {
                sc.setVisibility(View.GONE);
            }
            String content = bean.getContent();
            try {
                String replace = content.replace("[[EMOJI:", "").replace("]]", "");

                String pro = replace.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                String pro1 = pro.replaceAll("\\+", "%2B");
                content = URLDecoder.decode(pro1, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            tvContent.setText(content);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recycel.setLayoutManager(gridLayoutManager);

            List<String> s = bean.getImgs();
            ArrayList<String> strings = new ArrayList<>();
            for (int i = 0; i < s.size(); i++) {
                strings.add(s.get(i));
            }
            if (strings.size() > 0) {
                recycel.setVisibility(View.VISIBLE);
            } else {
                recycel.setVisibility(View.GONE);
            }
            PicAdapter2 adapter = new PicAdapter2(this, R.layout.item_pic3, strings);
            recycel.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    PicUtils.showPics(ShopCommentItem.this, strings, position);
                }
            });
            sc.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    PopDelete1 p = new PopDelete1(ShopCommentItem.this, 0);

                    p.setOnItmClick(new PopDelete1.OnItmClick() {

                        @Override
                        public void setData() {
                            delete(ids);
                        }

                        @Override
                        public void setData1() {
                        }
                    });
                    p.show(lnerzan);
                }
            });

            lnerzan.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    zan(ids);
                }
            });
            linknum = bean.getLinknum();
            is_link = bean.getIs_link();
            zannumber.setText(bean.getLinknum() + "");
            if (bean.getIs_link() == 0) {
                zanimg.setImageResource(R.drawable.zannmberimg);
            } else {
                zanimg.setImageResource(R.drawable.yizannumberimg);
            }


        }


        // Bound for every type, including unknown ones, and only closes the screen.
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });


    }

    /**
     * Sends a like toggle with the comment id and type 2. The reply is checked only with isOk. On
     * success the local state is flipped rather than re-read: liked becomes 0 with the count down
     * by one, otherwise 1 with the count up by one. For example, linknum 5 with is_link 0 becomes
     * 6 with the liked icon. A non-ok reply changes nothing, and a fault shows the error message.
     */
    private void zan(String ids) {
        Map<String, String> map = new HashMap<>();
        map.put("id", ids + "");
        map.put("type", "2");
        HttpFactory.getHttpApi().ZanAllComment(map)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // The toggle depends on is_link holding what the server last saw; two
                            // quick successful calls return it to the starting state.
                            if (is_link > 0) {
                                is_link = 0;
                                linknum--;
                            } else {
                                is_link = 1;
                                linknum++;
                            }
                            zannumber.setText(linknum + "");
                            if (is_link == 0) {
                                zanimg.setImageResource(R.drawable.zannmberimg);
                            } else {
                                zanimg.setImageResource(R.drawable.yizannumberimg);
                            }

                            RefreshComment eventRefresh = new RefreshComment();
                            // Both event types are posted after each successful toggle, so
                            // subscribers to either can refresh.
                            EventBus.getDefault().post(eventRefresh);

                            RefreshComment1 eventRefresh3 = new RefreshComment1();
                            EventBus.getDefault().post(eventRefresh3);


                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /**
     * Deletes the comment whose id is ids. On an ok reply it shows a success toast, posts both
     * refresh events and closes the screen. Otherwise it shows a failure toast and stays. A fault
     * shows the error message.
     */
    private void delete(String ids) {
        Map<String, String> map = new HashMap<>();
        map.put("id", ids + "");

        HttpFactory.getHttpApi().deleteAllComment(map)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("删除成功！");

                            RefreshComment eventRefresh = new RefreshComment();
                            EventBus.getDefault().post(eventRefresh);

                            RefreshComment1 eventRefresh3 = new RefreshComment1();
                            EventBus.getDefault().post(eventRefresh3);
                            // The screen closes only after both events have been posted.
                            finish();

                        } else {
                            ToastUtil.showShort("删除失败！");
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /**
     * Sends FindShopTJ with type 3 and the comment id when the screen opens. On success it only
     * hides progress; nothing on screen depends on the reply. A fault shows the error message.
     */
    private void findshoptj(String ids) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "3");
        map.put("id", ids);
        HttpFactory.getHttpApi().FindShopTJ(map)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        new JsonData(result).isOk();
                    }

                    @Override
                    public void onFault(String errorMsg) {

                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }
}

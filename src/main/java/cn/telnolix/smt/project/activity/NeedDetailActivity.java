/*
 * Shows one demand record, fetched by the id passed in the launching bundle. A single
 * getDemandInfo response fills the poster's avatar, name, badge and follow count, the title, HTML
 * content, price and status text, and a picture strip. The same response sets the shared fields
 * tid and name and the selected state of the collect button, which later handlers read. The
 * report, chat and phone actions use tid, and the collect button chooses between addStore and
 * delete from its selected state. Chat and phone taps both turn tid into an IM user through
 * getbdim and open a one-to-one conversation; closing the screen posts a MessageCloseDetail event.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.PicGoodAdapter;
import cn.telnolix.smt.project.bean.MyIMBean;
import cn.telnolix.smt.project.bean.NeedDetailBean;
import cn.telnolix.smt.project.event.MessageCloseDetail;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PicUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NeedDetailActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvPhone;
    private RoundedImageView imgHead;
    private ImageView imgGroup;
    private TextView tvName;
    private TextView tvFocus;
    private TextView tvTitle;
    private TextView tvState;
    private TextView tvTag;
    private TextView tvContent;
    private TextView tv1Price;
    private TextView tv2Price;
    private RoundedImageView imgShow;
    private TextView tvSelcet;
    private TextView tvChat;
    private TextView tvReport;

    /**
     * Demand id from the launching bundle; it is sent as "id" when loading the detail and adding
     * to the collection, and as "pid" when removing it.
     */
    private String id;

    /**
     * Poster's user id as text, set only when the detail response succeeds; until then it is null,
     * so the report, chat and phone handlers pass null if tapped first.
     */
    private String tid;
    private String name;
    private RecyclerView rvPic;
    private PicGoodAdapter picAdapter;
    /**
     * Shared with picAdapter and the picture viewer; it is cleared and refilled in place rather
     * than replaced, so the adapter keeps seeing the same list object.
     */
    List<String> listPic = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_need_detail;
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_need_detail);
        tvPhone = findViewById(R.id.tv_phone_need_detail);
        imgHead = findViewById(R.id.img_head_need_detail);
        imgGroup = findViewById(R.id.img_group_need_detail);
        tvName = findViewById(R.id.tv_name_need_detail);
        tvFocus = findViewById(R.id.tv_focus_need_detail);
        tvTitle = findViewById(R.id.tv_title_need_detail);
        tvState = findViewById(R.id.tv_state_need_detail);
        tvTag = findViewById(R.id.tv1_tag_need_detail);
        tvContent = findViewById(R.id.tv_content_need_detail);
        tv1Price = findViewById(R.id.tv1_price_need_detail);
        tv2Price = findViewById(R.id.tv2_price_need_detail);

        tvSelcet = findViewById(R.id.tv_select_need_detail);
        tvChat = findViewById(R.id.tv_chat_need_detail);
        tvReport = findViewById(R.id.tv_report_need_detail);

        rvPic = findViewById(R.id.rv_pic_need_detail);
        picAdapter = new PicGoodAdapter(NeedDetailActivity.this, R.layout.item_pic_good, listPic);
        rvPic.setAdapter(picAdapter);
        // Opens the picture viewer on the whole list, starting at the tapped position.
        picAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                PicUtils.showPics(NeedDetailActivity.this, listPic, position);
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        Bundle bundle = getBundle();
        // Without a bundle no id is read and no request is made, so the views keep their layout
        // defaults.
        if (bundle != null) {
            id = bundle.getString("id");
            httpGetNeedDetail();
        }
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Report passes the poster id and the fixed type "2", and goes through
        // startActivityAfterLogin instead of the explicit login checks used by the other buttons.
        tvReport.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tid", tid);
                bundle.putString("type", "2");
                startActivityAfterLogin(ReportActivity.class, bundle);
            }
        });
        // An empty token sends the user to login. Otherwise the selected state means already
        // collected, so a tap on a selected button removes the demand and a tap on an unselected
        // one adds it. The state flips only after the server answers ok.
        tvSelcet.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(AccountManager.getToken())) {
                    startActivityNormal(LoginActivity.class, null);
                } else {
                    if (tvSelcet.isSelected()) {
                        delete();
                    } else {
                        addStore();
                    }
                }
            }
        });
        // Chat looks up the poster's IM account first, because tid is the app user id while the
        // conversation needs the IM uid returned by getbdim.
        tvChat.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (AccountManager.isLoggedOut()) {
                    startActivityNormal(LoginActivity.class, null);
                } else {
                    //根据ID获取userId
                    getbdim(tid);
                }
            }
        });
        // Phone asks for confirmation in a dialog, then takes the same login check and IM lookup
        // path as the chat button.
        tvPhone.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                DialogUtils.showNote(NeedDetailActivity.this, "是否请求对方的手机号码？点击确定将获取对方电话！", "", new DialogUtils.OnOkListener() {
                    @Override
                    public void onOkListener(boolean isOk) {
                        if (AccountManager.isLoggedOut()) {
                            startActivityNormal(LoginActivity.class, null);
                        } else {
                            //根据ID获取userId
                            getbdim(tid);
                        }
                    }
                });

            }
        });

    }

    /**
     * Posts MessageCloseDetail after the superclass teardown so any subscriber learns this screen
     * has closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCloseDetail events = new MessageCloseDetail();
        EventBus.getDefault().post(events);
    }

    /**
     * Loads the demand and fills the views. Progress is shown before the call and hidden on both
     * success and fault. A response that is not ok leaves every view unchanged and shows no
     * message.
     */
    private void httpGetNeedDetail() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpFactory.getHttpApi().getDemandInfo(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            NeedDetailBean detail = new Gson().fromJson(result, NeedDetailBean.class);
                            // The avatar address is the fixed upload prefix plus head_img with a
                            // resize query appended; GlideUtils also receives the default head
                            // drawable.
                            String headurl = "http://img.cdn.app.example/upload/" +
                                    detail.getData().getUser().getHead_img() + "?imageView2/2/w/120";
                            GlideUtils.setImage(NeedDetailActivity.this, imgHead, headurl, R.drawable.ic_default_head);
                            tvName.setText(detail.getData().getUser().getNickname());
                            tvTitle.setText(detail.getData().getDemand().getTitle());

                            String content = detail.getData().getDemand().getContent();
                            // Content is HTML and is converted and set only when non-empty;
                            // otherwise the content view keeps its previous text.
                            if (!TextUtils.isEmpty(content)) {
                                // 转换富文本
                                Spanned spanned = Html.fromHtml(content);
                                tvContent.setText(spanned);
                            }

                            tv2Price.setText(detail.getData().getDemand().getPrice());

                            // Status 1 shows the pending text ("待完成") and 2 the finished text
                            // ("已完成"); any other value leaves tvState as it was.
                            int selection = detail.getData().getDemand().getStatus();
                            if (selection == 1) {
                                tvState.setText("待完成");
                            } else if (selection == 2) {
                                tvState.setText("已完成");
                            }
                            // Concatenating with an empty string turns the numeric id into text,
                            // e.g. id 57 becomes "57", which the report and IM lookup send.
                            tid = "" + detail.getData().getUser().getId();
                            name = detail.getData().getUser().getNickname();
                            // Refilled in place so picAdapter, which holds this same list, shows
                            // the new pictures after notifyDataSetChanged.
                            listPic.clear();
                            listPic.addAll(detail.getData().getDemand().getPicurl());
                            picAdapter.notifyDataSetChanged();
                            // store_state 0 means not collected; any other value marks the button
                            // selected, which the collect handler reads to choose delete.
                            if (detail.getData().getDemand().getStore_state() == 0) {
                                tvSelcet.setSelected(false);
                            } else {
                                tvSelcet.setSelected(true);
                            }
                            // auth and atte are turned into strings. auth "1", "2" or "3" picks
                            // the normal user, merchant or self-employed worker badge, e.g. auth 2
                            // gives "2" and the merchant icon; any other value leaves imgGroup
                            // unchanged. atte is shown as the follow count.
                            String type = "" + detail.getData().getUser().getAuth();
                            String client = "" + detail.getData().getUser().getAtte();
                            if (type.equals("1")) {
                                GlideUtils.setImage(NeedDetailActivity.this, imgGroup, R.mipmap.ic_me_normal_user);
                            } else if (type.equals("2")) {
                                GlideUtils.setImage(NeedDetailActivity.this, imgGroup, R.mipmap.ic_me_merchant);
                            } else if (type.equals("3")) {
                                GlideUtils.setImage(NeedDetailActivity.this, imgGroup, R.mipmap.ic_me_self_worker);
                            }
                            tvFocus.setText("关注度：" + client);

                        }

                    }

                    @Override
                    public void onFault(String err) {
                        hideProgress();
                        ToastUtil.showShort(err);

                    }
                }));
    }

    /**
     * Adds this demand to the collection with type "2" and marks the button selected only on an ok
     * response; a fault shows the error and keeps the old state.
     */
    private void addStore() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "2");
        HttpFactory.getHttpApi().addStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // 添加成功
                            tvSelcet.setSelected(true);
                        }

                    }

                    @Override
                    public void onFault(String err) {
                        hideProgress();
                        ToastUtil.showShort(err);

                    }
                }));
    }

    /**
     * Removes it from the collection, keyed by "pid" rather than "id", and clears the selected
     * state only on an ok response.
     */
    private void delete() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("pid", id);
        map.put("type", "2");
        HttpFactory.getHttpApi().delStore(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            tvSelcet.setSelected(false);
                        }
                    }

                    @Override
                    public void onFault(String err) {
                        hideProgress();
                        ToastUtil.showShort(err);

                    }
                }));

    }

    /**
     * Turns an app user id, sent as "uid", into IM data without a progress indicator. It then
     * builds a non-group conversation whose id is the IM uid, title the nickname and icon the head
     * image, and hands it to toChat. A not-ok response does nothing; a fault shows a toast.
     */
    private void getbdim(String mid) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", mid);
        HttpFactory.getHttpApi().getotherImUid(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            MyIMBean myIMBean = new Gson().fromJson(result, MyIMBean.class);
                            ConversationInfo conversationInfo = new ConversationInfo();
                            conversationInfo.setGroup(false);
                            conversationInfo.setId("" + myIMBean.getData().getIm_uid());
                            conversationInfo.setTitle("" + myIMBean.getData().getNickname());
                            conversationInfo.setIconPath(myIMBean.getData().getHead_img());
                            toChat(conversationInfo);
                        }
                    }

                    @Override
                    public void onFault(String err) {
                        ToastUtil.showShort(err);
                    }
                }));
    }
}

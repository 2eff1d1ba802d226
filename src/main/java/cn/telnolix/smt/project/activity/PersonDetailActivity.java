/*
 * Shows another user's profile: a header with name, avatar and follower count, plus a two-tab
 * pager of that user's moments and videos. doBusiness reads the id, name and avatar from the
 * launch bundle, fills the header from them, adds both fragments to the pager, wires the buttons,
 * then calls getUserInfo. When that request succeeds, the header is overwritten with server data,
 * the follow toggle is set, and only then is the tab indicator built, with the moment and video
 * counts in its titles. The follow toggle's selected state is the follow flag shared by the click
 * handler and the two follow requests. The chat and phone buttons both look up the user's IM
 * account through getbdim and open a conversation.
 */
package cn.telnolix.smt.project.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.ViewPageAdapter;
import cn.telnolix.smt.base.customview.magicindicator.ColorFlipPagerTitleView;
import cn.telnolix.smt.base.customview.magicindicator.MagicIndicator;
import cn.telnolix.smt.base.customview.magicindicator.ViewPagerHelper;
import cn.telnolix.smt.base.customview.magicindicator.buildins.UIUtil;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.CommonNavigator;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.SearchDynamicAdapter;
import cn.telnolix.smt.project.bean.ContentListBean;
import cn.telnolix.smt.project.bean.MyIMBean;
import cn.telnolix.smt.project.bean.PersonInfoBean;
import cn.telnolix.smt.project.fragment.Fragment_Merchant_Video;
import cn.telnolix.smt.project.fragment.Fragment_MyContent;
import cn.telnolix.smt.project.pop.MorePopupView;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views are looked up in initView and used from doBusiness and from the network callbacks, so they
 * must be assigned before doBusiness runs.
 */
public class PersonDetailActivity extends BaseActivity {
    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    private ImageView imgBack;
    private ImageView imgMore;
    private RoundedImageView imgHead;
    private TextView tvChat;
    private TextView tvName;
    private TextView tvFocusNum;
    private TextView tvGuanzhu;
    private TextView tvDianhua;

    private ViewPageAdapter mAdapter;
    private List<ContentListBean.DataBean.ListBean> list = new ArrayList<>();
    private SearchDynamicAdapter adapter;

    /**
     * uid and tid are both filled from the same bundle key "uid". uid goes to getUserInfo and the
     * tab fragments; tid goes to follow, unfollow, report and the IM lookup. If the key is absent,
     * getString yields null, and the fragments then receive the text "null" through uid + "".
     */
    public String uid = "";
    public String tid = "";
    public String name = "";
    public String head = "";
    private int page = 1;


    @Override
    public int initLayout() {
        return R.layout.activity_person_detail;
    }

    @Override
    public void initView() {
        magicIndicator = findViewById(R.id.magic_indicator_merchant_detail);
        viewPager = findViewById(R.id.vp_search_merchant_detail);
        // Swiping is off, so pages change only through the title taps wired in initMagicIndicator.
        viewPager.setUserInputEnabled(false);

        imgBack = findViewById(R.id.img_back_person_detail);
        imgMore = findViewById(R.id.img_more_person_detail);
        imgHead = findViewById(R.id.img_head_person_detail);
        tvChat = findViewById(R.id.tv_chat_person_detail);
        tvName = findViewById(R.id.tv_name_person_detail);
        tvFocusNum = findViewById(R.id.tv_focus_num_person_detail);
        tvGuanzhu = findViewById(R.id.tv_focus2_person_detail);
        tvDianhua = findViewById(R.id.tv_phone_person_detail);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Any exception while reading the bundle or filling the header is swallowed. Fields
        // assigned before the failure keep their new values, and the rest stay "".
        Bundle bundle1 = getBundle();
        if (bundle1 != null) {
            try {
                tid = bundle1.getString("uid");
                uid = bundle1.getString("uid");
                name = bundle1.getString("name");
                head = bundle1.getString("head");

                // These bundle values show at once; getUserInfo later replaces the name and avatar
                // with the server's nickname and head_img.
                tvName.setText(name);
                GlideUtils.setImage(this, imgHead, "http://img.example/upload/" + head);
            } catch (Exception e) {

            }
        }
        // Fragment order fixes tab order: index 0 is moments and index 1 is videos. This matches
        // the order in which getUserInfo adds the titles, so both lists must change together.
        mAdapter = new ViewPageAdapter(this);
        viewPager.setAdapter(mAdapter);
        // With only two pages, a limit of 1 keeps the other page alive while one is shown.
        viewPager.setOffscreenPageLimit(1);
        //动态
        mAdapter.addFragment(Fragment_MyContent.newInstance("1", uid + ""));
        //视频
        mAdapter.addFragment(Fragment_Merchant_Video.newInstance("2", uid + ""));

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

        // The selected state of tvGuanzhu holds the follow state. getUserInfo sets it from the
        // server's atte_state, and it changes after a successful follow or unfollow response.
        tvGuanzhu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Example: the server returned atte_state 1, so the view is selected and a tap
                // sends unFocusShopper. On success it is cleared, and the next tap sends
                // focusShopper instead. The flag changes only after an ok response, so a failed
                // request leaves it as it was.
                if (tvGuanzhu.isSelected()) {
                    unFocusShopper();
                } else {
                    focusShopper();
                }
            }
        });
        // When the confirmation dialog's callback fires, a logged-out user is sent to
        // LoginActivity; otherwise the same IM lookup as tvChat runs with tid.
        tvDianhua.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                DialogUtils.showNote(PersonDetailActivity.this, "是否请求对方的手机号码？点击确定将获取对方电话！", "", new DialogUtils.OnOkListener() {
                    @Override
                    public void onOkListener(boolean isOk) {

                        if (AccountManager.isLoggedOut()) {
                            startActivityNormal(LoginActivity.class, null);
                        } else {
                            getbdim(tid);
                        }
                    }
                });


            }
        });
        imgMore.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                // The popup and its item listener are rebuilt on every tap, and the listener is
                // attached after show(). Only positions 5 (share) and 6 (report) are acted on; any
                // other position does nothing.
                MorePopupView morePopupView = new MorePopupView(PersonDetailActivity.this, "3", "");
                new XPopup.Builder(PersonDetailActivity.this)
                        .atView(imgMore).hasShadowBg(false).animationDuration(100)
                        .asCustom(morePopupView)
                        .show();
                morePopupView.setOnItemChildClick(new MorePopupView.OnItemChildClick() {
                    @Override
                    public void onItemChildClick(int position) {
                        //分享
                        if (position == 5) {
                            DialogUtils.showShare(PersonDetailActivity.this, null, new DialogUtils.OnShareListener() {
                                @Override
                                public void onShare(int type) {
                                }
                            });
                        }
                        //举报
                        if (position == 6) {
                            // The report screen receives this profile's tid together with the type
                            // "6".
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("tid", tid);
                            bundle2.putString("type", "6");
                            startActivityNormal(ReportActivity.class, bundle2);
                        }
                    }
                });
            }
        });
        // Logged-out users are sent to LoginActivity instead of running the IM lookup.
        tvChat.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (AccountManager.isLoggedOut()) {
                    startActivityNormal(LoginActivity.class, null);
                } else {
                    getbdim(tid);
                }
            }
        });

        // The tab indicator is not built until this request succeeds. On a fault only a toast
        // appears, and the pager stays without titles.
        getUserInfo();
    }

    /**
     * Post counts from the last successful getUserInfo, used only to build the tab titles.
     */
    int momentsNumber;
    int videoNumber;
    private List<String> listTitle = new ArrayList<>();

    /**
     * Queries the profile by uid. On an ok response it parses the whole body into PersonInfoBean
     * to fill the header and build the tabs. A non-ok response changes nothing visible, and a
     * fault shows its message as a toast.
     */
    private void getUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);

        HttpFactory.getHttpApi()
                .getUserInfo2(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            PersonInfoBean personInfoBean = new Gson().fromJson(result, PersonInfoBean.class);

                            tvName.setText(personInfoBean.getData().getInfo().getNickname());
                            tvFocusNum.setText("关注度  " + personInfoBean.getData().getInfo().getFans_count());
                            // atte_state 1 marks the toggle selected (following); any other value
                            // leaves it unselected.
                            tvGuanzhu.setSelected(personInfoBean.getData().getInfo().getAtte_state() == 1);
                            GlideUtils.setImage(PersonDetailActivity.this, imgHead, "http://img.example/upload/" + personInfoBean.getData().getInfo().getHead_img());

                            momentsNumber = personInfoBean.getData().getInfo().getCount().getMoments();
                            videoNumber = personInfoBean.getData().getInfo().getCount().getVideo();

                            // Example: 12 moments and 3 videos give the titles "动态(12)" and
                            // "视频(3)". Titles are appended rather than replaced, so this relies on
                            // the request succeeding only once per activity.
                            listTitle.add("动态(" + momentsNumber + ")");
                            listTitle.add("视频(" + videoNumber + ")");

                            // The strip starts on tab 0, the moments page.
                            initMagicIndicator(listTitle, 0);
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
     * Sends tid to follow the user. On an ok response it shows the server's info message, then a
     * fixed success toast, and marks the toggle selected so the next tap unfollows.
     */
    private void focusShopper() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);

        HttpFactory.getHttpApi()
                .focusShopper(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort(jsonData.getInfo());
                            tvGuanzhu.setSelected(true);
                            ToastUtil.showShort("关注成功！");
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
     * Mirrors focusShopper: only an ok response clears the toggle; otherwise it stays selected.
     */
    private void unFocusShopper() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);

        HttpFactory.getHttpApi()
                .unFocusShopper(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            tvGuanzhu.setSelected(false);
                            ToastUtil.showShort("取消关注成功！");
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
     * Index of the visible page, updated both by title taps and by the pager's page-change
     * callback.
     */
    public int curPosition = 0;

    /**
     * Builds the title strip from mDataList and links it to the pager in both directions: a tapped
     * title moves the pager, and a page change moves the indicator. index picks the initial page.
     */
    private void initMagicIndicator(List<String> mDataList, int index) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setFollowTouch(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list counts as zero titles, so nothing is drawn.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setSelectedBold(false);
                colorFlipPagerTitleView.setText(mDataList.get(index));
                colorFlipPagerTitleView.setNormalColor(context.getColor(R.color.color_text));
                colorFlipPagerTitleView.setSelectedColor(context.getColor(R.color.color_main));
                // index is the tab position captured for each title, so each title moves the pager
                // to its own page.
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                        curPosition = index;
                    }
                });
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(0x00000001);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 10));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(context.getColor(R.color.color_main));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(index);
        // Each call to initMagicIndicator registers another callback. This one forwards the
        // selected page to magicIndicator and records it in curPosition.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                magicIndicator.onPageSelected(position);
                curPosition = position;
            }
        });
    }

    /**
     * Empty override of the BaseActivity hook, so this page does nothing through it.
     */
    @Override
    public void onBackRefresh() {

    }

    /**
     * Looks up the IM account for the given id, which both callers pass as tid. On an ok response
     * it opens a one-to-one conversation through toChat; a non-ok response does nothing, and a
     * fault shows a toast.
     */
    private void getbdim(String uid) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);

        HttpFactory.getHttpApi()
                .getotherImUid(map)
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
                            // The IM uid and nickname are turned into strings with + "", so a null
                            // value becomes the text "null" instead of failing.
                            conversationInfo.setId(myIMBean.getData().getIm_uid() + "");
                            conversationInfo.setTitle(myIMBean.getData().getNickname() + "");
                            conversationInfo.setIconPath(myIMBean.getData().getHead_img());
                            toChat(conversationInfo);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }
}

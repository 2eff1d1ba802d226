/*
 * Merchant lookup screen in which two views share one area. By default it shows a six-tab pager of
 * result fragments; a RecyclerView of live search matches replaces it while the search text yields
 * results. initView builds the pager and the list adapter. doBusiness sends an opening getDate(1)
 * call and wires the share dialog and the clear, back and search controls. Typing runs getDate()
 * for each non-empty edit. Submitting, by keyboard or by button, posts a MessageSearchKey on the
 * default EventBus, returns to the pager and calls getDate(5). The list field is shared by the
 * adapter, the item-click handler and both network callbacks.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.CaoZuoActivity;
import cn.telnolix.smt.project.adapter.myadapter.FindTSAdapter;
import cn.telnolix.smt.project.bean.TsBean;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.fragment.myfragment.FindShopFragment;
import cn.telnolix.smt.project.fragment.myfragment.MyFragmentPagerAdapter;
import cn.telnolix.smt.project.fragment.myfragment.PicFragment;
import cn.telnolix.smt.project.fragment.myfragment.TuCaoFragment;
import cn.telnolix.smt.utils.KeyBoardUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FindShopActivity extends BaseActivity {
    ImageView img_back_kefu;
    ImageView serch;
    private TabLayout mTap;
    private ViewPager mVp;
    ArrayList<String> titleList = new ArrayList<>();
    ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    EditText etSearch;
    ImageView clos,share;
    RecyclerView rececy;
    FindTSAdapter reportAdapter;
    int index;
    TextView btnserch;
    String surl;
    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {
        rececy = (RecyclerView) findViewById(R.id.rececy);
        rececy.setLayoutManager(new LinearLayoutManager(this));
        share = (ImageView) findViewById(R.id.share);
        btnserch = (TextView) findViewById(R.id.btnserch);
        clos = (ImageView) findViewById(R.id.clos);
        etSearch = (EditText) findViewById(R.id.et_search);
        serch = (ImageView) findViewById(R.id.serch);
        img_back_kefu = (ImageView) findViewById(R.id.img_back_kefu);
        mTap = (TabLayout) findViewById(R.id.tap);
        mVp = (ViewPager) findViewById(R.id.vp);

        // Title order must match the fragmentList.add order below, not the order in which
        // fragments are created. Index 1 and 2 are the TuCaoFragments with id 1 and 2, index 3 is
        // the PicFragment, and index 4 and 5 are the FindShopFragments with id 1 and 2.
        titleList.add("综合");
        titleList.add("最新吐槽");
        titleList.add("最新评论");
        titleList.add("最新图片");
        titleList.add("最多吐槽");
        titleList.add("最多评论");

        // The three FindShopFragment instances differ only in their "id" argument, 0, 1 or 2. The
        // two TuCaoFragments reuse the id values 1 and 2.
        Bundle bundle2 = new Bundle();
        bundle2.putString("id", "0");
        FindShopFragment findShopFragment = new FindShopFragment();
        findShopFragment.setArguments(bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putString("id", "1");
        FindShopFragment findShopFragment3 = new FindShopFragment();
        findShopFragment3.setArguments(bundle3);

        Bundle bundle4 = new Bundle();
        bundle4.putString("id", "2");
        FindShopFragment findShopFragment4 = new FindShopFragment();
        findShopFragment4.setArguments(bundle4);

        // PicFragment is the only page that gets no arguments.
        PicFragment picFragment = new PicFragment();
        Bundle bundle6 = new Bundle();
        bundle6.putString("id", 1+"");
        TuCaoFragment tuCaoFragment = new TuCaoFragment();
        tuCaoFragment.setArguments(bundle6);

        Bundle bundle7 = new Bundle();
        bundle7.putString("id", 2+"");
        TuCaoFragment tuCaoFragment2 = new TuCaoFragment();
        tuCaoFragment2.setArguments(bundle7);


        fragmentList.add(findShopFragment);
        fragmentList.add(tuCaoFragment);
        fragmentList.add(tuCaoFragment2);
        fragmentList.add(picFragment);
        fragmentList.add(findShopFragment3);
        fragmentList.add(findShopFragment4);

        // The adapter reads fragmentList and titleList on every call, so the lists must be
        // complete before setAdapter and must stay the same length.
        mVp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        });
        mTap.setupWithViewPager(mVp);


        // The optional "index" extra selects the starting tab and defaults to 0, the first tab.
        index = getIntent().getIntExtra("index", 0);
        mVp.setCurrentItem(index);

        // The adapter holds the same list instance that getDate() clears and refills, so each
        // change must be followed by notifyDataSetChanged for the RecyclerView to show it. list is
        // an instance field initialised at construction, so it already exists here even though it
        // is declared further down.
        reportAdapter = new FindTSAdapter(this, list);
        rececy.setAdapter(reportAdapter);
        reportAdapter.setOnItemclick(new FindTSAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {
                // The tapped row's id is turned into a String for the "ids" extra. position
                // indexes the current contents of list, which a later search reply may already
                // have replaced.
                Intent intent = new Intent(FindShopActivity.this,
                        FindShopDtaileActivity1.class);
                intent.putExtra("ids", list.get(position).getId()+"");
                startActivity(intent);
            }
        });

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Sends type 1 once when the screen starts. The reply is only passed to isOk; nothing else
        // is done with it.
        getDate(1);
        share.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dialog reports the chosen option by index. 0 sends the share page to a chat
                // session, 1 sends it to the timeline, 2 copies the share URL to the clipboard and
                // 3 opens CaoZuoActivity; any other value does nothing.
                DialogUtils.showShare(FindShopActivity.this, null, new DialogUtils.OnShareListener() {
                    @Override
                    public void onShare(int position) {
                        if (position == 0) {
                            // The thumbnail is decoded from the logo resource and scaled to 80 by
                            // 80 pixels. The full-size bitmap is recycled only after the scaled
                            // copy exists. bmpToByteArray then turns the scaled copy into the
                            // message's thumbData.
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = AppConstant.Share_Url_FindShopList;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = shareTitle;
                            msg.description = shareContent;
                            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                            Bitmap thumbBitmap = Bitmap.createScaledBitmap(thumb, 80, 80, true);
                            thumb.recycle();
                            msg.thumbData = bmpToByteArray(thumbBitmap, true);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            req.userOpenId = AccountManager.getUid();
                            api.sendReq(req);
                        }
                        // Identical to option 0 except that the scene is WXSceneTimeline instead
                        // of WXSceneSession.
                        if (position == 1) {
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = AppConstant.Share_Url_FindShopList;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = shareTitle;
                            msg.description = shareContent;
                            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                            Bitmap thumbBitmap = Bitmap.createScaledBitmap(thumb, 80, 80, true);
                            thumb.recycle();
                            msg.thumbData = bmpToByteArray(thumbBitmap, true);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            req.userOpenId = AccountManager.getUid();
                            api.sendReq(req);
                        }
                        if (position == 2) {
                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            // 创建普通字符型ClipData
                            ClipData mClipData = ClipData.newPlainText("Label", AppConstant.Share_Url_FindShopList);
                            // 将ClipData内容放到系统剪贴板里。
                            clipboardManager.setPrimaryClip(mClipData);
                            ToastUtil.showShort("复制成功！");
                        }
                        if (position == 3) {
                            startActivityNormal(CaoZuoActivity.class, null);
                        }
                    }
                });
            }
        });

        //清除搜索内容
        clos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText(null) empties the box, which fires afterTextChanged with empty text and
                // so runs the full reset path there.
                etSearch.setText(null);
            }
        });
        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is made INVISIBLE rather than GONE, so it keeps its space in the
                // layout when the box is empty.
                if(s.length() > 0){
                    clos.setVisibility(View.VISIBLE);
                }else{
                    clos.setVisibility(View.INVISIBLE);
                }
                // Every non-empty edit starts a new getDate() request, so typing "abc" one letter
                // at a time sends three requests. getDate() drops any reply whose key no longer
                // matches the box.
                if (!TextUtils.isEmpty(s.toString())) {
                    getDate();
                } else {
                    // Emptying the box returns to the pager and drops old matches. It also posts a
                    // MessageSearchKey with an empty key on the default EventBus and closes the
                    // keyboard.
                    mTap.setVisibility(View.VISIBLE);
                    mVp.setVisibility(View.VISIBLE);
                    rececy.setVisibility(View.GONE);
                    list.clear();
                    reportAdapter.notifyDataSetChanged();
                    MessageSearchKey event = new MessageSearchKey();
                    event.setKey("");
                    EventBus.getDefault().post(event);
                    KeyBoardUtils.closeKeybord(etSearch, FindShopActivity.this);
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and it is consumed by returning
                // true. This path does not check for empty text, so an empty submit still posts an
                // empty key and sends type 5 with an empty "key".
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mTap.setVisibility(View.VISIBLE);
                    mVp.setVisibility(View.VISIBLE);
                    // The match list is hidden and cleared before the key is posted, which leaves
                    // the pager fragments visible for the submitted search.
                    rececy.setVisibility(View.GONE);
                    list.clear();
                    reportAdapter.notifyDataSetChanged();
                    MessageSearchKey event2 = new MessageSearchKey();
                    event2.setKey(etSearch.getText().toString());
                    EventBus.getDefault().post(event2);
                    KeyBoardUtils.closeKeybord(etSearch, FindShopActivity.this);
                    getDate(5);
                    return true;
                }
                return false;
            }
        });

        btnserch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Empty text only brings up a toast. Otherwise the button follows the same steps
                // as the keyboard search action.
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    mTap.setVisibility(View.VISIBLE);
                    mVp.setVisibility(View.VISIBLE);
                    rececy.setVisibility(View.GONE);
                    list.clear();
                    reportAdapter.notifyDataSetChanged();
                    MessageSearchKey event3 = new MessageSearchKey();
                    event3.setKey(etSearch.getText().toString());
                    EventBus.getDefault().post(event3);
                    KeyBoardUtils.closeKeybord(etSearch, FindShopActivity.this);
                    getDate(5);
                } else {
                    ToastUtil.showShort("请输入搜索内容");
                }
            }
        });
    }

    /**
     * Title and description used by both share options. They are instance fields, so it does not
     * matter that they appear after doBusiness.
     */
    private String shareTitle = "查商家";
    private String shareContent = "为您查找详细的商家信息。";

    @Override
    public int initLayout() {
        return R.layout.activity_findshop;
    }

    //数据统计
    public void getDate(int position) {

        // position becomes the "type" parameter as a string, and only type 5 adds the current
        // search text as "key". For example, getDate(5) with "abc" in the box sends type=5 and
        // key=abc. The reply is only passed to isOk, and failures are ignored.
        Map<String, String> par = new HashMap<>();
        par.put("type", "" + position);
        if (position == 5) {
            par.put("key", etSearch.getText().toString() + "");
        }
        HttpFactory.getHttpApi().GetXGTJ(
                par).compose(HttpObserver.
                schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        new JsonData(result).isOk();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                    }
                }));
    }
    //搜索请求数据
    ArrayList<TsBean.DataDTO.ListDTO> list = new ArrayList<>();
    /**
     * Searches with the box text as it is at call time and captures that text in key, so the
     * success callback can tell whether the box has changed since the request was sent.
     */
    public void getDate() {
        Map<String, String> par = new HashMap<>();
        final String key = etSearch.getText().toString();
        par.put("key", key);
        HttpFactory.getHttpApi().searchcompanylist(
                par).compose(HttpObserver.
                schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                         hideProgress();
                        JsonData res = new JsonData(result);
                        boolean isok = res.isOk();
                        // A reply is applied only if it succeeded and its key still equals the box
                        // text. For example, a reply for "ab" that arrives after the box reads
                        // "abc" is ignored, so older replies cannot overwrite newer ones.
                        if (isok && key.equals(etSearch.getText().toString())) {
                            // The full reply is parsed with Gson into TsBean. Its data list is
                            // then copied into the existing list, which keeps the same object the
                            // adapter holds.
                            TsBean tsBean = new Gson().fromJson(result, TsBean.class);
                            list.clear();
                            list.addAll(tsBean.getData().getList());
                            // An empty result brings the pager back. A non-empty result switches
                            // to the match list only while the box still holds text; otherwise the
                            // current views are left as they are.
                            if (list.size() == 0) {
                                mTap.setVisibility(View.VISIBLE);
                                mVp.setVisibility(View.VISIBLE);
                                rececy.setVisibility(View.GONE);
                            } else {
                                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                                    mTap.setVisibility(View.GONE);
                                    mVp.setVisibility(View.GONE);
                                    rececy.setVisibility(View.VISIBLE);
                                }
                            }
                            reportAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // On failure only the error message is shown; list and the view visibility
                        // stay as they were.
                        ToastUtil.showShort(errorMsg            );
                    }
                }));
    }

}

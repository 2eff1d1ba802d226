/*
 * Runs the chat screen for the conversation whose id is tid. It loads the conversation page by
 * page from the HTTP API and shows it, sorted by addtime, in a RecyclerView. It sends text,
 * phone-number, picture and location messages through one message endpoint. Every send reads the
 * shared content and type fields, which callers set right before calling sendMessage, and a
 * successful send reloads page 1 of the history. Websocket MessageWS events also trigger a page-1
 * reload, while pulling down loads further pages, and a generation counter drops replies made
 * stale by a newer page-1 load.
 */
package cn.telnolix.smt.project.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.customview.emoji.EmojiKeyboard;
import cn.telnolix.smt.base.customview.emoji.EmotionPanelHelper;
import cn.telnolix.smt.base.customview.emoji.EomjiSource;
import cn.telnolix.smt.base.pictureselector.GlideEngine;
import cn.telnolix.smt.base.pictureselector.ImageCompressEngine;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.ChatAdapter;
import cn.telnolix.smt.project.bean.ChatBean;
import cn.telnolix.smt.project.bean.UploadPicBean;
import cn.telnolix.smt.project.bean.WsMessageBean;
import cn.telnolix.smt.project.event.MessageCloseChat;
import cn.telnolix.smt.project.event.MessageLocateSuccess;
import cn.telnolix.smt.project.event.MessageReBindWs;
import cn.telnolix.smt.project.event.MessageWS;
import cn.telnolix.smt.project.pop.MorePopupView;
import cn.telnolix.smt.utils.AnimationUtils;
import cn.telnolix.smt.utils.FileUtils;
import cn.telnolix.smt.utils.KeyBoardUtils;
import cn.telnolix.smt.utils.ToastUtil;
import cn.telnolix.smt.websocket.config.WebSocketSetting;
import cn.telnolix.smt.websocket.dispatcher.AppResponseDispatcher;
import cn.telnolix.smt.websocket.service.WebSocketService;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.utils.MediaUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EmotionPanelHelper so the emoji button can show and hide the EmojiKeyboard through
 * showEmotionPanel and hideEmotionPanel.
 */
public class ChatActivity extends BaseActivity implements EmotionPanelHelper {
    /**
     * Tapping this view and confirming the note dialog sends the user's phone number as a type "4"
     * message.
     */
    private TextView tvPhone;
    View rootView;

    private TextView tvTitle;
    private ImageView imgBack;
    private ImageView imgMore;
    private ImageView imgEmoj;
    SmartRefreshLayout refreshLayout;
    EditText editText;
    Button sendButton;

    ChatAdapter chatAdapter;
    RecyclerView rv_chat;
    /**
     * Backing list for chatAdapter. getChatHistory clears it on page-1 loads, appends each page it
     * receives, and then re-sorts the whole list by addtime.
     */
    List<ChatBean.DataBean.ListBean> listChat = new ArrayList<>();
    List<ChatBean.DataBean.ListBean> listChatCache = new ArrayList<>();
    /**
     * Page most recently requested. getChatHistory sets it to 1 for a fresh load and increments it
     * to load another page. It restores the previous value when the request fails or the reply is
     * not ok.
     */
    private int page = 1;
    /**
     * Generation of the latest fresh load. Only fresh loads increment it, and a reply tagged with
     * an older generation is ignored.
     */
    private int listGen = 0;
    private EmojiKeyboard emojiKeyboard;


    //附件上传更多
    ImageView img_add_chat;
    LinearLayout ll_add;//打开图片的
    LinearLayout llPhoto, llTakePhoto, llLocate;//相册，拍照,位置


    private int mVideoType = 1;
    private String tid = "";
    private String name = "";
    /**
     * Set together with type right before each sendMessage call, which reads both fields when it
     * builds its request.
     */
    private String content = "";//聊天内容
    private String type = "1";//聊天类型，1，文本。2，图片。4，手机号。6，位置
    private final List<LocalMedia> mData = new ArrayList<>();//PictureSelector
    private int maxSelectNum = 9;//一次最多上传图片
    private PictureSelectorStyle selectorStyle;//PictureSelector

    private String picUrl = "";
    private List<String> listPicInfo = new ArrayList<>();

    /**
     * Guards MessageCloseChat so it is posted once, whether the back button or onDestroy gets
     * there first.
     */
    private boolean closeChat = false;//是否关闭聊天
    private String to_nickname;
    private String to_id;
    private String openType = "";//打开聊天类型，""=常规，get_mobile=请求联系我们
    /**
     * Cleared after the automatic phone message is sent, so later history reloads don't send it
     * again.
     */
    private boolean getPhone = true;//是否为获取手机号

    @Override
    public int initLayout() {
        return R.layout.activity_chat;
    }

    @Override
    public void initView() {
        tvPhone = (TextView) findViewById(R.id.tv_get_phone);
        tvTitle = (TextView) findViewById(R.id.tv_title_chat);
        imgBack = (ImageView) findViewById(R.id.img_back_chat);
        imgMore = (ImageView) findViewById(R.id.img_more_chat);
        imgEmoj = (ImageView) findViewById(R.id.img_add_emoj);


        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLoadmoreLayout);
        editText = (EditText) findViewById(R.id.et_input);
        sendButton = (Button) findViewById(R.id.button);
        rv_chat = (RecyclerView) findViewById(R.id.rv_chat);

        //附件上传更多
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        llPhoto = (LinearLayout) findViewById(R.id.ll_photo);
        llTakePhoto = (LinearLayout) findViewById(R.id.ll_take_photo);
        llLocate = (LinearLayout) findViewById(R.id.ll_locate);

        img_add_chat = (ImageView) findViewById(R.id.img_add_chat);
    }

    @Override
    public boolean isEmotionPanelShowing() {
        return false;
    }

    @Override
    public void updateEmotionPanelHeight(int h) {

    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {


        // The bundle supplies tid, which every request sends, plus the title and openType. When
        // there is no bundle, these keep their initial values.
        Bundle b = getBundle();
        if (b != null) {
            tid = b.getString("tid");
            name = b.getString("name");
            openType = b.getString("openType");
            tvTitle.setText(name);
        }

        // The emoji keyboard is set up before any listener that toggles it can run, and the
        // websocket service is started before the first history load.
        initEmoji();
        initWs();

        //获取手机号声明联系
        tvPhone.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // The text is the "我的手机号：" prefix followed by AccountManager.getPhone(), the same
                // form the tv_you_content click handler looks for when copying a number.
                DialogUtils.showNote(ChatActivity.this, "", "", new DialogUtils.OnOkListener() {
                    @Override
                    public void onOkListener(boolean isConfirm) {

                        content = "我的手机号：" + AccountManager.getPhone();
                        type = "4";
                        sendMessage();
                    }
                });
            }
        });
        //返回按钮
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Posting MessageCloseChat here sets closeChat, so onDestroy, which runs after
                // finish(), doesn't post it a second time.
                if (!closeChat) {
                    closeChat = true;

                    MessageCloseChat messageCloseChat = new MessageCloseChat();
                    EventBus.getDefault().post(messageCloseChat);
                }

                finish();
            }
        });

        // Read from the intent extras, not from the bundle above. It falls back to "聊天" ("chat")
        // when missing or empty.
        to_nickname = getIntent().getStringExtra("to_nickname");
        to_id = getIntent().getStringExtra("to_id");
        if (TextUtils.isEmpty(to_nickname)) {
            to_nickname = "聊天";
        }

        editText.addTextChangedListener(new OnTextChangeListener());
        sendButton.setOnClickListener(new SendListener());

        //聊天记录刷新相关---开始--
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉可以加载更多";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放立即加载";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "加载更多...";
        ClassicsHeader.REFRESH_HEADER_FINISH = "加载完成！";

        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            ClassicsHeader classicsHeader = new ClassicsHeader(context).setEnableLastTime(false);
            return classicsHeader;
        });
        // The pull-down gesture requests the next page instead of reloading page 1, so here it
        // acts as "load more".
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getChatHistory(false);
            }
        });
        chatAdapter = new ChatAdapter(this, R.layout.item_chat_list, listChat);
        rv_chat.setNestedScrollingEnabled(true);
        rv_chat.setAdapter(chatAdapter);
        // Only these four child views report clicks to the listener below.
        chatAdapter.addChildClickViewIds(R.id.img_you_head,
                R.id.tv_you_content, R.id.img_locate_me, R.id.img_locate_you);
        chatAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle;
                switch (view.getId()) {
                    case R.id.img_you_head:
                        // Only senders whose user group is "2" or "3" open a detail screen, and
                        // both uid and myid carry the message's uid.
                        String group = chatAdapter.getData().get(position).getUser().getGroup();
                        if (group.equals("2") || group.equals("3")) {
                            bundle = new Bundle();
                            bundle.putString("uid", "" + chatAdapter.getData().get(position).getUid());
                            bundle.putString("myid", "" + chatAdapter.getData().get(position).getUid());

                            startActivityNormal(MerchantDetailActivity.class, bundle);

                        }


                        break;
                    case R.id.tv_you_content:
                        String c = chatAdapter.getData().get(position).getContent();
                        if (c.contains("我的手机号：")) {
                            // The prefix is 6 characters long, so index points just past it.
                            // substring takes at most 11 characters from there: "我的手机号：12345678901
                            // ok" copies "12345678901", and a shorter tail is copied whole.
                            int index = c.indexOf("我的手机号：") + 6;
                            String sub = c.substring(index, Math.min(index + 11, c.length()));

                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", sub));
                            ToastUtil.showShort("手机号码复制成功！");
                        }

                        break;
                    case R.id.img_locate_me:
                    case R.id.img_locate_you:
                        // For a location message, this is the "lon,lat,picUrl" text built by the
                        // MessageLocateSuccess handler, passed to MapActivity unchanged.
                        String content1 = chatAdapter.getData().get(position).getContent();
                        bundle = new Bundle();
                        bundle.putString("chat_location", content1);
                        startActivityNormal(MapActivity.class, bundle);

                        break;
                }
            }
        });
        //聊天记录刷新相关---结束--

        //更多弹窗（举报）
        imgMore.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //弹出弹窗
                MorePopupView morePopup = new MorePopupView(ChatActivity.this, "4", "");
                // The popup is anchored to the more icon and uses a 100 ms animation.
                new XPopup.Builder(ChatActivity.this).atView(imgMore).animationDuration(100)
                        .hasShadowBg(true).asCustom(morePopup)
                        .show();

                // The listener is attached after show(). Only position 6 reacts here, opening
                // ReportActivity for this tid with report type "5".
                morePopup.setOnItemChildClick(new MorePopupView.OnItemChildClick() {
                    @Override
                    public void onItemChildClick(int position) {
                        if (position == 6) {
                            Bundle b = new Bundle();
                            b.putString("tid", tid);
                            b.putString("type", "5");//5=私聊的举报
                            startActivityNormal(ReportActivity.class, b);
                        }
                    }
                });


            }
        });

        //附件上传更多
        img_add_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The emoji panel and soft keyboard are closed first. The 100 ms delay gives the
                // keyboard time to go down before the attachment panel is toggled.
                emojiKeyboard.setVisibility(View.GONE);
                KeyBoardUtils.closeKeybord(editText, ChatActivity.this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ll_add.getVisibility() == View.VISIBLE) {
                            ll_add.setVisibility(View.GONE);
                        } else {
                            ll_add.setVisibility(View.VISIBLE);
                        }
                    }
                }, 100);
            }
        });
        //点击输入框时收起附件面板和表情键盘
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the input hides both panels so they don't sit under the soft keyboard.
                ll_add.setVisibility(View.GONE);
                emojiKeyboard.setVisibility(View.GONE);
            }
        });

        //附件上传更多
        llPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择照片
                openPhoto();
            }
        });
        //附件上传更多
        llTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拍摄照片
                takePhoto();
            }
        });
        //附件上传更多
        llLocate.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The "chat" type pairs with the MessageLocateSuccess handler, which only acts on
                // events whose type is "chat".
                Bundle bundle = new Bundle();
                bundle.putString("type", "chat");//跳转到地图选址
                startActivityNormal(MapActivity.class, bundle);
            }
        });
        //点击emoj表情
        imgEmoj.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //收起键盘
                KeyBoardUtils.closeKeybord(editText, ChatActivity.this);
                //收起附件上传更多
                ll_add.setVisibility(View.GONE);
                // Same 100 ms delay as the attachment button, so the keyboard closes before the
                // emoji panel animates.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Decides by the emoji view's current visibility.
                        if (emojiKeyboard.getVisibility() == View.VISIBLE) {
                            hideEmotionPanel();
                        } else {
                            showEmotionPanel();
                        }
                    }
                }, 100);

            }
        });

        //加载聊天记录
        getChatHistory(true);


    }

    /**
     * Configures the global WebSocketSetting (connect URL, the AppResponseDispatcher that routes
     * incoming data, reconnect on network change) before WebSocketService is started, so the
     * settings are in place when it starts.
     */
    private void initWs() {
        //WS
        WebSocketSetting.setConnectUrl("ws://203.0.113.10:2345");
        // 响应处理对象：该对象主要管理：接收websocket返回数据的分发，以及对WebSocketHandle的管理
        WebSocketSetting.setResponseProcessDelivery(new AppResponseDispatcher());

        // 设置监听网络发生变化时重新连接
        WebSocketSetting.setReconnectWithNetworkChanged(true);


        // If the service is already running, Android does not create a second instance; it
        // delivers another start command to the running one.
        startService(new Intent(this, WebSocketService.class));

    }


    /**
     * Binds the EmojiKeyboard to editText, gives it five tab icons and the EomjiSource lists, and
     * sets a grid of up to 4 lines by 8 columns before calling init().
     */
    private void initEmoji() {


        List<Drawable> tips = new ArrayList<>();
        tips.add(getResources().getDrawable(R.drawable.icon_emoji_1));
        tips.add(getResources().getDrawable(R.drawable.icon_emoji_2));
        tips.add(getResources().getDrawable(R.drawable.icon_emoji_3));
        tips.add(getResources().getDrawable(R.drawable.icon_emoji_4));
        tips.add(getResources().getDrawable(R.drawable.icon_emoji_6));
        emojiKeyboard = findViewById(R.id.emoj_keyboard);
        emojiKeyboard.setEditText(editText);
        emojiKeyboard.setTips(tips);
        emojiKeyboard.setMaxLines(4);
        emojiKeyboard.setMaxColumns(8);
        emojiKeyboard.setLists(EomjiSource.getLists());
        emojiKeyboard.setIndicatorPadding(3);
        emojiKeyboard.init();
        // Hiding is posted, so it happens after init() and the view's first layout rather than
        // before.
        emojiKeyboard.post(new Runnable() {
            @Override
            public void run() {
                emojiKeyboard.setVisibility(View.GONE);
            }
        });

    }


    /**
     * 显示表情键盘
     */
    @Override
    public void showEmotionPanel() {

        // The soft keyboard is closed before the panel slides up over 200 ms, so the two are not
        // shown at the same time.
        KeyBoardUtils.closeKeybord(editText, this);
        AnimationUtils.showUpFromDown(emojiKeyboard, 200, 0);
    }

    /**
     * 隐藏表情键盘
     */
    @Override
    public void hideEmotionPanel() {
        AnimationUtils.hideDownFromUp(emojiKeyboard, 200, 0);
    }


    /**
     * Runs on the main thread. Only events of type "get" are read, and a frame whose JSON "class"
     * is "message" triggers a fresh page-1 reload instead of inserting the parsed message. Frames
     * that aren't JSON or lack "class" throw JSONException, which is swallowed, so the frame is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageWS event) {
        String strContent = event.getStrContent();

        if (!event.getType().equals("get"))
            return;

        //类型判断
        try {
            JSONObject object = new JSONObject(strContent);
            String aClass = object.getString("class");

            //聊天内容
            if (aClass.equals("message")) {
                WsMessageBean messageBean = new Gson().fromJson(strContent, WsMessageBean.class);

                getChatHistory(true);

            }

        } catch (JSONException e) {
        }


    }


    /**
     * Runs on the main thread and acts only on events tagged "chat". For example, lon 10.5 and lat
     * 20.25 give content "10.5,20.25," followed by the picture URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageLocateSuccess event) {
        String type = event.getType();
        if (TextUtils.isEmpty(type) || !type.equals("chat"))
            return;
        double lat = event.getLat();

        //发送位置消息：经度,纬度,图片地址
        content = event.getLon() + "," + lat + "," + event.getPicUrl();
        // this.type is needed because the local variable type above shadows the field.
        this.type = "6";
        sendMessage();


    }

    /**
     * Posts MessageCloseChat unless the back button already did. This way, leaving through system
     * back or any other finish also notifies subscribers exactly once.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (!closeChat) {
            closeChat = true;

            MessageCloseChat messageCloseChat = new MessageCloseChat();
            EventBus.getDefault().post(messageCloseChat);
        }
    }

    private class OnTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Swaps the add button and the send button on every text change. Clearing the input after
         * a send therefore brings the add button back.
         */
        @Override
        public void afterTextChanged(Editable s) {
            checkSendable();

            //附件上传更多
            if (!TextUtils.isEmpty(s.toString())) {
                img_add_chat.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);

                //收起附件上传更多
                ll_add.setVisibility(View.GONE);
            } else {
                img_add_chat.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Enables the send button only while the input holds text; afterTextChanged also hides it when
     * the input is empty.
     */
    private void checkSendable() {
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }


    private class SendListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            //获取编辑框的内容
            content = editText.getText().toString();
            type = "1";
            editText.setText(null);

            //发送消息
            sendMessage();
        }
    }


    /**
     * Posts the websocket client_id to the bind endpoint, with a progress indicator that is hidden
     * on either outcome.
     */
    private void bindWs(String client_id) {
        Map<String, String> map = new HashMap<>();
        map.put("client_id", client_id);

        showProgress();
        HttpFactory.getHttpApi().bind(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String response) {
                        hideProgress();
                        new JsonData(response).isOk();


                    }

                    @Override
                    public void onFault(String response) {
                        hideProgress();

                    }
                }));
    }


    /**
     * Builds the request from tid, content and type as they are at call time, so callers set
     * content and type first. An ok reply reloads page 1 so the new message appears, and a not-ok
     * reply posts MessageReBindWs for its subscribers. A fault shows the error text as a toast.
     * Every outcome hides the progress indicator, which closes the one uploadPic shows.
     */
    private void sendMessage() {
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("content", content);
        map.put("type", type);
        HttpFactory.getHttpApi().message(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String response) {
                        hideProgress();
                        boolean code = new JsonData(response).isOk();
                        if (code) {
                            //发送成功后刷新聊天记录
                            getChatHistory(true);

                        } else {
                            MessageReBindWs messageReBindWs = new MessageReBindWs();
                            EventBus.getDefault().post(messageReBindWs);

                        }
                    }

                    @Override
                    public void onFault(String response) {
                        hideProgress();
                        ToastUtil.showShort(response);
                    }
                }));
    }

    //聊天界面的图片拍摄
    private void takePhoto() {
        // Takes one camera picture, compressed by ImageCompressEngine, and passes it on the same
        // result path as gallery picks.
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new ImageCompressEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        analyticalSelectResults(result);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    //聊天界面的图片选取
    private void openPhoto() {

        // selectorStyle is rebuilt before each gallery open because setSelectorUIStyle below reads
        // it.
        initWXStyle();

        // Images only, at most maxSelectNum per pick, with images loaded through GlideEngine and
        // results compressed before upload.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(selectorStyle)
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(maxSelectNum)
                .isWithSelectVideoImage(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        analyticalSelectResults(result);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    /**
     * Fills selectorStyle with the main list, title bar and bottom bar styles. openPhoto calls it
     * first because the gallery builder reads this field.
     */
    private void initWXStyle() {
        selectorStyle = new PictureSelectorStyle();
        // 相册主题
        SelectMainStyle mainStyle = new SelectMainStyle();
        mainStyle.setSelectNumberStyle(true);
        mainStyle.setPreviewSelectNumberStyle(false);
        mainStyle.setPreviewDisplaySelectGallery(true);
        mainStyle.setSelectBackground(R.drawable.ps_default_num_selector);
        mainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        mainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        mainStyle.setSelectNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_53575e));
        mainStyle.setSelectNormalText(getString(R.string.ps_send));
        mainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        mainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(this, 52));
        mainStyle.setPreviewSelectText(getString(R.string.ps_select));
        mainStyle.setPreviewSelectTextSize(14);
        mainStyle.setPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        mainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(this, 6));
        mainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        mainStyle.setSelectText(getString(R.string.ps_send_num));
        mainStyle.setSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        mainStyle.setMainListBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_black));
        mainStyle.setCompleteSelectRelativeTop(true);
        mainStyle.setPreviewSelectRelativeBottom(true);
        mainStyle.setAdapterItemIncludeEdge(false);

        // 头部TitleBar 风格
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setHideCancelButton(true);
        titleBarStyle.setAlbumTitleRelativeLeft(true);
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);
        titleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back);
        // 底部NavBar 风格
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_half_grey));
        bottomNavBarStyle.setBottomPreviewNormalText(getString(R.string.ps_preview));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(getString(R.string.ps_preview_num));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));

        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(mainStyle);
    }

    /**
     * 解析返回结果
     *
     * @param result
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        // Items reported with zero width or height get their size read from the file, by image or
        // video MIME type; items of other types are left unchanged.
        for (LocalMedia media : result) {
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(PictureAppMaster.getInstance().getAppContext(), media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
        }
        // The upload is run through runOnUiThread because it touches the progress view and toasts.
        // If the caller is already on the UI thread, the runnable runs immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadPic(result, "2");
            }
        });

    }


    /**
     * @param list       要上传的图片列表
     * @param optionType 上传类型
     */

    public void uploadPic(List<LocalMedia> list, String optionType) {
        showProgress();
        // listPicInfo is reset for each batch.
        listPicInfo.clear();
        int size = list.size();
        for (int j = 0; j < size; j++) {

            // The compressed file is preferred, and the original real path is used when no
            // compressed path was produced.
            String picPath = list.get(j).getCompressPath();
            if (TextUtils.isEmpty(picPath)) {
                picPath = list.get(j).getRealPath();
            }
            File file = new File(picPath);
            long fileSize = -1;
            try {
                fileSize = FileUtils.getFileSize(file);
                // 10 * 1024 * 1024 is 10,485,760 bytes. The first file over that stops the loop,
                // so files after it are not uploaded, while requests already started for earlier
                // files still complete and send. A size-read failure stops the loop the same way,
                // without a toast.
                if (fileSize > 10 * 1024 * 1024) {
                    ToastUtil.showShort("上传图片不得大于10M");
                    hideProgress();
                    return;
                }
            } catch (Exception e) {
                hideProgress();
                e.printStackTrace();
                return;

            }
            String fileName = StringlastName(file.getName());

            // Each picture goes out as its own multipart request with a single "file" part, named
            // by StringlastName.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileName, requestFile)
                    .build();

            HttpFactory.getHttpApi().uploadPic(multipartBody)
                    .compose(HttpObserver.schedulersNoLoading())
                    .as(HttpObserver.<String>life(this))
                    .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            // On an ok reply, the returned server path becomes a type "2" message.
                            // With several pictures, each reply sends its own message, so the
                            // messages follow the order the replies arrive in.
                            boolean code = new JsonData(result).isOk();
                            if (code) {
                                UploadPicBean bean = new Gson().fromJson(result, UploadPicBean.class);
                                String path = bean.getPath();

                                //一次发一条图片
                                content = path;
                                type = "2";
                                sendMessage();
                            } else {
                                hideProgress();
                                ToastUtil.showShort("图片上传失败");
                            }

                        }


                        @Override
                        public void onFault(String errorMsg) {
                            hideProgress();
                            ToastUtil.showShort(ChatActivity.this, errorMsg);
                        }
                    }));
        }


    }


    /**
     * 获取聊天记录
     */
    public void getChatHistory(boolean isFresh) {
        // The previous page is kept so a failed request can roll back. For example, page 3 with
        // isFresh false requests page 4 under the current generation; if that request fails, page
        // goes back to 3.
        final int prevPage = page;
        if (isFresh) {
            page = 1;
        } else page++;
        // A reply to a request sent before the latest fresh load is dropped.
        final int gen = isFresh ? ++listGen : listGen;

        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("page", page + "");
        map.put("limit", "10");
        HttpFactory.getHttpApi().getChatInfo(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (gen != listGen) {
                            return;
                        }

                        boolean code = new JsonData(response).isOk();
                        if (code) {
                            ChatBean bean = new Gson().fromJson(response, ChatBean.class);


                            //下拉刷新
                            if (isFresh) {
                                // Only fresh loads clear the list; other pages are appended to
                                // what is already shown.
                                listChat.clear();
                            }
                            listChat.addAll(bean.getData().getList());

                            //按时间升序排列
                            Collections.sort(listChat, new Comparator<ChatBean.DataBean.ListBean>() {
                                @Override
                                public int compare(ChatBean.DataBean.ListBean o1, ChatBean.DataBean.ListBean o2) {
                                    return (int) (o1.getAddtime() - o2.getAddtime());
                                }
                            });

                            // The adapter gets the same listChat instance it was built with, then
                            // redraws all rows.
                            chatAdapter.setNewData(listChat);
                            chatAdapter.notifyDataSetChanged();


                            // Page 1 jumps to the last row. Other pages scroll so that row index
                            // length (the count of rows just loaded) is at the top; for example,
                            // 10 loaded rows put index 10 at the top, which is the previously
                            // first row when the new rows sort ahead of it.
                            if (page == 1) {
                                rv_chat.scrollToPosition(chatAdapter.getItemCount() - 1);
                            } else {
                                int length = bean.getData().getList().size();
                                LinearLayoutManager manager = (LinearLayoutManager) rv_chat.getLayoutManager();
                                manager.scrollToPositionWithOffset(length, 0);
                            }

                            // The automatic phone message depends on openType "get_mobile" and
                            // getPhone, so it is sent at most once per screen. The same block
                            // appears in the not-ok and fault branches, so it follows the first
                            // current reply whatever its outcome; the reload its send triggers
                            // won't send it again.
                            if (openType != null) {
                                //打开聊天类型，""=常规，get_mobile=请求联系我们
                                if (openType.equals("get_mobile")) {
                                    //发送获取手机号的特殊消息
                                    if (getPhone) {
                                        content = "我的手机号：" + AccountManager.getPhone();
                                        type = "4";
                                        sendMessage();
                                        getPhone = false;
                                    }
                                }
                            }
                        } else {
                            // A not-ok reply undoes the page change, so the next pull requests the
                            // same page again.
                            page = prevPage;
                            if (openType != null) {
                                //打开聊天类型，""=常规，get_mobile=请求联系我们
                                if (openType.equals("get_mobile")) {
                                    //发送获取手机号的特殊消息
                                    if (getPhone) {
                                        content = "我的手机号：" + AccountManager.getPhone();
                                        type = "4";
                                        sendMessage();
                                        getPhone = false;
                                    }
                                }
                            }
                        }
                        hideProgress();
                        // Both refresh and load-more are finished, so the pull-down header stops
                        // spinning whichever gesture started the request.
                        refreshLayout.finishRefresh().finishLoadMore();
                    }

                    @Override
                    public void onFault(String response) {
                        // Stale faults are dropped just like stale successes, and such a drop
                        // leaves page as the newer request set it.
                        if (gen != listGen) {
                            return;
                        }
                        // A failed request undoes the page change and shows the error text as a
                        // toast.
                        page = prevPage;
                        hideProgress();
                        ToastUtil.showShort(ChatActivity.this, response);
                        refreshLayout.finishRefresh().finishLoadMore();


                        if (openType != null) {
                            //打开聊天类型，""=常规，get_mobile=请求联系我们
                            if (openType.equals("get_mobile")) {
                                //发送获取手机号的特殊消息
                                if (getPhone) {
                                    content = "我的手机号：" + AccountManager.getPhone();
                                    type = "4";
                                    sendMessage();
                                    getPhone = false;
                                }
                            }
                        }
                    }
                }));
    }

}

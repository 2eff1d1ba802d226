/*
 * Lists the device's phone contacts and lets the user message those who have an account or invite
 * the rest. initView reads every phone row into contactsList and hands that same list to
 * ContactAdapter. It then posts the comma-joined numbers to the server. Server matches copy head
 * image, id and IM uid onto entries with an equal number, and the list is rebound. A row button
 * click reads the same shared list: with no IM uid it opens the invite share dialog, otherwise it
 * opens a chat with the contact's name and IM uid.
 */
package cn.telnolix.smt.main.imchat.myfriends;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPhoneFriendsActivity extends BaseActivity {
    /**
     * The adapter, the click listener and the network callback all share this list. Entries follow
     * cursor order, and because the query runs on the phone-number table, a contact with several
     * numbers appears once per number.
     */
    List<ContactBean.DataDTO.ListDTO> contactsList=new ArrayList<>();
    ContactAdapter adapter;
    RecyclerView rvList;
    @Override
    public int initLayout() {
        return R.layout.activity_myphone_friends;
    }

    @Override
    public void initView() {
        // Must run before the adapter is built, so the list is already filled when setList is
        // called and upLoadPhone sees it as non-empty.
        readContacts();

        rvList= (RecyclerView) findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactAdapter();
        adapter.setList(contactsList);
        // Only clicks on tvBtn reach the child listener. The position it gets indexes contactsList
        // directly, since the adapter was given that same list.
        adapter.addChildClickViewIds(R.id.tvBtn);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // This uses the same test as the adapter's button styling, so the button's label
                // matches the action taken.
                if (TextUtils.isEmpty(contactsList.get(position).getIm_uid())){
                    getshare();
                }else {
                    ConversationInfo conversationInfo=new ConversationInfo();
                    conversationInfo.setTitle(contactsList.get(position).getNickname());
                    conversationInfo.setId(contactsList.get(position).getIm_uid());
                    toChat(conversationInfo);

                }



            }
        });
        findViewById(R.id.ivBack).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        rvList.setAdapter(adapter);
        // Runs after setAdapter, so the setList call in the server reply refreshes a list that is
        // already attached.
        upLoadPhone();

    }
    private void upLoadPhone(){
        // With zero contacts, for example after a failed query, no request is sent and no progress
        // indicator appears.
        if(contactsList.size()>0) {
            showProgress();
            StringBuilder sb=new StringBuilder();
            for (ContactBean.DataDTO.ListDTO model:contactsList){
               // The first number is written bare and later ones get a leading comma. For example,
               // "111" and "222" become "111,222". Duplicate numbers are kept.
               if (sb.length()==0){
                   sb.append(model.getMobile());
               }else {
                   sb.append(",").append(model.getMobile());
               }
            }
            Map map = new HashMap<>();
            map.put("mobiles", sb.toString());
            ((ObservableSubscribeProxy) HttpFactory.getHttpApi().verifyPhoneIsreg(map)
                    .compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)))
                    .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        // Progress is hidden in both onSuccess and onFault, so the indicator
                        // closes whatever the result.
                        @Override
                        public void onSuccess(String result) {
                            hideProgress();

                            JsonData jsonData=new JsonData(result);
                            // When the reply is not ok, nothing changes and no message is shown.
                            if (jsonData.isOk()){
                                ContactBean bean=new Gson().fromJson(result, ContactBean.class);
                                // Matching uses exact string equality on the space-stripped
                                // numbers. Each server entry updates every local entry with that
                                // number, so duplicated numbers all receive the same IM uid.
                                if (bean!=null&&bean.getData()!=null&&bean.getData().getList()!=null){
                                    //把服务端返回的注册信息合并到通讯录列表
                                    for (ContactBean.DataDTO.ListDTO model:bean.getData().getList()){
                                        for(ContactBean.DataDTO.ListDTO model2:contactsList){
                                            if (TextUtils.equals(model.getMobile(),model2.getMobile())){
                                                //该手机号已注册  可以聊天
                                                model2.setHead_img(model.getHead_img());
                                                model2.setId(model.getId());
                                                model2.setIm_uid(model.getIm_uid());

                                            }
                                        }

                                    }


                                }
                                // Rebinding makes every row run convert again, so matched contacts
                                // switch to the send-message button and their server avatar.
                                adapter.setList(contactsList);
                            }
                        }
                        @Override
                        public void onFault(String errorMsg) {
                            hideProgress();
                            ToastUtil.showShort(errorMsg);

                        }
                    }));



        }

    }

    /**
     * 加载手机通讯录
     */
    private void readContacts() {
        //读取手机的通讯录
        Cursor cursor = null;
        // Any exception stops reading, and rows read up to that point stay in the list. The
        // finally block closes the cursor in every case.
        try {
            // 查询联系人数据
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, null, null, null);
            while (cursor.moveToNext()) {
                // 获取联系人姓名
                int index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                ContactBean.DataDTO.ListDTO model=new ContactBean.DataDTO.ListDTO();
                String contact = cursor.getString(index);
                model.setNickname(contact);
                // 获取联系人手机号
                String num = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // 去掉空格
                String phoneNum = num.replace(" ", "");
                model.setMobile(phoneNum);
                contactsList.add(model);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

    }

    @Override
    public void onBackRefresh() {

    }
    /**
     * Opens the invite dialog. The chosen share type builds a webpage message holding the
     * registration URL, a fixed title and description, and a logo thumbnail.
     */
    public void getshare() {
        String url = AppConstant.Share_Url_REG_URL;


        DialogUtils.inviteRegister(this, null, new DialogUtils.OnShareListener() {
            @Override
            public void onShare(int type) {
                //分享网页消息 修改参数后 分享scene可以切换
                WXWebpageObject textObject = new WXWebpageObject();
                textObject.webpageUrl = url;
                //分享的文字
                WXMediaMessage msg = new WXMediaMessage(textObject);
                msg.title = "邀请注册";
                msg.description = "您的好友邀请您注册示例应用";
                // Type 0 sends to a single chat session and type 1 to the timeline; any other
                // value sends nothing. The two branches differ only in the scene they set.
                if (type==0) {
                    // The logo is decoded, scaled to a 100x100 thumbnail, and the full-size bitmap
                    // is recycled once it has been scaled.
                    Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                    Bitmap thumbBmp1;

                    thumbBmp1 = Bitmap.createScaledBitmap(thumbBmp, 100, 100, true);

                    thumbBmp.recycle();

                    msg.thumbData = bmpToByteArray(thumbBmp1, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;

                    // 调用api接口，发送数据到微信
                    req.userOpenId = AccountManager.getUid();
                    api.sendReq(req);
                }
                if (type==1){
                    Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
                    Bitmap thumbBmp1;
                    thumbBmp1 = Bitmap.createScaledBitmap(thumbBmp, 100, 100, true);
                    thumbBmp.recycle();

                    msg.thumbData = bmpToByteArray(thumbBmp1, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;

                    // 调用api接口，发送数据到微信
                    req.userOpenId = AccountManager.getUid();
                    api.sendReq(req);
                }

            }
        });
    }
}

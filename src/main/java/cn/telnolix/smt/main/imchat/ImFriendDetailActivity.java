/*
 * Shows an instant-messaging contact's profile from the ChatInfo passed in, then fetches the full
 * user record from the server by that contact's IM id. The fetched record is kept in the data
 * field, and every click handler set up in showInfo reads it, so those handlers exist only after a
 * request succeeds. Whether the record carries a shop, a company and posts decides which sections
 * are shown or hidden. Those sections open merchant, company, personal-feed, QR-code or report
 * screens. A follow button posts to the server and flips its own label on success.
 */
package cn.telnolix.smt.main.imchat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.main.imchat.myfriends.MyQrcodeActivity;
import cn.telnolix.smt.main.square.personal.PersonalSquareListActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.ReportActivity;
import cn.telnolix.smt.project.activity.w_activity.FindShopDtaileActivity1;
import cn.telnolix.smt.project.bean.UserInfoByIm;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.tencent.qcloud.tuicore.component.RoundCornerImageView;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImFriendDetailActivity extends BaseActivity {

    LinearLayoutCompat llCompany;
    LinearLayoutCompat llRetailer;
    LinearLayoutCompat llTrends;
    LinearLayoutCompat llVideos;
    LinearLayoutCompat llFocus;
    TextView tvFocus;
    TextView tvCompanyName;
    TextView tvAddress;
    RoundCornerImageView ivHead;
    /**
     * Contact read from the "chat" extra; when it is null no request is made and the send-message
     * button does nothing.
     */
    ChatInfo chatInfo;
    @Override
    public int initLayout() {
        return R.layout.activity_im_friend_detail;
    }

    @Override
    public void initView() {
        chatInfo= (ChatInfo) getIntent().getSerializableExtra("chat");
        llCompany=findViewById(R.id.llCompany);
        llRetailer=findViewById(R.id.llRetailer);
        llTrends=findViewById(R.id.llTrends);
        llVideos=findViewById(R.id.llVideos);
        llFocus=findViewById(R.id.llFocus);
        tvFocus=findViewById(R.id.tvFocus);
        // Local lookup only; showInfo finds the same view again and replaces this prefixed chat
        // name with the server nickname.
        TextView tvName=findViewById(R.id.tvName);
        tvAddress=findViewById(R.id.tvAddress);
        tvCompanyName=findViewById(R.id.tvCompanyName);
        ivHead=findViewById(R.id.ivHead);
        if(chatInfo!=null){
            tvName.setText("昵称:"+chatInfo.getChatName());
            // The chat's id is the IM id used as the lookup key for the user record.
            getUserInfoByIm(chatInfo.getId());
        }
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        findViewById(R.id.llSendMsg).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (chatInfo == null) {
                    return;
                }
                // Builds a ConversationInfo from just the chat's name and id and hands it to
                // toChat.
                ConversationInfo conversationInfo = new ConversationInfo();
                conversationInfo.setTitle(chatInfo.getChatName());
                conversationInfo.setId(chatInfo.getId());
                toChat(conversationInfo);
            }
        });
    }


    /**
     * Result of getUserInfoByIm; it stays null until a successful, ok response, and showInfo does
     * nothing while it is null.
     */
    UserInfoByIm.DataDTO data;
    /**
     * Posts the IM id as im_uid and shows the progress indicator, which is hidden on both success
     * and fault. On an ok response the whole body is parsed with Gson into UserInfoByIm before
     * rendering. A response that is not ok leaves the screen as initView filled it.
     */
    public void getUserInfoByIm(String im) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("im_uid", im);
        showProgress();
        HttpFactory.getHttpApi().getUserInfoByIm(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                           UserInfoByIm info= new Gson().fromJson(result,UserInfoByIm.class);
                            data=info.getData();
                            showInfo();
                            // The info card becomes clickable only after a successful load; it
                            // sends sid as both myid and uid, whereas the other handlers send the
                            // record's id.
                            findViewById(R.id.clInfo).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                   Bundle bundle=new Bundle();
                                   bundle.putString("myid",data.getSid()+"");
                                    bundle.putString("uid",data.getSid()+"");
                                    startActivityNormal(MerchantDetailActivity.class,bundle);
                                }
                            });

                        }

                    }
                    @Override
                    public void onFault(String msg) {
                      hideProgress();
                      ToastUtil.showShort(msg);
                    }
                }));

    }


    /**
     * Fills the views from data and attaches every click handler that depends on it; runs after
     * each successful fetch.
     */
    private void showInfo(){
        if(data!=null){
           TextView tvName=findViewById(R.id.tvName);
           tvName.setText(data.getNickname());
            llTrends.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // A shop counts as present only when it exists and has a non-empty title, the
                    // same test that shows llRetailer below; with a shop the merchant page opens
                    // at position 2, otherwise the personal feed for this user id.
                    if (data.getShop()!=null&&!TextUtils.isEmpty(data.getShop().getTitle())){
                        Bundle bundle=new Bundle();
                        bundle.putString("uid",data.getId()+"");
                        bundle.putString("myid",data.getId()+"");
                        bundle.putInt("position",2);
                        startActivityNormal(MerchantDetailActivity.class,bundle);
                    }else {
                        Bundle bundle=new Bundle();
                        bundle.putString("id",data.getId()+"");
                        startActivityNormal(PersonalSquareListActivity.class, bundle);
                    }
                }
            });

            llVideos.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Bundle bundle=new Bundle();
                    bundle.putString("uid",data.getId()+"");
                    bundle.putString("myid",data.getId()+"");
                    // Videos always open the merchant page at position 3, whether or not a shop
                    // exists.
                    bundle.putInt("position",3);
                    startActivityNormal(MerchantDetailActivity.class,bundle);
                }
            });
            // An is_atte of 1 means already followed; any other value shows the follow label.
            // focusShop later compares against this starting text.
            if (data.getIs_atte()==1){
                tvFocus.setText("取消关注");
            }else {
                tvFocus.setText("关注");
            }
            llFocus.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    focusShop();
                }
            });
            findViewById(R.id.llQrcode).setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(ImFriendDetailActivity.this, MyQrcodeActivity.class);
                    // The whole DataDTO goes in as one extra, so it must be Serializable or
                    // Parcelable for this putExtra call to compile.
                    intent.putExtra("data",data);
                    startActivity(intent);
                }
            });
            findViewById(R.id.llComplaint).setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Bundle bundle=new Bundle();
                    bundle.putString("tid",data.getId()+"");
                    // Reports are filed with type 8 and this user's id as the target.
                    bundle.putString("type","8");
                    startActivityNormal(ReportActivity.class,bundle);
                }
            });

            if (data.getShop()!=null&&!TextUtils.isEmpty(data.getShop().getTitle())){
                UserInfoByIm.DataDTO.ShopDTO shop=data.getShop();
                llRetailer.setVisibility(View.VISIBLE);
               TextView tvRetailerName= findViewById(R.id.tvRetailerName);
               tvRetailerName.setText(shop.getTitle());
                RoundCornerImageView ivRetailerLogo=findViewById(R.id.ivRetailerLogo);
                GlideUtils.setImage(this,ivRetailerLogo,shop.getLogo());
                llRetailer.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Bundle bundle=new Bundle();
                        bundle.putString("myid",data.getId()+"");
                        bundle.putString("uid",data.getId()+"");
                        startActivityNormal(MerchantDetailActivity.class,bundle);
                    }
                });
            }else {
                llRetailer.setVisibility(View.GONE);
            }
           if (data.getCompany()!=null &&!TextUtils.isEmpty( data.getCompany().getCompany_name())){
               UserInfoByIm.DataDTO.CompanyDTO company=data.getCompany();
               llCompany.setVisibility(View.VISIBLE);
               tvCompanyName.setText(company.getCompany_name());
               llCompany.setOnClickListener(new OnNoDoubleClickListener() {
                   @Override
                   public void onNoDoubleClick(View v) {
                       // Opens the company page with the company id, as a string, under "ids".
                       Intent intent=new Intent(ImFriendDetailActivity.this, FindShopDtaileActivity1.class);
                       intent.putExtra("ids",company.getId()+"");
                       startActivity(intent);
                   }
               });
           }else {
               llCompany.setVisibility(View.GONE);
           }

           if (data.getDynamic()!=null&&data.getDynamic().size()>0){
               llTrends.setVisibility(View.VISIBLE);
               List<UserInfoByIm.DataDTO.DynamicDTO> trends=data.getDynamic();
               List<String> urls=new ArrayList<>();
               if(trends!=null){
                   for (UserInfoByIm.DataDTO.DynamicDTO item:trends
                   ) {
                      urls.add(item.getPicurl());
                   }
               }
               // Keeps at most the first four picture URLs: with 6 posts subList(0,4) keeps
               // indices 0 to 3, and with 3 posts all 3 are used. subList returns a view backed by
               // urls, which is not changed afterwards.
               List<String> list=urls.size()>4?urls.subList(0,4):urls;
               RecyclerView rvTrends=findViewById(R.id.rvTrends);
               rvTrends.setLayoutManager(new LinearLayoutManager(ImFriendDetailActivity.this,RecyclerView.HORIZONTAL,false));
                ImFriendImageAdapter imageAdapter=new ImFriendImageAdapter();
                imageAdapter.setList(list);
                rvTrends.setAdapter(imageAdapter);
           }else {
               llTrends.setVisibility(View.GONE);
           }

           if(!TextUtils.isEmpty(data.getHead_img())){
               // The head image loads only when its URL is non-empty, with fang_head passed as the
               // fallback drawable.
               GlideUtils.setImage(this,ivHead,data.getHead_img(),R.drawable.fang_head);
           }
           // Province, city and area are joined with no separator, so parts A, B and C give "ABC";
           // the label is set only when the joined text is non-empty.
           String address=data.getProvince()+data.getCity()+data.getArea();
           if(!TextUtils.isEmpty(address)){
               tvAddress.setText("地区:"+address);
           }
        }
    }
    /**
     * Sends the user's id as tid, and the same endpoint serves both follow and unfollow. On an ok
     * response the label flips by comparing the current text, so after the first tap the label,
     * not is_atte, carries the state. It is reachable only through the llFocus handler that
     * showInfo sets once data is non-null.
     */
    private void focusShop() {
        HashMap<String, String> map = new HashMap<>();
        map.put("tid", data.getId() + "");
        HttpFactory.getHttpApi().focusShopper(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            if (TextUtils.equals("关注", tvFocus.getText().toString())) {
                                tvFocus.setText("取消关注");
                            } else {
                                tvFocus.setText("关注");
                            }
                        }
                    }

                    @Override
                    public void onFault(String msg) {

                    }
                }));

    }

    @Override
    public void onBackRefresh() {

    }
}

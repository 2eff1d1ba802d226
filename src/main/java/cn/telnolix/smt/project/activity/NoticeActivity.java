/*
 * Shows the notice categories fetched by getNoticeCat and routes a tapped category: type 6 opens
 * GroupNoteActivity, and any other type opens NoticeGoodActivity with the type in a bundle.
 * doBusiness starts the first load. Each MessageCloseChat delivered to onMessageEvent clears the
 * rows and fetches them again, and NoticeGoodActivity posts that event when it closes. The
 * category list is the adapter's data, changed in place and redrawn with notifyDataSetChanged.
 * Leaving by the back image, or being destroyed, posts MessageCloseChat from here as well.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.NoticeAdapter;
import cn.telnolix.smt.project.bean.NoticeTypeListBean;
import cn.telnolix.smt.project.event.MessageCloseChat;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeActivity extends BaseActivity {
    private ImageView imgBack;
    private RecyclerView recyclerView;
    public NoticeAdapter noticeAdapter ;
    /**
     * Category rows shown by noticeAdapter; every change is made in place and followed by
     * notifyDataSetChanged.
     */
    private List<NoticeTypeListBean.DataBean.ListBean>list=new ArrayList<>();
    @Override
    public void initView() {
        imgBack=findViewById(R.id.img_back_notice);
        recyclerView=findViewById(R.id.rv_notice);
        noticeAdapter=new NoticeAdapter(this,R.layout.item_message_chat , list);
        noticeAdapter.setEmptyView( EmptyView.getEmptyView( 0 , this ) );
        recyclerView.setAdapter( noticeAdapter );

        //item点击跳转到列表页面
        noticeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
               // getType is passed through String.valueOf so it can be matched against "6" and
               // handed on under the "type" key, which NoticeGoodActivity reads in doBusiness.
               String type= String.valueOf(  noticeAdapter.getData().get(position).getType());
                if(!type.equals("6")){
                    Bundle bundle=new Bundle();
                    bundle.putString("type",type);
                    startActivityNormal( NoticeGoodActivity.class,bundle );
                }else{
                    if(type.equals("6")){
                        startActivityNormal( GroupNoteActivity.class,null );
                    }
                }
            }
        } );
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MessageCloseChat message = new MessageCloseChat();//关闭聊天
                EventBus.getDefault().post(message);
                finish();
            }
        });
        // Relies on initView having set imgBack and noticeAdapter; the first fetch starts here.
        getNoticeList();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCloseChat message = new MessageCloseChat();//关闭聊天
        EventBus.getDefault().post(message);
    }

    /**
     * Delivered on the main thread, so the list and adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageCloseChat eventBusMessage) {
        // Rows are dropped before the request, so stale rows vanish at once and the empty view
        // shows while the request runs.
        list.clear();
        noticeAdapter.notifyDataSetChanged();
        getNoticeList();

    }
//    1：产品通知，2：商家通知，3：需求通知，4：商业圈通知，5：文章通知
//    6：消息记录，（系统通知）
    private void getNoticeList() {
        HttpFactory.getHttpApi ().getNoticeCat()
                .compose (HttpObserver.schedulersNoLoading ())
                .as (HttpObserver.life (this ))
                .subscribe (new OnSuccessAndFaultSub (new OnSuccessAndFaultListener () {
                    @Override
                    public void onSuccess(String result) {

                        JsonData jsonData = new JsonData (result);
                        // A reply that is not ok leaves the list as it is, which after
                        // onMessageEvent means empty.
                        if (jsonData.isOk ()) {

                             NoticeTypeListBean bean = new Gson ().fromJson (result, NoticeTypeListBean.class);
                           // The reply replaces the list, so reloads started close together
                           // still leave each category once.
                           list.clear();
                           list.addAll( bean.getData().getList());
                             noticeAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // On failure only a toast is shown; the rows are not touched.
                        ToastUtil.showShort (errorMsg);
                    }
                }));

    }

    @Override
    public int initLayout() {
        return R.layout.activity_notice;
    }

    @Override
    public void onBackRefresh() {

    }
}

/*
 * Lists IM conversations in a RecyclerView whose adapter reads the fragment's own list field. Each
 * reload source calls loadConversations: the unread-count listener, onResume, persenter,
 * onBackRefresh and the tab-select event. loadConversations replaces the list with the presenter's
 * current list, switches between the empty view and the list, and refreshes the adapter. The
 * adapter and the unread listener are set up together in doBusiness, and reloads that arrive
 * before the adapter exists are ignored. The listener is removed again in onDestroyView.
 */
package cn.telnolix.smt.main;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.main.imchat.myfriends.MyPhoneFriendsActivity;
import cn.telnolix.smt.project.event.MessageSelectPage;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PermissionsUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.interfaces.TotalUnreadCountListener;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConversationPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Chat tab (position 3 of MainActivity): the IM conversations with their last message and unread
 * badge. A row opens the conversation through BaseActivity.toChat. The list reloads when the tab
 * is selected, when the page resumes and when the unread count changes. The 通讯录好友 entry opens
 * the phone's contacts (MyPhoneFriendsActivity) once READ_CONTACTS is granted.
 */
public class MyImConversationFragment extends BaseFragment {

    private RecyclerView recycle;
    private View basedata;
    /**
     * Owned by the fragment and read by ConversationAdapter; it is only replaced wholesale in
     * loadConversations.
     */
    private final List<ConversationInfo> list = new ArrayList<>();
    private final ConversationPresenter presenter = new ConversationPresenter();
    private ConversationAdapter adapter;

    /**
     * The new count itself is ignored; any change reloads the whole list so the badges and last
     * messages stay current.
     */
    private final TotalUnreadCountListener unreadListener = new TotalUnreadCountListener() {
        @Override
        public void onTotalUnreadCountChanged(long totalUnreadCount) {
            loadConversations();
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_im_conversation;
    }

    @Override
    public void initView(View view) {
        basedata = view.findViewById(R.id.basedata);
        recycle = view.findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.findViewById(R.id.tv_phone_friends).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The host Activity must be an AppCompatActivity, since the cast here throws
                // otherwise.
                PermissionsUtils.askPermissions((AppCompatActivity) getActivity(), new PermissionsUtils.PermissionInterface() {
                    @Override
                    public void ok() {
                        startActivityNormal(MyPhoneFriendsActivity.class, null);
                    }

                    @Override
                    public void error() {
                        ToastUtil.showShort("需要相应权限");
                    }
                }, Manifest.permission.READ_CONTACTS);
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        adapter = new ConversationAdapter();
        recycle.setAdapter(adapter);
        // Registered here and removed in onDestroyView; the two calls must stay paired so the
        // service does not keep calling a dead view.
        TUIChatService.getInstance().addUnreadCountListener(unreadListener);
    }

    @Override
    public void persenter() {
        loadConversations();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadConversations();
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before super tears down the view, so no reload can touch views
        // that are gone.
        TUIChatService.getInstance().removeUnreadCountListener(unreadListener);
        super.onDestroyView();
    }

    @Override
    public void onBackRefresh() {
        loadConversations();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectPage messageEvent) {
        // Position 3 is this tab.
        if (messageEvent.getPosition() == 3) {
            loadConversations();
        }
    }

    private void loadConversations() {
        // The null check blocks reloads before doBusiness has created the adapter, since the views
        // and adapter would not be ready.
        if (adapter == null) {
            return;
        }
        list.clear();
        // The presenter's result is used as returned and in its order; nothing is filtered or
        // sorted here.
        list.addAll(presenter.loadConversationList());
        // An empty result shows the basedata placeholder in place of the list.
        basedata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        recycle.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Today's messages show the time, older ones the date.
     */
    private static String formatTime(long seconds) {
        // A zero or negative time means there is no last message, which gives an empty label.
        if (seconds <= 0) {
            return "";
        }
        // The input is in seconds and Date takes milliseconds. The product is a long, so it cannot
        // overflow for real times.
        Date date = new Date(seconds * 1000);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Both dates are formatted as yyyyMMdd in the device time zone. Equal strings mean the
        // same calendar day, giving HH:mm; otherwise MM-dd is used.
        boolean today = day.format(date).equals(day.format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.CHINA).format(date);
    }

    private class ConversationAdapter extends RecyclerView.Adapter<ConversationHolder> {
        @NonNull
        @Override
        public ConversationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ConversationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_im_conversation, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ConversationHolder holder, int position) {
            final ConversationInfo info = list.get(position);
            holder.tvName.setText(info.getTitle());
            // A conversation with no last message shows empty content and does not throw.
            holder.tvContent.setText(info.getLastMessage() == null ? "" : info.getLastMessage().getText());
            holder.tvTime.setText(formatTime(info.getLastMessageTime()));
            if (info.getUnRead() > 0) {
                holder.tvNum.setVisibility(View.VISIBLE);
                // Counts above 99 are capped for display, so 100 shows 99+ and 5 shows 5; a count
                // of zero hides the badge.
                holder.tvNum.setText(info.getUnRead() > 99 ? "99+" : info.getUnRead() + "");
            } else {
                holder.tvNum.setVisibility(View.GONE);
            }
            GlideUtils.setImage(holder.ivHead.getContext(), holder.ivHead, info.getIconPath());
            // The click opens the conversation through the host, which must be a BaseActivity for
            // the cast to succeed.
            holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    ((BaseActivity) getActivity()).toChat(info);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Holds the five views looked up once from item_im_conversation for reuse on each bind.
     */
    private static class ConversationHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        TextView tvNum;

        ConversationHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.ivHead);
            tvName = itemView.findViewById(R.id.tvName);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvNum = itemView.findViewById(R.id.tvNum);
        }
    }
}

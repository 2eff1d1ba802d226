// Stand-in for Tencent TUIKit's TUIChat (not served): the chat page's message list (avatar and text bubble per message).
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuicore.component.RoundCornerImageView;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub every message is drawn as a text bubble beside an avatar, unlike the real TUIChat
 * list, which renders images, voice, video, files and other message kinds with their own layouts.
 */
public class MessageRecyclerView extends RecyclerView {
    private final List<TUIMessageBean> messages = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private ChatInfo chatInfo;

    public MessageRecyclerView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MessageAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The partner's face URL shows for their messages that carry none.
     */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        getAdapter().notifyDataSetChanged();
    }

    public void setMessages(List<TUIMessageBean> list) {
        messages.clear();
        messages.addAll(list);
        getAdapter().notifyDataSetChanged();
        if (!messages.isEmpty()) {
            scrollToPosition(messages.size() - 1);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class MessageAdapter extends Adapter<MessageHolder> {
        @NonNull
        @Override
        public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MessageHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
            holder.bind(messages.get(position));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    private class MessageHolder extends ViewHolder {
        private final LinearLayout row;
        private final RoundCornerImageView avatar;
        private final TextView bubble;
        private TUIMessageBean message;

        MessageHolder(Context context) {
            super(new LinearLayout(context));
            row = (LinearLayout) itemView;
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            row.setPadding(dp(8), dp(6), dp(8), dp(6));
            avatar = new RoundCornerImageView(context);
            avatar.setBackgroundColor(0xFFCCCCCC);
            avatar.setLayoutParams(new LinearLayout.LayoutParams(dp(40), dp(40)));
            bubble = new TextView(context);
            bubble.setMaxWidth(dp(240));
            bubble.setPadding(dp(10), dp(8), dp(10), dp(8));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(dp(8), 0, dp(8), 0);
            bubble.setLayoutParams(params);
            bubble.setMovementMethod(LinkMovementMethod.getInstance());
            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onUserIconClick(v, getAdapterPosition(), message);
                    }
                }
            });
            avatar.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onUserIconLongClick(v, getAdapterPosition(), message);
                    }
                    return true;
                }
            });
            bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMessageClick(v, getAdapterPosition(), message);
                    }
                }
            });
            bubble.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMessageLongClick(v, getAdapterPosition(), message);
                    }
                    return true;
                }
            });
        }

        void bind(TUIMessageBean bean) {
            message = bean;
            row.removeAllViews();
            row.setGravity(bean.isSelf() ? Gravity.END : Gravity.START);
            if (bean.isSelf()) {
                row.addView(bubble);
                row.addView(avatar);
            } else {
                row.addView(avatar);
                row.addView(bubble);
            }
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(6));
            background.setColor(bean.isSelf() ? 0xFFC9E7FF : 0xFFEEEEEE);
            bubble.setBackground(background);
            bubble.setText(linkify(bean.getText()));
            String face = bean.getFaceUrl();
            if (TextUtils.isEmpty(face) && !bean.isSelf() && chatInfo != null) {
                face = chatInfo.getFaceUrl();
            }
            if (TextUtils.isEmpty(face)) {
                avatar.setImageDrawable(null);
            } else {
                Glide.with(avatar).load(face).into(avatar);
            }
        }

        /**
         * Web addresses and phone numbers in the text go to onUrlClick ("tel:" URLs for numbers).
         */
        private CharSequence linkify(String text) {
            SpannableString spannable = new SpannableString(text);
            Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
            for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
                final String url = span.getURL();
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                spannable.removeSpan(span);
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onUrlClick(url);
                        }
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannable;
        }
    }
}

/*
 * Binds chat messages into a two-sided row layout: convert compares the message's user id with the
 * logged-in uid to pick the own or the other party's side, hides the opposite side, then switches
 * on the message type to show text, a picture or a location card. Every bind first resets the
 * shared sub-views to a default visibility, because rows are reused for different messages. After
 * the content, it shows a bottom block only on the last row and decides whether to show a time
 * header from the row position and the gap to the previous message.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.ChatBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PicUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseQuickAdapter<ChatBean.DataBean.ListBean, BaseViewHolder> {

    /**
     * Passed to GlideUtils for image loading and to PicUtils for the full-size picture viewer.
     */
    private Context mContext;
    /**
     * The same list handed to the base adapter; it is used only to find the last row for the
     * bottom block.
     */
    private List<ChatBean.DataBean.ListBean> list;

    /**
     * The empty view from EmptyView is shown by the base adapter while there are no messages.
     */
    public ChatAdapter(Context mContext, int resId, List<ChatBean.DataBean.ListBean> list) {
        super(resId, list);
        this.mContext = mContext;
        this.list = list;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatBean.DataBean.ListBean item) {

        RoundedImageView imgMeHead = helper.getView(R.id.img_me_head);
        RoundedImageView imgYouHead = helper.getView(R.id.img_you_head);
        RoundedImageView picMe = helper.getView(R.id.pic_me);
        RoundedImageView picYou = helper.getView(R.id.pic_you);
        TextView tvMeNick = helper.getView(R.id.tv_me_nick);
        TextView tvYouNick = helper.getView(R.id.tv_you_nick);
        TextView tvMeContent = helper.getView(R.id.tv_me_content);
        TextView tvYouContent = helper.getView(R.id.tv_you_content);
        TextView tvStatus = helper.getView(R.id.tv_status_item_chat);
        LinearLayout llMeContent = helper.getView(R.id.ll_me_content);
        LinearLayout llYouContent = helper.getView(R.id.ll_you_content);
        LinearLayout llLocateYou = helper.getView(R.id.ll_locate_you);
        TextView tv1LocateYou = helper.getView(R.id.tv1_locate_you);
        TextView tv2LocateYou = helper.getView(R.id.tv2_locate_you);
        RoundedImageView imgLocateYou = helper.getView(R.id.img_locate_you);
        LinearLayout llLocateMe = helper.getView(R.id.ll_locate_me);
        TextView tv1LocateMe = helper.getView(R.id.tv1_locate_me);
        TextView tv2LocateMe = helper.getView(R.id.tv2_locate_me);
        RoundedImageView imgLocateMe = helper.getView(R.id.img_locate_me);
        LinearLayout llBottom = helper.getView(R.id.ll_bottom_item_chat);

        // Status 2 shows the read label; any other status value shows the unread label.
        if (item.getStatus() == 2) {
            tvStatus.setText("已读");
        } else {
            tvStatus.setText("未读");
        }


        // Reset to the default layout before the type switch, so a reused row does not keep a
        // picture or location card from an earlier message.
        llMeContent.setVisibility(View.VISIBLE);
        llYouContent.setVisibility(View.VISIBLE);
        picMe.setVisibility(View.GONE);
        picYou.setVisibility(View.GONE);
        llMeContent.setVisibility(View.VISIBLE);
        llYouContent.setVisibility(View.VISIBLE);
        llLocateYou.setVisibility(View.GONE);
        llLocateMe.setVisibility(View.GONE);


        //判断是不是自己
        boolean isMe = false;
        // A message with no user keeps isMe false and is drawn on the other party's side.
        if (item.getUser() != null) {
            // The numeric user id is turned into a string with + "" so it can be compared with the
            // uid string.
            if (AccountManager.getUid().equals(item.getUser().getId() + "")) {//自己
                isMe = true;
            } else {//对方
                isMe = false;
            }
        }
        if (isMe) {
            helper.setGone(R.id.ll_you_chat, true);
            helper.setGone(R.id.ll_me_chat, false);
            //自己
            if (item.getUser() != null) {
                // The avatar URL is the upload base plus head_img plus a size suffix; the own side
                // shows no nickname.
                String endUrl = "http://img.cdn.example/upload/" + item.getUser().getHead_img() + "?imageView2/2/w/120";
                GlideUtils.setImage(mContext, imgMeHead, endUrl, R.drawable.ic_default_head);
            }
            tvMeContent.setText(item.getContent());
        } else {
            helper.setGone(R.id.ll_you_chat, false);
            helper.setGone(R.id.ll_me_chat, true);
            //对方
            if (item.getUser() != null) {
                String endUrl = "http://img.cdn.example/upload/" + item.getUser().getHead_img() + "?imageView2/2/w/120";
                GlideUtils.setImage(mContext, imgYouHead, endUrl, R.drawable.ic_default_head);
            } else {
                // Cleared so a reused row does not keep an earlier avatar.
                imgYouHead.setImageDrawable(null);
            }
            if (item.getUser() != null) {
                tvYouNick.setText(item.getUser().getNickname());
            } else {
                tvYouNick.setText("");
            }
            tvYouContent.setText(item.getContent());
        }
        // The side-specific text is already set above; types 1 and 4 set the same text again, and
        // types 3 and 5 leave it as is.
        switch (item.getType()) {
            case 1://文字
                if (isMe) {
                    tvMeContent.setText(item.getContent());
                } else {
                    tvYouContent.setText(item.getContent());
                }
                break;

            case 2://图片
                if (isMe) {
                    // For a picture, the content holds an image path, so the text bubble is hidden
                    // and the image view is shown instead.
                    llMeContent.setVisibility(View.GONE);
                    picMe.setVisibility(View.VISIBLE);
                    final String picUrl = "http://img.cdn.example/upload/" + item.getContent() + "?imageView2/2/w/800";
                    GlideUtils.setImage(mContext, picMe, picUrl);
                    // A one-element list, so the viewer opens on index 0, this picture.
                    final List listPic = new ArrayList();
                    listPic.add(picUrl);
                    picMe.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            //放大查看
                            PicUtils.showPics(mContext, listPic, 0);

                        }
                    });
                } else {
                    llYouContent.setVisibility(View.GONE);
                    picYou.setVisibility(View.VISIBLE);
                    final String picUrl = "http://img.cdn.example/upload/" + item.getContent() + "?imageView2/2/w/800";
                    final List listPic = new ArrayList();
                    listPic.add(picUrl);
                    GlideUtils.setImage(mContext, picYou, picUrl);
                    picYou.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            //放大查看
                            PicUtils.showPics(mContext, listPic, 0);

                        }
                    });
                }
                break;

            case 3:

                break;
            case 4:
                if (isMe) {
                    tvMeContent.setText(item.getContent());
                } else {
                    tvYouContent.setText(item.getContent());
                }
                break;


            case 5:

                break;


            case 6://定位
                String content = item.getContent();
                // Location content is comma-separated, and only the third field is used, as an
                // image path. With fewer than three fields, no image is loaded.
                String[] contents = content.split(",");
                if (isMe) {
                    llLocateMe.setVisibility(View.VISIBLE);
                    llMeContent.setVisibility(View.GONE);
                    if (contents.length >= 3) {
                        GlideUtils.setImage(mContext, imgLocateMe, "http://img.cdn.example/upload/" + contents[2] + "?imageView2/2/w/400");
                    }
                } else {
                    llLocateYou.setVisibility(View.VISIBLE);
                    llYouContent.setVisibility(View.GONE);
                    if (contents.length >= 3) {
                        GlideUtils.setImage(mContext, imgLocateYou, "http://img.cdn.example/upload/" + contents[2] + "?imageView2/2/w/400");
                    }
                }

                break;


        }
        int position = helper.getLayoutPosition();


        // Only the last row shows the bottom block.
        if (position == list.size() - 1) {
            llBottom.setVisibility(View.VISIBLE);
        } else {
            llBottom.setVisibility(View.GONE);
        }


        // The remainder of the item count modulo 10 sets where the ten-message time header groups
        // start. With 23 items it is 3, so positions 3, 13 and 23 match below.
        int phone = getData().size() % 10;

        int m = getData().size() / 10;

        // Timestamps below 9999999999 are taken as seconds and multiplied by 1000. For example,
        // 1234567890 becomes 1234567890000 ms.
        long times = getData().get(position).getAddtime();
        if (times < 9999999999L) {//判断用的是秒还是毫秒
            times = times * 1000;
        }

        // A time header is shown every ten rows, counted from the offset above.
        if ((position - phone) % 10 == 0) {

            // Same-day messages show the time only; older ones use the month-day and hour-minute
            // format.
            String timeStr = DateUtils.isSameDay(System.currentTimeMillis(), times) ? DateUtils.getFormatDate(times, DateUtils.date_hms) : DateUtils.getFormatDate(times, DateUtils.date_Md_hm);
            helper.setGone(R.id.tv_chat_time, false);
            helper.setText(R.id.tv_chat_time, timeStr);
        } else {
            //判断是不是第一条信息
            if (position == 0) {
                String timeStr = DateUtils.isSameDay(System.currentTimeMillis(), times) ? DateUtils.getFormatDate(times, DateUtils.date_hms) : DateUtils.getFormatDate(times, DateUtils.date_Md_hm);
                helper.setGone(R.id.tv_chat_time, false);
                helper.setText(R.id.tv_chat_time, timeStr);
            } else {
                //判断 上一条信息 的时间 和 这条信息 的时间的问题
                long timeBefore = getData().get(position - 1).getAddtime();
                // The previous message's time is normalized to milliseconds the same way, so the
                // two values can be compared.
                if (timeBefore < 9999999999L) {
                    timeBefore = timeBefore * 1000L;
                }
                // 5 * 60 * 1000 = 300000 ms. A header appears when more than five minutes passed
                // since the previous message.
                if (times - timeBefore > 5 * 60 * 1000) {
                    helper.setGone(R.id.tv_chat_time, false);
                    String timeStr = DateUtils.isSameDay(System.currentTimeMillis(), times) ? DateUtils.getFormatDate(times, DateUtils.date_hms) : DateUtils.getFormatDate(times, DateUtils.date_Md_hm);
                    helper.setText(R.id.tv_chat_time, timeStr);

                } else {
                    helper.setGone(R.id.tv_chat_time, true);
                }
            }
        }


    }


}

package cn.telnolix.smt.project.activity.w_activity.video;

import android.content.Context;
import android.content.Intent;

import cn.telnolix.smt.project.bean.VideoListBean;

import java.util.ArrayList;

/**
 * The video feed opened from a list of videos: the same one-video-per-page player as
 * TikTokShopVideoActivity, started without a red packet. Each page's red-packet state is taken
 * from its item as the page plays.
 */
public class TikTokActivity extends TikTokShopVideoActivity {

    /**
     * Plays list from index; uid is the author whose videos these are, or null for a mixed
     * list. The list must not be empty.
     */
    public static void start(Context context, int index, ArrayList<VideoListBean.DataDTO.ListDTO> list, String uid) {
        uids = uid;
        is_receive = 0;
        isshare = 0;
        redbag_id = 0;
        lists1.clear();
        lists1.addAll(list);
        Intent intent = new Intent(context, TikTokActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }
}

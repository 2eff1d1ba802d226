/*
 * Binds each row's MyVideoPlayer through ZJVideoPlayerUtils.Play. The title comes from the row
 * position, and every row gets the same video and cover addresses. The String item itself is never
 * read. The adapter starts without data, so rows appear only once items are added through
 * BaseQuickAdapter, and the empty view shows until then.
 */
package cn.telnolix.smt.base.adapter;

import android.content.Context;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.customview.MyVideoPlayer;
import cn.telnolix.smt.base.utils.ZJVideoPlayerUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class MyVideoPlayerListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context mContext;

    /**
     * 构造函数
     *
     * @param layoutResId 布局
     */
    public MyVideoPlayerListAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.mContext = context;
        setEmptyView(EmptyView.getEmptyView(context));

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item) {
        MyVideoPlayer myVideo = (MyVideoPlayer) baseViewHolder.getView(R.id.my_video);

        // Example: the row at position 4 gets the title "极限运动_4".
        ZJVideoPlayerUtils.Play(myVideo, "极限运动_" + baseViewHolder.getLayoutPosition()
                , "https://video.example/" +
                        "2022-02-25-1426-100109b04f61a005b44d439b95e6f8a66f7a99"
                , "https://images.example/68/b684b36256edd54d6e9e3586b723dd.png"
        );

    }
}

/*
 * itemsOfType picks the ITEMS indexes for the current type, and initPopupContent turns them into
 * the texts shown, in the order the array lists them. A tap maps the row number back through that
 * same array, so the listener gets an ITEMS index rather than a row number. A null or unknown type
 * gives an empty menu.
 */
package cn.telnolix.smt.project.pop;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.customview.dropdown.MenuListHelper;

import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * “更多”菜单。每项有固定序号（ITEMS 中的位置），点击后关闭并回调该序号；
 * type 决定显示哪些项："1" 首页发布，"2" 圈子发布，"3" 个人主页，"4" 聊天
 */
public class MorePopupView extends PartShadowPopupView {

    private static final String[] ITEMS = {
            "扫一扫",     // 0
            "发布需求",   // 1
            "发布产品",   // 2
            "发布动态",   // 3
            "发布文章",   // 4
            "分享",       // 5
            "举报",       // 6
            "发布视频",   // 7
            "发布话题",   // 8
            "发布圈子",   // 9
            "发布案例"    // 10
    };

    private final String type;
    private OnItemChildClick onItemChildClick;

    public interface OnItemChildClick {
        void onItemChildClick(int position);
    }

    public MorePopupView(@NonNull Context context, String type, String id) {
        super(context);
        this.type = type;
    }

    public void setOnItemChildClick(OnItemChildClick onItemChildClick) {
        this.onItemChildClick = onItemChildClick;
    }

    private int[] itemsOfType() {
        // A null type is turned into the empty string so the switch on a String does not throw. It
        // then falls to default like any unlisted type.
        switch (type == null ? "" : type) {
            case "1":
                return new int[]{0, 1, 2, 3, 8};
            case "2":
                return new int[]{3, 4, 7, 8, 9, 10};
            case "3":
                return new int[]{5, 6};
            case "4":
                return new int[]{6};
            default:
                return new int[0];
        }
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // Kept final and shared with the click handler, so the displayed texts and the index
        // lookup come from one array and cannot drift apart.
        final int[] shown = itemsOfType();
        List<String> texts = new ArrayList<>();
        for (int index : shown) {
            texts.add(ITEMS[index]);
        }
        RecyclerView recyclerView = findViewById(R.id.rv_drop_down);
        MenuListHelper.setUp(getPopupContentView(), recyclerView, MenuListHelper.textAdapter(texts, new MenuListHelper.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                dismiss();
                if (onItemChildClick != null) {
                    // For example, type "2" shows {3, 4, 7, 8, 9, 10}. Tapping the third row gives
                    // position 2 and sends shown[2] = 7, the video item.
                    onItemChildClick.onItemChildClick(shown[position]);
                }
            }
        }));
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_drop_down;
    }
}

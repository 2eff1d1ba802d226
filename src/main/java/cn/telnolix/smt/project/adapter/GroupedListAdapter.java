/*
 * Feeds a list of GroupEntity to a grouped RecyclerView adapter in which every group has a header
 * row and child rows but no footer. The library asks for counts and layouts, then calls the bind
 * methods. These read the header text, child text and head image straight from mGroups by group
 * and child position. The list is held by reference, so clear and setGroups change what is shown,
 * and both call notifyDataChanged to redraw.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;

import cn.telnolix.smt.R;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class GroupedListAdapter extends GroupedRecyclerViewAdapter {
    protected ArrayList<GroupEntity> mGroups;

    public GroupedListAdapter(Context context, ArrayList<GroupEntity> groups) {
        super(context);
        mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as zero groups, so the adapter can exist before any data is
        // set.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<ChildEntity> children = mGroups.get(groupPosition).getChildren();
        return children == null ? 0 : children.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    public void clear() {
        // This empties the caller's own list, because mGroups is the same object that was passed
        // in, not a copy.
        mGroups.clear();
        notifyDataChanged();
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.adapter_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.adapter_footer;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.adapter_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.tv_header, mGroups.get(groupPosition).getHeader());

        // A group with no children keeps its header row but hides the header text.
        if (mGroups.get(groupPosition).getChildren().size() == 0) {
            holder.setVisible(R.id.tv_header  ,false);
        } else {
            holder.setVisible(R.id.tv_header  ,true);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.tv_footer, mGroups.get(groupPosition).getFooter());
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, int childPosition) {
        ChildEntity child = mGroups.get(groupPosition).getChildren().get(childPosition);
        holder.setText(R.id.tv_child, child.getChild());

        RoundedImageView img_head = holder.get(R.id.img_head);
        Glide.with(mContext).load(child.getHeadUrl()).into(img_head);

        // The divider is hidden under the last child of each group, so with 3 children only
        // childPosition 2 hides it.
        if (childPosition == mGroups.get(groupPosition).getChildren().size() - 1) {
            holder.setVisible(R.id.v_line, false);
        } else {
            holder.setVisible(R.id.v_line, true);
        }
    }

    public void setGroups(ArrayList<GroupEntity> groups) {
        mGroups = groups;
        notifyDataChanged();
    }
}

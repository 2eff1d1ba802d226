/*
 * Binds shop search results, one entry per row, into the layout id given to the BaseQuickAdapter.
 * For each entry, convert fills the logo, name, address, distance, service text, counters, label
 * tags and the type badges chosen from the label string. Tag taps open BQSearchActivity with index
 * 0 and the tapped tag. An empty view from EmptyView is set once in the constructor.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.activity.w_activity.BQSearchActivity;
import cn.telnolix.smt.project.bean.NewShopBean;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tencent.qcloud.tuicore.component.RoundCornerImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class NewSearchShopAdapter extends BaseQuickAdapter<NewShopBean.DataDTO.ListDTO, BaseViewHolder> {

    private Context mContext;
    private List<NewShopBean.DataDTO.ListDTO> list;
    public NewSearchShopAdapter(Context context, int layoutId, List<NewShopBean.DataDTO.ListDTO> data) {
        // The layout id and data list go to BaseQuickAdapter, which inflates rows and calls
        // convert for each item.
        super(layoutId, data);
        this.mContext = context;

        this.list = data;

        // Shown by the base adapter when the data list has no items.
        setEmptyView(EmptyView.getEmptyView(context));


    }

    @Override
    protected void convert(BaseViewHolder helper, NewShopBean.DataDTO.ListDTO item) {

        RoundCornerImageView ivLogo = helper.getView(R.id.ivLogo);
        TextView tvName = helper.getView(R.id.tvName);
        TextView tvAddress = helper.getView(R.id.tvAddress);
        TextView tvCompanyExplain = helper.getView(R.id.tvCompanyExplain);
        TextView tv_geren = helper.getView(R.id.tv_geren);
        TextView tv_mendian = helper.getView(R.id.tv_mendian);
        TextView tv_gongsi = helper.getView(R.id.tv_gongsi);
        TextView tv_gongchang = helper.getView(R.id.tv_gongchang);
        TextView tvPayState = helper.getView(R.id.tvPayState);

        // The view count is shown as the number followed by "浏览".
        helper.setText(R.id.tvVisitNumber, item.getPv() + "浏览");
        TagFlowLayout rvLabel = helper.getView(R.id.rvLabel);
        // All four type badges are hidden first, so a recycled row shows only the badges that this
        // item's label turns back on.
        tv_geren.setVisibility(View.GONE);
        tv_mendian.setVisibility(View.GONE);
        tv_gongsi.setVisibility(View.GONE);
        tv_gongchang.setVisibility(View.GONE);

        // The tag strings are collected so the tap handler can look up the tapped label by its
        // index.
        List<NewShopBean.DataDTO.ListDTO.LabellistDTO> labellist = item.getLabellist();
        ArrayList<String> liststory = new ArrayList<String>();
        //存放标签集合
        for (int i = 0; i <labellist.size() ; i++) {
            liststory.add(labellist.get(i).getLabel());
        }
        if (liststory.size()>0){
            rvLabel.setVisibility(View.VISIBLE);
        }else {
            rvLabel.setVisibility(View.GONE);
        }

        //初始化标签适配器
        FlowLayoutAdapter6 flowLayoutAdapter6 = new FlowLayoutAdapter6(liststory);
        flowLayoutAdapter6.setContext(mContext);
        rvLabel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(mContext, BQSearchActivity.class);
                intent.putExtra("index",0);
                intent.putExtra("key", ""+liststory.get(position));
                mContext.startActivity(intent);
                return false;
            }
        });
        rvLabel.setAdapter(flowLayoutAdapter6);
        // The pay state view is hidden, yet its text and background are still chosen: annual 0
        // picks the first pair, and any other value the second.
        tvPayState.setVisibility(View.GONE);
        if (item.getAnnual()==0){
            tvPayState.setText("未年审");
            tvPayState.setBackgroundResource(R.drawable.findshop_shape5);
        }else {
            tvPayState.setText("已年审");
            tvPayState.setBackgroundResource(R.drawable.findshop_shape_blue);
        }

        // The logo address is the fixed upload prefix plus the logo name, with a width-400 suffix.
        String s = "http://img.cdn.example/upload/"+item.getLogo()+"?imageView2/2/w/400"; //展示图片
        GlideUtils.setImage(mContext,ivLogo,s);
        tvName.setText(item.getTitle());
        // Province, city, area and address are joined with no separator between them.
        tvAddress.setText(item.getProvince()+item.getCity()+item.getArea()+item.getAddress());
        TextView tvDistance = helper.getView(R.id.tvDistance);
        // A distance of 0 hides the view; the text is written either way, e.g. 2.5 becomes
        // "2.5km".
        if (item.getDistance()==0){
            tvDistance.setVisibility(View.GONE);
        }else {
            tvDistance.setVisibility(View.VISIBLE);
        }
        tvDistance.setText(item.getDistance()+"km");
        tvCompanyExplain.setText(""+item.getService());
        // The three counters are written when a count object is present, and cleared otherwise.
        if (item.getCount()!=null){
            TextView tvShopProductNumber = helper.getView(R.id.tvShopProductNumber);
            TextView tvShopTrendsNumber = helper.getView(R.id.tvShopTrendsNumber);
            TextView tvShopDemoNumber = helper.getView(R.id.tvShopDemoNumber);
            tvShopProductNumber.setText(""+item.getCount().getProcuct());
            tvShopTrendsNumber.setText(""+item.getCount().getMoments());
            tvShopDemoNumber.setText(""+item.getCount().getProcuct_case());
        }else {
            helper.setText(R.id.tvShopProductNumber, "");
            helper.setText(R.id.tvShopTrendsNumber, "");
            helper.setText(R.id.tvShopDemoNumber, "");
        }
        // Each digit found anywhere in the label shows its badge, so "1,3" shows tv_geren and
        // tv_gongsi. The string must not be null.
        String label = item.getLabel();
        if (label.contains("1")){
            tv_geren.setVisibility(View.VISIBLE);
        }
        if (label.contains("2")){
            tv_mendian.setVisibility(View.VISIBLE);
        }
        if (label.contains("3")){
            tv_gongsi.setVisibility(View.VISIBLE);
        }
        if (label.contains("4")){
            tv_gongchang.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Starts the given activity from the adapter's context and attaches the bundle only when one
     * is passed.
     */
    public void startActivityNormal(Class clazz, Bundle bundle) {
        Intent intent1 = new Intent(getContext(), clazz);
        if (bundle != null) {
            intent1.putExtras(bundle);
        }
        getContext().startActivity(intent1);
    }
}

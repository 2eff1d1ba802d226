/*
 * Feeds a sticky-header list with bill entries grouped by month. Each list position is one month
 * entry, drawn as a header showing its dt text and a body that holds a nested RecyclerView of that
 * month's detail rows. Positions whose getBegin values are equal share one sticky header. The
 * total set through setzomney is handed to every nested MyMxAdapter created while binding.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.bean.HBGetMXBean;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class PayBillMonthListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;

    private List<HBGetMXBean.DataDTO.ListDTO> monthList = new ArrayList<>();

    /**
     * Stays 0 until setzomney is called.
     */
    float zmoney;


    public PayBillMonthListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it appear on the next
     * redraw.
     */
    public void setItems(List<HBGetMXBean.DataDTO.ListDTO> monthList) {
        this.monthList = monthList;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list. The new value reaches only rows bound afterwards, so call it
     * before setItems for it to apply to every row.
     */
    public void setzomney(float zomney){
        this.zmoney = zomney;
    }

    //返回列表子内容个数
    @Override
    public int getCount() {
        return monthList.size();
    }

    //获取长列表内某一个位置item对象
    @Override
    public Object getItem(int i) {
        return monthList.get(i);
    }

    //获取头布局ID
    @Override
    public long getHeaderId(int position) {
        // StickyListHeaders starts a new header wherever this id changes between neighbouring
        // positions.
        return monthList.get(position).getBegin();
    }

    //获取列表子View对象，记得做视图复用
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BodyHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_bill_month_body_list, parent,false);
            holder = new BodyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BodyHolder) convertView.getTag();
        }
        // Each bind installs a fresh layout manager and a fresh MyMxAdapter over the month's
        // getList(), so a recycled row never shows another month's details.
        holder.bodyTv.setLayoutManager(new LinearLayoutManager(context));
        MyMxAdapter myMxAdapter = new MyMxAdapter(monthList.get(position).getList(), context,zmoney);
        holder.bodyTv.setAdapter(myMxAdapter);

        return convertView;
    }

    //获取头布局View对象，记得做视图复用
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeadHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_bill_month_header_list, parent, false);
            holder = new HeadHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (HeadHolder) convertView.getTag();
        }
        holder.headTv.setText(monthList.get(position).getDt());
        return convertView;
    }

    //获取子布局的id
    @Override
    public long getItemId(int i) {
        return i;
    }

    class HeadHolder {
        private TextView headTv;

        public HeadHolder(View view) {
            headTv = view.findViewById(R.id.item_head_tv);
        }
    }

    class BodyHolder {
        private RecyclerView bodyTv;

        public BodyHolder(View view) {
            bodyTv = view.findViewById(R.id.recycel);
        }
    }
}

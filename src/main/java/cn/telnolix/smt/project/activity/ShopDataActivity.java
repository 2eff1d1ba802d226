/*
 * Shows a back button and a list of 19 placeholder rows, drawn by ShopDataAdapter with the
 * item_good_data layout. Each row is an empty string, and the item click listener has an empty
 * body.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.adapter.ShopDataAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ShopDataActivity extends BaseActivity {

    private ImageView imgBack;

    private RecyclerView recyclerView;
    private ShopDataAdapter adapter;
    private List<String> list = new ArrayList<>();
    @Override
    public int initLayout() {
        return R.layout.activity_shop_data;
    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back_report);
        recyclerView = (RecyclerView) findViewById(R.id.rv_report);
        adapter = new ShopDataAdapter(this, R.layout.item_good_data, list);
        recyclerView.setAdapter(adapter);
        // The rows are added after the adapter is attached, so notifyDataSetChanged is called
        // afterwards to refresh the list with all 19 entries.
        for (int i = 0; i < 19; i++) {
            list.add("");
        }
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onBackRefresh() {

    }

}

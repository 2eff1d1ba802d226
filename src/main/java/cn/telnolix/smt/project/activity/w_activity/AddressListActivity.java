/*
 * Lists the user's saved addresses, fetched from the server in one request and shown through
 * MyAddressListAdapter, and lets the user pick, edit, delete or set a default address. The header
 * toggle sets `type`: in mode 0 a row tap sends the address back to the caller with result code
 * 301 and closes the screen, and in mode 1 it opens AddAddressActivity to edit that address.
 * Delete and set-default are server calls. After a delete the matching row is dropped locally,
 * while set-default and any TeastBeans event reload the whole list.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.status.StatusView;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.myadapter.MyAddressListAdapter;
import cn.telnolix.smt.project.bean.AddressListBean;
import cn.telnolix.smt.project.event.TeastBeans;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressListActivity extends BaseActivity {

    TextView rightgm;
    TextView btnbc;
    private StatusView sta;
    private Button btn;
    private LinearLayout title;

    /**
     * Row-tap mode, 0 (pick) by default and 1 (manage). The header button flips it and passes it
     * to the adapter through setType, so the adapter and this activity stay in the same mode.
     */
    int type;

    private ImageView imgBackZhaq;
    private RecyclerView recycel;
    MyAddressListAdapter reportAdapter;
    /**
     * Rows shown by the adapter. They are changed only in place (clear, addAll, remove), each
     * change followed by a notify call.
     */
    ArrayList<AddressListBean.DataDTO.ListDTO> list = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_address_manerge;
    }

    @Override
    public void initView() throws Exception {
        rightgm = (TextView) findViewById(R.id.rightgm);
        btnbc = (TextView) findViewById(R.id.btnbc);
        sta = (StatusView) findViewById(R.id.sta);
        title = (LinearLayout) findViewById(R.id.title);
        imgBackZhaq = (ImageView) findViewById(R.id.img_back_zhaq);
        recycel = (RecyclerView) findViewById(R.id.recycel);
        recycel.setLayoutManager(new LinearLayoutManager(this));
        reportAdapter = new MyAddressListAdapter(this, list);
        recycel.setAdapter(reportAdapter);
        reportAdapter.setOnItemclick(new MyAddressListAdapter.OnItemclick() {
            @Override
            public void getposition(int i) {

                // Manage mode opens the editor prefilled with this row. "address" joins province,
                // city and area with single spaces, e.g. "P C A". The three region ids travel
                // separately, next to "ids" and the default flag.
                if (type == 1) {
                    Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
                    intent.putExtra("type",1);
                    intent.putExtra("ids", list.get(i).getId());
                    intent.putExtra("isdefut", list.get(i).getDefaultX());

                    intent.putExtra("address", list.get(i).getProvince() + " " + list.get(i).getCity() + " " + list.get(i).getArea());
                    intent.putExtra("xxaddress", list.get(i).getAddress() + "");

                    intent.putExtra("name", list.get(i).getName());
                    intent.putExtra("phone", list.get(i).getPhone() + "");
                    intent.putExtra("province_id", list.get(i).getProvince_id() );
                    intent.putExtra("city_id", list.get(i).getCity_id());
                    intent.putExtra("area_id", list.get(i).getArea_id());
                    startActivity(intent);
                } else {
                    // Pick mode carries the same extras as edit mode, but returns them to the
                    // calling activity as result 301 and closes the list instead of starting a new
                    // screen.
                    Intent intent = new Intent();
                    intent.putExtra("type",1);
                    intent.putExtra("ids", list.get(i).getId());
                    intent.putExtra("isdefut", list.get(i).getDefaultX());
                    intent.putExtra("address", list.get(i).getProvince() + " " + list.get(i).getCity() + " " + list.get(i).getArea());
                    intent.putExtra("xxaddress", "" + list.get(i).getAddress());
                    intent.putExtra("name", list.get(i).getName());
                    intent.putExtra("phone", "" + list.get(i).getPhone());
                    intent.putExtra("province_id", list.get(i).getProvince_id() );
                    intent.putExtra("city_id", list.get(i).getCity_id());
                    intent.putExtra("area_id", list.get(i).getArea_id());
                    setResult(301, intent);
                    finish();
                }

            }

            @Override
            public void getpositionMr(int i) {
                getMR(i);
            }

            @Override
            public void deleteposition(final int position) {
                // Deletion waits for confirmation: only the popup's setData callback sends the
                // request, and setData1 does nothing. The row index is fixed when the popup opens.
                PopDelete1 delete = new PopDelete1(AddressListActivity.this, 0);

                delete.setOnItmClick(new PopDelete1.OnItmClick() {
                    @Override
                    public void setData() {
                        getDelte(position);
                    }

                    @Override
                    public void setData1() {

                    }
                });
                delete.show(recycel);

            }
        });
        // The first load starts as soon as the adapter is attached, so the reply always has a list
        // and adapter to fill.
        getDate();

        btnbc.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // No extras are sent, so the editor opens empty to add a new address, unlike the
                // row-tap path that passes "type" 1 and the row's data.
                Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
                startActivity(intent);
            }
        });

        rightgm.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Each tap flips the mode and swaps the button label between its two texts.
                // Example: 0 becomes 1 with the first label, and a second tap gives 0 and the
                // other label.
                if (type == 0) {
                    type = 1;
                    rightgm.setText("完成"  );
                } else {
                    type = 0;
                    rightgm.setText("管理"  );
                }
                reportAdapter.setType(type);
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBackZhaq.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * Loads every address at once: a limit of 10000 stands in for paging, so this screen never
     * asks for a second page. A reply that is not ok leaves the rows unchanged and shows nothing,
     * and a failed request shows its message.
     */
    public void getDate() {


        HashMap<String, String> map = new HashMap<>();
        map.put("limit", "10000" );

        HttpFactory.getHttpApi()
                .Queryaddlist(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);

                        if (jsonData.isOk()) {

                            Gson gson = new Gson();
                            AddressListBean addressListBean = gson.fromJson(result, AddressListBean.class);
                            // Clearing first makes the reply replace the rows, so repeated reloads
                            // never duplicate addresses.
                            list.clear();
                            list.addAll(addressListBean.getData().getList());
                            reportAdapter.notifyDataSetChanged();


                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);

                    }
                }));
    }

    /**
     * Deletes the address at a row index, but keeps only its id across the network call. On
     * success the row is looked up again by id, because a reload (for example from a TeastBeans
     * event) may have moved it. Example: ids [5, 7, 9] and position 1 send "7"; if the reload put
     * 7 at index 0, index 0 is the one removed. Only the first match is removed.
     */
    public void getDelte(int position) {
        // The progress indicator is hidden on both the success and the fault path.
        showProgress();

        HashMap<String, String> map = new HashMap<>();
        final String id = list.get(position).getId() + "";
        map.put("id", id );

        HttpFactory.getHttpApi()
                .DeleteAddresslist(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        final JsonData jsonData = new JsonData(result);

                        hideProgress();

                        if (jsonData.isOk()) {
                            for (int k = 0; k < list.size(); k++) {
                                if (id.equals(list.get(k).getId() + "")) {
                                    list.remove(k);
                                    break;
                                }
                            }
                            reportAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {

                        hideProgress();

                        ToastUtil.showShort(errorMsg);

                    }
                }));
    }

    /**
     * Asks the server to make the row at index i the default. On success it reloads everything
     * instead of patching one row, so the default flag on every row matches the server.
     */
    public void getMR(int i) {
        showProgress();

        HashMap<String, String> map = new HashMap<>();
        map.put("id", list.get(i).getId() + "" );

        HttpFactory.getHttpApi()
                .DefaultAddresslist(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);

                        hideProgress();

                        if (jsonData.isOk()) {
                            getDate();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    /**
     * Runs on the main thread, so the reload and the adapter update it causes touch views safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TeastBeans floorsChange) {
        getDate();
    }


}

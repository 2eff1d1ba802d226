/*
 * Two-column region picker: the left list holds provinces, headed by a nationwide entry, and the
 * right list holds the sub-entries of the chosen province. getPcaList fetches the data when the
 * content is built. initSelect then marks either the entry whose id equals selectId or the
 * nationwide row. Selection lives in the select flags of the listP beans, and listC is refilled
 * from the chosen province's sub list. Picking the nationwide row or any right-hand entry reports
 * ids and names to OnPopClickListener.
 */
package cn.telnolix.smt.base.customview.dropdown;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PcaPopupView extends PartShadowPopupView {
    public RecyclerView rv1, rv2;

    public PAdapter pAdapter;
    public CAdapter cAdapter;
    /**
     * Both lists are handed to the adapters at construction, then edited in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    public List<PcaBean.DataBean.ListBean> listP = new ArrayList<>();
    public List<PcaBean.DataBean.ListBean.SubBean> listC = new ArrayList<>();

    private OnPopClickListener onClickListener;

    /**
     * Id of the entry to preselect, matched as a string against sub-entry ids; an empty value
     * means the nationwide row.
     */
    private String selectId = "";
    private String selectName = "";

    /**
     * pName and pId come from the latest left-hand tap or from initSelect, and they are what a
     * right-hand tap reports as the province.
     */
    public String pName, pId;
    public String cName, cId;
    public Context context;
    public PcaPopupView(@NonNull Context context, List<PcaBean> list) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        rv1 = findViewById(R.id.rv1);
        rv2 = findViewById(R.id.rv2);

        pAdapter = new PAdapter(context, R.layout.item_pca, listP);
        cAdapter = new CAdapter(context, R.layout.item_pca, listC);
        rv1.setAdapter(pAdapter);
        rv2.setAdapter(cAdapter);
        pAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Records the province for later right-hand taps, makes it the only selected left
                // row, and shows its sub-entries on the right.
                pName = listP.get(position).getName();
                pId = listP.get(position).getId() + "";
                setPSelectNull();
                listP.get(position).setSelect(true);
                pAdapter.notifyDataSetChanged();

                listC.clear();
                listC.addAll(listP.get(position).getSub());
                cAdapter.notifyDataSetChanged();

                // Index 0 is the nationwide row built in getPcaList, which has no sub-entries, so
                // it is reported at once with empty ids. The popup closes only when a listener is
                // set.
                if (position == 0) {
                    if (onClickListener != null) {
                        onClickListener.onClickListener("", "", "全国", "");
                        dismiss();
                    }
                }
            }
        });
        cAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Clears flags in every province, not just the shown one, before setCSelect flags
                // the tapped index. This keeps at most one sub-entry selected overall.
                setCSelectNull();
                setCSelect(pName, position);
                cAdapter.notifyDataSetChanged();

                if (onClickListener != null) {
                    // Ids are turned into strings. For a 全部 row the id is the province id times
                    // 1000, e.g. 11000 for province 11.
                    onClickListener.onClickListener(pId, cAdapter.getData().get(position).getId() + "", pName, cAdapter.getData().get(position).getName() + "");
                }
                dismiss();
            }
        });

        //获取省市区
        getPcaList();
    }

    /**
     * Returns while no data has arrived; getPcaList calls this again after loading, so an id set
     * earlier still takes effect.
     */
    public void initSelect() {
        if (listP.size() == 0) {
            return;
        }
        setPSelectNull();
        setCSelectNull();
        if (!TextUtils.isEmpty(selectId)) {
            String pName = "";
            for (int i = 0; i < listP.size(); i++) {
                int cSize = listP.get(i).getSub().size();
                for (int j = 0; j < cSize; j++) {
                    String cId1 = "" + listP.get(i).getSub().get(j).getId();
                    // Ids are compared as decimal strings, e.g. selectId "11000" preselects the 全部
                    // row of province 11.
                    if (selectId.equals(cId1)) {
                        pName = listP.get(i).getName();
                        this.pName = pName;
                        this.pId = listP.get(i).getId() + "";
                        listP.get(i).setSelect(true);
                        listP.get(i).getSub().get(j).setSelect(true);
                        listC.clear();
                        listC.addAll(listP.get(i).getSub());
                        // Leaves only the inner loop; the check on the local pName below ends the
                        // outer loop, so the first match wins.
                        break;
                    }
                }
                if (!TextUtils.isEmpty(pName)) {
                    break;
                }
            }
            // If nothing matched, every flag stays cleared and listC keeps its previous contents.
            pAdapter.notifyDataSetChanged();
            cAdapter.notifyDataSetChanged();
        } else {
            // An empty selectId falls back to the nationwide row and an empty right-hand list.
            listP.get(0).setSelect(true);
            pAdapter.notifyDataSetChanged();

            listC.clear();
            cAdapter.notifyDataSetChanged();
        }
    }

    public String getSelectId() {
        return selectId;
    }

    /**
     * Setting the id reapplies the selection at once when data is already loaded, and otherwise
     * waits for the load.
     */
    public void setSelectId(String selectId) {
        this.selectId = selectId;

        initSelect();
    }

    public String getSelectName() {
        return selectName;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    private void setPSelectNull() {
        for (int i = 0; i < listP.size(); i++) {
            listP.get(i).setSelect(false);
        }
    }

    private void setCSelectNull() {
        for (int p = 0; p < listP.size(); p++) {
            for (int c = 0; c < listP.get(p).getSub().size(); c++) {
                listP.get(p).getSub().get(c).setSelect(false);
            }
        }
    }

    /**
     * Finds the first province whose name equals pName, flags only position among its sub-entries
     * and reloads listC from them. If no name matches, nothing changes.
     */
    private void setCSelect(String pName, int position) {
        for (int i = 0; i < listP.size(); i++) {
            if (listP.get(i).getName().equals(pName)) {
                for (int j = 0; j < listP.get(i).getSub().size(); j++) {
                    if (position != j) {
                        listP.get(i).getSub().get(j).setSelect(false);
                    } else {
                        listP.get(i).getSub().get(j).setSelect(true);
                    }
                }
                listC.clear();
                listC.addAll(listP.get(i).getSub());
                break;
            }
        }
    }

    private void getPcaList() {
        // Skips the request when listP already holds data.
        if (listP.size() != 0) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("deep", "0,1");

        // context is cast to LifecycleOwner to bind the request, so the popup must be built with a
        // context implementing it, or this throws ClassCastException.
        HttpFactory.getHttpApi().getPca(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life((LifecycleOwner) context))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        final JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // Checked again because the list may have been filled between sending
                            // the request and this response.
                            if (listP.size() != 0) {
                                return;
                            }
                            listP.clear();
                            listC.clear();
                            PcaBean bean = new Gson().fromJson(result, PcaBean.class);

                            // The nationwide row gets no id and an empty sub list and always sits
                            // at index 0, which the left-hand click handler relies on.
                            PcaBean.DataBean.ListBean quanGuo = new PcaBean.DataBean.ListBean();
                            quanGuo.setName("全国");
                            quanGuo.setSub(new ArrayList<>());
                            listP.add(quanGuo);

                            listP.addAll(bean.getData().getList());
                            listP.get(0).setSelect(true);

                            int pSize = listP.size();
                            // Starts at 1 to skip the nationwide row. Each loaded province, whose
                            // sub list must be non-null, gets a 全部 entry at index 0 with id equal
                            // to the province id times 1000, e.g. 32 gives 32000.
                            for (int i = 1; i < pSize; i++) {
                                PcaBean.DataBean.ListBean.SubBean quanBu = new PcaBean.DataBean.ListBean.SubBean();
                                quanBu.setName("全部");
                                quanBu.setId(listP.get(i).getId() * 1000);
                                listP.get(i).getSub().add(0, quanBu);
                            }

                            listC.addAll(new ArrayList<>());

                            pAdapter.notifyDataSetChanged();
                            cAdapter.notifyDataSetChanged();

                            // Runs after the lists are filled, so a selectId set before loading is
                            // applied now.
                            initSelect();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    public void setOnPopClickListener(OnPopClickListener onPopClickListener) {
        this.onClickListener = onPopClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_pca;
    }

    public interface OnPopClickListener {
        void onClickListener(String pId, String cId, String pName, String cName);
    }
}

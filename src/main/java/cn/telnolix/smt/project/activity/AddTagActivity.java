/*
 * Lets the user pick or type a tag for a caller-given position and sends the choice back through
 * EventBus as a MessageSelectTag, then closes. Each non-empty text change queries the label
 * endpoint with the current text, and the results refill the list shared with the adapter. Tapping
 * a suggestion posts its title, while the finish button posts the typed text as it stands. Both
 * paths close the keyboard before finishing.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.AddTagAdapter;
import cn.telnolix.smt.project.bean.TagListBean;
import cn.telnolix.smt.project.event.MessageSelectTag;
import cn.telnolix.smt.utils.KeyBoardUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加标签
 */
public class AddTagActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvFinish;
    private EditText et;
    private RecyclerView recyclerView;
    private AddTagAdapter adapter;
    private List<TagListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Replaced in doBusiness by the launching bundle's "position"; if that key is absent,
     * Bundle.getString gives null and null is echoed back.
     */
    private String position ="1";

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_tag);
        tvFinish = findViewById(R.id.tv_finish_tag);
        et = findViewById(R.id.et_tag);
        recyclerView = findViewById(R.id.rv_tag);
        adapter = new AddTagAdapter(this,R.layout.item_add_tag,list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void doBusiness(Bundle mContext) {
        // Not interpreted here, only copied into every posted MessageSelectTag so the receiver
        // knows which slot the tag belongs to.
        position = getBundle().getString("position");
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        tvFinish.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                MessageSelectTag messageSelectTag = new MessageSelectTag();
                messageSelectTag.setPosition(position);
                // Whatever is in the field is posted, including an empty string when nothing was
                // typed.
                messageSelectTag.setName(et.getText().toString());
                EventBus.getDefault().post(messageSelectTag);
                KeyBoardUtils.closeKeybord(et,AddTagActivity.this);
                finish();
            }
        });

        // 输入变化时搜索标签
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text sends no request, so clearing the field leaves the last suggestions
                // on screen.
                if (!TextUtils.isEmpty(editable.toString())){
                    getTagList();
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MessageSelectTag messageSelectTag = new MessageSelectTag();
                // Qualified because the listener's position parameter is the tapped row index and
                // shadows the field.
                messageSelectTag.setPosition(AddTagActivity.this.position);
                // Reads the title from the adapter's data, which is the same list that getTagList
                // refills.
                messageSelectTag.setName(AddTagActivity.this.adapter.getData().get(position).getTitle());
                EventBus.getDefault().post(messageSelectTag);
                KeyBoardUtils.closeKeybord(et,AddTagActivity.this);
                finish();
            }
        });
    }

    private void getTagList() {
        Map<String, String> pramas = new HashMap<>();
        // Captured as final so the callback can compare it with the field text at the time the
        // response arrives.
        final String key = et.getText().toString();
        pramas.put("key", key);
        // Sent unchanged on every search; only "key" varies with input.
        pramas.put("type", "1");
        HttpFactory.getHttpApi().getlabel(pramas).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Called although this request used the no-loading scheduler and nothing
                        // here showed progress.
                        hideProgress();

                        JsonData jsonData = new JsonData(result);
                        // Only an ok response for the text still in the field replaces the
                        // suggestions; a failed call keeps them and shows the error as a toast.
                        if (jsonData.isOk() && key.equals(et.getText().toString())) {
                            TagListBean bean = new Gson().fromJson(result, TagListBean.class);

                            // In-place refill keeps the adapter bound to this list; clearing first
                            // drops the suggestions from the previous search.
                            list.clear();
                            list.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        // The error text from the failed call is shown as a short toast.
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    @Override
    public int initLayout() {
        return R.layout.activity_add_tag;
    }

    @Override
    public void onBackRefresh() {

    }
}

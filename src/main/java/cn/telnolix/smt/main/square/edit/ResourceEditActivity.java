/*
 * Edits or deletes one resource identified by the "id" extra: its circle, its recommend level and
 * up to three labels. doBusiness fetches the detail, and showInfo fills the committed label list
 * liststory and the circle name. The label bottom popup built in dfkno works on a draft copy,
 * liststory1, which is copied back into liststory only when the user confirms. The circle picker
 * (request code 99) fills classId, the level popup fills level, and editResource sends id,
 * classid, top_sort and the joined labels in one request.
 */
package cn.telnolix.smt.main.square.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.customview.dropdown.RecommendPopupView;
import cn.telnolix.smt.base.dialog.BottomMenuDialog;
import cn.telnolix.smt.base.dialog.MenuItem;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.cirlce.SelectCircleActivity;
import cn.telnolix.smt.project.adapter.myadapter.BQAdapter;
import cn.telnolix.smt.project.adapter.myadapter.FlowLayoutAdapter7;
import cn.telnolix.smt.project.bean.FrendBean;
import cn.telnolix.smt.project.bean.HTcommentBean;
import cn.telnolix.smt.project.bean.LabelBean;
import cn.telnolix.smt.project.bean.PopSearchBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceEditActivity extends BaseActivity {
    private ImageView imgBack;
    /**
     * Read from the bundle in doBusiness; it is sent as "id" for delete and edit, and as "topicid"
     * when loading the detail.
     */
    private String id = "";
    LinearLayout llCircle;
    TextView tvDelete;
    TextView tvCircleName;
    TextView tvCircleTips;
    TextView tvRecommendLevel;
    LinearLayout llRecommend;
    TextView tvTab;
    TextView tvEdit;
    /**
     * Committed labels. They back flowLayoutAdapter on the main screen, and editResource joins
     * them into the "labels" parameter.
     */
    ArrayList<String> liststory = new ArrayList<>();
    /**
     * Draft labels edited inside the popup. They are reset from liststory each time the popup
     * opens and written back only by the confirm button, so cancelling or dismissing discards
     * draft changes.
     */
    ArrayList<String> liststory1 = new ArrayList<>();
    FlowLayoutAdapter7 flowLayoutAdapter;
    TagFlowLayout rvLabel;
    PopupWindow popWindow3;
    View popview5;
    RecyclerView recycle;
    FlowLayoutAdapter7 flowLayoutAdapterz;
    RelativeLayout nosearch;
    /**
     * Suggestion rows that back myBQAdapter. getData replaces the contents after each accepted
     * search response.
     */
    ArrayList<PopSearchBean.DataDTO.ListDTO> listDTOS = new ArrayList<>();
    /**
     * Key of the most recent label search; getData drops responses whose key no longer matches
     * this one.
     */
    private String labelKey = "";
    BQAdapter myBQAdapter;
    /**
     * Stays empty until a choice is made in showLevel; editResource then sends the empty string as
     * top_sort.
     */
    String level="";
    /**
     * Filled only from the circle picker result in onActivityResult; until then editResource sends
     * an empty classid.
     */
    String classId="";

    @Override
    public int initLayout() {
        return R.layout.activity_resource_edit;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.ivBack);
        rvLabel = findViewById(R.id.flow_layout);
        tvCircleTips = findViewById(R.id.tvCircleTips);
        tvRecommendLevel = findViewById(R.id.tvRecommendLevel);
        llCircle = findViewById(R.id.llCircle);
        llRecommend = findViewById(R.id.llRecommend);
        tvDelete = findViewById(R.id.tvDelete);
        tvEdit = findViewById(R.id.tvEdit);
        tvTab = findViewById(R.id.tvTab);
        tvCircleName = findViewById(R.id.tvCircleName);
        // Opening the label popup dims the window to 0.5 and rebuilds the draft from the committed
        // labels, so edits from an earlier unconfirmed session are dropped.
        tvTab.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                backgroundAlpha(0.5f);
                liststory1.clear();
                liststory1.addAll(liststory);
                if (flowLayoutAdapterz != null) {

                    flowLayoutAdapterz.notifyDataChanged();
                }
                // popWindow3 is created by dfkno at the end of initView, so it exists before any
                // click can reach this line.
                popWindow3.showAtLocation(tvTab, Gravity.BOTTOM, 0, 0);
            }
        });
        tvDelete.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showDelete();
            }
        });
        tvEdit.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                editResource();
            }
        });
        llRecommend.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showLevel();
            }
        });
        //添加标签PopupWindow
        dfkno();
    }

    /**
     * Builds a bottom menu with a single delete item. Any click on the menu calls deleteResource
     * directly, with no second confirmation.
     */
    private void showDelete() {
        BottomMenuDialog dialog = new BottomMenuDialog();
        MenuItem menu = new MenuItem();
        menu.setText("删除");
        dialog.addMenu(menu);

        dialog.setListener(new BottomMenuDialog.BottomMenuListener() {
            @Override
            public void click(int position) {
                deleteResource();

            }
        });
        dialog.show(getSupportFragmentManager(), "dd");
    }

    /**
     * Reads the resource id from the bundle, wires the back button and starts the detail request
     * that fills the screen.
     */
    @Override
    public void doBusiness(Bundle savedBundle) {
        id = getBundle().getString("id");
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        getResourceDetail();
    }

    /**
     * Sends the id to the delete endpoint with the progress indicator shown. When the response is
     * ok the screen closes and a toast confirms. A response that is not ok only hides the progress
     * and leaves the screen open.
     */
    public void deleteResource(){
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpFactory.getHttpApi().delete(params)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {
                        hideProgress();
                        JsonData jsonData = new JsonData(data);
                        if (jsonData.isOk()) {
                            finish();
                            ToastUtil.showShort("删除成功");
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
     * Submits the current id, classId, level and committed labels. As with delete, the screen
     * closes only when the response is ok.
     */
    public void editResource(){
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("classid", classId);
        // Labels are joined with a trailing comma, so ["a","b"] becomes "a,b,". When the list is
        // empty the "labels" key is left out of the request entirely.
        if(liststory.size()>0) {
            String eventstrin="";
            for(int i=0;i<liststory.size();i++){
                eventstrin=eventstrin+liststory.get(i)+",";
            }
            params.put("labels",eventstrin);
        }
        params.put("top_sort", level);
        HttpFactory.getHttpApi().editResource(params)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {
                        hideProgress();
                        JsonData jsonData = new JsonData(data);
                        if (jsonData.isOk()) {
                            finish();
                            ToastUtil.showShort("编辑成功");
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
     * Loads the resource through the comment-list endpoint using the id as "topicid". An ok
     * response is parsed into HTcommentBean and its data is passed to showInfo.
     */
    public void getResourceDetail() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("topicid", id);
        HttpFactory.getHttpApi().getHTCommentList(params)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {
                        hideProgress();
                        JsonData jsonData = new JsonData(data);
                        if (jsonData.isOk()) {
                            HTcommentBean extractBean = new Gson().fromJson(data, HTcommentBean.class);
                            showInfo(extractBean.getData());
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
     * Runs only when both the data and its topic are present. The circle title replaces the
     * placeholder tip, and the topic's labels are appended to liststory.
     */
    private void showInfo(HTcommentBean.DataDTO dataBean) {
        if (dataBean != null && dataBean.getTopic() != null) {
            HTcommentBean.DataDTO.TopicDTO extractTopic = dataBean.getTopic();
            HTcommentBean.DataDTO.CircleBean extractCircleBean = extractTopic.getCircle();
            if (!TextUtils.isEmpty(extractCircleBean.getTitle())) {
                tvCircleName.setText(extractCircleBean.getTitle());
                tvCircleTips.setText("");
            }
            List<LabelBean> listlabel = extractTopic.getLabellist();
            // The labels are added to the existing list rather than replacing it. The list is
            // passed by reference into the adapter below.
            for (int i = 0; i < listlabel.size(); i++) {
                liststory.add(listlabel.get(i).getLabel());
            }
            // The "add labels" tip is hidden as soon as at least one label is loaded.
            if (liststory.size() > 0) {
                findViewById(R.id.tvTabTips).setVisibility(View.GONE);

            }
            // The adapter wraps liststory itself, so removing items from the list and calling
            // notifyDataChanged refreshes the main flow layout.
            flowLayoutAdapter = new FlowLayoutAdapter7(liststory);
            flowLayoutAdapter.setContext(this);
            rvLabel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {

                    return false;
                }
            });
            rvLabel.setAdapter(flowLayoutAdapter);
            // Removing a tag on the main screen changes the committed list immediately, with no
            // confirmation step, unlike removals inside the popup.
            flowLayoutAdapter.setOnItemclick(new FlowLayoutAdapter7.OnItemclick() {
                @Override
                public void getposition(int p) {
                    liststory.remove(p);
                    flowLayoutAdapter.notifyDataChanged();
                }
            });
            rvLabel.setAdapter(flowLayoutAdapter);

        }
    }

    /**
     * Builds the label popup once: a search field with live suggestions, a draft tag area,
     * add/cancel/confirm buttons, and the circle row click handler.
     */
    public void dfkno() {

        popview5 = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_sheet9, null);
        popWindow3 = new PopupWindow(popview5, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Pan mode, input-method-needed and focusable together let the EditText inside the popup
        // receive keyboard input.
        popWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popWindow3.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindow3.setContentView(popview5);
        popWindow3.setFocusable(true);
        // Runs on every dismissal path (cancel, confirm or an outside tap). It hides the keyboard
        // and restores full window opacity after the 0.5 dim applied when the popup opened.
        popWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tvEdit.getWindowToken(), 0);

                backgroundAlpha(1f);
            }
        });
        final TextView txtbiaoqian;
        final EditText edtbq;
        txtbiaoqian = popview5.findViewById(R.id.txtbiaoqian);
        edtbq = popview5.findViewById(R.id.edtbq);
        // The length filter runs first and caps input at 6 characters. The second filter then
        // strips spaces from the inserted text. Removed spaces leave trailing '\0' slots: typing
        // "a b" gives ['a','b','\0'], and trim removes the '\0' because it is below ' ', leaving
        // "ab".
        edtbq.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                // Empty input, such as a deletion, returns null so the edit is accepted unchanged.
                if (charSequence.length() < 1)
                    return null;
                char[] chars = charSequence.toString().toCharArray();
                char[] newChars = new char[chars.length];
                int n = 0;
                for (int j = 0; j < chars.length; j++) {
                    if (chars[j] != ' ') { //过滤掉输入的空格
                        newChars[n] = chars[j];
                        n++;
                    }
                }
                return String.valueOf(newChars).trim(); //str.trim()去掉字符串前后的空格
            }
        }});
        recycle = popview5.findViewById(R.id.recycle);
        nosearch = popview5.findViewById(R.id.nosearch);
        final TextView cancel, addbq, queding;
        final TagFlowLayout flowLayout;
        cancel = popview5.findViewById(R.id.cancel);
        addbq = popview5.findViewById(R.id.addbq);
        queding = popview5.findViewById(R.id.queding);
        flowLayout = popview5.findViewById(R.id.flow_layout1);
        recycle.setLayoutManager(new LinearLayoutManager(this));

        cancel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                popWindow3.dismiss();
            }
        });
        // Every edit mirrors the typed text into the preview label and starts a new suggestion
        // search with that text.
        edtbq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                txtbiaoqian.setText(editable.toString());
                getData(editable.toString());
            }
        });
        // The suggestion adapter shares listDTOS, so getData only needs to refill the list and
        // notify.
        myBQAdapter = new BQAdapter(this, listDTOS);
        recycle.setAdapter(myBQAdapter);

        // The draft tag area is bound to liststory1, which the tvTab click and the confirm button
        // keep in sync with liststory.
        flowLayoutAdapterz = new FlowLayoutAdapter7(liststory1);
        flowLayoutAdapterz.setContext(this);
        flowLayout.setAdapter(flowLayoutAdapterz);
        flowLayoutAdapterz.setOnItemclick(new FlowLayoutAdapter7.OnItemclick() {
            @Override
            public void getposition(int p) {
                liststory1.remove(p);
                flowLayoutAdapterz.notifyDataChanged();
            }
        });
        // The circle row is wired here rather than in initView. Its result comes back through
        // onActivityResult with request code 99.
        findViewById(R.id.llCircle).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                startActivityForResult(new Intent(ResourceEditActivity.this, SelectCircleActivity.class), 99);
            }
        });


        // Adding a typed label hides the keyboard, rejects empty text, rejects exact duplicates
        // and caps the draft at three. For example, with a draft of ["a","b"], adding "a" is
        // refused, adding "c" succeeds, and a fourth add shows the maximum-count toast.
        addbq.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tvEdit.getWindowToken(), 0);  //强制隐藏键盘
                if (TextUtils.isEmpty(edtbq.getText().toString())) {
                    ToastUtil.showShort("请输入标签");
                    return;
                }
                // The main-screen tip is hidden here, before the cap and duplicate checks and
                // before the draft is confirmed.
                findViewById(R.id.tvTabTips).setVisibility(View.GONE);

                if (liststory1.size() < 3) {
                    for (int i = 0; i < liststory1.size(); i++) {
                        if (liststory1.get(i).equals(edtbq.getText().toString())) {
                            ToastUtil.showShort("不能添加重复标签");
                            return;
                        }
                    }
                    liststory1.add(edtbq.getText().toString());
                    edtbq.setText(null);
                    txtbiaoqian.setText(null);
                    flowLayoutAdapterz.notifyDataChanged();
                } else {
                    ToastUtil.showShort("最多添加三个标签");
                }
            }
        });
        // Tapping a suggestion follows the same cap and duplicate rules as typing. The "" +
        // concatenation turns a null label into the text "null".
        myBQAdapter.setOnItemclick(new BQAdapter.OnItemclick() {
            @Override
            public void getposition(int p) {

                if (liststory1.size() < 3) {
                    for (int i = 0; i < liststory1.size(); i++) {
                        if (liststory1.get(i).equals("" + listDTOS.get(p).getLabel())) {
                            ToastUtil.showShort("不能添加重复标签");
                            return;
                        }
                    }
                    liststory1.add("" + listDTOS.get(p).getLabel());
                    edtbq.setText(null);
                    txtbiaoqian.setText(null);
                    findViewById(R.id.tvTabTips).setVisibility(View.GONE);

                    flowLayoutAdapterz.notifyDataChanged();
                } else {
                    ToastUtil.showShort("最多添加三个标签");
                }


            }
        });
        // Confirming replaces the committed labels with the draft. flowLayoutAdapter is null until
        // showInfo has run; in that case only the list changes, but editResource still sends the
        // new labels.
        queding.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                liststory.clear();
                liststory.addAll(liststory1);
                if (flowLayoutAdapter != null) {
                    flowLayoutAdapter.notifyDataChanged();
                }
                popWindow3.dismiss();
            }
        });

        // The initial empty-key search fills the suggestion list before the user types anything.
        getData("");
    }

    /**
     * Sends a label search with no progress indicator. The key is recorded first, so that stale
     * responses can be recognised when they arrive.
     */
    public void getData(String key) {
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        labelKey = key;

        HttpFactory.getHttpApi().getlabellist(params)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {
                        // Drops responses that arrive out of order. If "ab" and then "abc" are
                        // requested and the "ab" reply comes back last, labelKey is "abc" and the
                        // older result is ignored.
                        if (!key.equals(labelKey)) {
                            return;
                        }
                        JsonData jsonData = new JsonData(data);
                        if (jsonData.isOk()) {
                            PopSearchBean numBean = new Gson().fromJson(data, PopSearchBean.class);
                            listDTOS.clear();
                            listDTOS.addAll(numBean.getData().getList());
                            // Shows the list when there are matches and the "no results" view
                            // otherwise.
                            if (listDTOS.size() > 0) {
                                nosearch.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);

                            } else {
                                nosearch.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);

                            }
                            myBQAdapter.notifyDataSetChanged();

                        }
                    }

                    // Search failures are ignored silently, and the previous suggestions stay
                    // visible.
                    @Override
                    public void onFault(String errorMsg) {
                    }
                }));


    }

    /**
     * Opens the recommend-level popup anchored to tvRecommendLevel. The choice is read when the
     * popup is dismissed, not when an item is tapped.
     */
    private void showLevel() {
        new XPopup.Builder(this)
                .atView(this.findViewById(R.id.tvRecommendLevel))
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        // Whatever type the popup holds at dismissal is taken. Type 0 shows the
                        // not-recommended text; any other type N shows "N" followed by the level
                        // suffix. The type is stored in level as a string for top_sort.
                        if (popupView instanceof RecommendPopupView) {
                            RecommendPopupView recommendPopupView = (RecommendPopupView) popupView;
                          if(recommendPopupView.getType() ==0){
                              tvRecommendLevel.setText("不推荐");
                          }else {
                              tvRecommendLevel.setText(recommendPopupView.getType() + "级推荐");
                          }
                           level=recommendPopupView.getType()+"";

                        }
                    }
                })
                .asCustom(new RecommendPopupView(this)).show();
    }
    /**
     * Handles only request code 99 with non-null data; the result code is not checked. The "data"
     * extra supplies the new circle's id for classId and its title for display.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && data != null) {
            FrendBean.DataDTO.ListDTO item = (FrendBean.DataDTO.ListDTO) data.getSerializableExtra("data");
            classId=item.getId()+"";
            tvCircleName.setText(item.getTitle());
            ((TextView) findViewById(R.id.tvCircleTips)).setText("");

        }
    }
    /**
     * No refresh action is taken when returning to this screen.
     */
    @Override
    public void onBackRefresh() {

    }
    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        // Called with 0.5 when the label popup opens and with 1 when it is dismissed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        // FLAG_DIM_BEHIND is added on every call and is never cleared here.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


}

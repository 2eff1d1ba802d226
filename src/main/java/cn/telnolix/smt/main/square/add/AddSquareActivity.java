/*
 * Screen for publishing a resource post made of text content, an optional price, up to three
 * labels, a picked location, a category and up to nine images. Tapping submit calls
 * uploadPicAndSubmit, which uploads each selected image in its own request, collects the returned
 * paths and, once every image has answered, calls confirm to post the whole form in one addSquare
 * request. Labels are edited in a bottom popup on a draft copy (liststory1) that is copied into
 * the committed list (liststory) only when the popup's confirm button is tapped. The location
 * arrives through onActivityResult for request 1000, and the category through the EventBus handler
 * onMessageEvent. Two counters, labelKey and uploadRound, let late network callbacks from an older
 * search or an older submit return without touching state.
 */
package cn.telnolix.smt.main.square.add;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.pictureselector.FullyGridLayoutManager;
import cn.telnolix.smt.base.pictureselector.GlideEngine;
import cn.telnolix.smt.base.pictureselector.ImageCompressEngine;
import cn.telnolix.smt.base.pictureselector.adapter.GridImageAdapter;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.w_activity.HomeRzTypeActivity;
import cn.telnolix.smt.project.activity.w_activity.POIActivity;
import cn.telnolix.smt.project.adapter.myadapter.BQAdapter;
import cn.telnolix.smt.project.adapter.myadapter.FlowLayoutAdapter7;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.PicBean;
import cn.telnolix.smt.project.bean.PopSearchBean;
import cn.telnolix.smt.project.bean.UploadPicBean;
import cn.telnolix.smt.utils.FileUtils;
import cn.telnolix.smt.utils.PermissionsUtils;
import cn.telnolix.smt.utils.SortUtils;
import cn.telnolix.smt.utils.StringUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.utils.MediaUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//发布资源界面
public class AddSquareActivity extends BaseActivity {
    /**
     * Shows the committed labels on the main form, backed by liststory through flowLayoutAdapter.
     */
    TagFlowLayout flowLayout;
    FlowLayoutAdapter7 flowLayoutAdapter;
    FlowLayoutAdapter7 flowLayoutAdapterz;
    /**
     * Committed labels. Only the popup's confirm button and the tag delete callback change it, and
     * confirm joins it into the "labels" field.
     */
    ArrayList<String> liststory = new ArrayList<>();
    /**
     * Draft labels edited inside the popup. They are refilled from liststory each time the popup
     * opens and capped at three entries with no duplicates.
     */
    ArrayList<String> liststory1 = new ArrayList<>();
    /**
     * Label search results for the popup list. getData clears and refills it, so the BQAdapter
     * built over this same list only needs a notify.
     */
    ArrayList<PopSearchBean.DataDTO.ListDTO> listDTOS = new ArrayList<>();
    /**
     * Key of the most recent label search. A response whose own key differs from this is dropped
     * in getData.
     */
    private String labelKey = "";
    TextView tvPosition, tvClassify, tvSubmit;

    //地点定位
    String latitudes = "";
    /**
     * Both coordinates stay empty until POIActivity returns a result, and confirm sends "location"
     * only when both are non-empty.
     */
    String longitudes = "";

    //添加标签
    PopupWindow popWindow3;
    RecyclerView recycle;
    RelativeLayout nosearch;
    BQAdapter myBQAdapter;

    private RecyclerView mRecyclerView;
    private GridImageAdapter mAdapter;
    private String uploadFilePath;//上传的资源路径
    private String videourl;
    private PictureSelectorStyle selectorStyle;
    boolean isvideo;

    /**
     * Comma-joined uploaded image paths, rebuilt when every upload of the current round has
     * answered. While it is empty, confirm leaves out "picurl".
     */
    private String picUrl = "";
    /**
     * Upload results of the current round. It is cleared at the start of each submit and compared
     * with the adapter's item count to detect when all images are in.
     */
    private List<PicBean> listPicInfo = new ArrayList<>();
    /**
     * Incremented on every submit that passes the content check. Each upload callback keeps the
     * value from its own submit and returns if a newer submit has started.
     */
    private int uploadRound = 0;
    /**
     * The same list object is handed to GridImageAdapter, so mAdapter.getData() and this field
     * refer to one list.
     */
    private final List<LocalMedia> mData = new ArrayList<>();

    /**
     * cityId comes from the location result and classifyId from the category event. confirm sends
     * both even when they are still empty.
     */
    String cityId = "";
    String classifyId = "";
    String postion = "";
    @Override
    public int initLayout() {
        return R.layout.activity_square_add;
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {
        //初始化标签
        flowLayout = findViewById(R.id.flow_layout);
        mRecyclerView = findViewById(R.id.rv_pic);

        findViewById(R.id.ivBack) .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

       final EditText etMoney = findViewById(R.id.etMoney);
        // Limits the price field to a plain decimal with at most two fractional digits. Each
        // setText inside onTextChanged fires this watcher again, but the text is then already
        // valid, so the second pass changes nothing.
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {//输入文本前的状态

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {//输入文本中的状态，count是一次性输入字符数
                // 第一个字符如果是"."，在前面补0
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading zero may only be followed by a point. For example, typing "05"
                    // resets the field to "0" with the cursor after it.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etMoney.setText(s.subSequence(0, 1));
                        etMoney.setSelection(1);
                        return;
                    }
                } else if (s.toString().startsWith(".")) {
                    // A point typed first becomes "0." with the cursor at position 2, after the
                    // point.
                    etMoney.setText("0.");
                    etMoney.setSelection(2);
                    return;
                }
                if (s.toString().contains(".")) {
                    // Counts the digits after the point. For "1.234", the point is at index 1 and
                    // 5 - 1 - 1 = 3 > 2, so the text is cut to subSequence(0, 4) = "1.23".
                    if ((s.length() - 1 - s.toString().indexOf(".")) > 2) {
                        //保留两位小数
                        CharSequence s1 = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2+ 1);
                        etMoney.setText(s1);
                        etMoney.setSelection(s1.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {//输入文本后的状态
            }
        });


         tvClassify = findViewById(R.id.tvClassify);
        tvClassify.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //选择分类
                Bundle bundle = new Bundle();
                // The category picker is opened with type "find". Its choice is applied by
                // onMessageEvent, which sets classifyId and the label text.
                bundle.putString("type", "find");
                startActivityNormal(HomeRzTypeActivity.class,bundle);
            }
        });

         tvPosition=findViewById(R.id.tvPosition);
         tvPosition.setOnClickListener(new OnNoDoubleClickListener() {
             @Override
             public void onNoDoubleClick(View v) {

                 Intent intent3 = new Intent(AddSquareActivity.this, POIActivity.class);
                 // Request code 1000 is the one onActivityResult checks before reading the
                 // location extras.
                 startActivityForResult(intent3, 1000);
             }
         });
        tvSubmit = findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Type "2" is the only value for which the upload callback builds picUrl and goes
                // on to confirm.
                uploadPicAndSubmit(mAdapter.getData(),"2");

            }
        });
        findViewById(R.id.addbq).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Dims the screen, then copies the committed labels into the draft list so that
                // edits made in the popup can be dropped by simply dismissing it. popWindow3 is
                // built by dfkno in initView, so it exists before this click can happen.
                backgroundAlpha(0.5f);
                liststory1.clear();
                liststory1.addAll(liststory);

                if (flowLayoutAdapterz != null)
                    flowLayoutAdapterz.notifyDataChanged();

                popWindow3.showAtLocation((View) findViewById(R.id.addbq), Gravity.BOTTOM, 0, 0);
            }
        });
        // flowLayoutAdapter wraps liststory itself, so removals and the popup's commit only need
        // notifyDataChanged.
        flowLayoutAdapter = new FlowLayoutAdapter7(liststory);
        flowLayoutAdapter.setContext(this);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Returning false leaves tag taps unhandled here. Deletion goes through the
                // adapter's own item callback below.
                return false;
            }
        });

        flowLayout.setAdapter(flowLayoutAdapter);
        flowLayoutAdapter.setOnItemclick(new FlowLayoutAdapter7.OnItemclick() {
            @Override
            public void getposition(int position) {
                // The position comes from the adapter and indexes liststory directly.
                liststory.remove(position);
                flowLayoutAdapter.notifyDataChanged();
            }
        });

        // dfkno must run before the addbq click uses popWindow3, and initImg creates mAdapter,
        // which the submit button reads.
        dfkno();
        initImg();



    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param alpha
     */
    private void backgroundAlpha(float alpha) {
        // Sets the whole window's alpha (0.5 while the label popup is open, 1 when it closes) and
        // adds the dim-behind flag.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha; // 0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
    public void dfkno() {
        // Builds the label popup once: a search box with filters, a search result list, a draft
        // tag area, and buttons to add, cancel and confirm. All of it works on liststory1 and
        // listDTOS, and only the confirm button writes back to liststory.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_sheet9, null);
        popWindow3 = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popWindow3.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindow3.setContentView(contentView);
        // A focusable popup lets its EditText receive the soft keyboard, and the two input modes
        // above make the window pan rather than resize when the keyboard appears.
        popWindow3.setFocusable(true);
        popWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup in any way hides the keyboard, using the main form's window
                // token, and restores full window alpha.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(tvSubmit.getWindowToken(), 0);
                backgroundAlpha(1);
            }
        });

        TextView txtbiaoqian = contentView.findViewById(R.id.txtbiaoqian);
        EditText edtbq = contentView.findViewById(R.id.edtbq);
        // The length filter runs first and caps the label at 6 characters. The second filter then
        // removes spaces from the inserted text.
        edtbq.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.length() < 1) {
                    return null;
                }
                char[] chars = source.toString().toCharArray();
                char[] szNew = new char[chars.length];
                int newLength = 0;
                for (int cnt = 0; cnt < chars.length; cnt++) {
                    if (chars[cnt] != ' ') {
                        szNew[newLength++] = chars[cnt];

                    }

                }
                String string = String.valueOf(szNew);
                return string.trim();
            }
        }});
        recycle = contentView.findViewById(R.id.recycle);
        nosearch = contentView.findViewById(R.id.nosearch);
        TextView cancel = contentView.findViewById(R.id.cancel);
        TextView addbq1 = contentView.findViewById(R.id.addbq);
        TextView queding = contentView.findViewById(R.id.queding);

        TagFlowLayout flowLayout1 = contentView.findViewById(R.id.flow_layout1);
        // Search results are shown in a vertical list.
        recycle.setLayoutManager(new LinearLayoutManager(this));
        cancel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                popWindow3.dismiss();
            }
        });
        edtbq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                txtbiaoqian.setText(s.toString());
                // Every text change sends a new label search. Only the response for the latest
                // text replaces the result list.
                getData(s.toString());
            }
        });
        myBQAdapter = new BQAdapter(this, listDTOS);
        recycle.setAdapter(myBQAdapter);

        // The draft tag area shows liststory1 and allows deleting drafts by position.
        flowLayoutAdapterz = new FlowLayoutAdapter7(liststory1);
        flowLayoutAdapterz.setContext(this);
        flowLayout1.setAdapter(flowLayoutAdapterz);
        flowLayoutAdapterz.setOnItemclick(new FlowLayoutAdapter7.OnItemclick() {
            @Override
            public void getposition(int position) {
                liststory1.remove(position);
                flowLayoutAdapterz.notifyDataChanged();
            }
        });
        addbq1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(tvSubmit.getWindowToken(), 0);
                // The keyboard is hidden first, and an empty search box only shows a prompt.
                if (TextUtils.isEmpty(edtbq.getText().toString())) {
                    ToastUtil.showShort("请输入标签");
                    return;
                }

                // A new draft is accepted only while fewer than three drafts exist and no existing
                // draft is equal to it. Clearing the box afterwards fires the watcher with "",
                // which reloads the unfiltered search list.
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

        myBQAdapter.setOnItemclick(new BQAdapter.OnItemclick() {
            @Override
            public void getposition(int postion) {

                // A tapped search result follows the same three-label and duplicate rules, using
                // the result's label text.
                if (liststory1.size() < 3) {
                    for (int i = 0; i < liststory1.size(); i++) {
                        if (liststory1.get(i).equals(listDTOS.get(postion).getLabel() + "")) {
                            ToastUtil.showShort("不能添加重复标签");
                            return;
                        }
                    }
                    liststory1.add(listDTOS.get(postion).getLabel() + "");
                    edtbq.setText(null);
                    txtbiaoqian.setText(null);
                    flowLayoutAdapterz.notifyDataChanged();

                } else {
                    ToastUtil.showShort("最多添加三个标签");

                }
            }
        });
        queding.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Commits the drafts by replacing the committed list's contents, then refreshes
                // the main tag area and closes the popup.
                liststory.clear();
                liststory.addAll(liststory1);
                flowLayoutAdapter.notifyDataChanged();
                popWindow3.dismiss();
            }
        });
        // An empty key loads the initial, unfiltered label list when the popup is built.
        getData("");
    }

    /*
     按关键字获取标签列表
     */
    public void getData(String ss) {
        // labelKey is set before the request goes out, so any response still pending for an
        // earlier key sees a mismatch when it arrives.
        Map<String, String> map = new HashMap<>();
        map.put("key", ss);
        labelKey = ss;
        HttpFactory.getHttpApi().getlabellist(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {
                        // ss is the key this request was sent with, captured by the callback.
                        if (!ss.equals(labelKey)) {
                            return;
                        }
                        if (new JsonData(data).isOk()) {
                            Gson gson = new Gson();
                            PopSearchBean userInfo = gson.fromJson(data, PopSearchBean.class);
                            listDTOS.clear();
                            // The result list is fully replaced rather than appended to.
                            listDTOS.addAll(userInfo.getData().getList());
                            // An empty result shows the "nosearch" view in place of the list.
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

                    @Override
                    public void onFault(String errorMsg) {

                    }
                }));



    }



    @Override
    public void doBusiness(Bundle savedInstanceState) {
    }

    /**
     * 选择地址
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the POIActivity launch. The extras "postion", "latitude", "longitude" and
        // "cityId" are read whenever data is non-null, without looking at resultCode.
        if (requestCode == 1000 && data != null) {
            // 更新地区
            postion = data.getStringExtra("postion");
            if (postion!=null){
                tvPosition.setText("" + postion);

            }
            latitudes= data.getStringExtra("latitude");
            longitudes= data.getStringExtra("longitude");
            cityId=data.getStringExtra("cityId");
            Log.e("sad","onActivityResult: "+latitudes+"lng:"+longitudes);
        }
    }

    private void confirm() {

        // Builds the addSquare form from the screen's fields and the state filled in by earlier
        // steps (labels, location, category, city and picUrl), then posts it. On success, a dialog
        // closes the screen when acknowledged.
        Map<String, String> map = new HashMap();
        EditText etContent = findViewById(R.id.etContent);
        EditText etMoney = findViewById(R.id.etMoney);
        String content = etContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请输入内容");
            return;
        }
        map.put("content", content);
        // The parsed amount is multiplied by 100, rounded to whole cents and sent as a double
        // string. For example, "12.5" is sent as "1250.0", and an empty field goes through
        // StringUtils.getDouble.
        map.put("price", "" + (double) Math.round(StringUtils.getDouble(etMoney.getText().toString()) * 100));
        if (liststory.size() > 0) {
            // Each label is followed by a comma, so ["a", "b"] is sent as "a,b,".
            String ss = "";
            for (int i = 0; i < liststory.size(); i++) {
                ss = ss+liststory.get(i) +",";
            }
            map.put("labels", ss);
        }
        // Longitude comes first, so the value reads "lng,lat".
        if (!TextUtils.isEmpty(latitudes)&& !TextUtils.isEmpty(longitudes)){
            map.put("location", longitudes+","+latitudes);
        }
        if (!TextUtils.isEmpty(postion)){
            map.put("location_name", postion);
        }
        // Both ids are always sent, as an empty string if nothing was chosen.
        map.put("cat_id", classifyId);
        map.put("city_id", cityId);
        if (!picUrl.equals("")) {
            map.put("picurl", picUrl);
        }
        if (videourl != null && !videourl.equals("")) {
            map.put("video_url", videourl);
        }


        HttpFactory.getHttpApi().addSquare(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String data) {
                        // Both callbacks hide the progress that uploadPicAndSubmit showed.
                        hideProgress();
                        if (new JsonData(data).isOk()) {
                            DialogUtils.showFinish(AddSquareActivity.this, "发布成功", "恭喜，资源发布成功！", new DialogUtils.OnOkListener() {
                                @Override
                                public void onOkListener(boolean isOk) {
                                    finish();
                                }
                            });

                        } else {
                            ToastUtil.showShort("发布失败");
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);

                    }
                }));
    }


    public void initImg() {
        // Nine matches the picker's setMaxSelectNum in openPhoto.
        int maxSelectNum = 9;

        // Three columns, with 8dp spacing between cells added below.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        // Turns off change animations on the default animator so that refreshing a cell does not
        // cross-fade it.
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(this, 8), false));
        mAdapter = new GridImageAdapter(this, mData);
        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tapping a selected item opens the preview and the add cell opens the gallery.
                // Both first ask for storage and camera permission and only show a prompt if it is
                // denied.
                PermissionsUtils.askPermissions(AddSquareActivity.this, new PermissionsUtils.PermissionInterface() {
                    @Override
                    public void ok() {
                        getPhotoMore(position);
                    }

                    @Override
                    public void error() {
                        ToastUtil.showShort("需要相应权限");
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

            }

            @Override
            public void openPicture() {
                PermissionsUtils.askPermissions(AddSquareActivity.this, new PermissionsUtils.PermissionInterface() {
                    @Override
                    public void ok() {
                        openPhoto();
                    }

                    @Override
                    public void error() {
                        ToastUtil.showShort("需要相应权限");
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

            }
        });

    }

    /**
     * 预览已选图片
     *
     * @param position
     */
    private void getPhotoMore(int position) {
        // Opens a full-screen preview of the current adapter list at the tapped position. Deleting
        // in the preview removes that item from the adapter by the same position.
        initWXStyle();
        PictureSelector.create(this)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(selectorStyle)
                .setLanguage(-2)
                .isPreviewFullScreenMode(true)
                .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                    @Override
                    public void onPreviewDelete(int position) {
                        mAdapter.remove(position);
                        mAdapter.notifyItemRemoved(position);
                    }

                    @Override
                    public boolean onLongPressDownload(Context context, LocalMedia media) {
                        return false;
                    }

                })
                .startActivityPreview(position, true, mAdapter.getData());
    }

    /**
     * 打开图片选择
     */
    private void openPhoto() {
        initWXStyle();
        // The current selection is passed in as already selected, so the returned result is the
        // complete new selection, and analyticalSelectResults replaces the adapter list with it.
        // Only images are offered, up to nine, compressed by ImageCompressEngine.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(selectorStyle)
                .setCompressEngine(new ImageCompressEngine())//图片压缩引擎
                .setMaxSelectNum(9)
                .setMaxVideoSelectNum(1)
                .isWithSelectVideoImage(false)
                .setSelectedData(mAdapter.getData())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        analyticalSelectResults(result);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void initWXStyle() {
        // Rebuilds the picker style every time it is called. Both the preview and the gallery call
        // it just before they read selectorStyle.
        selectorStyle = new PictureSelectorStyle();
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setSelectNumberStyle(true);
        selectMainStyle.setPreviewSelectNumberStyle(false);
        selectMainStyle.setPreviewDisplaySelectGallery(true);
        selectMainStyle.setSelectBackground(R.drawable.ps_default_num_selector);
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_53575e));
        selectMainStyle.setSelectNormalText(getString(R.string.ps_send));
        selectMainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        selectMainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(this, 52));
        selectMainStyle.setPreviewSelectText(getString(R.string.ps_select));
        selectMainStyle.setPreviewSelectTextSize(14);
        selectMainStyle.setPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        selectMainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(this, 6));
        selectMainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        selectMainStyle.setSelectText(getString(R.string.ps_send_num));
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_black));
        selectMainStyle.setCompleteSelectRelativeTop(true);
        selectMainStyle.setPreviewSelectRelativeBottom(true);
        selectMainStyle.setAdapterItemIncludeEdge(false);

        // 头部TitleBar 风格
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setHideCancelButton(true);
        titleBarStyle.setAlbumTitleRelativeLeft(true);
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);
        titleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back);
        // 底部NavBar 风格
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_half_grey));
        bottomNavBarStyle.setBottomPreviewNormalText(getString(R.string.ps_preview));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(getString(R.string.ps_preview_num));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));

        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(selectMainStyle);
    }

    /**
     * 文件结果处理
     *
     * @param result
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {


        // For each returned item, records the path and flag if it is a video, and fills in a width
        // and height of zero by reading the file's image or video size.
        for (LocalMedia media : result) {
            if (PictureMimeType.isHasVideo(media.getMimeType())) {
                String realPath = media.getRealPath();

                uploadFilePath = realPath;
                isvideo = true;
            } else if (PictureMimeType.isHasImage(media.getMimeType())) {
                isvideo = false;

            }
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(PictureAppMaster.getInstance().getAppContext(), media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // When the result reaches the select maximum, one more position is removed than
                // the old data count. For example, with 5 old items and 9 new, 6 positions are
                // removed and then 9 are inserted.
                boolean isAddSameImp = result.size() == mAdapter.getSelectMax();
                int oldSize = mAdapter.getData().size();
                mAdapter.notifyItemRangeRemoved(0, isAddSameImp ?
                        oldSize + 1 : oldSize);
                // The list is cleared and refilled in place because mData is the adapter's own
                // list.
                mAdapter.getData().clear();


                mAdapter.getData().addAll(result);
                mAdapter.notifyItemRangeInserted(0, result.size());
                // The grid is hidden when the selection becomes empty.
                if (mAdapter.getData().size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);

                }

            }
        });
    }

    public void uploadPicAndSubmit(List<LocalMedia> imagesSelectedList, String type) {
        // Checks that content is present, shows progress, starts a new round and either goes
        // straight to confirm when there are no images or uploads each image in its own multipart
        // request. Each successful callback of this round adds a PicBean. When the count matches
        // the adapter's item count, picUrl is joined and confirm is called.
        EditText etContent = findViewById(R.id.etContent);
        String contents = etContent.getText().toString();
        if (TextUtils.isEmpty(contents)) {
            ToastUtil.showShort("请输入资源内容");
            return;
        }
        showProgress();
        // Taken before any request is sent, so every callback of this submit compares against this
        // value.
        final int round = ++uploadRound;
        listPicInfo.clear();
        File file = null;
        int size = imagesSelectedList.size();
        // With no images there is nothing to wait for, so the form is posted at once.
        if (size == 0) {
            confirm();
            return;
        }
        for (int i = 0; i < size; i++) {

            // The compressed file is preferred, and the original path is used when no compressed
            // path exists.
            String path = imagesSelectedList.get(i).getCompressPath();
            if (TextUtils.isEmpty(path)) {
                path = imagesSelectedList.get(i).getRealPath();
            }
            file = new File(path);
            //文件过大处理
            try {
                // 10485760 bytes is 10 × 1024 × 1024, the 10M in the prompt. A size error or an
                // exception stops the loop and hides progress.
                if (FileUtils.getFileSize(file) > 10485760) {
                    ToastUtil.showShort("上传图片不得大于10M");
                    hideProgress();
                    return;
                }
            } catch (Exception e) {
                hideProgress();
                e.printStackTrace();
                return;
            }

            // Each part carries the image's index i as "number" alongside the file.
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", StringlastName(file.getName()), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                    .addFormDataPart("number", i + "")
                    .build();
            HttpFactory.getHttpApi().uploadPic(body)
                    .compose(HttpObserver.schedulersNoLoading())
                    .as(HttpObserver.life(this))
                    .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String data) {
                            // The callback returns if a newer submit has started since this
                            // request was sent.
                            if (round != uploadRound) {
                                return;
                            }
                            if (new JsonData(data).isOk()) {
                                //图片上传成功
                                Gson gson = new Gson();
                                UploadPicBean phoneTypeBean = gson.fromJson(data, UploadPicBean.class);
                                // Only type "2" records the result. Type "1" parses the response
                                // and does nothing more with it.
                                if (type.equals("1")) {

                                } else if (type.equals("2")) {
                                    //内容图片上传成功

                                    PicBean picBean = new PicBean();
                                    picBean.setNum(phoneTypeBean.getNumber());
                                    picBean.setUrl(phoneTypeBean.getPath());
                                    listPicInfo.add(picBean);
                                    // The list is re-sorted after each result arrives.
                                    SortUtils.sortPicList(listPicInfo);
                                    picUrl = "";
                                    // The target count is read from the adapter when the callback
                                    // runs. confirm is reached only on the callback that brings
                                    // the count up to it.
                                    if (listPicInfo.size() == mAdapter.getData().size()) {
                                        //所有的图片都已经上传成功了
                                        for (int i = 0; i < listPicInfo.size(); i++) {
                                            // Joins with no trailing comma. For example, three
                                            // paths u0, u1, u2 become "u0,u1,u2".
                                            if (i == 0) {
                                                picUrl = listPicInfo.get(i).getUrl();
                                            } else {
                                                picUrl += "," + listPicInfo.get(i).getUrl();
                                            }
                                        }

                                        confirm();
                                    }
                                }

                            } else {
                                hideProgress();
                                ToastUtil.showShort("图片上传失败");
                            }
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            hideProgress();
                            ToastUtil.showShort(AddSquareActivity.this, errorMsg);
                        }
                    }));
        }
    }
        @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageIndustryTypeSelectOk event) {
        // The event's id becomes cat_id in confirm, and its name is shown on the category field.
        classifyId=event.getStrId();
        tvClassify.setText(event.getStrName());


    }

}

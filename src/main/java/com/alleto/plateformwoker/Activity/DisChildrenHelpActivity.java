/*
 * Lets a user pick an assistance project from a fixed list, accept a declaration, fill a form
 * prefilled from the stored user profile, and submit it with optional photos and files. Clicking a
 * list item stores the project in nowTypeName and nowType and shows the declaration dialog.
 * Accepting it requests the option dictionary into diskangFuDicBeandic and fills the form. The
 * choice dialogs record dictionary values in mapCommit, and commitData posts the form. The
 * handler's message 1 then either finishes or uploads the attachments through postFileToServer,
 * whose success sets isFileSucess and sends message 1 again so the second pass finishes.
 */
package com.alleto.plateformwoker.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alleto.plateformwoker.Adapter.FilePickerAdapter;
import com.alleto.plateformwoker.Adapter.PickerPhotoAdapter;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.DataDictionaryBean;
import com.alleto.plateformwoker.Bean.DictionaryBean;
import com.alleto.plateformwoker.Bean.DiskangFuDicBean;
import com.alleto.plateformwoker.Bean.UserBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.DataBaseUtils.DictionaryDatabaseManager;
import com.alleto.plateformwoker.Utils.DataParseUtil;
import com.alleto.plateformwoker.Utils.ImageUtil;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.Utils.recycleViewUtils.CommonAdapter;
import com.alleto.plateformwoker.Utils.recycleViewUtils.MultiItemTypeAdapter;
import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ViewHolder;
import com.alleto.plateformwoker.View.Dialog.MyDialog;
import com.alleto.plateformwoker.View.PhotoSelect.entity.FileBean;
import com.alleto.plateformwoker.View.PhotoSelect.entity.Photo;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the form's choice fields and submit button, and as the delete
 * listener for both attachment adapters.
 */
public class DisChildrenHelpActivity extends BaseActivity implements View.OnClickListener, PickerPhotoAdapter.OnDelAttachmentListener,FilePickerAdapter.OnDelFileAttachmentListener{
    private TitleView titleView;
    private RecyclerView recycleView;
    private ScrollView scroll;
    private CommonAdapter adapter;
    /**
     * Empty while the project list is on screen and set to the chosen project's name once a
     * project is opened; the back handler uses its length to decide whether to leave or return to
     * the list.
     */
    private String nowTypeName = "";
    /**
     * Value of the chosen project, sent as "type" when fetching the dictionary and as
     * "projectType" when submitting.
     */
    private String nowType = "";//内容时的type
    /**
     * Intent extra "type": "psychic" selects the two-item list and its own statistics event; any
     * other value, including null, selects the four-item list.
     */
    private String type;//分页面子

    /**
     * Backs the list adapter; initListData refills it and getDisChildrenType appends to it, and
     * item clicks index into it by position.
     */
    private List<DataDictionaryBean> disChildTypeList = new ArrayList<>();
    /**
     * Holds the chosen dictionary values under the keys hukouleixin, jingjizhuagnkuang and
     * xiangshoubaoxian until commitData reads them; going back clears it.
     */
    private Map<String, String> mapCommit = new HashMap<>();
    /**
     * Null until a dictionary response with result true and errorcode "0" is parsed; while it is
     * null, onClick refuses every click with a toast.
     */
    private DiskangFuDicBean diskangFuDicBeandic;

    private RecyclerView mRecycle;
    private RecyclerView fileRecycle;
    /**
     * The lists of attachments are created in initViews and handed to the adapters, so code that
     * changes them must refresh the matching adapter.
     */
    private ArrayList<FileBean> files = null;
    private FilePickerAdapter filePickerAdapter = null;
    private PickerPhotoAdapter pickerPhotoAdapter = null;
    private ArrayList<Photo> photos = null;
    private GridLayoutManager layoutManager = null;
    private ArrayList<String> resultPhotoUris = null;

    /**
     * At most one compression runs; a new photo selection cancels a running one before starting
     * its own.
     */
    private CompressAnyscTask compressAnyscTask = null;
    private List<String> newPaths = null;

    /**
     * When non-null, freshData and freshFileData drop the entry whose uri matches this photo's uri
     * before refreshing.
     */
    private Photo deleteInfo = null;

    /**
     * Passed to both attachment adapters on every refresh.
     */
    private boolean isEditable = true;
    /**
     * Set only after a successful attachment upload; it makes the next message 1 show the success
     * dialog instead of uploading again.
     */
    private boolean isFileSucess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and type are set before super.onCreate; initViews needs both, since
        // initListData reads type and looks up views, so they must be ready by the time it runs.
        setContentView(R.layout.activity_dis_children_help);
        type = getIntent().getStringExtra("type");
        super.onCreate(savedInstanceState);
    }

    /**
     * Records an arrival event with the location parameters; the handler calls it on each message
     * 1, so a submit with attachments records it once after the form and once after the upload.
     */
    public void goStatistics() {
        HashMap<String, String> map = LocationAddrUtil.getInstance()
                .getLocationParam(mContext);
        if("psychic".equals(type)){
            StastisticUtil.getInstance().onEvent(mContext,
                    "arriveDisChildrenHelpActivityPsychic", map);
        } else {
            StastisticUtil.getInstance().onEvent(mContext,
                    "arriveDisChildrenHelpActivity", map);
        }
    }

    /**
     * Declaration dialog that does not cancel on outside touch; accepting opens the form for the
     * chosen project, while declining shows a toast and closes the activity.
     */
    private void showMyDialog() {
        final MyDialog myDialog = new MyDialog(mContext, NewHYConfig.LAW_STRING,
                "关于服务办理的相关声明", "同意", "不同意", false);
        myDialog.setOnDiaLogListener(new MyDialog.OnDialogListenerPN() {
            @Override
            public void dialogPositiveListener(View customView,
                                               DialogInterface dialog, int whatButton) {
                // requestData is asynchronous, so the form appears before the dictionary arrives;
                // clicks made before then hit the null check in onClick.
                requestData();
                initFormData();
                recycleView.setVisibility(View.GONE);
                scroll.setVisibility(View.VISIBLE);
                // The title and the project field both show the chosen name; back restores the
                // list title.
                titleView.setTextName(nowTypeName);
                ((TextView)findViewById(R.id.tv_kangfuxuqiuxxiangmu)).setText(nowTypeName);
            }

            @Override
            public void dialogNegativeListener(View customView,
                                               DialogInterface dialog, int which) {
                ToastUtils.showShortToast(mContext,"您需要同意上述条款才可进行在线办理");
                // The activity is finished first and the dialog dismissed afterwards so the dialog
                // is not left showing.
                finish();
                dialog.dismiss();
            }
        });
        myDialog.showDialog();
    }

    @Override
    public void initViews() {
        titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setTextName("康复救助列表");

        TextView tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_sex.setOnClickListener(this);
        recycleView = (RecyclerView) findViewById(R.id.rl_list_show);
        // Both attachment grids use four columns: the file grid uses this local manager and the
        // photo grid uses the layoutManager field.
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 4);
        fileRecycle = (RecyclerView) findViewById(R.id.recycle_file);
        fileRecycle.setLayoutManager(layoutManager2);
        scroll = (ScrollView)findViewById(R.id.sl_content_show);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(manager);

        // Runs after titleView is found because it sets the title again, replacing the one set
        // just above, according to type.
        initListData();

        adapter = new CommonAdapter<DataDictionaryBean>(mContext,R.layout.item_list_text_view,disChildTypeList) {
            @Override
            protected void convert(ViewHolder holder, DataDictionaryBean s, int position) {
                holder.setText(R.id.tv_content,s.name);
            }
        };
        recycleView.setAdapter(adapter);

        mRecycle = (RecyclerView) findViewById(R.id.recycle);
        layoutManager = new GridLayoutManager(this, 4);
        mRecycle.setLayoutManager(layoutManager);
        // Both lists must exist before freshData and freshFileData, which create the adapters
        // around them.
        photos = new ArrayList<>();
        files = new ArrayList<>();

        // With deleteInfo still null, these calls only create and attach the two adapters.
        freshData();
        freshFileData();
    }


    @Override
    public void setListener() {
        titleView.setOnTitleClik(new TitleView.BackListenner() {
            @Override
            public void BackSet() {
                // An empty nowTypeName means the project list is showing, so back leaves the
                // activity. Otherwise it returns to the list, clears the selection, the chosen
                // values, photos and files, and deletes compressed images.
                if(nowTypeName.length() == 0){
                    finish();
                } else {
                    recycleView.setVisibility(View.VISIBLE);
                    scroll.setVisibility(View.GONE);
                    nowTypeName = "";
                    nowType = "";
                    mapCommit.clear();
                    setTextInfo(R.id.tv_money_state, "");
                    setTextInfo(R.id.tv_xiagnshoubaoxian, "");
                    photos.clear();
                    // Both adapters exist by now because initViews created them, so the notify
                    // calls cannot meet a null adapter.
                    pickerPhotoAdapter.notifyDataSetChanged();
                    files.clear();
                    filePickerAdapter.notifyDataSetChanged();
                    titleView.setTextName("康复救助列表");
                    ImageUtil.compressAftDelete(mContext);
                }
            }
        },null);
        // tv_sex was wired in initViews as well; clicks on it reach onClick too.
        findViewById(R.id.hand_btn).setOnClickListener(this);
        findViewById(R.id.tv_hukouleixing).setOnClickListener(this);
        findViewById(R.id.tv_money_state).setOnClickListener(this);
        findViewById(R.id.tv_xiagnshoubaoxian).setOnClickListener(this);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position comes from the adapter built on disChildTypeList, so it indexes the
                // same list.
                nowTypeName = disChildTypeList.get(position).name;
                nowType = disChildTypeList.get(position).value;
                showMyDialog();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Clears first so repeated calls do not duplicate entries; the second argument of each entry
     * ("1", "2", or "4", "6", "7", "8") becomes nowType when that item is picked.
     */
    private void initListData() {
        disChildTypeList.clear();
        if("psychic".equals(type)){
            disChildTypeList.add(new DataDictionaryBean("困难精神残疾人服药救助申请", "1"));
            disChildTypeList.add(new DataDictionaryBean("困难精神残疾人住院救助申请", "2"));
            titleView.setTextName("精神残疾救助列表");
            // The ll_tishi view is hidden only for the "psychic" list.
            findViewById(R.id.ll_tishi).setVisibility(View.GONE);
        } else {
            disChildTypeList.add(new DataDictionaryBean("聋儿（助听器）康复救助项目申请", "4"));
            disChildTypeList.add(new DataDictionaryBean("智力残疾儿童康复训练救助申请 ", "6"));
            disChildTypeList.add(new DataDictionaryBean("脑瘫儿童康复训练救助申请", "7"));
            disChildTypeList.add(new DataDictionaryBean("孤独症儿童康复训练救助申请", "8"));
            titleView.setTextName("残疾儿童救助列表");
        }
    }

    /**
     * Reads the profile stored as JSON under "user_info" and writes its fields into the form,
     * turning dictionary keys into display text through the local dictionary database.
     */
    public void initFormData(){
        Gson gson = new Gson();
        DictionaryDatabaseManager manager = new DictionaryDatabaseManager(mContext);
        UserBean user_info = gson.fromJson(spUtils.getString("user_info"), UserBean.class);
        setTextInfo(R.id.tv_name,user_info.name);
        // The gender is used as the key when it already holds the "O18_" prefix; otherwise the
        // prefix is added, so "1" is looked up as "O18_1". A null gender becomes "O18_null"
        // through string concatenation.
        if(user_info.gender != null && user_info.gender.contains("O18_")) {
            setTextInfo(R.id.tv_sex,manager.keyTOvalue(user_info.gender,"O18"));
        }else{
            setTextInfo(R.id.tv_sex,manager.keyTOvalue("O18_"+user_info.gender,"O18"));
        }
        setTextInfo(R.id.tv_minzu, DataParseUtil.getMinZu(user_info.race));
        // Keeps the first 10 characters, e.g. "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd"; a
        // shorter or null birthdate is shown as it is.
        setTextInfo(R.id.tv_borndate,user_info.birthdate != null && user_info.birthdate.length() > 10 ? user_info.birthdate.substring(0, 10) : user_info.birthdate);
        setTextInfo(R.id.tv_cid, user_info.citizenId);
        // Only the exact state "01" shows the yes text; any other value, including null, shows the
        // no text.
        setTextInfo(R.id.tv_has_diacard,"01".equals(user_info.holdercardState) ? "是" : "否");
        setTextInfo(R.id.tv_disid,user_info.cardNum);
        setTextInfo(R.id.tv_hukouleixing, manager.keyTOvalue(user_info.hukouKind));
        setTextInfo(R.id.tv_distype, manager.keyTOvalue(user_info.idtKind));
        setTextInfo(R.id.tv_dislevel, manager.keyTOvalue(user_info.idtLevel));
        setTextInfo(R.id.et_jiatingzhuzhi, user_info.nowAdd);
        setTextInfo(R.id.et_jianhuren, user_info.guardian);
        setTextInfo(R.id.et_phonenumber, user_info.guardianPhone);
        // The database is closed after the last lookup, so no lookup may be added below this line.
        manager.closeDB();
    }

    /**
     * Fetches the option dictionary for the project in nowType, authenticated with the stored
     * token.
     */
    private void requestData(){
        JSONObject object = new JSONObject();
        try {
            object.put("token", spUtils.getString("token"));
            object.put("type", nowType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestHttpsJson(NewHYConfig.DIS_CHILD_DICTIONARY, object.toString(), "正在获取数据",
                new RequestListenner() {
                    @Override
                    public void Successful(String response) {
                        // The message keeps what 0, so the handler only dismisses the progress
                        // dialog; the parsed dictionary is already stored by then.
                        Message msg = handler.obtainMessage();
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.optBoolean("result") && "0".equals(obj.optString("errorcode"))) {
                                dealDisDicData(obj.optString("data"));
                            }
                            // The message is sent whether or not the response reports success; a
                            // failed request sends nothing and leaves the dictionary null.
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void Failuer(String response) {
                    }
                });
    }

    private void dealDisDicData(String json){
        // Each call replaces the previous dictionary, so reopening a project refreshes the
        // options.
        diskangFuDicBeandic = new Gson().fromJson(json,DiskangFuDicBean.class);
    }

    @Override
    public void onClick(View v) {
        // Every click is blocked until the dictionary is loaded, the submit button included.
        if(diskangFuDicBeandic == null) {
            ToastUtils.showShortToast(mContext, "服务器连接失败,请先退出此页再重新尝试");
            return;
        }
        // Views without a case, such as tv_sex, do nothing once the dictionary is loaded.
        switch (v.getId()){
            case R.id.hand_btn:
                // The submission only starts after the user confirms this dialog.
                ChoiceTishiDialog("您确定提交此申请吗?", false, new OnChoiceDialogYes() {
                    @Override
                    public void onChoiceDialogYes(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        commitData();
                    }
                }, new OnChoiceDialogNo() {
                    @Override
                    public void onChoiceDialogNo(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tv_hukouleixing:
                // showChoiceDialog maps the picked position back into this same dictionary list,
                // so the array's positions must match the list's order.
                String[] hukouleixin = getArrayFromList(diskangFuDicBeandic.hukouleixing);
                showChoiceDialog(R.id.tv_hukouleixing, "户口类型", hukouleixin);
                break;
            case R.id.tv_money_state:
                String[] jiatingjingjizhuangkuang = getArrayFromList(diskangFuDicBeandic.jiatingjingjizhuangkuang);
                showChoiceDialog(R.id.tv_money_state, "家庭经济状况", jiatingjingjizhuangkuang);
                break;
            case R.id.tv_xiagnshoubaoxian:
                String[] xiangshouyiliaobaoxiang = getArrayFromList(diskangFuDicBeandic.xiangshouyiliaobaoxiang);
                showChoiceDialog(R.id.tv_xiagnshoubaoxian, "享受医疗保险情况", xiangshouyiliaobaoxiang);
                break;
        }
    }

    /**
     * Shows a single-choice dialog for the view with this id; picking an entry writes its label
     * into the view and its dictionary value into mapCommit, and cancelling empties both. A null
     * or empty array only shows a toast.
     */
    public void showChoiceDialog(final int id, String name, String[] data){
        if(data == null || data.length == 0){
            ToastUtils.showShortToast(mContext,"服务器连接失败,请先退出此页再重新尝试");
            return;
        }
        MyDialog myDialog = new MyDialog(this, data, name, "取消", false);
        myDialog.setOnDiaLogListener(new MyDialog.OnDialogListenerD() {
            @Override
            public void dialogDanxuanListener(View customView, String s, int position) {
                ((TextView)findViewById(id)).setText(s);
                switch (id){
                    case R.id.tv_hukouleixing:
                        // The position indexes the dictionary list the labels came from, so the
                        // label shown and the value stored belong to the same entry.
                        mapCommit.put("hukouleixin", diskangFuDicBeandic.hukouleixing.get(position).getValue());
                        break;
                    case R.id.tv_money_state:
                        mapCommit.put("jingjizhuagnkuang", diskangFuDicBeandic.jiatingjingjizhuangkuang.get(position).getValue());
                        break;
                    case R.id.tv_xiagnshoubaoxian:
                        mapCommit.put("xiangshoubaoxian", diskangFuDicBeandic.xiangshouyiliaobaoxiang.get(position).getValue());
                        break;
                }
            }
        }, new MyDialog.OnDialogListenerN() {
            @Override
            public void dialogNegativeListener(View customView,
                                               DialogInterface dialog, int which) {
                ((TextView)findViewById(id)).setText("");
                switch (id){
                    case R.id.tv_hukouleixing:
                        mapCommit.put("hukouleixin", "");
                        break;
                    case R.id.tv_money_state:
                        mapCommit.put("jingjizhuagnkuang", "");
                        break;
                    case R.id.tv_xiagnshoubaoxian:
                        mapCommit.put("xiangshoubaoxian", "");
                        break;
                }
                dialog.dismiss();
            }
        });
        myDialog.showDialog();
    }

    /**
     * Builds the submission from the profile, the form fields and mapCommit, validating each
     * required field in turn; the first empty one shows a toast and the return leaves the method
     * before any request is sent.
     */
    private void commitData() {
        JSONObject object = new JSONObject();
        UserBean user = getLoginUser();
        try {
            object.put("guardianWorkdep", "");
            object.put("idtKind", user.idtKind);
            object.put("havingCard",user.holdercardState);
            object.put("otherDisability", "");
            object.put("projectType", nowType);
            object.put("token", spUtils.getString("token"));
            if (!checkDataNUll(((TextView)findViewById(R.id.tv_hukouleixing)).getText().toString(), "户口类型"))
                return;
            // A household type prefilled from the profile and not picked again has no entry yet;
            // it takes the value of the dictionary entry with the label shown.
            if (!mapCommit.containsKey("hukouleixin") && diskangFuDicBeandic.hukouleixing != null) {
                for (DictionaryBean bean : diskangFuDicBeandic.hukouleixing) {
                    if (getTextInfo(R.id.tv_hukouleixing).equals(bean.getLabel())) {
                        mapCommit.put("hukouleixin", bean.getValue());
                    }
                }
            }
            object.put("accountType", mapCommit.get("hukouleixin"));
            if (!checkDataNUll(((TextView)findViewById(R.id.et_jiatingzhuzhi)).getText().toString(), "家庭住址"))
                return;
            object.put("guardianAddress", ((TextView)findViewById(R.id.et_jiatingzhuzhi)).getText().toString());
            if (!checkDataNUll(((TextView)findViewById(R.id.et_phonenumber)).getText().toString(), "联系电话"))
                return;
            object.put("guardianTel", ((TextView)findViewById(R.id.et_phonenumber)).getText().toString());
            if (!checkDataNUll(((TextView)findViewById(R.id.tv_money_state)).getText().toString(), "家庭经济状况"))
                return;
            // A non-empty field here means the value was picked in the dialog, since going back
            // clears the field and mapCommit together.
            object.put("familyEconomic", mapCommit.get("jingjizhuagnkuang"));
            if (!checkDataNUll(((TextView)findViewById(R.id.tv_xiagnshoubaoxian)).getText().toString(), "享受保险情况"))
                return;
            object.put("medicalInsurance", mapCommit.get("xiangshoubaoxian"));
            if (!checkDataNUll(((TextView)findViewById(R.id.et_jianhuren)).getText().toString(), "监护人姓名"))
                return;
            object.put("guardianName", ((TextView)findViewById(R.id.et_jianhuren)).getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the form; the response's "data" and "data2" travel in the message bundle as
        // "data2" and "data3" and become relationId and style for the attachment upload.
        RequestHttpsJson(NewHYConfig.DIS_CHILD_ADD, object.toString(), "正在提交数据",
                new RequestListenner() {

                    @Override
                    public void Successful(String response) {
                        Message msg = handler.obtainMessage();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Bundle bundle = new Bundle();
                            bundle.putString("data2",jsonObject.optString("data"));
                            bundle.putString("data3",jsonObject.optString("data2"));
                            msg.setData(bundle);
                            // Message 1 is sent for any parsable response, without checking its
                            // result flag; a failed request sends no message.
                            msg.what = 1;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void Failuer(String response) {
                    }
                });
    }

    @Override
    public boolean checkDataNUll(String str, String title) {
        if(str.length() > 0){
            return true;
        }
        ToastUtils.showShortToast(mContext,title + "不能为空");
        return false;
    }

    /**
     * Loads project types from the server and appends them to disChildTypeList without clearing
     * it. Errorcode "100" maps to message 256, "0" to 1 and "1" to 4 with the server text. Any
     * other code, or a false result, leaves what at 0. A parse error or failed request sends 4
     * with a fixed text.
     */
    public void getDisChildrenType() {
        RequestHttpsJson(NewHYConfig.DIS_CHILD_TYPE, "", "正在获取数据",
                new RequestListenner() {

                    @Override
                    public void Successful(String response) {
                        Message msg;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            msg = handler.obtainMessage();
                            if (jsonObject.getBoolean("result")) {
                                if ("100".equals(jsonObject.getString("errorcode"))) {
                                    msg.what = 256;
                                } else if ("0".equals(jsonObject.getString("errorcode"))) {
                                    JSONArray array = jsonObject.optJSONArray("data");
                                    for(int i = 0 ; i < array.length();i++){
                                        DataDictionaryBean bean = new DataDictionaryBean(array.optJSONObject(i).optString("label"),array.optJSONObject(i).optString("value"));
                                        disChildTypeList.add(bean);
                                    }
                                    msg.what = 1;
                                } else if ("1".equals(jsonObject
                                        .getString("errorcode"))) {
                                    msg.what = 4;
                                    msg.obj = jsonObject.getString("msg");
                                }
                            }
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            msg = handler.obtainMessage();
                            msg.what = 4;
                            msg.obj = "服务器连接失败";
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void Failuer(String response) {
                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        msg.obj = "服务器连接失败";
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * Created during field initialisation, so it runs its messages on the thread that built the
     * activity; every message first dismisses the progress dialog.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cancleProgress();
            switch (msg.what) {
                case 1:
                    // Example: with one photo and no file, the first message 1 starts the upload;
                    // its success sets isFileSucess and sends 1 again, which now shows the success
                    // dialog and finishes.
                    if(isFileSucess  || (photos.size() == 0  && files.size() == 0)) {
                        TishiDialog("提交成功", true, new OnTishiDialogClicked() {
                            @Override
                            public void onTishiDialogClicked(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    } else {
                        String data2 = msg.getData().getString("data2");
                        String data3 = msg.getData().getString("data3");
                        // Bundle values from the submit response identify the record the
                        // attachments belong to.
                        postFileToServer(data2,data3);
                    }
                    goStatistics();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    resultPhotoUris = data.getStringArrayListExtra("default_select_array");
                    // A running compression is cancelled and replaced; AsyncTask does not call
                    // onPostExecute for a cancelled task, so only the newest selection updates
                    // photos.
                    if (compressAnyscTask != null && compressAnyscTask.getStatus() == AsyncTask.Status.RUNNING) {
                        compressAnyscTask.cancel(true);
                        compressAnyscTask = null;
                    }
                    compressAnyscTask = new CompressAnyscTask();
                    compressAnyscTask.execute(resultPhotoUris);
                    break;
                case 1001:
                    FileBean fileBean = new FileBean(data.getStringExtra("file_chooser_path"), data.getStringExtra("file_chooser_name"), 2);
                    files.add(fileBean);
                    freshFileData();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Compresses picked images off the main thread behind a progress dialog, then puts the
     * compressed paths into photos.
     */
    class CompressAnyscTask extends AsyncTask<ArrayList<String>, List<String>, List<String>> {
        @Override
        protected void onPreExecute() {
            showProgress("图片压缩中", false);
        }

        @Override
        protected List<String> doInBackground(ArrayList<String>... params) {
            return ImageUtil.compressImage(mContext, params[0]);
        }

        @Override
        protected void onPostExecute(List<String> result) {
            // Kept in a field, so the latest compressed paths stay available after the task ends.
            newPaths = result;
            cancleProgress();
            // Nothing else changes when compression returns null or an empty list.
            if (newPaths != null && newPaths.size() != 0) {
                // replace the not yet uploaded photos with the compressed ones
                for (int i = 0; i < photos.size(); i++) {
                    // Photos without an id are not uploaded yet and are replaced by the new set;
                    // decrementing i after a removal rechecks the element that slid into that
                    // index. Example: ids "", "a", "" leave only "a".
                    if (TextUtils.isEmpty(photos.get(i).getId())) {
                        photos.remove(photos.get(i));
                        i--;
                    }
                }

                for (int i = 0; i < newPaths.size(); i++) {
                    photos.add(new Photo(newPaths.get(i)));
                }
                freshData();

            }


        }
    }

    /**
     * Drops the photo matching deleteInfo, then creates the photo adapter on the first call or
     * hands it the list and redraws on later calls.
     */
    public void freshData() {
        if (photos != null && deleteInfo != null) {
            for (Photo p : photos) {
                if (isNull(p.getUri())) {
                    continue;
                }
                if (p.getUri().equals(deleteInfo.getUri())) {
                    photos.remove(p);
                    // Breaking right after the removal avoids the ConcurrentModificationException
                    // the for-each loop would throw on its next step.
                    break;
                }

            }
        }

        if (pickerPhotoAdapter == null) {
            pickerPhotoAdapter = new PickerPhotoAdapter(mContext, photos);
            pickerPhotoAdapter.setListener(this);
            pickerPhotoAdapter.setEditable(isEditable);
            mRecycle.setAdapter(pickerPhotoAdapter);
        } else {
            pickerPhotoAdapter.setEditable(isEditable);
            pickerPhotoAdapter.setmItems(photos);
            pickerPhotoAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Same as freshData for the file list; files are matched against the uri of deleteInfo, which
     * is a Photo.
     */
    public void freshFileData() {
        if (files != null && deleteInfo != null) {
            for (FileBean p : files) {
                if (isNull(p.getUri())) {
                    continue;
                }
                if (p.getUri().equals(deleteInfo.getUri())) {
                    // The break here also keeps the for-each loop from continuing after the list
                    // has changed.
                    files.remove(p);
                    break;
                }

            }
        }

        if (filePickerAdapter == null) {
            filePickerAdapter = new FilePickerAdapter(mContext, files);
            filePickerAdapter.setListener(this);
            filePickerAdapter.setEditable(isEditable);
            fileRecycle.setAdapter(filePickerAdapter);
        } else {
            filePickerAdapter.setEditable(isEditable);
            filePickerAdapter.setmItems(files);
            filePickerAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void attachmentDel(Photo info) {
    }
    @Override
    public void attachmentFileDel(FileBean info) {
    }

    /**
     * activity销毁删除不必要的图片
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageUtil.compressAftDelete(mContext);
    }

    /**
     * 上传文件
     * 以Post方式上传文件
     * 上传基于FormData格式的数据流
     *
     * @param id
     * @param type
     */
    public void postFileToServer(String id,String type) {
        // Sends one multipart form holding the style, the relationId and every photo and file that
        // has no id, each under the part name "uploadify" with its file name.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("style", type);
        builder.addFormDataPart("relationId", id);
        for(int i = 0; i < photos.size() ;i++){
            // Only attachments without an id are sent, photos first and then files.
            if(isNull(photos.get(i).getId())){
                File file = new File(photos.get(i).getUri());
                RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                builder.addFormDataPart("uploadify",file.getName(), fileBody);
            }
        }
        for(int i = 0; i < files.size() ;i++){
            if(isNull(files.get(i).getId())){
                File file = new File(files.get(i).getUri());
                RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                builder.addFormDataPart("uploadify",file.getName(), fileBody);
            }
        }
        //传入数据
        RequestHttpJsonWithFile(builder, NewHYConfig.FILE_UP, "正在提交文件", new RequestListenner() {
            @Override
            public void Successful(String response) {
                Log.d("response", response);
                try {
                    // Only a response whose result is true marks the upload done and sends message
                    // 1; a false result or a failed request is only logged.
                    if(new JSONObject(response).optBoolean("result")){
                        isFileSucess = true;
                        handler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Failuer(String response) {
                Log.d("response", response);
            }
        });
    }
}

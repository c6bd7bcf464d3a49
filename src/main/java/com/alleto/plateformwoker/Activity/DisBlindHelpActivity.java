/*
 * Runs a service application form in which the user must first accept a declaration dialog before
 * an option dictionary is fetched from the server and the personal fields are prefilled from the
 * logged-in user. Choice dialogs write the labels they show into text views and the matching
 * dictionary values into the shared dataCommit map. Picked photos are compressed on a background
 * task, and picked files are added directly; both lists feed grid adapters. Submitting posts the
 * form JSON, and the main-thread handler then either reports success or uploads the pending
 * attachments as multipart form parts tied to the ids the server returned. After a successful
 * upload it reports success through the same handler case.
 */
package com.alleto.plateformwoker.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alleto.plateformwoker.Adapter.FilePickerAdapter;
import com.alleto.plateformwoker.Adapter.PickerPhotoAdapter;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.DictionaryBean;
import com.alleto.plateformwoker.Bean.DisBlindDicBean;
import com.alleto.plateformwoker.Bean.UserBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.DataBaseUtils.DictionaryDatabaseManager;
import com.alleto.plateformwoker.Utils.ImageUtil;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.ToastUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the delete listener for both attachment adapters; the
 * activity, its dialogs, the network callbacks and the handler all share the fields below.
 */
public class DisBlindHelpActivity extends BaseActivity implements View.OnClickListener, PickerPhotoAdapter.OnDelAttachmentListener,
    FilePickerAdapter.OnDelFileAttachmentListener {
    private PickerPhotoAdapter pickerPhotoAdapter = null;
    private FilePickerAdapter filePickerAdapter = null;
    /**
     * Backs the photo grid. The adapter is given this same list, and the compression task and
     * postFileToServer read and change it in place.
     */
    private ArrayList<Photo> photos = null;
    /**
     * Backs the file grid in the same way as photos. Entries come one at a time from the file
     * chooser result.
     */
    private ArrayList<FileBean> files = null;
    private GridLayoutManager layoutManager = null;
    private ArrayList<String> resultPhotoUris = null;
    /**
     * Holds the compression task that is currently running so that a newer photo pick can cancel
     * it before it starts its own.
     */
    private CompressAnyscTask compressAnyscTask = null;
    private List<String> newPaths = null;
    private Photo deleteInfo = null;
    private boolean isEditable = true;
    private RecyclerView mRecycle;
    private RecyclerView fileRecycle;
    /**
     * Maps field keys to the dictionary values that will be submitted. Multi-select keys hold
     * comma-joined values, and a cleared field holds an empty string.
     */
    private Map<String, String> dataCommit = new HashMap<>();
    /**
     * Stays null until the dictionary response has been parsed. onClick checks it before opening
     * any choice dialog or submitting.
     */
    private DisBlindDicBean disBlindDicBeanList;
    /**
     * Becomes true only after a successful attachment upload; the handler's case 1 uses it to tell
     * a finished upload from a fresh form submission.
     */
    private boolean isFileSucess;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base class onCreate runs, so its views exist by then. The
        // declaration dialog is shown at once, and nothing is loaded until the user accepts it.
        setContentView(R.layout.activity_dis_blind_help);
        super.onCreate(savedInstanceState);
        showMyDialog();
    }

    /**
     * Reports an arrival event together with the location parameters. It is called from handler
     * case 1, so it runs once after the form is submitted and again after a successful attachment
     * upload.
     */
    public void goStatistics() {
        // 上报本页面的统计事件
        HashMap<String, String> map = LocationAddrUtil.getInstance()
            .getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext,
            "arriveDisBlindHelpActivity", map);

    }


    @Override
    public void initViews() {
        TitleView title = (TitleView) findViewById(R.id.titleview);
        title.setOnTitleClik(null, null);
        mRecycle = (RecyclerView) findViewById(R.id.recycle);
        fileRecycle = (RecyclerView) findViewById(R.id.recycle_file);
        // Both grids use four columns, and each RecyclerView needs its own layout manager
        // instance.
        layoutManager = new GridLayoutManager(this, 4);
        mRecycle.setLayoutManager(layoutManager);

        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 4);
        fileRecycle.setLayoutManager(layoutManager2);
        // The lists have to exist before freshData and freshFileData run, because the adapters are
        // created around these same list objects.
        photos = new ArrayList<>();
        files = new ArrayList<>();
        freshData();
        freshFileData();

    }

    /**
     * Drops the first photo whose uri equals deleteInfo's uri, if one matches, and then either
     * creates the adapter on the first call or gives it the list again and refreshes it.
     */
    public void freshData() {
        if (photos != null && deleteInfo != null) {
            for (Photo p : photos) {
                if (!isNull(p.getUri())) {
                    if (p.getUri().equals(deleteInfo.getUri())) {
                        // Breaking out right after the remove is what prevents a
                        // ConcurrentModificationException from the for-each iterator.
                        photos.remove(p);
                        break;
                    }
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
     * Mirrors freshData for the file grid. It matches file uris against the uri of the same
     * deleteInfo photo.
     */
    public void freshFileData() {
        if (files != null && deleteInfo != null) {
            for (FileBean p : files) {
                if (!isNull(p.getUri())) {
                    if (p.getUri().equals(deleteInfo.getUri())) {
                        files.remove(p);
                        break;
                    }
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
    public void setListener() {
        // Only the choice fields and the submit button get listeners; the name, address and
        // contact fields are plain text views.
        findViewById(R.id.tv_read_level).setOnClickListener(this);
        findViewById(R.id.tv_money_recive).setOnClickListener(this);
        findViewById(R.id.tv_rang).setOnClickListener(this);
        findViewById(R.id.tv_duxingxunlian).setOnClickListener(this);
        findViewById(R.id.tv_suixingzhidao).setOnClickListener(this);
        findViewById(R.id.tv_daomangyongju).setOnClickListener(this);
        findViewById(R.id.tv_xinlizixun).setOnClickListener(this);
        findViewById(R.id.tv_zhishipuji).setOnClickListener(this);
        findViewById(R.id.tv_zhuanjiefuwu).setOnClickListener(this);
        findViewById(R.id.hand_btn).setOnClickListener(this);
    }

    @Override
    public void setTextInfo(int id, String str) {
        ((TextView) findViewById(id)).setText(str);
    }

    @Override
    public String getTextInfo(int id) {
        return ((TextView) findViewById(id)).getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Any tap before the dictionary has loaded only shows a toast, because every branch below
        // needs the dictionary lists.
        if (disBlindDicBeanList == null) {
            ToastUtils.showShortToast(mContext, "服务器连接失败,请返回重试");
        } else {
            switch (v.getId()) {
                case R.id.hand_btn:
                    // The submission is only sent after the user confirms it in this dialog.
                    ChoiceTishiDialog("您确定提交此申请吗?", false, new OnChoiceDialogYes() {

                        @Override
                        public void onChoiceDialogYes(DialogInterface dialog, int witch) {
                            commitData();
                            dialog.dismiss();
                        }
                    }, new OnChoiceDialogNo() {
                        @Override
                        public void onChoiceDialogNo(DialogInterface dialog, int witch) {
                            dialog.dismiss();
                        }
                    });
                    break;
                case R.id.tv_read_level:
                    // Education level and income source are single-choice fields; the other seven
                    // fields below open multi-select dialogs.
                    String[] readLevel = getArrayFromList(disBlindDicBeanList.xueli);
                    showChoiceDialog(R.id.tv_read_level, "文化程度", readLevel);
                    break;
                case R.id.tv_money_recive:
                    String[] moneyRecive = getArrayFromList(disBlindDicBeanList.jingjilaiyuan);
                    showChoiceDialog(R.id.tv_money_recive, "经济来源", moneyRecive);
                    break;
                case R.id.tv_rang:
                    String[] rang = getArrayFromList(disBlindDicBeanList.duxingfanwei);
                    // The field's current text is handed to the multi-select dialog along with the
                    // option labels.
                    showMutilAlertDialog(R.id.tv_rang, "独行范围", rang, ((TextView) findViewById(R.id.tv_rang)).getText().toString());
                    break;
                case R.id.tv_duxingxunlian:
                    String[] duXingxunlian = getArrayFromList(disBlindDicBeanList.duxingxunlian);
                    showMutilAlertDialog(R.id.tv_duxingxunlian, "独行训练", duXingxunlian, ((TextView) findViewById(R.id.tv_duxingxunlian)).getText().toString());
                    break;
                case R.id.tv_suixingzhidao:
                    String[] suiXingzhidao = getArrayFromList(disBlindDicBeanList.suixingzhidao);
                    showMutilAlertDialog(R.id.tv_suixingzhidao, "随行指导", suiXingzhidao, ((TextView) findViewById(R.id.tv_suixingzhidao)).getText().toString());
                    break;
                case R.id.tv_daomangyongju:
                    String[] daoMangyongju = getArrayFromList(disBlindDicBeanList.daomangyongju);
                    showMutilAlertDialog(R.id.tv_daomangyongju, "导盲用具", daoMangyongju, ((TextView) findViewById(R.id.tv_daomangyongju)).getText().toString());
                    break;
                case R.id.tv_xinlizixun:
                    String[] xinLizixun = getArrayFromList(disBlindDicBeanList.xinlizixun);
                    showMutilAlertDialog(R.id.tv_xinlizixun, "心理咨询", xinLizixun, ((TextView) findViewById(R.id.tv_xinlizixun)).getText().toString());
                    break;
                case R.id.tv_zhishipuji:
                    String[] zhiShipuji = getArrayFromList(disBlindDicBeanList.zhishipiji);
                    showMutilAlertDialog(R.id.tv_zhishipuji, "知识普及", zhiShipuji, ((TextView) findViewById(R.id.tv_zhishipuji)).getText().toString());
                    break;
                case R.id.tv_zhuanjiefuwu:
                    String[] zhuanJiefuwu = getArrayFromList(disBlindDicBeanList.zhuanjiefuwu);
                    showMutilAlertDialog(R.id.tv_zhuanjiefuwu, "转介服务", zhuanJiefuwu, ((TextView) findViewById(R.id.tv_zhuanjiefuwu)).getText().toString());
                    break;
            }
        }

    }

    @Override
    public void onMultyPositiveButtonClick(DialogInterface dialog, int id, String whichStr, boolean[] selctedArray) {
        switch (id) {
            case R.id.tv_rang:
                putDataCommitValue(selctedArray, disBlindDicBeanList.duxingfanwei, "duxingfanwei");
                break;
            case R.id.tv_duxingxunlian:
                putDataCommitValue(selctedArray, disBlindDicBeanList.duxingxunlian, "duxingxunlian");
                break;
            case R.id.tv_suixingzhidao:
                putDataCommitValue(selctedArray, disBlindDicBeanList.suixingzhidao, "suixingzhidao");
                break;
            case R.id.tv_daomangyongju:
                putDataCommitValue(selctedArray, disBlindDicBeanList.daomangyongju, "daomangyongju");
                break;
            case R.id.tv_xinlizixun:
                putDataCommitValue(selctedArray, disBlindDicBeanList.xinlizixun, "xinlizixun");
                break;
            case R.id.tv_zhishipuji:
                putDataCommitValue(selctedArray, disBlindDicBeanList.zhishipiji, "zhishipuji");
                break;
            case R.id.tv_zhuanjiefuwu:
                putDataCommitValue(selctedArray, disBlindDicBeanList.zhuanjiefuwu, "zhuanjiefuwu");
                break;
        }
    }

    @Override
    public void onMultyNegativeButtonClick(DialogInterface dialog, int id) {
        // Both the visible text and the stored value are cleared so that the form and dataCommit
        // stay in step.
        super.onMultyNegativeButtonClick(dialog, id);
        // 取消 clears the field, its text as well as its value.
        setTextInfo(id, "");
        switch (id) {
            case R.id.tv_rang:
                // Passing a null list makes putDataCommitValue store an empty string, and the null
                // flag array is then never read.
                putDataCommitValue(null, null, "duxingfanwei");
                break;
            case R.id.tv_duxingxunlian:
                putDataCommitValue(null, null, "duxingxunlian");
                break;
            case R.id.tv_suixingzhidao:
                putDataCommitValue(null, null, "suixingzhidao");
                break;
            case R.id.tv_daomangyongju:
                putDataCommitValue(null, null, "daomangyongju");
                break;
            case R.id.tv_xinlizixun:
                putDataCommitValue(null, null, "xinlizixun");
                break;
            case R.id.tv_zhishipuji:
                putDataCommitValue(null, null, "zhishipuji");
                break;
            case R.id.tv_zhuanjiefuwu:
                putDataCommitValue(null, null, "zhuanjiefuwu");
                break;
        }
    }

    //显示选择框 单选
    public void showChoiceDialog(final int id, String title, String[] str) {
        MyDialog myDialog = new MyDialog(DisBlindHelpActivity.this, str, title, "取消", false);
        myDialog.setOnDiaLogListener(new MyDialog.OnDialogListenerD() {
            @Override
            public void dialogDanxuanListener(View view, String str, int position) {
                ((TextView) findViewById(id)).setText(str);
                switch (id) {
                    case R.id.tv_read_level:
                        // Position is used as an index into the dictionary list the labels were
                        // built from, so the label array and the list must be in the same order.
                        // For example, tapping the third label stores xueli.get(2)'s value.
                        dataCommit.put("jiaoyuchengdu", disBlindDicBeanList.xueli.get(position).getValue());
                        break;
                    case R.id.tv_money_recive:
                        dataCommit.put("jingjilaiyuan", disBlindDicBeanList.jingjilaiyuan.get(position).getValue());
                        break;
                }
            }
        }, new MyDialog.OnDialogListenerN() {
            @Override
            public void dialogNegativeListener(View view, DialogInterface dialog, int position) {
                ((TextView) findViewById(id)).setText("");
                switch (id) {
                    case R.id.tv_read_level:
                        // A cleared single-choice field holds an empty string rather than no key.
                        // commitData still blocks submission because the visible text is now
                        // empty.
                        dataCommit.put("jiaoyuchengdu", "");
                        break;
                    case R.id.tv_money_recive:
                        dataCommit.put("jingjilaiyuan", "");
                        break;
                }
                dialog.dismiss();
            }
        });
        myDialog.showDialog();
    }

    @Override
    public void attachmentDel(Photo info) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Request code 1000 returns the full set of picked photo paths. Any
                    // compression that is still running is cancelled so that an older result
                    // cannot overwrite this one.
                    resultPhotoUris = data.getStringArrayListExtra("default_select_array");
                    if (compressAnyscTask != null && compressAnyscTask.getStatus() == (AsyncTask.Status.RUNNING)) {
                        compressAnyscTask.cancel(true);
                        compressAnyscTask = null;
                    }
                    compressAnyscTask = new CompressAnyscTask();
                    compressAnyscTask.execute(resultPhotoUris);
                    break;
                case 1001:
                    // Request code 1001 returns one chosen file, which is stored with type 2 and
                    // appended to the existing files.
                    FileBean fileBean = new FileBean(data.getStringExtra("file_chooser_path"), data.getStringExtra("file_chooser_name"), 2);
                    files.add(fileBean);
                    freshFileData();
                    break;//刷新数据
            }
            // The base class only receives the result when resultCode is RESULT_OK.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void attachmentFileDel(FileBean info) {

    }

    /**
     * Compresses the picked photos away from the UI thread while a progress dialog is shown. On
     * the UI thread, it then replaces the photos that have no id with the compressed paths.
     */
    class CompressAnyscTask extends AsyncTask<ArrayList<String>, List<String>, List<String>> {

        @Override
        protected void onPreExecute() {
            showProgress("图片压缩中", false);
        }

        @Override
        protected List<String> doInBackground(ArrayList<String>... params) {
            // Only the first argument list is compressed; execute is always given a single list.
            return ImageUtil.compressImage(mContext, params[0]);
        }

        @Override
        protected void onPostExecute(List<String> result) {
            newPaths = result;
            cancleProgress();
            // An empty or null result leaves the photo list as it was.
            if (newPaths != null && newPaths.size() != 0) {
                for (int i = 0; i < photos.size(); i++) {
                    // Photos with an empty id are local picks that have not been uploaded yet.
                    // Removing them lets the new pick replace the previous one while keeping
                    // entries that have an id. For example, [id 5, no id, no id] plus two results
                    // becomes [id 5, new1, new2].
                    if (TextUtils.isEmpty(photos.get(i).getId())) {
                        photos.remove(photos.get(i));
                        // Stepping i back makes up for the shift after a removal, so the element
                        // that moved into slot i is checked too.
                        i--;
                    }
                }
                for (int j = 0; j < newPaths.size(); j++) {
                    photos.add(new Photo(newPaths.get(j)));
                }
                freshData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compression cleanup runs after the base class has finished destroying the activity.
        ImageUtil.compressAftDelete(mContext);
    }

    /**
     * Shows the declaration with agree and disagree buttons. Agreeing starts the dictionary
     * request and fills the form, and disagreeing shows a toast and closes the activity.
     */
    private void showMyDialog() {
        MyDialog myDialog = new MyDialog(mContext, NewHYConfig.LAW_STRING, "关于服务办理的相关声明"
            , "同意", "不同意", false);
        myDialog.setOnDiaLogListener(new MyDialog.OnDialogListenerPN() {
            @Override
            public void dialogPositiveListener(View view, DialogInterface dialog, int position) {
                // The request runs asynchronously while initFormData runs right away, so the form
                // is filled before the dictionary arrives.
                requestBlindWalkDic();
                initFormData();
            }

            @Override
            public void dialogNegativeListener(View view, DialogInterface dialog, int position) {
                ToastUtils.showShortToast(mContext, "您需要同意上述条款才可进行在线办理");
                finish();
                dialog.dismiss();
            }
        });
        myDialog.showDialog();
    }

    /**
     * Posts the token to the dictionary endpoint. On a successful result that carries data, it
     * parses the dictionary straight into disBlindDicBeanList inside the callback.
     */
    public void requestBlindWalkDic() {
        try {
            JSONObject object = new JSONObject();
            object.put("token", spUtils.getString("token"));
            RequestHttpsJson(NewHYConfig.BLIND_WALK_DIC, object.toString(), "正在获取数据", new RequestListenner() {
                @Override
                public void Successful(String result) {
                    try {
                        // A message is always sent, even when result is false, so that the handler
                        // dismisses the progress dialog. In that case what stays 0, and the
                        // handler's switch has no branch for 0 or 80.
                        Message msg = handler.obtainMessage();
                        JSONObject obj = new JSONObject(result);
                        if (obj.optBoolean("result")) {
                            if (obj.has("data")) {
                                dealDisBlindDic(obj.optString("data"));
                            } else {
                                msg.what = 80;
                            }
                        }
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Failuer(String response) {

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealDisBlindDic(String str) {
        Gson gson = new Gson();
        // Replaces the whole dictionary object, which is what makes onClick start accepting taps.
        disBlindDicBeanList = gson.fromJson(str, DisBlindDicBean.class);
    }

    /**
     * Builds the submission JSON. Six multi-select values are copied from dataCommit first, and a
     * field the user never touched is left out of the object, because org.json drops a key put
     * with a null value.
     */
    public void commitData() {
        JSONObject object = new JSONObject();
        try {
            object.put("walkAlone", dataCommit.get("duxingxunlian"));
            object.put("walkDirect", dataCommit.get("suixingzhidao"));
            object.put("guideTool", dataCommit.get("daomangyongju"));
            object.put("counseling", dataCommit.get("xinlizixun"));
            object.put("knowledgePopu", dataCommit.get("zhishipuji"));
            object.put("referralService", dataCommit.get("zhuanjiefuwu"));
            object.put("token", spUtils.getString("token"));
            // The required fields are checked in a fixed order: education, income, range, address,
            // contact name and phone. The first failing check stops the chain, and no request is
            // sent.
            if (checkDataNUll(((TextView) findViewById(R.id.tv_read_level)).getText().toString(), "文化程度")) {
                // The check runs against the visible text, but the value sent is the one stored in
                // dataCommit.
                object.put("eduDegree", dataCommit.get("jiaoyuchengdu"));
                if (checkDataNUll(((TextView) findViewById(R.id.tv_money_recive)).getText().toString(), "经济来源")) {
                    object.put("ecoSource", dataCommit.get("jingjilaiyuan"));
                    if (checkDataNUll(((TextView) findViewById(R.id.tv_rang)).getText().toString(), "独行范围")) {
                        object.put("indeRange", dataCommit.get("duxingfanwei"));
                        if (checkDataNUll(((TextView) findViewById(R.id.tv_address)).getText().toString(), "居住地址")) {
                            // The address and the contact fields are sent as typed text, not as
                            // dictionary values.
                            object.put("address", ((TextView) findViewById(R.id.tv_address)).getText().toString());
                            if (checkDataNUll(((TextView) findViewById(R.id.tv_link_name)).getText().toString(), "联系人")) {
                                object.put("guardianName", ((TextView) findViewById(R.id.tv_link_name)).getText().toString());
                                if (checkDataNUll(((TextView) findViewById(R.id.tv_link_phone)).getText().toString(), "联系电话")) {
                                    object.put("guardianTel", ((TextView) findViewById(R.id.tv_link_phone)).getText().toString());
                                    RequestHttpsJson(NewHYConfig.BLIND_WALK_ADD, object.toString(), "正在提交数据", new RequestListenner() {
                                        @Override
                                        public void Successful(String response) {
                                            // The message is obtained before parsing, so case 1 is
                                            // reached only when the response parses as JSON;
                                            // otherwise what stays 0.
                                            Message msg = handler.obtainMessage();
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                Bundle bundle = new Bundle();
                                                // data2 and data3 are later sent as the relationId
                                                // and style parts of the attachment upload.
                                                bundle.putString("data2", jsonObject.optString("data2"));
                                                bundle.putString("data3", jsonObject.optString("data3"));
                                                msg.setData(bundle);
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
                            }
                        }
                    }
                }
            }
        } catch (
            Exception e)

        {
            e.printStackTrace();
        }

    }

    /**
     * Created during construction on the UI thread, so messages from the network callbacks are
     * handled there. Every message dismisses the progress dialog first.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            cancleProgress();

            switch (msg.what) {
                case 1:
                    // This parses as isFileSucess || (no photos && no files). The success dialog
                    // shows after an upload, or right away when there is nothing to attach;
                    // otherwise the attachments are uploaded first.
                    if (isFileSucess || photos.size() == 0 && files.size() == 0) {
                        TishiDialog("提交成功", false, new OnTishiDialogClicked() {
                            @Override
                            public void onTishiDialogClicked(DialogInterface dialog, int witch) {
                                finish();
                            }
                        });
                    } else {
                        // The ids come from the form submission response that message 1 carried.
                        String id = msg.getData().getString("data2");
                        String type = msg.getData().getString("data3");
                        postFileToServer(id, type);
                    }
                    goStatistics();
                    break;
            }
        }
    };

    /**
     * Prefills the read-only personal fields and the editable address and contact fields from the
     * logged-in user. The gender is looked up in the local dictionary database, which is closed at
     * the end.
     */
    public void initFormData() {
        DictionaryDatabaseManager manager = new DictionaryDatabaseManager(mContext);
        UserBean bean = getLoginUser();
        setTextInfo(R.id.tv_name, bean.name);
        // A gender that already carries the O18_ prefix is looked up as it is. Otherwise the
        // prefix is added first, so "1" is looked up as "O18_1".
        if (bean.gender != null && bean.gender.contains("O18_")) {
            setTextInfo(R.id.tv_sex, manager.keyTOvalue(bean.gender, "O18"));
        } else {
            setTextInfo(R.id.tv_sex, manager.keyTOvalue("O18_" + bean.gender, "O18"));
        }
        // Only the first ten characters of birthdate are shown. Null or shorter values are shown
        // as they are.
        setTextInfo(R.id.tv_brondate, bean.birthdate != null && bean.birthdate.length() > 10 ? bean.birthdate.substring(0, 10) : bean.birthdate);
        setTextInfo(R.id.tv_youbian, bean.zipcode);
        setTextInfo(R.id.tv_id, bean.citizenId);
        setTextInfo(R.id.tv_disid, bean.cardNum);
        setTextInfo(R.id.tv_address, bean.nowAdd);
        setTextInfo(R.id.tv_link_name, bean.guardian);
        setTextInfo(R.id.tv_link_phone, bean.guardianPhone);
        manager.closeDB();
    }

    /**
     * Joins the values of the checked items, each followed by a comma. For example, flags
     * [true,false,true] over values v0, v1, v2 give "v0,v2,". A null list stores an empty string;
     * with a non-null list, the flag array must be non-null and no longer than the list.
     */
    public void putDataCommitValue(boolean[] selctedArray, List<DictionaryBean> list, String key) {
        if (list == null) {
            dataCommit.put(key, "");
        } else {
            StringBuffer str = new StringBuffer();
            for (int i = 0; i < selctedArray.length; i++) {
                if (selctedArray[i]) {
                    str.append(list.get(i).getValue()).append(",");
                }
            }
            dataCommit.put(key, str.toString());
        }
    }

    /**
     * Builds a single multipart form that holds the style and relationId parts plus one uploadify
     * part for each attachment that isNull reports as having no id. It sends the form, and on a
     * true result it sets isFileSucess and posts message 1 to finish.
     */
    public void postFileToServer(String id, String type) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("style", type);
        builder.addFormDataPart("relationId", id);
        for (int i = 0; i < photos.size(); i++) {
            if (isNull(photos.get(i).getId())) {
                File file = new File(photos.get(i).getUri());
                // Each file is sent as a generic octet-stream, named after its file name on disk.
                RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                builder.addFormDataPart("uploadify", file.getName(), fileBody);
            }
        }

        for (int i = 0; i < files.size(); i++) {
            if (isNull(files.get(i).getId())) {
                File file = new File(files.get(i).getUri());
                RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                builder.addFormDataPart("uploadify", file.getName(), fileBody);
            }
        }
        RequestHttpJsonWithFile(builder, NewHYConfig.FILE_UP, "正在提交文件", new RequestListenner() {
            @Override
            public void Successful(String response) {
                Log.d("response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optBoolean("result")) {
                        // The flag must be set before the message is sent so that handler case 1
                        // takes the success branch instead of uploading again.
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

/*
 * Runs a barrier-free home renovation application form: it fills in the logged-in user's details
 * and the date, loads the choice lists from the server, and collects photos and files to attach.
 * requestDic fills familyBarrierFreeListBean, which the living-condition and reform-content
 * dialogs read. The dialogs store the submitted codes in dataCommit while the form shows the
 * labels. Submitting calls commitData, which posts the form JSON and hands the reply to the
 * handler. The handler either finishes the screen or calls postFileToServer and waits for a second
 * success message before finishing.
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
import com.alleto.plateformwoker.Bean.FamilyBarrierFreeListBean;
import com.alleto.plateformwoker.Bean.UserBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.DataBaseUtils.DictionaryDatabaseManager;
import com.alleto.plateformwoker.Utils.DataUtil;
import com.alleto.plateformwoker.Utils.ImageUtil;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.View.DateTimePickDialog;
import com.alleto.plateformwoker.View.Dialog.MyDialog;
import com.alleto.plateformwoker.View.PhotoSelect.entity.FileBean;
import com.alleto.plateformwoker.View.PhotoSelect.entity.Photo;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyBarrierFreeTransformActivity extends BaseActivity implements View.OnClickListener, PickerPhotoAdapter.OnDelAttachmentListener, FilePickerAdapter.OnDelFileAttachmentListener {

    private UserBean user;
    private FamilyBarrierFreeListBean familyBarrierFreeListBean;
    private RecyclerView mRecycle, fileRecycle;
    private PickerPhotoAdapter pickerPhotoAdapter = null;
    /**
     * Photos shown in the grid. Entries without an id are local picks that still need uploading;
     * entries with an id are kept when a new selection replaces the local ones.
     */
    private ArrayList<Photo> photos = null;
    private GridLayoutManager layoutManager = null;
    private ArrayList<String> resultPhotoUris = null;
    private CompressAnyscTask compressAnyscTask = null;
    private List<String> newPaths = null;
    /**
     * When set, freshData and freshFileData each remove the first entry whose uri equals this
     * one's uri.
     */
    private Photo deleteInfo = null;
    private boolean isEditable = true;
    /**
     * Attached documents, built from file-chooser results; like photos, entries without an id are
     * uploaded by postFileToServer.
     */
    private ArrayList<FileBean> files = null;
    private FilePickerAdapter filePickerAdapter = null;
    /**
     * Set only after the attachment upload reports result true, so the next what==1 message goes
     * to the success dialog instead of starting another upload.
     */
    private boolean isFileSucess;
    /**
     * Holds the dictionary codes chosen in the dialogs ("livingCondition", "reformContent"),
     * because the TextViews show labels rather than the values the server expects.
     */
    private Map<String, String> dataCommit = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_barrier_free_transform);
        super.onCreate(savedInstanceState);
        // The dictionary request is asynchronous, so the choice fields can be tapped before it
        // answers; onClick guards against that.
        requestDic();
    }

    public void goStatistics() {
        // Sends a location-tagged "arrive" event; the handler calls this every time it processes a
        // what==1 message.
        HashMap<String, String> locationParam = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext, "arriveFamilyBarrierFreeTransformActivity", locationParam);
    }

    @Override
    public void initViews() {
        TitleView title = (TitleView) findViewById(R.id.titleview);
        title.setOnTitleClik(null, null);
        initFormData();
        mRecycle = (RecyclerView) findViewById(R.id.recycle);
        // Both attachment grids use four columns.
        layoutManager = new GridLayoutManager(FamilyBarrierFreeTransformActivity.this, 4);
        mRecycle.setLayoutManager(layoutManager);
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 4);
        fileRecycle = (RecyclerView) findViewById(R.id.recycle_file);
        fileRecycle.setLayoutManager(layoutManager2);
        photos = new ArrayList<>();
        files = new ArrayList<>();
        // Creates both adapters on empty lists here; later calls only update the items and notify.
        freshData();
        freshFileData();
    }

    public void freshData() {

        if (photos != null && deleteInfo != null) {
            for (Photo p : photos) {
                if (!isNull(p.getUri()) && p.getUri().equals(deleteInfo.getUri())) {
                    photos.remove(p);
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

    public void freshFileData() {

        if (files != null && deleteInfo != null) {
            for (FileBean p : files) {
                if (!isNull(p.getUri()) && p.getUri().equals(deleteInfo.getUri())) {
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
    public void setListener() {
        findViewById(R.id.tv_resident).setOnClickListener(this);
        findViewById(R.id.tv_gaizaoneirong).setOnClickListener(this);
        findViewById(R.id.tv_apply_time).setOnClickListener(this);
        findViewById(R.id.hand_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two choice fields read the dictionary, which is null until its request succeeds.
        if (familyBarrierFreeListBean == null && (v.getId() == R.id.tv_resident || v.getId() == R.id.tv_gaizaoneirong)) {
            ToastUtils.showShortToast(mContext, "服务器连接失败,请返回重试");
            return;
        }
        switch (v.getId()) {
            // The submit button asks for confirmation first, and commitData runs only on the yes
            // branch.
            case R.id.hand_btn:
                ChoiceTishiDialog("您确定提交此申请吗?", false, new OnChoiceDialogYes() {
                    @Override
                    public void onChoiceDialogYes(DialogInterface dialog, int which) {
                        commitData();
                    }
                }, new OnChoiceDialogNo() {
                    @Override
                    public void onChoiceDialogNo(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tv_resident:
                // The dialog labels come from the dictionary list in order, so the position the
                // dialog reports can index the same list to get the value.
                String[] juzhuqingkuang = getArrayFromList(familyBarrierFreeListBean.juzhuqingkuang);
                showChoiceDialog(R.id.tv_resident, "居住情况", juzhuqingkuang);
                break;
            case R.id.tv_gaizaoneirong:
                String[] gaiZaoneirong = getArrayFromList(familyBarrierFreeListBean.gaizaoneirong);
                showMutilAlertDialog(R.id.tv_gaizaoneirong, "改造内容", gaiZaoneirong, ((TextView) findViewById(R.id.tv_gaizaoneirong)).getText().toString());
                break;
            case R.id.tv_apply_time:
                try {
                    TextView tv_apply_time = (TextView) findViewById(R.id.tv_apply_time);
                    // The picker starts from today's date and writes the chosen date into
                    // tv_apply_time.
                    DateTimePickDialog dateTimePickDialog = new DateTimePickDialog(FamilyBarrierFreeTransformActivity.this, DataUtil.longToString(System.currentTimeMillis(), "yyyy年MM月dd日"));
                    dateTimePickDialog.dateTimePicKDialog(tv_apply_time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onMultyPositiveButtonClick(DialogInterface dialog, int which, String text, boolean[] checked) {
        super.onMultyPositiveButtonClick(dialog, which, text, checked);
        switch (which) {
            case R.id.tv_gaizaoneirong:
                StringBuffer stringBuffer = new StringBuffer();
                // The flags in checked line up by index with
                // familyBarrierFreeListBean.gaizaoneirong. Checked values are joined with a
                // trailing comma, so checking items 0 and 2 with values "1" and "3" gives "1,3,".
                // With nothing checked the result is "".
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i]) {
                        stringBuffer.append(familyBarrierFreeListBean.gaizaoneirong.get(i).getValue()).append(",");
                    }
                }
                dataCommit.put("reformContent", stringBuffer.toString());
                break;
        }
    }

    @Override
    public void onMultyNegativeButtonClick(DialogInterface dialog, int which) {
        super.onMultyNegativeButtonClick(dialog, which);
    }

    public void showChoiceDialog(final int id, String title, String[] str) {
        MyDialog myDialog = new MyDialog(FamilyBarrierFreeTransformActivity.this, str, title, "取消", false);
        myDialog.setOnDiaLogListener(new MyDialog.OnDialogListenerD() {

            @Override
            public void dialogDanxuanListener(View view, String danxuan, int position) {
                ((TextView) findViewById(id)).setText(danxuan);
                // position is the index of the chosen label in juzhuqingkuang. The form shows the
                // label, while the dictionary value is what gets submitted.
                dataCommit.put("livingCondition", familyBarrierFreeListBean.juzhuqingkuang.get(position).getValue());
                // The floor row is shown only for the 楼房 label and hidden for 平房. Any other label
                // leaves the visibility unchanged.
                if ("楼房".equals(danxuan)) {
                    findViewById(R.id.ll_louceng).setVisibility(View.VISIBLE);
                    findViewById(R.id.v_louceng).setVisibility(View.VISIBLE);
                } else if ("平房".equals(danxuan)) {
                    findViewById(R.id.ll_louceng).setVisibility(View.GONE);
                    findViewById(R.id.v_louceng).setVisibility(View.GONE);
                }
            }
        }, new MyDialog.OnDialogListenerN() {
            // Cancelling blanks the label but leaves any livingCondition already stored in
            // dataCommit. The blank text then makes commitData stop at the 居住情况 check until a new
            // choice is made.
            @Override
            public void dialogNegativeListener(View view, DialogInterface dialog, int position) {
                ((TextView) findViewById(id)).setText("");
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

        // Results are handled only when the child screen returns RESULT_OK; in that case
        // super.onActivityResult is also called after the switch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 1000:
                    // Request code 1000 returns the chosen photo paths, which are compressed off
                    // the main thread before they are shown.
                    resultPhotoUris = data.getStringArrayListExtra("default_select_array");
                    // Cancels a compression still running, so an older selection cannot overwrite
                    // the newer one when it finishes.
                    if (compressAnyscTask != null && compressAnyscTask.getStatus() == AsyncTask.Status.RUNNING) {
                        compressAnyscTask.cancel(true);
                        compressAnyscTask = null;
                    }
                    compressAnyscTask = new CompressAnyscTask();
                    compressAnyscTask.execute(resultPhotoUris);
                    break;

                case 1001:
                    // Request code 1001 returns one chosen file as a path and a display name; each
                    // result adds one entry to files.
                    FileBean fileBean = new FileBean(data.getStringExtra("file_chooser_path"),
                            data.getStringExtra("file_chooser_name"), 2);
                    files.add(fileBean);
                    freshFileData();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void attachmentFileDel(FileBean info) {

    }

    /**
     * 用于在后台压缩选择的图片
     */
    class CompressAnyscTask extends AsyncTask<ArrayList<String>, List<String>, List<String>> {
        /**
         * Shows a progress dialog that the user cannot cancel; onPostExecute closes it.
         */
        @Override
        protected void onPreExecute() {
            FamilyBarrierFreeTransformActivity.this.showProgress("图片压缩中", false);
        }

        @Override
        protected List<String> doInBackground(ArrayList<String>... params) {
            return ImageUtil.compressImage(mContext, params[0]);
        }

        /**
         * Runs on the main thread. An empty or null result leaves the photo list untouched.
         */
        @Override
        protected void onPostExecute(List<String> result) {
            newPaths = result;
            cancleProgress();
            if (newPaths != null && newPaths.size() != 0) {
                // Removes every photo without an id, so a new pick replaces the previous local
                // picks but keeps entries that have ids. The index steps back after each removal
                // so the element that shifts into slot i is also checked.
                for (int i = 0; i < photos.size(); i++) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the compressed copies through ImageUtil when the screen goes away.
        ImageUtil.compressAftDelete(mContext);
    }

    public void initFormData() {
        // Fills the read-only fields from the logged-in user and converts the type and level keys
        // to labels through the local dictionary database. The applicant name defaults to the
        // user's name.
        user = getLoginUser();

        DictionaryDatabaseManager dictionaryDatabaseManager = new DictionaryDatabaseManager(FamilyBarrierFreeTransformActivity.this);
        setTextInfo(R.id.tv_name, user.name);//获取用户信息
        setTextInfo(R.id.tv_id, user.cardNum);
        setTextInfo(R.id.tv_type, dictionaryDatabaseManager.keyTOvalue(user.idtKind));
        setTextInfo(R.id.tv_level, dictionaryDatabaseManager.keyTOvalue(user.idtLevel));
        setTextInfo(R.id.tv_address, user.nowAdd);
        setTextInfo(R.id.tv_contact, user.phoneNo);
        setTextInfo(R.id.et_apply, user.name);
        // The applicant date starts as today in yyyy-MM-dd form, which commitData later extends
        // with a time.
        try {
            setTextInfo(R.id.tv_apply_time, DataUtil.longToString(System.currentTimeMillis(), "yyyy-MM-dd"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dictionary database is opened only for these lookups and closed here.
        dictionaryDatabaseManager.closeDB();
    }

    /**
     * Validates the fields in order and stops at the first one checkDataNUll rejects, so the
     * request is sent only when every required field passes.
     */
    public void commitData() {
        JSONObject object = new JSONObject();
        try {
            object.put("token", spUtils.getString("token"));
            if (checkDataNUll(((TextView) findViewById(R.id.tv_address)).getText().toString(), "家庭地址")) {
                object.put("address", ((TextView) findViewById(R.id.tv_address)).getText().toString());
                if (checkDataNUll(((TextView) findViewById(R.id.tv_contact)).getText().toString(), "联系电话")) {
                    object.put("linkTel", ((TextView) findViewById(R.id.tv_contact)).getText().toString());
                    if (checkDataNUll(((TextView) findViewById(R.id.tv_resident)).getText().toString(), "居住情况")) {
                        object.put("livingCondition", dataCommit.get("livingCondition"));
                        // The floor is required only when the stored livingCondition code is "2";
                        // any other code sends an empty livingFloor.
                        if ("2".equals(dataCommit.get("livingCondition"))) {
                            if (checkDataNUll(((TextView) findViewById(R.id.tv_floor)).getText().toString(), "居住楼层")) {
                                object.put("livingFloor", ((TextView) findViewById(R.id.tv_floor)).getText().toString());
                            } else return;
                        } else {
                            object.put("livingFloor", "");
                        }
                        if (checkDataNUll(((TextView) findViewById(R.id.et_area)).getText().toString(), "居住面积")) {
                            object.put("livingArea", ((TextView) findViewById(R.id.et_area)).getText().toString());
                            if (checkDataNUll(((TextView) findViewById(R.id.tv_gaizaoneirong)).getText().toString(), "改造内容")) {
                                // The label text is what gets validated, but the code string built
                                // in onMultyPositiveButtonClick (with its trailing comma) is what
                                // gets sent.
                                object.put("reformContent", dataCommit.get("reformContent"));
                                if (checkDataNUll(((TextView) findViewById(R.id.et_apply)).getText().toString(), "申请人")) {
                                    object.put("proposerName", ((TextView) findViewById(R.id.et_apply)).getText().toString());
                                    if (checkDataNUll(((TextView) findViewById(R.id.tv_apply_time)).getText().toString(), "申请时间")) {
                                        // With the default date, "yyyy-MM-dd" becomes "yyyy-MM-dd
                                        // 00:00:00".
                                        object.put("proposerDate", ((TextView) findViewById(R.id.tv_apply_time)).getText().toString() + " 00:00:00"); // 申请时间
                                        RequestHttpsJson(NewHYConfig.JIATIGN_WUZHANGAI_ADD, object.toString(), "正在提交数据", new RequestListenner() {
                                            @Override
                                            public void Successful(String response) {
                                                // The message is sent even if the reply is not valid
                                                // JSON; its what then stays at the default, so the
                                                // handler ignores it.
                                                Message msg = handler.obtainMessage();
                                                try {
                                                    JSONObject jsonObject = new JSONObject(response);
                                                    Bundle bundle = new Bundle();
                                                    // The reply's "data" is stored under "data2" and its
                                                    // "data2" under "data3". The handler passes them to
                                                    // postFileToServer as the relation id and the style.
                                                    bundle.putString("data2", jsonObject.optString("data"));
                                                    bundle.putString("data3", jsonObject.optString("data2"));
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
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the choice lists for the form; the token is the only parameter.
     */
    public void requestDic() {
        JSONObject object = new JSONObject();
        try {
            object.put("token", spUtils.getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestHttpsJson(NewHYConfig.JIATIGN_WUZHANGAI_DIC, object.toString(), "正在获取数据", new RequestListenner() {
            @Override
            public void Successful(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The "data" field becomes the bean that holds the living-condition and
                    // reform-content lists; until this succeeds the bean stays null.
                    familyBarrierFreeListBean = new Gson().fromJson(jsonObject.getString("data"), FamilyBarrierFreeListBean.class);
                    // "data2" is passed to the handler, which shows its first two '-' separated
                    // parts as year and month.
                    String data2 = jsonObject.getString("data2");
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = data2;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Failuer(String response) {

            }
        });
    }

    /**
     * Builds one multipart form with style and relationId, and adds an "uploadify" part for each
     * photo and file that has no id yet.
     */
    public void postFileToServer(String id, String style) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("style", style);
        builder.addFormDataPart("relationId", id);
        for (int i = 0; i < photos.size(); i++) {
            if (isNull(photos.get(i).getId())) {
                File file = new File(photos.get(i).getUri());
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

        // Only a reply whose "result" is true triggers the follow-up message. Other replies, parse
        // errors and failures just log, and the progress dialog is left as the request code
        // handles it.
        RequestHttpJsonWithFile(builder, NewHYConfig.FILE_UP, "正在提交文件", new RequestListenner() {
            @Override
            public void Successful(String response) {
                Log.d("response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optBoolean("result")) {
                        isFileSucess = true;
                        // Sends a second what==1 message, which now reaches the success branch
                        // because isFileSucess is set.
                        handler.sendEmptyMessage(1); // 提交成功后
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

    /**
     * Handles both request replies on the main thread, since the request callbacks post results
     * here and this is where views are updated.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message ends a request, so the progress dialog is closed before any branch
            // runs.
            cancleProgress();
            switch (msg.what) {
                case 1:
                    // Submission is complete once the upload has succeeded or there was nothing to
                    // upload. Otherwise the ids from the form reply start the upload, and this
                    // case runs again when the upload replies.
                    if (isFileSucess || (photos.size() == 0 && files.size() == 0)) {

                        TishiDialog("提交成功", true, new OnTishiDialogClicked() {
                            @Override
                            public void onTishiDialogClicked(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    } else {
                        String data2 = msg.getData().getString("data2");
                        String data3 = msg.getData().getString("data3");
                        postFileToServer(data2, data3);
                    }
                    // Runs on both passes through case 1, so a submission with attachments logs
                    // the event twice.
                    goStatistics();
                    break;
                case 2: // 拿到字典数据成功
                    // A value of the form year-month-day splits into three parts. Any other number
                    // of parts leaves the year and month fields unchanged.
                    String date = String.valueOf(msg.obj);
                    String[] split = date.split("-");
                    if (split.length == 3) {
                        ((TextView) findViewById(R.id.tv_year)).setText(split[0]);
                        ((TextView) findViewById(R.id.tv_month)).setText(split[1]);
                    }
                    break;
            }
        }
    };
}

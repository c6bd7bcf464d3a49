/*
 * Lets the user write a consultation with a title, content and type, filling title and content by
 * typing or by holding a microphone icon for speech dictation, then posts it to the server. On
 * creation it asks for recording and storage permission, builds the dictation dialog, loads the
 * type dictionary and logs a statistics event. Pressing a microphone icon records in nowView which
 * field should receive text (1 title, 2 content), rebuilds the recognizer with a fresh audio file
 * and shows the dialog, whose results are appended to that field. The title bar's right action
 * sends the JSON body, and a parsed reply goes through handler, which confirms and finishes with
 * RESULT_OK.
 */
package com.alleto.plateformwoker.Activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.ConsultDicBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.ImageUtil;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.Utils.voice.AuthorityUtils;
import com.alleto.plateformwoker.Utils.voice.JsonParser;
import com.alleto.plateformwoker.Utils.voice.VoiceUtil;
import com.alleto.plateformwoker.View.Dialog.MyDialog;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交新咨询界面
 */
public class SendNewConsultActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivContent;
    private ImageView ivTitle;
    private EditText etTitle;
    private EditText etContent;
    private ConsultDicBean consultDicBean;
    private SpeechRecognizer mIat;// 语音听写对象
    private RecognizerDialog mIatDialog;// 语音听写UI
    private VoiceUtil voiceUtil;
    /**
     * Cleared at the start of every dictation press.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    /**
     * Rebuilt by setParam on every press, so each session records to the same path under the temp
     * directory.
     */
    private String tempPath = "";
    /**
     * -1 means no dictation has started, and the result listener ignores text while it holds that
     * value.
     */
    private int nowView = -1;
    /**
     * Dictionary value sent as "type"; it is set only from the choice dialog, so it stays empty
     * until the user picks or cancels there.
     */
    private String type = "";
    private String typeName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        voiceUtil = new VoiceUtil(this);
        setContentView(R.layout.activity_send_new_consult);
        super.onCreate(savedInstanceState);
        requestPermission();
        // Built once with mInitListener, which reports a failed engine start with a toast; a touch
        // outside cannot close it, so a session ends through the dialog itself or the finger
        // release.
        mIatDialog = new RecognizerDialog(this, mInitListener);
        mIatDialog.setCanceledOnTouchOutside(false);
        // The dictionary loads asynchronously; until it succeeds consultDicBean is null and
        // tapping the type selector only shows a toast.
        requestDic();
        goStatistics();
    }

    public void goStatistics() {
        HashMap<String, String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext, "arriveSendNewConsultActivity", map);
    }

    @Override
    public void initViews() {
        TitleView titleView = (TitleView) findViewById(R.id.title);
        titleView.setOnTitleClik(null, new TitleView.RightListenner() {
            @Override
            public void RightSet() {
                commitData();
            }
        });
        ivContent = (ImageView) findViewById(R.id.iv_content);
        ivTitle = (ImageView) findViewById(R.id.iv_title);
        etTitle = (EditText) findViewById(R.id.et_input_title);
        etContent = (EditText) findViewById(R.id.et_input_content);
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_type).setOnClickListener(this);
        // Hold-to-talk: ACTION_DOWN starts a session and ACTION_UP stops listening; returning
        // false leaves the touch unconsumed.
        ivContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Set before the dialog opens so every result of this session is routed to the
                    // content field.
                    nowView = 2;
                    mIatResults.clear();
                    // Must run before show, because it replaces mIat with a newly configured
                    // recognizer and resets the audio file.
                    setParam();
                    mIatDialog.setListener(mRecognizerDialogListener);
                    mIatDialog.show();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Releasing the finger ends capture; the final text still arrives through
                    // mRecognizerDialogListener.
                    voiceUtil.stopListening(mIat);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                }
                return false;
            }
        });
        ivTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Same sequence as the content icon, but routes results to the title field.
                    nowView = 1;
                    mIatResults.clear();
                    setParam();
                    mIatDialog.setListener(mRecognizerDialogListener);
                    mIatDialog.show();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    voiceUtil.stopListening(mIat);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                }
                return false;
            }
        });
    }

    public void setParam() {
        // A fresh default-configured recognizer on each call, replacing the previous one held in
        // mIat.
        mIat = voiceUtil.getDeafaultConfig();
        tempPath = ImageUtil.getTempFileDir(mContext) + "/msc/iat.wav";
        File file = new File(tempPath);
        // The old file is deleted and recreated so each session starts from an empty recording; a
        // failed create is ignored and the path is still passed on.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
        }
        //设置音频保存路径
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, tempPath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type:
                if (consultDicBean == null) {
                    ToastUtils.showShortToast(mContext, "获取咨询类型失败,请退出此页后重试");
                } else {
                    // Labels come from consultDicBean.data in order, so a dialog position indexes
                    // the same list entry when the choice is stored.
                    String[] stringFromList = getArrayFromList(consultDicBean.data);
                    showChoiceDialog(R.id.tv_type, "咨询类型", stringFromList);
                }
                break;
            default:
                break;
        }
    }

    private void requestPermission() {//申请录音及存储权限
        // Only the audio permission is checked; when it is missing, audio and storage are
        // requested together under request code 1.
        boolean isOK = AuthorityUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO);
        if (!isOK) {
            ActivityCompat.requestPermissions(this, new
                    String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("权限回调代码", requestCode + "+" + grantResults.length);
        switch (requestCode) {
            case 1:
                // Both entries must be granted. For example, mic granted but storage denied makes
                // grantResults[1] fail and shows the prompt; an empty result array does the same.
                if (grantResults.length < 2 ||
                        grantResults[0] != PackageManager.PERMISSION_GRANTED ||
                        grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle("提示");
                    dialog.setMessage("此操作需要获取麦克风以及存储权限，是否去设置？");
                    // Not cancelable and with no negative button, so confirming and going to
                    // Settings is the only way to close it.
                    dialog.setCancelable(false);
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            // Opens this app's own system details page, where permissions can be
                            // changed by hand.
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                            startActivity(intent);

                        }
                    });
                    dialog.show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the recognizer held in mIat after the base class has run its own teardown.
        voiceUtil.destroyItat(mIat);
    }

    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                Toast.makeText(mContext, "软件太累了，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            // Converts the JSON fragment to plain text; every fragment delivered is appended, not
            // just the last one.
            String result = JsonParser.parseIatResult(recognizerResult.getResultString());
            if (nowView == -1) {
                return;
            }
            if (nowView == 1) {//分析标题
                etTitle.append(result);
                // Moves the caret to the end so the next fragment visibly follows the text already
                // there.
                etTitle.setSelection(etTitle.length());
            }
            if (nowView == 2) {//分析内容
                etContent.append(result);
                etContent.setSelection(etContent.length());
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            ToastUtils.showShortToast(mContext, "语音识别失败,请重试");
        }
    };
    /**
     * 处理提交结果
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismisses the progress shown by RequestHttpsJson for every message, whatever its
            // what value.
            cancleProgress();
            switch (msg.what){
                // what 1 means the reply parsed; confirming the dialog sets RESULT_OK for the
                // caller and closes the screen.
                case 1:
                    TishiDialog("提交咨询成功", false, new OnTishiDialogClicked() {
                        @Override
                        public void onTishiDialogClicked(DialogInterface dialog, int which) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
    private void requestDic() {
        RequestHttpsJson(NewHYConfig.CONSULT_DIC, "", "正在获取数据", new RequestListenner() {
            @Override
            public void Successful(String data) {
                try {
                    // Any exception is caught, including an empty data list at get(0); in that
                    // case consultDicBean may already be set while typeName keeps its old value.
                    consultDicBean = new Gson().fromJson(data, ConsultDicBean.class);
                    typeName = consultDicBean.data.get(0).getLabel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Failuer(String message) {

            }
        });
    }

    private void commitData() {
        JSONObject object = new JSONObject();
        try {
            // The token comes from spUtils and goes into every submission along with the chosen
            // type.
            object.put("token", spUtils.getString("token"));
            object.put("type",type);
            object.put("ext1","2");
            // A false result from checkDataNUll for the title ends the submission before any
            // request is made; the content is checked the same way below.
            if (!checkDataNUll(((TextView) findViewById(R.id.et_input_title)).getText().toString(), "标题"))
                return;
            object.put("title", ((TextView) findViewById(R.id.et_input_title)).getText().toString());
            if (!checkDataNUll(((TextView) findViewById(R.id.et_input_content)).getText().toString(), "内容"))
                return;
            object.put("content", ((TextView) findViewById(R.id.et_input_content)).getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestHttpsJson(NewHYConfig.URL_CONSULT_ADD, object.toString(), "正在提交数据", new RequestListenner() {
            @Override
            public void Successful(String data) {
                // The message is obtained first, so when the reply is not valid JSON it is still
                // sent with what 0 and the handler only dismisses progress.
                Message message = handler.obtainMessage();
                try{
                    JSONObject jsonObject=new JSONObject(data);
                    Bundle bundle=new Bundle();
                    bundle.putString("data2",jsonObject.optString("data"));
                    bundle.putString("data3",jsonObject.optString("data2"));
                    message.setData(bundle);
                    message.what=1;
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // Sent through handler so the confirmation dialog is built by handleMessage rather
                // than directly in the request callback.
                handler.sendMessage(message);
            }
            @Override
            public void Failuer(String message) {

            }
        });
    }
    public void showChoiceDialog(final int id, String text, String[] strs) {
        // A null or empty option list shows a toast and opens no dialog.
        if (strs == null || strs.length == 0) {
            ToastUtils.showShortToast(mContext, "服务器连接失败,请先退出此页再重新尝试");
            return;
        }
        // Takes the options, the title text and the cancel label; false is passed through to
        // MyDialog unchanged.
        MyDialog dialog = new MyDialog(SendNewConsultActivity.this, strs, text, "取消", false);
        dialog.setOnDiaLogListener(new MyDialog.OnDialogListenerD() {

            @Override
            public void dialogDanxuanListener(View v, String select, int position) {
                ((TextView) findViewById(id)).setText(select);
                switch (id) {
                    case R.id.tv_type:
                        type = consultDicBean.data.get(position).getValue();
                        break;
                }
            }
        }, new MyDialog.OnDialogListenerN() {
            @Override
            public void dialogNegativeListener(View v, DialogInterface dailog, int position) {
                ((TextView) findViewById(id)).setText("");
                switch (id) {
                    case R.id.tv_type:
                        ((TextView) findViewById(id)).setText(consultDicBean.data.get(0).getLabel());
                        type = consultDicBean.data.get(0).getValue();
                        break;
                }
                // Only the cancel path dismisses the dialog here; closing after a selection is
                // left to MyDialog.
                dailog.dismiss();
            }
        });
        dialog.showDialog();
    }
}

/*
 * Records a spoken consult, turns it into text and submits it along with the recording. Holding
 * the content label or the title icon opens the speech recognizer dialog. The recognizer writes
 * the recognized text into the matching field and saves the audio to a wav file. The consult-type
 * dictionary is fetched on create, and picking a type sets type and typeName. The title bar's
 * right action posts the consult as JSON, and the handler then uploads the content recording tied
 * to the returned id before it reports success. The steps share nowView, stringBuffer, tempPath
 * and isFileSucess.
 */
package com.alleto.plateformwoker.Activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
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
import android.widget.LinearLayout;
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
import com.alleto.plateformwoker.Bean.UserBean;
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
import com.alleto.plateformwoker.media.Media;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares implementation of the click listener so the type field, play icon and delete label can
 * all be routed through the one onClick switch.
 */
public class SendVoiceConsultActivity extends BaseActivity implements View.OnClickListener{
    /**
     * voicePlay is whichever image is currently showing the playback animation; startVoice resets
     * it before animating a new one.
     */
    private ImageView ivTitle, voicePlay, voiceShow;
    private TextView tvContent, tvDuration,tv_delete_voice;
    private LinearLayout ll_listen_voice;
    private EditText etTitle;
    private TextView etContent;
    /**
     * Holds the last Media built, by either startVoice or getVoiceDuration, so a new playback can
     * stop one that is still playing.
     */
    private Media player;
    /**
     * Set true only after an upload answers with result true and never reset, so the handler's
     * second pass shows the success dialog instead of uploading again.
     */
    private boolean isFileSucess;

    private ConsultDicBean consultDicBean;

    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    /**
     * Replaced with a fresh default configuration by setParam on every press, so settings from a
     * previous press do not carry over.
     */
    private SpeechRecognizer mIat;
    private AnimationDrawable animationDrawable = null;
    /**
     * Path of the content recording; an empty string means there is none, which blocks playback
     * and skips the upload.
     */
    private String tempPath = "";
    /**
     * Stays -1 until the first press, and onResult ignores results while it is -1.
     */
    private int nowView = -1;//1为标题，2为内容
    /**
     * Sent as the consult type; requestDic only sets typeName, so type stays empty until the user
     * picks an entry or cancels the type dialog.
     */
    private String type = "";
    private String typeName = "";
    private RecognizerDialog mIatDialog;
    /**
     * Rebuilt on each press and appended to by every result chunk, so a field always shows the
     * full text of the current take only.
     */
    private StringBuffer stringBuffer;
    private UserBean userBean;

    private VoiceUtil voiceUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        voiceUtil = new VoiceUtil(this);
        setContentView(R.layout.activity_send_voice_consult);
        super.onCreate(savedInstanceState);
        // The permission request does not block the rest of onCreate; the recognizer dialog is
        // built whether or not it is granted.
        requestPermission();
        // mInitListener only reports failure with a toast; it does not stop the dialog from being
        // shown later.
        mIatDialog = new RecognizerDialog(SendVoiceConsultActivity.this, mInitListener);
        mIatDialog.setCanceledOnTouchOutside(false);
        // Runs asynchronously; until it succeeds consultDicBean stays null and tapping the type
        // field shows a retry toast.
        requestDic();
        // Read once here and used in commitData to build the consult title.
        userBean = getLoginUser();
        goStatistics();
    }

    public void goStatistics(){
        // Location parameters are attached to the page-arrival event.
        HashMap<String,String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext,"arriveSendVoiceConsultActivity",map);
    }

    @Override
    public void initViews() {
        TitleView titleView = (TitleView) findViewById(R.id.title);
        // No left handler is given; the right action is the only way to submit.
        titleView.setOnTitleClik(null, new TitleView.RightListenner() {
            @Override
            public void RightSet() {
                commitData();
            }
        });
        tvContent = (TextView) findViewById(R.id.tv_content);
        ivTitle = (ImageView) findViewById(R.id.iv_title);
        etTitle = (EditText) findViewById(R.id.et_input_title);
        etContent = (TextView) findViewById(R.id.et_input_content);
        voiceShow = (ImageView) findViewById(R.id.voice);
        tvDuration = (TextView) findViewById(R.id.tv_duration);
        tv_delete_voice = (TextView) findViewById(R.id.tv_delete_voice);
        ll_listen_voice = (LinearLayout) findViewById(R.id.ll_listen_voice);
    }

    @Override
    public void setListener() {
        etTitle.setOnClickListener(this);
        etContent.setOnClickListener(this);
        voiceShow.setOnClickListener(this);
        tvContent.setOnClickListener(this);
        tv_delete_voice.setOnClickListener(this);
        findViewById(R.id.tv_type).setOnClickListener(this);
        // ACTION_DOWN prepares a new take and shows the dialog, and ACTION_UP stops listening.
        // Returning false lets the view still handle the click.
        tvContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        ///表示语音变成文字
                        stringBuffer = new StringBuffer();
                        nowView = 2;
                        mIatResults.clear();
                        // Must run before show so the fresh recognizer already has its audio path
                        // when listening starts.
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
        // Same flow as the content label, but with nowView 1 the audio goes to iat.wav rather than
        // tempPath, so the title take can be neither played back nor uploaded.
        ivTitle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        ///表示语音变成文字
                        stringBuffer = new StringBuffer();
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

    /**
     * Precondition: nowView is 1 or 2, because file is only assigned in those branches. Title
     * takes use iat.wav and content takes use iat1.wav in the temp directory's msc folder.
     */
    public void setParam() {
        mIat = voiceUtil.getDeafaultConfig();
        File file = null;
        String filePath = "";
        if (nowView == 1) {
            filePath = ImageUtil.getTempFileDir(mContext) + "/msc/iat.wav";
            file = new File(filePath);
        } else if (nowView == 2) {
            // Assigning tempPath here is what makes a content take available to playback, duration
            // display, deletion and upload.
            tempPath = ImageUtil.getTempFileDir(mContext) + "/msc/iat1.wav";
            file = new File(tempPath);
        }
        // The old file is deleted and an empty one created, so each take replaces the last. A
        // failed createNewFile is ignored and the path is still handed to the recognizer.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {

        }
        if (nowView == 1) {
            mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, filePath);
        } else if (nowView == 2) {
            mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, tempPath);
        }
    }

    @Override
    public void onClick(View view) {
        String[] items;
        switch (view.getId()) {
            case R.id.tv_type:
                if (consultDicBean == null) {
                    ToastUtils.showShortToast(mContext, "获取咨询类型失败,请退出此页后重试");
                    return;
                }
                // The item order is assumed to follow consultDicBean.data, since showChoiceDialog
                // maps the chosen index back into that list.
                items = getArrayFromList(consultDicBean.data);
                showChoiceDialog(R.id.tv_type, "咨询类型", items);
                break;
            case R.id.voice:
                 // Plays the content recording only, and never the title take.
                 startVoice(voiceShow, tempPath);
                break;
            case R.id.tv_delete_voice:
                // Confirming deletes the file and empties tempPath, so playback then shows its
                // prompt and the handler skips the upload; the recognized text is kept.
                ChoiceTishiDialog("您确定要删除这调语音吗?", false, new OnChoiceDialogYes() {
                    @Override
                    public void onChoiceDialogYes(DialogInterface dialog, int which) {
                        ImageUtil.deleteFile(tempPath);
                        tempPath = "";
                        ll_listen_voice.setVisibility(View.INVISIBLE);
                    }
                }, new OnChoiceDialogNo() {
                    @Override
                    public void onChoiceDialogNo(DialogInterface dialog, int which) {
                    }
                });
                break;

        }
    }

    /**
     * 权限设置
     */
    private void requestPermission() {
        // Only the microphone permission is checked; if it is already granted, storage permission
        // is not requested here even if it is missing.
        if (!AuthorityUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("权限回调代码", requestCode + "+" + grantResults.length);
        switch (requestCode) {
            case 1:
                // Index 0 is RECORD_AUDIO and index 1 is WRITE_EXTERNAL_STORAGE, in the order
                // passed to requestPermissions with code 1. If either is refused, or the request was
                // interrupted and no results came back, the user is offered the app's system
                // settings page.
                if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    // The dialog cannot be dismissed by back or outside touch and offers only the
                    // button that opens settings.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle("提示");
                    dialog.setMessage("此操作需要获取麦克风以及存储权限，是否去设置？");
                    dialog.setCancelable(false);
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A package URI makes the settings screen open on this app's own
                            // details page.
                            intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                            startActivity(intent);
                        }
                    });
                    dialog.show();
                }
                break;
            default:
                // Other request codes are left to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recognizer created by the most recent setParam; if none was pressed, mIat
        // is still null here.
        voiceUtil.destroyItat(mIat);
    }

    /**
     * Loads the consult types once for the type picker and for the default type name.
     */
    private void requestDic() {
        RequestHttpsJson(NewHYConfig.CONSULT_DIC, "", "正在获取数据", new RequestListenner() {
            @Override
            public void Successful(String response) {
                try {
                    consultDicBean = new Gson().fromJson(response, ConsultDicBean.class);
                    // The first entry's label becomes the default name used in the submitted
                    // title. If data is empty, the exception is caught, but consultDicBean stays
                    // set and typeName stays "".
                    typeName = consultDicBean.data.get(0).getLabel();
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
     * Builds the consult record and posts it. The reply's ids are handed to the handler, which
     * decides whether an upload is still needed.
     */
    private void commitData() {
        JSONObject object = new JSONObject();
        try {
            object.put("token", spUtils.getString("token"));
            object.put("type", type);
            object.put("ext1", "1");
            // For example, a user named A with type Law gives the title A的Law语音咨询; the title is
            // derived here, not taken from etTitle.
            object.put("title", userBean.name+"的" + typeName + "语音咨询");
            // Content is the recognized text, not the audio. When the check fails the method
            // returns before any request is sent.
            if (!checkDataNUll(((TextView) findViewById(R.id.et_input_content)).getText().toString(), "语音")) {
                return;
            }
            object.put("content", ((TextView) findViewById(R.id.et_input_content)).getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException while building the object is only logged, and the request is still sent
        // with whatever fields were added.
        RequestHttpsJson(NewHYConfig.URL_CONSULT_ADD, object.toString(), "正在提交数据", new RequestListenner() {
            @Override
            public void Successful(String response) {
                // If the reply is not JSON, the message keeps what 0, so the handler only closes
                // the progress indicator and nothing else happens.
                Message msg = handler.obtainMessage();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Bundle bundle = new Bundle();
                    // The reply's data becomes bundle key data2 and its data2 becomes data3; the
                    // handler reads them as relationId and style for the upload.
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

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity, and the network callbacks reach the UI through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message closes the progress indicator first, including a message whose what
            // matches no case.
            cancleProgress();
            switch (msg.what) {
                case 1:
                    // Message 1 arrives twice when there is a recording. The first time
                    // isFileSucess is false and tempPath is set, so the file upload starts.
                    // postFileToServer sends 1 again after a good upload, with the flag now true,
                    // so the second pass shows the success dialog. With no recording, or once it is
                    // deleted, tempPath is "" and the dialog shows at once.
                    if (!isFileSucess && tempPath.length() != 0) {
                        String relationId = msg.getData().getString("data2");
                        String style = msg.getData().getString("data3");
                        postFileToServer(relationId, style);
                    } else {
                        TishiDialog("提交成功", true, new OnTishiDialogClicked() {
                            @Override
                            public void onTishiDialogClicked(DialogInterface dialog, int which) {
                                // The caller sees the consult as created only after both the
                                // record and any recording were sent.
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    }
                    break;
            }
        }
    };

    /**
     * @param id        标记是属于哪个项
     * @param title     标题
     * @param Radioitem 列表项
     */
    public void showChoiceDialog(final int id, String title, String[] Radioitem) {
        // A null or empty item array means the dictionary did not load, so a toast replaces the
        // dialog.
        if (Radioitem != null && Radioitem.length != 0) {
            final MyDialog myDialog = new MyDialog(this, Radioitem, title, "取消", false);
            myDialog.setOnDiaLogListener(new MyDialog.OnDialogListenerD() {
                @Override
                public void dialogDanxuanListener(View view, String item, int which) {
                    ((TextView) findViewById(id)).setText(item);
                    switch (id) {
                        case R.id.tv_type:
                            // which indexes consultDicBean.data directly, so the list and the
                            // dialog items must be in the same order.
                            type = consultDicBean.data.get(which).getValue();
                            typeName = item;
                            break;
                    }
                }
            }, new MyDialog.OnDialogListenerN() {
                @Override
                public void dialogNegativeListener(View view, DialogInterface dialog, int which) {
                    // Cancel resets the field, type and type name to the first dictionary entry.
                    switch (id) {
                        case R.id.tv_type:
                            ((TextView) findViewById(id)).setText(consultDicBean.data.get(0).getLabel());
                            type = consultDicBean.data.get(0).getValue();
                            typeName = consultDicBean.data.get(0).getLabel();
                            break;
                    }
                    dialog.dismiss();
                }
            });
            myDialog.showDialog();
        } else {
            ToastUtils.showShortToast(mContext, "服务器连接失败,请先退出此页再重新尝试");
        }

    }

    /**
     * Sends the content recording as a multipart form linked to the consult created by commitData.
     */
    public void postFileToServer(String relationId, String style) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // style and relationId come from the data3 and data2 values that the handler read from the
        // consult reply.
        builder.addFormDataPart("style", style);
        builder.addFormDataPart("relationId", relationId);
        File file = new File(tempPath);
        // The file at tempPath is sent as a generic binary part named uploadify under its own file
        // name.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        builder.addFormDataPart("uploadify", file.getName(), fileBody);
        RequestHttpJsonWithFile(builder, NewHYConfig.FILE_UP, "正在提交文件", new RequestListenner() {
            @Override
            public void Successful(String response) {
                Log.d("response", response);
                try {
                    JSONObject object = new JSONObject(response);
                    boolean result = object.optBoolean("result");
                    // Only a true result re-triggers message 1. A false result or a failed request
                    // only logs, so no success dialog appears.
                    if (result) {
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

    /**
     * Plays the recording at pressVoice on the given icon. An empty path shows a prompt instead,
     * and a path whose file is missing does nothing.
     */
    public void startVoice(ImageView image, String pressVoice) {
        if (isNull(pressVoice)) {
            ToastUtils.showShortToast(mContext, "请点击话筒按钮说话!");
        } else {
            // The animation on the previous icon is stopped and its static image restored before
            // anything new plays.
            if (voicePlay != null && voicePlay.getDrawable() instanceof AnimationDrawable) {
                animationDrawable = (AnimationDrawable) voicePlay.getDrawable();
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    voicePlay.setImageResource(R.drawable.voice_playing);
                }
            }
            // Stops the previous Media if it is still playing, so two playbacks do not overlap.
            if (player != null && player.isPlaying()) {
                player.stop();
            }
            File pressFile = new File(pressVoice);
            if (pressFile.exists()) {
                voicePlay = image;
                voicePlay.setImageResource(R.drawable.left_voice_anim);
                animationDrawable = (AnimationDrawable) voicePlay.getDrawable();
                animationDrawable.start();
                // Completion restores the static icon; the same reset runs if start throws
                // IOException.
                player = new Media(pressVoice, new Media.OnCompleteListener() {
                    @Override
                    public void onComplete(MediaPlayer mp) {
                        if (animationDrawable.isRunning()) {
                            animationDrawable.stop();
                            voicePlay.setImageResource(R.drawable.voice_playing);
                        }
                    }
                });
                try {
                    player.start();
                } catch (IOException e1) {
                    if (animationDrawable.isRunning()) {
                        animationDrawable.stop();
                        voicePlay.setImageResource(R.drawable.voice_playing);
                    }
                }
            }
        }

    }

    /**
     * Builds a Media only to read its length. It returns 0 when the path is empty or the file is
     * missing, and it replaces player.
     */
    public int getVoiceDuration(String path) {
        int time = 0;
        if (!isNull(path)) {
            File pressFile = new File(path);
            if (pressFile.exists()) {
                player = new Media(path, new Media.OnCompleteListener() {
                    @Override
                    public void onComplete(MediaPlayer mp) {
                    }
                });
                time = player.getDuration();
            }
        }
        return time;
    }

    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Any code other than success shows a busy toast; the recognizer is not retried.
            if (code != ErrorCode.SUCCESS) {
                Toast.makeText(mContext, "软件太累了，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * 听写监听器
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // The playback row is shown for any result, including title takes.
            ll_listen_voice.setVisibility(View.VISIBLE);
            String text = JsonParser.parseIatResult(results.getResultString());
            if (nowView != -1) {
                // Chunks are appended in arrival order and the whole buffer is written each time,
                // so the field grows with each chunk; isLast is not used.
                stringBuffer.append(text);
                if (nowView == 1) {
                    etTitle.setText(stringBuffer.toString());
                }
                if (nowView == 2) {
                    etContent.setText(stringBuffer.toString());
                }
                // The duration always refers to tempPath. For a title take this is the last
                // content recording, or 0 when there is none.
                tvDuration.setText(getVoiceDuration(tempPath) + " s");
            }

        }

        @Override
        public void onError(SpeechError speechError) {
            // Any recognition error shows the same message about no speech being heard.
            ToastUtils.showShortToast(mContext, "系统未听到语音");
        }
    };

}

/*
 * Shows the message thread of one consultation and lets the user dictate a reply by voice. On
 * creation it reads the consultation id, the sender name and the originally sent item from the
 * intent. It then posts the id with the stored token to the detail endpoint, and the returned
 * items, with the sent item placed first, fill the list the adapter draws. Holding the speak label
 * opens the speech-recognition dialog, and its results are appended to the reply box. Voice items
 * are played through onPlay, which plays a cached file from external storage or downloads it
 * first; network callbacks and playback hand over to the UI through numbered handler messages.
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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.alleto.plateformwoker.Adapter.ConsultInfoShowAdapter;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.ConsultInfoBean;
import com.alleto.plateformwoker.Bean.FuJianBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.ImageUtil;
import com.alleto.plateformwoker.Utils.KeyBoardUtil;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.Utils.voice.AuthorityUtils;
import com.alleto.plateformwoker.Utils.voice.JsonParser;
import com.alleto.plateformwoker.Utils.voice.VoiceUtil;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;
import com.alleto.plateformwoker.media.Media;
import com.alleto.plateformwoker.media.VoicePlay;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ConsultDetailShowActivity extends BaseActivity implements View.OnClickListener, VoicePlay {
    /**
     * Attachments from the latest getFileInfo response; handler message 3 plays the path of its
     * first entry.
     */
    private List<FuJianBean> fileList = new ArrayList<>();
    private EditText mReplyEt;
    private ConsultInfoShowAdapter adapter;
    private List<ConsultInfoBean> dataLsit;
    private String name; //上一个页面传递，用于将图片显示在自己发送的那条消息上
    /**
     * The item passed in by the previous screen; each successful load puts it at the head of
     * dataLsit.
     */
    private ConsultInfoBean sendcontent;

    /**
     * 语音
     */
    private LinearLayout voice_btn = null;
    private ImageButton voice_ib;
    private TextView speak_tv;
    private SpeechRecognizer mIat;// 语音识别对象
    private RecognizerDialog mIatDialog;// 语音识别Dialog对象
    private VoiceUtil voiceUtil;
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    /**
     * Path of the wav file the recognizer records into, rebuilt by every setParam call.
     */
    private String tempPath = "";

    /**
     * 播放语音
     */
    private AnimationDrawable animationDrawable = null;
    private Media player;
    /**
     * Icon of the item played most recently; the next playback stops its animation and resets its
     * image before switching to a new icon.
     */
    private ImageView voicePlay;
    /**
     * Direction of the item whose icon is in voicePlay: true selects the left-side animation and
     * the voice_playing still image, false the right-side ones.
     */
    private boolean send;
    /**
     * filePath is the local path onPlay builds, which handler message 5 plays once a download
     * succeeds.
     */
    private String url, filePath;
    private Map<String, MediaPlayer> playerMap = new HashMap<>();

    /**
     * Consultation id from the intent, sent as consultingId by requestData.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        voiceUtil = new VoiceUtil(this);
        setContentView(R.layout.activity_consult_detail_show);
        super.onCreate(savedInstanceState);

        // Audio permission is asked before the first load; a refusal is handled in
        // onRequestPermissionsResult.
        requestPermission(); //申请录音权限
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        sendcontent = (ConsultInfoBean) intent.getSerializableExtra("sendcontent");
        // The response is written into dataLsit, which initViews creates, so the list and adapter
        // must already exist by the time the request completes.
        requestData();

        goStatistics();
    }


    public void goStatistics()
    {
        // Records an arrival event for this screen together with the location parameters from
        // LocationAddrUtil.
        HashMap<String,String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext,"arriveConsultDetailShowActivity", map);
    }



    @Override
    public void initViews() {

        TitleView tv_title = (TitleView) findViewById(R.id.titleview);
        tv_title.setOnTitleClik(null, null);

        RecyclerView recycleView = (RecyclerView) findViewById(R.id.rl_list_show);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(linearLayoutManager);
        // The adapter holds this same list object; requestData and the handler change it in place
        // and then notify the adapter, so it must not be replaced by a new list.
        dataLsit = new ArrayList<>();
        adapter = new ConsultInfoShowAdapter(this, dataLsit);

        // The adapter calls back into onPlay when a voice item is tapped.
        adapter.setOnVoicePlay(this);
        recycleView.setAdapter(adapter);


        voice_btn = (LinearLayout) findViewById(R.id.voice_btn);
        voice_ib = (ImageButton) findViewById(R.id.voice_ib);
        mReplyEt = (EditText) findViewById(R.id.reply_et);
        speak_tv = (TextView) findViewById(R.id.speak_tv);
        // The dialog reports engine start-up failures to mInitListener; its result listener is
        // attached on each press in setListener.
        mIatDialog = new RecognizerDialog(this, mInitListener);

        // Touches outside the dialog do not close it.
        mIatDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 申请录音权限
     */
    private void requestPermission() {
        // Only the microphone permission is checked, but when it is missing, storage is requested
        // along with it under request code 1, and the callback checks both results as a pair.
        if (!AuthorityUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO)){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void setListener() {
        voice_btn.setOnClickListener(this);
        speak_tv.setOnClickListener(this);
        speak_tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing down starts a fresh dictation: the reply box and the stored results are
                // cleared and the recognizer is reconfigured before the dialog opens.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mReplyEt.setText("");
                    speak_tv.setText("松开 结束");

                    mIatResults.clear();
                    setParam();
                    mIatDialog.setListener(mRecognizerDialogListener);
                    mIatDialog.show();
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Lifting the finger ends recording so the recognizer can return its final
                    // result.
                    voiceUtil.stopListening(mIat);
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                }

                // Returning false leaves the event unconsumed, so the view's own touch handling
                // and its click listener still run.
                return false;
            }
        });
    }


    /**
     * 参数设置
     */
    public void setParam() {
        // A default-configured recognizer is fetched on every press, replacing mIat, and is then
        // given this press's audio path.
        mIat = voiceUtil.getDeafaultConfig();

        tempPath = ImageUtil.getTempFileDir(mContext) + "/msc/iat.wav";
        File file = new File(tempPath);
        // Any recording from an earlier press is deleted and an empty file is created in its
        // place; a failure to create it is ignored and the path is still passed on.
        if (file.exists())
            file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {
        }
        //设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, tempPath);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_btn:
                // A GONE speak label means text mode, so a tap switches to voice mode and hides
                // the keyboard; otherwise it switches back to the text box.
                if (speak_tv.getVisibility() == View.GONE) {
                    voice_ib.setImageResource(R.drawable.keyword_selector);
                    speak_tv.setVisibility(View.VISIBLE);
                    speak_tv.setText("按住 说话");
                    mReplyEt.setVisibility(View.GONE);
                    KeyBoardUtil.hideKeyBoardBaseActivity(mContext);
                } else {
                    voice_ib.setImageResource(R.drawable.voice_selector);
                    speak_tv.setVisibility(View.GONE);
                    mReplyEt.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 权限回调代码
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("权限回调代码", requestCode + "+" + grantResults.length);
        switch (requestCode) {
            case 1:
                // Either refusal, or an interrupted request with no results, shows the dialog, and
                // its only button leads to this app's system settings page, since the dialog cannot
                // be cancelled.
                if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle("提示");
                    dialog.setMessage("此操作需要获取麦克风以及存储权限，是否去设置？");
                    dialog.setCancelable(false);
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                            startActivity(intent);
                        }
                    });
                    dialog.show();
                }
                break;
            default:
                // Request codes other than 1 are passed to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recognizer is released and any current playback is stopped when the screen is
        // destroyed.
        voiceUtil.destroyItat(mIat);
        if (player != null) {
            if (player.isPlaying())
                player.stop();
            player.stop();
        }
    }

    public void requestData() {
        JSONObject object = new JSONObject();
        try {

            // The body carries the saved login token and the consultation id.
            object.put("token", spUtils.getString("token"));
            object.put("consultingId", id);
            RequestHttpsJson(NewHYConfig.URL_CONSULT_DETAIL, object.toString(), "正在获取数据", new BaseActivity.RequestListenner() {
                @Override
                public void Successful(String response) {

                    try {
                        // The list is cleared before parsing, so when the data array is empty it
                        // holds nothing until the handler adds the sent item.
                        dataLsit.clear();
                        org.json.JSONObject object = new org.json.JSONObject(response);
                        org.json.JSONArray array = object.optJSONArray("data");
                        Gson gson = new Gson();
                        // Each element of the data array is parsed by Gson as a ConsultInfoBean; a
                        // missing or empty array sends message 2 instead of 1. Example: three
                        // returned items give message 1 and four entries after the handler runs.
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                dataLsit.add(gson.fromJson(array.getString(i), ConsultInfoBean.class));
                            }
                            handler.sendEmptyMessage(1);

                        } else {
                            handler.sendEmptyMessage(2);
                        }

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


    /**
     * Each result is handled here, starting with cancleProgress. Messages 1 and 2 both end with
     * sendcontent as the first entry: 1 inserts it at index 0 ahead of the fetched items, while 2
     * appends it to the cleared list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cancleProgress();
            switch (msg.what) {
                case 1:
                    dataLsit.add(0, sendcontent);
                    for (ConsultInfoBean consultInfoBean: dataLsit) {
                        // Entries whose name equals the name from the intent are marked with
                        // setSend(true).
                        if (consultInfoBean.getName().equals(name)){
                            consultInfoBean.setSend(true);
                        }
                    }

                    adapter.notifyDataSetChanged();
                    break;

                case 2:
                    dataLsit.add(sendcontent);
                    for (ConsultInfoBean consultInfoBean: dataLsit) {
                        if (consultInfoBean.getName().equals(name)){
                            consultInfoBean.setSend(true);
                        }
                    }

                    adapter.notifyDataSetChanged();
                    break;

                case 3:
                    // Plays the first attachment returned by getFileInfo, using the direction
                    // stored in send.
                    startVoice(voicePlay, send, fileList.get(0).filePath);
                    break;

                case 4:
                    ToastUtils.showShortToast(mContext, "你点击的内容没有语音");
                    break;
                case 5:
                    // Plays the file that onPlay found missing and downLoadVoice then fetched.
                    startVoice(voicePlay, send, filePath);
                    break;
                case 6:
                    // Shows the text carried in msg.obj, which downLoadVoice sets on failure.
                    ToastUtils.showShortToast(mContext, String.valueOf(msg.obj));
                    break;
            }
        }
    };

    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {

            // Any code other than SUCCESS from the speech engine's initialisation only shows a
            // toast.
            if (code != ErrorCode.SUCCESS) {
                Toast.makeText(mContext, "软件太累了，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        public void onResult(RecognizerResult results, boolean isLast) {
            // Each result, partial or last, is parsed to plain text and appended, so a dictation
            // builds up across calls; the cursor moves to the end and the screen returns to text
            // mode.
            String text = JsonParser.parseIatResult(results.getResultString());
            mReplyEt.append(text);
            mReplyEt.setSelection(mReplyEt.length());
            speak_tv.setVisibility(View.GONE);
            mReplyEt.setVisibility(View.VISIBLE);
        }

        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error) {
            // On a recognition error only the speak label is reset, and the text box stays hidden.
            speak_tv.setText("按住 说话");
        }

    };


    /**
     * 获取语音详情
     */

    public void getFileInfo(final String fileId, final boolean send, final int postion) {
        // send chooses which kind of record fileId belongs to: true queries style zxConsulting,
        // false queries zxReply.
        this.send = send;
        JSONObject object = new JSONObject();
        try {

            if (send) {
                object.put("style", "zxConsulting");
                object.put("relationId", fileId);
            } else {
                object.put("relationId", fileId);
                object.put("style", "zxReply");
            }
            object.put("token", spUtils.getString("token"));
            RequestHttpsJson(NewHYConfig.FILE_SEE, object.toString(), "正在获取语音", new BaseActivity.RequestListenner() {
                @Override
                public void Successful(String response) {

                    try {

                        org.json.JSONObject object = new org.json.JSONObject(response);
                        org.json.JSONArray jsonArray = object.optJSONArray("data");
                        Gson gson = new Gson();
                        // fileList is cleared before parsing, so it holds only this response's
                        // attachments.
                        fileList.clear();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                FuJianBean fuJianBean = gson.fromJson(jsonArray.getString(i), FuJianBean.class);
                                fileList.add(fuJianBean);
                            }

                            // The first attachment's path is stored on the list item at postion,
                            // and message 3 then plays it; an empty result sends message 4
                            // instead.
                            dataLsit.get(postion).setVoiceUrl(fileList.get(0).filePath);

                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(4);
                        }
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Failuer(String response) {
                }
            });

        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地不存在语音去下载
     */
    public void downLoadVoice(String url, final String name) {
        // Downloads url under the given name into the consultVoice folder, the same folder and
        // name onPlay built filePath from, so message 5 can play filePath.
        RequestJsonStream(url, "", "正在获取语音信息", "consultVoice", name, new RequestListenner() {
            @Override
            public void Successful(String response) {


                handler.sendEmptyMessage(5);



            }

            @Override
            public void Failuer(String response) {


                // On failure, message 6 carries the text for the toast.
                Message msg = handler.obtainMessage();
                msg.obj = "此条语音已不存在";
                msg.what = 6;
                handler.sendMessage(msg);
            }
        });
    }


    @Override
    public void onPlay(ImageView voice, String locId, boolean send, String url, String fileName) {
        // If the previously tapped icon is still animating, its animation stops and it returns to
        // the still image for its own direction, read from the old send before that field is
        // overwritten.
        if (voicePlay != null && voicePlay.getDrawable() instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) voicePlay.getDrawable();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
                voicePlay.setImageResource(this.send ? R.drawable.voice_playing : R.drawable.voice_right);
            }
        }
        voicePlay = voice;
        this.send = send;
        this.url = url;

        // Stops the voice still playing from the previous tap.
        if (player != null && player.isPlaying()) {//释放点击的上一条语音
            player.stop();
        }

        // Voices are cached by file name under the consultVoice folder on external storage; an
        // existing file is played at once, and a missing one is downloaded first.
        filePath = Environment.getExternalStorageDirectory() + "/consultVoice/" + fileName;
        File file = new File(filePath);
        if (file.exists()) {
            startVoice(voicePlay, send, filePath);
        } else {
            downLoadVoice(url, fileName);
        }


    }

    /**
     * 开始播放
     */
    public void startVoice(final ImageView voice, boolean send, String url) {

        // A null or empty path only shows a toast.
        if (isNull(url)) {
            ToastUtils.showShortToast(mContext, "暂无语音");
        } else {
            // Repeats onPlay's stop-and-reset, because handler messages 3 and 5 reach startVoice
            // without going through onPlay.
            if (voicePlay != null && voicePlay.getDrawable() instanceof AnimationDrawable) {
                animationDrawable = (AnimationDrawable) voicePlay.getDrawable();
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    voicePlay.setImageResource(this.send ? R.drawable.voice_playing : R.drawable.voice_right);
                }
            }


            if (player != null && player.isPlaying()) {
                player.stop();
            }

            voicePlay = voice;
            this.send = send;
            this.url = url;

            // The animated drawable is set as the icon image and then read back so it can be
            // started.
            voicePlay.setImageResource(send ? R.drawable.left_voice_anim : R.drawable.right_voice_anim);
            animationDrawable = (AnimationDrawable) voicePlay.getDrawable();
            animationDrawable.start();
            // On completion the animation is stopped and the still image is chosen from the
            // activity's current send field.
            player = new Media(this.url, new Media.OnCompleteListener() {
                @Override
                public void onComplete(MediaPlayer mp) {
                    if (animationDrawable.isRunning()) {
                        animationDrawable.stop();
                        voicePlay.setImageResource(ConsultDetailShowActivity.this.send ? R.drawable.voice_playing : R.drawable.voice_right);
                    }
                }
            });
            try {
                // If starting fails with IOException, the animation is stopped and the icon is
                // reset using this call's send value.
                player.start();
            } catch (IOException e1) {
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    voice.setImageResource(send ? R.drawable.voice_playing : R.drawable.voice_right);
                }
            }

        }
    }

}

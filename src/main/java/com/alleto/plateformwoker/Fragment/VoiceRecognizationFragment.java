/*
 * Gives a hold-to-talk dictation screen built on the iFlytek speech SDK. Pressing the button
 * builds a recognizer through VoiceUtil and shows iFlytek's RecognizerDialog, and releasing the
 * button stops listening. Each recognized chunk is parsed from JSON and appended to the text box.
 * The record-audio permission is requested when the fragment is created.
 */
package com.alleto.plateformwoker.Fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.alleto.plateformwoker.BaseFragment;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.voice.AuthorityUtils;
import com.alleto.plateformwoker.Utils.voice.JsonParser;
import com.alleto.plateformwoker.Utils.voice.VoiceUtil;
import com.alleto.plateformwoker.View.TitleView;

public class VoiceRecognizationFragment extends BaseFragment implements View.OnClickListener{

    /*语音文本*/
    private EditText textContent;
    private RadioButton voice;
    private Button say;

    private TitleView titleView;

    private SpeechRecognizer mIat;// 语音识别对象
    private RecognizerDialog mIatDialog;// 语音识别Dialog
    private VoiceUtil voiceUtil;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.fragment_canjiren);
        super.onCreate(savedInstanceState);

        //检查权限
        requestPermission();
    }

    @Override
    public void initViews() {

        titleView= (TitleView) findViewById(R.id.titleview_cjrxxcx);
        titleView.setTv_back(false);
        // Both title listeners are empty, so taps on the title bar do nothing in this fragment.
        titleView.setOnTitleClik(new TitleView.BackListenner() {
            @Override
            public void BackSet() {
            }
        }, new TitleView.RightListenner() {
            @Override
            public void RightSet() {

            }
        });

        //使用UI自带的听写对话框
        mIatDialog = new RecognizerDialog(getActivity(), mInitListener);
        // Touching outside the dialog does not cancel it, so recognition ends only through the
        // button or the dialog itself.
        mIatDialog.setCanceledOnTouchOutside(false);

        textContent= (EditText)findViewById(R.id.et_content);
        say= (Button)findViewById(R.id.btn_voice);
    }

    @Override
    public void setListener() {
        say.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A new VoiceUtil and recognizer are built on every press. The result listener is
                // attached before the dialog is shown, so the first result is not missed.
                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    setParam();
                    mIatDialog.setListener(mRecognizerDialogListener);
                    mIatDialog.show();
                }
                if (event.getAction()==MotionEvent.ACTION_UP){
                    // voiceUtil and mIat are assigned only in setParam, so this step relies on an
                    // earlier ACTION_DOWN on the same button.
                    voiceUtil.stopListening(mIat);
                }
                if (event.getAction()==MotionEvent.ACTION_MOVE){

                }
                // Returning false leaves the event unconsumed, so the Button's own touch handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * 初始化监听器
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Any initialization code other than SUCCESS shows the same generic toast, and the
            // code itself is not shown to the user.
            if (code != ErrorCode.SUCCESS) {
                Toast.makeText(mContext,"软件太累了，请稍后重试",Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        public void onResult(RecognizerResult results, boolean isLast) {
            // Results arrive in chunks and each one is appended, so one utterance builds up across
            // several callbacks. The cursor is then moved to the end of the text.
            String text = JsonParser.parseIatResult(results.getResultString());
            textContent.append(text);
            textContent.setSelection(textContent.length());
        }

        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error) {
        }

    };

    @Override
    public void onClick(View v) {
    }

    /**
     * 获取语音配置对象
     */
    public void setParam(){
        // This builds the default recognizer configuration from VoiceUtil; it is called on each
        // button press.
        voiceUtil=new VoiceUtil(mContext);
        mIat=voiceUtil.getDeafaultConfig();
    }

    /**
     * 权限申请
     */
    private void requestPermission() {
        // Both record-audio and storage permission are requested, with request code 1, but only
        // when record-audio is not yet granted.
        if (!AuthorityUtils.checkPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what=msg.what;
            switch (what){

            }
        }
    };
}

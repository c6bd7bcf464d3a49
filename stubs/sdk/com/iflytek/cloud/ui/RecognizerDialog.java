// Stand-in for the iFlytek MSC SDK's RecognizerDialog; not the vendor's code. A small dialog with a
// "说完了" button. show() starts the shared SpeechRecognizer with the parameters set on it (so the
// recording goes to its "asr_audio_path"); the button, or stopListening() on that recognizer, ends
// the recording, and the dialog closes and passes on the recognizer's result.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class RecognizerDialog extends Dialog {
    private RecognizerDialogListener dialogListener;
    private SpeechRecognizer recognizer;

    public RecognizerDialog(Context context, final InitListener initListener) {
        super(context);
        setTitle("请说话");
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView hint = new TextView(context);
        hint.setText("正在录音…");
        layout.addView(hint);
        Button stop = new Button(context);
        stop.setText("说完了");
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recognizer != null) {
                    recognizer.stopListening();
                }
            }
        });
        layout.addView(stop);
        setContentView(layout);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (recognizer != null) {
                    recognizer.cancel();
                }
            }
        });
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Init always reports success here, posted on the main looper without starting
                    // any engine; the SDK's dialog reports its engine's actual init code, which
                    // can be an error.
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        dialogListener = listener;
    }

    @Override
    public void show() {
        super.show();
        recognizer = SpeechRecognizer.getRecognizer();
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createRecognizer(getContext(), null);
        }
        recognizer.startListening(new RecognizerListener() {
            // Volume is ignored here, so nothing in the dialog moves while recording, unlike the
            // SDK's dialog, which animates the input volume.
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                if (isLast) {
                    dismiss();
                }
                if (dialogListener != null) {
                    dialogListener.onResult(results, isLast);
                }
            }

            @Override
            public void onError(SpeechError error) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onError(error);
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        });
    }
}

// Stand-in for the iFlytek MSC SDK's SpeechConstant; not the vendor's code.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String ASR_AUDIO_PATH = "asr_audio_path";
}

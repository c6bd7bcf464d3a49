package com.alleto.plateformwoker.media;

import android.widget.ImageView;

public interface VoicePlay {
    /**
     * 播放语音
     */
    void onPlay(ImageView playView, String path, boolean isPlaying, String playLength, String playType);
}

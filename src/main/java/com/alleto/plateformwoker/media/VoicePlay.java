/*
 * Declares one callback for playing a voice clip shown by an ImageView.
 */
package com.alleto.plateformwoker.media;

import android.widget.ImageView;

public interface VoicePlay {
    /**
     * 播放语音
     */
    void onPlay(ImageView voice, String locId, boolean send, String url, String fileName);
}

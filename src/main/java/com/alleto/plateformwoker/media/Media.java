/*
 * Plays one audio file through an Android MediaPlayer. The constructor prepares the player
 * synchronously to read its duration. The player is released and set to null both when playback
 * completes and when stop is called, so a later start rebuilds it from path with the same
 * completion listener.
 */
package com.alleto.plateformwoker.media;

import android.media.MediaPlayer;

import java.io.IOException;

public class Media {
    private String path;
    private MediaPlayer mPlayer;
    private OnCompleteListener cListener;
    private MediaPlayer.OnCompletionListener listener;
    /**
     * 播放文件的总时长
     */
    private int duration;

    private OnStopListener stopListener;

    public interface OnCompleteListener {
        void onComplete(MediaPlayer mp);
    }

    public interface OnStopListener {
        void onStop(MediaPlayer mPlayer);
    }

    public Media(String path, final OnCompleteListener mListener) {
        this.cListener = mListener;
        this.path = path;
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            duration = mPlayer.getDuration();
            listener = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Playback has ended, so the player is freed at once; start sees null and
                    // builds a fresh one.
                    mPlayer.release();
                    mPlayer = null;
                    if (cListener != null) {
                        cListener.onComplete(mp);
                    }
                }
            };
            mPlayer.setOnCompletionListener(listener);
        } catch (IOException e) {
            e.printStackTrace();
            mPlayer.release();
            mPlayer = null;
        }
    }


    /**
     * @return 获得时间的总时长，单位为s
     */
    public int getDuration() {
        // MediaPlayer reports milliseconds: 4500 gives 4 by integer division, while 1000 or less,
        // including 0 after a failed prepare, gives 1, so the result is always at least 1.
        return duration > 1000 ? duration / 1000 : 1;
    }

    public void start() throws IOException {
        // Null here means playback completed, stop was called or preparing failed; a new prepare
        // failure releases the player and rethrows.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            try {
                mPlayer.setDataSource(path);
                mPlayer.prepare();
            } catch (IOException e) {
                mPlayer.release();
                mPlayer = null;
                throw e;
            }
            mPlayer.setOnCompletionListener(listener);
        }
        mPlayer.start();
    }

    public void stop() {
        // The reference is kept so the stop listener still receives the released player; the
        // listener fires even when nothing was playing, and then it gets null.
        MediaPlayer stopped = mPlayer;
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (stopListener != null) {
            stopListener.onStop(stopped);
        }
    }

    public boolean isPlaying() {
        return mPlayer == null ? false : mPlayer.isPlaying();
    }

    public String getPath() {
        return path;
    }

    public OnStopListener getStopListener() {
        return stopListener;
    }

    public void setStopListener(OnStopListener stopListener) {
        this.stopListener = stopListener;
    }
}

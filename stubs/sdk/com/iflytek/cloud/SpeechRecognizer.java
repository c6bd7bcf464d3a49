// Stand-in for the iFlytek MSC SDK's SpeechRecognizer; not the vendor's code. There is no speech
// engine here. One recognizer is shared by the process (createRecognizer hands back the same one
// until it is destroyed) and keeps the parameters set on it. startListening records the microphone
// (16 kHz, mono, 16-bit) with AudioRecord; stopListening ends the recording, writes it as a WAV
// file at the "asr_audio_path" parameter (an empty WAV when the microphone could not be opened)
// and then reports one result with an empty word list, {"ws":[]}, as the last one, on the main
// looper. The user types the text.
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class SpeechRecognizer {
    private static final int SAMPLE_RATE = 16000;
    private static SpeechRecognizer recognizer;

    private HashMap<String, String> params = new HashMap<String, String>();
    private Handler handler = new Handler(Looper.getMainLooper());
    private Recording recording;
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        if (recognizer == null) {
            recognizer = new SpeechRecognizer();
        }
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    /**
     * The key "params" with a null value clears every parameter.
     */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startListening(RecognizerListener listener) {
        cancel();
        this.listener = listener;
        recording = new Recording(params.get(SpeechConstant.ASR_AUDIO_PATH));
        final RecognizerListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onBeginOfSpeech();
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        if (recording == null) {
            return;
        }
        recording.finish();
        recording = null;
        final RecognizerListener l = listener;
        listener = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onEndOfSpeech();
                l.onResult(new RecognizerResult("{\"ws\":[]}"), true);
            }
        });
    }

    public void cancel() {
        if (recording != null) {
            recording.finish();
            recording = null;
        }
        listener = null;
    }

    public boolean isListening() {
        return recording != null;
    }

    public boolean destroy() {
        cancel();
        synchronized (SpeechRecognizer.class) {
            if (recognizer == this) {
                recognizer = null;
            }
        }
        return true;
    }

    /**
     * One recording from the microphone to a WAV file.
     */
    private static class Recording implements Runnable {
        private String path;
        private AudioRecord record;
        private Thread thread;
        private volatile boolean running = true;
        private ByteArrayOutputStream pcm = new ByteArrayOutputStream();

        Recording(String path) {
            this.path = path;
            try {
                int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 3200));
                if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                    record.startRecording();
                }
                if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    record.release();
                    record = null;
                }
            } catch (RuntimeException e) {
                // No microphone or no RECORD_AUDIO permission: the WAV stays empty.
                record = null;
            }
            if (record != null) {
                thread = new Thread(this, "msc-record");
                thread.start();
            }
        }

        @Override
        public void run() {
            byte[] buffer = new byte[3200];
            long start = System.nanoTime();
            while (running) {
                int n = record.read(buffer, 0, buffer.length);
                if (n < 0) {
                    break;
                }
                pcm.write(buffer, 0, n);
                // A source that answers at once instead of blocking gives no more sound than the
                // time that has passed (32 bytes a millisecond).
                long ahead = pcm.size() / 32 - (System.nanoTime() - start) / 1000000;
                try {
                    Thread.sleep(n == 0 ? 10 : Math.max(ahead, 0));
                } catch (InterruptedException e) {
                    break;
                }
            }
        }

        void finish() {
            running = false;
            if (record != null) {
                try {
                    record.stop();
                } catch (IllegalStateException e) {
                    // already stopped
                }
                try {
                    thread.join(2000);
                } catch (InterruptedException e) {
                    // write what was read so far
                }
                record.release();
            }
            if (path != null) {
                writeWav(new File(path), pcm.toByteArray());
            }
        }

        private static void writeWav(File file, byte[] data) {
            byte[] header = new byte[44];
            putString(header, 0, "RIFF");
            putInt(header, 4, 36 + data.length);
            putString(header, 8, "WAVE");
            putString(header, 12, "fmt ");
            putInt(header, 16, 16);
            putShort(header, 20, 1);
            putShort(header, 22, 1);
            putInt(header, 24, SAMPLE_RATE);
            putInt(header, 28, SAMPLE_RATE * 2);
            putShort(header, 32, 2);
            putShort(header, 34, 16);
            putString(header, 36, "data");
            putInt(header, 40, data.length);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                out.write(header);
                out.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private static void putString(byte[] b, int at, String s) {
            for (int i = 0; i < 4; i++) {
                b[at + i] = (byte) s.charAt(i);
            }
        }

        private static void putInt(byte[] b, int at, int v) {
            putShort(b, at, v);
            putShort(b, at + 2, v >> 16);
        }

        private static void putShort(byte[] b, int at, int v) {
            b[at] = (byte) v;
            b[at + 1] = (byte) (v >> 8);
        }
    }
}

package com.alleto.plateformwoker;

import android.app.Application;
import android.content.Context;

import com.iflytek.cloud.SpeechUtility;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here, before any onCreate, because NewLogUtil reads the package name in its static
        // initializer.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 讯飞语音: RecognizerDialog 和 SpeechRecognizer 使用前需要先创建
        SpeechUtility.createUtility(this, "appid=newhy");
    }
}

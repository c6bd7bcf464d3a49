/*
 * Wraps an iFlytek SpeechRecognizer: the constructor creates it, getDeafaultConfig resets and sets
 * its dictation parameters and a fresh audio file before handing it out, and destroyItat cancels
 * and destroys it. Setup failures are reported by the init listener as a toast.
 */
package com.alleto.plateformwoker.Utils.voice;

import android.content.Context;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.alleto.plateformwoker.Utils.ImageUtil;

import java.io.File;
import java.io.IOException;

/**
 * 声音识别工具类<br>
 */

public class VoiceUtil
{
	//语音听写对象
	private SpeechRecognizer mIat;
	private Context mContext;
	
	/**
	 * mInitListener is a field initializer, so it is already set when the constructor passes it
	 * in.
	 */
	public VoiceUtil(Context context) {
		// 初始化识别对象
		mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
		mContext = context;
	}

	/**
	 *
	 * <b>描述：</b>获取语音识别配置类<br>
	 * @return
	 */
	public SpeechRecognizer getDeafaultConfig() {
		// 清空参数
		mIat.setParameter("params", null);
		// 设置听写引擎
		mIat.setParameter("engine_type", "cloud");
		// 设置返回结果格式
		mIat.setParameter("result_type", "json");
		// 设置语言
		mIat.setParameter("language", "zh_cn");
		// 设置语言区域
		mIat.setParameter("accent", "mandarin");
		// 设置语音前端点
		mIat.setParameter("vad_bos", "4000");
		// 设置语音后端点
		mIat.setParameter("vad_eos", "1000");
		// 设置标点符号
		mIat.setParameter("asr_ptt", "1");
		// 设置音频格式
		mIat.setParameter("audio_format", "wav");
		// 设置音频保存路径
		String path = ImageUtil.getTempFileDir(mContext) + "/msc/iat.wav";
		// Deleting and recreating the file makes each configuration start with an empty recording
		// at the same path; a failed create is ignored.
		File f = new File(path);
		if (f.exists()) {
			f.delete();
		}
		try {
			f.createNewFile();
		} catch (IOException e) {
		}
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, path);
		
		return mIat;
	}

	/**
	 * 初始化监听器
	 */
	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			if (code != ErrorCode.SUCCESS) {
				Toast.makeText(mContext, "软件太累了，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * 终止录音
	 * @param mIat
	 */
	public void stopListening(SpeechRecognizer mIat) {
		// Stops the recognizer passed in, not the one this object holds.
		mIat.stopListening();
	}
	
	/**
	 * 销毁传入的识别对象及自身持有的识别对象
	 * @param iat
	 */
	public void destroyItat(SpeechRecognizer iat) {
		// Both the passed recognizer and the held one are cancelled and destroyed; either may be
		// null.
		if (null != iat) {
			// 退出时释放连接
			iat.cancel();
			iat.destroy();
		}
		if (mIat != null) {
			mIat.cancel();
			mIat.destroy();
		}
	}
	
}

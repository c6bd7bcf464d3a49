/*
 * Adapter for the consult thread. It registers two row delegates on MultiItemTypeAdapter, one for
 * the user's own messages and one for replies. Both delegates are kept in fields so that
 * setOnVoicePlay can later hand each of them the same VoicePlay instance.
 */
package com.alleto.plateformwoker.Adapter;

import android.content.Context;

import com.alleto.plateformwoker.Adapter.delagate.ConsultInfoISayDelagate;
import com.alleto.plateformwoker.Adapter.delagate.ConsultInfoOtherPeopleDelagate;
import com.alleto.plateformwoker.Bean.ConsultInfoBean;
import com.alleto.plateformwoker.Utils.recycleViewUtils.MultiItemTypeAdapter;
import com.alleto.plateformwoker.media.VoicePlay;

import java.util.List;

/**
 * The consult thread: the user's own messages (isSend) on one side, replies on the other.
 */
public class ConsultInfoShowAdapter extends MultiItemTypeAdapter<ConsultInfoBean> {

    private ConsultInfoISayDelagate iSayDelagate;
    private ConsultInfoOtherPeopleDelagate otherPeopleDelagate;

    public ConsultInfoShowAdapter(Context context, List<ConsultInfoBean> datas) {
        super(context, datas);
        iSayDelagate = new ConsultInfoISayDelagate();
        otherPeopleDelagate = new ConsultInfoOtherPeopleDelagate();
        addItemViewDelegate(iSayDelagate);
        addItemViewDelegate(otherPeopleDelagate);
    }

    /**
     * 设置语音播放监听,两种消息共用
     */
    public void setOnVoicePlay(VoicePlay voicePlay) {
        // The same listener object goes to both delegates, so playback events from either kind of
        // row arrive at one place.
        iSayDelagate.setOnVoicePlay(voicePlay);
        otherPeopleDelagate.setOnVoicePlay(voicePlay);
    }
}

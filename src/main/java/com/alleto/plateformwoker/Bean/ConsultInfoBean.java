/*
 * Holds one consult message and its reply state. The server fields are exposed through getters,
 * while send and voiceUrl have setters so the client can mark its own messages and attach a
 * playback address. Being Serializable, a whole bean can be put in an Intent extra or a Bundle.
 */
package com.alleto.plateformwoker.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * 咨询及其回复
 */
public class ConsultInfoBean implements Serializable {
    private String id;
    private String title;
    private String content;
    private String name;
    private String createDate;
    /**
     * "01" 已回复, "00" 未回复
     */
    private String state;
    /**
     * 是否语音咨询
     */
    private boolean soundFlag;
    private List<FuJianBean> soundList;
    /**
     * 客户端设置: 是否为本人发送
     */
    private boolean send;
    /**
     * 客户端设置: 语音地址
     */
    private String voiceUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getState() {
        return state;
    }

    public boolean isSoundFlag() {
        return soundFlag;
    }

    public List<FuJianBean> getSoundList() {
        return soundList;
    }

    public boolean isSend() {
        // Defaults to false, so a message counts as a reply unless the client calls setSend(true).
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}

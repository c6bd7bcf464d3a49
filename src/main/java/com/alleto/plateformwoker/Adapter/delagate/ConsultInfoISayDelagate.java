/*
 * Binds chat messages the current user sent (isSend true) to item_info_i_say, showing content,
 * name and time, plus a voice icon when the message carries sound. Tapping the icon plays the
 * first entry of the sound list through the VoicePlay given to setOnVoicePlay, which must be set
 * before any tap.
 */
package com.alleto.plateformwoker.Adapter.delagate;

import android.view.View;
import android.widget.ImageView;

import com.alleto.plateformwoker.Bean.ConsultInfoBean;
import com.alleto.plateformwoker.Bean.FuJianBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ItemViewDelegate;
import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ViewHolder;
import com.alleto.plateformwoker.config.NewHYConfig;
import com.alleto.plateformwoker.media.VoicePlay;

/**
 * 我
 */
public class ConsultInfoISayDelagate implements ItemViewDelegate<ConsultInfoBean> {

    private VoicePlay voicePlay;

    public void setOnVoicePlay(VoicePlay voicePlay) {
        this.voicePlay = voicePlay;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_info_i_say;
    }

    @Override
    public boolean isForViewType(ConsultInfoBean item, int position) {
        return item.isSend();
    }

    @Override
    public void convert(ViewHolder holder, final ConsultInfoBean consultInfoBean, int position) {
        holder.setText(R.id.msg_content, consultInfoBean.getContent());
        holder.setText(R.id.name, consultInfoBean.getName());
        holder.setText(R.id.regdate_time, consultInfoBean.getCreateDate());
        // Both branches set visibility because row views are recycled; a stale VISIBLE would
        // otherwise survive. INVISIBLE keeps the icon's space in the layout.
        if (!consultInfoBean.isSoundFlag()) {
            holder.getView(R.id.voice).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.voice).setVisibility(View.VISIBLE);
        }

        holder.setOnClickListener(R.id.voice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (consultInfoBean.isSoundFlag()) {
                    FuJianBean fuJianBean = consultInfoBean.getSoundList().get(0);
                    // The URL is NewHYConfig.HTTP followed by the file's filePath and newFileName.
                    // This delegate passes true where the other-party delegate passes false.
                    String path = NewHYConfig.HTTP + fuJianBean.filePath + fuJianBean.newFileName;
                    voicePlay.onPlay((ImageView) v, consultInfoBean.getId(), true, path, fuJianBean.newFileName);
                }
            }
        });
    }
}

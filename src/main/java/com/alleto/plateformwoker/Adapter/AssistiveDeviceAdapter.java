package com.alleto.plateformwoker.Adapter;

import android.content.Context;

import com.alleto.plateformwoker.Adapter.delagate.AssistiveDeviceAddDelagate;
import com.alleto.plateformwoker.Adapter.delagate.AssistiveDeviceDelagate;
import com.alleto.plateformwoker.Bean.AssistiveDeviceBean;
import com.alleto.plateformwoker.Utils.recycleViewUtils.MultiItemTypeAdapter;

import java.util.List;

/**
 * Device rows of the assistive device forms plus the "add" row (isAdd). The host names itself on
 * the device delegate through getAssistiveDeviceDelagate().setActivityName.
 */
public class AssistiveDeviceAdapter extends MultiItemTypeAdapter<AssistiveDeviceBean> {

    private AssistiveDeviceDelagate assistiveDeviceDelagate;

    public AssistiveDeviceAdapter(Context context, List<AssistiveDeviceBean> datas) {
        super(context, datas);
        assistiveDeviceDelagate = new AssistiveDeviceDelagate();
        addItemViewDelegate(new AssistiveDeviceAddDelagate());
        addItemViewDelegate(assistiveDeviceDelagate);
    }

    public AssistiveDeviceDelagate getAssistiveDeviceDelagate() {
        return assistiveDeviceDelagate;
    }
}

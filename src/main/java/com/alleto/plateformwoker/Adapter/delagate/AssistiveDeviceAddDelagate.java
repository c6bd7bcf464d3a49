/*
 * Renders the add row of the assistive-device list. Items whose isAdd flag is set get the
 * item_assistive_device_add layout, and tapping tv_type opens AssistiveDeviceSelectActivity for a
 * result.
 */
package com.alleto.plateformwoker.Adapter.delagate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alleto.plateformwoker.Activity.AssistiveDeviceSelectActivity;
import com.alleto.plateformwoker.Bean.AssistiveDeviceBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ItemViewDelegate;
import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ViewHolder;

public class AssistiveDeviceAddDelagate implements ItemViewDelegate<AssistiveDeviceBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_assistive_device_add;
    }

    @Override
    public boolean isForViewType(AssistiveDeviceBean item, int position) {
        return item.isAdd;
    }

    @Override
    public void convert(final ViewHolder holder, final AssistiveDeviceBean assistiveDeviceBean, final int position) {
        // Before launching, the row's tv_type text is set to this item's pName. The result returns
        // to the host Activity's onActivityResult with request code 129, so the host must be an
        // Activity and must handle that code.
        holder.setOnClickListener(R.id.tv_type, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.setText(R.id.tv_type, assistiveDeviceBean.getpName());

                ((Activity) holder.getConvertView().getContext()).startActivityForResult(new Intent(holder.getConvertView().getContext(), AssistiveDeviceSelectActivity.class),129);

            }


        });
    }
}

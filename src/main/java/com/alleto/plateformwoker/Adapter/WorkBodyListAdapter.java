/*
 * Fills each item_work_body row from a WorkBodyBean, showing a serial number, street name, address
 * and consulting phone number on rows that alternate in colour. Tapping the phone number opens the
 * dialer with that number. Tapping the address first shows a notice dialog and then opens
 * MapShowActivity at the bean's coordinates. Both taps use the context given to the constructor.
 */
package com.alleto.plateformwoker.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.alleto.plateformwoker.Activity.MapShowActivity;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.WorkBodyBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.recycleViewUtils.CommonAdapter;
import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ViewHolder;

import java.util.List;

public class WorkBodyListAdapter extends CommonAdapter<WorkBodyBean> {
    /**
     * Kept for starting activities, reading colours and casting to BaseActivity in convert.
     */
    private Context context;

    public WorkBodyListAdapter(Context context, List<WorkBodyBean> datas) {
        super(context, R.layout.item_work_body, datas);
        this.context =  context;
    }

    @Override
    protected void convert(final ViewHolder holder, final WorkBodyBean workBodyBean, int position) {

        // Shown counting from 1: position 0 displays "1".
        holder.setText(R.id.tv_number,String.valueOf(position+1));
        holder.setOnClickListener(R.id.tv_phonenumber, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever tv_phonenumber shows at tap time, which is set from consultingTel
                // below. ACTION_DIAL only opens the dialer and does not place the call.
                Intent intent  = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+((TextView)holder.getView(R.id.tv_phonenumber)).getText()
                        .toString()));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        holder.setOnClickListener(R.id.tv_address, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing without a bean or without both coordinates. Otherwise context
                // must be a BaseActivity to show the notice dialog.
                if (workBodyBean==null||workBodyBean.latitude==null||workBodyBean.longitude==null){
                    return;
                }
                ((BaseActivity)context).TishiDialog("地图显示位置与实际位置可能存在偏差,使用导航前请先确认", false, new BaseActivity.OnTishiDialogClicked() {
                    @Override
                    public void onTishiDialogClicked(DialogInterface dialog, int which) {
                        // Runs only once the user answers the dialog, which warns that the map
                        // position may differ from the real location. The map screen receives
                        // latitude, longitude and address as extras.
                        context.startActivity(new Intent(context, MapShowActivity.class)
                                .putExtra("latitude",workBodyBean.latitude).putExtra("longitude",workBodyBean.longitude)
                                .putExtra("address",workBodyBean.address));
                    }
                });

            }
        });
        // Odd positions get list_content_2_bg and even ones white. Both branches set a colour so
        // that a reused row never keeps its previous shade.
        if (position%2==1){
            holder.getView(R.id.ll_content).setBackgroundColor(ContextCompat.getColor(context,R.color.list_content_2_bg));
        }else {
            holder.getView(R.id.ll_content).setBackgroundColor(ContextCompat.getColor(context,R.color.text_color_white));
        }

        // The phone listener above reads this text when tapped, while the address listener reads
        // the bean itself.
        holder.setText(R.id.tv_name,workBodyBean.streetName);
        holder.setText(R.id.tv_address,workBodyBean.address);
        holder.setText(R.id.tv_phonenumber,workBodyBean.consultingTel);

    }
}

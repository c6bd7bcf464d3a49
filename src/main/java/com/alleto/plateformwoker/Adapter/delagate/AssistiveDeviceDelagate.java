/*
 * Renders each ordinary assistive-device row (isAdd false), showing its category, name, top price
 * and unit price. The user can edit the unit price in a dialog, or delete the row after a
 * confirmation. Both actions call back into the host activity chosen by the name given to
 * setActivityName, calling deleteItem and setPrice on AssistiveDeviceApplyActivity or on
 * AssistiveDeviceIndividuationalApplyActivity. setActivityName has to be called before these
 * clicks: with any other name, a price edit is still stored on the bean, but no host method runs.
 */
package com.alleto.plateformwoker.Adapter.delagate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alleto.plateformwoker.Activity.AssistiveDeviceApplyActivity;
import com.alleto.plateformwoker.Activity.AssistiveDeviceIndividuationalApplyActivity;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.AssistiveDeviceBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ItemViewDelegate;
import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ViewHolder;

public class AssistiveDeviceDelagate implements ItemViewDelegate<AssistiveDeviceBean> {

    /**
     * Simple class name of the host activity, as passed to setActivityName; it decides which
     * activity type the context is cast to. If it matches neither known name, edits and deletes
     * reach no host.
     */
    private String name;
    private double siglePrice;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_assistive_device;
    }

    @Override
    public boolean isForViewType(AssistiveDeviceBean item, int position) {
        return !item.isAdd;
    }

    @Override
    public void convert(final ViewHolder holder, final AssistiveDeviceBean assistiveDeviceBean, final int position) {


        holder.setText(R.id.tv_type, assistiveDeviceBean.getpName());

        holder.setText(R.id.tv_name, assistiveDeviceBean.getName());

        // Prices are shown by string concatenation, so 3.5 appears as "3.5" and 3.0 appears as
        // "3.0".
        holder.setText(R.id.tv_top_price, assistiveDeviceBean.getTopPrice() + "");

        holder.setText(R.id.tv_realPrice, assistiveDeviceBean.getRealPrice() + "");
        TextView tv_realPrice = (TextView) holder.getView(R.id.tv_realPrice);
        tv_realPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog(holder, assistiveDeviceBean, R.id.tv_realPrice);
            }
        });


        holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((BaseActivity) holder.getConvertView().getContext()).ChoiceTishiDialog(
                        "您确定删除器具" + assistiveDeviceBean.getName() + "吗?", false,
                        new BaseActivity.OnChoiceDialogYes() {
                            @Override
                            public void onChoiceDialogYes(DialogInterface dialog,
                                                          int which) {
                                // Deletes at the position captured when this row was bound, then
                                // calls setPrice. The two checks are separate ifs, but a name can
                                // match only one of them.
                                if ("AssistiveDeviceApplyActivity".equals(name)) {
                                    ((AssistiveDeviceApplyActivity) holder.getConvertView().getContext()).deleteItem(position);
                                    ((AssistiveDeviceApplyActivity) holder.getConvertView().getContext()).setPrice();
                                }
                                if ("AssistiveDeviceIndividuationalApplyActivity".equals(name)) {
                                    ((AssistiveDeviceIndividuationalApplyActivity) holder.getConvertView().getContext()).deleteItem(position);
                                    ((AssistiveDeviceIndividuationalApplyActivity) holder.getConvertView().getContext()).setPrice();
                                }
                            }
                        }, new BaseActivity.OnChoiceDialogNo() {
                            @Override
                            public void onChoiceDialogNo(DialogInterface dialog,
                                                         int which) {
                                dialog.dismiss();
                            }
                        });
            }
        });
    }

    public void setActivityName(String activityName) {
        name = activityName;
    }

    /**
     * Shows a dialog with an EditText for the unit price; id is the view that is refreshed after a
     * valid entry.
     */
    public void showInputDialog(final ViewHolder holder, final AssistiveDeviceBean assistiveDeviceBean, final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.getConvertView().getContext());
        View view = View.inflate(holder.getConvertView().getContext(), R.layout.item_input_edittext, null);
        final EditText etSinglePrice = (EditText) view.findViewById(R.id.et_singlePrice);
        builder.setView(view);
        builder.setTitle("请输入单价");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Double.valueOf parses the trimmed text: " 12.5 " stores 12.5 and displays
                // "12.5". Empty or non-numeric input throws NumberFormatException, keeps the old
                // price and shows the format toast instead.
                try {
                    assistiveDeviceBean.setRealPrice(Double.valueOf(etSinglePrice.getText().toString().trim()));
                    holder.setText(id, assistiveDeviceBean.getRealPrice() + "");
                    if ("AssistiveDeviceApplyActivity".equals(name)) {
                        ((AssistiveDeviceApplyActivity) holder.getConvertView().getContext()).setPrice();
                    } else if ("AssistiveDeviceIndividuationalApplyActivity".equals(name)) {
                        ((AssistiveDeviceIndividuationalApplyActivity) holder.getConvertView().getContext()).setPrice();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(holder.getConvertView().getContext(), "请检查所输入金额格式");
                }

                // Runs whether parsing succeeded or not, so the field is cleared and the dialog
                // closes in both cases.
                etSinglePrice.setText("");


                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}

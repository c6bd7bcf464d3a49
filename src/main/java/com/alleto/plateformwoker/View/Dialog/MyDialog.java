package com.alleto.plateformwoker.View.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * One dialog class for the app's two kinds of dialog: a message with a positive and an optional
 * negative button, and a single-choice list with a negative button. The dialog closes itself after
 * either button and after an item is picked (the AlertDialog does it after the callback, so
 * callers that dismiss as well do no harm). When it may not be cancelled by touching outside,
 * Back does not cancel it either.
 */
public class MyDialog {

    private Context context;
    private String message;
    private String title;
    private String positiveText;
    private String negativeText;
    private String[] items;
    private boolean outTouchCancel;
    private View customView;

    private OnDialogListenerP listenerP;
    private OnDialogListenerPN listenerPN;
    private OnDialogListenerD listenerD;
    private OnDialogListenerN listenerN;

    /**
     * Message dialog. negativeText null means no negative button.
     */
    public MyDialog(Context context, String message, String title, String positiveText,
                    String negativeText, boolean outTouchCancel) {
        this.context = context;
        this.message = message;
        this.title = title;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.outTouchCancel = outTouchCancel;
    }

    /**
     * Single-choice list dialog. A null list shows no items.
     */
    public MyDialog(Context context, String[] items, String title, String negativeText,
                    boolean outTouchCancel) {
        this.context = context;
        this.items = items == null ? new String[0] : items;
        this.title = title;
        this.negativeText = negativeText;
        this.outTouchCancel = outTouchCancel;
    }

    public MyDialog setOnDiaLogListener(OnDialogListenerP listener) {
        this.listenerP = listener;
        return this;
    }

    public MyDialog setOnDiaLogListener(OnDialogListenerPN listener) {
        this.listenerPN = listener;
        return this;
    }

    public MyDialog setOnDiaLogListener(OnDialogListenerD listenerD, OnDialogListenerN listenerN) {
        this.listenerD = listenerD;
        this.listenerN = listenerN;
        return this;
    }

    /**
     * Shows this view as the dialog's body instead of the message.
     */
    public void setDialogView(View view) {
        this.customView = view;
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        if (items != null) {
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A plain item list closes the dialog itself after this callback.
                    if (listenerD != null) {
                        listenerD.dialogDanxuanListener(customView, items[which], which);
                    }
                }
            });
        } else {
            if (customView != null) {
                builder.setView(customView);
            } else {
                builder.setMessage(message);
            }
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listenerP != null) {
                        listenerP.dialogPositiveListener(customView, dialog, which);
                    }
                    if (listenerPN != null) {
                        listenerPN.dialogPositiveListener(customView, dialog, which);
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listenerPN != null) {
                        listenerPN.dialogNegativeListener(customView, dialog, which);
                    }
                    if (listenerN != null) {
                        listenerN.dialogNegativeListener(customView, dialog, which);
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCancelable(outTouchCancel);
        dialog.setCanceledOnTouchOutside(outTouchCancel);
        dialog.show();
    }

    public interface OnDialogListenerP {
        void dialogPositiveListener(View customView, DialogInterface dialogInterface, int which);
    }

    public interface OnDialogListenerPN {
        void dialogPositiveListener(View customView, DialogInterface dialogInterface, int which);

        void dialogNegativeListener(View customView, DialogInterface dialogInterface, int which);
    }

    public interface OnDialogListenerD {
        void dialogDanxuanListener(View customView, String selectText, int which);
    }

    public interface OnDialogListenerN {
        void dialogNegativeListener(View customView, DialogInterface dialogInterface, int which);
    }
}

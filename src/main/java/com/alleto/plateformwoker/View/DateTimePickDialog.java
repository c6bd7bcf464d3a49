package com.alleto.plateformwoker.View;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker in a dialog. It opens on the date given as "yyyy年MM月dd日" (today when that text
 * does not parse) and, on 确定, writes the picked date into the target as "yyyy-MM-dd", the form
 * the screens prefill and send.
 */
public class DateTimePickDialog {

    private Activity activity;
    private Calendar calendar;

    public DateTimePickDialog(Activity activity, String initDateTime) {
        this.activity = activity;
        this.calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).parse(initDateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void dateTimePicKDialog(final TextView target) {
        final DatePicker datePicker = new DatePicker(activity);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        new AlertDialog.Builder(activity)
                .setTitle("选择日期")
                .setView(datePicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        target.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}

/*
 * Hides the soft keyboard of an Activity using the window token of its focused view, or of its
 * decor view when nothing has focus.
 */
package com.alleto.plateformwoker.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtil {

    /**
     * 隐藏软键盘,context须为Activity
     */
    public static void hideKeyBoardBaseActivity(Context context) {
        // Any other kind of context throws ClassCastException here.
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view belongs to the same window, so its token still closes the keyboard
            // when no view has focus.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

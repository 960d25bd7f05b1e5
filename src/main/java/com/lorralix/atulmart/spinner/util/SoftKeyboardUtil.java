package com.lorralix.atulmart.spinner.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtil {

    /**
     * Hide soft keyboard of current active Activity
     *
     * @param context the activity whose focused view owns the keyboard
     */
    public static void hideSoftKeyboard(Context context) {

        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputMethodManager != null && activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }
}

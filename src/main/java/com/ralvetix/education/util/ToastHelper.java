/*
 * Shows short toast messages through one reused Toast built on the application context, ignoring
 * null or empty text.
 */
package com.ralvetix.education.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.ralvetix.education.EducationApplication;

public class ToastHelper {
    private static final ToastHelper instance = new ToastHelper();

    /**
     * Reusing one Toast means a new message replaces the text of the current one rather than
     * queueing behind it.
     */
    private static Toast toast = null;

    public static void showToast(String str) {
        if (! TextUtils.isEmpty(str)) {
            if (toast == null) {
                toast = Toast.makeText(EducationApplication.instance, str, Toast.LENGTH_SHORT);
            } else {
                toast.setText(str);
            }
            toast.show();
        }
    }
}

/*
 * Shows or hides the soft keyboard for a view through the system input method service.
 */
package com.lannolia.sdk.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {

   public static void open(Context mContext, View view) {
        InputMethodManager inputMgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(view, 0);
    }

    public static void close(Context mContext, View view) {
        InputMethodManager inputMgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is keyed on the view's window token rather than on the view itself, unlike
        // showing.
        inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

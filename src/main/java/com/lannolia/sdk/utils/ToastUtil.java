package com.lannolia.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * 显示短Toast
     * @param context
     * @param txt
     */
    public static void toastShort(Context context, String txt){
        // Must run on a thread with a Looper, normally the main thread.
        Toast.makeText(context,txt, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示长Toast
     * @param context
     * @param txt
     */
    public static void toastLong(Context context, String txt){
        Toast.makeText(context,txt, Toast.LENGTH_LONG).show();
    }
}

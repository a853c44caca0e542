// Stand-in for Umeng's update service (com.umeng.update): it finds no update, so nothing is shown.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void update(Context context) {
    }
}

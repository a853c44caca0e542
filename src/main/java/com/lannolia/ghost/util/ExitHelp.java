/*
 * Implements press back twice to exit: the first back press shows a toast and arms a two-second
 * timer that clears the flags, and a second back press before it fires finishes the activity. The
 * flags are static, so every ExitHelp instance shares them.
 */
package com.lannolia.ghost.util;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class ExitHelp {
    /**
     * 是否退出应用
     */
    private static Boolean isExit = false;

    private static Boolean hasTask = false;

    /**
     * 当前窗体
     */
    private Activity activity = null;

    public ExitHelp(Activity activity) {
        this.activity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event, String text) {
        // A new Timer and its thread are made on each call, and each path cancels it unless the
        // reset task was scheduled on it.
        final Timer exitTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                isExit = false;
                hasTask = false;
                exitTimer.cancel();
            }
        };
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit) {
                // 退出应用
                exitTimer.cancel();
                activity.finish();
                return true;
            } else {
                isExit = true;
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                if (!hasTask) {
                    hasTask = true;
                    // After 2000 ms the task clears both flags and cancels this timer, so a later
                    // press starts over.
                    exitTimer.schedule(task, 2000);
                    return false;
                }
            }
        }
        // No reset was scheduled on this timer, so its thread is ended.
        exitTimer.cancel();
        return false;
    }
}

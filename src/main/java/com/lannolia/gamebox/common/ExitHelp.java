/*
 * Implements press-back-twice-to-exit: a first back press shows the toast and sets a flag, and a
 * second press before a 2000 ms timer clears it finishes the activity. The isExit and hasTask
 * flags are static, so every ExitHelp instance shares them, while each call creates its own Timer.
 */
package com.lannolia.gamebox.common;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class ExitHelp {
    private static Boolean isExit = false;
    private static Boolean hasTask = false;
    private Activity activity = null;

    public ExitHelp(Activity activity) {
        this.activity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event, String message) {
        final Timer exitTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ExitHelp.isExit = false;
                ExitHelp.hasTask = false;
                exitTimer.cancel();
            }
        };
        // Only the back key is handled; any other key returns false without changing state.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit) {
                // The pending reset lives on an earlier call's timer, so it still runs later and
                // clears both flags.
                exitTimer.cancel();
                this.activity.finish();
                return true;
            }
            isExit = true;
            Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
            // Example: a press at 0 ms schedules the reset for 2000 ms; a press at 1500 ms
            // finishes the activity, while one at 2500 ms finds isExit cleared and starts over.
            if (!hasTask) {
                hasTask = true;
                exitTimer.schedule(task, 2000L);
                return false;
            }
        }
        // No reset was scheduled on this timer, so its thread is ended.
        exitTimer.cancel();
        return false;
    }
}

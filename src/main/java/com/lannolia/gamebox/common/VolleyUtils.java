package com.lannolia.gamebox.common;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Lazily builds one Volley RequestQueue from the first caller's context and returns that same
 * queue on later calls, whatever context they pass.
 */
public class VolleyUtils {
    private static RequestQueue sQueue = null;

    public static RequestQueue getQueue(Context context) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context);
        }
        return sQueue;
    }
}

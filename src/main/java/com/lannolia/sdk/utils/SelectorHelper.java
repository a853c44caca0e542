/*
 * Builds two-colour pressed/normal state resources: a colour list for text and a drawable for
 * backgrounds.
 */
package com.lannolia.sdk.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorHelper {

    public static ColorStateList newColorStateList(int normal, int pressed) {
        // Colours match states by index. The last, empty state set matches anything, so views in
        // other states, such as disabled ones, fall back to the normal colour.
        int[] colors = {pressed, normal, normal};
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{-android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[2] = new int[]{};
        return new ColorStateList(states, colors);
    }

    public static StateListDrawable newSelector(int normal, int pressed) {
        StateListDrawable bg = new StateListDrawable();
        // -1 stands for "no drawable" in that state. Because -1 is also opaque white as an ARGB
        // int, white cannot be passed as a colour here.
        Drawable normalDrawable = normal == -1 ? null : new ColorDrawable(normal);
        Drawable pressedDrawable = pressed == -1 ? null : new ColorDrawable(pressed);
        bg.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        return bg;
    }
}

/*
 * Serves as the base adapter for game lists and returns an empty data set on its own. Subclasses
 * build their row first and then call super.getView with it, which attaches a touch listener. On
 * press, the listener darkens the row's icon and tints its optional foreground view. The pressed
 * views are kept in fields, so the owner must call clearColorFilter to undo the tint, since
 * release is not handled here.
 */
package com.lannolia.sdk.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lannolia.sdk.R;

public class GameBaseAdapter extends BaseAdapter {

    protected Context context = null;
    /**
     * Default icon resource that subclasses use as both placeholder and error image.
     */
    protected int game_icon_id = 0;
    private ImageView iv_game_icon = null;
    /**
     * Only the last pressed row's views are kept; clearColorFilter restores that row alone.
     */
    private View v_foreground = null;

    public GameBaseAdapter(Context context) {
        this.context = context;
        this.game_icon_id = R.drawable.mrq_game_icon_default;
    }

    @Override
    public int getCount() {
        // Placeholder values; subclasses override all three with their list's data.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        // Subclasses pass the row they just built, so the view is non-null whenever they call
        // this.
        if (convertView != null) {
            convertView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN applies the tint; up and cancel events leave it in place.
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        iv_game_icon = (ImageView) convertView.findViewById(R.id.iv_game_icon);
                        // MULTIPLY with 220 scales each colour channel to about 86% (220/255),
                        // which darkens the icon.
                        iv_game_icon.setColorFilter(Color.rgb(220, 220, 220), PorterDuff.Mode.MULTIPLY);

                        v_foreground = convertView.findViewById(R.id.v_foreground);
                        if (v_foreground != null) {
                            v_foreground.setBackgroundColor(Color.argb(25, 0, 0, 0));
                        }
                        break;

                    default:
                        break;
                    }
                    // Returning false lets the list still handle clicks and selection for the row.
                    return false;
                }
            });
        }

        // The return value is ignored by subclasses, which return their own row.
        return null;
    }
    
    public void clearColorFilter() {
        if (iv_game_icon != null) {
            iv_game_icon.clearColorFilter();
        }
        if (v_foreground != null) {
            // Alpha 0 makes the foreground fully transparent again.
            v_foreground.setBackgroundColor(Color.argb(0, 220, 220, 220));
        }
    }
}

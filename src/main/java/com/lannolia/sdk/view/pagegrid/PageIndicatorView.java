/*
 * Shows one dot per page in a centred row and marks the current one. initIndicator rebuilds the
 * row and drops the old dots. setSelectedPage only walks the dots already added, so it has an
 * effect only after initIndicator.
 */
package com.lannolia.sdk.view.pagegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.lannolia.ghost.util.DisplayUtils;
import com.lannolia.sdk.R;

/**
 * A row of dots, one per page of a PageRecyclerView, the current page's dot selected.
 */
public class PageIndicatorView extends LinearLayout {

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void initIndicator(int pages) {
        removeAllViews();
        int size = DisplayUtils.dp2px(8);
        for (int i = 0; i < pages; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.mrq_selector_dot_state);
            LayoutParams params = new LayoutParams(size, size);
            // Half-size margins on both sides leave one dot's width between neighbouring dots.
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
    }

    public void setSelectedPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            // A page outside the dot range leaves every dot unselected.
            getChildAt(i).setSelected(i == page);
        }
    }
}

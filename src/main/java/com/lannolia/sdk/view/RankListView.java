/*
 * Configures a ListView for the ranking screen with a transparent selector, white 10 px dividers,
 * no fading edge and no overscroll. A single "load more" footer is inflated once, attached at
 * construction, and then added or removed through loadMore.
 */
package com.lannolia.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lannolia.sdk.R;

/**
 * 自定义排行列表
 */
public class RankListView extends ListView {

    /**
     * Inflated once and reused, so adding and removing the footer never creates a new view.
     */
    private View mFooterView;

    public RankListView(Context context) {
        super(context);

        initView();
    }

    public RankListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public RankListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void initView() {
        setCacheColorHint(Color.TRANSPARENT);
        setDivider(new ColorDrawable(Color.WHITE));
        setDividerHeight(10);
        setFadingEdgeLength(0);
        setScrollbarFadingEnabled(false);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Inflated without a parent, so ListView applies its own layout params when the footer is
        // added.
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.mrq_pull_to_load_more, null);
        showFooter(true);
    }
    
    private void showFooter(boolean isShow) {
        if (isShow) {
            // The check counts every footer, so if any footer is already attached, this one is not
            // added again.
            if (getFooterViewsCount() == 0) {
                addFooterView(mFooterView);
            }
        } else {
            // Removing a footer that is not attached leaves the list unchanged.
            removeFooterView(mFooterView);
        }
    }

    /**
     * true adds the footer unless it is shown and false removes it; the same inflated view is
     * reused each time.
     */
    public void loadMore(boolean isLoad) {
        showFooter(isLoad);
    }

}

package com.lannolia.sdk.view.pagegrid;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

/**
 * A horizontal grid shown in pages of rows x columns that scrolls page by page. Cells are numbered
 * row by row within a page; the last page is filled up with blank cells.
 */
public class PageRecyclerView extends RecyclerView {

    private int spanRow = 1;
    private int spanColumn = 1;
    private int pageMargin = 0;
    private int pageWidth = 0;
    private int itemWidth = 0;
    private int totalPage = 0;
    private int currentPage = 0;
    private PageIndicatorView mIndicatorView = null;

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(PageIndicatorView indicatorView) {
        mIndicatorView = indicatorView;
    }

    public void setPageSize(int spanRow, int spanColumn) {
        this.spanRow = spanRow;
        this.spanColumn = spanColumn;
        // Laid out column by column, one span per row.
        setLayoutManager(new GridLayoutManager(getContext(), spanRow, GridLayoutManager.HORIZONTAL, false));
    }

    /**
     * Space on the left and right of every page, in px.
     */
    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // One page is exactly as wide as this view.
        pageWidth = MeasureSpec.getSize(widthSpec);
        itemWidth = (pageWidth - pageMargin * 2) / spanColumn;
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // A fling turns one page in its direction.
        if (Math.abs(velocityX) < getMinFlingVelocity()) {
            return false;
        }
        scrollToPage(velocityX > 0 ? currentPage + 1 : currentPage - 1);
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // When the content rests between pages, a move of more than a fifth of a page turns it,
        // anything less goes back.
        if (state == SCROLL_STATE_IDLE && pageWidth > 0) {
            int distance = getScrollOffset() - currentPage * pageWidth;
            if (distance > pageWidth / 5) {
                scrollToPage(currentPage + 1);
            } else if (distance < -pageWidth / 5) {
                scrollToPage(currentPage - 1);
            } else {
                scrollToPage(currentPage);
            }
        }
    }

    private void scrollToPage(int page) {
        currentPage = Math.max(0, Math.min(page, totalPage - 1));
        smoothScrollBy(currentPage * pageWidth - getScrollOffset(), 0);
        if (mIndicatorView != null) {
            mIndicatorView.setSelectedPage(currentPage);
        }
    }

    /**
     * The horizontal scroll position, taken from where a laid-out cell is against where its
     * column starts in the page grid.
     */
    private int getScrollOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getChildAdapterPosition(child);
            if (position != NO_POSITION) {
                int column = position / spanRow % spanColumn;
                int columnStart = position / spanRow / spanColumn * pageWidth
                        + (column == 0 ? 0 : pageMargin + column * itemWidth);
                int cellStart = getLayoutManager().getDecoratedLeft(child)
                        - ((LayoutParams) child.getLayoutParams()).leftMargin;
                return columnStart - cellStart;
            }
        }
        return 0;
    }

    private void updatePages(int count) {
        int pageSize = spanRow * spanColumn;
        totalPage = (count + pageSize - 1) / pageSize;
        currentPage = Math.min(currentPage, Math.max(totalPage - 1, 0));
        if (mIndicatorView != null) {
            mIndicatorView.initIndicator(totalPage);
            mIndicatorView.setSelectedPage(currentPage);
        }
    }

    public interface CallBack {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        /**
         * @param position the index in the data list
         */
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

        void onItemClickListener(View view, int position);

        void onItemLongClickListener(View view, int position);
    }

    public class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_BLANK = -1;

        private List<HashMap<String, String>> dataList = null;
        private CallBack mCallBack = null;

        /**
         * The list is kept, not copied: remove() takes the item out of the caller's list.
         */
        public PageAdapter(List<HashMap<String, String>> dataList, CallBack callBack) {
            this.dataList = dataList;
            this.mCallBack = callBack;
            updatePages(dataList.size());
        }

        @Override
        public int getItemCount() {
            return totalPage * spanRow * spanColumn;
        }

        /**
         * The grid fills column by column, so the data index is taken from the cell's page, row
         * and column: with 3 x 3 pages, position 1 (row 1, column 0) shows item 3.
         */
        private int getDataIndex(int position) {
            int pageSize = spanRow * spanColumn;
            int cell = position % pageSize;
            return position - cell + cell % spanRow * spanColumn + cell / spanRow;
        }

        @Override
        public int getItemViewType(int position) {
            return getDataIndex(position) < dataList.size() ? 0 : TYPE_BLANK;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_BLANK) {
                View blank = new View(parent.getContext());
                blank.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(blank) {
                };
            }
            return mCallBack.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every cell is a column wide; the first and the last column of a page also take the
            // page margins, so that a page fills the view exactly.
            int column = position / spanRow % spanColumn;
            LayoutParams params = (LayoutParams) holder.itemView.getLayoutParams();
            params.width = itemWidth;
            params.leftMargin = column == 0 ? pageMargin : 0;
            params.rightMargin = column == spanColumn - 1 ? pageWidth - pageMargin - spanColumn * itemWidth : 0;

            if (getItemViewType(position) == TYPE_BLANK) {
                return;
            }
            final int index = getDataIndex(position);
            mCallBack.onBindViewHolder(holder, index);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.onItemClickListener(v, index);
                }
            });
            holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mCallBack.onItemLongClickListener(v, index);
                    return true;
                }
            });
        }

        public void remove(int position) {
            int oldCount = getItemCount();
            dataList.remove(position);
            updatePages(dataList.size());
            // The following items move up one cell; a page left empty at the end goes.
            if (getItemCount() < oldCount) {
                notifyItemRangeRemoved(getItemCount(), oldCount - getItemCount());
            }
            notifyItemRangeChanged(0, getItemCount());
        }
    }
}

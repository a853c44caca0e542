package com.lannolia.supergame.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lannolia.supergame.adapter.HomeGameListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header and footer rows around the adapter it is given, and load-more: onLoadMore()
 * fires once when the last row comes into view and not again until loadMoreComplate(). A load-more
 * that added no rows means the pages have run out, so it stays quiet until the list changes again.
 */
public class MyRecyclerView extends RecyclerView {

	public interface LoadDataListener {
		void onLoadMore();
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	/** Header and footer view types, apart from the inner adapter's (-7 title, 0 game). */
	private static final int TYPE_HEADER = -10000;
	private static final int TYPE_FOOTER = -20000;

	private final List<View> headerViews = new ArrayList<View>();
	private final List<View> footerViews = new ArrayList<View>();
	private Adapter innerAdapter;
	private LoadDataListener loadDataListener;
	private OnItemClickListener onItemClickListener;
	private boolean loadingMore;
	/** Inner row count when the last load-more fired, -1 when none is waiting for its rows. */
	private int countAtLoad = -1;
	private boolean noMore;

	public MyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View view) {
		fillWidth(view);
		headerViews.add(view);
	}

	public void addFooterView(View view) {
		fillWidth(view);
		footerViews.add(view);
	}

	private void fillWidth(View view) {
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public void setLoadDataListener(LoadDataListener loadDataListener) {
		this.loadDataListener = loadDataListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		innerAdapter = adapter;
		// The adapter's rows call the listener with their own position.
		if (adapter instanceof HomeGameListAdapter) {
			((HomeGameListAdapter) adapter).setOnItemClickListener(onItemClickListener);
		}
		WrapAdapter wrapAdapter = new WrapAdapter();
		wrapAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
			@Override
			public void onChanged() {
				noMore = countAtLoad == innerAdapter.getItemCount();
				countAtLoad = -1;
			}
		});
		super.setAdapter(wrapAdapter);
	}

	public void loadMoreComplate() {
		loadingMore = false;
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
		if (loadingMore || noMore || innerAdapter.getItemCount() == 0) {
			return;
		}
		int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
		if (lastVisible >= headerViews.size() + innerAdapter.getItemCount() - 1) {
			loadingMore = true;
			countAtLoad = innerAdapter.getItemCount();
			loadDataListener.onLoadMore();
			// A load-more completed at once (rows from the database, or declined during a refresh)
			// waits for no more rows.
			if (!loadingMore) {
				countAtLoad = -1;
			}
		}
	}

	private class WrapAdapter extends Adapter<ViewHolder> {

		@Override
		public int getItemCount() {
			return headerViews.size() + innerAdapter.getItemCount() + footerViews.size();
		}

		@Override
		public int getItemViewType(int position) {
			if (position < headerViews.size()) {
				return TYPE_HEADER - position;
			}
			int inner = position - headerViews.size();
			if (inner < innerAdapter.getItemCount()) {
				return innerAdapter.getItemViewType(inner);
			}
			return TYPE_FOOTER - (inner - innerAdapter.getItemCount());
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType <= TYPE_HEADER && viewType > TYPE_HEADER - headerViews.size()) {
				return new ViewHolder(headerViews.get(TYPE_HEADER - viewType)) {
				};
			}
			if (viewType <= TYPE_FOOTER && viewType > TYPE_FOOTER - footerViews.size()) {
				return new ViewHolder(footerViews.get(TYPE_FOOTER - viewType)) {
				};
			}
			return innerAdapter.onCreateViewHolder(parent, viewType);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			int inner = position - headerViews.size();
			if (inner >= 0 && inner < innerAdapter.getItemCount()) {
				innerAdapter.onBindViewHolder(holder, inner);
			}
		}
	}
}

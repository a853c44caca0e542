/*
 * Shows a paged grid of games for the category or tag passed in the arguments, with
 * pull-to-refresh, a back button, and loading of the next page when scrolling stops at the end.
 * Nothing loads until setUpdate(true) is followed by onResume, which clears the list and requests
 * page 1. The flags isRefresh and isLoadMore mark which kind of request is pending, and mCallBack
 * uses them to either replace or append the results. page holds the last page asked for and is
 * stepped back when a next-page request fails.
 */
package com.lannolia.supergame.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.GameCategory;
import com.lannolia.sdk.entity.GameCategoryTag;
import com.lannolia.sdk.net.Callback;
import com.lannolia.sdk.net.GameCategoryService;
import com.lannolia.sdk.net.GameService;
import com.lannolia.sdk.ui.GameRunActivity;
import com.lannolia.sdk.ui.UmengStatistics;
import com.lannolia.ghost.util.NetWorkHelp;
import com.lannolia.sdk.utils.ToastUtil;
import com.lannolia.sdk.view.adapter.GameListAdapter;
import com.lannolia.supergame.R;
import com.lannolia.supergame.activity.GameCategoryActivity;
import com.lannolia.supergame.adapter.GameCategoryTagListAdapter;

import java.util.List;

public class CategoryGameFragment extends Fragment {
	public static final String FLAG_CATEGORY = "category";
	public static final String FLAG_CATEGORY_TAG = "categoryTag";
	private View rootView;
	private ImageButton ibtnBack;
	private TextView tvCategoryName;
	private GridView gridCategoryTags;
	private GridView gridCategoryGames;
	private SwipeRefreshLayout refreshLayout;
	private View loadMoreLayout;

	private List<Game> games;

	private GameListAdapter gameListAdapter;

	/**
	 * Last page requested; reset to 0 before a reload so the first request asks for page 1.
	 */
	private int page;
	private int perPage = 20;

	/**
	 * True while a page-1 request whose result replaces the list is pending. isLoadMore is true
	 * while a next-page request is pending, and isLoadMoreEnable turns false after an empty page.
	 */
	private boolean isRefresh = false;
	private boolean isLoadMore = false;
	private boolean isLoadMoreEnable = true;
	private GameService gameService;

	private GameCategory gameCategory;
	private GameCategoryTag gameCategoryTag;

	private GameCategoryService gameCategoryService;
	/**
	 * Set by setUpdate and cleared in onPause, so a plain return to this fragment, for example
	 * from a launched game, does not reload the list.
	 */
	private boolean isUpdate;

	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Marks the state as a refresh so that mCallBack stops the spinner shown here.
			if (games == null || games.size() <= 0) {
				isRefresh = true;
				refreshLayout.setRefreshing(true);
			}
		}
	};

	SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			if (!NetWorkHelp.isNetworkConnected(getActivity())) {
				ToastUtil.toastShort(getActivity(), "请确认网络正常后再次刷新");
				refreshLayout.setRefreshing(false);
				return;
			}

			// A refresh is ignored, and its spinner stopped, while a load-more is pending, so the two
			// results don't mix.
			if (isLoadMore) {
				refreshLayout.setRefreshing(false);
				return;
			}

			isRefresh = true;

			// A refresh always asks for page 1 with the flag true; mCallBack then sets page to 1
			// and replaces the list's contents with the result.
			int tempPage = 1;
			if (gameCategory != null) {
				getCategoryGame(tempPage, true);
			} else if (gameCategoryTag != null) {
				getCategoryTagGame(tempPage, true);
			}
		}
	};

	View.OnClickListener mOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			((GameCategoryActivity) getActivity()).showPreFragment();
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (rootView == null) {

			rootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.category_game_fragment_view, null);
			ibtnBack = (ImageButton) rootView.findViewById(R.id.ibtn_back);
			tvCategoryName = (TextView) rootView
					.findViewById(R.id.tv_category_name);
			gridCategoryTags = (GridView) rootView
					.findViewById(R.id.grid_category_tags);
			gridCategoryGames = (GridView) rootView
					.findViewById(R.id.grid_category_games);
			refreshLayout = (SwipeRefreshLayout) rootView
					.findViewById(R.id.refresh_layout);
			loadMoreLayout = rootView.findViewById(R.id.view_load_more);

			ibtnBack.setOnClickListener(mOnclickListener);
			gridCategoryGames.setOnItemClickListener(mOnItemClickListener);
			gridCategoryGames.setOnTouchListener(mOnTouchListener);
			gridCategoryGames.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridCategoryGames.setOnScrollListener(mOnScrollListener);

			refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN,
					Color.BLUE);
			refreshLayout.setOnRefreshListener(mOnRefreshListener);
			refreshLayout.post(mRunnable);

			gameCategoryService = new GameCategoryService(getActivity());
		}
		return rootView;
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		if (isUpdate) {
			page = 0;
			if (games != null) {
				games.clear();
			}
			notifyDataSetChange();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isUpdate = false;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	private void notifyDataSetChange() {
		isLoadMoreEnable = true;
		isRefresh = true;
		Bundle bundle = getArguments();
		// Arguments must be set. A category takes precedence, and the tag is read only when no
		// category was passed.
		gameCategory = bundle.getParcelable(FLAG_CATEGORY);
		if (gameCategory != null) {
			tvCategoryName.setText(gameCategory.getName());
			// 设置游戏类型
			gridCategoryTags.setAdapter(new GameCategoryTagListAdapter(
					getActivity(), gameCategory.getCategoryTags(),
					gameCategory.getName()));
			// Since onResume set page to 0, this asks for page 1, and because isRefresh is set
			// above, mCallBack treats the result as a refresh.
			getCategoryGame(++page, false);
		} else {
			gameCategoryTag = bundle.getParcelable(FLAG_CATEGORY_TAG);
			if (gameCategoryTag != null) {
				tvCategoryName.setText(gameCategoryTag.getName());
				getCategoryTagGame(++page, false);
			}
		}
	}

	AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(final AbsListView view, int scrollState) {

			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Loads the next page only when scrolling has stopped with the last item visible,
				// more pages are still expected and no request is pending.
				if (isLoadMoreEnable && !isLoadMore && !isRefresh
						&& gridCategoryGames.getLastVisiblePosition() == gridCategoryGames
								.getCount() - 1) {
					// 加载更多

					isLoadMore = true;
					loadMoreLayout.setVisibility(View.VISIBLE);
					if (gameCategory != null) {
						getCategoryGame(++page, false);
					} else if (gameCategoryTag != null) {
						getCategoryTagGame(++page, false);
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// The grid has no header, so the position indexes games directly.
			Game game = games.get(position);
			Intent intent = new Intent(getActivity(), GameRunActivity.class);

			UmengStatistics.sendStatistics(getActivity(), "游戏中心",
					"game_source", game.getName() + "_中心");
			// The game service is created on the first click and then reused to record the game in
			// the play history.
			if (gameService == null) {
				gameService = new GameService(getActivity());
			}
			gameService.addHistory(game);

			intent.putExtra("launch_mode", 3);
			intent.putExtra("game", game);
			startActivity(intent);
		}
	};

	View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (gameListAdapter != null) {
					gameListAdapter.clearColorFilter();
				}
				break;
			default:
				break;
			}
			// Returning false leaves the touch to the grid, so clicks and scrolling still work
			// after the color filter is cleared.
			return false;
		}
	};

	Callback<List<Game>> mCallBack = new Callback<List<Game>>() {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(Object object) {
			if (isRefresh) {
				// 刷新数据
				refreshLayout.setRefreshing(false);
				isRefresh = false;
				isLoadMoreEnable = true;
				// page is reset to 1 here as well, since a refresh always fetches the first page.
				page = 1;
				if (games == null) {
					// The first result list itself becomes games and the adapter is built on it,
					// so later results are copied into this same list.
					games = (List<Game>) object;

					gridCategoryGames.setAdapter(gameListAdapter = new GameListAdapter(
							getActivity(), games));
					return;
				} else {
					games.clear();
				}
			} else if (isLoadMore) {
				// 加载更多
				isLoadMore = false;
				loadMoreLayout.setVisibility(View.GONE);
				// An empty page stops further next-page loads until a refresh or reload turns them
				// back on.
				if (((List<Game>) object).size() <= 0) {
					isLoadMoreEnable = false;
					ToastUtil.toastShort(getActivity(), "没有更多数据了");
				}
			}
			games.addAll((List<Game>) object);
			gameListAdapter.notifyDataSetChanged();
		}

		@Override
		public void onError(ErrorObject error) {
			if (isRefresh) {
				refreshLayout.setRefreshing(false);
				isRefresh = false;
				ToastUtil.toastShort(getActivity(), "刷新失败, 请检查网络");
			} else {
				// A failed next-page request steps page back, so the next scroll to the end asks
				// for the same page again.
				page--;
				isLoadMore = false;
				loadMoreLayout.setVisibility(View.GONE);
				ToastUtil.toastShort(getActivity(), "加载失败, 请检查网络");
			}
		}
	};

	/**
	 * Both loaders send their results to mCallBack; the flag is true only for a pull-to-refresh.
	 */
	private void getCategoryGame(int page, boolean isNet) {
		gameCategoryService.getCategoryGame(gameCategory.getCid(), page,
				perPage, isNet, mCallBack);
	}

	private void getCategoryTagGame(int page, boolean isNet) {
		gameCategoryService.getCategoryTagGame(gameCategoryTag.getCtid(), page,
				perPage, isNet, mCallBack);
	}
}

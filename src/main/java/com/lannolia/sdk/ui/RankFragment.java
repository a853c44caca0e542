/*
 * Shows a frameless, non-cancelable dialog with two rank lists in a ViewPager: the user's own
 * neighbourhood of the ranking and a paged top list. Lifecycle order matters: onCreate clears the
 * data lists, onCreateView builds the views once, onActivityCreated starts the first requests, and
 * onResume writes the title and selects the own-rank button. Each request runs on a new Thread
 * through RankService, and its callbacks append into the user lists shared with the adapters, then
 * notify them. Scrolling the top list to its end requests the next page, and the two buttons and
 * the pager's selected page are kept in step through switchButton.
 */
package com.lannolia.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.RankList;
import com.lannolia.sdk.entity.RankUser;
import com.lannolia.sdk.net.Callback;
import com.lannolia.sdk.net.RankService;
import com.lannolia.sdk.view.RankListView;
import com.lannolia.sdk.view.adapter.RankListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Built with a Context (or, when the framework re-creates it, with none: onAttach then takes the
 * activity) and read through getArguments(), which must hold "gameName" and "gameId".
 * The host activity must be a GameRunActivity, because the continue button casts to it.
 */
@SuppressLint("ValidFragment")
public class RankFragment extends DialogFragment implements View.OnClickListener,
		android.support.v4.view.ViewPager.OnPageChangeListener {

	/**
	 * These tags equal the page indices in mViews: the own list is added first (0), the top list
	 * second (1).
	 */
	public static final int TAG_MY = 0;
	public static final int TAG_TOP100 = 1;

	private View mRootView = null;
	private TextView tvGameName = null;
	private Button btnMyLocation = null;
	private Button btnTop100 = null;
	private ImageButton ibContinue = null;

	private ViewPager mViewPager = null;

	/**
	 * With 20 rows per page and loading stopped after page 5, the top list holds at most 5 × 20 =
	 * 100 rows.
	 */
	private final int PER_PAGE = 20;
	private final int MAX_PAGE_LIMIT = 5;
	/**
	 * Blocks a second page request while one is in flight; both callbacks of each task and
	 * onDetach reset it.
	 */
	private boolean mIsLoadingMore = false;

	private RankService mRankService = null;
	private List<Thread> mThreads = null;
	private RankListView mMineListView;
	private RankListView mTopListView;
	private RankListAdapter mMineAdapter;
	private RankListAdapter mTopAdapter;
	private List<View> mViews;

	private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Fires when the last row is visible, e.g. first 15 + visible 5 == total 20. A page is
			// requested only if the server reports more pages and the current page is below 5, so
			// at page 4 page 5 is loaded and at page 5 loading stops.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& mTopRankList.getCur_page() < mTopRankList.getLast_page()
					&& !mIsLoadingMore
					&& mTopRankList.getCur_page() < MAX_PAGE_LIMIT) {
				mIsLoadingMore = true;
				getTopRank(mTopRankList.getCur_page() + 1);
				// The footer state is turned on here and turned off in the top-rank callbacks.
				mTopListView.loadMore(true);
			}
		}
	};

	/**
	 * Each RankList gets its user list in the constructor, and the tasks append into these same
	 * list objects before notifying the adapters built on the RankLists.
	 */
	private RankList mMineRankList;
	private List<RankUser> mMyRankUsers;
	private RankList mTopRankList;
	private List<RankUser> mTopRankUsers;

	public RankFragment() {
		this(null);
	}

	public RankFragment(Context context) {
		super();
		mViews = new ArrayList<View>();
		mMineRankList = new RankList();
		mMyRankUsers = new ArrayList<RankUser>();
		mMineRankList.setUserList(mMyRankUsers);
		mTopRankList = new RankList();
		mTopRankUsers = new ArrayList<RankUser>();
		mTopRankList.setUserList(mTopRankUsers);
		// With no context the service stays null until onAttach supplies the activity.
		mRankService = context == null ? null : new RankService(context);
		mThreads = new ArrayList<Thread>();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (mRankService == null) {
			mRankService = new RankService(activity);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		setView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) mRootView.getParent()).removeView(mRootView);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Asks the service to stop requests tied to this activity and clears the loading guard, so
		// a later attach can request pages again.
		mRankService.stopRequest(getActivity());
		mIsLoadingMore = false;
		for (Thread thr : mThreads) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData runs before the views exist on first creation, so only the lists are cleared
		// then.
		setStyle(STYLE_NO_FRAME, 0);
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The views are built only once; later calls return the same tree, which onDestroyView
		// detached.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.mrq_ranking, null);

			tvGameName = (TextView) mRootView.findViewById(R.id.tv_game_name);
			btnMyLocation = (Button) mRootView.findViewById(R.id.btn_my_location);
			btnTop100 = (Button) mRootView.findViewById(R.id.btn_top100);
			ibContinue = (ImageButton) mRootView
					.findViewById(R.id.ib_rank_continue);

			btnMyLocation.setOnClickListener(this);
			btnTop100.setOnClickListener(this);
			ibContinue.setOnClickListener(this);

			initView();
		}

		// The dialog window is fully transparent. Back and outside touches cannot
		// dismiss the dialog, so only the continue button closes it.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().setCanceledOnTouchOutside(false);
		setCancelable(false);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Requests start here, after onCreateView has created the list views and adapters that the
		// callbacks update; the top list starts at page 1.
		getMyRank();
		getTopRank(1);
	}

	/**
	 * Both list views are created in code rather than inflated; only the top list gets the paging
	 * scroll listener. The pager shows them as pages 0 and 1 with a 5-pixel gap.
	 */
	private void initView() {
		mMineListView = new RankListView(getActivity());
		mMineAdapter = new RankListAdapter(getActivity(), mMineRankList);
		mMineListView.setAdapter(mMineAdapter);
		mTopListView = new RankListView(getActivity());
		mTopAdapter = new RankListAdapter(getActivity(), mTopRankList);
		mTopListView.setOnScrollListener(mScrollListener);
		mTopListView.setAdapter(mTopAdapter);
		mViews.add(mMineListView);
		mViews.add(mTopListView);
		mViewPager = (ViewPager) mRootView
				.findViewById(R.id.viewpager_ranking);
		mViewPager.setPageMargin(5);
		mViewPager.setAdapter(new RankListPagerAdapter(getActivity(), mViews));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(this);
	}

	private void setView() {
		// Runs on every resume, so the title and the own-rank button selection are set again each
		// time the dialog returns to the foreground.
		tvGameName.setText(getArguments().getString("gameName")
				+ "-每周五晚12点排行榜重置");
		switchButton(0);
	}

	/**
	 * Empties the shared lists; the adapters are notified only if the list views already exist.
	 */
	private void initData() {
		mMyRankUsers.clear();
		mTopRankUsers.clear();
		if (mMineListView != null) {
			mMineAdapter.notifyDataSetChanged();
			mMineAdapter.notifyDataSetInvalidated();
		}
	}

	@SuppressWarnings("deprecation")
	private void chooseRankShow(int tag) {
		switchButton(tag);
		mViewPager.setCurrentItem(tag, true);
	}

	/**
	 * The selected button is also disabled so it cannot be clicked again; tags other than 0 and 1
	 * change nothing.
	 */
	private void switchButton(int tag) {
		if (tag == 0) {
			btnTop100.setSelected(false);
			btnTop100.setEnabled(true);
			btnMyLocation.setSelected(true);
			btnMyLocation.setEnabled(false);
		} else if (tag == 1) {
			btnTop100.setSelected(true);
			btnTop100.setEnabled(false);
			btnMyLocation.setSelected(false);
			btnMyLocation.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == ibContinue) {
			((GameRunActivity) getActivity()).closeRank();
		} else if (v == btnMyLocation) {
			chooseRankShow(TAG_MY);

			// The list starts at the rank of its first user, so the difference is the row of the
			// user's own entry; e.g. own rank 57 and first listed rank 50 select row 7.
			if (mMyRankUsers.size() > 0) {
				mMineListView.setSelection(mMineRankList.getRanking()
						- mMyRankUsers.get(0).getRanking());
			}
		} else if (v == btnTop100) {
			chooseRankShow(TAG_TOP100);
			mTopListView.setSelection(0);
		}
	}

	/**
	 * Each worker thread is recorded in mThreads after it starts.
	 */
	private void getMyRank() {
		Thread thr = new Thread(new MyRankTask());
		thr.start();
		mThreads.add(thr);
	}

	private void getTopRank(int currentPage) {
		Thread thr = new Thread(new TopRankTask(currentPage));
		thr.start();
		mThreads.add(thr);
	}

	/**
	 * The pages are the fixed views from mViews; each page's view is also its key object, which is
	 * why isViewFromObject compares by identity.
	 */
	private final class RankListPagerAdapter extends PagerAdapter {
		private Context mContext;
		private List<View> mViewList;

		public RankListPagerAdapter(Context context, List<View> views) {
			mContext = context;
			mViewList = views;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(mViewList.get(position));
			return mViewList.get(position);
		}

		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(mViewList.get(position));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
		switchButton(pos);
	}

	/**
	 * 子线程，用来另一线程执行网络请求：获取自己排名排行榜
	 */
	private class MyRankTask implements Runnable {
		@Override
		public void run() {
			mRankService.getMyRankList(getArguments().getString("gameId"),
					new Callback<RankList>() {
						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(Object result) {
							// Data is appended only when the reported total is positive, and the
							// list is scrolled back to its top after each update.
							mIsLoadingMore = false;
							mMineListView.loadMore(false);
							RankList rankList = (RankList) result;
							if (rankList.getTotal() > 0) {
								mMyRankUsers.addAll(rankList.getUserList());
								mMineRankList.setTotal(rankList.getTotal());
								mMineRankList.setRanking(rankList.getRanking());
								mMineAdapter.notifyDataSetChanged();
								mMineListView.setSelection(0);
							}
						}

						@Override
						public void onError(ErrorObject error) {
							mMineListView.loadMore(false);
						}
					});
		}
	}

	/**
	 * 子线程，用来另一线程执行网络请求：获取100名排行榜
	 */
	private class TopRankTask implements Runnable {

		/**
		 * The page number this task requests; it is reused by the error fallback.
		 */
		private int mPage;

		public TopRankTask(int currentPage) {
			super();
			mPage = currentPage;
		}

		@Override
		public void run() {
			mRankService.getRankList(getArguments().getString("gameId"),
					mPage, PER_PAGE, new Callback<RankList>() {
						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(Object result) {
							mIsLoadingMore = false;
							mTopListView.loadMore(false);
							RankList rankList = (RankList) result;
							showTop100(rankList);
						}

						@Override
						public void onError(ErrorObject error) {
							// On failure the same page is read through getRankListFromNative with
							// the same game id and page size, and shown the same way as a network
							// result.
							RankList rankList = mRankService
									.getRankListFromNative(
											getArguments().getString("gameId"),
											mPage, PER_PAGE);
							showTop100(rankList);
							mIsLoadingMore = false;
							mTopListView.loadMore(false);
						}

						// Copies the current and last page into mTopRankList so the scroll
						// listener can decide whether another page exists; results with a total of
						// 0 leave the list and paging state unchanged.
						private void showTop100(RankList rankList) {
							if (rankList.getTotal() > 0) {
								mTopRankList
										.setCur_page(rankList.getCur_page());
								mTopRankList
										.setLast_page(rankList.getLast_page());
								mTopRankUsers.addAll(rankList.getUserList());
								mTopRankList.setTotal(rankList.getTotal());
								mTopRankList.setRanking(rankList.getRanking());
								if (rankList.getUserList().size() > 0) {
								}
								mTopAdapter.notifyDataSetChanged();
							}
						}
					});
		}

	}
}

/*
 * Shows the end-of-game dialog. It reads the game, score, honour image URL and launch mode from
 * its arguments, then submits the score. It animates a drawn score image flying into its slot and
 * fills a paged ranking list. Whether the submission succeeds or fails, page 1 of the ranking is
 * fetched on a worker thread, and scrolling to the end of the list requests later pages. A
 * game-over counter is matched against popup settings, and the result picks one of two paths:
 * offer an add-to-home-screen popup on resume, or show a preloaded ad popup after a timer. The
 * root view and animations survive view re-creation and are reset in onCreateView, while continue
 * and share actions go to the host activity through OnGameEndClickListener.
 */
package com.lannolia.sdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lannolia.ghost.constant.ThirdConstants;
import com.lannolia.ghost.util.Logger;
import com.lannolia.sdk.Config;
import com.lannolia.sdk.R;
import com.lannolia.sdk.db.PreLoadDao;
import com.lannolia.sdk.db.RankingDao;
import com.lannolia.sdk.db.ShortcutDao;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.GamePreload;
import com.lannolia.sdk.entity.GameResult;
import com.lannolia.sdk.entity.RankList;
import com.lannolia.sdk.entity.RankUser;
import com.lannolia.sdk.entity.util.GameResultUtil;
import com.lannolia.sdk.net.Add2DesktopService;
import com.lannolia.sdk.net.Callback;
import com.lannolia.sdk.net.CommitStats;
import com.lannolia.sdk.net.RankService;
import com.lannolia.sdk.utils.CommonAnimation;
import com.lannolia.sdk.utils.DrawNumber2Bitmap;
import com.lannolia.sdk.utils.NumberFormat;
import com.lannolia.sdk.utils.ToastUtil;
import com.lannolia.sdk.utils.VolleyUtil;
import com.lannolia.sdk.view.PopupAD;
import com.lannolia.sdk.view.RankListView;
import com.lannolia.sdk.view.adapter.RankListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameEndAndRankFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Incremented once for each isAddDesktop call, which happens in onActivityCreated, so the
	 * first check on this instance compares 1 against the popup settings.
	 */
	private int gameOverTimes = 0;
	/**
	 * True only when the current game-over count equals a configured popup count; it decides
	 * between the add-to-desktop popup and the ad timer, which never both run for one show.
	 */
	private boolean isAddDesktop = false;
	private Game mGame = null;

	/**
	 * Kept as text: sent to the rank service, drawn into bmpScore, and parsed with Float.valueOf
	 * after a successful submit.
	 */
	private String score = "";
	private String gameHonour = "";// 小游戏荣誉图标
	private Bitmap bmpScore = null;// 分数图片
	/**
	 * Starts true and becomes false when there is no honour URL or its load fails; while false,
	 * each rank page that arrives picks a local honour image from the player's ranking.
	 */
	private boolean gameHonourSuccessed = true;// 成功获取荣誉图

	private View mRootView = null;
	private ImageView ivScore = null;// 主界面得分图
	private TextView tvHighestScore = null;// 历史最高分
	private ImageView ivHonour = null;// 荣誉图
	private ImageButton ibContinue = null;// 继续按钮
	private ImageButton ibShare = null;// 分享按钮

	private View addToDesktopView = null;
	private ImageButton ibOk = null;
	private ImageButton ibCancel = null;
	private PopupWindow addToDesktopWindow = null;

	private RankListView mTopListView;
	private TextView myRank = null;

	private RankListAdapter mAdapter; // 排行榜listView的adapter

	/**
	 * With 20 rows per page and the cur_page < MAX_PAGE_LIMIT test in onScroll, the list tops out
	 * at 5 pages, that is 100 users.
	 */
	private final int PER_PAGE = 20; // 每页20条排行数据
	private final int MAX_PAGE_LIMIT = 5; // 最多只请求5页排行数据
	/**
	 * Lets only one page request be outstanding; both rank callbacks and onDetach clear it.
	 */
	private boolean mIsLoadingMore = false; // 是否正在加载下一页
	private RankService mRankService = null;// 排行服务
	private RankingDao mRankingDao = null;//最高分本地化
	private GameResult mGameResult = null;// 游戏结果对象
	/**
	 * While false, each arriving rank page shows the locally stored highest score in place of the
	 * server figure.
	 */
	private boolean isPutScoreSuccessed = false;//上传分数是否成功

	private OnGameEndClickListener mListener = null;

	private int launchMode;

	private PreLoadDao preLoadDao = null;
	private PopupAD popupAD = null;
	private GamePreload gamePreload = null;
	/**
	 * Delay in milliseconds before the ad popup appears.
	 */
	private long popupADTiming = 2000;
	private Timer timer = null;
	private TimerTask timerTask = null;

	// 初始化得分动画控制
	private View vAnimScoreRoot = null;
	private View vAnimScore = null;
	private ImageView ivAnimScoreBg = null;
	private ImageView ivAnimScore = null;
	/**
	 * Used both as the translation's duration and as the length of one full turn of the spinning
	 * background.
	 */
	private int animTiem1 = 1500;// 得分移动及背景旋转动画时间
	private int animTiem2 = 500;// 淡出动画时间
	private TranslateAnimation tAnimation = null;
	private RotateAnimation rAnimation = null;
	private AlphaAnimation aAnimation = null;
	
	/**
	 * Set by both show overloads, cleared by dismiss and by the first onPause after a show.
	 */
	public boolean isShow = false;

	@Override
	public void show(FragmentManager manager, String tag) {
		isShow = true;
		super.show(manager, tag);
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		isShow = true;
		return super.show(transaction, tag);
	}

	@Override
	public void dismiss() {
		isShow = false;
		super.dismiss();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only the first pause after a show reports lost window focus to the host activity; later
		// pauses do nothing until it is shown again.
		if (isShow) {
			isShow = false;
			getActivity().onWindowFocusChanged(false);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// onCreateView returns this same view tree on later creations, and a view can have only
		// one parent, so it must leave the old dialog's container before it is added again.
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
		// Stops this activity's pending rank requests and the ad timer so their callbacks do not
		// reach a detached fragment; a page stopped while loading no longer blocks the next show.
		mRankService.stopRequest(getActivity());
		mIsLoadingMore = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A dialog the framework re-created has neither listener nor rank service; both come from
		// the host activity, a GameRunActivity.
		if (mListener == null) {
			mListener = (OnGameEndClickListener) activity;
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
		updateViewData();
		addToDesktop();
	}

	/**
	 * The constructor the framework calls when it re-creates the dialog; onAttach then fills in
	 * what the other one is given.
	 */
	public GameEndAndRankFragment() {
		this(null, null);
	}

	public GameEndAndRankFragment(Context context,
			OnGameEndClickListener listener) {
		super();
		mListener = listener;
		// mTopRankUsers becomes the user list of mTopRankList; rank pages append to mTopRankUsers
		// and then notify the adapter built on mTopRankList.
		mGameResult = new GameResult();
		mTopRankList = new RankList();
		mTopRankUsers = new ArrayList<RankUser>();
		mTopRankList.setUserList(mTopRankUsers);

		// The no-argument path passes a null context, which leaves the service null until onAttach
		// creates it.
		mRankService = context == null ? null : new RankService(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call inflates and wires everything; later calls keep the same views and only
		// clear the score image, the rank data and the animation state.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.mrq_game_end_and_ranking,
					null);
			ivScore = (ImageView) mRootView.findViewById(R.id.iv_game_end_score);
			tvHighestScore = (TextView) mRootView.findViewById(R.id.tv_record);
			ivHonour = (ImageView) mRootView.findViewById(R.id.iv_honour);
			ibContinue = (ImageButton) mRootView
					.findViewById(R.id.ib_ranking_continue);
			ibContinue.setOnClickListener(this);

			// The share button is revealed and wired only when the configured wechat_key value is
			// non-empty.
			if (!"".equals(new Config(getActivity()).getValue("wechat_key"))) {
				ibShare = (ImageButton) mRootView.findViewById(R.id.ib_share);
				ibShare.setVisibility(View.VISIBLE);
				ibShare.setOnClickListener(this);
			}
			
			vAnimScoreRoot = mRootView.findViewById(R.id.v_anim_score_root);
			vAnimScore = mRootView.findViewById(R.id.v_anim_score);
			ivAnimScore = (ImageView) mRootView.findViewById(R.id.iv_anim_score);
			ivAnimScoreBg = (ImageView) mRootView.findViewById(R.id.iv_anim_score_bg);
			// setOnClickListener marks the view clickable even with a null listener, which is what
			// makes the overlay swallow touches.
			vAnimScoreRoot.setOnClickListener(null);//点击动画时吃掉该事件
			
			myRank = (TextView) mRootView.findViewById(R.id.tv_my_rank);
			mTopListView = (RankListView) mRootView.findViewById(R.id.lv_ranking);
			mAdapter = new RankListAdapter(getActivity(), mTopRankList);
			mTopListView.setOnScrollListener(mScrollListener);
			mTopListView.setAdapter(mAdapter);
			
			// Only the rotation and fade are built here; the translation needs on-screen positions
			// and is built when it first runs.
			initScoreAnim();
		} else {
			ivScore.setImageBitmap(null);

			mTopRankList.clear();
			mTopRankUsers.clear();
			
			// Resetting lets the reused animations start from their beginning on the next show.
			tAnimation.reset();
			rAnimation.reset();
			aAnimation.reset();
		}
		// A transparent window lets the layout's own background show, and the two calls below stop
		// the player from closing the dialog by touching outside it or pressing back.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().setCanceledOnTouchOutside(false);
		setCancelable(false);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments();
		// The arguments bundle must be set and must hold a game; without them the calls below
		// throw.
		mGame = bundle.getParcelable("game");
		score = bundle.getString("score");
		gameHonour = bundle.getString("gameHonour");
		launchMode = bundle.getInt("launch_mode");

		mRankingDao = new RankingDao(getActivity(), mGame.getGid());
		preLoadDao = new PreLoadDao(getActivity());

		// Submitting first matters because both submit callbacks are what start the first rank
		// request.
		putScore();// 提交分数

		bmpScore = null;
		// The bitmap goes onto the moving image when the translation starts and into ivScore when
		// it ends.
		bmpScore = DrawNumber2Bitmap.getBitmapScore(getActivity(),
				getArguments().getString("score"));

		// Posting waits until layout has run, so getLocationOnScreen in calcViewSpace returns real
		// positions.
		ivAnimScore.post(new Runnable() {
			
			@Override
			public void run() {
				startScoreAnim();
			}
		});

		// The flag must be set before timingToPopupAD reads it here and before addToDesktop reads
		// it in onResume, which the lifecycle runs later.
		isAddDesktop();

		timingToPopupAD();
	}
	
	private void startScoreAnim() {
		vAnimScoreRoot.setVisibility(View.VISIBLE);
		
		// The translation is measured once, on its first run, and reused on later shows.
		if (tAnimation == null) {
			initTAnimation();
		}
		
		// Clearing first drops any animation left from an earlier show before restarting.
		vAnimScore.clearAnimation();
		vAnimScore.startAnimation(tAnimation);
		ivAnimScoreBg.clearAnimation();
		ivAnimScoreBg.startAnimation(rAnimation);
	}
	
	/**
	 * Returns the absolute horizontal and vertical gaps between the two views' top-left corners on
	 * screen; for example (100,300) and (400,900) give {300,600}. Because the values are absolute,
	 * initTAnimation's negation always moves the image up and to the left.
	 */
	private int[] calcViewSpace(View viewFrom, View viewTo) {
		int[] fromLocation = new int[2];
		viewFrom.getLocationOnScreen(fromLocation);
		int[] toLocation = new int[2];
		viewTo.getLocationOnScreen(toLocation);
		int x = Math.abs(fromLocation[0] - toLocation[0]);
		int y = Math.abs(fromLocation[1] - toLocation[1]);
		return new int[] { x, y };
	}
	
	private void initScoreAnim() {
		// Spins about its own centre without end at one turn per animTiem1; the translation's end
		// handler stops it with clearAnimation.
		rAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rAnimation.setInterpolator(new LinearInterpolator());
		rAnimation.setRepeatCount(Animation.INFINITE);
		rAnimation.setDuration(animTiem1);
		rAnimation.setFillAfter(true);
		
		// When the 500 ms fade ends the overlay is set GONE, so the dialog underneath gets touches
		// again.
		aAnimation = new AlphaAnimation(1.0f, 0.0f);
		aAnimation.setDuration(animTiem2);
		aAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				vAnimScoreRoot.setVisibility(View.GONE);
			}
		});
	}
	
	private void initTAnimation() {
		int[] space = calcViewSpace(ivScore, ivAnimScore);
		// Built from the negated gaps between ivScore and ivAnimScore, over animTiem1.
		tAnimation = CommonAnimation.GetTranslateAnimation(0, -space[0], 0, -space[1], animTiem1, true, new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				ivAnimScore.setImageBitmap(bmpScore);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// On arrival the score is placed in its real slot, the spinner is stopped and the
				// whole overlay fades out.
				ivScore.setImageBitmap(bmpScore);
				ivAnimScoreBg.clearAnimation();
				vAnimScoreRoot.clearAnimation();
				vAnimScoreRoot.startAnimation(aAnimation);
			}
		});
		
		tAnimation.setInterpolator(new DecelerateInterpolator());
	}

	
	/**
	 * Increments the counter, then scans the popup settings. Each miss resets the flag and the
	 * first match sets it and stops, so it ends true when any entry equals the count; an empty
	 * array leaves the flag unchanged. Example: settings {1,3,5} on the third call give count 3
	 * and a true flag.
	 */
	public void isAddDesktop() {
		gameOverTimes+=1;
		Add2DesktopService add2DesktopService = new Add2DesktopService(
				getActivity());
		int[] popupTimes = add2DesktopService.getPopupSetting();
		for (int i : popupTimes) {
			if (i == getGameOverTimes()) {
				isAddDesktop = true;
				break;
			} else {
				isAddDesktop = false;
			}
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.ib_ranking_continue) {// 继续按钮
			// 返回游戏界面
			mListener.onContinue(mGameResult);
		} else if (id == R.id.ib_cancel) {// 取消添加到桌面
			addToDesktopWindow.dismiss();
		} else if (id == R.id.ib_ok) {// 加入到桌面
			addShortcut();
		} else if (id == R.id.ib_share) {// 分享结果
			mListener.onShare(mGameResult, mRootView);
		}
	}

	private void popupAD() {
		// Nothing is shown when there is no preloaded ad game.
		gamePreload = preLoadDao.getAdGame();
		if (gamePreload != null) {
			// The popup is created once with the current ad; later shows refresh its content
			// through showAD.
			if (popupAD==null) {
				creatPopupAD();
			} else {
				popupAD.showAD(gamePreload);
			}
			popupAD.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
			UmengStatistics.notifyUmeng(getActivity(), launchMode,
					mGame.getName(), ThirdConstants.AD_SHOW,
					"弹出广告");
		}

	}

	private void creatPopupAD() {
		popupAD = new PopupAD(getActivity(), gamePreload,
				new PopupAD.PopupADCallBack() {

					@Override
					public void onStartPlay(Game game) {
						Intent intent = new Intent(getActivity(),
								GameRunActivity.class);
						intent.putExtra("game", game);
						intent.putExtra("launch_mode", 2);
						getActivity().startActivity(intent);
						// The advertised game opens in a new GameRunActivity and the current one
						// finishes.
						getActivity().finish();

						UmengStatistics.sendStatistics(getActivity(), "广告弹窗",
								"game_source", game.getName() + "_广告");
						Logger.showI("广告弹窗进入游戏，");
						UmengStatistics.notifyUmeng(getActivity(), launchMode,
								mGame.getName(),
								ThirdConstants.AD_YES, "接受广告");
					}

					@Override
					public void onClose() {
						popupAD.dismiss();
						// Closing the ad returns to the game exactly as the continue button does.
						mListener.onContinue(mGameResult);

					}
				});
	}

	private void timingToPopupAD() {
		// This runs only in the case where addToDesktop returns early, so the two popups are
		// mutually exclusive.
		if (!isAddDesktop || new ShortcutDao(getActivity()).isExist(mGame.getGid())) {
			if (timer == null) {
				timer = new Timer();
			}
			// The task fires on the timer's own thread, so the popup work is sent to the UI
			// thread.
			timerTask = new TimerTask() {

				@Override
				public void run() {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							popupAD();
							timerTask.cancel();
						}
					});

				}
			};
			timer.schedule(timerTask, popupADTiming);
		}
	}

	/**
	 * 获取top100
	 */
	private void getTopRank(int page) {
		// Each page request gets its own thread.
		Thread thread = new Thread(new TopRankTask(page));
		thread.start();
	}

	private class TopRankTask implements Runnable {
		private int mPage;

		public TopRankTask(int page) {
			mPage = page;
		}

		@Override
		public void run() {
			mRankService.getRankList(score,
					mGame.getGid(), mPage, PER_PAGE, new Callback<RankList>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onSuccess(Object object) {
							mIsLoadingMore = false;
							mTopListView.loadMore(false);
							RankList rankList = (RankList) object;
							showTop100(rankList);
						}

						// When the network fails, the same page is read from the locally stored
						// ranking.
						@Override
						public void onError(ErrorObject error) {
							RankList rankList = mRankService
									.getRankListFromNative(score, mGame.getGid(),
											mPage, PER_PAGE);
							showTop100(rankList);
							mIsLoadingMore = false;
							mTopListView.loadMore(false);
						}

						private void showTop100(RankList rankList) {
							// Pages with a total of 0 are ignored; otherwise the paging fields are
							// overwritten, the users are appended, the rank label is set and the
							// adapter is notified.
							if (rankList.getTotal() > 0) {
								mTopRankList.setCur_page(rankList.getCur_page());
								mTopRankList.setLast_page(rankList
										.getLast_page());
								mTopRankList.setTotal(rankList.getTotal());
								mTopRankList.setRanking(rankList.getRanking());
								mTopRankUsers.addAll(rankList.getUserList());
								if (rankList.getUserList().size() > 0) {

								}
								int rank = rankList.getRanking();
								if (!isPutScoreSuccessed) {
									tvHighestScore.setText(mRankingDao.getMyHighestScore());
								}
								myRank.setText(String.format("我的排名 : %d", rank));
								mAdapter.notifyDataSetChanged();
								// The ranking-based honour image is used only when the remote one
								// was missing or failed to load.
								if (!gameHonourSuccessed) {
									getGameHonourByRanking(rank);
								}
							}
						}
					});
		}
	}

	private RankList mTopRankList; // 排行类
	private List<RankUser> mTopRankUsers; // 排行用户列表

	private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Loads the next page once the last row is visible, more pages exist, no request is
			// pending and fewer than 5 pages are loaded. Example: cur_page 2 and last_page 8
			// request page 3; at cur_page 5 nothing more is fetched.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& mTopRankList.getCur_page() < mTopRankList.getLast_page()
					&& !mIsLoadingMore
					&& mTopRankList.getCur_page() < MAX_PAGE_LIMIT) {
				// Setting the flag before the request keeps repeated onScroll calls during the
				// same scroll from firing duplicate requests.
				mIsLoadingMore = true;
				getTopRank(mTopRankList.getCur_page() + 1);
				mTopListView.loadMore(true);
			}
		}
	};

	/**
	 * 更新界面显示数据
	 * */
	private void updateViewData() {
		// Runs on resume and again after a successful submit replaces mGameResult.
		tvHighestScore.setText(NumberFormat.float2String(mGameResult
				.getHighestScore()));
		getGameHonour();
	}

	// 获取游戏荣誉图
	private void getGameHonour() {
		// A null URL goes straight to the ranking-based fallback; otherwise the image loads
		// through the Volley ImageLoader.
		if (gameHonour == null) {
			gameHonourSuccessed = false;
		} else {
			ImageLoader imageLoader = VolleyUtil.getImageLoader(getActivity());
			imageLoader.get(gameHonour, new ImageLoader.ImageListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					gameHonourSuccessed = false;
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer response,
						boolean isImmediate) {
					// Volley may first call this immediately with a null bitmap when the image
					// isn't cached, briefly clearing the view before the real image arrives.
					ivHonour.setImageBitmap(response.getBitmap());
				}
			});
		}
	}

	// 根据排名获取游戏荣誉图
	private void getGameHonourByRanking(int ranking) {
		// level is rank divided by total, and the first matching band wins. For example, rank 3 of
		// 200 gives 0.015, so level1, and 50 of 200 gives 0.25, so level3. Exactly 0.03 is level1
		// and exactly 0.2 is level2, while rank 0 or a rank above 1.01 times total falls to
		// level6.
		float level = (float) ranking / mTopRankList.getTotal();
		if (level > 0 && level <= 0.03) {
			ivHonour.setImageResource(R.drawable.mrq_honour_level1);
		} else if (level > 0.03 && level < 0.21) {
			ivHonour.setImageResource(R.drawable.mrq_honour_level2);
		} else if (level > 0.2 && level < 0.41) {
			ivHonour.setImageResource(R.drawable.mrq_honour_level3);
		} else if (level > 0.4 && level < 0.71) {
			ivHonour.setImageResource(R.drawable.mrq_honour_level4);
		} else if (level > 0.7 && level < 1.01) {
			ivHonour.setImageResource(R.drawable.mrq_honour_level5);
		} else {
			ivHonour.setImageResource(R.drawable.mrq_honour_level6);
		}
	}

	// 提交得分
	private void putScore() {
		// Both outcomes fetch rank page 1; only success replaces mGameResult and refreshes the
		// score texts.
		GameResultUtil.putScore(getActivity(), mGame.getGid(), score,
				new Callback<GameResult>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(Object object) {
						isPutScoreSuccessed = true;
						mGameResult = (GameResult) object;
						// Overwrites the returned score with the locally known one, parsed from
						// the argument string.
						mGameResult.setScore(Float.valueOf(score));
						updateViewData();
						getTopRank(1);// 获取TOP排行
					}

					@Override
					public void onError(ErrorObject error) {
						isPutScoreSuccessed = false;
						// 获取TOP排行
						getTopRank(1);
					}
				});
	}

	// 添加到桌面
	private void addToDesktop() {
		// Returns with no popup when this count is not a popup count or the game already has a
		// shortcut.
		if (!isAddDesktop||new ShortcutDao(getActivity()).isExist(mGame.getGid())) {
			return;
		}

		// The popup is built once and reused.
		if (addToDesktopWindow == null) {
			initAddToDesktopView();
		}
		showAddToDesktopView();

		// 请求添加快捷图标
		UmengStatistics.notifyUmeng(getActivity(), launchMode,
				mGame.getName(), ThirdConstants.DESKCION_SHOW, "请求添加快捷图标");
	}

	// 初始化加入到桌面view
	private void initAddToDesktopView() {
		addToDesktopView = LayoutInflater.from(getActivity()).inflate(
				R.layout.mrq_add_to_desktop_popup_view, null);
		ibOk = (ImageButton) addToDesktopView.findViewById(R.id.ib_ok);
		ibCancel = (ImageButton) addToDesktopView.findViewById(R.id.ib_cancel);
		ibOk.setOnClickListener(this);
		ibCancel.setOnClickListener(this);

		addToDesktopWindow = new PopupWindow(addToDesktopView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable so it takes input over the dialog; the background is black at alpha 122 of
		// 255, dimming the dialog behind it.
		addToDesktopWindow.setFocusable(true);
		addToDesktopWindow.setBackgroundDrawable(new ColorDrawable(
				Color.argb(122, 0, 0, 0)));
		addToDesktopWindow.setOutsideTouchable(false);
	}

	// 显示添加到桌面窗口
	private void showAddToDesktopView() {
		// Deferred through the root view's queue so showAtLocation runs after mRootView is
		// attached.
		mRootView.post(new Runnable() {

			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						addToDesktopWindow.showAtLocation(mRootView,
								Gravity.CENTER, 0, 0);
					}
				});

			}
		});
	}

	// 加入到桌面
	private void addShortcut() {
		// The toast reports addGame's result; the popup closes and stats are sent either way.
		if (new ShortcutDao(getActivity()).addGame(mGame)) {
			ToastUtil.toastShort(getActivity(), "添加成功");
		} else {
			ToastUtil.toastShort(getActivity(), "添加失败");
		}
		addToDesktopWindow.dismiss();
		CommitStats.commitDesktopStats(getActivity(),
				mGame.getGid());
		UmengStatistics.notifyUmeng(getActivity(), launchMode,
				mGame.getName(), ThirdConstants.DESKCION_YES, "添加了快捷图标");
	}

	public int getGameOverTimes() {
		return gameOverTimes;
	}

	// 游戏结束界面交互接口
	public interface OnGameEndClickListener {
		public void onContinue(GameResult result);

		public void onShare(GameResult result, View rootView);
	}
}

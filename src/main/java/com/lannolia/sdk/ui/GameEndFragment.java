/*
 * Shows the end-of-round score dialog and offers to put the game on the home screen.
 * onActivityCreated reads the Game and the score string from the arguments and submits them
 * through GameResultUtil.putScore. That call's success callback replaces mGameResult and refreshes
 * the text views. Each onResume refreshes the same views from whatever result is current, then
 * checks how often this instance has been shown to decide on the shortcut popup. Button clicks go
 * either to the host listener (continue or share) or to the popup (create the shortcut or just
 * dismiss it).
 */
package com.lannolia.sdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannolia.sdk.Config;
import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.GameResult;
import com.lannolia.sdk.entity.util.GameResultUtil;
import com.lannolia.sdk.net.Callback;
import com.lannolia.sdk.utils.NumberFormat;
import com.lannolia.sdk.utils.ShortcutHelp;

public class GameEndFragment extends DialogFragment implements View.OnClickListener {
	/**
	 * Incremented by both show overloads and never reset, so it counts how many times this one
	 * instance has been shown; addToDesktop reads it on every resume.
	 */
	private int gameOverTimes = 0;

	private Game mGame = null;
	private String score = "";

	private View mRootView = null;
	private TextView tvScore = null;
	private TextView tvHighestScore = null;
	private TextView tvLaChouHen = null;

	private ImageButton ibContinue = null;
	private ImageButton ibShare = null;

	private View addToDesktopView = null;
	private Button btnOk = null;
	private Button btnCancel = null;
	private PopupWindow addToDesktopWindow = null;

	/**
	 * Starts as an empty GameResult so updateViewData has something to show before putScore's
	 * callback delivers the server result.
	 */
	private GameResult mGameResult = null;
	private OnGameEndClickListener mListener = null;

	public interface OnGameEndClickListener {
		void onContinue(GameResult result);

		void onShare(GameResult result, View parent);
	}

	/**
	 * The constructor the framework calls when it re-creates the dialog; onAttach then takes the
	 * activity as the listener when it is one.
	 */
	public GameEndFragment() {
		this(null);
	}

	public GameEndFragment(OnGameEndClickListener listener) {
		super();
		mListener = listener;
		mGameResult = new GameResult();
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
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only fills in the listener when the constructor got none, so a listener passed in
		// explicitly takes precedence over the activity.
		if (mListener == null && activity instanceof OnGameEndClickListener) {
			mListener = (OnGameEndClickListener) activity;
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
		// Runs after the views are refreshed, so the popup appears over a dialog that already
		// shows the new score.
		addToDesktop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题样式
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is inflated and bound once per instance and reused on later shows; only
		// the dialog window settings below are applied on every call.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.mrq_game_end, null);

			tvScore = (TextView) mRootView
					.findViewById(R.id.tv_game_end_score);
			tvHighestScore = (TextView) mRootView
					.findViewById(R.id.tv_history_score);
			tvLaChouHen = (TextView) mRootView.findViewById(R.id.tv_lachouhen);

			ibContinue = (ImageButton) mRootView.findViewById(R.id.ib_continue);
			ibContinue.setOnClickListener(this);

			ibShare = (ImageButton) mRootView.findViewById(R.id.ib_share);
			ibShare.setOnClickListener(this);

			Config config = new Config(getActivity());
			String appKeyWechat = config.getValue("wechat_key");
			// When the config has no value for this key (an empty string), the share button is
			// removed from the layout.
			if ("".equals(appKeyWechat)) {
				ibShare.setVisibility(View.GONE);
			}
		}

		// 让背景透明
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// 点击对话框外不结束
		getDialog().setCanceledOnTouchOutside(false);
		// Together with the outside-touch setting this also blocks the back key, so the dialog
		// closes only when code dismisses it.
		setCancelable(false);

		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments();
		// Arguments must be set before show: a missing bundle or Game makes this line or putScore
		// throw.
		mGame = bundle.getParcelable(GameRunActivity.TAG_EXTRA);
		score = bundle.getString("score");

		// Needs mGame and score, so it can only run after both are read from the arguments above.
		putScore();
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		gameOverTimes++;
		super.show(manager, tag);
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		gameOverTimes++;
		return super.show(transaction, tag);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_continue) {
			// mListener must be non-null here, either passed to the constructor or taken from the
			// activity in onAttach.
			mListener.onContinue(mGameResult);
		} else if (id == R.id.ib_share) {
			mListener.onShare(mGameResult, mRootView);
		} else if (id == R.id.btn_cancel) {
			addToDesktopWindow.dismiss();
		} else if (id == R.id.btn_ok) {
			ShortcutHelp.createShortCut(getActivity(), mGame);
			addToDesktopWindow.dismiss();
		}
	}

	private void updateViewData() {
		// Reads the score from the arguments, not from the score field, so it matches the latest
		// bundle passed to this instance.
		tvScore.setText(getArguments().getString("score"));
		tvHighestScore.setText(NumberFormat.float2String(mGameResult
				.getHighestScore()));
		tvLaChouHen.setText(mGameResult.getPrompt());
	}

	private void putScore() {

		GameResultUtil.putScore(getActivity(), mGame.getGid(), score,
				new Callback<GameResult>() {

					@Override
					public void onStart() {
						// 这个onStart不是fragment的onStart
					}

					@Override
					public void onSuccess(Object object) {
						mGameResult = (GameResult) object;
						// The score string must parse as a float; a non-numeric value throws
						// NumberFormatException here.
						mGameResult.setScore(Float.valueOf(score));
						updateViewData();
					}

					// Errors are ignored, so the views keep the empty or previous result.
					@Override
					public void onError(final ErrorObject error) {
					}
				});
	}

	private void addToDesktop() {
		// The prompt is offered only on the 2nd, 5th and 10th show; for example, on the third show
		// the count is 3, no test matches, and nothing appears.
		if (gameOverTimes == 2 || gameOverTimes == 5 || gameOverTimes == 10) {
			if (ShortcutHelp.hasShortcut(getActivity(), mGame.getName())) {
				return;
			}
			// The popup is built lazily on first need and reused afterwards.
			if (addToDesktopWindow == null) {
				initAddToDesktopView();
			}
			showAddToDesktopView();
		}
	}

	private void initAddToDesktopView() {
		addToDesktopView = LayoutInflater.from(getActivity()).inflate(
				R.layout.mrq_add_to_desktop_popup_view, null);

		btnOk = (Button) addToDesktopView.findViewById(R.id.btn_ok);
		btnCancel = (Button) addToDesktopView.findViewById(R.id.btn_cancel);

		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		// Covers the whole screen with black at alpha 122 of 255, dimming the dialog beneath it.
		addToDesktopWindow = new PopupWindow(addToDesktopView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addToDesktopWindow.setFocusable(true);
		addToDesktopWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(
				122, 0, 0, 0)));
		addToDesktopWindow.setOutsideTouchable(false);

	}

	private void showAddToDesktopView() {
		// Waiting happens on a background thread so the UI thread stays free; showing is posted
		// back to the UI thread, because the popup needs mRootView attached to a visible window.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 等待对话框可见后再显示弹窗
				while (!isVisible())
					;

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						addToDesktopWindow.showAtLocation(mRootView,
								Gravity.CENTER, 0, 0);
					}
				});
			}
		}).start();
	}

}

package com.lannolia.sdk.view;

import android.app.Fragment;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public abstract class FragmentWithTimer extends Fragment {
	private Timer timer = null;
	private TimerTask timerTask = null;
	/** 最大时间 */
	private final int MAX_TIME = 60;
	/** 剩余时间 */
	private int time = MAX_TIME;
	/**
	 * Counting starts at 60, so ticks show 59 down to 0. The next tick, about 60 s in, calls
	 * stopTimer, resets the count and ends the timer's thread; a later start makes a new timer.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			time--;
			if (time >= 0) {
				showCurrentTimer(time);
			} else {
				// 停止
				stopTimer();
				time = MAX_TIME;
				timerTask.cancel();
				timerTask = null;
				timer.cancel();
				timer = null;
			}
		}
	};

	/**
	 * 开启一个timer
	 */
	protected void startTimer() {
		if(timer == null) {
			timer = new Timer();
		}
		timerTask = new TimerTask() {
			
			@Override
			public void run() {
				handler.obtainMessage().sendToTarget();
			}
		};
		// The first tick runs at once, then one every 1000 ms.
		timer.scheduleAtFixedRate(timerTask, 0, 1000);
	}

	/**
	 * @param time
	 */
	protected abstract void showCurrentTimer(int time);

	protected abstract void stopTimer();
}

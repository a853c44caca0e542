package com.lannolia.ghost.crosswalk;

import com.lannolia.ghost.util.Logger;

import java.util.List;

import org.xwalk.core.XWalkView;

public class ProLoadViewClient extends XViewClient {
	private List<String> urls;
	private String curUrl = null;
	/**
	 * One-based position of the entry now loading; urls.get(curNum - 1) is that entry.
	 */
	private int curNum = 1;
	PreLoadCallBack preLoadCallBack;
	PreLoadStart preLoadStart;

	public ProLoadViewClient(XWalkView view) {
		super(view);
	}

	public ProLoadViewClient(XWalkView view, List<String> list) {
		super(view);
		urls = list;
	}

	/**
	 * 放预加载的链接
	 * 
	 * @param list
	 */
	public void setList(List<String> list) {
		urls = list;
	}

	@Override
	public void onLoadStarted(XWalkView view, String url) {
		super.onLoadStarted(view, url);

		if (url.startsWith("lannolia://finishload")) {
			Logger.showI("预加载完一个游戏" + urls.get(curNum - 1));
			Logger.showI("onLoadStarted===" + urls.size() + "===" + urls.get(curNum - 1));
			if (preLoadCallBack != null)
				preLoadCallBack.preLoadEachFinished(urls.get(curNum - 1));
			// With three URLs: after the first finishes, curNum is 1, so urls.get(1) loads and
			// curNum becomes 2. After the third finishes, 3 > 3 fails and preLoadFinished fires.
			if (urls.size() > curNum) {
				curUrl = urls.get(curNum);
				curNum++;
				Logger.showI("onLoadStarted===" + urls.size() + "===" + curNum);
				view.load(curUrl, null);

			} else {
				Logger.showI("预加载完成个数为" + urls.size());
				if (preLoadCallBack != null)
					preLoadCallBack.preLoadFinished();
			}
		}
	}

	@Override
	public void onLoadFinished(XWalkView view, String url) {
		super.onLoadFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(XWalkView view, String url) {

		Logger.showI("shouldOverrideUrlLoading" + url);
		if (preLoadStart != null) {
			if (!url.startsWith("lannolia://")) {
				preLoadStart.preLoadEachStart(urls.get(curNum - 1));
			}
		}
		return false;
	}
	@Override
	public void onReceivedLoadError(XWalkView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedLoadError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onProgressChanged(XWalkView view, int progressInPercent) {
		super.onProgressChanged(view, progressInPercent);
	}

	public void setPreLoadStartListener(PreLoadStart callBack) {
		preLoadStart = callBack;
	}

	public void setPreLoadListener(PreLoadCallBack callBack) {
		preLoadCallBack = callBack;
	}

	public interface PreLoadCallBack {
		void preLoadEachFinished(String finishedUrl);// 预加载完时回调

		void preLoadFinished();
	}

	public interface PreLoadStart {
		void preLoadEachStart(String startUrl);
	}
}

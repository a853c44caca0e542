/*
 * Shows a pull-to-refresh list of game categories, with a two-column grid of top banners as its
 * header. The view is built once and reused. On that first build both lists are requested from
 * their services, and a pull-to-refresh requests both again with the flag set to true. Each
 * callback keeps one list instance and copies later results into it, so an adapter made on the
 * first result stays bound. A banner tap looks up the tag or category it points to and asks the
 * hosting GameCategoryActivity to show it.
 */
package com.lannolia.supergame.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.lannolia.ghost.util.Logger;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.GameCategory;
import com.lannolia.sdk.entity.GameCategoryTag;
import com.lannolia.sdk.entity.TopBar;
import com.lannolia.sdk.net.Callback;
import com.lannolia.sdk.net.GameCategoryService;
import com.lannolia.sdk.net.TopBarService;
import com.lannolia.ghost.util.NetWorkHelp;
import com.lannolia.sdk.utils.ToastUtil;
import com.lannolia.sdk.view.MyGridView;
import com.lannolia.supergame.R;
import com.lannolia.supergame.activity.GameCategoryActivity;
import com.lannolia.supergame.adapter.GameCategoryListAdapter;
import com.lannolia.supergame.adapter.TopBarListAdapter;
import com.lannolia.supergame.constant.UmengGameBoxConstant;

import java.util.List;

public class CategoryFragment extends Fragment{
	/**
	 * Stays null until the first category result, which is how mRunnable tells that nothing has
	 * loaded yet.
	 */
	private List<GameCategory> datas;
	private SwipeRefreshLayout rootView;
	private List<TopBar> topBars;
	private GridView gridTopBar;
	private ListView mListView;
	private GameCategoryListAdapter adapter;
	
	private TopBarService topBarService;
	private GameCategoryService gameCategoryService;
	
	SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			if(!NetWorkHelp.isNetworkConnected(getActivity())){
				ToastUtil.toastShort(getActivity(), "请确认网络正常后再次刷新");
				// Without a network the pull is cancelled at once, since no request is made and so
				// no callback would stop the spinner.
				rootView.setRefreshing(false);
				return ;
			}
			//加载数据
			topBarService.getTopBar(true, topbarCallBack);
			gameCategoryService.getCategory(true, mCallBack);
		}
	};
	/**
	 * Posted from onCreateView, so it runs after that method returns. It shows the spinner only if
	 * no category result has arrived by then.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			if (datas == null) {
				rootView.setRefreshing(true);
			}
		}
	};

	Callback topbarCallBack = new Callback<List<TopBar>>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(Object object) {
			// The first result list becomes topBars. Later results are copied into it, so the
			// adapter and the clicks read the same list.
			if (topBars == null) {
				topBars = (List<TopBar>) object;
			} else {
				topBars.clear();
				topBars.addAll((List<TopBar>) object);
			}
			// The adapter is made on the first result only; later results reach it through the
			// shared topBars list.
			if(gridTopBar.getAdapter() == null){
				gridTopBar.setAdapter(new TopBarListAdapter(getActivity(), topBars));
			}
			((TopBarListAdapter) gridTopBar.getAdapter())
					.notifyDataSetChanged();
		}

		@Override
		public void onError(ErrorObject error) {
		}
	};
	
	
	Callback mCallBack = new Callback<List<GameCategory>>() {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(Object object) {
			if (datas == null) {
				datas = (List<GameCategory>) object;
			}else{
				datas.clear();
				datas.addAll((List<GameCategory>) object);
			}
			if (adapter == null) {
				adapter = new GameCategoryListAdapter(getActivity(),datas);
				mListView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
			// Only this callback stops the spinner, so a refresh ends when the categories arrive,
			// whatever the banner request does.
			rootView.setRefreshing(false);
		}

		@Override
		public void onError(ErrorObject error) {
			rootView.setRefreshing(false);
		}
	};
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views, listeners and the first loads are set up once per fragment instance; a later
		// onCreateView returns the same view.
		if (rootView==null) {
			rootView = (SwipeRefreshLayout) inflater.inflate(R.layout.category_fragment_view, null);
			rootView.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
	        rootView.setOnRefreshListener(mOnRefreshListener);
	        rootView.post(mRunnable);
	        
	        gridTopBar = new MyGridView(getActivity());
	        gridTopBar.setNumColumns(2);
	        gridTopBar.setOnItemClickListener(mOnItemClickListener);
			mListView = (ListView) rootView.findViewById(R.id.list_category);
			// The banner grid is added as a header before the list gets its adapter in mCallBack.
			mListView.addHeaderView(gridTopBar);
			
			topBarService = new TopBarService(getActivity());
			// The first load passes false where a pull-to-refresh passes true.
			topBarService.getTopBar(false, topbarCallBack);
			gameCategoryService = new GameCategoryService(getActivity());
			gameCategoryService.getCategory(false, mCallBack);
		}
		
		return rootView;
	}
	
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The position indexes topBars directly, because that is the list the grid's adapter
			// was built on.
			String type = topBars.get(position).getImageable_type();
			String iid = topBars.get(position).getImageable_id();

			if (type.equals("tag")) {
				// An id with no matching tag or category is ignored, as is any type other than
				// "tag" or "category".
				GameCategoryTag tag = gameCategoryService.findCategoryTagById(iid);
				if (tag != null) {
					Logger.showI("分类的banner点击" + tag.getName());
					// Only tag banners send an analytics event, with the tag name under the
					// attribute "category".
					UmengGameBoxConstant.sendStatisticsAttrValue(getActivity(), UmengGameBoxConstant.EVENT_ID_CATEGORY_BANNER,
							"category", tag.getName());
					((GameCategoryActivity) getActivity())
							.showCategoryTagGameFragment(tag);
				}
			}else if (type.equals("category")) {
				Logger.showI("分类000");
				GameCategory category = gameCategoryService
						.findCategoryById(iid);
				if (category != null) {
					((GameCategoryActivity) getActivity())
							.showCategoryGameFragment(category);
				}
			}
		}
	};
}

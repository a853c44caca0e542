/*
 * Supplies the carousel banners. Each getView inflates a new item view and asks Volley's shared
 * ImageLoader to load the banner's image URL into its ImageView. Positions map straight onto the
 * list, and the position is also the item id.
 */
package com.lannolia.supergame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.lannolia.sdk.entity.TopBar;
import com.lannolia.sdk.utils.VolleyUtil;
import com.lannolia.supergame.R;

import java.util.List;

/**
 * 轮播图适配器
 */
public class TopBarListAdapter extends BaseAdapter {

	private Context mContext;
	private List<TopBar> topBars;
	private LayoutInflater inflater;
	
	public TopBarListAdapter(Context context, List<TopBar> topBars) {
		this.mContext = context;
		this.topBars = topBars;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return topBars.size();
	}

	@Override
	public Object getItem(int position) {
		return topBars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.grid_top_bar_item, null);
		ImageLoader loader = VolleyUtil.getImageLoader(mContext);
		// Passing 0 for both resources makes Volley's listener set no placeholder or error image,
		// so the view stays empty until the image arrives.
		loader.get(topBars.get(position).getImage(), ImageLoader.getImageListener((ImageView)convertView.findViewById(R.id.image), 0, 0));
		return convertView;
	}

}

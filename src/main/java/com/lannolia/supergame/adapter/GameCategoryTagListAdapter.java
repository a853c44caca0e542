/*
 * Shows each sub-tag of one category as a button in a grid. Every getView inflates a new row and
 * does not reuse convertView. A click logs, sends a statistics event with the parent category name
 * and the tag name, then asks the GameCategoryActivity used as context to show that tag's games.
 */
package com.lannolia.supergame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.lannolia.ghost.util.Logger;
import com.lannolia.sdk.entity.GameCategoryTag;
import com.lannolia.supergame.R;
import com.lannolia.supergame.activity.GameCategoryActivity;
import com.lannolia.supergame.constant.UmengGameBoxConstant;

import java.util.HashMap;
import java.util.List;

/**
 * 游戏分类子标签列表适配器
 */
public class GameCategoryTagListAdapter extends BaseAdapter {

	private Context mContext;
	private List<GameCategoryTag> tags;
	private String mCategotyName;
	private LayoutInflater inflater;
	
	public GameCategoryTagListAdapter(Context context, List<GameCategoryTag> tags, String categoryName) {
		this.mContext = context;
		this.tags = tags;
		this.mCategotyName = categoryName;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call makes a new view and a new click listener.
		convertView = inflater.inflate(R.layout.grid_categorytag_item, null);
		Button btnTag = (Button) convertView.findViewById(R.id.btn_tag);
		btnTag.setText(tags.get(position).getName());//标签名称
		btnTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is read from the list at click time. The context must be a
				// GameCategoryActivity for the cast that follows the event.
				Logger.showI(mCategotyName+"点击分类列表事件"+tags.get(position).getName());
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("big_category", mCategotyName);//父分类名称
				map.put("small_category", tags.get(position).getName());//标签名称
				UmengGameBoxConstant.sendStatistics(mContext, "category_list", map);//友盟统计
				((GameCategoryActivity)mContext).showCategoryTagGameFragment(tags.get(position));//切换列表
			}
		});
		return convertView;
	}

}

/*
 * Feeds a RecyclerView with a list of games in which some entries act as section titles.
 * getItemViewType marks a game whose description is exactly "daily" as a title. onCreateViewHolder
 * builds a plain TextView for titles and inflates the game row for anything else, tagging the root
 * view with its type so the ViewHolder constructor and onBindViewHolder know which child views
 * exist. Game rows load the icon through Volley, show the name, formatted play count and
 * description, and pass start-button clicks to the listener set with setOnItemClickListener.
 */
package com.lannolia.supergame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lannolia.ghost.util.DisplayUtils;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.utils.VolleyUtil;
import com.lannolia.supergame.R;
import com.lannolia.supergame.view.MyRecyclerView;

import java.util.List;

public class HomeGameListAdapter extends RecyclerView.Adapter<HomeGameListAdapter.ViewHolder>{

	/**
	 * Both types are negative, so neither can equal the 0 that RecyclerView's default
	 * getItemViewType returns for game rows.
	 */
	private static final int TYPE_TITLE = -7;
	
	private static final int TYPE_GAME = -8;

	private Context mContext;

	private List<Game> games;
	
	private ImageLoader loader = null;
	
	private final int GAME_ICON_ID ;
	
	private final int TITLE_COLOR ;
	
	private MyRecyclerView.OnItemClickListener mOnItemClickListener;
	
	public HomeGameListAdapter(Context context, List<Game> games){
		this.mContext = context;
		this.games = games;
		GAME_ICON_ID = R.drawable.mrq_game_icon_default;
		TITLE_COLOR = mContext.getApplicationContext().getResources().getColor(R.color.color_a5a5a5);
		loader = VolleyUtil.getImageLoader(context);
	}
	
	public void setOnItemClickListener(MyRecyclerView.OnItemClickListener onItemClickListener){
		mOnItemClickListener = onItemClickListener;
	}
	
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder holder = null;
		if(viewType == TYPE_TITLE){
			TextView view = new TextView(mContext);
			view.setPadding(DisplayUtils.dp2px(10), 0, 0, 0);
			view.setTextColor(TITLE_COLOR);
			// The tag must be set before the ViewHolder is built, because its constructor unboxes
			// it to decide whether to look up the game views. A title holder leaves all those
			// fields null.
			view.setTag(TYPE_TITLE);
			holder = new ViewHolder(view);
			
		}else{
			View view = LayoutInflater.from(mContext).inflate(R.layout.home_game_list_item, parent, false);
			view.setTag(TYPE_GAME);
			holder = new ViewHolder(view);
		}
		return holder;
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		if(TYPE_TITLE == (int)holder.itemView.getTag()){
			((TextView)holder.itemView).setText(games.get(position).getName());
		}else if(TYPE_GAME == (int)holder.itemView.getTag()){
			// The same drawable serves as placeholder and error image, so a failed load leaves the
			// default icon in place.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.ivIcon, GAME_ICON_ID, GAME_ICON_ID);
			loader.get(games.get(position).getIcon(), listener );
			holder.tvName.setText(games.get(position).getName());
			// The play count is shown in yellow followed by the grey suffix; for example, 23456
			// shows as 2万 and 9999 as 9999.
			holder.tvPlayedCount.setText(Html.fromHtml(String.format("<font color='%s'>%s</font><font color='%s'>人玩过</font>", "#ffcd30",formatFake_users(games.get(position).getPlayedCount()), "#cccccc")));	
			holder.tvIntro.setText(TextUtils.isEmpty(games.get(position).getDescription()) ? "暂无简介"	: games.get(position).getDescription());	
			holder.btnStartPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the position captured at bind time. The listener must be set before
					// any click.
					mOnItemClickListener.onItemClick(position);
				}
			});
		} 
	}
	
	@Override
	public int getItemCount() {
		return games.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		return "daily".equals(games.get(position).getDescription()) ? TYPE_TITLE : super.getItemViewType(position);
	}

	/**
	 * 格式化游玩人数，超过9999时以万为单位
	 */
	private String formatFake_users(int fake_users) {
		// Integer division truncates, so everything from 10000 to 19999 shows as 1万, and any count
		// up to 9999 is printed as it is.
		if (fake_users > 9999) {
			return (fake_users / 10000) + "万";
		}
		return fake_users + "";
	}
	

	static class ViewHolder extends RecyclerView.ViewHolder{
		Button btnStartPlay;
		ImageView ivIcon; 
		TextView tvName;
		TextView tvPlayedCount;
		TextView tvIntro;

		public ViewHolder(View itemView) {
			super(itemView);
		    if((int)itemView.getTag() == TYPE_GAME){
			    ivIcon = (ImageView) itemView.findViewById(R.id.iv_game_icon);
			    tvName = (TextView) itemView.findViewById(R.id.tv_game_name);
				tvPlayedCount = (TextView) itemView.findViewById(R.id.tv_played_count);
				tvIntro = (TextView) itemView.findViewById(R.id.tv_game_intro);
				btnStartPlay = (Button) itemView.findViewById(R.id.start_play);
		    }
		}
	}
	
}

/*
 * Binds top-level game categories to rows that show a rounded icon, a title, a grid of sub-tags
 * and a show-all button. Each row reuses a holder kept in its view tag. Binding sets a default
 * icon, cancels the row's earlier icon request and starts a Volley request whose bitmap replaces
 * the default. The tag grid gets a new GameCategoryTagListAdapter on each bind, and show-all hands
 * the category to the GameCategoryActivity that must be the adapter's context.
 */
package com.lannolia.supergame.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lannolia.sdk.entity.GameCategory;
import com.lannolia.sdk.utils.BitmapOperate;
import com.lannolia.sdk.utils.VolleyUtil;
import com.lannolia.supergame.R;
import com.lannolia.supergame.activity.GameCategoryActivity;

import java.util.List;

/**
 * 游戏分类列表适配器
 *
 *	展示顶级分类以及展示所有的内容
 */
public class GameCategoryListAdapter extends BaseAdapter{

	private Context mContext;
	private List<GameCategory> categories;
	private LayoutInflater inflater;
	
	public GameCategoryListAdapter(Context context, List<GameCategory> categories) {
		this.mContext = context;
		this.categories = categories;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyHolder holder;
		if (convertView == null) {
			holder = new MyHolder();
			convertView = inflater.inflate(R.layout.list_category_item, null);
			holder.categoryIcon = (ImageView) convertView.findViewById(R.id.image_category);
			holder.categoryTitle = (TextView) convertView.findViewById(R.id.tv_type_title);
			holder.mGridView = (GridView) convertView.findViewById(R.id.grid_type);
			holder.showAll = (ImageButton) convertView.findViewById(R.id.btn_show_all);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		
		setIcon(position, holder);
		holder.categoryTitle.setText(categories.get(position).getName());//设置顶级分类名称
		//设置顶级分类对应的标签列表，子分类
		holder.mGridView.setAdapter(new GameCategoryTagListAdapter(mContext, categories.get(position).getCategoryTags(), categories.get(position).getName()));
		holder.showAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((GameCategoryActivity)mContext).showCategoryGameFragment(categories.get(position));
			}
		});
		return convertView;
	}

	//设置顶级分类图片
	private void setIcon(final int position, final MyHolder holder) {
		// The default image is decoded and rounded on every bind, before the network icon arrives,
		// so a recycled row does not show the previous category's picture while loading.
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getApplicationContext().getResources(), R.drawable.mrq_game_icon_default);
		holder.categoryIcon.setImageBitmap(BitmapOperate.toRoundCorner(bitmap, bitmap.getWidth()));
		// A reused row cancels the request of the category it showed before, so that late icon
		// is not drawn over this one.
		if (holder.iconRequest != null) {
			holder.iconRequest.cancelRequest();
		}
		holder.iconRequest = VolleyUtil.getImageLoader(mContext).get(categories.get(position).getIcon(), new ImageLoader.ImageListener() {
			
			@Override
			public void onResponse(ImageLoader.ImageContainer response,
					boolean isImmediate) {
				// Volley first calls back right away, with a null bitmap when the icon is not
				// cached, so only a real bitmap replaces the placeholder. The bitmap already in
				// the view is recycled first.
				if (response.getBitmap() != null) {
					BitmapOperate.recycleImageViewBitmap(holder.categoryIcon);
					holder.categoryIcon.setImageBitmap(BitmapOperate.toRoundCorner(response.getBitmap(), response.getBitmap().getWidth()));
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
	}
	
	class MyHolder{
		ImageView categoryIcon;
		TextView categoryTitle;
		GridView mGridView;
		ImageButton showAll;
		/**
		 * This row's pending icon load, kept so the next bind can cancel it.
		 */
		ImageLoader.ImageContainer iconRequest;
	}
	
}

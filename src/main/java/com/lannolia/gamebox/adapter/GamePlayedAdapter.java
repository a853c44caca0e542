/*
 * Binds a list of Game entries to rows inflated from game_played_view_item, each showing only the
 * game's icon and name. The constructor keeps the passed list and builds an ImageLoader over the
 * shared VolleyUtils queue with its own BitmapCache. getView caches the row's views in a HoldView
 * tag, fills them for the given position and then calls the parent class's getView.
 */
package com.lannolia.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.lannolia.gamebox.R;
import com.lannolia.gamebox.common.BitmapCache;
import com.lannolia.gamebox.common.VolleyUtils;
import com.lannolia.gamebox.entity.Game;

import java.util.List;

public class GamePlayedAdapter extends GameBaseAdapter {
    private Context context = null;
    private List<Game> games = null;
    private RequestQueue mBannerQueue = null;
    private ImageLoader loader = null;

    /**
     * Holds the icon and name views looked up once per inflated row.
     */
    class HoldView {
        public ImageView iv_game_icon = null;
        public TextView tv_game_name = null;
    }

    public GamePlayedAdapter(Context context, List<Game> items) {
        this.context = context;
        this.games = items;
        this.mBannerQueue = VolleyUtils.getQueue(context);
        this.loader = new ImageLoader(this.mBannerQueue, new BitmapCache());
    }

    @Override
    public int getCount() {
        return this.games.size();
    }

    @Override
    public Object getItem(int position) {
        return this.games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        // A null convertView means no row can be reused, so one is inflated and its holder set as
        // the tag; otherwise the tag set earlier is cast back and reused.
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.game_played_view_item, null);
            holdView.iv_game_icon = (ImageView) convertView.findViewById(R.id.iv_game_icon);
            holdView.tv_game_name = (TextView) convertView.findViewById(R.id.tv_game_name);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        // game_icon_default shows both while loading and on error; an icon cached under the same
        // ico URL skips the network.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holdView.iv_game_icon, R.drawable.game_icon_default, R.drawable.game_icon_default);
        this.loader.get(this.games.get(position).getIco(), listener);
        holdView.tv_game_name.setText(this.games.get(position).getName());
        super.getView(position, convertView, parent);
        return convertView;
    }
}

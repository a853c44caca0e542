/*
 * Binds a list of Game entries to rows inflated from the game_list_item layout, each showing the
 * game's icon, name, play count and description. The constructor keeps the passed list as is and
 * builds an ImageLoader over the queue from VolleyUtils.getQueue with its own new BitmapCache, so
 * icons load through that queue and stay cached in memory. getView reuses recycled rows through a
 * HoldView stored as the row tag, then hands the row to the parent class's getView before
 * returning it.
 */
package com.lannolia.gamebox.adapter;

import android.content.Context;
import android.text.Html;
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

public class GameListAdapter extends GameBaseAdapter {
    private Context context = null;
    private List<Game> games = null;
    private RequestQueue mBannerQueue = null;
    private ImageLoader loader = null;
    /**
     * Colour of the play count number; COUNT_C2 colours the fixed suffix text that follows it.
     */
    private final String COUNT_C1 = "#ffcd30";
    private final String COUNT_C2 = "#cccccc";

    /**
     * Caches the four child views found once per inflated row, so a recycled row skips
     * findViewById.
     */
    class HoldView {
        public TextView tv_intro = null;
        public TextView tv_played_count = null;
        public ImageView iv_icon = null;
        public TextView tv_name = null;
    }

    public GameListAdapter(Context context, List<Game> items) {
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
        // Only a null convertView inflates a new row; a recycled row must carry the HoldView set
        // as its tag here, or the cast below fails.
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.game_list_item, null);
            convertView.setTag(holdView);
            holdView.iv_icon = (ImageView) convertView.findViewById(R.id.iv_game_icon);
            holdView.tv_name = (TextView) convertView.findViewById(R.id.tv_game_name);
            holdView.tv_played_count = (TextView) convertView.findViewById(R.id.tv_played_count);
            holdView.tv_intro = (TextView) convertView.findViewById(R.id.tv_game_intro);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        // The default icon is shown while loading and if the request fails; a bitmap already
        // cached under the same ico URL is shown without a new request.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holdView.iv_icon, R.drawable.game_icon_default, R.drawable.game_icon_default);
        this.loader.get(this.games.get(position).getIco(), listener);
        holdView.tv_name.setText(this.games.get(position).getName());
        // Example: fake_users 25000 renders as 2万 in COUNT_C1 followed by the suffix in COUNT_C2,
        // built as HTML and parsed by Html.fromHtml.
        holdView.tv_played_count.setText(Html.fromHtml(String.format("<font color='%s'>%s</font><font color='%s'>人玩过</font>", COUNT_C1, formatFake_users(this.games.get(position).getFake_users()), COUNT_C2)));
        // A null or empty description is replaced by fixed placeholder text.
        holdView.tv_intro.setText((this.games.get(position).getDescription() == null || "".equals(this.games.get(position).getDescription())) ? "暂无简介" : this.games.get(position).getDescription());
        super.getView(position, convertView, parent);
        return convertView;
    }

    /**
     * Values above 9999 are divided by 10000 with integer division and given the 万 suffix, so
     * 12345 becomes 1万 while 9999 stays 9999.
     */
    private String formatFake_users(int fake_users) {
        String countText = String.valueOf(fake_users);
        if (fake_users > 9999) {
            countText = String.valueOf(fake_users / 10000) + "万";
        }
        return countText;
    }
}

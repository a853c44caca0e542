/*
 * Binds a list of games to rows showing icon, name, play count and description. Each row's views
 * are found once and kept in a HoldView stored as the row's tag. The icon is loaded through the
 * shared Volley ImageLoader. After binding, getView hands the row to the base class so the press
 * tint is attached.
 */
package com.lannolia.sdk.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.utils.VolleyUtil;

import java.util.List;

/**
 * 游戏库列表adapter
 */
public class GameListAdapter extends GameBaseAdapter {

    /**
     * Held by reference, so the list must not change without notifying the adapter.
     */
    private List<Game> games = null;
    private ImageLoader loader = null;

    /**
     * Colours for the count number and for the "played" suffix.
     */
    private final String COUNT_C1 = "#ffcd30";
    private final String COUNT_C2 = "#cccccc";

    public GameListAdapter(Context context, List<Game> games) {
        super(context);

        this.games = games;
        loader = VolleyUtil.getImageLoader(context);
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView = null;
            if (convertView == null) {
                holdView = new HoldView();
                convertView = LayoutInflater.from(context).inflate(R.layout.mrq_game_list_item, null);
                // The tag is the same holder object that is filled just below, so setting it first
                // is harmless.
                convertView.setTag(holdView);
                
                holdView.iv_icon = (ImageView) convertView.findViewById(R.id.iv_game_icon);
                holdView.tv_name = (TextView) convertView.findViewById(R.id.tv_game_name);
                holdView.tv_played_count = (TextView) convertView.findViewById(R.id.tv_played_count);
                holdView.tv_intro = (TextView) convertView.findViewById(R.id.tv_game_intro);
            } else {
                holdView = (HoldView) convertView.getTag();
            }
            
            // The default icon serves as both placeholder and error image. The listener is bound
            // to this row's ImageView on each call, and the row's earlier request is cancelled, so
            // a recycled row gets the new icon.
            if (holdView.icon_request != null) {
                holdView.icon_request.cancelRequest();
            }
            ImageLoader.ImageListener listner = ImageLoader.getImageListener(holdView.iv_icon, game_icon_id, game_icon_id);
            holdView.icon_request = loader.get(games.get(position).getIcon(), listner);

            holdView.tv_name.setText(games.get(position).getName());
            // Builds two coloured font spans: the formatted count in COUNT_C1 followed by the
            // suffix in COUNT_C2.
            holdView.tv_played_count.setText(Html.fromHtml(String.format("<font color='%s'>%s</font>"
                    + "<font color='%s'>人玩过</font>", COUNT_C1, formatFake_users(games.get(
                    position).getPlayedCount()), COUNT_C2)));
            // A null or empty description falls back to a fixed placeholder text.
            holdView.tv_intro.setText((games.get(position).getDescription() != null && !""
                    .equals(games.get(position).getDescription())) ? games.get(position)
                    .getDescription() : "暂无简介");

        // Called only to attach the press-tint touch listener; its null return is discarded.
        super.getView(position, convertView, parent);
        return convertView;
    }

    /**
     * Counts above 9999 are shown in units of ten thousand with integer division, so 9999 gives
     * "9999", 12999 gives "1万" and 23456 gives "2万".
     */
    private String formatFake_users(int fake_users) {
        return fake_users > 9999 ? (fake_users / 10000) + "万" : fake_users + "";
    }

    class HoldView {
        public ImageView iv_icon = null;
        public TextView tv_name = null;
        public TextView tv_played_count = null;
        public TextView tv_intro = null;
        /**
         * The row's pending or finished icon request, kept so the next bind can cancel it.
         */
        public ImageLoader.ImageContainer icon_request = null;
    }

}

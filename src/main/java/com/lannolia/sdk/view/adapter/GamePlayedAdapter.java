/*
 * Binds the user's played games to rows showing only an icon and a name. A HoldView kept in each
 * row's tag caches its views and the row's current icon request. Icons come from the shared Volley
 * ImageLoader with the base class's default icon. Each bound row is then passed to the base
 * getView to get the press tint.
 */
package com.lannolia.sdk.view.adapter;

import android.content.Context;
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
 * 个人已玩游戏adapter
 */
public class GamePlayedAdapter extends GameBaseAdapter {

    /**
     * Held by reference; getCount and getView read it directly on every call.
     */
    private List<Game> games = null;
    private ImageLoader loader = null;

    public GamePlayedAdapter(Context context, List<Game> games) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.mrq_game_played_view_item, null);
            holdView.iv_game_icon = (ImageView) convertView.findViewById(R.id.iv_game_icon);
            holdView.tv_game_name = (TextView) convertView.findViewById(R.id.tv_game_name);
            // The holder is tagged so a recycled row skips the findViewById lookups.
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        
        // Placeholder and error image are both the default icon; binding on every call and
        // cancelling the row's earlier request makes a recycled row show the right game's icon.
        if (holdView.icon_request != null) {
            holdView.icon_request.cancelRequest();
        }
        ImageLoader.ImageListener listner = ImageLoader.getImageListener(holdView.iv_game_icon, game_icon_id, game_icon_id);
        holdView.icon_request = loader.get(games.get(position).getIcon(), listner);

        // The name is set on every bind, so a recycled row never keeps the previous game's name.
        holdView.tv_game_name.setText(games.get(position).getName());

        // Attaches the base class's press-tint listener to this row; the returned null is ignored.
        super.getView(position, convertView, parent);
        return convertView;
    }

    private final class HoldView {
        public ImageView iv_game_icon = null;
        public TextView tv_game_name = null;
        /**
         * Last icon request for this row, cancelled when the row is rebound.
         */
        public ImageLoader.ImageContainer icon_request = null;
    }

}

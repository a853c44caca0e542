/*
 * Binds the users of a RankList to rows showing a rank medal or number, an avatar, a nickname and
 * a score. A row whose rank equals the list's own ranking gets a distinct background. Avatar
 * requests are stored in each ImageView's tag so a recycled row can cancel its previous request.
 * This adapter extends BaseAdapter directly, so rows get no press tint.
 */
package com.lannolia.sdk.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.RankList;
import com.lannolia.sdk.entity.RankUser;
import com.lannolia.sdk.utils.VolleyUtil;

public class RankListAdapter extends BaseAdapter {

    private Context mContext;
    private RankList mRankList;
    private ImageLoader mImageLoader;
    
    public RankListAdapter(Context context, RankList rankList) {
        this.mContext = context;
        this.mRankList = rankList;
        mImageLoader = VolleyUtil.getImageLoader(context);
    }
    
    @Override
    public int getCount() {
        // The user list is read from the RankList on every call.
        return mRankList.getUserList().size();
    }

    @Override
    public Object getItem(int position) {
        return mRankList.getUserList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mrq_ranking_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.medal = (TextView) convertView.findViewById(R.id.tv_ranking);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_user_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.score = (TextView) convertView.findViewById(R.id.tv_score);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        RankUser user = mRankList.getUserList().get(position);
        // A ranking of 0 falls back to the row position plus one, so the first row becomes 1.
        int ranking = user.getRanking() == 0 ? position + 1 : user.getRanking();
        // Both branches set a background, so a recycled row never keeps the highlight from an
        // earlier user.
        if (ranking == mRankList.getRanking()) {
            convertView.setBackgroundResource(R.drawable.mrq_shape_solid091c35_corners);
        } else {
            convertView.setBackgroundResource(R.drawable.mrq_shape_solid224166_corners);
        }
        
        setMedal(viewHolder.medal, ranking);
        setUserIcon(viewHolder.icon, user.getHeadimgurl());
        viewHolder.name.setText(user.getNickname());
        viewHolder.score.setText(user.getScore());
        
        return convertView;
    }

    private void setMedal(TextView textView, int ranking) {
        // Text and background are cleared first because rows are recycled: a row that showed a
        // medal must not keep it for rank 4 or more.
        textView.setText("");
        textView.setBackgroundResource(0);
        
        switch (ranking) {
        case 1:
            textView.setBackgroundResource(R.drawable.mrq_rank_1);
            break;
        case 2:
            textView.setBackgroundResource(R.drawable.mrq_rank_2);
            break;
        case 3:
            textView.setBackgroundResource(R.drawable.mrq_rank_3);
            break;
        default:
            // Ranks outside 1 to 3 show the number itself, for example rank 4 shows "4".
            textView.setText(String.valueOf(ranking));
            break;
        }
    }
    
    private void setUserIcon(ImageView imageView, String url) {
        // A recycled row's earlier request, kept in the view's tag, is cancelled so it cannot
        // overwrite this avatar.
        if (imageView.getTag() != null) {
            ((ImageLoader.ImageContainer) imageView.getTag()).cancelRequest();
        }
        ImageLoader.ImageListener listner = ImageLoader.getImageListener(imageView, R.drawable.mrq_game_icon_default, R.drawable.mrq_game_icon_default);
        // Avatars are requested at most 60 x 60 px, and the returned container becomes the tag
        // that the next bind cancels.
        imageView.setTag(mImageLoader.get(url, listner, 60, 60));
    }

    /**
     * Caches the row's views so each is looked up only once, when the row is inflated.
     */
    private class ViewHolder {
        ImageView icon;
        TextView medal;
        TextView name;
        TextView score;
    }

}

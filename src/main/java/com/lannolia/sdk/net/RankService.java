/*
 * Handles the ranking lists for one game id. A network page is cached in a RankingDao for that
 * game, and page 1 clears the cache first. When the current user's rank lies beyond the first
 * page, a separate row marked isme=1 holds the user's own entry. That row is deleted once a later
 * page reaches the user's rank. Local reads can merge a newly reached score into that row before
 * reading a page from the cache. The user's own ranking can also be fetched without caching.
 */
package com.lannolia.sdk.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lannolia.sdk.constant.Constants;
import com.lannolia.sdk.db.RankingDao;
import com.lannolia.sdk.entity.RankList;
import com.lannolia.sdk.entity.RankUser;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.entity.util.AccessTokenUtils;
import com.lannolia.sdk.entity.util.RankListUtils;
import com.lannolia.sdk.entity.util.UserUtils;
import com.lannolia.sdk.entity.util.VolleyErrorHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class RankService extends VolleyRequestImpl {

    public RankService(Context context) {
        super(context);
    }
    
    
    /**
     * An empty score turns off the handling of the user's own row on the first page.
     */
    public void getRankList( String gid , int page , int per_page , final Callback<RankList> callback){
        this.getRankList("", gid, page, per_page, callback);
    }

    public void getRankList(final String score , final String gid , int page , int per_page , final Callback<RankList> callback){
        callback.onStart();
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", AccessTokenUtils
                .readAccessToken(mContext).getAccessToken());
        params.put("token", UserUtils.readToken(mContext));
        params.put("page", String.valueOf(page));
        params.put("per_page", String.valueOf(per_page));
        params.put("version", Constants.VERSION);

        // The game id is put into the ranking URL, and the same id picks the cache table in
        // RankingDao.
        String url = String.format(Constants.URL_GET_RANK, gid);
        VolleyListener listener = new VolleyListener() {

            @Override
            public void onError(VolleyError error) {
                callback.onError(VolleyErrorHandler
                        .wrap2ErrorObject(error));
            }

            @Override
            public void onComplete(JSONObject result) {
                RankList rankList =  RankListUtils
                        .parse2RankList(result);
                RankingDao rankingDao = new RankingDao(mContext , gid);
                // A fresh first page clears the cached ranking for this game.
                if(rankList.getCur_page() == 1){
                	rankingDao.clean();
                    // 当前用户不在第一页时，把自己的排名单独存入
                    if(!"".equals(score) && rankList.getCur_page()*rankList.getPer_page() < rankList.getRanking()){
                        RankUser me = createCurrentUserRanking(score, rankList.getRanking());
                        rankingDao.add(me);
                    }
                }else if(rankList.getCur_page()*rankList.getPer_page() >= rankList.getRanking()){
                    String whereClause = "isme=1";
                    rankingDao.delete(whereClause, null);
                }
                // The server rows are added after the isme row is handled, so the cache ends with
                // this page's users plus, if needed, the separate row.
                rankingDao.addList(rankList.getUserList());
                // The caller is told only after the cache has been updated.
                callback.onSuccess(rankList);
            }

        };
        getJsonRequest(url, params, listener);

    }
    
    /**
     * Builds the current user's entry from the locally saved profile, marked with isMe=1 so it can
     * be found and deleted later.
     */
    private RankUser createCurrentUserRanking(String score,int rank){
        User user = UserUtils.getLocalUser(mContext);
        RankUser me = new RankUser();
        me.setHeadimgurl(user.getIcon());
        me.setNickname(user.getNickName());
        me.setRanking(rank);
        me.setScore(score);
        me.setIsMe(1);
        return me;
    }
    
    /**
     * Reads a page from the cache without merging a new score.
     */
    public RankList getRankListFromNative( String gid , int page , int per_page ){
        return this.getRankListFromNative("", gid, page, per_page);
    }
    
    public RankList getRankListFromNative( String newScore , String gid , int page , int per_page ){
        RankingDao rankingDao = new RankingDao(mContext , gid);
        // A non-empty score is merged into the cache before the page is read.
        if(!"".equals(newScore)){
            float newScoreFloat = Float.parseFloat(newScore);
            // The stored best score must parse as a float, and so must newScore. Otherwise
            // parseFloat throws.
            float oldScoreFloat = Float.parseFloat(rankingDao.getMyHighestScore());
            RankUser rankUser = rankingDao.getMe();
            if(rankUser != null){
                boolean order = rankingDao.getOrder();
                // Per the condition, order true means higher is better: a stored 120 and a new 150
                // is an update. Order false means lower is better: a stored 30.5 and a new 28 is
                // an update. A score that is not better leaves the cache unchanged.
                if(  (order && newScoreFloat > oldScoreFloat) || (!order && oldScoreFloat > newScoreFloat) )
                {
                    rankUser.setScore(newScore);
                    rankingDao.updateRankings(rankUser);
                }
            }
            else{
                // With no entry of its own cached yet, the user is added with rank 1.
                rankUser = createCurrentUserRanking(newScore,1);
                rankingDao.add(rankUser);
            }
        }
        // The page is always read from the cache, so it includes any merged score.
        return rankingDao.getRankUserListByPage(page, per_page);
    }

    /**
     * Unlike getRankList, this neither calls onStart nor writes the result to the cache.
     */
    public void getMyRankList(String gid , final Callback<RankList> callback){
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", AccessTokenUtils
                .readAccessToken(mContext).getAccessToken());
        params.put("token", UserUtils.readToken(mContext));
        params.put("version", Constants.VERSION);

        String url = String.format(Constants.URL_GET_MY_RANK, gid);
        VolleyListener listener = new VolleyListener() {

            @Override
            public void onError(VolleyError error) {
                callback.onError(VolleyErrorHandler
                        .wrap2ErrorObject(error));
            }

            @Override
            public void onComplete(JSONObject result) {
               
                callback.onSuccess(
                        RankListUtils
                        .parse2RankList(result));
            }

        };
        getJsonRequest(url, params, listener);

    }

}

/*
 * Converts rank users between ContentValues, cursor rows and the server's JSON rank page. It also
 * recomputes ranks when one user is inserted into an already ranked list. sort reads the list's
 * order from its first and last scores and hands off to one of two mirror routines. Each routine
 * moves the user up past worse entries, bumps those entries down one place and empties the input
 * list. parse2RankList turns a page position into an absolute rank and flags the entry matching
 * the caller's own rank.
 */
package com.lannolia.sdk.entity.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.lannolia.sdk.entity.RankList;
import com.lannolia.sdk.entity.RankUser;
import com.lannolia.sdk.utils.NumberFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankListUtils {

    /**
     * The score is stored as a float, so getScore must hold a numeric string. Float.parseFloat
     * throws NumberFormatException otherwise.
     */
    public static ContentValues wrapRankUser2Values(RankUser user) {
        ContentValues values = new ContentValues();
        values.put("headimgurl", user.getHeadimgurl());
        values.put("nickname", user.getNickname());
        values.put("score", Float.parseFloat(user.getScore()));
        values.put("ranking", user.getRanking());
        values.put("isme", user.getIsMe());
        return values;
    }

    public static RankUser parse2RankUser(Cursor c) {
        RankUser user = new RankUser();
        user.setHeadimgurl(c.getString(c.getColumnIndex("headimgurl")));
        user.setNickname(c.getString(c.getColumnIndex("nickname")));
        user.setRanking(c.getInt(c.getColumnIndex("ranking")));
        // The stored float is turned back into text by NumberFormat.float2String. After a round
        // trip the string may differ in form from the one that was written.
        user.setScore(NumberFormat.float2String(c.getFloat(c.getColumnIndex("score"))));
        user.setIsMe(c.getInt(c.getColumnIndex("isme")));
        return user;
    }

    /**
     * moveToNext starts from the cursor's current position. A fresh cursor at position -1 yields
     * every row, while one already moved skips earlier rows. The cursor is not closed here.
     */
    public static List<RankUser> parse2RankUserList(Cursor c) {
        List<RankUser> users = new ArrayList<RankUser>();
        while (c.moveToNext()) {
            RankUser user = parse2RankUser(c);
            users.add(user);
        }
        return users;
    }

    /**
     * 先读取排行榜列表中首尾两个分数来判断排行榜是升序还是降序，再调用对应的方法计算该用户的排名
     */
    public static List<RankUser> sort(List<RankUser> userList) {
        // Only a strictly greater first score selects descending order. First 10 and last 40 gives
        // ascending, and equal scores also give ascending.
        float firstValue = Float.parseFloat(userList.get(0).getScore());
        float lastValue = Float.parseFloat(userList.get(userList.size() - 1).getScore());
        return firstValue > lastValue ? binary_sort_desc(userList) : binary_sort_asce(userList);
    }

    private static float stringToFloat(String s) {
        return Float.parseFloat(s);
    }

    /**
     * 用于分数升序的排行榜
     */
    private static List<RankUser> binary_sort_asce(List<RankUser> list) {
        // The entry at size-2 is the user being placed; the final entry takes no part here. With
        // ranks 1..3 scored 10, 20, 30 and the user at 15: 30 becomes rank 4, 20 becomes rank 3,
        // then 15 >= 10 stops the loop and the user takes 1 + 1 = 2.
        List<RankUser> users = new ArrayList<RankUser>();
        RankUser last_user = list.get(list.size() - 2);
        float score = stringToFloat(last_user.getScore());
        boolean isBreak = false;
        for (int i = list.size() - 3; i >= 0; i--) {
            RankUser temp = list.get(i);
            // Using >= places the user directly after an entry with an equal score.
            if (score >= stringToFloat(temp.getScore())) {
                last_user.setRanking(temp.getRanking() + 1);
                users.add(last_user);
                isBreak = true;
                break;
            } else {
                temp.setRanking(temp.getRanking() + 1);
                users.add(temp);
            }
        }

        // No entry scored at or below the user, so every entry above was pushed down and the user
        // ranks first.
        if (!isBreak) {
            last_user.setRanking(1);
            users.add(last_user);
        }

        // Empties the caller's list. The returned list holds only the entries whose rank changed,
        // nearest first, with the placed user at the end.
        list.clear();
        return users;
    }

    /**
     * 用于分数降序的排行榜
     */
    private static List<RankUser> binary_sort_desc(List<RankUser> list) {
        // Mirrors the ascending routine for higher-is-better boards. With scores 50, 40, 30, the
        // user at 45 and a final 10: 30 becomes rank 4, 40 becomes rank 3, then 45 <= 50 stops the
        // loop and the user takes rank 2.
        List<RankUser> users = new ArrayList<RankUser>();
        RankUser last_user = list.get(list.size() - 2);
        float score = stringToFloat(last_user.getScore());
        boolean isBreak = false;
        for (int i = list.size() - 3; i >= 0; i--) {
            RankUser temp = list.get(i);
            if (score <= stringToFloat(temp.getScore())) {
                last_user.setRanking(temp.getRanking() + 1);
                users.add(last_user);
                isBreak = true;
                break;
            } else {
                temp.setRanking(temp.getRanking() + 1);
                users.add(temp);
            }
        }

        if (!isBreak) {
            last_user.setRanking(1);
            users.add(last_user);
        }
        list.clear();

        return users;
    }

    public static RankList parse2RankList(JSONObject obj) {
        RankList list = new RankList();
        list.setTotal(obj.optInt("total"));
        list.setPer_page(obj.optInt("per_page"));
        list.setCur_page(obj.optInt("current_page"));
        list.setLast_page(obj.optInt("last_page"));
        list.setRanking(obj.optInt("rank_num"));
        // "rank" is used without a null check, so the reply must contain the array.
        JSONArray rankArray = obj.optJSONArray("rank");
        int len = rankArray.length();
        List<RankUser> users;
        try {
            users = new ArrayList<RankUser>();
            for (int i = 0; i < len; i++) {
                RankUser u = new RankUser();
                u.setHeadimgurl(rankArray.getJSONObject(i).optString("headimgurl"));
                u.setNickname(rankArray.getJSONObject(i).optString("nickname"));
                u.setScore(rankArray.getJSONObject(i).optString("score"));
                // Converts the page position into an absolute rank. With per_page 20 and
                // current_page 3, i = 0 gives 20 * 2 + 1 = 41.
                int currItemRank = (list.getPer_page() * (list.getCur_page() - 1)) + (i + 1);
                u.setRanking(currItemRank);
                // Only the entry whose absolute rank equals "rank_num" gets isMe = 1; the rest
                // keep whatever RankUser holds by default.
                if (list.getRanking() == currItemRank) {
                    u.setIsMe(1);
                }
                users.add(u);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            users = Collections.emptyList();
        }
        list.setUserList(users);
        return list;
    }
}

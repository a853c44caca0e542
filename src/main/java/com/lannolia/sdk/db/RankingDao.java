/*
 * Keeps a local leaderboard for one game in its own table, named ranking_ plus the gid and created
 * on construction if absent. Each row carries a score and a ranking, and the player's own row is
 * the one with isme=1. updateRankings writes the player's new result inside a transaction. When
 * that result reaches the top 100, it re-sorts every row and rewrites the table with rankings from
 * 1 upward. Whether higher or lower scores are better is never stored; getOrder infers it from the
 * scores of the first and last ranked rows.
 */
package com.lannolia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannolia.sdk.entity.RankList;
import com.lannolia.sdk.entity.RankUser;
import com.lannolia.sdk.entity.util.RankListUtils;
import com.lannolia.sdk.utils.NumberFormat;

import java.util.ArrayList;
import java.util.List;

public class RankingDao extends BaseDao<RankUser> {
	public final static String TABLE_RANKING_START = "ranking_";
	/**
	 * The table of this instance's game.
	 */
	public String table_ranking = "";

	public RankingDao(Context ctx, String gid) {
		super(ctx);
		// The gid goes straight into the table name, so each game gets a separate table.
		table_ranking = TABLE_RANKING_START + gid;
		final String CREATE_RANKING_TABLE = "CREATE TABLE IF NOT EXISTS %s (_id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,"
				+ "gid VARCHAR(32),headimgurl VARCHAR(100),nickname VARCHAR(32),score FLOAT,"
				+ "ranking INTEGER, isme INTEGER)";
		createTable(String.format(CREATE_RANKING_TABLE, table_ranking));
	}

	@Override
	public boolean add(RankUser item) {
		return insert(table_ranking, RankListUtils.wrapRankUser2Values(item)) != -1;
	}

	@Override
	public boolean addList(List<RankUser> list) {

		List<ContentValues> values = new ArrayList<ContentValues>();
		for (RankUser item : list) {
			values.add(RankListUtils.wrapRankUser2Values(item));
		}
		return insertList(table_ranking, values) != -1;
	}

	@Override
	public int delete(String whereClause, String[] whereArgs) {
		return delete(table_ranking, whereClause, whereArgs);
	}

	@Override
	public int clean() {
		return clean(table_ranking);
	}

	public void updateRankings(RankUser me) {
		String sql = "";
		beginTransaction();
		// Checked before the isme row is overwritten, because isTop100 reads the old ranking and
		// may move me into rank 100.
		boolean top100 = isTop100(me);
		update(me, "isme=?", new String[] { "1" });
		if (top100) {
			Cursor cursor;
			// Sorting follows the direction inferred by getOrder, e.g. descending when rank 1
			// holds 900 and rank 100 holds 120.
			if (getOrder()) {
				sql = "select * from %s order by score desc";
				cursor = query(String.format(sql, table_ranking), null);
			} else {
				sql = "select * from %s order by score asc";
				cursor = query(String.format(sql, table_ranking), null);
			}
			List<RankUser> list = RankListUtils.parse2RankUserList(cursor);
			cursor.close();
			int rank = 1;
			for (RankUser rankUser : list) {
				rankUser.setRanking(rank++);
			}
			// The whole table is emptied and refilled with the renumbered list, inside the same
			// transaction as the update above.
			clean();
			addList(list);
		}
		setTransactionSuccessful();
		endTransaction();

	}

	@Override
	public int update(RankUser item, String whereClause, String[] whereArgs) {
		return update(table_ranking, RankListUtils.wrapRankUser2Values(item), whereClause,
				whereArgs);
	}

	/**
	 * A missing row gives ranking 0 and counts as top 100, as does rank 100 itself. At 101 or
	 * worse, a better score takes over rank 100 and the old holder is deleted; otherwise false.
	 */
	private boolean isTop100(RankUser me) {
		if (getMyRanking() > 100) {
			if (newScoreIsTop100(me)) {
				delete("ranking=100", null);
				me.setRanking(100);
			} else {
				return false;
			}
		}
		return true;
	}

	private boolean newScoreIsTop100(RankUser me) {
		// Ordered by ranking, the last row holds the worst score still inside the top 100.
		String sql = "select score from %s where ranking <= 100 order by ranking";
		Cursor cursor = query(String.format(sql, table_ranking), null);
		cursor.moveToLast();
		float lastScore = cursor.getFloat(cursor.getColumnIndex("score"));
		cursor.close();
		if (getOrder()) {
			// The comparison is strict: with descending order and a cutoff of 50.0, a new score of
			// 50.0 does not enter. The score must be a numeric string, since Float.parseFloat
			// throws otherwise.
			return Float.parseFloat(me.getScore()) > lastScore;
		} else {
			return Float.parseFloat(me.getScore()) < lastScore;
		}

	}

	@Override
	public Cursor query(String[] args) {
		return query(table_ranking, "", "");
	}

	public RankList getRankUserListByPage(int page, int per_page) {
		int total = getCount(table_ranking);
		RankList list = new RankList();
		list.setCur_page(page);
		// The total counts every row, including rankings above 100 that the page query filters
		// out; e.g. 101 rows at 20 per page give a last page of 6.
		list.setLast_page((int) Math.ceil((double) total / per_page));
		list.setPer_page(per_page);
		list.setRanking(getMyRanking());
		list.setTotal(total);
		// Pages start at 1: page 3 with 20 per page sends "40,20", which skips 40 rows and takes
		// the next 20 ordered by ranking.
		Cursor cursor = query(table_ranking, "ranking<=100", null, "ranking",
				String.format("%s,%s", (page - 1) * per_page, per_page));
		List<RankUser> userList = RankListUtils.parse2RankUserList(cursor);
		list.setUserList(userList);
		cursor.close();
		return list;
	}

	public RankList getRankUserListByStart(int start, int num) {
		Cursor cursor = query(table_ranking, "ranking<=100", null, "ranking",
				String.format("%s,%s", start, num));
		List<RankUser> userList = RankListUtils.parse2RankUserList(cursor);
		cursor.close();
		// The page metadata describes only the rows returned: one page whose size and total both
		// equal the number of users read.
		int curNum = userList.size();
		RankList list = new RankList();
		list.setUserList(userList);
		list.setCur_page(1);
		list.setLast_page(1);
		list.setPer_page(curNum);
		list.setRanking(getMyRanking());
		list.setTotal(curNum);
		return list;
	}

	public int getMyRanking() {
		String sql = "select ranking from %s where isme=1";
		Cursor cursor = query(String.format(sql, table_ranking), null);
		// Stays 0 when the table has no isme=1 row.
		int ranking = 0;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			ranking = cursor.getInt(0);
		}
		cursor.close();
		return ranking;
	}

	public String getMyHighestScore() {
		String sql = "select score from %s where isme=1";
		String score = "0";
		Cursor cursor = query(String.format(sql, table_ranking), null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			score = NumberFormat.float2String(cursor.getFloat(0));
		}
		cursor.close();
		return score;
	}

	public RankUser getMe() {
		String sql = "select * from %s where isme=1";
		RankUser user = null;
		Cursor cursor = query(String.format(sql, table_ranking), null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			user = RankListUtils.parse2RankUser(cursor);
		}
		cursor.close();
		return user;
	}

	public boolean getOrder() {
		String sql = "select score from %s where ranking <= 100 order by ranking";
		Cursor cursor = query(String.format(sql, table_ranking), null);
		boolean isDesc = true;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			float firstScore = cursor.getFloat(cursor.getColumnIndex("score"));
			cursor.moveToLast();
			float lastScore = cursor.getFloat(cursor.getColumnIndex("score"));
			// Equal first and last scores count as descending, as does an empty ranked set.
			isDesc = firstScore >= lastScore;
		}
		cursor.close();
		return isDesc;
	}

	public int getCount() {
		return super.getCount(table_ranking);
	}
}

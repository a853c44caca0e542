/*
 * Holds one page of a ranking: totals, page numbers, the current user's ranking and a list of
 * ranked users. setRankList copies another page into this object, add2UserList appends users to
 * the list, and clear zeroes every count. The object is parcelled with its fields in one fixed
 * order.
 */
package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RankList implements Parcelable {
	private int total;
	private int per_page;
	private int cur_page;
	private int last_page;
	private int ranking;
	private List<RankUser> userList;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPer_page() {
		return per_page;
	}

	public void setPer_page(int per_page) {
		this.per_page = per_page;
	}

	public int getCur_page() {
		return cur_page;
	}

	public void setCur_page(int cur_page) {
		this.cur_page = cur_page;
	}

	public int getLast_page() {
		return last_page;
	}

	public void setLast_page(int last_page) {
		this.last_page = last_page;
	}

	public List<RankUser> getUserList() {
		return userList;
	}

	public void setUserList(List<RankUser> userList) {
		this.userList = userList;
	}

	/**
	 * Requires userList to be non-null, set by setUserList, setRankList or a parcel; addAll
	 * changes that list in place.
	 */
	public void add2UserList(List<RankUser> users) {
		this.userList.addAll(users);
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int rank_num) {
		this.ranking = rank_num;
	}

	/**
	 * A null argument leaves this object unchanged; otherwise the user list is taken by reference,
	 * so both objects then share and change the same list.
	 */
	public void setRankList(RankList rankList) {
		if (rankList != null) {
			this.setTotal(rankList.getTotal());
			this.setCur_page(rankList.getCur_page());
			this.setLast_page(rankList.getLast_page());
			this.setPer_page(rankList.getPer_page());
			this.setRanking(rankList.getRanking());
			this.setUserList(rankList.getUserList());
		}
	}

	@Override
	public String toString() {
		return "RankList [total=" + total + ", per_page=" + per_page
				+ ", cur_page=" + cur_page + ", last_page=" + last_page
				+ ", ranking=" + ranking + ", userList=" + userList + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(total);
		dest.writeInt(per_page);
		dest.writeInt(cur_page);
		dest.writeInt(last_page);
		dest.writeInt(ranking);
		// A null list is written as a null marker and comes back as null from readArrayList.
		dest.writeList(userList);
	}

	/**
	 * Zeroes the counts and empties the list in place, which also empties it for any RankList
	 * sharing the same list through setRankList.
	 */
	public void clear() {
		total = 0;
		per_page = 0;
		cur_page = 0;
		last_page = 0;
		ranking = 0;
		userList.clear();
	}
	
    public static final Parcelable.Creator<RankList> CREATOR = new Creator<RankList>()
    {  
        @Override  
        public RankList[] newArray(int size){  
            return new RankList[size];  
        }  

        @Override  
        public RankList createFromParcel(Parcel source){  
            RankList rank = new RankList();  
            rank.total = source.readInt();
            rank.per_page = source.readInt();
            rank.cur_page = source.readInt();
            rank.last_page = source.readInt(); 
            rank.ranking = source.readInt();
            // getClass() here is the anonymous creator class, whose class loader is used to
            // rebuild each RankUser element.
            rank.userList = source.readArrayList(getClass().getClassLoader());
            return rank;  
        }   
    };
}

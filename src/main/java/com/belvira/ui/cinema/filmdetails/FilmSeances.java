/*
 * Holds one row of the seance list: one cinema's show times for a day, plus a section heading when
 * isTitle is set. Times are collected one at a time with addTime and rendered as a single
 * comma-separated string by getTimesArray.
 */
package com.belvira.ui.cinema.filmdetails;

import java.util.ArrayList;

public class FilmSeances {
	private ArrayList<String> mTimes;
	private String mCinema;
	private int mCinemaId;
	private String mCinDiscount;
	
	private boolean isTitle;
	private String mTitle;
	
	/**
	 * The times list starts as null and is created by the first addTime call.
	 */
	public FilmSeances(String cinema, int cinemaId,	String cinDiscount,	boolean title, String titleStr){
		mCinema = cinema;
		mCinemaId = cinemaId;
		mCinDiscount = cinDiscount;
		isTitle = title;
		mTitle = titleStr;
	}

	public ArrayList<String> getTimes() {
		return mTimes;
	}

	public void setTimes(ArrayList<String> times) {
		this.mTimes = times;
	}

	public String getCinema() {
		return mCinema;
	}

	public void setCinema(String title) {
		this.mCinema = title;
	}

	public int getCinemaId() {
		return mCinemaId;
	}

	public void setCinemaId(int cinemaId) {
		this.mCinemaId = cinemaId;
	}

	public String getCinDiscount() {
		return mCinDiscount;
	}

	public void setCinDiscount(String cinDiscount) {
		this.mCinDiscount = cinDiscount;
	}

	public boolean isTitle() {
		return isTitle;
	}

	/**
	 * Two setTitle overloads exist: the boolean one sets the heading flag, the String one sets the
	 * heading text.
	 */
	public void setTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}
	
	/**
	 * For example, the times ["10:00", "12:30"] give "10:00, 12:30"; a null or empty list gives
	 * "".
	 */
	public String getTimesArray() {
		String result = "";

		if(mTimes != null && !mTimes.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < mTimes.size(); i++){
				if(i < mTimes.size() - 1){
					sb.append(mTimes.get(i)).append(", ");
				} else {
					sb.append(mTimes.get(i));
				}
			}
			result = sb.toString();
		}
		
		return result;
	}
	
	public void addTime(String time) {
		if(mTimes == null) {
			mTimes = new ArrayList<String>();
		}
		
		mTimes.add(time);
	}
}

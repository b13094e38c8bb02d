/*
 * Holds one list row of a cinema's schedule: a film's name, id and discount text, its show times,
 * and an optional header flag with header text. Times are added one at a time through addTime and
 * joined into one display string by getTimesArray.
 */
package com.belvira.ui.cinema.cinemadetails;

import java.util.ArrayList;

/**
 * Обертка для сеансов кинотеатра
 * Используется на CinemaSeancesFragment
 */
public class CinemaSeances {

	private String mFilm;
	private int mFilmId;
	/**
	 * Starts empty, so addTime and getTimesArray work without a setTimes call; setTimes replaces
	 * the list object rather than copying into it.
	 */
	private ArrayList<String> mTimes = new ArrayList<String>();
	private String mCinDiscount;
	/**
	 * When true, the row also shows mTitle as a section header above the film.
	 */
	private boolean isTitle;
	private String mTitle;
	
	public CinemaSeances(String film, int filmid, String discount, boolean title, String titleText) {
		mFilm = film;
		mFilmId = filmid;
		mCinDiscount = discount;
		isTitle = title;
		mTitle = titleText;
	}
	
	public ArrayList<String> getTimes() {
		return mTimes;
	}

	public void setTimes(ArrayList<String> times) {
		this.mTimes = times;
	}
	
	public String getFilm() {
		return mFilm;
	}
	
	public void setFilm(String film) {
		this.mFilm = film;
	}
	
	public int getFilmId() {
		return mFilmId;
	}
	
	public void setFilmId(int filmId) {
		mFilmId = filmId;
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
	 * This overload sets the header flag; the String overload below sets the header text.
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
	 * Joins the times with ", " and no trailing separator, so ["10:00", "12:30", "15:00"] gives
	 * "10:00, 12:30, 15:00"; a null or empty list gives "".
	 */
	public String getTimesArray() {
						
		String result = "";
		if (mTimes != null && !mTimes.isEmpty()) {
			final StringBuilder builder = new StringBuilder();
			for (int i = 0; i < mTimes.size(); i++) {
				if (i < mTimes.size() - 1) {
					builder.append(mTimes.get(i)).append(", ");
				} else {
					builder.append(mTimes.get(i));
				}
				
			}
			result = builder.toString();
		}		
		
		return result;		
	}
	
	public void addTime(String time) {
		// Recreates the list if setTimes was given null, so adding a time never hits a null list.
		if (mTimes == null) {
			mTimes = new ArrayList<String>();
		}
		mTimes.add(time);
	}

}

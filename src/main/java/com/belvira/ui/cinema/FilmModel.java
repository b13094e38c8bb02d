/*
 * Holds one film screening: its id, title, time, image URL, cinema name and id, and tech label.
 * All values are set once in the constructor and read through getters; there are no setters.
 */
package com.belvira.ui.cinema;

public class FilmModel {

	private int mId;
	private String mTitle;
	private String mTime;
	private String mImgUrl;
	private String mCinema;
	private int mCinemaId;
	private String mTech;
	
	public FilmModel(int id, String title, String time, String imgUrl, String cinema, int cinemaId, String tech) {
		this.mId = id;
		this.mTitle = title;
		this.mTime = time;
		this.mImgUrl = imgUrl;
		this.mCinema = cinema;
		this.mCinemaId = cinemaId;
		this.mTech = tech;
	}

	public int getId() {
		return mId;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getTime() {
		return mTime;
	}

	public String getImgUrl() {
		return mImgUrl;
	}

	public String getCinema() {
		return mCinema;
	}

	public int getCinemaId() {
		return mCinemaId;
	}

	public String getTech() {
		return mTech;
	}
	
	
	
}

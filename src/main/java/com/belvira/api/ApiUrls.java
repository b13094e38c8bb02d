/*
 * Holds the API URL and path constants: full URLs built from HOST, and path segments that
 * ApiHelper appends after the base URL and the city.
 */
package com.belvira.api;

/**
 * Class for storing API URLs
 *
 */
public class ApiUrls {

	/**
	 * The API host, from the system property "belvira.api.url" (default
	 * "https://api.afisha-app.example"), read once when this class loads.
	 */
	private static final String HOST = System.getProperty("belvira.api.url", "https://api.afisha-app.example");

	/**
	 * Base URL for city-scoped calls, e.g. BASE_URL + "msk" + CINEMA gives HOST +
	 * "/appv2/msk/cinema".
	 */
	public static final String BASE_URL = HOST + "/appv2/";
	/**
	 * A fixed literal that is not derived from HOST, so the system property does not change it.
	 */
	public static final String BASE_URL_SHORT = "https://afisha-app.example";
	public static final String ADD_TOKEN = "/add_token";
	public static final String ADD_ANDROID_TOKEN = "/add_android_token";
	public static final String CITIES = HOST + "/appv2/cities";
	public static final String CINEMA = "/cinema";
	public static final String FILMS = "/films";
	/**
	 * Segments ending in "/" expect a numeric id appended after them; the others are complete
	 * paths.
	 */
	public static final String FILM = "/film/";
	public static final String FILM_REVIEWS = "/filmreviews/";
	public static final String CINEMA_PLACES = "/cinemaplaces";
	public static final String CINEMA_DETAILS = "/item/";
	public static final String ITEM_REVIEWS = "/reviews/";
	public static final String EVENTS_TODAY = "/events/today";
	public static final String EVENTS_TOMORROW = "/events/tomorrow";
	public static final String EVENTS_WEEK = "/events/week";
	public static final String POD_CATS = "/items/";
	public static final String BLOG = "/blog/";
	public static final String CATS = "/cats";
	public static final String PHOTOS = "/photos/";
}

/*
 * Builds and sends the app's REST requests. Each method forms a URL, attaches
 * HolidayRequestComposer to write the request and a call-specific response handler to parse the
 * reply, and passes the built Request to sendRequest, inherited from BaseApiHelper. Except in
 * getCities, every URL is BASE_URL, then the city stored in Prefs under R.id.current_city, then a
 * path from ApiUrls and, for single-item calls, a numeric id. The city must therefore be stored
 * before these calls. Parsing and delivery to the ResponseReceiver happen outside these methods.
 */
package com.belvira.api;

import android.content.Context;
import android.util.Log;

import com.renberen.android.api.BaseApiHelper;
import com.renberen.android.api.request.Request;
import com.renberen.android.api.request.Request.RequestMethod;
import com.renberen.android.api.request.StringEntityRequestComposer;
import com.renberen.android.api.response.ResponseReceiver;
import com.belvira.R;
import com.belvira.api.request.HolidayRequestComposer;
import com.belvira.api.response.GetAllFilmsResponseHandler;
import com.belvira.api.response.GetBlogResponseHandler;
import com.belvira.api.response.GetCatsResponseHandler;
import com.belvira.api.response.GetCinemaDetailsResponseHandler;
import com.belvira.api.response.GetCinemaPlacesResponseHandler;
import com.belvira.api.response.GetCitiesResponseHandler;
import com.belvira.api.response.GetEventsTodayResponseHandler;
import com.belvira.api.response.GetEventsTomorrowResponseHandler;
import com.belvira.api.response.GetEventsWeekResponseHandler;
import com.belvira.api.response.GetFilmDetailsResponseHandler;
import com.belvira.api.response.GetFilmReviewsResponseHandler;
import com.belvira.api.response.GetItemDetailsResponseHandler;
import com.belvira.api.response.GetItemReviewsResponseHandler;
import com.belvira.api.response.GetPhotosResponseHandler;
import com.belvira.api.response.GetTodayFilmsResponseHandler;
import com.belvira.api.response.GetTokenResponseHandler;
import com.belvira.util.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full REST API 
 *  
 */
public class ApiHelper extends BaseApiHelper{

	private static final String TAG = ApiHelper.class.getSimpleName();
	
	/**
	 * The context and receiver go to BaseApiHelper, which also supplies the mContext field that is
	 * read below.
	 */
	public ApiHelper(Context context, ResponseReceiver responseReceiver) {
		super(context, responseReceiver);
	}

	//----- REST API -----//
	public void sendToken(Context context, String token) {
		// The city is read from Prefs on every call, so changing the stored city redirects all
		// later requests; each city-scoped method below repeats this read.
		String city = Prefs.getStringProperty(mContext, R.id.current_city);
    	// With a stored city "msk", this posts to HOST + "/appv2/msk/add_android_token".
    	Request.Builder builder = new Request.Builder(ApiUrls.BASE_URL + city + ApiUrls.ADD_ANDROID_TOKEN, RequestMethod.POST)
				.setRequestComposer(HolidayRequestComposer.class)
				.setResponseHandler(GetTokenResponseHandler.class);
		try{
			JSONObject jObject = new JSONObject();
        	jObject.put("os", "android");
			jObject.put("token", token);
			// The body is the JSON text {"os":"android","token":...} stored under ENTITY_DATA
			// for HolidayRequestComposer.
			builder.getEntityData().putString(StringEntityRequestComposer.ENTITY_DATA, jObject.toString());
			sendRequest(builder.create());
		}catch (JSONException e) {
			// A JSONException is only logged at debug level, and the request is then not sent.
			Log.d(TAG, e.getMessage());
		}
    }
	public void getCities(){
		// This is the only URL without a city: CITIES is absolute, so no Prefs value is read for
		// this call.
		Request.Builder builder = new Request.Builder(ApiUrls.CITIES, RequestMethod.GET)
					.setRequestComposer(HolidayRequestComposer.class)
					.setResponseHandler(GetCitiesResponseHandler.class);
		
			sendRequest(builder.create());
		}
	public void getTodayFilms(){
		String city = Prefs.getStringProperty(mContext, R.id.current_city);
			// Fetches today's cinema listing under "/cinema"; getAllFilms differs only in the path
			// "/films" and its handler.
			Request.Builder builder = new Request.Builder(ApiUrls.BASE_URL + city + ApiUrls.CINEMA, RequestMethod.GET)
					.setRequestComposer(HolidayRequestComposer.class)
					.setResponseHandler(GetTodayFilmsResponseHandler.class);
			
			sendRequest(builder.create());
		}
	public void getAllFilms(){
		String city = Prefs.getStringProperty(mContext, R.id.current_city);
			Request.Builder builder = new Request.Builder(ApiUrls.BASE_URL + city + ApiUrls.FILMS, RequestMethod.GET)
					.setRequestComposer(HolidayRequestComposer.class)
					.setResponseHandler(GetAllFilmsResponseHandler.class);
			
			sendRequest(builder.create());
		}
	public void getFilmDetails(int id){
		String city = Prefs.getStringProperty(mContext, R.id.current_city);
			// The id is appended after the trailing slash of FILM: city "msk" and id 7 give HOST +
			// "/appv2/msk/film/7".
			Request.Builder builder = new Request.Builder(ApiUrls.BASE_URL + city + ApiUrls.FILM + id, RequestMethod.GET)
					.setRequestComposer(HolidayRequestComposer.class)
					.setResponseHandler(GetFilmDetailsResponseHandler.class);
			
			sendRequest(builder.create());
		}
	public void getFilmReviews(int id){
		String city = Prefs.getStringProperty(mContext, R.id.current_city);
			Request.Builder builder = new Request.Builder(ApiUrls.BASE_URL + city + ApiUrls.FILM_REVIEWS + id, RequestMethod.GET)
					.setRequestComposer(HolidayRequestComposer.class)
					.setResponseHandler(GetFilmReviewsResponseHandler.class);
			
			sendRequest(builder.create());
		}
	public void getCinemaPlaces(){
		String city = Prefs.getStringProperty(mContext, R.id.current_city);
			// Lists the cinema venues of the current city; getCinemaDetails fetches one of them by
			// id.
			Request.Builder builder = new Request.Builder(ApiUrls.BASE_URL + city + ApiUrls.CINEMA_PLACES, RequestMethod.GET)
					.setRequestComposer(HolidayRequestComposer.class)
					.setResponseHandler(GetCinemaPlacesResponseHandler.class);
			
			sendRequest(builder.create());
		}
	public void getCinemaDetails(int id){
		String city = Prefs.getStringProperty(mContext, R.id.current_city);
			// Cinema details use the generic "/item/" path, so a cinema id is fetched like any
			// other item but parsed by GetCinemaDetailsResponseHandler.
			Request.Builder builder = new Request.Builder(ApiUrls.BASE_URL + city + ApiUrls.CINEMA_DETAILS + id, RequestMethod.GET)
					.setRequestComposer(HolidayRequestComposer.class)
					.setResponseHandler(GetCinemaDetailsResponseHandler.class);
			
			sendRequest(builder.create());
		}
	public void getItemReviews(int id){
		String city = Prefs.getStringProperty(mContext, R.id.current_city);
			// Fetches reviews of a place or cinema item; film reviews go through getFilmReviews,
			// with a separate path and handler.
			Request.Builder builder = new Request.Builder(ApiUrls.BASE_URL + city + ApiUrls.ITEM_REVIEWS + id, RequestMethod.GET)
					.setRequestComposer(HolidayRequestComposer.class)
					.setResponseHandler(GetItemReviewsResponseHandler.class);
			
			sendRequest(builder.create());
		}
	public void getEventsToday(){
		String city = Prefs.getStringProperty(mContext, R.id.current_city);
			// The three event calls differ only in the fixed path suffix and the handler class;
			// the range (today, tomorrow or week) is set by the URL, not by parameters.
			Request.Builder builder = new Request.Builder(ApiUrls.BASE_URL + city + ApiUrls.EVENTS_TODAY, RequestMethod.GET)
					.setRequestComposer(HolidayRequestComposer.class)
					.setResponseHandler(GetEventsTodayResponseHandler.class);
			
			sendRequest(builder.create());
		}
	public void getEventsTomorrow(){
		String city = Prefs.getStringProperty(mContext, R.id.current_city);
			Request.Builder builder = new Request.Builder(ApiUrls.BASE_URL + city + ApiUrls.EVENTS_TOMORROW, RequestMethod.GET)
					.setRequestComposer(HolidayRequestComposer.class)
					.setResponseHandler(GetEventsTomorrowResponseHandler.class);
			
			sendRequest(builder.create());
		}
	public void getEventsWeek(){
		String city = Prefs.getStringProperty(mContext, R.id.current_city);
			Request.Builder builder = new Request.Builder(ApiUrls.BASE_URL + city + ApiUrls.EVENTS_WEEK, RequestMethod.GET)
					.setRequestComposer(HolidayRequestComposer.class)
					.setResponseHandler(GetEventsWeekResponseHandler.class);
			
			sendRequest(builder.create());
		}
	public void getBlog(int id){
		String city = Prefs.getStringProperty(mContext, R.id.current_city);
			// Fetches one blog post by numeric id, e.g. id 5 gives BASE_URL + city + "/blog/5".
			Request.Builder builder = new Request.Builder(ApiUrls.BASE_URL + city + ApiUrls.BLOG + id, RequestMethod.GET)
					.setRequestComposer(HolidayRequestComposer.class)
					.setResponseHandler(GetBlogResponseHandler.class);
			
			sendRequest(builder.create());
		}
	public void getCats(){
		String city = Prefs.getStringProperty(mContext, R.id.current_city);
			// Fetches the category list; the items of a single category come from getCat.
			Request.Builder builder = new Request.Builder(ApiUrls.BASE_URL + city + ApiUrls.CATS, RequestMethod.GET)
					.setRequestComposer(HolidayRequestComposer.class)
					.setResponseHandler(GetCatsResponseHandler.class);
			
			sendRequest(builder.create());
		}
	public void getCat(int id){
		String city = Prefs.getStringProperty(mContext, R.id.current_city);
			// Uses the plural "/items/" path with the category id, and its reply goes through
			// GetItemDetailsResponseHandler rather than a category-specific handler.
			Request.Builder builder = new Request.Builder(ApiUrls.BASE_URL + city + ApiUrls.POD_CATS + id , RequestMethod.GET)
					.setRequestComposer(HolidayRequestComposer.class)
					.setResponseHandler(GetItemDetailsResponseHandler.class);
			
			sendRequest(builder.create());
		}
	public void getPhotosByItemId(int id){
		String city = Prefs.getStringProperty(mContext, R.id.current_city);
			// Fetches the photos for one item, addressed by the same kind of item id as
			// getCinemaDetails and getItemReviews.
			Request.Builder builder = new Request.Builder(ApiUrls.BASE_URL + city + ApiUrls.PHOTOS + id , RequestMethod.GET)
					.setRequestComposer(HolidayRequestComposer.class)
					.setResponseHandler(GetPhotosResponseHandler.class);
			
			sendRequest(builder.create());
		}
}

/*
 * Defines the SQLite schema for a local cache of cities, film showings, film and cinema details,
 * reviews, events, blog posts, categories and photos, and builds or rebuilds it through the
 * SQLiteOpenHelper lifecycle. Each table's DDL is a string constant. onCreate runs all seventeen
 * statements, and onUpgrade drops every table named in Tables before calling onCreate again, so
 * any version change throws away all cached rows. startDeleteAll empties the same seventeen tables
 * through their content URIs instead of raw SQL.
 */
package com.belvira.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * Helper for managing the app's local {@link SQLiteDatabase}.
 */
public class HolidayDatabase extends SQLiteOpenHelper {
	

    /**
     * Replaces by title: inserting a city whose title already exists deletes the old row and
     * inserts the new one, which gets a fresh _id from AUTOINCREMENT.
     */
    private static final String CREATE_TABLE_CITIES = "CREATE TABLE "
            + Tables.CITIES + " (" 
    		+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "title TEXT, "
            + "url TEXT, "
            + "xc TEXT, "
            + "yc TEXT, "
            + "logo TEXT, "
            + "tabs TEXT, "
            + "UNIQUE (title) ON CONFLICT REPLACE)";
    
    /**
     * The only uniqueness is on _id, which is already the primary key, so an insert that leaves
     * out _id always adds a row; identical showings are never collapsed into one.
     */
    private static final String CREATE_TABLE_SEANCES = "CREATE TABLE "
    		+ Tables.SEANCES + " (" 
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
    		+ "film_id INTEGER, "
    		+ "film_name TEXT, "
    		+ "is_today TEXT, "
    		+ "time TEXT, "
    		+ "cinema TEXT, "
    		+ "cinema_id INTEGER, "
    		+ "cin_discount TEXT, "
	 		+ "UNIQUE (" + BaseColumns._ID + ") ON CONFLICT REPLACE)";
    
    /**
     * One row per film_id. Because ON CONFLICT REPLACE deletes the old row before inserting,
     * columns left out of a later insert for the same film come back NULL, not with their old
     * values.
     */
    private static final String CREATE_TABLE_FILMS = "CREATE TABLE "
     		+ Tables.FILMS + " (" 
             + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
     		+ "film_id INTEGER, "
     		+ "is_today TEXT, "
     		+ "film_name TEXT, "
     		+ "film_img TEXT, "
     		+ "tech TEXT, "
     		+ "lang TEXT, "
     		+ "UNIQUE (film_id) ON CONFLICT REPLACE)";
    
    /**
     * Everything except film_id is TEXT, so sorting on film_order or seances_today is lexical:
     * "10" sorts before "9".
     */
    private static final String CREATE_TABLE_FILMS_ALL = "CREATE TABLE "
    		+ Tables.FILMS_ALL + " (" 
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
    		+ "film_id INTEGER, "
    		+ "film_name TEXT, "
    		+ "film_img TEXT, "
    		+ "seances_today TEXT, "
    		+ "seances_tomorrow TEXT, "
    		+ "time_from TEXT, "
    		+ "type TEXT, "
    		+ "film_order TEXT, "
    		+ "isAvaliable TEXT, "
    		+ "tech TEXT, "
    		+ "lang TEXT, "
    		+ "UNIQUE (film_id) ON CONFLICT REPLACE)";
    
    /**
     * Keyed by film_id like films and films_all, so one details row per film; a second insert for
     * the same film replaces the whole row.
     */
    private static final String CREATE_TABLE_FILM_DETAILS = "CREATE TABLE "
    		+ Tables.FILM_DETAILS + " (" 
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
    		+ "film_id INTEGER, "
    		+ "title TEXT, "
    		+ "trailer TEXT, "
    		+ "description TEXT, "
    		+ "director TEXT, "
    		+ "photo TEXT, "
    		+ "photo_big TEXT, "
    		+ "film_cast TEXT, "
    		+ "country TEXT, "
    		+ "type TEXT, "
    		+ "during TEXT, "
    		+ "imdb TEXT, "
    		+ "kinopoisk TEXT, "
    		+ "tech TEXT, "
     		+ "lang TEXT, "
     		+ "UNIQUE (film_id) ON CONFLICT REPLACE)";
    
    /**
     * cp_id is the key, and cinema_details uses the same column name.
     */
    private static final String CREATE_TABLE_CINEMA_PLACES = "CREATE TABLE "
    		+ Tables.CINEMA_PLACES + " (" 
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
    		+ "cp_id INTEGER, "
    		+ "title TEXT, "
    		+ "address TEXT, "
    		+ "phone TEXT, "
    		+ "photo TEXT, "
    		+ "UNIQUE (cp_id) ON CONFLICT REPLACE)";
    
    /**
     * Uniqueness is on review_time alone, not on (film_id, review_time), so two reviews with the
     * same review_time replace each other even when their film_id values differ.
     */
    private static final String CREATE_TABLE_FILM_REVIEWS = "CREATE TABLE "
    		+ Tables.FILM_REVIEWS + " (" 
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
    		+ "film_id INTEGER, "
    		+ "author_name TEXT, "
    		+ "author_img TEXT, "
    		+ "film_review TEXT, "
    		+ "review_time TEXT, "
    		+ "UNIQUE (review_time) ON CONFLICT REPLACE)";
    
    /**
     * Same rule as film_reviews: review_time alone decides replacement, whatever item_id is.
     */
    private static final String CREATE_TABLE_ITEM_REVIEWS = "CREATE TABLE "
    		+ Tables.ITEM_REVIEWS + " (" 
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
    		+ "item_id INTEGER, "
    		+ "author_name TEXT, "
    		+ "author_img TEXT, "
    		+ "item_review TEXT, "
    		+ "review_time TEXT, "
    		+ "UNIQUE (review_time) ON CONFLICT REPLACE)";
    
    /**
     * One row per cp_id. A partial insert for an existing cinema clears every column it leaves
     * out, because REPLACE deletes the old row first.
     */
    private static final String CREATE_TABLE_CINEMA_DETAILS = "CREATE TABLE "
    		+ Tables.CINEMA_DETAILS + " (" 
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
    		+ "cp_id INTEGER, "
    		+ "stars TEXT, "
    		+ "rating TEXT, "
    		+ "cats TEXT, "
    		+ "title TEXT, "
    		+ "discount TEXT, "
    		+ "address TEXT, "
    		+ "phone TEXT, "
    		+ "photo TEXT, "
    		+ "photo_big TEXT, "
    		+ "worktime TEXT, "
    		+ "xc TEXT, "
    		+ "yc TEXT, "
    		+ "link TEXT, "
    		+ "link_title TEXT, "
    		+ "cp_content TEXT, "
    		+ "additional TEXT, "
    		+ "discount_short TEXT, "
    		+ "cp_new TEXT, "
    		+ "UNIQUE (cp_id) ON CONFLICT REPLACE)";
    
    /**
     * day_time is declared BIGINT, which SQLite gives INTEGER affinity, so numeric comparisons and
     * ordering on it work as numbers. Uniqueness is only on _id, so the rows pile up until
     * deleted.
     */
    private static final String CREATE_TABLE_EVENTS_TODAY = "CREATE TABLE "
    		+ Tables.EVENTS_TODAY + " (" 
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
    		+ "events_id INTEGER, "
    		+ "day_time BIGINT, "
    		+ "title TEXT, "
    		+ "address TEXT, "
    		+ "events_time TEXT, "
    		+ "events_photo TEXT, "
    		+ "UNIQUE (" + BaseColumns._ID  + ") ON CONFLICT REPLACE)";
    
    /**
     * Same columns and rules as events_today. The table name keeps the spelling in Tables.
     */
    private static final String CREATE_TABLE_EVENTS_TOMMOROW = "CREATE TABLE "
    		+ Tables.EVENTS_TOMMOROW + " (" 
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
    		+ "events_id INTEGER, "
    		+ "day_time BIGINT, "
    		+ "title TEXT, "
    		+ "address TEXT, "
    		+ "events_time TEXT, "
    		+ "events_photo TEXT, "
    		+ "UNIQUE (" + BaseColumns._ID  + ") ON CONFLICT REPLACE)";
    
    /**
     * Same layout again; the three event tables differ only in name.
     */
    private static final String CREATE_TABLE_EVENTS_WEEK = "CREATE TABLE "
    		+ Tables.EVENTS_WEEK + " (" 
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
    		+ "events_id INTEGER, "
    		+ "day_time BIGINT, "
    		+ "title TEXT, "
    		+ "address TEXT, "
    		+ "events_time TEXT, "
    		+ "events_photo TEXT, "
    		+ "UNIQUE (" + BaseColumns._ID  + ") ON CONFLICT REPLACE)";
    
    /**
     * post_id is the replacement key; INT also has INTEGER affinity.
     */
    private static final String CREATE_TABLE_BLOG = "CREATE TABLE "
    		+ Tables.BLOG + " (" 
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
    		+ "post_id INT, "
    		+ "title TEXT, "
    		+ "img_url TEXT, "
    		+ "author TEXT, "
    		+ "post_time TEXT, "
    		+ "UNIQUE (post_id) ON CONFLICT REPLACE)";
    
    /**
     * One row per cats_id.
     */
    private static final String CREATE_TABLE_CATS = "CREATE TABLE "
    		+ Tables.CATS + " (" 
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
    		+ "cats_id INTEGER, "
    		+ "title TEXT, "
    		+ "color TEXT, "
    		+ "UNIQUE (cats_id) ON CONFLICT REPLACE)";
    
    /**
     * Keyed by cat_id, while cats_id has no constraint, so many rows may share a cats_id value.
     */
    private static final String CREATE_TABLE_POD_CATS = "CREATE TABLE "
    		+ Tables.POD_CATS + " (" 
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
    		+ "cats_id INTEGER, "
    		+ "title TEXT, "
    		+ "cat_id INTEGER, "
    		+ "UNIQUE (cat_id) ON CONFLICT REPLACE)";
    
    /**
     * Replacement is keyed on the photo_small string, so re-inserting a photo with the same small
     * URL replaces it even under a different item_id.
     */
    private static final String CREATE_TABLE_PHOTOS = "CREATE TABLE "
    		+ Tables.PHOTOS + " (" 
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
    		+ "item_id INTEGER, "
    		+ "photo_small TEXT, "
    		+ "photo_big TEXT, "
    		+ "UNIQUE (photo_small) ON CONFLICT REPLACE)";
    
    /**
     * One row per day_time value.
     */
    private static final String CREATE_TABLE_EVENTS_DAY = "CREATE TABLE "
    		+ Tables.EVENTS_DAY + " (" 
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
    		+ "day_time BIGINT, "
    		+ "date_text TEXT, "
    		+ "UNIQUE (day_time) ON CONFLICT REPLACE)";


    /**
     * Each name is used both in the CREATE statements and in onUpgrade's DROP list. Changing one
     * therefore needs a DATABASE_VERSION bump so the table is rebuilt under its new name.
     */
    public interface Tables {
        String CITIES = "cities";
        String SEANCES = "seances";
        String FILMS = "films";
        String FILMS_ALL = "films_all";
        String FILM_DETAILS = "film_details";
        String CINEMA_PLACES = "cinema_places";
        String FILM_REVIEWS = "film_reviews";
        String ITEM_REVIEWS = "item_reviews";
        String CINEMA_DETAILS = "cinema_details";
        String EVENTS_TODAY = "events_today";
        String EVENTS_TOMMOROW = "events_tommorow";
        String EVENTS_WEEK = "events_week";
        String BLOG = "blog";
        String CATS = "cats";
        String POD_CATS = "pod_cats";
        String PHOTOS = "photos";
        String EVENTS_DAY = "events_day";
    }

    private static final String DATABASE_NAME = "belvira.db";

    /**
     * SQLiteOpenHelper calls onUpgrade when the stored version is lower than this, and that wipes
     * all data. Its default onDowngrade throws, so this value must never go down.
     */
    private static final int DATABASE_VERSION = 22;

    /**
     * Nothing is opened here; the file is opened, and onCreate or onUpgrade run, on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public HolidayDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    /**
     * Issues one delete per table through the content resolver, with no selection passed here.
     * Rows go through the provider's delete path, while the tables and schema stay. The URI list
     * has to be kept in step with Tables by hand.
     */
    public static void startDeleteAll(ContentResolver resolver){
    	NotifyingAsyncQueryHandler queryHandler = new NotifyingAsyncQueryHandler(resolver, null);
		queryHandler.startDelete(HolidayContract.Cities.CONTENT_URI);
	    queryHandler.startDelete(HolidayContract.Seances.CONTENT_URI);
	    queryHandler.startDelete(HolidayContract.Films.CONTENT_URI);
	    queryHandler.startDelete(HolidayContract.FilmsAll.CONTENT_URI);
	    queryHandler.startDelete(HolidayContract.FilmDetails.CONTENT_URI);
	    queryHandler.startDelete(HolidayContract.CinemaPlaces.CONTENT_URI);
	    queryHandler.startDelete(HolidayContract.FilmReviews.CONTENT_URI);
	    queryHandler.startDelete(HolidayContract.ItemReviews.CONTENT_URI);
	    queryHandler.startDelete(HolidayContract.CinemaDetails.CONTENT_URI);
	    queryHandler.startDelete(HolidayContract.EventsToday.CONTENT_URI);
	    queryHandler.startDelete(HolidayContract.EventsTommorow.CONTENT_URI);
	    queryHandler.startDelete(HolidayContract.EventsWeek.CONTENT_URI);
	    queryHandler.startDelete(HolidayContract.Blog.CONTENT_URI);
	    queryHandler.startDelete(HolidayContract.Cats.CONTENT_URI);
	    queryHandler.startDelete(HolidayContract.PodCats.CONTENT_URI);
	    queryHandler.startDelete(HolidayContract.Photos.CONTENT_URI);
	    queryHandler.startDelete(HolidayContract.EventsDay.CONTENT_URI);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	// No statement references another table, so the order has no SQL effect. SQLiteOpenHelper
    	// runs onCreate inside a transaction, so a failing statement leaves no partial schema.
    	db.execSQL(CREATE_TABLE_CITIES);
    	db.execSQL(CREATE_TABLE_SEANCES);
    	db.execSQL(CREATE_TABLE_FILMS);
    	db.execSQL(CREATE_TABLE_FILMS_ALL);
    	db.execSQL(CREATE_TABLE_FILM_DETAILS);
    	db.execSQL(CREATE_TABLE_CINEMA_PLACES);
    	db.execSQL(CREATE_TABLE_FILM_REVIEWS);
    	db.execSQL(CREATE_TABLE_ITEM_REVIEWS);
    	db.execSQL(CREATE_TABLE_CINEMA_DETAILS);
    	db.execSQL(CREATE_TABLE_EVENTS_TODAY);
    	db.execSQL(CREATE_TABLE_EVENTS_TOMMOROW);
    	db.execSQL(CREATE_TABLE_EVENTS_WEEK);
    	db.execSQL(CREATE_TABLE_BLOG);
    	db.execSQL(CREATE_TABLE_CATS);
    	db.execSQL(CREATE_TABLE_POD_CATS);
    	db.execSQL(CREATE_TABLE_PHOTOS);
    	db.execSQL(CREATE_TABLE_EVENTS_DAY);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    // IF EXISTS keeps the upgrade from failing when an older install never had one of these
	    // tables. oldVersion and newVersion are not read, so every upgrade, from any version,
	    // drops everything.
	    db.execSQL("DROP TABLE IF EXISTS " + Tables.CITIES);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.SEANCES);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.FILMS);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.FILMS_ALL);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.FILM_DETAILS);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.CINEMA_PLACES);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.FILM_REVIEWS);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.ITEM_REVIEWS);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.CINEMA_DETAILS);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.EVENTS_TODAY);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.EVENTS_TOMMOROW);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.EVENTS_WEEK);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.BLOG);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.CATS);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.POD_CATS);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.PHOTOS);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.EVENTS_DAY);

        // Rebuilding with onCreate makes the upgraded schema match a fresh install exactly. It
        // runs inside the same upgrade transaction, so a failure rolls back the drops as well.
        onCreate(db);
    }
}

/*
 * Each content URI picks one table through a static UriMatcher, and the query, insert, update and
 * delete methods run the matching SQLiteDatabase call on it unchanged. Which rows are affected
 * depends only on the caller's selection and arguments; the URI never filters rows. getType and
 * getTable switch over the same match codes, so a URI not registered in buildUriMatcher makes both
 * throw UnsupportedOperationException. mOpenHelper is set in onCreate, and each data method opens
 * the database through it.
 */
package com.belvira.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.belvira.provider.HolidayDatabase.Tables;

/**
 * Serves every path of HolidayContract from the HolidayDatabase table of the same name. Queries
 * watch their URI and every change notifies it, so an open CursorLoader reloads.
 */
public class HolidayProvider extends ContentProvider {

    /**
     * Match codes. A new path needs its own distinct code here plus a line in buildUriMatcher,
     * getType and getTable. If any one of these is missing, that path reaches a default case and
     * throws.
     */
    private static final int CITIES = 100;
    private static final int SEANCES = 101;
    private static final int FILMS = 102;
    private static final int FILMS_ALL = 103;
    private static final int FILM_DETAILS = 104;
    private static final int FILM_REVIEWS = 105;
    private static final int CINEMA_DETAILS = 106;
    private static final int ITEM_REVIEWS = 107;
    private static final int CINEMA_PLACES = 108;
    private static final int PHOTOS = 109;
    private static final int BLOG = 110;
    private static final int CATS = 111;
    private static final int POD_CATS = 112;
    private static final int EVENTS_TODAY = 113;
    private static final int EVENTS_TOMMOROW = 114;
    private static final int EVENTS_WEEK = 115;
    private static final int EVENTS_DAY = 116;

    /**
     * Built once when the class loads and shared by every provider instance, so matching never
     * depends on onCreate having run.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    private HolidayDatabase mOpenHelper;

    /**
     * With NO_MATCH at the root, an unregistered URI makes match return -1, which no case handles.
     * Patterns are matched exactly, so a URI with extra path segments, such as one returned by
     * insert, matches only if its own path is registered.
     */
    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = HolidayContract.CONTENT_AUTHORITY;

        matcher.addURI(authority, HolidayContract.PATH_CITIES, CITIES);
        matcher.addURI(authority, HolidayContract.PATH_SEANCES, SEANCES);
        matcher.addURI(authority, HolidayContract.PATH_FILMS, FILMS);
        matcher.addURI(authority, HolidayContract.PATH_FILMS_ALL, FILMS_ALL);
        matcher.addURI(authority, HolidayContract.PATH_FILM_DETAILS, FILM_DETAILS);
        matcher.addURI(authority, HolidayContract.PATH_FILM_REVIEWS, FILM_REVIEWS);
        matcher.addURI(authority, HolidayContract.PATH_CINEMA_DETAILS, CINEMA_DETAILS);
        matcher.addURI(authority, HolidayContract.PATH_ITEM_REVIEWS, ITEM_REVIEWS);
        matcher.addURI(authority, HolidayContract.PATH_CINEMA_PLACES, CINEMA_PLACES);
        matcher.addURI(authority, HolidayContract.PATH_PHOTOS, PHOTOS);
        matcher.addURI(authority, HolidayContract.PATH_BLOG, BLOG);
        matcher.addURI(authority, HolidayContract.PATH_CATS, CATS);
        matcher.addURI(authority, HolidayContract.PATH_POD_CATS, POD_CATS);
        matcher.addURI(authority, HolidayContract.PATH_EVENTS_TODAY, EVENTS_TODAY);
        matcher.addURI(authority, HolidayContract.PATH_EVENTS_TOMMOROW, EVENTS_TOMMOROW);
        matcher.addURI(authority, HolidayContract.PATH_EVENTS_WEEK, EVENTS_WEEK);
        matcher.addURI(authority, HolidayContract.PATH_EVENTS_DAY, EVENTS_DAY);

        return matcher;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful load. Only the helper is built here; the first
        // getReadableDatabase or getWritableDatabase call opens the database file.
        mOpenHelper = new HolidayDatabase(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // The MIME types come from the contract class nested under the same name as each match
        // code, so a new code needs its contract class too.
        switch (sUriMatcher.match(uri)) {
            case CITIES:
                return HolidayContract.Cities.CONTENT_TYPE;
            case SEANCES:
                return HolidayContract.Seances.CONTENT_TYPE;
            case FILMS:
                return HolidayContract.Films.CONTENT_TYPE;
            case FILMS_ALL:
                return HolidayContract.FilmsAll.CONTENT_TYPE;
            case FILM_DETAILS:
                return HolidayContract.FilmDetails.CONTENT_TYPE;
            case FILM_REVIEWS:
                return HolidayContract.FilmReviews.CONTENT_TYPE;
            case CINEMA_DETAILS:
                return HolidayContract.CinemaDetails.CONTENT_TYPE;
            case ITEM_REVIEWS:
                return HolidayContract.ItemReviews.CONTENT_TYPE;
            case CINEMA_PLACES:
                return HolidayContract.CinemaPlaces.CONTENT_TYPE;
            case PHOTOS:
                return HolidayContract.Photos.CONTENT_TYPE;
            case BLOG:
                return HolidayContract.Blog.CONTENT_TYPE;
            case CATS:
                return HolidayContract.Cats.CONTENT_TYPE;
            case POD_CATS:
                return HolidayContract.PodCats.CONTENT_TYPE;
            case EVENTS_TODAY:
                return HolidayContract.EventsToday.CONTENT_TYPE;
            case EVENTS_TOMMOROW:
                return HolidayContract.EventsTommorow.CONTENT_TYPE;
            case EVENTS_WEEK:
                return HolidayContract.EventsWeek.CONTENT_TYPE;
            case EVENTS_DAY:
                return HolidayContract.EventsDay.CONTENT_TYPE;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        final SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        // There is no grouping, having or limit, so a caller can shape rows only through
        // projection, selection, arguments and sort order.
        Cursor cursor = db.query(getTable(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
        // Registered against the exact URI that was queried, so only a notifyChange on that URI,
        // or on one of its ancestors, reloads this cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // insertOrThrow throws SQLException on a failed insert instead of returning -1, so on
        // failure no notification is sent and no URI is built.
        long id = db.insertOrThrow(getTable(uri), null, values);
        // Observers are notified on the table URI the caller passed in, not on the per-row URI
        // returned below.
        getContext().getContentResolver().notifyChange(uri, null);
        // For example, a row id of 42 gives the caller's URI with "/42" appended.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // A null selection updates every row. The notification below is sent even when count is 0.
        int count = db.update(getTable(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // A null selection removes all rows, and that is what
        // NotifyingAsyncQueryHandler.startDelete(uri) sends. Observers are notified even when
        // nothing was deleted.
        int count = db.delete(getTable(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * This must stay in step with getType: one match code names both the table used here and the
     * MIME type reported there.
     */
    private String getTable(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case CITIES:
                return Tables.CITIES;
            case SEANCES:
                return Tables.SEANCES;
            case FILMS:
                return Tables.FILMS;
            case FILMS_ALL:
                return Tables.FILMS_ALL;
            case FILM_DETAILS:
                return Tables.FILM_DETAILS;
            case FILM_REVIEWS:
                return Tables.FILM_REVIEWS;
            case CINEMA_DETAILS:
                return Tables.CINEMA_DETAILS;
            case ITEM_REVIEWS:
                return Tables.ITEM_REVIEWS;
            case CINEMA_PLACES:
                return Tables.CINEMA_PLACES;
            case PHOTOS:
                return Tables.PHOTOS;
            case BLOG:
                return Tables.BLOG;
            case CATS:
                return Tables.CATS;
            case POD_CATS:
                return Tables.POD_CATS;
            case EVENTS_TODAY:
                return Tables.EVENTS_TODAY;
            case EVENTS_TOMMOROW:
                return Tables.EVENTS_TOMMOROW;
            case EVENTS_WEEK:
                return Tables.EVENTS_WEEK;
            case EVENTS_DAY:
                return Tables.EVENTS_DAY;
            default:
                // Every data method reaches this before it touches the database, so an unknown URI
                // never opens a connection.
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }
}

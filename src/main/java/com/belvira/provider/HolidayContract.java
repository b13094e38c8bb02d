/*
 * Defines the public contract of the app's content provider: one authority, a content URI for each
 * data set, column names, default sort orders and MIME types. The column interfaces are
 * package-private, and each public nested class implements one of them together with BaseColumns,
 * so callers reach names such as Cities.TITLE or Cities._ID through the public class. Every
 * CONTENT_URI is BASE_CONTENT_URI plus one of the path segments above, which the provider's URI
 * matcher also uses, so a segment change affects both sides.
 */
package com.belvira.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class HolidayContract {

    /**
     * Package-private path segments, shared by the CONTENT_URI fields below and the provider's
     * URI matcher.
     */
    static final String PATH_FILMS = "films";
    static final String PATH_SEANCES = "seances";
    static final String PATH_FILMS_ALL = "films_all";
    static final String PATH_FILM_DETAILS = "film_details";
    static final String PATH_FILM_REVIEWS = "film_reviews";
    static final String PATH_CINEMA_DETAILS = "cinema_details";
    static final String PATH_ITEM_REVIEWS = "item_reviews";
    static final String PATH_CINEMA_PLACES = "cinema_places";
    static final String PATH_CITIES = "cities";
    static final String PATH_PHOTOS = "photos";
    static final String PATH_BLOG = "blog";
    static final String PATH_CATS = "cats";
    static final String PATH_POD_CATS = "pod_cats";
    static final String PATH_EVENTS_TODAY = "events_today";
    static final String PATH_EVENTS_TOMMOROW = "events_tommorow";
    static final String PATH_EVENTS_WEEK = "events_week";
    static final String PATH_EVENTS_DAY = "events_day";

    /**
     * Must equal the authority the provider is registered under, or ContentResolver calls with
     * these URIs will not reach it.
     */
    public static final String CONTENT_AUTHORITY = "com.belvira.provider";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://"
            + CONTENT_AUTHORITY);

    interface CitiesColumns {
        String TITLE = "title";
        String LOGO = "logo";
        String TABS = "tabs";
        String URL = "url";
        String XC = "xc";
        String YC = "yc";
    }

    /**
     * TIME, CINEMA and CIN_DISCOUNT match Seance's JSON keys by value, but this CINEMA_ID is
     * "cinema_id" while Seance's key is "cimena_id", so code copying between them cannot reuse one
     * constant for both.
     */
    interface SeancesColumns {
        String FILM_ID = "film_id";
        String FILM_NAME = "film_name";
        String IS_TODAY = "is_today";
        String TIME = "time";
        String CINEMA = "cinema";
        String CINEMA_ID = "cinema_id";
        String CIN_DISCOUNT = "cin_discount";
    }

    interface FilmsColumns {
        String FILM_ID = "film_id";
        String FILM_NAME = "film_name";
        String FILM_IMG = "film_img";
        String LANG = "lang";
        String TECH = "tech";
        String IS_TODAY = "is_today";
    }

    /**
     * Unlike FilmsColumns it has per-day seance columns, an availability flag and an ordering
     * column.
     */
    interface FilmsAllColumns {
        String FILM_ID = "film_id";
        String FILM_NAME = "film_name";
        String FILM_IMG = "film_img";
        String TYPE = "type";
        String LANG = "lang";
        String TECH = "tech";
        String SEANCES_TODAY = "seances_today";
        String SEANCES_TOMORROW = "seances_tomorrow";
        String TIME_FROM = "time_from";
        String IS_AVALIABLE = "isAvaliable";
        /**
         * The constant is named ORDER but the stored name is film_order; a bare ORDER column would
         * clash with the SQL keyword in queries.
         */
        String ORDER = "film_order";
    }

    interface FilmsDetailsColumns {
        String FILM_ID = "film_id";
        String TITLE = "title";
        String PHOTO_BIG = "photo_big";
        String PHOTO = "photo";
        String DESCRIPTION = "description";
        String TECH = "tech";
        String DURING = "during";
        String LANG = "lang";
        String TYPE = "type";
        String COUNTRY = "country";
        String TRAILER = "trailer";
        String FILM_CAST = "film_cast";
        String DIRECTOR = "director";
        String IMDB = "imdb";
        String KINOPOISK = "kinopoisk";
    }

    /**
     * Same layout as FilmReviewsColumns but keyed by ITEM_ID, and the review text column is
     * "item_review" rather than "film_review".
     */
    interface ItemReviewsColumns {
        String ITEM_ID = "item_id";
        String AUTHOR_NAME = "author_name";
        String AUTHOR_IMG = "author_img";
        String REVIEW = "item_review";
        String REVIEW_TIME = "review_time";
    }

    interface FilmReviewsColumns {
        String FILM_ID = "film_id";
        String AUTHOR_NAME = "author_name";
        String AUTHOR_IMG = "author_img";
        String REVIEW = "film_review";
        String REVIEW_TIME = "review_time";
    }

    /**
     * The cinema id column is "cp_id", the same name CinemaPlacesColumns uses, and CONTENT and NEW
     * carry the "cp_" prefix in their stored names.
     */
    interface CinemaDetailsColumns {
        String CP_ID = "cp_id";
        String TITLE = "title";
        String PHOTO = "photo";
        String PHOTO_BIG = "photo_big";
        String ADDRESS = "address";
        String PHONE = "phone";
        String CONTENT = "cp_content";
        String NEW = "cp_new";
        String DISCOUNT = "discount";
        String DISCOUNT_SHORT = "discount_short";
        String LINK = "link";
        String LINK_TITLE = "link_title";
        String YC = "yc";
        String XC = "xc";
        String RATING = "rating";
        String CATS = "cats";
        String STARS = "stars";
        String ADDITIONAL = "additional";
        String WORK_TIME = "worktime";
    }

    interface CinemaPlacesColumns {
        String CP_ID = "cp_id";
        String TITLE = "title";
        String PHOTO = "photo";
        String ADDRESS = "address";
        String PHONE = "phone";
    }

    interface PhotosColumns {
        String ITEM_ID = "item_id";
        String PHOTO_SMALL = "photo_small";
        String PHOTO_BIG = "photo_big";
    }

    /**
     * CATS_ID here shares the "cats_id" name with PodCatsColumns.CATS_ID.
     */
    interface CatsColumns {
        String CATS_ID = "cats_id";
        String TITLE = "title";
        String COLOR = "color";
    }

    interface PodCatsColumns {
        String CAT_ID = "cat_id";
        String TITLE = "title";
        String CATS_ID = "cats_id";
    }

    /**
     * Shared by EventsToday, EventsTommorow and EventsWeek; TIME maps to "events_time" and
     * EVENTS_TIME to "day_time", so the two constants name different columns.
     */
    interface EventsColumns {
        String EVENTS_ID = "events_id";
        String TITLE = "title";
        String ADDRESS = "address";
        String PHOTO = "events_photo";
        String TIME = "events_time";
        String EVENTS_TIME = "day_time";
    }

    /**
     * EVENTS_TIME uses the same "day_time" name as EventsColumns.EVENTS_TIME.
     */
    interface EventsDayColumns {
        String EVENTS_TIME = "day_time";
        String DATE_TEXT = "date_text";
    }

    interface BlogColumns {
        String POST_ID = "post_id";
        String AUTHOR = "author";
        String TITLE = "title";
        String IMG = "img_url";
        String TIME = "post_time";
    }

    /**
     * Pattern repeated by every class below: CONTENT_URI to query, DEFAULT_SORT as an SQL ORDER BY
     * term, and two MIME types, where "vnd.android.cursor.dir" marks a result of many rows and
     * "vnd.android.cursor.item" a single row.
     */
    public static final class Cities implements CitiesColumns, BaseColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                BASE_CONTENT_URI, PATH_CITIES);

        /**
         * COLLATE NOCASE makes SQLite ignore ASCII case, so "apple" sorts before "Banana" instead
         * of after it, as plain byte order would put uppercase first.
         */
        public static final String DEFAULT_SORT = TITLE + " COLLATE NOCASE asc";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.belvira.android.cities";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.belvira.android.cities";
    }

    public static final class Seances implements SeancesColumns, BaseColumns  {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                BASE_CONTENT_URI, PATH_SEANCES);

        /**
         * Times compare as text, so "09:30" comes before "10:00", but "9:30" would come after it.
         */
        public static final String DEFAULT_SORT = TIME + " COLLATE NOCASE asc";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.belvira.android.seances";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.belvira.android.seances";
    }

    public static final class Films  implements BaseColumns, FilmsColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                BASE_CONTENT_URI, PATH_FILMS);

        /**
         * film_id is compared as text here, so "100" sorts before "25".
         */
        public static final String DEFAULT_SORT = FILM_ID + " COLLATE NOCASE asc";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.belvira.android.films";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.belvira.android.films";

    }

    public static final class FilmsAll implements BaseColumns, FilmsAllColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                BASE_CONTENT_URI, PATH_FILMS_ALL);

        /**
         * Same film_id text ordering as Films.
         */
        public static final String DEFAULT_SORT = FILM_ID + " COLLATE NOCASE asc";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.belvira.android.films_all";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.belvira.android.films_all";
    }

    public static final class FilmDetails implements BaseColumns,
            FilmsDetailsColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                BASE_CONTENT_URI, PATH_FILM_DETAILS);

        /**
         * Same film_id text ordering as Films.
         */
        public static final String DEFAULT_SORT = FILM_ID + " COLLATE NOCASE asc";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.belvira.android.film_details";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.belvira.android.film_details";

    }

    public static final class FilmReviews implements BaseColumns,
            FilmReviewsColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                BASE_CONTENT_URI, PATH_FILM_REVIEWS);

        /**
         * Reviews are listed by author name, not by review time.
         */
        public static final String DEFAULT_SORT = AUTHOR_NAME
                + " COLLATE NOCASE asc";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.belvira.android.film_reviews";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.belvira.android.film_reviews";

    }

    public static final class ItemReviews implements BaseColumns,
            ItemReviewsColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                BASE_CONTENT_URI, PATH_ITEM_REVIEWS);

        /**
         * Same author-name ordering as FilmReviews.
         */
        public static final String DEFAULT_SORT = AUTHOR_NAME
                + " COLLATE NOCASE asc";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.belvira.android.item_reviews";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.belvira.android.item_reviews";

    }

    public static final class CinemaDetails implements BaseColumns,
            CinemaDetailsColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                BASE_CONTENT_URI, PATH_CINEMA_DETAILS);

        /**
         * Multiplying by 1 makes SQLite compare rating as a number, so "10" ranks above "9"; desc
         * puts the highest rating first.
         */
        public static final String DEFAULT_SORT = RATING + "*1 desc";

        /**
         * Alternative case-insensitive order by cinema title, for callers that pass it instead of
         * DEFAULT_SORT.
         */
        public static final String ALPHABET_SORT = TITLE + " COLLATE NOCASE asc";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.belvira.android.cinema_details";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.belvira.android.cinema_details";

    }

    public static final class CinemaPlaces implements BaseColumns,
            CinemaPlacesColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                BASE_CONTENT_URI, PATH_CINEMA_PLACES);

        /**
         * Case-insensitive order by place title.
         */
        public static final String DEFAULT_SORT = TITLE + " COLLATE NOCASE asc";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.belvira.android.cinema_places";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.belvira.android.cinema_places";

    }

    public static final class Photos implements BaseColumns,
            PhotosColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                BASE_CONTENT_URI, PATH_PHOTOS);

        /**
         * Groups photos of the same item together, ordering item_id as text.
         */
        public static final String DEFAULT_SORT = ITEM_ID + " COLLATE NOCASE asc";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.belvira.android.photos";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.belvira.android.photos";

    }

    public static final class Cats implements BaseColumns,
            CatsColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                BASE_CONTENT_URI, PATH_CATS);

        /**
         * cats_id is ordered as text, so "10" comes before "2".
         */
        public static final String DEFAULT_SORT = CATS_ID + " COLLATE NOCASE asc";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.belvira.android.cats";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.belvira.android.cats";

    }

    public static final class PodCats implements BaseColumns,
            PodCatsColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                BASE_CONTENT_URI, PATH_POD_CATS);

        /**
         * Subcategories are ordered by title, not by their cat_id or cats_id.
         */
        public static final String DEFAULT_SORT = TITLE + " COLLATE NOCASE asc";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.belvira.android.pod_cats";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.belvira.android.pod_cats";

    }

    /**
     * EventsToday, EventsTommorow and EventsWeek share EventsColumns and the same sort; they
     * differ only in path segment and MIME types.
     */
    public static final class EventsToday implements BaseColumns,
            EventsColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                BASE_CONTENT_URI, PATH_EVENTS_TODAY);

        /**
         * TIME is the "events_time" column, not "day_time".
         */
        public static final String DEFAULT_SORT = TIME + " COLLATE NOCASE asc";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.belvira.android.events_today";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.belvira.android.events_today";

    }

    public static final class EventsTommorow implements BaseColumns,
            EventsColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                BASE_CONTENT_URI, PATH_EVENTS_TOMMOROW);

        /**
         * Same events_time ordering as EventsToday.
         */
        public static final String DEFAULT_SORT = TIME + " COLLATE NOCASE asc";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.belvira.android.events_tommorow";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.belvira.android.events_tommorow";

    }

    public static final class EventsWeek implements BaseColumns,
            EventsColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                BASE_CONTENT_URI, PATH_EVENTS_WEEK);

        /**
         * Same events_time ordering as EventsToday.
         */
        public static final String DEFAULT_SORT = TIME + " COLLATE NOCASE asc";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.belvira.android.events_week";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.belvira.android.events_week";

    }

    public static final class EventsDay implements BaseColumns,
            EventsDayColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                BASE_CONTENT_URI, PATH_EVENTS_DAY);

        /**
         * Here EVENTS_TIME is "day_time", the column this class sorts on, unlike the other event
         * classes.
         */
        public static final String DEFAULT_SORT = EVENTS_TIME + " COLLATE NOCASE asc";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.belvira.android.events_day";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.belvira.android.events_day";

    }

    public static final class Blog implements BaseColumns,
            BlogColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                BASE_CONTENT_URI, PATH_BLOG);

        /**
         * Posts are ordered by the post_time text ascending, which is chronological only if that
         * text sorts in time order.
         */
        public static final String DEFAULT_SORT = TIME + " COLLATE NOCASE asc";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.belvira.android.blog";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.belvira.android.blog";

    }

}

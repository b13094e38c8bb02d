/*
 * Lists the columns read for one cinema's detail row, with a matching cursor index for each. Each
 * constant is its column's position in PROJECTION, so the array and the constants must change
 * together.
 */
package com.belvira.ui.cinema.cinemadetails;

public interface CinemaDetailsQuery {

    String[] PROJECTION = {
            "_id",
            "cp_id",
            "stars",
            "rating",
            "cats",
            "title",
            "discount",
            "address",
            "phone",
            "photo",
            "photo_big",
            "worktime",
            "xc",
            "yc",
            "link",
            "link_title",
            "cp_content",
            "additional",
            "discount_short",
            "cp_new"};

    /**
     * Index 0 ("_id") has no constant. For example, PHOTO_BIG = 10 selects "photo_big", the
     * eleventh entry.
     */
    int CP_ID = 1;
    int STARS = 2;
    int RATING = 3;
    int CATS = 4;
    int TITLE = 5;
    int DISCOUNT = 6;
    int ADDRESS = 7;
    int PHONE = 8;
    int PHOTO = 9;
    int PHOTO_BIG = 10;
    int WORK_TIME = 11;
    int XC = 12;
    int YC = 13;
    int LINK = 14;
    int LINK_TITLE = 15;
    int CONTENT = 16;
    int ADDITIONAL = 17;
    int DISCOUNT_SHORT = 18;
    int NEW = 19;
}

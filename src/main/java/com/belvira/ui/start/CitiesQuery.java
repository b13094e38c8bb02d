/*
 * Lists the cities columns read by the start screen's loader, with a constant for each column's
 * cursor index.
 */
package com.belvira.ui.start;

public interface CitiesQuery {
    public static final String[] PROJECTION = {
            "_id",
            "title",
            "url",
            "xc",
            "yc",
            "logo",
            "tabs"
    };

    /**
     * Each index matches the column's position in PROJECTION. "_id" at 0 has no constant.
     */
    public int TITLE = 1;
    public int URL = 2;
    public int XC = 3;
    public int YC = 4;
    public int LOGO = 5;
    public int TABS = 6;
}

package com.belvira.models;

/**
 * One city of the start list, as kept in a row's R.id.city tag.
 */
public class City {

    private String mName;
    private String mUrl;
    private double mXc;
    private double mYc;
    private String mLogo;
    private String mTabs;

    public City(String name, String url, double xc, double yc, String logo, String tabs) {
        this.mName = name;
        this.mUrl = url;
        this.mXc = xc;
        this.mYc = yc;
        this.mLogo = logo;
        this.mTabs = tabs;
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }

    public double getXc() {
        return mXc;
    }

    public double getYc() {
        return mYc;
    }

    public String getLogo() {
        return mLogo;
    }

    /**
     * Comma-separated section names, e.g. "cinema,events,places".
     */
    public String getTabs() {
        return mTabs;
    }
}

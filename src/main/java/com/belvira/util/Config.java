/*
 * Holds five public string constants, each a fixed lowercase word.
 */
package com.belvira.util;

public class Config {
    public final static String CINEMA = "cinema";
    public final static String EVENTS = "events";
    public final static String PLACES = "places";
    public final static String CARD = "card";
    public final static String BLOG = "blog";
}

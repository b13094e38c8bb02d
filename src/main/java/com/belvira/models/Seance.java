/*
 * Holds one film showing (time, cinema name, cinema id and discount text) and converts it between
 * a JSON object or array string, an Android Parcel for passing between components, and a JSON
 * string again. fromJSON and seancesFromJSON read values under the private key constants, and
 * toJSON writes the same keys, so its output can be read back by fromJSON. The Parcel constructor
 * and writeToParcel must keep the same field order. JSON errors are logged, not thrown.
 */
package com.belvira.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Seance implements Parcelable {

    public static final String TAG = Seance.class.getSimpleName();

    /**
     * JSON key names shared by fromJSON and toJSON; the cinema id travels under "cimena_id"
     * exactly as spelled here.
     */
    private static final String TIME = "time";
    private static final String CINEMA = "cinema";
    private static final String CINEMA_ID = "cimena_id";
    private static final String CIN_DISCOUNT = "cin_discount";

    private String mTime;
    private String mCinema;
    private int mCinemaId;
    private String mCinDiscount;

    public Seance() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them; changing the order on one side
     * only would shift values into the wrong fields.
     */
    private Seance(Parcel in) {
        this.mTime = in.readString();
        this.mCinema = in.readString();
        this.mCinemaId = in.readInt();
        this.mCinDiscount = in.readString();
    }

    /**
     * Stops at the first missing or mistyped key, logs it and still returns the partly filled
     * object, never null; for example, without "cinema" only the time is set, the id stays 0 and
     * the other strings stay null.
     */
    public static Seance fromJSON(JSONObject data) {

        Seance seance = new Seance();

        try {
            seance.setTime(data.getString(TIME));
            seance.setCinema(data.getString(CINEMA));
            seance.setCinemaId(data.getInt(CINEMA_ID));
            seance.setCinDiscount(data.getString(CIN_DISCOUNT));

        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        return seance;
    }

    /**
     * Returns an empty list for text that is not a JSON array; if an element is not an object the
     * loop stops there, and the seances already added are kept.
     */
    public static ArrayList<Seance> seancesFromJSON(String jsonSeancesArrayString) {
        ArrayList<Seance> seances = new ArrayList<>();
        try {
            JSONArray seancesArray = new JSONArray(jsonSeancesArrayString);
            for (int i = 0; i < seancesArray.length(); i++) {
                JSONObject seance = seancesArray.getJSONObject(i);
                seances.add(Seance.fromJSON(seance));
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return seances;
    }

    /**
     * Used by Android to rebuild a Seance, or an array of them, from a Parcel.
     */
    public static final Creator<Seance> CREATOR = new Creator<Seance>() {
        @Override
        public Seance createFromParcel(Parcel in) {
            return new Seance(in);
        }

        @Override
        public Seance[] newArray(int size) {
            return new Seance[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the private Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.mTime);
        parcel.writeString(this.mCinema);
        parcel.writeInt(this.mCinemaId);
        parcel.writeString(this.mCinDiscount);
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    public String getCinema() {
        return mCinema;
    }

    public void setCinema(String mCinema) {
        this.mCinema = mCinema;
    }

    public int getCinemaId() {
        return mCinemaId;
    }

    public void setCinemaId(int mCinemaId) {
        this.mCinemaId = mCinemaId;
    }

    public String getCinDiscount() {
        return mCinDiscount;
    }

    public void setCinDiscount(String mCinDiscount) {
        this.mCinDiscount = mCinDiscount;
    }

    /**
     * Returns "" if a put fails; JSONObject.put with a null value removes the key, so a null field
     * is left out and fromJSON would then stop at that key.
     */
    public String toJSON() {
        JSONObject seanceJSON = new JSONObject();
        try {
            seanceJSON.put(TIME, mTime);
            seanceJSON.put(CINEMA, mCinema);
            seanceJSON.put(CINEMA_ID, mCinemaId);
            seanceJSON.put(CIN_DISCOUNT, mCinDiscount);

        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            return "";
        }

        return seanceJSON.toString();

    }
}

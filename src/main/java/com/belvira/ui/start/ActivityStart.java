/*
 * Lets the user pick a city on first launch and then opens the cinema screen. onCreate reads the
 * saved city from Prefs. If none is saved, it shows a list that a CursorLoader fills from the
 * cities content provider, and ApiHelper fetches cities with this activity as the ResponseReceiver
 * that hides the spinner. If a city is already saved, it clears the cached app data and goes
 * straight on. A tapped row's City is written to Prefs by saveCurrentCity, and inputToApp then
 * closes the analytics session and starts CinemaActivity.
 */
package com.belvira.ui.start;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.bravitix.BravitixAPI;
import com.renberen.android.api.response.ResponseReceiver;
import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.api.ApiHelper;
import com.belvira.models.City;
import com.belvira.provider.HolidayContract;
import com.belvira.ui.cinema.CinemaActivity;
import com.belvira.util.Prefs;
import com.belvira.util.UiUtils;

import java.io.File;

public class ActivityStart
        extends SherlockFragmentActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, ResponseReceiver, AdapterView.OnItemClickListener {

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private ListView mListView;
    private CitiesAdapter mCitiesAdapter;
    private String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Resets the same six keys that saveCurrentCity writes. The coordinates become 0 and the
     * strings become null, so the next onCreate sees an empty city and shows the picker.
     */
    public static void clearCurrentCity(Context context) {
        Prefs.setStringProperty(context, R.id.current_city, null);
        Prefs.setStringProperty(context, R.id.current_city_title, null);
        Prefs.setFloatProperty(context, R.id.current_city_xc, 0);
        Prefs.setFloatProperty(context, R.id.current_city_yc, 0);
        Prefs.setStringProperty(context, R.id.current_city_logo, null);
        Prefs.setStringProperty(context, R.id.current_city_tabs, null);
    }

    /**
     * Deletes depth-first, because a directory can only be deleted once its children are gone. The
     * first child that fails stops the walk, and false is returned.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

        FlurryAgent.logEvent("StartActivity", true);

        BravitixAPI.init(this);

        // Push registration and tagging run only when Play Services is available. A failed check
        // shows a dialog or finishes the activity, but the rest of onCreate still runs.
        if(checkPlayServices()) {
            BravitixAPI.getInstance().registerTokenInBackground(this, SENDER_ID);
            BravitixAPI.getInstance().emitRemoveTagsEvent();
            BravitixAPI.getInstance().emitAddTagEvent(Prefs.getStringProperty(getApplicationContext(), R.id.current_city));
        }

        // Enables the indeterminate progress indicator in the action bar
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        String current_city = Prefs.getStringProperty (this,R.id.current_city);
        // A saved city skips the picker, so the list, the loader and the network request are set
        // up only in the empty case.
        if (TextUtils.isEmpty(current_city)) {
            setContentView(R.layout.activity_start);
            mListView = (ListView) findViewById(R.id.list_view_cities);
            mListView.setOnItemClickListener(this);
            final ActionBar actionBar = getSupportActionBar();
            actionBar.hide();
            // Loader id 0 routes to onCreateLoader below. The list shows provider rows as they
            // become available, not the API response directly.
            getSupportLoaderManager().initLoader(0, null, this);
            setSupportProgressBarIndeterminateVisibility(true);
            new ApiHelper(this, this).getCities();
        }
        else {
            clearApplicationData();
            inputToApp();
        }
    }

    private boolean checkPlayServices()
    {
        // Any result other than SUCCESS returns false. A user-recoverable error shows a resolution
        // dialog tagged with PLAY_SERVICES_RESOLUTION_REQUEST. Other errors log and finish.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
            {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            else
            {
                Log.i("Play Services", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Deletes every entry in the app's data directory (the parent of the cache dir) except "lib",
     * "bravitix-events.json" and the saved city's preferences and databases. A failed entry does
     * not stop the others.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File (cache.getParent());
        if (appDir.exists()){
            String[] children = appDir.list();
            for (String s : children){
                // These four top-level names are kept and every other entry is removed
                // recursively. The return value of deleteDir is ignored.
                if (!s.equals("lib") && !s.equals("bravitix-events.json")
                        && !s.equals("shared_prefs") && !s.equals("databases")) {
                    deleteDir(new File(appDir, s));
                }
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The projection is CitiesQuery.PROJECTION, so the column indexes in CitiesQuery apply to
        // this cursor. The rows are unfiltered and use the contract's default sort.
        return new CursorLoader (this, HolidayContract.Cities.CONTENT_URI,
                CitiesQuery.PROJECTION, null, null, HolidayContract.Cities.DEFAULT_SORT);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // The adapter is created on the first load only. Later loads just swap in the new cursor.
        if (mCitiesAdapter == null) {
            mCitiesAdapter = new CitiesAdapter(this);
            mListView.setAdapter(mCitiesAdapter);
        }
        mCitiesAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Drops the cursor reference when the loader resets, so the adapter stops reading from it.
        if (mCitiesAdapter != null) {
            mCitiesAdapter.swapCursor(null);
        }
    }

    @Override
    public void onRequestSuccess(int token, Bundle result) {

        // Only hides the spinner, because the list content arrives through the loader.
        setSupportProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onRequestFailure(int token, Bundle result) {
        setSupportProgressBarIndeterminateVisibility(false);
        // The message shown is the EXTRA_ERROR string from the failure bundle.
        String message = result.getString (IntentExtras.EXTRA_ERROR);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(int token, Exception e) {
        setSupportProgressBarIndeterminateVisibility(false);
        UiUtils.showErrorMessage(this, e);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The City comes from the row view's tag and not from position. A row without the tag
        // ignores the click.
        final City city = (City)view.getTag(R.id.city);
        if (city != null) {
            saveCurrentCity (city);
            inputToApp();
        }
    }

    private void saveCurrentCity (City city) {
        Prefs.setStringProperty(this, R.id.current_city, city.getUrl());
        Prefs.setStringProperty(this, R.id.current_city_title, city.getName());
        // The coordinates are cast to float because Prefs stores them through setFloatProperty.
        Prefs.setFloatProperty(this, R.id.current_city_xc, (float)city.getXc());
        Prefs.setFloatProperty(this, R.id.current_city_yc, (float)city.getYc());
        Prefs.setStringProperty(this, R.id.current_city_logo, city.getLogo());
        Prefs.setStringProperty(this, R.id.current_city_tabs, city.getTabs());
    }

    private void inputToApp() {
        // The timed event started in onCreate and the session are both closed before leaving,
        // whichever branch led here.
        FlurryAgent.endTimedEvent("StartActivity");
        FlurryAgent.onEndSession(this);
        final Intent intent = new Intent (this, CinemaActivity.class);
        // CLEAR_TOP plus finish() leaves this activity off the back stack, so Back from
        // CinemaActivity does not return to the picker.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}

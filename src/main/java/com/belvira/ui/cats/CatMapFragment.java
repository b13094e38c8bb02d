/*
 * Shows the items of one category as markers on a map, fed by the same two cursor loaders as the
 * list (0 all items, 1 discounted items only). On each delivery that matches the current filter,
 * the camera moves to the stored city center. The map is then cleared and one marker is added per
 * row that has parseable, non-zero coordinates. Each marker's id maps to the item id and title in
 * two HashMaps. The info-window listener uses these maps to open ItemDetailsActivity. When no map
 * is available, nothing is drawn and clicks are never wired.
 */
package com.belvira.ui.cats;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.provider.HolidayContract;
import com.belvira.ui.cinema.cinemadetails.CinemaDetailsQuery;
import com.belvira.ui.items.ItemDetailsActivity;
import com.belvira.util.Prefs;

import java.util.HashMap;

public class CatMapFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = CatMapFragment.class.getSimpleName();

    /**
     * Stays null when the map is unavailable; onCreateView and onLoadFinished both check it before
     * use.
     */
    protected GoogleMap mMap;
    /**
     * Keyed by Marker.getId(), in step with mTagsNames; both are rebuilt on each delivery that has
     * rows.
     */
    private HashMap<String, Integer> mTagsIds = new HashMap<String, Integer>();
    private HashMap<String, String> mTagsNames = new HashMap<String, String>();
    private int mCatId;
    private boolean mOnlyDiscount;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_maps, container, false);

        // The SupportMapFragment is found by id in the activity's fragment manager. getMap can
        // return null, which leaves mMap null and skips the listener and all drawing.
        mMap = ((SupportMapFragment) getSherlockActivity().getSupportFragmentManager()
                .findFragmentById(R.id.map))
                .getMap();

        if (mMap != null) {
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    // Both lookups must succeed; a marker missing from either map is ignored.
                    Integer id = mTagsIds.get(marker.getId());
                    String name = mTagsNames.get(marker.getId());

                    if (id != null && name != null) {
                        Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
                        intent.putExtra(IntentExtras.ITEM_NAME, name);
                        intent.putExtra(IntentExtras.ITEM_ID, id);
                        intent.putExtra(IntentExtras.FROM, "start");

                        startActivity(intent);
                    }
                }
            });
        }
        
        // Read before initLoader because onCreateLoader builds its selection from this id.
        mCatId = getActivity().getIntent().getIntExtra(IntentExtras.ITEM_ID, 0);
        getLoaderManager().initLoader(0, null, this);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        
        menu.clear();
        inflater.inflate(R.menu.menu_fragment_cats_all, menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        
        switch (item.getItemId()) {
            // No server fetch happens here. Because initLoader reuses an existing loader, this
            // delivers the current filter's existing cursor again instead of running a new query.
            case R.id.menu_refresh:
                if (mOnlyDiscount)
                    getLoaderManager().initLoader(1, null, this);
                else
                    getLoaderManager().initLoader(0, null, this);
                
                break;
            case R.id.menu_only_discount:
                mOnlyDiscount = !mOnlyDiscount;
                if (mOnlyDiscount)
                    getLoaderManager().initLoader(1, null, this);
                else
                    getLoaderManager().initLoader(0, null, this);
                
                break;
            default:
                handled = false;
        }
        
        return handled;
    }
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Same selections as the list tab, but with a null sort order, so rows come back in the
        // provider's default order.
        return (id == 1) ? new CursorLoader(
                getActivity(),
                HolidayContract.CinemaDetails.CONTENT_URI,
                CinemaDetailsQuery.PROJECTION,
                "cats=? AND discount!=?",
                new String[]{String.valueOf(mCatId), ""},
                null) :
                new CursorLoader(
                        getActivity(),
                        HolidayContract.CinemaDetails.CONTENT_URI,
                        CinemaDetailsQuery.PROJECTION,
                        "cats=?",
                        new String[]{String.valueOf(mCatId)},
                        null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Without a map there is nothing to draw; only the chosen filter's loader is shown.
        if (mMap == null || cursorLoader.getId() != (mOnlyDiscount ? 1 : 0))
            return;

        // The stored yc value is the latitude and xc the longitude.
        float lat = Prefs.getFloatProperty(getActivity(), R.id.current_city_yc);
        float lon = Prefs.getFloatProperty(getActivity(), R.id.current_city_xc);

        // Updates the camera and zoom
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon),
                mMap.getMaxZoomLevel() - 10));

        // Old markers are removed on every accepted delivery, even an empty one, so an empty
        // result leaves a bare map. The camera move above recenters every time and uses the
        // maximum zoom minus 10; a maximum of 21 gives 11.
        mMap.clear();

        // The tag maps are cleared only when there are rows. With an empty cursor they keep old
        // entries, but those markers were just cleared, so no click can reach them.
        if (cursor.moveToFirst()) {
            mTagsIds.clear();
            mTagsNames.clear();

            do {
                float latM = 0;
                float lonM = 0;

                try {
                    // yc holds latitude and xc longitude. A null or non-numeric string throws and
                    // is caught. The affected value stays 0.
                    latM = Float.valueOf(cursor.getString(CinemaDetailsQuery.YC));
                    lonM = Float.valueOf(cursor.getString(CinemaDetailsQuery.XC));
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null".
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }

                // A coordinate of exactly 0 on either axis counts as missing. Latitude 0 with
                // longitude 30 gets no marker, and neither does a row whose longitude failed to
                // parse.
                if (latM != 0 && lonM != 0) {
                    String name = cursor.getString(CinemaDetailsQuery.TITLE);
                    LatLng latLng = new LatLng(latM, lonM);
                    Marker marker = mMap.addMarker(new MarkerOptions()
                            .title(name)
                            .snippet(cursor.getString(CinemaDetailsQuery.ADDRESS))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))
                            .position(latLng));

                    // The item id and title are passed on click.
                    mTagsIds.put(marker.getId(), cursor.getInt(CinemaDetailsQuery.CP_ID));
                    mTagsNames.put(marker.getId(), name);
                }
            } while (cursor.moveToNext());
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        
    }
}

/*
 * Shows one cinema's schedule. The cinema id comes from the host activity's intent, a CursorLoader
 * reads that cinema's seance rows, and onLoadFinished folds them into one CinemaSeances per film
 * per day. Today's films come first, then tomorrow's, and the first entry of each group carries a
 * day header; the list then goes to CinemaSeancesAdapter. Tapping a row opens FilmDetailsActivity
 * for the film stored in that row's tags.
 */
package com.belvira.ui.cinema.cinemadetails;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.provider.HolidayContract;
import com.belvira.ui.cinema.SeancesQuery;
import com.belvira.ui.cinema.filmdetails.FilmDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Фрагмент должен показывать расписание сеансов кинотеатра, взятое из БД
 * В БД берется только расписание на сегодня и завтра
 */
public class CinemaSeancesFragment extends SherlockFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
		
	private int mCinemaId;
	private TextView mTextEmpty;	

	private ListView mListView;
	private CinemaSeancesAdapter mAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		final View v = inflater.inflate(R.layout.fragment_film_seances, container, false);			
		
		// Defaults to 0 when the extra is missing, and must be set before initLoader, because
		// onCreateLoader reads it into the query.
		mCinemaId = getActivity().getIntent().getIntExtra(IntentExtras.ITEM_ID, 0);				
		
		mListView = (ListView) v.findViewById(R.id.list_seances);
		mTextEmpty = (TextView) v.findViewById(R.id.empty_seances_view);		
		
		mListView.setOnItemClickListener(this);				
		
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		
		getLoaderManager().initLoader(0, null, this);
		
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
		final Intent intent = new Intent(getSherlockActivity(), FilmDetailsActivity.class);
		// CinemaSeancesAdapter.getView set these tags; the Integer is unboxed into the int FILM_ID
		// extra.
		intent.putExtra(IntentExtras.FILM_NAME, (String)v.getTag(R.id.tag_film_name));
		intent.putExtra(IntentExtras.FILM_ID, (Integer)v.getTag(R.id.tag_film_id));
		startActivity(intent);
	}
		
	///////loader/////////
	
	@Override
	public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
		// Selects only this cinema's seances; the id is passed as a bind argument, turned into a
		// string by concatenation with "".
		return new CursorLoader(getSherlockActivity(),
				HolidayContract.Seances.CONTENT_URI, SeancesQuery.PROJECTION, 
				"cinema_id=?", 
				new String[] { "" + mCinemaId }, 
				null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

		// A null or empty cursor shows the empty-state text instead of a list.
		if (cursor != null && cursor.moveToFirst()) {			
			
			final HashMap<Integer, CinemaSeances> today = new HashMap<Integer, CinemaSeances>();
			final HashMap<Integer, CinemaSeances> tommorow = new HashMap<Integer, CinemaSeances>();
			
			do {
				final String fName = cursor.getString(SeancesQuery.FILM_NAME);
				final int fId = cursor.getInt(SeancesQuery.FILM_ID);
				// Boolean.parseBoolean is true only for "true" in any letter case; any other
				// value, null included, files the row under tomorrow.
				final boolean isToday = Boolean.parseBoolean(cursor.getString(SeancesQuery.IS_TODAY));
				
				CinemaSeances seances;
				if (isToday) {
					
					// Rows of the same film on the same day merge into one entry keyed by film id,
					// with times appended in cursor order; for example rows (5, today, 10:00), (5,
					// today, 14:00) and (7, tomorrow, 11:00) give today {5: "10:00, 14:00"} and
					// tomorrow {7: "11:00"}.
					seances = today.get(fId);
					
					if (seances == null) {						
						seances = new CinemaSeances(fName, fId, cursor.getString(SeancesQuery.CIN_DISCOUNT), false, "");						
						seances.addTime(cursor.getString(SeancesQuery.TIME));
						today.put(fId, seances);
					} else {
						seances.addTime(cursor.getString(SeancesQuery.TIME));
					}
					
				} else {

					seances = tommorow.get(fId);					
					if (seances == null) {						
						seances = new CinemaSeances(fName, fId, cursor.getString(SeancesQuery.CIN_DISCOUNT), false, "");						
						seances.addTime(cursor.getString(SeancesQuery.TIME));
						tommorow.put(fId, seances);
					} else {
						seances.addTime(cursor.getString(SeancesQuery.TIME));
					}
					
				}
				
			} while (cursor.moveToNext());
			
			final ArrayList<CinemaSeances> seances = new ArrayList<CinemaSeances>();
			// HashMap.values has no defined order, so films within a day do not keep their cursor
			// order.
			final ArrayList<CinemaSeances> seancesToday = new ArrayList<CinemaSeances>(today.values());
			final ArrayList<CinemaSeances> seancesTommorow = new ArrayList<CinemaSeances>(tommorow.values());
			
			// Only the first entry of each day gets the header flag and text, which the adapter
			// shows above that row.
			if (!seancesToday.isEmpty()) {
				seancesToday.get(0).setTitle(true);
				seancesToday.get(0).setTitle(getString(R.string.film_today));
			}
			if (!seancesTommorow.isEmpty()) {
				seancesTommorow.get(0).setTitle(true);
				seancesTommorow.get(0).setTitle(getString(R.string.film_tommorow));
			}
			seances.addAll(seancesToday);
			seances.addAll(seancesTommorow);
			
			
			if (seances.isEmpty()) {
				mTextEmpty.setVisibility(View.VISIBLE);
			} else {
				mTextEmpty.setVisibility(View.GONE);
				mAdapter = new CinemaSeancesAdapter(getSherlockActivity(), seances);
				mListView.setAdapter(mAdapter);
			}
			
		} else {
			mTextEmpty.setVisibility(View.VISIBLE);			
		}		
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {}

}

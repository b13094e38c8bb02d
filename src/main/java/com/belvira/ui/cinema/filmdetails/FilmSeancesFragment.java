/*
 * Lists where and when one film is shown. A CursorLoader reads the FilmsAll row for the film id in
 * the intent, and its film name becomes the action bar title. Today's and tomorrow's seance
 * columns are parsed and grouped per cinema by getSeances into FilmSeances rows, each day's first
 * row carrying the day heading. Clicking a row opens CinemaDetailsActivity using the cinema id and
 * name stored as view tags by FilmSeancesAdapter.
 */
package com.belvira.ui.cinema.filmdetails;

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
import com.belvira.models.Seance;
import com.belvira.provider.HolidayContract;
import com.belvira.ui.cinema.FilmsAllQuery;
import com.belvira.ui.cinema.cinemadetails.CinemaDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class FilmSeancesFragment extends SherlockFragment 
		implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
	
	private ListView mListView;
	private TextView mTextEmpty;
	
    private FilmSeancesAdapter mAdapter;
    private int mFilmId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_film_seances, container, false);
		
		// A missing extra yields 0; this must be set before initLoader, because onCreateLoader
		// uses it in the selection.
		mFilmId = getActivity().getIntent().getIntExtra(IntentExtras.FILM_ID, 0);
		
		mListView = (ListView) v.findViewById(R.id.list_seances);
		mTextEmpty = (TextView) v.findViewById(R.id.empty_seances_view);
		
		mListView.setOnItemClickListener(this);
		
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		getLoaderManager().initLoader(0, null, this);
		
		return v;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getSherlockActivity(), CinemaDetailsActivity.class);
		// Both tags come from the clicked row view, as set in FilmSeancesAdapter.getView.
		intent.putExtra(IntentExtras.ITEM_NAME, (String) view.getTag(R.id.tag_item_name));
		intent.putExtra(IntentExtras.ITEM_ID, (Integer) view.getTag(R.id.tag_item_id));
		startActivity(intent);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(
				getSherlockActivity(), 
				HolidayContract.FilmsAll.CONTENT_URI, 
				FilmsAllQuery.PROJECTION, 
				"film_id=?", 
				new String[] {"" + mFilmId}, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		// Only the first matching row is read; a null or empty cursor shows the empty view.
		if(cursor != null && cursor.moveToFirst()) {
			// The seance columns hold JSON seance lists.
			getSherlockActivity().getSupportActionBar().setTitle(cursor.getString(FilmsAllQuery.FILM_NAME));
			
			String seancesToday 	= cursor.getString(FilmsAllQuery.SEANCES_TODAY);
			String seancesTommorow 	= cursor.getString(FilmsAllQuery.SEANCES_TOMORROW);

			ArrayList<FilmSeances> seances = new ArrayList<FilmSeances>();
			// Today's rows are placed before tomorrow's, and each day's heading comes from its
			// string resource.
			seances.addAll(getSeances(seancesToday, R.string.film_today));
			seances.addAll(getSeances(seancesTommorow, R.string.film_tommorow));

			if(seances.isEmpty()) {
				mTextEmpty.setVisibility(View.VISIBLE);
			} else {
				mTextEmpty.setVisibility(View.GONE);
				
				// A new adapter over the freshly built list replaces the old one on each load.
				mAdapter = new FilmSeancesAdapter(getSherlockActivity(), seances);
	            mListView.setAdapter(mAdapter);
			}
		} else {
			mTextEmpty.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Nothing needs releasing here, since the adapter holds a list built from the cursor rather
	 * than the cursor itself.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) { }
	
	// Groups the seances by cinema and marks the first group with the section title
	private ArrayList<FilmSeances> getSeances(String json, int resTitle) {
		ArrayList<Seance> seances = Seance.seancesFromJSON(json);
		// Seances are grouped in a map keyed by cinema id: the first seance of a cinema creates
		// its row, and later ones only append a time. For example, (cinema 5, 10:00), (cinema 7,
		// 11:00), (cinema 5, 14:00) give two rows, with cinema 5 showing "10:00, 14:00". The
		// cinema name and discount come from that cinema's first seance.
		HashMap<Integer, FilmSeances> filmSeances = new HashMap<Integer, FilmSeances>();
		
		for(Seance seance : seances) {
			FilmSeances fSeances = filmSeances.get(seance.getCinemaId());

			if(fSeances == null) {
				fSeances = new FilmSeances(seance.getCinema(), seance.getCinemaId(), seance.getCinDiscount(), false, "");
				fSeances.addTime(seance.getTime());
				filmSeances.put(seance.getCinemaId(), fSeances);
			} else {
				fSeances.addTime(seance.getTime());
			}
		}
		
		// Row order follows HashMap iteration, not the order in the JSON.
		ArrayList<FilmSeances> result = new ArrayList<FilmSeances>(filmSeances.values());
		
		// The heading goes on whichever row comes first; a day with no seances adds no rows and no
		// heading.
		if(!result.isEmpty()) {
			result.get(0).setTitle(true);
			result.get(0).setTitle(getString(resTitle));
		}
		
		return result;
	}
}

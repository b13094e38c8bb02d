package com.belvira.ui.cinema;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renberen.android.api.response.ResponseReceiver;
import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.api.ApiHelper;
import com.belvira.provider.HolidayContract;
import com.belvira.ui.cinema.filmdetails.FilmDetailsActivity;
import com.belvira.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Фильмы на сегодня с их сеансами
 */
public class CinemaTodayFragment extends SherlockListFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, ResponseReceiver {

	private static final int LOADER_FILMS = 0;
	private static final int LOADER_SEANCES = 1;

	private CinemaTodayAdapter mAdapter;
	private Cursor mFilms;
	private Cursor mSeances;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);

		mAdapter = new CinemaTodayAdapter(getSherlockActivity(), new ArrayList<FilmModel>());
		setListAdapter(mAdapter);

		// The list is built from both loaders: the films and, for each of them, its seances. The
		// request callbacks below never touch the adapter.
		getLoaderManager().initLoader(LOADER_FILMS, null, this);
		getLoaderManager().initLoader(LOADER_SEANCES, null, this);

		// The spinner shown here is hidden by whichever of the three request callbacks runs.
		getSherlockActivity()
				.setSupportProgressBarIndeterminateVisibility(true);
		new ApiHelper(getSherlockActivity(), this).getTodayFilms();

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Intent intent = new Intent(getSherlockActivity(), FilmDetailsActivity.class);
		// Both tags come from CinemaTodayAdapter.getView.
		intent.putExtra(IntentExtras.FILM_NAME,
				(String) v.getTag(R.id.tag_film_name));
		intent.putExtra(IntentExtras.FILM_ID,
				(Integer) v.getTag(R.id.tag_film_id));
		startActivity(intent);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first drops items added by the activity or other fragments, so only this menu
		// shows. The menu resource is shared with the other cinema tabs.
		menu.clear();
		inflater.inflate(R.menu.menu_fragment_cinema_all, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning false for other items leaves them to the host.
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.menu_refresh:
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(
					true);
			new ApiHelper(getSherlockActivity(), this).getTodayFilms();
			break;

		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle data) {
		CursorLoader cl;

		switch (id) {
		case LOADER_FILMS:
			cl = new CursorLoader(getSherlockActivity(),
					HolidayContract.Films.CONTENT_URI, FilmsQuery.PROJECTION, "is_today=?",
					new String[] { "true" }, null);
			break;

		default:
			cl = new CursorLoader(getSherlockActivity(),
					HolidayContract.Seances.CONTENT_URI, SeancesQuery.PROJECTION, "is_today=?",
					new String[] { "true" }, null);
			break;
		}

		return cl;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// The loaders own the cursors; they are only read here.
		if (loader.getId() == LOADER_FILMS) {
			mFilms = data;
		} else {
			mSeances = data;
		}
		fillList();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the reference before the loader closes the cursor.
		if (loader.getId() == LOADER_FILMS) {
			mFilms = null;
		} else {
			mSeances = null;
		}
		fillList();
	}

	/**
	 * One row per film and cinema, in the order the films came: the film's seances in that cinema
	 * joined with ", ". Cinemas follow the order of their first seance. A film without seances
	 * still gets one row, with no cinema and no times. The list stays empty until both loaders
	 * have delivered.
	 */
	private void fillList() {
		mAdapter.clear();

		if (mFilms == null || mSeances == null) {
			return;
		}

		if (mFilms.moveToFirst()) {
			do {
				final int filmId = mFilms.getInt(FilmsQuery.FILM_ID);
				final String filmName = mFilms.getString(FilmsQuery.FILM_NAME);
				final String filmImg = mFilms.getString(FilmsQuery.FILM_IMG);
				final String filmTech = mFilms.getString(FilmsQuery.FILM_TECH);

				final LinkedHashMap<Integer, String> cinemas = new LinkedHashMap<Integer, String>();
				final HashMap<Integer, String> times = new HashMap<Integer, String>();

				if (mSeances.moveToFirst()) {
					do {
						if (mSeances.getInt(SeancesQuery.FILM_ID) == filmId) {
							final int cinemaId = mSeances.getInt(SeancesQuery.CINEMA_ID);
							final String time = mSeances.getString(SeancesQuery.TIME);

							if (cinemas.containsKey(cinemaId)) {
								times.put(cinemaId, times.get(cinemaId) + ", " + time);
							} else {
								cinemas.put(cinemaId, mSeances.getString(SeancesQuery.CINEMA));
								times.put(cinemaId, time);
							}
						}
					} while (mSeances.moveToNext());
				}

				if (cinemas.isEmpty()) {
					mAdapter.add(new FilmModel(filmId, filmName, "", filmImg, "", 0, filmTech));
				} else {
					for (Map.Entry<Integer, String> cinema : cinemas.entrySet()) {
						mAdapter.add(new FilmModel(filmId, filmName, times.get(cinema.getKey()),
								filmImg, cinema.getValue(), cinema.getKey(), filmTech));
					}
				}

			} while (mFilms.moveToNext());
		}
	}

	@Override
	public void onRequestSuccess(int token, Bundle result) {
		// Callbacks may arrive after the activity has gone. The UI is touched only when
		// UiUtils.isAlive reports true.
		if (!UiUtils.isAlive(getSherlockActivity())) {
			return;
		}

		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(
				false);
	}

	@Override
	public void onRequestFailure(int token, Bundle result) {
		if (!UiUtils.isAlive(getSherlockActivity())) {
			return;
		}

		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(
				false);

		Toast.makeText(getSherlockActivity(),
				result.getString(IntentExtras.EXTRA_ERROR),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onError(int token, Exception e) {
		if (!UiUtils.isAlive(getSherlockActivity())) {
			return;
		}

		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(
				false);

		UiUtils.showErrorMessage(getSherlockActivity(), e);
	}

}

/*
 * Shows the list of all films. On activity creation it starts a CursorLoader over
 * HolidayContract.FilmsAll and, at the same time, asks ApiHelper to fetch all films. The API
 * callbacks never touch the adapter: they stop the progress spinner and report errors. The list
 * changes only when the loader delivers a new cursor to onLoadFinished. Tapping a row opens
 * FilmDetailsActivity with the film id and name that CinemaAllAdapter stored as tags on that row.
 */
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

/**
 * Список всех фильмов
 */
public class CinemaAllFragment extends SherlockListFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, ResponseReceiver {

	/**
	 * Created in onActivityCreated and fed by the loader callbacks through swapCursor.
	 */
	private CinemaAllAdapter mAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);

		// Loader id 0 is the only loader here; onCreateLoader ignores the id and the null args
		// bundle.
		getLoaderManager().initLoader(0, null, this);
		mAdapter = new CinemaAllAdapter(getSherlockActivity());
		setListAdapter(mAdapter);

		// The spinner turns on before each request, and each of the three ResponseReceiver
		// callbacks turns it off again.
		getSherlockActivity()
				.setSupportProgressBarIndeterminateVisibility(true);
		new ApiHelper(getSherlockActivity(), this).getAllFilms();

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The extras come from the tags on the clicked row. The Integer cast works because
		// CinemaAllAdapter stores the id from getInt.
		Intent intent = new Intent(getSherlockActivity(), FilmDetailsActivity.class);
		intent.putExtra(IntentExtras.FILM_NAME,
				(String) v.getTag(R.id.tag_film_name));
		intent.putExtra(IntentExtras.FILM_ID,
				(Integer) v.getTag(R.id.tag_film_id));
		startActivity(intent);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing removes every item already in the menu before this fragment's own menu is
		// inflated.
		menu.clear();
		inflater.inflate(R.menu.menu_fragment_cinema_all, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true only for refresh; any other item reports false so other handlers can
		// process it.
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.menu_refresh:
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(
					true);
			new ApiHelper(getSherlockActivity(), this).getAllFilms();
			break;

		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle data) {
		// Uses the full projection with no selection and no sort order, so rows come in the
		// provider's default order.
		CursorLoader cl = new CursorLoader(getSherlockActivity(),
				HolidayContract.FilmsAll.CONTENT_URI, FilmsAllQuery.PROJECTION, null, null,
				null);

		return cl;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		mAdapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference to the cursor when the loader resets, so the list no
		// longer reads from it.
		mAdapter.swapCursor(null);
	}

	@Override
	public void onRequestSuccess(int token, Bundle result) {
		// The response can arrive after the activity has gone, so the UI work is skipped when
		// UiUtils.isAlive reports it is not alive.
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

		// The message shown is the EXTRA_ERROR string from the failure bundle.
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

/*
 * Shows the list of cinema venues. onActivityCreated starts a CursorLoader over
 * HolidayContract.CinemaPlaces and requests the venues through ApiHelper.getCinemaPlaces. The list
 * updates only through the loader's cursor; the ResponseReceiver callbacks just hide the spinner
 * and surface errors. A tap opens CinemaDetailsActivity with the venue id and title read from the
 * row's tags.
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
import com.belvira.ui.cinema.cinemadetails.CinemaDetailsActivity;
import com.belvira.util.UiUtils;

public class CinemaPlacesFragment extends SherlockListFragment implements	LoaderManager.LoaderCallbacks<Cursor>, ResponseReceiver {

	/**
	 * Assigned in onActivityCreated; onLoadFinished and onLoaderReset swap cursors into it.
	 */
	private CinemaPlacesAdapter mAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);

		// This is the only loader; onCreateLoader does not look at id 0 or the null bundle.
		getLoaderManager().initLoader(0, null, this);
		mAdapter = new CinemaPlacesAdapter(getSherlockActivity());
		setListAdapter(mAdapter);

		// Shows the indeterminate spinner until one of the response callbacks hides it.
		getSherlockActivity()
				.setSupportProgressBarIndeterminateVisibility(true);
		new ApiHelper(getSherlockActivity(), this).getCinemaPlaces();

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The Integer cast matches the int CP_ID that CinemaPlacesAdapter tags onto each row.
		Intent intent = new Intent(getSherlockActivity(), CinemaDetailsActivity.class);
		intent.putExtra(IntentExtras.ITEM_NAME,
				(String) v.getTag(R.id.tag_item_name));
		intent.putExtra(IntentExtras.ITEM_ID,
				(Integer) v.getTag(R.id.tag_item_id));
		startActivity(intent);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();
		// Reuses the all-films menu resource, so its menu_refresh item triggers a venue reload
		// below.
		inflater.inflate(R.menu.menu_fragment_cinema_all, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unhandled items return false so the host activity can still react to them.
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.menu_refresh:
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
			new ApiHelper(getSherlockActivity(), this).getCinemaPlaces();
			break;

		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle data) {
		// Requests every venue with no filter and no sort order.
		CursorLoader cl = new CursorLoader(getSherlockActivity(),
				HolidayContract.CinemaPlaces.CONTENT_URI, CinemaPlacesQuery.PROJECTION, null, null,
				null);

		return cl;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		mAdapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Releases the cursor reference when the loader is reset.
		mAdapter.swapCursor(null);
	}

	@Override
	public void onRequestSuccess(int token, Bundle result) {
		// Skips UI updates when UiUtils.isAlive says the activity is no longer usable, since the
		// request can finish after it is gone.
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

		// Shows the server's error text from the EXTRA_ERROR entry of the result bundle.
		Toast.makeText(getSherlockActivity(),
				result.getString(IntentExtras.EXTRA_ERROR),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onError(int token, Exception e) {
		// Exceptions go through the same liveness check, then UiUtils.showErrorMessage.
		if (!UiUtils.isAlive(getSherlockActivity())) {
			return;
		}

		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(
				false);

		UiUtils.showErrorMessage(getSherlockActivity(), e);
	}

}

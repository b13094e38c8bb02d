/*
 * Lists tomorrow's events in the same way as the today tab, but with a different content URI,
 * request and menu. A CursorLoader feeds HolidayContract.EventsTommorow rows into an
 * EventsAdapterWithPhoto. Meanwhile ApiHelper.getEventsTomorrow runs with the progress spinner on
 * until a ResponseReceiver callback clears it. Refresh re-sends the request, and a row tap opens
 * ItemDetailsActivity.
 */
package com.belvira.ui.events;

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
import com.belvira.ui.items.ItemDetailsActivity;
import com.belvira.util.UiUtils;

public class EventsTommorowFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor>, ResponseReceiver {

	private EventsAdapterWithPhoto mAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// Loader id 0 is the only loader here; onCreateLoader ignores the id.
		getLoaderManager().initLoader(0, null, this);
		mAdapter = new EventsAdapterWithPhoto(getSherlockActivity());
		setListAdapter(mAdapter);
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		// The request is sent on every activity creation, including recreation after a
		// configuration change.
		new ApiHelper(getSherlockActivity(), this).getEventsTomorrow();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		final Intent intent = new Intent(getSherlockActivity(), ItemDetailsActivity.class);
		// The name and id tags are written by EventsAdapterWithPhoto.bindView for each row.
		intent.putExtra(IntentExtras.ITEM_NAME, (String)v.getTag(R.id.tag_item_name));
		intent.putExtra(IntentExtras.ITEM_ID,(Integer)v.getTag(R.id.tag_item_id));
		// The FROM extra is set to "start" for this tab as well.
		intent.putExtra(IntentExtras.FROM,"start");
		startActivity(intent);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first leaves only this fragment's inflated items in the menu.
		menu.clear();
		inflater.inflate(R.menu.menu_fragment_events_tomorrow, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case R.id.menu_refresh:
				getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
				new ApiHelper(getSherlockActivity(), this).getEventsTomorrow();
				return true;
			default:
				// Items other than refresh are not consumed here.
				return false;
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		// No selection or sort is passed, so row order is left to the provider.
		return new CursorLoader(getSherlockActivity(), HolidayContract.EventsTommorow.CONTENT_URI, EventsQuery.PROJECTION, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		// The loader keeps ownership of the cursor, and swapCursor hands back the old one without
		// closing it.
		mAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {
		// Releases the cursor before the loader closes it.
		mAdapter.swapCursor(null);
	}

	@Override
	public void onRequestSuccess(int token, Bundle response) {
		// Skipped when UiUtils.isAlive rejects the activity, since the reply may arrive after it
		// is gone.
		if(UiUtils.isAlive(getSherlockActivity()))
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
	}

	@Override
	public void onRequestFailure(int token, Bundle error) {
		if(UiUtils.isAlive(getSherlockActivity())) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			// The toast text comes from the EXTRA_ERROR entry of the error bundle.
			Toast.makeText(getSherlockActivity(), error.getString(IntentExtras.EXTRA_ERROR), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onError(int token, Exception e) {
		if(UiUtils.isAlive(getSherlockActivity())) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			// Exceptions are reported through the shared UiUtils error display.
			UiUtils.showErrorMessage(getSherlockActivity(), e);
		}
	}
}

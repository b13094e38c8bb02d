/*
 * Lists today's events. A CursorLoader reads HolidayContract.EventsToday into an
 * EventsAdapterWithPhoto, while an ApiHelper request for today's events runs with the action-bar
 * progress spinner switched on. One of the three ResponseReceiver callbacks turns the spinner off
 * again. The refresh menu item repeats the same request. Tapping a row opens ItemDetailsActivity
 * with the event's name and id.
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

public class EventsTodayFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor>, ResponseReceiver {

	private EventsAdapterWithPhoto mAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// Loader id 0 is this fragment's only loader; onCreateLoader ignores the id.
		getLoaderManager().initLoader(0, null, this);
		mAdapter = new EventsAdapterWithPhoto(getSherlockActivity());
		setListAdapter(mAdapter);
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		// The server request is issued every time the hosting activity is created, not only on
		// first launch.
		new ApiHelper(getSherlockActivity(), this).getEventsToday();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		final Intent intent = new Intent(getSherlockActivity(), ItemDetailsActivity.class);
		// The tags come from EventsAdapterWithPhoto.bindView.
		intent.putExtra(IntentExtras.ITEM_NAME, (String)v.getTag(R.id.tag_item_name));
		// The id tag holds a boxed int, so the cast to Integer matches what bindView stored.
		intent.putExtra(IntentExtras.ITEM_ID,(Integer)v.getTag(R.id.tag_item_id));
		intent.putExtra(IntentExtras.FROM,"start");
		startActivity(intent);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clears any items already in the menu so that only this fragment's menu is shown.
		menu.clear();
		inflater.inflate(R.menu.menu_fragment_events_today, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case R.id.menu_refresh:
				getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
				new ApiHelper(getSherlockActivity(), this).getEventsToday();
				return true;
			default:
				// Returning false leaves unhandled items to other handlers.
				return false;
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		// No selection or sort order is given, so the provider decides row order.
		return new CursorLoader(getSherlockActivity(), HolidayContract.EventsToday.CONTENT_URI, EventsQuery.PROJECTION, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		// swapCursor does not close the old cursor, which suits a loader that owns and closes its
		// cursors.
		mAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {
		// Drops the adapter's reference before the loader closes the cursor.
		mAdapter.swapCursor(null);
	}

	@Override
	public void onRequestSuccess(int token, Bundle response) {
		// The reply can arrive after the activity has gone, so the spinner is changed only when
		// UiUtils.isAlive accepts the current activity.
		if(UiUtils.isAlive(getSherlockActivity()))
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
	}

	@Override
	public void onRequestFailure(int token, Bundle error) {
		if(UiUtils.isAlive(getSherlockActivity())) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			// Shows the server's error text taken from the EXTRA_ERROR key of the error bundle.
			Toast.makeText(getSherlockActivity(), error.getString(IntentExtras.EXTRA_ERROR), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onError(int token, Exception e) {
		if(UiUtils.isAlive(getSherlockActivity())) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			// Exceptions go to a shared error display instead of a toast.
			UiUtils.showErrorMessage(getSherlockActivity(), e);
		}
	}
}

/*
 * Shows the week's events in an expandable list grouped by day. Day rows from
 * HolidayContract.EventsDay, read with EventsDayQuery, become the group cursor of an
 * EventsWeekTreeAdapter. All setup happens in onCreateView, which also starts
 * ApiHelper.getEventsWeek with the progress spinner on until a ResponseReceiver callback clears
 * it. A child tap opens ItemDetailsActivity using the name and id tags on the child view.
 */
package com.belvira.ui.events;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.renberen.android.api.response.ResponseReceiver;
import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.api.ApiHelper;
import com.belvira.provider.HolidayContract;
import com.belvira.ui.items.ItemDetailsActivity;
import com.belvira.util.UiUtils;

public class EventsWeekFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor>, ResponseReceiver{

    private ExpandableListView mExpandableListView;
    private EventsWeekTreeAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the fragment_cats layout, which provides the expandable_list_view.
		View v = inflater.inflate(R.layout.fragment_cats, container, false);
		mExpandableListView = (ExpandableListView)v.findViewById(R.id.expandable_list_view);
		mExpandableListView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
		mAdapter = new EventsWeekTreeAdapter(getSherlockActivity());
		mExpandableListView.setAdapter(mAdapter);
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				final Intent intent = new Intent(getSherlockActivity(), ItemDetailsActivity.class);
				intent.putExtra(IntentExtras.ITEM_NAME, (String)v.getTag(R.id.tag_item_name));
				intent.putExtra(IntentExtras.ITEM_ID,(Integer)v.getTag(R.id.tag_item_id));
				intent.putExtra(IntentExtras.FROM,"start");
				startActivity(intent);
				// Returning false reports the click as unhandled, so default child-click handling
				// still runs.
				return false;
			}
		});
		// The loader and the request start each time the view is created, so they run again
		// whenever the view is rebuilt.
		getLoaderManager().initLoader(0, null, this);
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		new ApiHelper(getSherlockActivity(), this).getEventsWeek();

        return v;
    }



	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		// Unlike the flat lists, this query passes EventsDay.DEFAULT_SORT so the day groups come
		// in a fixed order.
		return new CursorLoader(getSherlockActivity(), HolidayContract.EventsDay.CONTENT_URI, EventsDayQuery.PROJECTION, null, null, HolidayContract.EventsDay.DEFAULT_SORT);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		// Each loaded day row becomes one group in the tree adapter.
		mAdapter.setGroupCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {
		// A null group cursor empties the list.
		mAdapter.setGroupCursor(null);
	}

	@Override
	public void onRequestSuccess(int token, Bundle response) {
		// Changes the spinner only when UiUtils.isAlive accepts the activity.
		if(UiUtils.isAlive(getSherlockActivity()))
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
	}

	@Override
	public void onRequestFailure(int token, Bundle error) {
		if(UiUtils.isAlive(getSherlockActivity())) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			// Shows the EXTRA_ERROR text from the failure bundle.
			Toast.makeText(getSherlockActivity(), error.getString(IntentExtras.EXTRA_ERROR), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onError(int token, Exception e) {
		if(UiUtils.isAlive(getSherlockActivity())) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			// Exceptions are shown through the shared UiUtils error display.
			UiUtils.showErrorMessage(getSherlockActivity(), e);
		}
	}

}

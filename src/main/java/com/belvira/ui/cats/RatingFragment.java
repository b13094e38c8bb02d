/*
 * Lists the items of one category from the local content provider while asking the API helper to
 * fetch that category from the server. Two loaders query the same table with the same sort. Loader
 * 0 takes every row of the category; loader 1 takes only rows with a non-empty discount.
 * mOnlyDiscount decides which loader's cursor reaches the adapter. The spinner is switched on
 * before each request and off in each of the three response callbacks, and tapping a row opens the
 * detail screen with the id and name ItemAdapter tagged on it.
 */
package com.belvira.ui.cats;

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
import com.belvira.ui.cinema.cinemadetails.CinemaDetailsQuery;
import com.belvira.ui.items.ItemDetailsActivity;
import com.belvira.util.UiUtils;

public class RatingFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor>, ResponseReceiver {

	private ItemAdapter mAdapter;
	/**
	 * Category id from the launching intent's ITEM_ID extra, or 1 if absent. Both loader queries
	 * and the API request use it.
	 */
	private int mCatId;
	/**
	 * When true, loader 1 (discount-only rows) feeds the list; when false, loader 0 (all rows)
	 * does.
	 */
	private boolean mOnlyDiscount;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// Read before initLoader because onCreateLoader builds its selection from mCatId.
		mCatId = getActivity().getIntent().getIntExtra(IntentExtras.ITEM_ID, 1);
		getLoaderManager().initLoader(0, null, this);
		mAdapter = new ItemAdapter(getSherlockActivity());
		setListAdapter(mAdapter);
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		// The reply comes back through the ResponseReceiver callbacks below, which only stop the
		// spinner or report errors. The list itself is fed by the loader.
		new ApiHelper(getSherlockActivity(), this).getCat(mCatId);
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);

		// Launch item detail activity
		final Intent intent = new Intent(getSherlockActivity(), ItemDetailsActivity.class);
		// Both extras come from the tags ItemAdapter.bindView set on this row.
		intent.putExtra(IntentExtras.ITEM_NAME, (String) view.getTag(R.id.tag_item_name));
		intent.putExtra(IntentExtras.ITEM_ID, (Integer) view.getTag(R.id.tag_item_id));
		intent.putExtra(IntentExtras.FROM, "start");
		startActivity(intent);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Drops items added earlier in this menu pass so that only this fragment's menu shows.
		menu.clear();
		inflater.inflate(R.menu.menu_fragment_cats_all, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			case R.id.menu_only_discount:
				mOnlyDiscount = !mOnlyDiscount;
				if (mOnlyDiscount) {
					// initLoader reuses a loader that already exists under that id and redelivers
					// its last cursor, so toggling back does not query again. onLoadFinished then
					// swaps in the cursor that matches the new flag.
					getLoaderManager().initLoader(1, null, this);
				} else {
					getLoaderManager().initLoader(0, null, this);
				}
				break;
			case R.id.menu_refresh:
				getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
				new ApiHelper(getSherlockActivity(), this).getCat(mCatId);
				break;
			default:
				handled = false;
				break;
		}
		return handled;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Example: for mCatId 5, loader 1 selects rows with cats = '5' and discount != ''. Rows
		// whose discount is NULL are dropped too, since an SQL comparison with NULL is never true.
		if (id == 1) {
			return new CursorLoader(getSherlockActivity(), HolidayContract.CinemaDetails.CONTENT_URI,
							CinemaDetailsQuery.PROJECTION, "cats=? AND discount!=?",
							new String[]{String.valueOf(mCatId), ""}, HolidayContract.CinemaDetails.DEFAULT_SORT
			);
		} else {
			return new CursorLoader(getSherlockActivity(), HolidayContract.CinemaDetails.CONTENT_URI,
							CinemaDetailsQuery.PROJECTION, "cats=?",
							new String[]{String.valueOf(mCatId)}, HolidayContract.CinemaDetails.DEFAULT_SORT
			);
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Both loaders can stay active and deliver updates. Only the one matching the current flag
		// reaches the adapter, so loader 0 results are ignored while the flag is on.
		if (loader.getId() == (mOnlyDiscount ? 1 : 0))
			mAdapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	public void onRequestSuccess(int token, Bundle result) {
		// Each callback checks UiUtils.isAlive before touching the activity, since the reply can
		// arrive after the activity has gone.
		if (UiUtils.isAlive(getSherlockActivity())) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		}
	}

	@Override
	public void onRequestFailure(int token, Bundle result) {
		if (UiUtils.isAlive(getSherlockActivity())) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			// The message shown is the EXTRA_ERROR string from the failure bundle.
			String error = result.getString(IntentExtras.EXTRA_ERROR);
			Toast.makeText(getSherlockActivity(), error, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onError(int token, Exception e) {
		if (UiUtils.isAlive(getSherlockActivity())) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			UiUtils.showErrorMessage(getSherlockActivity(), e);
		}
	}
}

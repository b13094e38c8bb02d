/*
 * Lists reviews for the item whose id comes from the activity's intent, using a CursorLoader on
 * the item-reviews content URI filtered by that id and a ReviewsAdapter that receives each new
 * cursor. onCreateView asks ApiHelper for the reviews and shows the progress spinner; the refresh
 * menu entry repeats that request, and the ResponseReceiver callbacks hide the spinner and report
 * failures.
 */
package com.belvira.ui.items;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renberen.android.api.response.ResponseReceiver;
import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.api.ApiHelper;
import com.belvira.provider.HolidayContract;
import com.belvira.ui.cinema.ReviewsAdapter;
import com.belvira.ui.cinema.cinemadetails.ItemReviewsQuery;
import com.belvira.util.UiUtils;

public class ItemReviewsFragment extends SherlockFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, ResponseReceiver {

	private ListView mListView;
	private ReviewsAdapter mAdapter;

	private TextView mTextEmpty;

	private int mItemId;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needed for onCreateOptionsMenu to be called, so the refresh entry appears.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_reviews, container, false);

		// Read before initLoader, since onCreateLoader builds its selection argument from it; 0 if
		// the extra is missing.
		mItemId = getActivity().getIntent().getIntExtra(IntentExtras.ITEM_ID, 0);
		mListView = (ListView) v.findViewById(R.id.list_reviews);
		mTextEmpty = (TextView) v.findViewById(R.id.empty_reviews_view);

		mListView.setOnItemClickListener(null);
		mListView.setItemsCanFocus(false);

		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(
				true);
		new ApiHelper(getSherlockActivity(), this).getItemReviews(mItemId);
		getLoaderManager().initLoader(0, null, this);
		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Removes items already in the menu so only this fragment's reviews menu is shown.
		menu.clear();
		inflater.inflate(R.menu.menu_fragment_cinema_reviews, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reports the event handled only for refresh; other items return false so the activity or
		// other fragments can handle them.
		boolean consumed = true;
		switch (item.getItemId()) {
		case R.id.menu_refresh:

			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(
					true);
			new ApiHelper(getSherlockActivity(), this).getItemReviews(mItemId);
			break;
		default:
			consumed = false;
			break;
		}
		return consumed;
	}

	@Override
	public void onRequestSuccess(int token, Bundle result) {
		// Only while UiUtils.isAlive accepts the activity, as the reply may come after it is gone.
		if (UiUtils.isAlive(getSherlockActivity())) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(
					false);
		}
	}

	@Override
	public void onRequestFailure(int token, Bundle result) {
		if (UiUtils.isAlive(getSherlockActivity())) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(
					false);
			Toast.makeText(getSherlockActivity(),
					result.getString(IntentExtras.EXTRA_ERROR), Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onError(int token, Exception e) {
		if (UiUtils.isAlive(getSherlockActivity())) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(
					false);
			UiUtils.showErrorMessage(getSherlockActivity(), e);
		}

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(getSherlockActivity(),
				HolidayContract.ItemReviews.CONTENT_URI, ItemReviewsQuery.PROJECTION,
				"item_id=?", new String[] { "" + mItemId }, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		// A null cursor leaves the empty text as it was but is still passed to the adapter.
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				mTextEmpty.setVisibility(View.VISIBLE);
			} else {
				mTextEmpty.setVisibility(View.GONE);
			}
		}
		// The adapter is made once on the first load and reused; later loads just swap its cursor.
		if (mAdapter == null) {
			mAdapter = new ReviewsAdapter(getSherlockActivity());
			mListView.setAdapter(mAdapter);

		}
		mAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {
		if (mAdapter != null) {
			// Drops the cursor the loader is about to release so the list stops reading it.
			mAdapter.swapCursor(null);
		}

	}
}

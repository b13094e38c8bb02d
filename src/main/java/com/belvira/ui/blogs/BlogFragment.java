/*
 * Lists blog posts read from HolidayContract.Blog through a CursorLoader into BlogAdapter, and on
 * creation asks the API, through ApiHelper.getBlog, for the first page of posts. The list shows
 * whatever rows the provider holds, and the request callbacks never touch the adapter: they only
 * stop the activity's progress spinner and report failures. A tapped row opens BlogActivity with
 * the post's id and title.
 */
package com.belvira.ui.blogs;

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
import com.renberen.android.api.response.ResponseReceiver;
import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.api.ApiHelper;
import com.belvira.provider.HolidayContract;
import com.belvira.util.UiUtils;

/**
 * Список записей блога
 */
public class BlogFragment extends SherlockListFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, ResponseReceiver {

	/**
	 * getBlog's id is the page of the post list; the first page is asked for.
	 */
	private static final int FIRST_PAGE = 1;

	private BlogAdapter mAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter must exist before initLoader, because a loader that already holds data can
		// call onLoadFinished, which uses mAdapter, straight away.
		mAdapter = new BlogAdapter(getSherlockActivity());
		setListAdapter(mAdapter);

		getLoaderManager().initLoader(0, null, this);

		// The spinner turned on here is turned off by whichever of the three request callbacks
		// runs.
		getSherlockActivity()
				.setSupportProgressBarIndeterminateVisibility(true);
		new ApiHelper(getSherlockActivity(), this).getBlog(FIRST_PAGE);

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Intent intent = new Intent(getSherlockActivity(), BlogActivity.class);
		// Both tags come from BlogAdapter.bindView. BlogActivity reads ITEM_ID as an int.
		intent.putExtra(IntentExtras.ITEM_NAME,
				(String) v.getTag(R.id.tag_item_name));
		intent.putExtra(IntentExtras.ITEM_ID,
				(Integer) v.getTag(R.id.tag_item_id));
		intent.putExtra(IntentExtras.FROM, "start");
		startActivity(intent);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle data) {
		CursorLoader cl = new CursorLoader(getSherlockActivity(),
				HolidayContract.Blog.CONTENT_URI, BlogQuery.PROJECTION, null, null,
				null);

		return cl;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor, unlike changeCursor, does not close the old cursor, so the loader keeps
		// ownership of every cursor it delivers.
		mAdapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Passing null empties the list and drops the reference before the loader closes the
		// cursor.
		mAdapter.swapCursor(null);
	}

	@Override
	public void onRequestSuccess(int token, Bundle result) {
		// When UiUtils.isAlive reports the activity gone, the reply is ignored so no UI of that
		// activity is touched.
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

		// The message shown is the text stored under EXTRA_ERROR in the failure result.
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

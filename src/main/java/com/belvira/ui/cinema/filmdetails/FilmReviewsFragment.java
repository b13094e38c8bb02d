/*
 * Shows the reviews of one film. The film id comes from the hosting activity's intent, and it is
 * used for two things. A network request through ApiHelper is sent for that film's reviews, and a
 * CursorLoader reads the FilmReviews rows with that film_id into a ReviewsAdapter. The request
 * callbacks only switch off the progress spinner and report errors; the list always shows whatever
 * the loader last returned. The refresh menu item sends the same request again.
 */
package com.belvira.ui.cinema.filmdetails;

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
import com.belvira.util.UiUtils;

public class FilmReviewsFragment 
			extends SherlockFragment 
			implements LoaderManager.LoaderCallbacks<Cursor>, ResponseReceiver {
	
	private ListView mListView;
	private TextView mTextEmpty;
	
    private ReviewsAdapter mAdapter;
    private int mFilmId;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	setHasOptionsMenu(true);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_reviews, container, false);
		// A missing extra yields 0, and the loader then queries film_id=0; mFilmId must be set
		// before initLoader, because onCreateLoader reads it.
		mFilmId = getActivity().getIntent().getIntExtra(IntentExtras.FILM_ID, 0);
		
		mListView = (ListView) v.findViewById(R.id.list_reviews);
		mTextEmpty = (TextView) v.findViewById(R.id.empty_reviews_view);
		
		mListView.setOnItemClickListener(null);
		mListView.setItemsCanFocus(false);
		
        // The spinner goes on before the request and is switched off by whichever of the three
        // request callbacks fires.
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
        new ApiHelper(getSherlockActivity(), this).getFilmReviews(mFilmId);
        getLoaderManager().initLoader(0, null, this);
        
		return v;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first drops items already added by the activity or other fragments, so only
		// this fragment's menu is shown.
		menu.clear();
		inflater.inflate(R.menu.menu_fragment_cinema_reviews, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch(item.getItemId()) {
		// Refresh repeats the initial request; any other item returns false so the activity or
		// other fragments can handle it.
		case R.id.menu_refresh:
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
	        new ApiHelper(getSherlockActivity(), this).getFilmReviews(mFilmId);
			break;
		default:
			result = false;
		}
		return result;
	}

	@Override
	public void onRequestSuccess(int token, Bundle result) {
		// A response can arrive after the fragment has left its activity, when
		// getSherlockActivity() returns null; each callback checks for that.
		if(getSherlockActivity() != null) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		}
	}

	@Override
	public void onRequestFailure(int token, Bundle result) {
		if(getSherlockActivity() != null) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			// The message shown is the string stored in the failure bundle under EXTRA_ERROR.
			Toast.makeText(
				getSherlockActivity(), 
				result.getString(IntentExtras.EXTRA_ERROR), 
				Toast.LENGTH_LONG)
			.show();
		}
	}

	@Override
	public void onError(int token, Exception e) {
		if(getSherlockActivity() != null) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			UiUtils.showErrorMessage(getSherlockActivity(), e);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The film id is bound as a string selection argument; a null sort order leaves row order
		// to the provider.
		return new CursorLoader(
				getSherlockActivity(), 
				HolidayContract.FilmReviews.CONTENT_URI, 
				FilmReviewsQuery.PROJECTION, 
				"film_id=?", 
				new String[] {"" + mFilmId}, 
				null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		// A null cursor leaves the empty view as it was; otherwise it is visible exactly when
		// there are zero rows.
		if (cursor != null) {
            if (cursor.getCount() == 0) {
                mTextEmpty.setVisibility(View.VISIBLE);
            } else {
                mTextEmpty.setVisibility(View.GONE);
            }
        }

        // The adapter is created on the first load and reused; later loads only swap in the new
        // cursor.
        if (mAdapter == null) {
            mAdapter = new ReviewsAdapter(getSherlockActivity());
            mListView.setAdapter(mAdapter);
        }

        mAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {
		// The check covers a reset that arrives before any load has created the adapter.
		if (mAdapter != null) {
            mAdapter.swapCursor(null);
        }
	}
}

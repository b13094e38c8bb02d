/*
 * Shows the reviews tab for the item whose id arrives in the activity intent. Review rows come
 * from the local item reviews table through a cursor loader and appear in a list via
 * ReviewsAdapter. When the view is created, and on each tap of the refresh menu item, ApiHelper is
 * asked to fetch reviews from the server. The request callbacks only stop the spinner and report
 * errors, and an empty-state text appears when the cursor has no rows.
 */
package com.belvira.ui.cinema.cinemadetails;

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

public class CinemaReviewsFragment extends SherlockFragment implements
        LoaderManager.LoaderCallbacks<Cursor>,
        ResponseReceiver {

    private ReviewsAdapter mAdapter;

    private TextView mTextEmpty;

    private ListView mListView;

    private int mItemId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call, the framework would never call onCreateOptionsMenu or
        // onOptionsItemSelected on this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reviews, container, false);
        // Must be set before initLoader, because onCreateLoader reads it for the selection
        // argument.
        mItemId = getActivity().getIntent().getIntExtra(IntentExtras.ITEM_ID, 0);
        mListView = (ListView) v.findViewById(R.id.list_reviews);
        mTextEmpty = (TextView) v.findViewById(R.id.empty_reviews_view);
        mListView.setOnItemClickListener(null);
        // Rows take no clicks, and their child views cannot take focus.
        mListView.setItemsCanFocus(false);
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
        new ApiHelper(getSherlockActivity(), this).getItemReviews(mItemId);
        getLoaderManager().initLoader(0, null, this);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already in the menu, so it holds only this fragment's entries.
        menu.clear();
        inflater.inflate(R.menu.menu_fragment_cinema_reviews, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the refresh item is handled; any other id returns false so it can be passed on.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
                // Fetches the same reviews again; the list updates through the loader, not through
                // this call.
                new ApiHelper(getSherlockActivity(), this).getItemReviews(mItemId);
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    public void onRequestSuccess(int token, Bundle result) {
        // Callbacks that arrive after the fragment has detached do nothing, because the activity
        // is then null.
        if(getSherlockActivity() != null) {
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        }
    }

    @Override
    public void onRequestFailure(int token, Bundle result) {
        if(getSherlockActivity() != null) {
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
            Toast.makeText(getSherlockActivity(), result.getString(IntentExtras.EXTRA_ERROR), Toast.LENGTH_LONG).show();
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
        return new CursorLoader(
                getSherlockActivity(),
                HolidayContract.ItemReviews.CONTENT_URI,
                ItemReviewsQuery.PROJECTION,
                "item_id=?",
                new String[]{mItemId + ""},
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Zero rows shows the empty text and any other count hides it; a null cursor leaves the
        // visibility unchanged.
        if(cursor != null) {
            if(cursor.getCount() == 0) {
                mTextEmpty.setVisibility(View.VISIBLE);
            } else {
                mTextEmpty.setVisibility(View.GONE);
            }
        }
        // The adapter is created and attached once, on the first load, and later loads only swap
        // its cursor.
        if(mAdapter == null) {
            mAdapter = new ReviewsAdapter(getSherlockActivity());
            mListView.setAdapter(mAdapter);
        }
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // The adapter is null if a reset comes before the first load. Otherwise the adapter is
        // given null so that it stops using the cursor the loader is about to close.
        if(mAdapter != null) {
            mAdapter.swapCursor(null);
        }
    }

}

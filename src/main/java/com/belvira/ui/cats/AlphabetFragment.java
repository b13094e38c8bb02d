/*
 * Lists the items of one category, sorted alphabetically, from the content provider through a
 * cursor loader, while ApiHelper fetches the category from the server. The category id is the host
 * intent's ITEM_ID. Loader 0 selects all items in the category and loader 1 only those with a
 * non-empty discount; mOnlyDiscount decides which loader's cursor the adapter shows. The spinner
 * is on while a fetch runs and is turned off by the success, failure or error callback. Tapping a
 * row opens ItemDetailsActivity with the name and id stored in the row view's tags.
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

public class AlphabetFragment extends SherlockListFragment implements 
        LoaderManager.LoaderCallbacks<Cursor>, ResponseReceiver {
    /**
     * Read from the activity's intent; 0 when the extra is missing, and used as the selection
     * argument of both loaders.
     */
    private int mCatId;
    private ItemAdapter mAdapter;
    /**
     * Starts false, so loader 0 (all items) is the one shown first.
     */
    private boolean mOnlyDiscount;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        setHasOptionsMenu(true);
        mCatId = getActivity().getIntent().getIntExtra(IntentExtras.ITEM_ID, 0);
        
        getLoaderManager().initLoader(0, null, this);
        
        mAdapter = new ItemAdapter(getSherlockActivity());
        setListAdapter(mAdapter);
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
        new ApiHelper(getSherlockActivity(), AlphabetFragment.this).getCat(mCatId);
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        
        Intent intent = new Intent(getSherlockActivity(), ItemDetailsActivity.class);
        // The row view must carry a String name tag and an Integer id tag, or these casts throw.
        intent.putExtra(IntentExtras.ITEM_NAME, (String) v.getTag(R.id.tag_item_name));
        intent.putExtra(IntentExtras.ITEM_ID, (Integer) v.getTag(R.id.tag_item_id));
        intent.putExtra(IntentExtras.FROM, "start");
        startActivity(intent);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        
        // Clearing first keeps the refresh and discount items from appearing twice, since the map
        // tab inflates the same menu.
        menu.clear();
        inflater.inflate(R.menu.menu_fragment_cats_all, menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.menu_refresh:
                getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
                // Refresh only repeats the server fetch; the loaders are left as they are.
                new ApiHelper(getSherlockActivity(), AlphabetFragment.this).getCat(mCatId);
                
                break;
            case R.id.menu_only_discount:
                // initLoader reuses a loader that already exists for its id and delivers its
                // current data again. Toggling therefore swaps between the two result sets and
                // builds each query once.
                mOnlyDiscount = !mOnlyDiscount;
                if (mOnlyDiscount)
                    getLoaderManager().initLoader(1, null, this);
                else
                    getLoaderManager().initLoader(0, null, this);
                
                break;
            default:
                handled = false;
        }
        
        return handled;
    }
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader;
        // For category 7 the arguments are {"7", ""}: rows in category 7 whose discount is not the
        // empty string. In SQL a NULL discount fails the != test too, so those rows are left out.
        if (id == 1) {
           loader = new CursorLoader(getSherlockActivity(),
            HolidayContract.CinemaDetails.CONTENT_URI,
            CinemaDetailsQuery.PROJECTION,
            "cats=? AND discount!=?",
            new String[] { String.valueOf(mCatId), "" }, HolidayContract.CinemaDetails.ALPHABET_SORT);
        } else {
           loader = new CursorLoader(getSherlockActivity(),
            HolidayContract.CinemaDetails.CONTENT_URI,
            CinemaDetailsQuery.PROJECTION,
            "cats=?",
            new String[] { String.valueOf(mCatId) }, HolidayContract.CinemaDetails.ALPHABET_SORT);
        }
        
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Both loaders stay active once created and can keep delivering. Only the one matching the
        // current filter may replace the list; with the filter on, only id 1 is accepted.
        if (cursorLoader.getId() == (mOnlyDiscount ? 1 : 0))
            mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    @Override
    public void onRequestSuccess(int token, Bundle result) {
        // The response can arrive after the activity has gone, so UI work is done only while it is
        // alive.
        if (UiUtils.isAlive(getSherlockActivity()))
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onRequestFailure(int token, Bundle result) {
        if (UiUtils.isAlive(getSherlockActivity())) {
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);

            // The error text is read from the result bundle under EXTRA_ERROR.
            Toast.makeText(getSherlockActivity(), 
                    result.getString(IntentExtras.EXTRA_ERROR), Toast.LENGTH_LONG).show();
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

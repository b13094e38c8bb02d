/*
 * Shows categories as an expandable tree. The group rows come from the provider's Cats table
 * through a cursor loader and are handed to CatsTreeAdapter, while ApiHelper.getCats fetches them
 * from the server. Clicking a child opens CategoriesActivity for it, using the name and id stored
 * in the child view's tags, and also saves the id under cats_id in Prefs. A group click toggles
 * expansion by hand. The spinner is on while the fetch runs and is turned off by the success,
 * failure or error callback.
 */
package com.belvira.ui.cats;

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
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.renberen.android.api.response.ResponseReceiver;
import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.api.ApiHelper;
import com.belvira.provider.HolidayContract;
import com.belvira.util.Prefs;
import com.belvira.util.UiUtils;

public class CategoriesFragment extends SherlockFragment implements 
        ResponseReceiver, LoaderManager.LoaderCallbacks<Cursor> {
    private ExpandableListView mExpandableListView;
    private CatsTreeAdapter mAdapter;
    
    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cats, container, false);

        mExpandableListView = (ExpandableListView) v.findViewById(R.id.expandable_list_view);
        // Single choice mode lets at most one row be checked at a time.
        mExpandableListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        mAdapter = new CatsTreeAdapter(getSherlockActivity());
        mExpandableListView.setAdapter(mAdapter);

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                Intent intent = new Intent(getSherlockActivity(), CategoriesActivity.class);
                // The child view must carry a String name tag and an Integer id tag, or these
                // casts throw.
                intent.putExtra(IntentExtras.ITEM_NAME, (String) v.getTag(R.id.tag_item_name));
                intent.putExtra(IntentExtras.ITEM_ID, (Integer) v.getTag(R.id.tag_item_id));

                // The id is stored before the new activity starts, so the preference already holds
                // it when that screen is created.
                Prefs.setIntProperty(
                        getSherlockActivity(),
                        R.id.cats_id,
                        (Integer) v.getTag(R.id.tag_item_id)
                );

                startActivity(intent);

                return true;
            }
        });

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the list's default group handling does not
                // also run and undo the toggle.
                if (parent.isGroupExpanded(groupPosition))
                    parent.collapseGroup(groupPosition);
                else
                    parent.expandGroup(groupPosition);

                return true;
            }
        });

        // Turned on before both the load and the fetch, but only the fetch callbacks turn it off.
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
        getLoaderManager().initLoader(0, null, this);

        new ApiHelper(getSherlockActivity(), CategoriesFragment.this).getCats();

        return v;
    }
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No selection, arguments or sort order: every category row in the provider's default
        // order becomes a group.
        return new CursorLoader(
                getSherlockActivity(),
                HolidayContract.Cats.CONTENT_URI,
                CatsQuery.PROJECTION,
                null,
                null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        mAdapter.setGroupCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Passing null lets the adapter drop the cursor the loader is about to close.
        mAdapter.setGroupCursor(null);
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

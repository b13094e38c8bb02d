/*
 * Shows a film's large photo with a play button. A CursorLoader reads the FilmDetails row for the
 * film id in the intent. The photo path from that row is loaded into the image through
 * ImageLoader, and the trailer URL is kept for the play button. On click, the button opens the URL
 * with ACTION_VIEW, or shows a toast if no URL is set.
 */
package com.belvira.ui.cinema.filmdetails;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.provider.HolidayContract;
import com.belvira.util.imageloader.ImageLoader;

public class FilmTrailerFragment extends SherlockFragment
		implements LoaderManager.LoaderCallbacks<Cursor> {
	
	private ImageView mImage;
	private ImageLoader mLoader;
	
	private String mTrailerUrl;
	private int mFilmId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_film_trailer, container, false);
		
		mImage = (ImageView) v.findViewById(R.id.image_general_big_photo);
		
		v.findViewById(R.id.image_play_trailer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTrailer();
			}
		});

		mLoader = new ImageLoader(getActivity());
		// A missing extra yields 0; the id must be set before initLoader, because onCreateLoader
		// uses it in the selection.
		mFilmId = getActivity().getIntent().getIntExtra(IntentExtras.FILM_ID, 0);
		
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
        getLoaderManager().initLoader(0, null, this);
        
		return v;
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(
				getSherlockActivity(), 
				HolidayContract.FilmDetails.CONTENT_URI, 
				FilmDetailsQuery.PROJECTION, 
				"film_id=?", 
				new String[] {"" + mFilmId}, 
				null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		// Only the first row for this film id is used. The large photo is a path on the portal
		// host.
		if(cursor.moveToFirst()) {
            mLoader.DisplayImage(
            		"http://portal.example" + cursor.getString(FilmDetailsQuery.PHOTO_BIG), 
            		mImage);
            
            // mTrailerUrl stays null until a row has loaded, so a click before then shows the
            // error toast.
            mTrailerUrl = cursor.getString(FilmDetailsQuery.TRAILER);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) { }
	
	private void showTrailer() {
		// TextUtils.isEmpty is true for both null and "", so either case shows the toast instead
		// of starting an activity.
		if(TextUtils.isEmpty(mTrailerUrl)) {
			Toast.makeText(getSherlockActivity(), R.string.lbl_trailer_error, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mTrailerUrl));
			startActivity(intent);
		}
	}
}

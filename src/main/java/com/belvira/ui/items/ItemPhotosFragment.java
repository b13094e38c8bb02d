/*
 * Shows an item's photos as one large image and a strip of thumbnails, read by a CursorLoader from
 * the photos content URI filtered by the item id from the activity's intent. onCreateView also
 * asks ApiHelper for the item's photos and turns on the progress spinner, which the
 * ResponseReceiver callbacks turn off. Each load rebuilds the strip and records small-to-large
 * paths in mImages for thumbnail clicks.
 */
package com.belvira.ui.items;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.renberen.android.api.response.ResponseReceiver;
import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.api.ApiHelper;
import com.belvira.provider.HolidayContract;
import com.belvira.util.UiUtils;
import com.belvira.util.imageloader.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class ItemPhotosFragment extends SherlockFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, ResponseReceiver {

	private int mItemId;
	private LinearLayout mLayoutPhoto;
	private TextView mTextEmpty;

	private ImageView mImageBig;
	private LinearLayout mSmallPhotosLayout;
	private LayoutInflater mInflater;

	private ImageLoader mLoader;
	/**
	 * Maps thumbnail path to large path; nothing here clears it, so a repeated small path keeps
	 * the latest large path.
	 */
	private HashMap<String, String> mImages = new HashMap<String, String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_item_photos, container,
				false);

		mLayoutPhoto = (LinearLayout) v.findViewById(R.id.layout_photo);
		mTextEmpty = (TextView) v.findViewById(R.id.empty_photos_view);

		mImageBig = (ImageView) v.findViewById(R.id.image_big);
		mSmallPhotosLayout = (LinearLayout) v
				.findViewById(R.id.layout_small_images);

		mLoader = new ImageLoader(getSherlockActivity());

		mInflater = getSherlockActivity().getLayoutInflater();

		// Must be set before initLoader, since onCreateLoader builds its selection from it; it
		// defaults to 0 when the extra is missing.
		mItemId = getActivity().getIntent().getIntExtra(IntentExtras.ITEM_ID,
				0);

		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(
				true);

		getLoaderManager().initLoader(0, null, this);
		new ApiHelper(getActivity(), this).getPhotosByItemId(mItemId);
		return v;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(getSherlockActivity(), HolidayContract.Photos.CONTENT_URI,
				PhotosQuery.PROJECTION, "item_id=?", new String[] { ""
						+ mItemId }, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		// Clears thumbnails from an earlier load so a reload does not duplicate them.
		mSmallPhotosLayout.removeAllViewsInLayout();
		boolean firstLoaded = false;
		if (cursor.moveToFirst()) {
			mLayoutPhoto.setVisibility(View.VISIBLE);
			mTextEmpty.setVisibility(View.GONE);
			do {
				String small = cursor.getString(PhotosQuery.PHOTO_SMALL);
				String large = cursor.getString(PhotosQuery.PHOTO_BIG);

				// Only the first row feeds the large image, and the flag is set even when that
				// row's large path is empty. Example: rows (s1, L1) and (s2, L2) show L1 large
				// with thumbnails s1 and s2.
				if (!firstLoaded) {
					if (!TextUtils.isEmpty(large)) {
						String path;
						try {
							// Drops the first eight characters, URL-encodes the rest and appends
							// it to a fixed base address; a shorter path throws
							// StringIndexOutOfBoundsException.
							path = "http://photos.example/upload/"
									+ URLEncoder.encode(large.substring(8), "UTF-8");
							mLoader.DisplayImage(path, mImageBig);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					firstLoaded = true;

				}

				// Both paths are needed, since a thumbnail click looks up the large path by the
				// small one.
				if (!TextUtils.isEmpty(small) && !TextUtils.isEmpty(large)) {
					mImages.put(small, large);
					addSmallPhoto(small);
				}

			} while (cursor.moveToNext());
		} else {
			mLayoutPhoto.setVisibility(View.GONE);
			mTextEmpty.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {

	}

	@Override
	public void onRequestSuccess(int token, Bundle result) {
		// Touches the activity only while UiUtils.isAlive accepts it, as the reply may arrive
		// after the screen is gone.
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
					result.getString(IntentExtras.EXTRA_ERROR), Toast.LENGTH_LONG)
					.show();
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

	/**
	 * Returns 0 when the inflater or the strip is null, otherwise the inflated thumbnail's id.
	 */
	private int addSmallPhoto(final String path) {
		int id = 0;
		if (mInflater != null) {
			ImageView imageView = (ImageView) mInflater.inflate(
					R.layout.item_small_image, mSmallPhotosLayout, false);
			try {
				String imagePath = "http://photos.example/upload/"
						+ URLEncoder.encode(path.substring(8), "UTF-8");
				mLoader.DisplayImage(imagePath, imageView);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (mSmallPhotosLayout != null) {
				mSmallPhotosLayout.addView(imageView);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Placeholder first, so the old large image is not shown while the new one
						// loads.
						mImageBig.setImageResource(R.drawable.photo_blank);
						String imagePath;
						try {
							imagePath = "http://photos.example/upload/"
									+ URLEncoder.encode(mImages.get(path).substring(8), "UTF-8");
							mLoader.DisplayImage(imagePath, mImageBig);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					}
				});
				id = imageView.getId();
			}

		}
		return id;
	}

}

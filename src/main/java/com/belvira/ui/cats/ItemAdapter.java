/*
 * Binds the rows of an item-details cursor to list rows. newView inflates the row layout and
 * caches its child views in a ViewHolder stored as the view's tag. bindView reads columns by
 * CinemaDetailsQuery index into those cached views. On every bind it resets the thumbnail before
 * asking the image loader for the photo, and tags the row with the item's id and title so a click
 * handler can read them back.
 */
package com.belvira.ui.cats;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.ui.cinema.cinemadetails.CinemaDetailsQuery;
import com.belvira.util.imageloader.ImageLoader;

/**
 * ListView adapter for the items of a category
 */
public class ItemAdapter extends CursorAdapter {

	private ImageLoader mLoader;

	public ItemAdapter(final Context context) {
		// Starts with no cursor and no auto-requery; the owner supplies data later through
		// swapCursor.
		super(context, null, false);
		mLoader = new ImageLoader(context);
	}

	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		// Passing the parent with attachToRoot false gives the row the parent's layout params
		// without adding it; the ListView adds it itself.
		final View view = LayoutInflater.from(context).inflate(R.layout.item_list_item, parent, false);
		final ViewHolder holder = new ViewHolder();
		holder.thumb = (ImageView) view.findViewById(R.id.thumb);
		holder.title = (TextView) view.findViewById(R.id.title);
		holder.address = (TextView) view.findViewById(R.id.address);
		holder.discount = (TextView) view.findViewById(R.id.txt_discount);
		holder.stars = (RatingBar) view.findViewById(R.id.ratingBar);
		// bindView reads this holder instead of calling findViewById on every rebind.
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		final ViewHolder holder = (ViewHolder) view.getTag();
		// The loaders that feed this adapter query CinemaDetailsQuery.PROJECTION.
		String title = cursor.getString(CinemaDetailsQuery.TITLE);

		// Reset on every bind because rows are reused; the loader call below may then replace it.
		holder.thumb.setImageResource(R.drawable.item_preview_small);

		String thumbUrl = "http://vj.dp.ua" + cursor.getString(CinemaDetailsQuery.PHOTO);
		mLoader.DisplayImage(thumbUrl, holder.thumb);

		holder.title.setText(title);
		holder.address.setText(cursor.getString(CinemaDetailsQuery.ADDRESS));
		// The stored value is halved, so a column value of 7 shows as 3.5 stars.
		holder.stars.setRating(cursor.getFloat(CinemaDetailsQuery.STARS) / 2);
		LayerDrawable stars = (LayerDrawable) holder.stars.getProgressDrawable();
		// Layer 2 of a rating bar's progress drawable is the filled-star layer; SRC_ATOP tints
		// only its opaque pixels yellow.
		Drawable rating = stars.getDrawable(2);
		rating.setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
		String discount = cursor.getString(CinemaDetailsQuery.DISCOUNT);
		// Null or empty hides the label. The else branch must set VISIBLE again because a reused
		// row may have been hidden.
		if (TextUtils.isEmpty(discount)) {
			holder.discount.setVisibility(View.GONE);
		} else {
			holder.discount.setText(discount);
			holder.discount.setVisibility(View.VISIBLE);
		}

		// Stash the item ID and name for click-handling
		view.setTag(R.id.tag_item_id, cursor.getInt(CinemaDetailsQuery.CP_ID));
		view.setTag(R.id.tag_item_name, title);
		// Keyed tags are stored apart from the plain tag, so the holder set in newView is
		// unaffected by them.
		view.setTag(holder);
	}

	/**
	 * ViewHolder for holding references to inflated views, to improve performance of the ListView.
	 */
	private static class ViewHolder {
		ImageView thumb;
		TextView title;
		TextView address;
		TextView discount;
		RatingBar stars;
	}
}

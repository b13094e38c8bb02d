/*
 * Binds rows of an events cursor to list items that show a thumbnail, title, address and time.
 * newView inflates a row and caches its child views in a ViewHolder stored as the view's plain
 * tag. bindView reads that holder back, fills the text views from the EventsQuery column indexes
 * and hands a photo URL to the ImageLoader. It also stores the event id and title as keyed tags,
 * which the event fragments read when a row is clicked.
 */
package com.belvira.ui.events;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.util.CommonHelper;
import com.belvira.util.imageloader.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EventsAdapterWithPhoto extends CursorAdapter {

	private ImageLoader mLoader;

	public EventsAdapterWithPhoto(Context context) {
		// Starts with no cursor and no auto-requery; the owning fragment supplies cursors later
		// through swapCursor.
		super(context, null, false);
		mLoader = new ImageLoader(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.item_list_events_photo, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.thumb = (ImageView)v.findViewById(R.id.thumb_place);
		holder.title = (TextView)v.findViewById(R.id.title_place);
		holder.address = (TextView)v.findViewById(R.id.desc_place);
		holder.time = (TextView)v.findViewById(R.id.txt_event_time);
		v.setTag(holder);
		return v;
	}

	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder)view.getTag();

		String title = cursor.getString(EventsQuery.TITLE);

		// The placeholder is set first so a recycled row does not keep the previous event's image
		// while the new one loads.
		holder.thumb.setImageResource(R.drawable.event_dummy);
		try {
			// The first eight characters of the stored photo value are dropped and the remainder
			// is URL-encoded before it is appended to the upload base.
			String url = "http://events-portal.example/upload/" + URLEncoder.encode(cursor.getString(EventsQuery.PHOTO).substring(8),"UTF-8");
			mLoader.DisplayImage(url, holder.thumb);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		holder.title.setText(title);
		holder.address.setText(cursor.getString(EventsQuery.ADDRESS));
		// The time column is read as a string and parsed to a long before formatting.
		holder.time.setText(CommonHelper.formatHour(Long.valueOf(cursor.getString(EventsQuery.TIME))));

		view.setTag(R.id.tag_item_id, cursor.getInt(EventsQuery.EVENTS_ID));
		view.setTag(R.id.tag_item_name, title);
		view.setTag(holder);

	}

	/**
	 * Caches the four child views so bindView avoids repeated findViewById calls.
	 */
	private static class ViewHolder {
		public ImageView thumb;
		public TextView title;
		public TextView address;
		public TextView time;
	}
}

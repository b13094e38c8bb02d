package com.belvira.ui.events;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.provider.HolidayContract;

/**
 * Week tree for EventsWeekFragment: groups are EventsDayQuery rows, given through
 * setGroupCursor; the children of a day are the EventsWeek rows with its day_time. Child views are
 * made and bound by EventsAdapterWithPhoto, so they match the today and tomorrow lists, tags
 * included.
 */
public class EventsWeekTreeAdapter extends CursorTreeAdapter {

	private Context mContext;
	private EventsAdapterWithPhoto mChildAdapter;

	public EventsWeekTreeAdapter(Context context) {
		// Starts with no group cursor and without auto-requery, like the list adapters.
		super(null, context, false);
		mContext = context;
		mChildAdapter = new EventsAdapterWithPhoto(context);
	}

	@Override
	protected Cursor getChildrenCursor(Cursor groupCursor) {
		// Runs on the main thread when a day's events are first needed. The adapter closes this
		// cursor itself.
		return mContext.getContentResolver().query(HolidayContract.EventsWeek.CONTENT_URI,
				EventsQuery.PROJECTION, "day_time=?",
				new String[] { groupCursor.getString(EventsDayQuery.EVENTS_TIME) }, null);
	}

	@Override
	protected View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.item_group_day, parent, false);
	}

	@Override
	protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
		((TextView) view.findViewById(R.id.title_group_day)).setText(cursor.getString(EventsDayQuery.DATE_TEXT));
	}

	@Override
	protected View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup parent) {
		return mChildAdapter.newView(context, cursor, parent);
	}

	@Override
	protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
		mChildAdapter.bindView(view, context, cursor);
	}

}

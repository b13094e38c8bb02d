package com.belvira.ui.cats;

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
 * Categories tree for CategoriesFragment: groups are CatsQuery rows, given through setGroupCursor;
 * the children of a group are the PodCatsQuery rows with that group's cats_id.
 */
public class CatsTreeAdapter extends CursorTreeAdapter {

	private Context mContext;

	public CatsTreeAdapter(Context context) {
		// Starts with no group cursor and without auto-requery, like the list adapters.
		super(null, context, false);
		mContext = context;
	}

	@Override
	protected Cursor getChildrenCursor(Cursor groupCursor) {
		// Runs on the main thread when a group's children are first needed. The adapter closes
		// this cursor itself.
		return mContext.getContentResolver().query(HolidayContract.PodCats.CONTENT_URI,
				PodCatsQuery.PROJECTION, "cats_id=?",
				new String[] { groupCursor.getString(CatsQuery.CATS_ID) }, null);
	}

	@Override
	protected View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.item_group_cats, parent, false);
	}

	@Override
	protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
		((TextView) view.findViewById(R.id.title_group_cats)).setText(cursor.getString(CatsQuery.TITLE));
	}

	@Override
	protected View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
	}

	@Override
	protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
		String title = cursor.getString(PodCatsQuery.TITLE);

		((TextView) view.findViewById(android.R.id.text1)).setText(title);

		// Read by CategoriesFragment's child click listener, which casts the id to Integer.
		view.setTag(R.id.tag_item_id, cursor.getInt(PodCatsQuery.CAT_ID));
		view.setTag(R.id.tag_item_name, title);
	}

}

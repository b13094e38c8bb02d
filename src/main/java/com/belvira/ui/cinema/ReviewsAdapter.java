/*
 * Binds review rows to list items. newView caches the author, text, date and thumbnail views in a
 * ViewHolder. bindView reads the cursor by fixed column positions, not through a query interface,
 * so it depends on the column order the caller's projection provides. The author image string goes
 * to the ImageLoader as-is, with no encoding or trimming.
 */
package com.belvira.ui.cinema;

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

public class ReviewsAdapter extends CursorAdapter {
private ImageLoader mLoader;
	
	
	/**
	 * Starts with no cursor; rows appear once a cursor is swapped in.
	 */
	public ReviewsAdapter(Context context) {
		super(context, null, false);
		mLoader = new ImageLoader(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.item_list_review, parent, false);
		
		ViewHolder holder = new ViewHolder();
		holder.thumb = (ImageView) v.findViewById(R.id.thumb_author);
		holder.author = (TextView) v.findViewById(R.id.text_title_review);
		holder.text = (TextView) v.findViewById(R.id.text_review);
		holder.time = (TextView) v.findViewById(R.id.text_date_review);
		v.setTag(holder);
		
		return v;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		
		// Загружаем изображение средствами ImageLoader
		mLoader.DisplayImage(cursor.getString(3), holder.thumb);
		
		// Column 2 fills the author line and column 4 the review body.
		holder.author.setText(cursor.getString(2));
		holder.text.setText(cursor.getString(4));
		// The column 5 string passes through CommonHelper.formatDate twice, the inner result
		// becoming the outer call's input, before it is shown as the date.
		holder.time.setText(CommonHelper.formatDate(CommonHelper.formatDate(cursor.getString(5))));		
		
		view.setTag(holder);
	}
	
	private static class ViewHolder {
        TextView author;
        TextView text;
        TextView time;
        ImageView thumb;
    }
}

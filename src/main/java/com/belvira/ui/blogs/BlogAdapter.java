package com.belvira.ui.blogs;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.util.imageloader.ImageLoader;

/**
 * Binds BlogQuery rows to blog list items. The cursor is supplied later through swapCursor.
 */
public class BlogAdapter extends CursorAdapter {
private ImageLoader mLoader;

	public BlogAdapter(Context context) {
		super(context, null, false);
		mLoader = new ImageLoader(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.item_list_blog, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.thumb = (ImageView) v.findViewById(R.id.thumb_blog);
        holder.title = (TextView) v.findViewById(R.id.title_blog);
        holder.author = (TextView) v.findViewById(R.id.author_blog);
        holder.time = (TextView) v.findViewById(R.id.time_blog);
        v.setTag(holder);
        
        return v;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		String title = cursor.getString(BlogQuery.TITLE);

		// Устанавливаем изображение-заглушку перед началом загрузки
		holder.thumb.setImageResource(R.drawable.item_preview_small);
		// The stored img_url is loaded as it came.
		mLoader.DisplayImage(cursor.getString(BlogQuery.IMG), holder.thumb);

		holder.title.setText(title);
        holder.author.setText(cursor.getString(BlogQuery.AUTHOR));
        holder.time.setText(cursor.getString(BlogQuery.TIME));

        // Read by BlogFragment when a row is clicked. Keyed tags do not replace the holder tag.
        view.setTag(R.id.tag_item_id, cursor.getInt(BlogQuery.POST_ID));
        view.setTag(R.id.tag_item_name, title);
        view.setTag(holder);        
	}

	private static class ViewHolder {
        TextView title;
        TextView author;
        TextView time;
        ImageView thumb;
    }    
	
}

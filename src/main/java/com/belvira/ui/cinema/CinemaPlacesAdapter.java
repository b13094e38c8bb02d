/*
 * Binds cinema-venue rows to list items the same way CinemaAllAdapter binds films. newView caches
 * the title, address, phone and thumbnail views in a ViewHolder. bindView fills them through the
 * CinemaPlacesQuery indexes, passes the photo path to the ImageLoader, and tags the row with the
 * venue id and title for CinemaPlacesFragment's click handler.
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
import com.belvira.util.imageloader.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CinemaPlacesAdapter extends CursorAdapter {
private ImageLoader mLoader;

	public CinemaPlacesAdapter(Context context) {
		super(context, null, false);
		mLoader = new ImageLoader(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.item_list_cinema_places, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.thumb = (ImageView) v.findViewById(R.id.thumb_place);
        holder.title = (TextView) v.findViewById(R.id.title_place);
        holder.address = (TextView) v.findViewById(R.id.address_place);
        holder.phone = (TextView) v.findViewById(R.id.phone_place);
        v.setTag(holder);
        
        return v;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Gets the holder cached by newView for this recycled or fresh row.
		ViewHolder holder = (ViewHolder) view.getTag();
		String titlePlace = cursor.getString(CinemaPlacesQuery.TITLE);
		
		// No placeholder is set before loading here, so what the thumbnail shows until the load
		// completes depends on the ImageLoader. The first eight characters of the photo path are
		// dropped before encoding, and a null or shorter path throws past this catch.
		try {
			// Кодируем имя файла для URL
			String imgUrl = "http://images.example/upload/" + URLEncoder.encode(cursor.getString(CinemaPlacesQuery.PHOTO).substring(8), "UTF-8");
			
			// Загружаем изображение средствами ImageLoader
			mLoader.DisplayImage(imgUrl, holder.thumb);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		holder.title.setText(titlePlace);		
        holder.address.setText(cursor.getString(CinemaPlacesQuery.ADDRESS));
        holder.phone.setText(cursor.getString(CinemaPlacesQuery.PHONE));

        // Uses the tag_item_id and tag_item_name keys, which CinemaPlacesFragment.onListItemClick
        // reads; these keys differ from the film keys.
        view.setTag(R.id.tag_item_id, cursor.getInt(CinemaPlacesQuery.CP_ID));
        view.setTag(R.id.tag_item_name, titlePlace);
        view.setTag(holder);        
	}

	private static class ViewHolder {
        TextView title;
        TextView address;
        TextView phone;
        ImageView thumb;
    }    
	
}

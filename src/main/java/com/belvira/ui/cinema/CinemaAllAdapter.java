/*
 * Binds each row of the all-films cursor to a list item. newView inflates the row layout once and
 * caches its child views in a ViewHolder kept as the view's tag. bindView fills those views from
 * columns located through the FilmsAllQuery indexes and hands the poster path to the ImageLoader.
 * It also stores the film id, name and tech as keyed tags on the row, so CinemaAllFragment's click
 * handler can read them without touching the cursor.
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

public class CinemaAllAdapter extends CursorAdapter {
private ImageLoader mLoader;

	public CinemaAllAdapter(Context context) {
		// Starts with no cursor and auto-requery off; the data arrives later when the fragment
		// calls swapCursor.
		super(context, null, false);
		mLoader = new ImageLoader(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.item_list_film, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.thumb = (ImageView) v.findViewById(R.id.thumb_film);
        holder.title = (TextView) v.findViewById(R.id.title_film);
        holder.genre = (TextView) v.findViewById(R.id.genre_film);
        holder.time = (TextView) v.findViewById(R.id.time_film);
        holder.tech = (TextView) v.findViewById(R.id.txt_tech_all_films);
        v.setTag(holder);
        
        return v;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Reuses the holder built in newView, so bindView does not call findViewById for every
		// row.
		ViewHolder holder = (ViewHolder) view.getTag();
		String filmName = cursor.getString(FilmsAllQuery.FILM_NAME);
		String filmTech = cursor.getString(FilmsAllQuery.TECH);
		// Wraps the language in parentheses after a space: "en" becomes " (en)", and "-" becomes "
		// (-)", which the check below treats as no language.
		String filmLang = " ("+cursor.getString(FilmsAllQuery.LANG)+")";
		
		// Устанавливаем изображение-заглушку перед началом загрузки
		holder.thumb.setImageResource(R.drawable.cinema_placeholder);
		
		// The stored path loses its first eight characters before URL-encoding. Only
		// UnsupportedEncodingException is caught, so a null path or one shorter than eight
		// characters throws out of bindView.
		try {
			// Кодируем имя файла для URL
			String imgUrl = "http://images.example/upload/" + URLEncoder.encode(cursor.getString(FilmsAllQuery.FILM_IMG).substring(8), "UTF-8");
			
			// Загружаем изображение средствами ImageLoader
			mLoader.DisplayImage(imgUrl, holder.thumb);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (filmLang.equals(" (-)")) {
			holder.title.setText(filmName);
		} else {
			holder.title.setText(filmName+filmLang);
		}
        
        holder.genre.setText(cursor.getString(FilmsAllQuery.TYPE));
        holder.time.setText(cursor.getString(FilmsAllQuery.TIME_FROM));
        
        // A value of "-" means no tech label. Visibility is set in both branches because a
        // recycled row keeps the state of the previous row it showed.
        if (!filmTech.equals("-")) {
        	holder.tech.setVisibility(View.VISIBLE);        
        	holder.tech.setText(cursor.getString(FilmsAllQuery.TECH));
        } else {
        	holder.tech.setVisibility(View.GONE);
        }
        
        // These keyed tags are read back in CinemaAllFragment.onListItemClick; the int id is
        // autoboxed to an Integer, and the fragment casts it back.
        view.setTag(R.id.tag_film_id, cursor.getInt(FilmsAllQuery.FILM_ID));
        view.setTag(R.id.tag_film_name, filmName);
        view.setTag(R.id.tag_film_tech, filmTech);
        view.setTag(holder);        
	}

	private static class ViewHolder {
        TextView title;
        TextView genre;
        ImageView thumb;
        TextView time;
        TextView tech;
    }    
	
}

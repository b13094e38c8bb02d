/*
 * Turns a list of CinemaSeances into item_list_seances rows showing the film name, the joined
 * times and, on header rows only, a section title. Each row view carries the film id and name as
 * tags, so a click handler can read them without looking up the item.
 */
package com.belvira.ui.cinema.cinemadetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvira.R;

import java.util.List;

/**
 * Адаптер для вывода сеансов
 * Используется на CinemaSeancesFragment
 */
public class CinemaSeancesAdapter extends ArrayAdapter<CinemaSeances> {
		
	public CinemaSeancesAdapter(Context context, List<CinemaSeances> items) {
		super(context, R.layout.item_list_seances, items);				
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		
		View v = convertView;
		
		// A recycled row is reused when offered; a new one is inflated only when none is
		// available.
		if (v == null) {            
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.item_list_seances, null);            
        }
		
		TextView title = (TextView) v.findViewById(R.id.text_title_seances);
		TextView cinema = (TextView) v.findViewById(R.id.text_title_cinema);
		TextView seances = (TextView) v.findViewById(R.id.text_seances);
		
		final CinemaSeances seancesObj = getItem(position);
		
		// The header is hidden explicitly on plain rows because a recycled view may still show the
		// header of an earlier item.
		if (!seancesObj.isTitle()) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
			title.setText(seancesObj.getTitle());
		}
		
		cinema.setText(seancesObj.getFilm());
		seances.setText(seancesObj.getTimesArray());
		
		// CinemaSeancesFragment.onItemClick reads these tags back, casting them to Integer and
		// String.
		v.setTag(R.id.tag_film_id, seancesObj.getFilmId());
		v.setTag(R.id.tag_film_name, seancesObj.getFilm());
		
		return v;
	}

}

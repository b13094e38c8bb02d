/*
 * Renders FilmSeances rows. A heading is shown only on title rows, followed by the cinema name and
 * the joined show times. Each row view carries the cinema id and name as tags, which
 * FilmSeancesFragment reads when a row is clicked.
 */
package com.belvira.ui.cinema.filmdetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvira.R;

import java.util.List;

public class FilmSeancesAdapter extends ArrayAdapter<FilmSeances> {

	public FilmSeancesAdapter(Context context, List<FilmSeances> objects) {
		super(context, R.layout.item_list_seances, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is never reused.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.item_list_seances, null);
		
		TextView title = ((TextView) v.findViewById(R.id.text_title_seances));
		TextView cinema = ((TextView) v.findViewById(R.id.text_title_cinema));
		TextView seances = ((TextView) v.findViewById(R.id.text_seances));
		
		FilmSeances filmSeances = getItem(position);
		
		if(!filmSeances.isTitle()) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
			title.setText(filmSeances.getTitle());
		}
		cinema.setText(filmSeances.getCinema());
		seances.setText(filmSeances.getTimesArray());
		
		// The id is stored as a boxed Integer, which matches the cast in
		// FilmSeancesFragment.onItemClick.
		v.setTag(R.id.tag_item_id, filmSeances.getCinemaId());
		v.setTag(R.id.tag_item_name, filmSeances.getCinema());
		
		return v;
	}
	

}

package com.belvira.ui.cinema;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.util.imageloader.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Адаптер для вывода фильмов на сегодня
 * Используется на CinemaTodayFragment. One item is a film in one cinema; the film's poster, title
 * and tech head only the first of its items.
 */
public class CinemaTodayAdapter extends ArrayAdapter<FilmModel> {
	private ImageLoader mLoader;

	public CinemaTodayAdapter(Context context, List<FilmModel> items) {
		super(context, R.layout.item_today_film, items);
		mLoader = new ImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(R.layout.item_today_film, parent, false);
		}

		View header = v.findViewById(R.id.header_today_film);
		ImageView thumb = (ImageView) v.findViewById(R.id.thumb_film);
		TextView title = (TextView) v.findViewById(R.id.title_film);
		TextView tech = (TextView) v.findViewById(R.id.txt_tech_all_films);
		TextView cinema = (TextView) v.findViewById(R.id.text_title_cinema);
		TextView seances = (TextView) v.findViewById(R.id.text_seances);

		final FilmModel film = getItem(position);

		// Visibility is set both ways because a recycled view may come from a row of the other
		// kind.
		if (position > 0 && getItem(position - 1).getId() == film.getId()) {
			header.setVisibility(View.GONE);
		} else {
			header.setVisibility(View.VISIBLE);

			// Устанавливаем изображение-заглушку перед началом загрузки
			thumb.setImageResource(R.drawable.cinema_placeholder);

			// As in CinemaAllAdapter, the first eight characters of the stored path are dropped
			// and the rest is encoded as one URL part.
			try {
				String imgUrl = "http://images.example/upload/" + URLEncoder.encode(film.getImgUrl().substring(8), "UTF-8");
				mLoader.DisplayImage(imgUrl, thumb);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			title.setText(film.getTitle());

			if (!film.getTech().equals("-")) {
				tech.setVisibility(View.VISIBLE);
				tech.setText(film.getTech());
			} else {
				tech.setVisibility(View.GONE);
			}
		}

		cinema.setText(film.getCinema());
		seances.setText(film.getTime());

		// CinemaTodayFragment.onListItemClick reads these tags back, casting them to Integer and
		// String.
		v.setTag(R.id.tag_film_id, film.getId());
		v.setTag(R.id.tag_film_name, film.getTitle());

		return v;
	}

}

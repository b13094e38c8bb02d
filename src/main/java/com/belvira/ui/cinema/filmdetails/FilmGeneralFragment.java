/*
 * Shows the general tab for one film. The film id from the activity intent drives a CursorLoader
 * over the film details table, and onLoadFinished fills the poster, the text fields and two rating
 * bars from the first row. An ApiHelper request for the same film runs alongside with this
 * fragment as receiver. Its three callbacks only end the progress indicator shown in onCreateView,
 * and the two failure callbacks also report an error.
 */
package com.belvira.ui.cinema.filmdetails;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.renberen.android.api.response.ResponseReceiver;
import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.api.ApiHelper;
import com.belvira.provider.HolidayContract;
import com.belvira.util.UiUtils;
import com.belvira.util.imageloader.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Фрагмент активити об конкретном фильме - вкладка "Общее"
 * Должен отображать общую информацию о фильме
 * Информация берется из предварительно сохраненной БД
 */
public class FilmGeneralFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor>,
	ResponseReceiver {	
	
	/**
	 * Created in onCreateView and used only to load the poster into mImage.
	 */
	private ImageLoader mLoader;	
	private int mFilmId;
	
	private ImageView mImage;
	private TextView mTextDuration;
	private TextView mTextCountry;
	private TextView mTextGenre;
	private TextView mTextDirector;
	private TextView mTextActors;
	private TextView mTextDescription;
	private TextView mTextIMDB;
	private TextView mTextKinopoisk;
	private RatingBar mRatingBarImdb;
	private RatingBar mRatingBarKinopoisk;	
	private TextView mTextTechnology;
	private TextView mTextTech;
	private TextView mTextLanguage;
	private TextView mTextLang;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_film_details, container, false);
		
		mLoader = new ImageLoader(getActivity());
		
		mImage = (ImageView) v.findViewById(R.id.image_general_photo);
		mTextDuration = (TextView) v.findViewById(R.id.txt_film_duration);
		mTextDirector = (TextView) v.findViewById(R.id.txt_film_director);
		mTextCountry = (TextView) v.findViewById(R.id.txt_film_country);
		mTextGenre = (TextView) v.findViewById(R.id.txt_film_genre);		
		mTextActors = (TextView) v.findViewById(R.id.txt_film_actors);
		mTextDescription = (TextView) v.findViewById(R.id.txt_film_description);
		mTextIMDB = (TextView) v.findViewById(R.id.txt_film_imdb);
		mTextKinopoisk = (TextView) v.findViewById(R.id.txt_film_kinopoisk);
		
		mRatingBarImdb = (RatingBar) v.findViewById(R.id.ratingBarImdb);
		mRatingBarKinopoisk = (RatingBar) v.findViewById(R.id.ratingBarKinopoisk);
		
		mTextTech = (TextView) v.findViewById(R.id.txt_film_tech);
		mTextTechnology = (TextView) v.findViewById(R.id.txt_film_technology);
		mTextLang = (TextView) v.findViewById(R.id.txt_film_lang);
		mTextLanguage = (TextView) v.findViewById(R.id.txt_film_lang_title);
		
		//устанавливаем стартовый цвет для рейтингов
		LayerDrawable stars = (LayerDrawable) mRatingBarImdb.getProgressDrawable();
		// Colours layer 2 of each rating bar's progress drawable; the cast needs a LayerDrawable
		// with at least three layers.
		stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
		
		stars = (LayerDrawable) mRatingBarKinopoisk.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
		
		//FilmId
		mFilmId = getActivity().getIntent().getIntExtra(IntentExtras.FILM_ID, 0);
		
		//progress bar
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);		
		getLoaderManager().initLoader(0, null, this);
		
		// The local row appears whenever the loader delivers it; the callbacks for this request
		// only end the progress indicator or report an error.
		new ApiHelper(getActivity(), this).getFilmDetails(mFilmId);
		
		return v;
	}		

	///////loader/////////
	
	@Override
	public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {		
		// Selects the rows for this film id, bound as a string argument.
		return new CursorLoader(getSherlockActivity(),
				HolidayContract.FilmDetails.CONTENT_URI, FilmDetailsQuery.PROJECTION, 
				"film_id=?", 
				new String[] { "" + mFilmId }, 
				null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

		// Only the first matching row is read; an empty cursor leaves the views as inflated.
		if (cursor.moveToFirst()) {	
			
			// URLEncoder turns spaces into "+", so "my film.jpg" becomes "my+film.jpg". The catch
			// is needed because encode declares the checked exception, even though Java always
			// supports UTF-8.
			try {			

				// кодируем только имя файла, отбрасывая первые 8 символов пути
				final String url = "http://films.example/upload/" 
						+ URLEncoder.encode(cursor.getString(FilmDetailsQuery.PHOTO_BIG).substring(8), "UTF-8");

				mLoader.DisplayImage(url, mImage);							

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}		

			mTextDuration.setText(cursor.getString(FilmDetailsQuery.DURING));
			mTextDirector.setText(cursor.getString(FilmDetailsQuery.DIRECTOR));
			mTextCountry.setText(cursor.getString(FilmDetailsQuery.COUNTRY));
			mTextGenre.setText(cursor.getString(FilmDetailsQuery.TYPE));
			mTextActors.setText(cursor.getString(FilmDetailsQuery.FILM_CAST));
			mTextDescription.setText(cursor.getString(FilmDetailsQuery.DESCRIPTION));
			
			mTextIMDB.setText(cursor.getString(FilmDetailsQuery.IMDB));
			mTextKinopoisk.setText(cursor.getString(FilmDetailsQuery.KINOPOISK));
			
			// The stored scores are halved for the bars, so 7.4 sets 3.7; getFloat reads the same
			// column that is shown as text above.
			mRatingBarImdb.setRating(cursor.getFloat(FilmDetailsQuery.IMDB)/2);
			mRatingBarKinopoisk.setRating(cursor.getFloat(FilmDetailsQuery.KINOPOISK)/2);
			
			//info may be empty
			if (!cursor.getString(FilmDetailsQuery.TECH).equals("")) {
				// Reached only when TECH is not empty; otherwise the tech label and value keep the
				// visibility set in the layout.
				mTextTech.setVisibility(TextView.VISIBLE);
				mTextTechnology.setVisibility(TextView.VISIBLE);
				
				mTextTech.setText(cursor.getString(FilmDetailsQuery.TECH));
			}
			mTextLang.setText(cursor.getString(FilmDetailsQuery.LANG));
			
		}		
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {}		

	@Override
	public void onRequestSuccess(int requestId, Bundle result) {
		
		// The progress indicator is changed only while UiUtils.isAlive accepts the activity, so
		// nothing is done on one it rejects.
		if (UiUtils.isAlive(getSherlockActivity())) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);			
		}
		
	}

	@Override
	public void onRequestFailure(int requestId, Bundle result) {
		if (UiUtils.isAlive(getSherlockActivity())) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			// The message is read from the result bundle under EXTRA_ERROR and shown as a long
			// toast.
			final String msg = result.getString(IntentExtras.EXTRA_ERROR);
	    	Toast.makeText(getSherlockActivity(), msg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onError(int requestId, Exception e) {
		if (UiUtils.isAlive(getSherlockActivity())) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			// Unlike onRequestFailure, the message comes from the exception, through
			// UiUtils.showErrorMessage.
			UiUtils.showErrorMessage(getSherlockActivity(), e);
		}
	}
}

/*
 * Column list for the film details query, read through the index constants below.
 */
package com.belvira.ui.cinema.filmdetails;

/**
 * Список констант запроса деталей фильма
 * Используется в FilmDetailsActivity и его фрагментах
 */
public interface FilmDetailsQuery {
	
	String[] PROJECTION = {
          "_id",
          "film_id",
          "title",
          "trailer",
          "description",
          "director",
          "photo",
          "photo_big",
          "country",
          "film_cast",
          "type",
          "during",
          "imdb",
          "kinopoisk",
          "tech",
          "lang"
	};
      
	/**
	 * Each constant is its column's position in PROJECTION, with "_id" at 0, so reordering or
	 * adding columns means renumbering these.
	 */
	int FILM_ID = 1;
	int TITLE = 2;
	int TRAILER = 3;
	int DESCRIPTION = 4;
	int DIRECTOR = 5;
	int PHOTO = 6;
	int PHOTO_BIG = 7;
	int COUNTRY = 8;
	int FILM_CAST = 9;
	int TYPE = 10;
	int DURING = 11;
	int IMDB = 12;
	int KINOPOISK = 13;
	int TECH = 14;
	int LANG = 15;	
}

/*
 * Checks the content provider through the ContentResolver in two ways: one getCats request must
 * store categories and subcategories in their two tables, and an insert into Cities must make an
 * open CursorLoader deliver a fresh cursor. rows() turns a query into a list of space-joined
 * strings, so a whole table can be compared as one toString.
 */
package com.belvira.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.belvira.TestSupport;
import com.belvira.api.ApiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The provider rules the screens rest on: batches land in the tables their paths name, and changes
 * reach open loaders. Emptying every table is tested from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayProviderTest {

	private Context mContext;
	private ContentResolver mResolver;

	@Before
	public void setUp() {
		// The result is unused; the call sets up the API before getCats sends its request.
		TestSupport.api();
		mContext = RuntimeEnvironment.getApplication();
		mResolver = mContext.getContentResolver();
	}

	/** GetCatsResponseHandler's one batch writes two paths: categories and their subcategories. */
	@Test
	public void aBatchLandsInTheTablesItsPathsName() {
		TestSupport.saveCity(mContext, "minsk", "places");
		// With a null receiver there is no callback to wait on, so the test polls PodCats until
		// all 4 rows are there.
		new ApiHelper(mContext, null).getCats();
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(HolidayContract.PodCats.CONTENT_URI, "cat_id, cats_id").size() == 4;
			}
		});

		assertEquals("[1, 2]", rows(HolidayContract.Cats.CONTENT_URI, "cats_id").toString());
		// Each subcategory prints as "cat_id cats_id": 11 and 12 belong to category 1, and 21 and
		// 22 to category 2.
		assertEquals("[11 1, 12 1, 21 2, 22 2]", rows(HolidayContract.PodCats.CONTENT_URI, "cat_id, cats_id").toString());
	}

	@Test
	public void aChangeReachesAnOpenCursorLoader() {
		CursorLoader loader = new CursorLoader(mContext, HolidayContract.Cities.CONTENT_URI, null, null, null, null);
		final List<Cursor> delivered = new ArrayList<Cursor>();
		// Every delivered cursor is collected in order; the first is expected to be empty because
		// Cities starts with no rows.
		loader.registerListener(0, new Loader.OnLoadCompleteListener<Cursor>() {
			@Override
			public void onLoadComplete(Loader<Cursor> l, Cursor data) {
				delivered.add(data);
			}
		});
		try {
			loader.startLoading();
			TestSupport.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return delivered.size() == 1;
				}
			});
			assertEquals(0, delivered.get(0).getCount());

			ContentValues values = new ContentValues();
			values.put("title", "Минск");
			// Only the later deliveries count: the wait needs a cursor after the first one that
			// holds the one new row.
			mResolver.insert(HolidayContract.Cities.CONTENT_URI, values);
			TestSupport.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return delivered.size() > 1 && delivered.get(delivered.size() - 1).getCount() == 1;
				}
			});
		} finally {
			// Reset sits in the finally, so the loader is stopped even when a wait fails.
			loader.reset();
		}
	}

	/** Each row's columns joined by spaces, in the order of the columns. */
	private List<String> rows(Uri uri, String columns) {
		List<String> rows = new ArrayList<String>();
		// The projection splits on exactly ", ", while the unsplit string doubles as ORDER BY; for
		// example, "cat_id, cats_id" sorts by cat_id and then by cats_id.
		String[] projection = columns.split(", ");
		Cursor cursor = mResolver.query(uri, projection, null, null, columns);
		while (cursor.moveToNext()) {
			// Every column is read as text, so integer ids come out as "11".
			StringBuilder row = new StringBuilder(cursor.getString(0));
			for (int i = 1; i < projection.length; i++) {
				row.append(' ').append(cursor.getString(i));
			}
			rows.add(row.toString());
		}
		cursor.close();
		return rows;
	}
}

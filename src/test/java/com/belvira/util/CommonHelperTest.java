/*
 * Checks that CommonHelper.formatDate applied twice turns unix seconds, given as text, into a
 * day.month.year date.
 */
package com.belvira.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class CommonHelperTest {

	/** ReviewsAdapter shows a review's stored time (unix seconds) as formatDate(formatDate(time)). */
	@Test
	public void formatDateTwiceShowsTheDateOfUnixSeconds() {
		Calendar time = Calendar.getInstance();
		time.set(2013, Calendar.DECEMBER, 25, 12, 30, 0);
		// Milliseconds divided by 1000 give the unix seconds that review times carry.
		String seconds = String.valueOf(time.getTimeInMillis() / 1000);

		assertEquals("25.12.2013", CommonHelper.formatDate(CommonHelper.formatDate(seconds)));
	}
}

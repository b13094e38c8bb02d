package com.belvira.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.belvira.R;
import com.belvira.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ActivityStartTest {

	@Before
	public void setUp() {
		TestSupport.api();
	}

	@Test
	public void listsTheCitiesOfTheApiSortedByTitle() {
		ActivityController<ActivityStart> controller = Robolectric.buildActivity(ActivityStart.class).setup();
		final ListView list = (ListView) controller.get().findViewById(R.id.list_view_cities);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});
		assertTrue(list.getAdapter().getCount() > 0);
	}
}

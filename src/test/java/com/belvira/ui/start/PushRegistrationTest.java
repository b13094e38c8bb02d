/*
 * Starting ActivityStart with minsk saved should register with the BravitixAPI singleton, using
 * the sender id "YOUR_GCM_SENDER_ID" and the saved city's url as the only tag. The assertions
 * follow setup() with no polling, so registration is expected to be complete once setup() returns.
 */
package com.belvira.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvira.TestSupport;
import com.bravitix.BravitixAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Push registration at start; the Play Services stand-in reports the services available.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

	@Before
	public void setUp() {
		TestSupport.api();
	}

	@Test
	public void registersWithThePushServiceAndTagsTheSavedCity() {
		TestSupport.saveCity(RuntimeEnvironment.getApplication(), "minsk", "cinema,events,places,blog,card");
		Robolectric.buildActivity(ActivityStart.class).setup();

		assertTrue(BravitixAPI.getInstance().isRegistered());
		assertEquals("YOUR_GCM_SENDER_ID", BravitixAPI.getInstance().getSenderId());
		assertEquals(Arrays.asList("minsk"), BravitixAPI.getInstance().getTags());
	}
}

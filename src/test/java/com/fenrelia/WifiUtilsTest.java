/*
 * Checks the getWifi command: the current signal level, and the timed 124 reports. The reports
 * start with a delay and a period, stop on pause and start again on resume.
 */
package com.fenrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class WifiUtilsTest extends AppCase {

	private void signal(float percent) {
		shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.setSignalLevelInPercent(percent);
	}

	private static boolean reported(String level) throws InterruptedException {
		ShadowLog.clear();
		// With a 50 ms period, 300 ms leaves room for several reports.
		Thread.sleep(300);
		return callbacks().contains("124|" + level);
	}

	/** The singleton keeps the timing: drop it. */
	@After
	public void stopMonitoring() {
		call("getWifi", "0", "0");
	}

	@Test
	public void levelOfCurrentSignal() {
		signal(1f);
		// A signal of 100 percent maps to level 4, the top of the 0 to 4 range.
		assertEquals("4", call("getWifi"));
		signal(0f);
		assertEquals("0", call("getWifi"));
	}

	@Test
	public void monitoringFollowsForeground() throws InterruptedException {
		signal(1f);
		assertEquals("4", call("getWifi", "0", "50"));
		assertTrue(reported("4"));
		controller.pause();
		// Lets a report that is already running finish before reported clears the log.
		Thread.sleep(100);
		assertFalse(reported("4"));
		controller.resume();
		assertTrue(reported("4"));
	}

	@Test
	public void notNumbersStartNoMonitoring() throws InterruptedException {
		signal(1f);
		// Timing that can't be parsed still answers the level but starts no timer.
		assertEquals("4", call("getWifi", "x", "y"));
		assertFalse(reported("4"));
	}
}

/*
 * Checks the Utils-backed commands: network state, host resolution, the confirm dialog, the wake
 * lock and the process filter report. It drives the system services through Robolectric shadows.
 */
package com.fenrelia;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

public class UtilsTest extends AppCase {

	private static NetworkInfo network(int type) {
		// Builds a connected network of the given type, so only its type tells Wi-Fi and mobile
		// apart.
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
	}

	@Test
	public void networkState() {
		ShadowConnectivityManager cm = shadowOf(
				(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		cm.setActiveNetworkInfo(null);
		// No active network answers 1, Wi-Fi answers 2 and mobile answers 3.
		assertEquals("1", call("getNetworkState"));
		cm.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
		assertEquals("2", call("getNetworkState"));
		cm.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
		assertEquals("3", call("getNetworkState"));
	}

	@Test
	public void hostToIP() {
		assertEquals("127.0.0.1", call("chgHostToIP", "localhost"));
		assertEquals("", call("chgHostToIP"));
		assertEquals("", call("chgHostToIP", ""));
		// The .invalid domain is reserved and never resolves, so this call reaches the failure
		// path of chgHostToIP.
		assertEquals("", call("chgHostToIP", "no-such-host.invalid"));
	}

	@Test
	public void showConfirmAnswersWithTag() {
		call("showConfirm", "Quit?");
		idle();
		// With no tag, no dialog is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		call("showConfirm", "Quit?", "quit");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit?", shadowOf(dialog).getTitle());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertEquals("確認", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		call("showConfirm", "Quit?", "quit");
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		idle();
		// The first three callbacks are the launch ones; the positive button sends 122 and the
		// negative button 123, each with the tag as its message.
		assertEquals(asList("122|quit", "123|quit"), callbacks().subList(3, 5));
	}

	@Test
	public void wakeLock() {
		call("startLock");
		idle();
		// getLatestWakeLock returns the lock that startLock created, so its held state can be
		// followed through releaseLock.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		call("releaseLock");
		idle();
		assertFalse(lock.isHeld());
	}

	@Test
	public void checkGameSpeedReportsMatchingProcesses() {
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(asList(new RunningAppProcessInfo("xa", 1, null),
						new RunningAppProcessInfo("yb", 2, null),
						new RunningAppProcessInfo("zz", 3, null)));
		call("checkGameSpeed");
		idle();
		// The comma-separated text becomes the filters a and b, which match xa and yb but not zz.
		call("setProcessFileters", "a,b");
		call("checkGameSpeed");
		idle();
		call("setProcessFileters", "q");
		call("checkGameSpeed");
		idle();
		// With no filters set the report is empty, and the filter q matches none of the three
		// names.
		assertEquals(asList("125|", "125|xa,yb", "125|"), callbacks().subList(3, 6));
	}
}

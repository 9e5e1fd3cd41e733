/*
 * Checks that the activity's lifecycle reaches the script as callback codes, that KYPlatform.call
 * dispatches by method name, and how the sendData subcommands update the stored player fields.
 */
package com.fenrelia;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PlatformTest extends AppCase {

	@Test
	public void startSendsCreateStartResume() {
		// Launch order is create 109, start 104 and resume 101, each with an empty message.
		assertEquals(asList("109|", "104|", "101|"), callbacks());
	}

	@Test
	public void lifecycleHooksReachTheScript() {
		ShadowLog.clear();
		controller.pause().stop().restart().resume().newIntent(new Intent());
		Intent request = new Intent("pick");
		activity.startActivityForResult(request, 1);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		controller.windowFocusChanged(true).windowFocusChanged(false);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = config.orientation == Configuration.ORIENTATION_PORTRAIT
				? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(config).restoreInstanceState(new Bundle())
				.saveInstanceState(new Bundle()).pause().stop().destroy();
		// The expected codes follow the calls: pause 103, stop 105, restart 108 then start 104,
		// resume 101, new intent 106, result 107, focus 110 with its flag, back 111, configuration
		// 112, restore 113, save 114, then pause, stop and destroy 102.
		assertEquals(asList("103|", "105|", "108|", "104|", "101|", "106|", "107|",
				"110|true", "110|false", "111|", "112|", "113|", "114|", "103|", "105|", "102|"), callbacks());
	}

	@Test
	public void dispatchByName() {
		assertEquals("default", call("getSdkSuffix"));
		assertEquals("0", call("getSDKId"));
		assertEquals("false", call("hasUserCenter"));
		// An unknown name matches neither lookup in KYPlatform.call, so it answers "" and logs the
		// failure.
		assertEquals("", call("noSuchCommand"));
		assertTrue(logs(KYPlatform.TAG).contains("call noSuchCommand failed"));
	}

	@Test
	public void getImeiGivesDeviceId() {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("358240051111110");
		assertEquals("358240051111110", call("getImei"));
	}

	private static void assertPlayer(String... fields) {
		BasePlatform p = KYPlatform._platform;
		// The field order matches the argument order of setPlayerInfo.
		assertEquals(asList(fields), asList(p.roleId, p.nick, p.level, p.gold, p.serverId,
				p.serverName, p.uniteName, p.vipLevel, p.userName, p.registerTime, p.levelUpTime));
	}

	@Test
	public void sendDataStoresFields() {
		call("sendData", "setPlayerInfo", "r1", "n1", "5", "100", "s1", "sn", "un", "3", "u",
				"t1", "t2");
		assertPlayer("r1", "n1", "5", "100", "s1", "sn", "un", "3", "u", "t1", "t2");
		// enterGameServer takes the server, role, nick and the two times; the other fields keep
		// their values.
		call("sendData", "enterGameServer", "s2", "r2", "n2", "t3", "t4");
		assertPlayer("r2", "n2", "5", "100", "s2", "sn", "un", "3", "u", "t3", "t4");
		// createRole changes only the nick and the two times.
		call("sendData", "createRole", "n3", "t5", "t6");
		assertPlayer("r2", "n3", "5", "100", "s2", "sn", "un", "3", "u", "t5", "t6");
		call("sendData", "levelChange", "n4", "6", "200", "t7", "t8");
		// An unknown subcommand leaves every field as levelChange set it.
		call("sendData", "unknown", "x", "x", "x", "x", "x");
		assertPlayer("r2", "n4", "6", "200", "s2", "sn", "un", "3", "u", "t7", "t8");
	}

	@Test
	public void exitFinishes() {
		// exit is expected to finish the activity, unlike the back key.
		call("exit");
		assertTrue(activity.isFinishing());
	}
}

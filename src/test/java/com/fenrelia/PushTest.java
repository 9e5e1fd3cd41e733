/*
 * Exercises the push commands against XGPushManager and checks the lines logged under the
 * "sdbgj_xg" tag, along with the token the platform reports.
 */
package com.fenrelia;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PushTest extends AppCase {

	@Test
	public void regGivesToken() {
		call("notifyReg", "player1");
		idle();
		String token = call("notifyToken");
		assertFalse(token.isEmpty());
		assertTrue(logs("sdbgj_xg").contains("reg successed, token:" + token + ",  code:0"));
	}

	@Test
	public void unregDropsToken() {
		call("notifyUnreg");
		idle();
		assertTrue(logs("sdbgj_xg").get(0).startsWith("unreg successed"));
		// Unregistering empties the token, so notifyToken answers "" until the next registration.
		assertEquals("", call("notifyToken"));
		call("notifyReg");
		idle();
		assertFalse(call("notifyToken").isEmpty());
	}

	@Test
	public void setNeedsAllFields() {
		call("notifySet", "t", "c", "2026-12-24", "09", "30");
		// Two arguments are too few: this call only logs the wrong-parameter line and adds no
		// notification, which is why XGPushManager logs just once.
		call("notifySet", "t", "c");
		idle();
		assertEquals(asList("setNotify wrong parameter",
				"setNotify add message success: t, c, 2026-12-24 09:30"), logs("sdbgj_xg"));
		assertEquals(1, logs("XGPushManager").size());
	}

	@Test
	public void cleanAndTags() {
		call("notifyClean");
		call("notifySetTag", "vip");
		call("notifyDelTag", "vip");
		idle();
		assertEquals(asList("cleanNofity success", "setTag success", "delTag success"),
				logs("sdbgj_xg"));
	}
}

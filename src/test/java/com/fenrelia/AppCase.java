/*
 * Base for the Robolectric tests: each test starts with a freshly launched AppActivity, sends
 * commands through KYPlatform.call, and checks the callbacks that the Lua bridge logged.
 */
package com.fenrelia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches AppActivity as Robolectric starts the app, and reads what the platform sent back. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;

	@Before
	public void launch() {
		// setup drives create, start and resume, so every test already sees the three launch
		// callbacks.
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	protected static String call(String... params) {
		return KYPlatform.call(params);
	}

	protected static void idle() {
		// Runs work posted to the main looper, such as what Utils.runOnMain posts, before the test
		// reads results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What was logged under tag; a callback as "code|msg". */
	protected static List<String> logs(String tag) {
		List<String> msgs = new ArrayList<>();
		for (ShadowLog.LogItem item : new ArrayList<>(ShadowLog.getLogsForTag(tag))) {
			// The bridge logs "onKYPlatformCallback: 124|4"; stripping the prefix leaves "124|4".
			msgs.add(item.msg.replace("onKYPlatformCallback: ", ""));
		}
		return msgs;
	}

	protected static List<String> callbacks() {
		return logs("Cocos2dxLuaJavaBridge");
	}
}

package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for Tencent's push SDK (no registry serves it, and its push server can't be had): the
 * token is a random UUID made on registration and kept until unregistered; local notifications
 * and tags are only logged.
 */
public class XGPushManager {

	private static final String TAG = "XGPushManager";

	static String token = "";

	public static void registerPush(Context context) {
		if (token.isEmpty()) {
			token = UUID.randomUUID().toString();
		}
	}

	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		Log.d(TAG, "registerPush " + account);
		registerPush(context);
		callback.onSuccess(token, 0);
	}

	public static void unregisterPush(Context context, XGIOperateCallback callback) {
		String dropped = token;
		token = "";
		callback.onSuccess(dropped, 0);
	}

	public static void addLocalNotification(Context context, XGLocalMessage msg) {
		Log.d(TAG, String.format("addLocalNotification type %d: %s, %s, %s %s:%s", msg.type,
				msg.title, msg.content, msg.date, msg.hour, msg.min));
	}

	public static void clearLocalNotifications(Context context) {
		Log.d(TAG, "clearLocalNotifications");
	}

	public static void setTag(Context context, String tag) {
		Log.d(TAG, "setTag " + tag);
	}

	public static void deleteTag(Context context, String tag) {
		Log.d(TAG, "deleteTag " + tag);
	}
}

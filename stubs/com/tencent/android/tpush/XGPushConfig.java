package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for Tencent's push SDK (no registry serves it): the device's push token.
 */
public class XGPushConfig {

	/** The token, "" before registration. */
	public static String getToken(Context context) {
		return XGPushManager.token;
	}
}

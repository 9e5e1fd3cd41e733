package com.fenrelia;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Bridge between the game's scripts and the platform: the game calls call(), and the platform
 * answers through callback().
 */
public class KYPlatform {

	public static final String TAG = "KYPlatform";

	static Cocos2dxActivity _app;
	static BasePlatform _platform;

	public static void init(Cocos2dxActivity app) {
		_app = app;
		_platform = new BasePlatform();
		_platform.setActivity(app);
	}

	/**
	 * params[0] names a public method of the platform: one that takes String[] gets the whole
	 * array, one with no parameters is called as it is. The result comes back as text, "" for
	 * void or null; an unknown name is logged and gives "".
	 */
	public static String call(String[] params) {
		Object result;
		try {
			try {
				result = _platform.getClass().getMethod(params[0], String[].class)
						.invoke(_platform, (Object) params);
			} catch (NoSuchMethodException e) {
				result = _platform.getClass().getMethod(params[0]).invoke(_platform);
			}
		} catch (Exception e) {
			Log.e(TAG, "call " + params[0] + " failed", e);
			return "";
		}
		return result == null ? "" : result.toString();
	}

	public static void callback(int code, String msg) {
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onKYPlatformCallback", code + "|" + msg);
	}
}

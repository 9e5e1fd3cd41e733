package com.fenrelia;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of BasePlatform; the Context is the activity that KYPlatform.init got.
 */
public class Utils {

	private static PowerManager.WakeLock _lock;

	/** Runs the callback on the main thread. */
	public static void runOnMain(Handler.Callback callback) {
		new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(0);
	}

	private static NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) KYPlatform._app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static boolean isConnected() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public static boolean isWifi() {
		NetworkInfo info = activeNetwork();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The host's address as text, "" when it can't be resolved. */
	public static String chgHostToIP(String host) {
		try {
			return InetAddress.getByName(host).getHostAddress();
		} catch (Exception e) {
			Log.e(KYPlatform.TAG, "chgHostToIP " + host, e);
			return "";
		}
	}

	/** Acquires a wake lock that keeps the screen on. */
	public static void startLock() {
		if (_lock == null) {
			PowerManager pm = (PowerManager) KYPlatform._app.getSystemService(Context.POWER_SERVICE);
			_lock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, KYPlatform.TAG);
			_lock.setReferenceCounted(false);
		}
		_lock.acquire();
	}

	public static void releaseLock() {
		if (_lock != null && _lock.isHeld()) {
			_lock.release();
		}
	}

	/**
	 * Sends 125 with the names of the running processes that contain one of the filters, joined by
	 * ","; "" when none matches or filters is null.
	 */
	public static void checkRunningAppProcessing(String[] filters) {
		List<String> names = new ArrayList<String>();
		ActivityManager am = (ActivityManager) KYPlatform._app.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (filters != null && processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				for (String filter : filters) {
					if (process.processName.contains(filter)) {
						names.add(process.processName);
						break;
					}
				}
			}
		}
		KYPlatform.callback(125, String.join(",", names));
	}
}

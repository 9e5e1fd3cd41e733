package com.fenrelia;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The Wi-Fi signal level, and its monitoring: once getWifi set a period, a timer reports the level
 * with 124 after delay ms and then every period ms.
 */
public class WifiUtils {

	private static final WifiUtils _instance = new WifiUtils();

	private int _delay = -1;
	private int _period = -1;
	private Timer _timer;

	public static WifiUtils getInstance() {
		return _instance;
	}

	/** The signal level now, 0 to 4, as text. */
	public String getWifiMessage() {
		WifiManager wm = (WifiManager) KYPlatform._app.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		return WifiManager.calculateSignalLevel(wm.getConnectionInfo().getRssi(), 5) + "";
	}

	public String getWifiMessage(int delay, int period) {
		_delay = delay;
		_period = period;
		start();
		return getWifiMessage();
	}

	public synchronized void start() {
		stop();
		if (_period > 0) {
			_timer = new Timer();
			_timer.schedule(new TimerTask() {
				@Override
				public void run() {
					KYPlatform.callback(124, getWifiMessage());
				}
			}, _delay, _period);
		}
	}

	public synchronized void stop() {
		if (_timer != null) {
			_timer.cancel();
			_timer = null;
		}
	}
}

/*
 * Adapts a Cocos2d-x activity to platform services. It reports each lifecycle event shown here to
 * KYPlatform.callback with a fixed code from 101 to 114, starting or stopping WifiUtils along the
 * way. It also exposes string-array commands that each return a String; every command reads its
 * arguments from index 1 onward and never reads index 0. Dialog, lock, process-check and push-SDK
 * work is posted through Utils.runOnMain, so those commands return "" before the work runs.
 * setActivity must be called before anything that uses _app.
 */
package com.fenrelia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fenrelia.voice.VoiceUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BasePlatform {

	/**
	 * Host activity set by setActivity; only showConfirm checks it for null, so every other use of
	 * it requires setActivity to have been called first.
	 */
	protected Cocos2dxActivity _app;

	/**
	 * Comma-split list stored by setProcessFileters and passed as-is to
	 * Utils.checkRunningAppProcessing; it stays null until setProcessFileters receives an
	 * argument.
	 */
	protected String _processFileters[];

	// 确认取消文字
	protected String WORD_COMFIRM = "確認";
	protected String WORD_CANCEL = "取消";
	protected String WORD_HASLOGIN = "已登錄";
	/**
	 * Looked up once from _app on the first getImei call and reused afterwards.
	 */
	private TelephonyManager tm;

	public void setActivity(Cocos2dxActivity app) {
		_app = app;
	}

	public int getSDKId() {
		return 0;
	}

	public int getFenreliaId() {
		return 0;
	}

	/**
	 * Any exception, including a null _app, is logged and swallowed, and "" is returned in that
	 * case.
	 */
	public String getImei() {
		String imei = "";
		try {
			if (tm == null) {
				tm = (TelephonyManager) _app
						.getSystemService(Context.TELEPHONY_SERVICE);
			}
			imei = tm.getDeviceId();
		} catch (Exception e) {
			print(e.getMessage());
			e.printStackTrace();
		}
		return imei;
	}

	public void print(String log) {
		Log.d(KYPlatform.TAG, log);
	}

	/**
	 * Never changed in this class, so isDebug returns true.
	 */
	private Boolean _debug = true;

	public Boolean isDebug() {
		return _debug;
	}

	public void onCreate(Bundle savedInstanceState) {
		print("#onCreate");
		KYPlatform.callback(109, "");
	}

	public void onNewIntent(Intent intent) {
		print("#onNewIntent");
		KYPlatform.callback(106, "");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		print("#onActivityResult");
		KYPlatform.callback(107, "");
	}

	/**
	 * WifiUtils is started in onStart, onRestart and onResume and stopped in onPause, onStop and
	 * onDestroy, so it runs only between a start-type event and the next stop-type event.
	 */
	public void onResume() {
		print("#onResume");
		WifiUtils.getInstance().start();
		KYPlatform.callback(101, "");
	}

	public void onDestroy() {
		print("#onDestroy");
		WifiUtils.getInstance().stop();
		KYPlatform.callback(102, "");
	}

	public void onRestart() {
		print("#onRestart");
		WifiUtils.getInstance().start();
		KYPlatform.callback(108, "");
	}

	public void onPause() {
		print("#onPause");
		WifiUtils.getInstance().stop();
		KYPlatform.callback(103, "");
	}

	public void onStop() {
		print("#onStop");
		WifiUtils.getInstance().stop();
		KYPlatform.callback(105, "");
	}

	public void onStart() {
		print("#onStart");
		WifiUtils.getInstance().start();
		KYPlatform.callback(104, "");
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		print("#onWindowFocusChanged");
		// String concatenation turns the flag into "true" or "false" for the callback.
		KYPlatform.callback(110, hasFocus + "");
	}

	public void onBackPressed() {
		print("#onBackPressed");
		KYPlatform.callback(111, "");
	}

	public void onConfigurationChanged(Configuration newConfig) {
		print("#onConfigurationChanged");
		KYPlatform.callback(112, "");
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		print("#onRestoreInstanceState");
		KYPlatform.callback(113, "");
	}

	public void onSaveInstanceState(Bundle outState) {
		print("#onSaveInstanceState");
		KYPlatform.callback(114, "");
	}

	/**
	 * Returns "" when params[1] is absent, null or empty; otherwise it returns whatever
	 * Utils.chgHostToIP gives for that host.
	 */
	public String chgHostToIP(String params[]) {
		String ip = "";
		if (params.length > 1) {
			String host = params[1];
			if (null != host && !host.isEmpty()) {
				ip = Utils.chgHostToIP(host);
			}
		}
		return ip;
	}

	/**
	 * params[1] is the dialog title and params[2] is a tag echoed back to the caller. Confirm
	 * sends callback 122 with the tag and Cancel sends 123. The method itself always returns "",
	 * so the answer arrives only through the callback. With fewer than three entries or a null
	 * _app, no dialog is shown and no callback ever fires.
	 */
	public String showConfirm(String[] params) {
		print("#showConfirm");
		if (params.length > 2) {
			final String scTips = params[1];
			final String scTag = params[2];
			if (_app != null) {
				Utils.runOnMain(new Handler.Callback() {

					@Override
					public boolean handleMessage(Message msg) {
						new AlertDialog.Builder(_app)
								.setTitle(scTips)
								.setPositiveButton(WORD_COMFIRM,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												KYPlatform.callback(
														122,
														scTag);
											}
										}).setNegativeButton(WORD_CANCEL, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										KYPlatform.callback(
												123,
												scTag);
										dialog.cancel();
									}
								}).create().show();
						return false;
					}
				});
			}
		}
		return "";
	}

	public void exit(String params[]) {
		print("#exit");
		_app.finish();
	}

	public void pressback(String params[]) {
		print("#pressback");
	}

	public void setRestartTime(String params[]) {

	}

	/**
	 * Maps the connection to a code: not connected gives "1", Wi-Fi gives "2", any other
	 * connection gives "3".
	 */
	public String getNetworkState(String params[]) {
		String result = "1"; // 未知
		boolean isConnect = Utils.isConnected(); // 是否已联网，返回值：true 联网 false
													// 没有联网
		if (isConnect) {
			boolean isWifiWork = Utils.isWifi(); // 当前是否为wifi网络
			if (isWifiWork) {
				result = "2"; // wifi
			} else {
				result = "3"; // mobile
			}
		}
		return result;
	}
	
	/**
	 * The lock is taken on the main thread, so it happens after this method has already returned
	 * "".
	 */
	public String startLock(String[] params) {
		print("#startLock");
		Utils.runOnMain(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				Utils.startLock();
				return false;
			}
		});
		
		return "";
	}
	
	public String releaseLock(String[] params) {
		print("#releaseLock");
		Utils.runOnMain(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				Utils.releaseLock();
				return false;
			}
		});
		return "";
	}

	/**
	 * For example, "a,b" stores {"a","b"}. Without params[1], the previous list is kept.
	 */
	public String setProcessFileters(String[] params) {
		if (params.length > 1) {
			_processFileters = params[1].split(",");
		}
		
		return "";
	}
	
	/**
	 * Uses whatever list setProcessFileters last stored, so that call should come first. The list
	 * is read when the posted callback runs, not when this method is called.
	 */
	public String checkGameSpeed(String[] params) {
		Utils.runOnMain(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				Utils.checkRunningAppProcessing(_processFileters);
				return false;
			}
		});
		return "";
	}

	public String initSDK(String params[]) {
		print("#initSDK");
		return "";
	}

	public String showLogin(String params[]) {
		print("#showLogin");
		return "";
	}

	public String enterUserCenter(String params[]) {
		print("#enterUserCenter");
		return "";
	}

	public String showPayPage(String params[]) {
		print("#showPayPage");
		return "";
	}

	/**
	 * Player details written by sendData and kept protected for subclasses. The two time fields
	 * hold "-1" until sendData supplies a value.
	 */
	protected String roleId;
	protected String nick;
	protected String level;
	protected String gold;
	protected String serverId;
	protected String serverName;
	protected String uniteName;
	protected String vipLevel;
	protected String userName;
	protected String registerTime = "-1";
	protected String levelUpTime = "-1";

	/**
	 * params[1] names the layout. setPlayerInfo reads indices 2 to 12, enterGameServer and
	 * levelChange read 2 to 6, and createRole reads 2 to 4. A shorter array throws
	 * ArrayIndexOutOfBoundsException partway through, leaving earlier fields already overwritten.
	 * Each branch overwrites only its own fields. For example, levelChange keeps roleId and
	 * serverId from an earlier enterGameServer. An unknown name changes nothing.
	 */
	public String sendData(String params[]) {
		print("#sendData");
		if (params.length > 1) {
			String callFunc = params[1];
			if (callFunc.equals("setPlayerInfo")) {
				roleId = params[2];
				nick = params[3];
				level = params[4];
				gold = params[5];
				serverId = params[6];
				serverName = params[7];
				uniteName = params[8];
				vipLevel = params[9];
				userName = params[10];
				registerTime = params[11];
				levelUpTime = params[12];
			} else if (callFunc.equals("enterGameServer")) {
				serverId = params[2];
				roleId = params[3];
				nick = params[4];
				registerTime = params[5];
				levelUpTime = params[6];
			} else if (callFunc.equals("createRole")) {
				nick = params[2];
				registerTime = params[3];
				levelUpTime = params[4];
			} else if (callFunc.equals("levelChange")) {
				nick = params[2];
				level = params[3];
				gold = params[4];
				registerTime = params[5];
				levelUpTime = params[6];
			}
		}
		return "";
	}

	public String loginOut(String params[]) {
		print("#loginOut");
		return "";
	}

	public String hasUserCenter(String params[]) {
		print("#hasUserCenter");
		return "false";
	}

	public String hasLoginOut(String params[]) {
		print("#hasLoginOut");
		return "false";
	}

	public String getChildChannel(String params[]) {
		print("#getChildChannel");
		return "";
	}

	/**
	 * Returns the fixed "already logged in" word rather than an actual user name.
	 */
	public String confirmUsername(String params[]) {
		print("#confirmUsername");
		return WORD_HASLOGIN;
	}

	public String getSdkSuffix(String params[]) {
		print("#getSdkSuffix");
		return "default";
	}
	
	/**
	 * With values[1], registration is bound to that account and the outcome is logged through the
	 * callback. Without it, registration is made with no account and no callback.
	 */
	public String notifyReg(String values[]) {
		if (values.length > 1) {
			final String account = values[1];
			Utils.runOnMain(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					XGIOperateCallback callback = new XGIOperateCallback() {

						@Override
						public void onSuccess(Object data, int flag) {
							Log.d("sdbgj_xg",
									String.format("reg successed, token:%s,  code:%d",
											data.toString(), flag));
						}

						@Override
						public void onFail(Object data, int errCode, String errMsg) {
							Log.d("sdbgj_xg",
									String.format("reg failed, token:%s,  code:%d, arg2:%s",
											data.toString(), errCode, errMsg));
						}
					};
					XGPushManager.registerPush(_app.getApplicationContext(),
							account, callback);
					return false;
				}
			});
		} else {
			Utils.runOnMain(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					XGPushManager.registerPush(_app.getApplicationContext());
					return false;
				}
			});
		}
		
		return "";
	}

	public String notifyUnreg(String params[]) {
		Utils.runOnMain(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				XGIOperateCallback callback = new XGIOperateCallback() {

					@Override
					public void onSuccess(Object data, int flag) {
						Log.d("sdbgj_xg",
								String.format("unreg successed, token:%s,  code:%d",
										data.toString(), flag));
					}

					@Override
					public void onFail(Object data, int errCode, String errMsg) {
						Log.d("sdbgj_xg",
								String.format("unreg failed, token:%s,  code:%d, arg2:%s",
										data.toString(), errCode, errMsg));
					}
				};
				XGPushManager.unregisterPush(_app.getApplicationContext(),
						callback);
				return false;
			}
		});
		return "";
	}

	/**
	 * Runs on the calling thread and returns the SDK's stored token directly, unlike the other
	 * notify commands.
	 */
	public String notifyToken(String params[]) {
		return XGPushConfig.getToken(_app.getApplicationContext());
	}

	/**
	 * Needs at least six entries: title, content, date, hour and minute at indices 1 to 5. All of
	 * them are passed as strings unchanged. With fewer entries nothing is scheduled and only a log
	 * line is written.
	 */
	public String notifySet(String values[]) {
		if (values.length > 5) {
			final String title = values[1];
			final String content = values[2];
			final String date = values[3];
			final String HH = values[4];
			final String mm = values[5];
			Utils.runOnMain(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					XGLocalMessage msgLocal = new XGLocalMessage();
					msgLocal.setType(1);
					msgLocal.setTitle(title);
					msgLocal.setContent(content);
					msgLocal.setDate(date);
					msgLocal.setHour(HH);
					msgLocal.setMin(mm);
					XGPushManager.addLocalNotification(
							_app.getApplicationContext(), msgLocal);
					Log.d("sdbgj_xg",
							String.format("setNotify add message success: %s, %s, %s %s:%s",
									title, content, date, HH, mm));
					return false;
				}
			});
		} else {
			Log.d("sdbgj_xg", "setNotify wrong parameter");
		}
		return "";
	}

	/**
	 * Removes local notifications through the SDK. The log line is written once the call returns,
	 * since no result callback is attached.
	 */
	public String notifyClean(String params[]) {
		Utils.runOnMain(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				XGPushManager
						.clearLocalNotifications(_app.getApplicationContext());
				Log.d("sdbgj_xg", "cleanNofity success");
				return false;
			}
		});
			return "";
	}

	/**
	 * "success" is logged as soon as setTag returns, with no callback reporting the real outcome;
	 * notifyDelTag below does the same.
	 */
	public String notifySetTag(String values[]) {
		if (values.length > 1) {
			final String tag = values[1];
			Utils.runOnMain(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					XGPushManager.setTag(_app.getApplicationContext(), tag);
					Log.d("sdbgj_xg", "setTag success");
					return false;
				}
			});
		}
		return "";
	}

	public String notifyDelTag(String values[]) {
		if (values.length > 1) {
			final String tag = values[1];
			Utils.runOnMain(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					XGPushManager.deleteTag(_app.getApplicationContext(), tag);
					Log.d("sdbgj_xg", "delTag success");
					return false;
				}
			});
		}
		return "";
	}

	public String startVoice(String params[]) {
		if (params.length > 1) {
			String path = params[1];
			VoiceUtils.startVoice(path);
		} else {
			Log.d(KYPlatform.TAG, "start voice error params.");
		}

		return "";
	}

	public String stopVoice(String params[]) {
		// Concatenation converts whatever VoiceUtils.stopVoice returns into its string form for
		// the caller.
		return VoiceUtils.stopVoice() + "";
	}

	public String playVoice(String params[]) {
		if (params.length > 1) {
			String path = params[1];
			VoiceUtils.playVoice(path);
		} else {
			Log.d(KYPlatform.TAG, "play voice error params.");
		}

		return "";
	}

	public String delFile(String params[]) {
		if (params.length > 1) {
			String path = params[1];
			VoiceUtils.delFile(path);
		} else {
			Log.d(KYPlatform.TAG, "delFile error params.");
		}

		return "";
	}

	/**
	 * params[1] is the remote path and params[2] the local file. The optional params[3] holds
	 * "key,value" pairs, for example "uid,7|ch,2", which gives {uid=7, ch=2}. A pair without a
	 * comma is skipped, and text after a second comma is dropped, so "a,b,c" gives a=b. An empty
	 * message splits to one empty entry and adds nothing. The file is always sent under the key
	 * "file_3gp".
	 */
	public String uploadFile(String params[]) {
		if (params.length > 2) {
			String remotePath = params[1];
			String localPath = params[2];
			File localFile = new File(localPath);
			if (localFile.exists()) {
				String msg = "";
				if (params.length > 3) {
					msg = params[3];
				}
				Map<String, String> msgParams = new HashMap<String, String>();
				Map<String, File> files = new HashMap<String, File>();
				// entries "key,value" separated by '|'
				String[] msgList = msg.split("\\|");
				if (msgList.length > 0) {
					for (String s : msgList) {
						String[] msgChildList = s.split(",");
						if (msgChildList.length > 1) {
							msgParams.put(msgChildList[0], msgChildList[1]);
						}
					}
				}
				files.put("file_3gp", localFile);
				VoiceUtils.upload(remotePath, files, msgParams);
			} else {
				Log.e(KYPlatform.TAG, "uploadFile, the local file is not exits.");
			}
		} else {
			Log.e(KYPlatform.TAG, "uploadFile error params.");
		}

		return "";
	}

	public String downloadFile(String params[]) {
		if (params.length > 2) {
			String remotePath = params[1];
			String localPath = params[2];
			VoiceUtils.download(remotePath, localPath);
		} else {
			Log.e(KYPlatform.TAG, "downloadFile error params.");
		}

		return "";
	}

	/**
	 * params[1] and params[2] become the delay and period, each clamped to at least 0; for example
	 * "-5" and "100" become 0 and 100. If either fails to parse, the exception is swallowed and
	 * the no-argument getWifiMessage result is returned instead.
	 */
	public String getWifi(String params[]) {
		int delay = -1;
		int period = -1;
		if (params.length > 2) {
			try {
				delay = Math.max(0, Integer.parseInt(params[1]));
				period = Math.max(0, Integer.parseInt(params[2]));
				return WifiUtils.getInstance().getWifiMessage(delay, period);
			} catch (Exception e) {
			}

		}
		return WifiUtils.getInstance().getWifiMessage();
	}

	/**
	 * Default implementations that always return "".
	 */
	public String getBattery(String params[]) {
		return "";
	}
	
	public String facebookInvite(String params[]) {
		return "";
	}
	
	public String facebookShare(String params[]) {
		return "";
	}
	
	public String openWebView(String params[]) {
		return "";
	}
	
	public String gameStarting(String params[]) {
		return "";
	}
	
	public String gameCheckRes(String params[]) { 
		return "";
	}
	
}

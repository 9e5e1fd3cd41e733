/*
 * Hands each Android lifecycle hook of the game's activity to the platform object that KYPlatform
 * keeps. onCreate builds that object through KYPlatform.init before anything else uses it. Every
 * other hook calls the superclass first and then the platform with the same arguments. The back
 * key is the one exception: it reaches only the platform.
 */
package com.fenrelia;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The start: sets up KYPlatform and forwards each lifecycle hook to the platform.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the next line and before any later hook, since each of them
		// dereferences KYPlatform._platform, which init assigns; every onCreate also replaces it
		// with a new BasePlatform.
		KYPlatform.init(this);
		KYPlatform._platform.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		KYPlatform._platform.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		KYPlatform._platform.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		KYPlatform._platform.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		KYPlatform._platform.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		KYPlatform._platform.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		KYPlatform._platform.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		KYPlatform._platform.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		KYPlatform._platform.onStart();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		KYPlatform._platform.onWindowFocusChanged(hasFocus);
	}

	/** Only forwards: the script decides, and may call exit. */
	@Override
	public void onBackPressed() {
		// With no call to super, the default back handling never finishes the activity;
		// PlatformTest checks that isFinishing stays false.
		KYPlatform._platform.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		KYPlatform._platform.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		KYPlatform._platform.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		KYPlatform._platform.onSaveInstanceState(outState);
	}
}

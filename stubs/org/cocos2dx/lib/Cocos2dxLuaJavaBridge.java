package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's Lua bridge: in the engine this calls a global function of
 * the game's script; here it logs the function's name and value.
 */
public class Cocos2dxLuaJavaBridge {

	public static int callLuaGlobalFunctionWithString(String functionName, String value) {
		Log.d("Cocos2dxLuaJavaBridge", functionName + ": " + value);
		return 0;
	}
}

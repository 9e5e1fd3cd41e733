package com.tencent.android.tpush;

/**
 * Stand-in for Tencent's push SDK (no registry serves it): the answer of a push operation.
 */
public interface XGIOperateCallback {

	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String errMsg);
}

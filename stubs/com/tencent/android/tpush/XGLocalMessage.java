package com.tencent.android.tpush;

/**
 * Stand-in for Tencent's push SDK (no registry serves it): a local notification's fields.
 */
public class XGLocalMessage {

	int type;
	String title, content, date, hour, min;

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public void setMin(String min) {
		this.min = min;
	}
}

/*
 * Event object carrying a code, a message and an isNew flag, all fixed by the constructor and
 * exposed only through getters.
 */
package com.lanrevo.client.event;

public class PointEnvent {

	private int code;
	private String msg;
	private boolean isNew;

	public PointEnvent(int code, String msg,boolean isNew) {
		this.code = code;
		this.msg=msg;
		this.isNew=isNew;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
	public boolean isNew() {
		return isNew;
	}
}

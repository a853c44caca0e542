package com.lannolia.sdk.entity;

/**
 * A failed request: an error code (see com.lannolia.sdk.exception.Constants, or the HTTP status)
 * and a message.
 */
public class ErrorObject {
	private int code;
	private String msg;

	public ErrorObject(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		return "ErrorObject [code=" + code + ", msg=" + msg + "]";
	}
}

package com.lannolia.sdk.entity.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.exception.Constants;

/**
 * Turns a Volley error into an ErrorObject with a code from sdk.exception.Constants (or the HTTP
 * status of the answer) and a message.
 */
public class VolleyErrorHandler {

	public static ErrorObject wrap2ErrorObject(VolleyError error) {
		if (error instanceof TimeoutError) {
			return new ErrorObject(Constants.CODE_NETWORK_TIMEOUT, "网络连接超时");
		}
		if (error instanceof AuthFailureError) {
			return new ErrorObject(Constants.CODE_NETWORK_AUTHFAIL,
					"认证失败或者token已过期，请重新认证");
		}
		if (error instanceof NoConnectionError || error.networkResponse == null) {
			return new ErrorObject(Constants.CODE_NETWORK_UNREACHABLE, "网络不可达");
		}
		int code = error.networkResponse.statusCode;
		return new ErrorObject(code, code == 400 ? "请求参数错误" : "服务器错误 " + code);
	}
}

package com.lannolia.sdk.exception;

/**
 * 异常代码
 *
 */
public interface Constants {
	/**
	 * 网络不可达
	 */
	public static final int CODE_NETWORK_UNREACHABLE = -1;
	/**
	 * 授权失败
	 */
	public static final int CODE_NETWORK_AUTHFAIL = 1;
	/**
	 * 网络连接超时
	 */
	public static final int CODE_NETWORK_TIMEOUT = 2;

}

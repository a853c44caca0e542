package com.lannolia.gamebox.net;

import java.util.Map;

/**
 * Volley框架 对外接口
 *
 */
public interface IVolleyRequest {
	
	/**
	 * post请求
	 * @param baseurl 基础地址
	 * @param params 参数
	 * @throws Exception 
	 */
	public void postRequest(String baseurl,Map<String,String> params,VolleyListener volleyListener) throws Exception;
	
	/**
	 * get请求
	 * @param baseurl 基础地址
	 * @param params 参数
	 * @throws Exception 
	 */
	public void getRequest(String baseurl,Map<String,String> params,VolleyListener volleyListener) throws Exception;
	
	/**
	 * 停止所有请求
	 */
	public void stopRequest();
	
}

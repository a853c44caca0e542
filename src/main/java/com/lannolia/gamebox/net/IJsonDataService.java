package com.lannolia.gamebox.net;

import java.util.Map;

/**
 * Endpoint calls built on IVolleyRequest. Each one sends the given parameters and reports the
 * parsed JSON result or error through volleyListener, not as a return value.
 */
public interface IJsonDataService extends IVolleyRequest{
	
	/**
	 * get access-token
	 * @throws Exception  
	 */
	public void getToken(Map<String,String> params,VolleyListener volleyListener) throws Exception;
	
	/**
	 * get app truth status
	 * @param params
	 * @param volleyListener
	 * @throws Exception 
	 */
	public void getVerifyStatus(Map<String,String> params,VolleyListener volleyListener) throws Exception;

	/**
	 * Fetches banner data. As with the other calls, the result arrives later through
	 * volleyListener.
	 */
	public void getBanners(Map<String,String> params,VolleyListener volleyListener) throws Exception;
	
	/**
	 * 获取游戏列表
	 * @param params 
	 * @param volleyListener
	 * @throws Exception 
	 */
	public void getGames(Map<String,String> params,VolleyListener volleyListener) throws Exception;
	
	/**
	 * submit stats info
	 * @param params
	 * @param volleyListener
	 * @throws Exception 
	 */
	public void putStats(Map<String,String> params,VolleyListener volleyListener) throws Exception;
	

	/**
	 * get share info
	 * @param params
	 * @param volleyListener
	 * @throws Exception
	 */
	public void getShare(Map<String,String> params,VolleyListener volleyListener) throws Exception;
	
	/**
	 * wifi preload
	 * @param params
	 * @param volleyListener
	 * @throws Exception
	 */
	public void getWifiPreload(Map<String,String> params,VolleyListener volleyListener) throws Exception;
}

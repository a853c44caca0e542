package com.lannolia.sdk.net;

import com.lannolia.sdk.entity.ErrorObject;

/**
 * 异步请求回调函数
 * 
 */
public interface Callback<T> {
	
	/**
	 * 开始异步请求
	 */
    public void onStart();

    /**
     * 成功获取异步数据后返回数据
     * @param result
     */
    public void onSuccess(Object result);

    /**
     * 获取异步数据失败
     * @param error
     */
    public void onError(ErrorObject error);
    
    
}

/*
 * Common base for the data services. It holds the context, the result callback, an optional DAO
 * and a loading flag, and it inherits the request methods from VolleyRequestImpl. Subclasses set
 * mBaseDao themselves, and release stops this context's requests and closes that DAO.
 */
package com.lannolia.sdk.net;

import android.content.Context;

import com.lannolia.sdk.db.BaseDao;
import com.lannolia.sdk.entity.ErrorObject;

public abstract class BaseService<T> extends VolleyRequestImpl {

	protected Context mContext;
	protected Callback<T> mCallback;
	protected BaseDao<T> mBaseDao;
	protected boolean isLoading = false;

	/**
	 * 初始化有数据库的Service
	 * @param context
	 */
	public BaseService(Context context) {
		super(context);
		this.mContext = context;
		// A do-nothing callback, so subclasses can call mCallback unconditionally until
		// setCallback supplies a real one.
		mCallback = new Callback<T>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object result) {

			}

			@Override
			public void onError(ErrorObject error) {

			}

		};
	}
	/**
	 * 初始化没有数据库的Service
	 * @param context
	 * @param callback
	 */
	public BaseService(Context context, Callback<T> callback) {
		super(context);
		this.mContext = context;
		this.mCallback = callback;
	}

	public void setCallback(Callback<T> mCallback) {
		this.mCallback = mCallback;
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	/**
	 * 服务停止的时候必须调用此方法
	 */
	public void release() {
		stopRequest(mContext);
		// Services without a database never set mBaseDao, so there is nothing to close for them.
		if (mBaseDao != null)
			mBaseDao.close();
	}
}

package cn.welravia.wisdom.http;

/**
 * Receives the outcome of a request on the UI thread.
 */
public interface HttpCallBack<T> {

	/** A reply arrived. */
	void call(T obj);

	void progress(Object... values);

	/** No reply arrived. */
	void onNetWorkError();
}

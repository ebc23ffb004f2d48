package cn.welravia.wisdom.base;

import android.content.Context;
import android.os.AsyncTask;

import cn.welravia.wisdom.http.HttpCallBack;

/**
 * A background task whose result goes to its callback on the UI thread; a null result means no reply.
 */
public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	protected HttpCallBack<?> iCall;

	protected Context mContext;

	public BaseTask(HttpCallBack<?> iCall) {
		this.iCall = iCall;
	}

	public BaseTask(HttpCallBack<?> iCall, Context context) {
		this.iCall = iCall;
		this.mContext = context;
	}

	@Override
	protected abstract Result doInBackground(Params... params);

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Result result) {
		if (iCall == null) {
			return;
		}
		if (result == null) {
			iCall.onNetWorkError();
		} else {
			((HttpCallBack<Result>) iCall).call(result);
		}
	}
}

/*
 * post builds a form body from the params, sends it with HttpURLConnection and reads the whole
 * reply as UTF-8 text. doInBackground then parses that text as a BaseResp and again as the
 * response class. Any failure to connect, read or parse returns null, which BaseTask turns into
 * onNetWorkError. setParams must be called before execute.
 */
package cn.welravia.wisdom.base;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.JsonUtil;
import cn.welravia.wisdom.tools.Log;

/**
 * Posts the params (form-encoded, UTF-8) to the url and delivers a BaseResp whose obj is the reply
 * parsed as the response class (null class: no obj). No reply: onNetWorkError.
 */
public class CommonTask extends BaseTask<Void, Void, BaseResp> {

	private static final String CHARSET = "UTF-8";

	private final Class<?> respClass;
	private Map<String, String> params;
	private String url;

	private CommonTask(HttpCallBack<BaseResp> callback, Context context, Class<?> respClass) {
		super(callback, context);
		this.respClass = respClass;
	}

	public static CommonTask newInstance(HttpCallBack<BaseResp> callback, Context context, Class<?> respClass) {
		return new CommonTask(callback, context, respClass);
	}

	public CommonTask setParams(Map<String, String> params, String url) {
		this.params = params;
		this.url = url;
		return this;
	}

	@Override
	protected BaseResp doInBackground(Void... unused) {
		String reply = post();
		if (reply == null) {
			return null;
		}
		try {
			BaseResp resp = JsonUtil.toObject(reply, BaseResp.class);
			if (resp == null) {
				return null;
			}
			if (respClass != null) {
				Object obj = JsonUtil.toObject(reply, respClass);
				// When the response class is itself a BaseResp, as in LogReportBo, that object
				// replaces resp and its obj points to itself.
				if (obj instanceof BaseResp) {
					resp = (BaseResp) obj;
				}
				resp.setObj(obj);
			}
			return resp;
		} catch (RuntimeException e) {
			Log.e("unreadable reply from " + url, e);
			return null;
		}
	}

	private String post() {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					// A null value is sent as an empty field, for example key=, and a null params
					// map sends an empty body.
					String value = e.getValue() == null ? "" : e.getValue();
					body.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
							.append(URLEncoder.encode(value, CHARSET));
				}
			}
			byte[] out = body.toString().getBytes(CHARSET);
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds to connect and twenty to read; running out throws, which ends as null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			OutputStream os = conn.getOutputStream();
			os.write(out);
			os.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// read returns -1 at the end of the stream, which stops the loop.
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString(CHARSET);
		} catch (Exception e) {
			Log.e("no reply from " + url, e);
			return null;
		} finally {
			// conn is still null when the url is missing or malformed, so it is released only when
			// it was opened.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

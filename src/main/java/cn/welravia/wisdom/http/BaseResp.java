/*
 * Carries a reply's status and description with the parsed body in obj; isSuccess compares status
 * to "0", so a null status counts as failure.
 */
package cn.welravia.wisdom.http;

/**
 * A server reply: status ("0" = success), description and the parsed body.
 */
public class BaseResp {

	public static final String SUCCESS = "0";

	private String status;
	private String desc;
	private transient Object obj;

	public boolean isSuccess() {
		return SUCCESS.equals(status);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}

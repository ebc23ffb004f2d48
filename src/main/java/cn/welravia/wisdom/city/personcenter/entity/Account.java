package cn.welravia.wisdom.city.personcenter.entity;

/**
 * The logged-in user, as the login replies give it: {"data": {"userName", "iconUrl", "mobile"}}.
 */
public class Account {

	private AccountData data;

	public AccountData getData() {
		return data;
	}

	public static class AccountData {
		private String userName;
		private String iconUrl;
		private String mobile;

		public String getUserName() {
			return userName;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public String getMobile() {
			return mobile;
		}
	}
}

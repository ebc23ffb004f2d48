package cn.welravia.config;

/**
 * Server roots shared by the modules. The root comes from the system property "welravia.server",
 * read once; it defaults to the portal host and always ends in '/'.
 */
public class BaseConfig {

	private static final String SERVER_ROOT = readRoot();

	private static String readRoot() {
		String root = System.getProperty("welravia.server", "http://city-portal.example/");
		return root.endsWith("/") ? root : root + "/";
	}

	/** Root of the external (interface) services, ending in '/'. */
	public static String GET_EXTERNAL_HOME_URL() {
		return SERVER_ROOT;
	}

	/** Root of the city portal, ending in '/'. */
	public static String GET_SERVER_ROOT_URL() {
		return SERVER_ROOT;
	}
}

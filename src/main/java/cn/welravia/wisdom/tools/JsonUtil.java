package cn.welravia.wisdom.tools;

import com.google.gson.Gson;

/**
 * JSON to objects and back (field names are the JSON keys).
 */
public class JsonUtil {

	private static final Gson GSON = new Gson();

	public static <T> T toObject(String json, Class<T> cls) {
		return GSON.fromJson(json, cls);
	}

	public static String toJson(Object obj) {
		return GSON.toJson(obj);
	}
}

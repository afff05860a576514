/*
 * Pulls lists and single fields out of JSON strings with org.json. Each array is re-serialized as
 * text and handed to JsonParser.parserArray to be converted into the requested entity class. Most
 * helpers read the array under the "list" key of a top-level object, while getEntityList and
 * getState expect a top-level array. Every method catches JSONException, prints it and returns
 * null, so callers must treat null as malformed input or a missing key.
 */
package vellania.health.utils;

import vellania.health.activity.expertsanswer.entity.ActivityEntity;
import vellania.health.activity.expertsanswer.entity.QuestionEntity;
import vellania.health.activity.expertsanswer.entity.QuestionInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastjsonUtil {
	//专家咨询官 可参与活动（通用集合获得）
	public static List<ActivityEntity> getActivityEntityList(String objectJson) {
		try {
			String result = new JSONObject(objectJson).getJSONArray("list").toString();
			MyLogger.i("jsonarray",result);
			return JsonParser.parserArray(result, ActivityEntity.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getListLen(String objectJson) {
		try {
			// Android's org.json coerces non-string values, so a numeric len of 12 comes back as
			// "12".
			return new JSONObject(objectJson).getString("len");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getState(String objectJson) {
		try {
			JSONArray mJSONArray = new JSONArray(objectJson);
			// Only the first row is read; an empty array throws and so yields null.
			JSONObject row = mJSONArray.getJSONObject(0);
			return row.getString("state");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static List<QuestionEntity> getQuestionEntityList(String objectJson) {
		try {
			String result = new JSONObject(objectJson).getJSONArray("list").toString();
			return JsonParser.parserArray(result, QuestionEntity.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<QuestionInfo> getQuestionInfoList(String objectJson) {
		try {
			String result = new JSONObject(objectJson).getJSONArray("list").toString();
			return JsonParser.parserArray(result, QuestionInfo.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	//获得一般Entity集合
	public static <T> List<T> getEntityList(String objectJson, Class<T> t) {
		try {
			// Parsing and re-serializing makes sure the input is a JSON array before conversion.
			String result = new JSONArray(objectJson).toString();
			return JsonParser.parserArray(result, t);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	//获得带有列表的JSONObject
	public static <T> List<T> getEntityLists(String objectJson, Class<T> t) {
		try {
			String result = new JSONObject(objectJson).getJSONArray("list").toString();
			return JsonParser.parserArray(result, t);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}

/*
 * A stateless static helper that flattens a dictation JSON result into plain text.
 */
package com.alleto.plateformwoker.Utils.voice;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析听写结果
 */
public class JsonParser {

    /**
     * 拼接听写结果 {"ws":[{"cw":[{"w":"你好"}]}]} 中每个词的第一个候选
     */
    public static String parseIatResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any missing or malformed part, such as a word whose cw array is empty, throws away
            // the words already gathered and returns an empty string.
            return "";
        }
        return ret.toString();
    }
}

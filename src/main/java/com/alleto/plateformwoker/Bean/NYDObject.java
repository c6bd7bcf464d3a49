/*
 * Base helper for reading org.json fields that returns defaults, not exceptions, when a key is
 * missing or JSON null. It also logs debug text through NewLogUtil.
 */
package com.alleto.plateformwoker.Bean;

import com.alleto.plateformwoker.Utils.NewLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类似json object的自定义
 */
public class NYDObject {
    /**
     * 打印信息
     *
     * @param conent 输出的内容
     */
    protected void debug(String conent) {
        NewLogUtil.debug(conent);
    }


    public String getString(JSONObject obj, String name) throws JSONException {

        // isNull is true both for an absent key and for JSON null, so either case returns null
        // here.
        return !obj.isNull(name) ? obj.getString(name) : null;
    }

    public int getInt(JSONObject obj, String name) throws JSONException {

        // -10000 marks a missing or null key, so a stored value of -10000 cannot be told apart
        // from absence.
        return !obj.isNull(name) ? obj.getInt(name) : -10000;
    }

    public boolean getBoolean(JSONObject obj, String name) throws JSONException {
        return !obj.isNull(name) ? obj.getBoolean(name) : false;
    }

    public boolean isValid(JSONObject obj, String name) {
        return !obj.isNull(name);
    }

    public boolean isNull(String str) {
        return str == null || "".equals(str);
    }

    public void log_d(String name) {
        NewLogUtil.debug(name);
    }
}

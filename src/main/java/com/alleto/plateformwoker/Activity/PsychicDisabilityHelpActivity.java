/*
 * Shows the psychic disability help layout; initViews and setListener set nothing up. requestData
 * posts the saved token to the same endpoint the severe-disability screen uses. It then parses the
 * response into a JSONObject without reading any field, and logs a parse failure.
 */
package com.alleto.plateformwoker.Activity;

import android.os.Bundle;

import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.config.NewHYConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class PsychicDisabilityHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_psychic_disability_help);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setListener() {

    }

    /**
     * 请求数据
     */
    private void requestData() {
        JSONObject object = new JSONObject();
        try {
            object.put("token", spUtils.getString("token"));
            RequestHttpsJson(NewHYConfig.URL_PINKUNCJRBT, object.toString(), "正在获取数据", new RequestListenner() {
                @Override
                public void Successful(String response) {
                    try {
                        new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Failuer(String response) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

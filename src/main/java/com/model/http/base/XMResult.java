package com.model.http.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outcome of a request: succeeded when the server answered HTTP 200 with a JSON body whose act_stat is "1".
 */
public class XMResult {
    private JSONObject json;

    public XMResult(int httpCode, byte[] body) {
        try {
            json = httpCode == 200 && body != null ? new JSONObject(new String(body, "UTF-8")) : null;
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            json = null;
        }
    }

    public boolean isSucceeded() {
        return json != null && "1".equals(json.optString("act_stat"));
    }

    /** The reply's JSON, or null when there was no JSON reply. */
    public JSONObject getJson() {
        return json;
    }
}

package com.solvatix.xiaomocamera.model.data.base;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Base of the camera's media items: the id the camera gives each item ("id").
 */
public class MoData implements Serializable {

    private String mID;

    public String getmID() {
        return mID;
    }

    public void setmID(String id) {
        this.mID = id;
    }

    protected void parseData(JSONObject jsonObject) {
        mID = jsonObject.optString("id");
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", mID);
        } catch (JSONException e) {
            // "id" is a valid key; put only throws for a null key.
        }
        return jsonObject;
    }
}

/*
 * Models a video with a file URI and an int duration. The constructor sets type "video" and the
 * current time. parse builds a new instance and fills it through parseDate, which runs
 * MoMedia.parseData first and then reads file_uri and time.
 */
package com.solvatix.xiaomocamera.model.data;

import android.graphics.Bitmap;

import org.json.JSONObject;

public class MoVideo extends MoMedia {
    private String mFileUri;
    private int mTime;
    /**
     * Not written by toJsonObject and not read by parseDate.
     */
    private Bitmap fileBitmap;

    public MoVideo(){
        super.setmType("video");
        super.setmCreateTime(System.currentTimeMillis());
    }

    public String getmFileUri() {
        return mFileUri;
    }

    public void setmFileUri(String mFileUri) {
        this.mFileUri = mFileUri;
    }

    public int getmTime() {
        return mTime;
    }

    public void setmTime(int mTime) {
        this.mTime = mTime;
    }


    @Override
    public String toString() {
        return " ID = " + getmID() + " FileuRL = " + mFileUri + " Time = "+ mTime + " Thumbnail Uri = " + getmThumbnailFileUri();
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObject = super.toJsonObject();
        try {
            jsonObject.put("file_uri", mFileUri);
            jsonObject.put("thumbnail_uri", getmThumbnailFileUri());
            // The int is widened to long here; parseDate reads it back with optInt, and a missing
            // "time" gives 0.
            jsonObject.put("time", (long) getmTime());
        } catch (Exception ex) {

        }
        return jsonObject;
    }

    protected void parseDate(JSONObject jsonObject) {
        super.parseData(jsonObject);
        try {
            String tmpString = jsonObject.optString("file_uri");
            // A missing key yields "" rather than null.
            mFileUri = tmpString;
        } catch (Exception ex) {

        }
        try {
            int tmpTime = jsonObject.optInt("time");
            mTime = tmpTime;
        } catch (Exception ex) {

        }
    }

    static public MoVideo parse(JSONObject jsonObject) {
        MoVideo tmpMoImage = new MoVideo();
        tmpMoImage.parseDate(jsonObject);
        return tmpMoImage;
    }

}

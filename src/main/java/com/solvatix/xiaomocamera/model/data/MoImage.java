/*
 * Models an image with a single file URI that round-trips through JSON. The constructor sets type
 * "image" and the current time. parse creates a new instance and fills it through parseDate, which
 * first lets MoMedia.parseData overwrite those defaults and then reads file_uri.
 */
package com.solvatix.xiaomocamera.model.data;

import org.json.JSONObject;

public class MoImage extends MoMedia {
    private String mFileUri;
    public MoImage(){
        super.setmType("image");
        super.setmCreateTime(System.currentTimeMillis());
    }

    public String getmFileUri() {
        return mFileUri;
    }

    public void setmFileUri(String mFileUri) {
        this.mFileUri = mFileUri;
    }

    @Override
    public String toString() {
        return " ID = " + getmID() + " FileuRL = " + mFileUri + " Thumbnail Uri = " + getmThumbnailFileUri();
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObject = super.toJsonObject();
        try {
            // Adds the image's keys to the ones MoMedia and MoData have already written.
            jsonObject.put("file_uri", mFileUri);
            jsonObject.put("thumbnail_uri", getmThumbnailFileUri());
        } catch (Exception ex) {

        }
        return jsonObject;
    }

    protected void parseDate(JSONObject jsonObject) {
        super.parseData(jsonObject);
        try {
            // optString yields "" for a missing key, so mFileUri becomes "" rather than null.
            String tmpString = jsonObject.optString("file_uri");
            mFileUri = tmpString;
        } catch (Exception ex) {

        }
    }

    static public MoImage parse(JSONObject jsonObject) {
        MoImage tmpMoImage = new MoImage();
        tmpMoImage.parseDate(jsonObject);
        return tmpMoImage;
    }

}

/*
 * Holds the fields shared by image, video and image-series records: a type tag, a thumbnail URI, a
 * creation time and a selection flag. parseData and toJsonObject extend MoData's versions.
 * MoImage, MoVideo and MoImageSeries call them first and then add their own keys.
 */
package com.solvatix.xiaomocamera.model.data;

import com.solvatix.xiaomocamera.model.data.base.MoData;

import org.json.JSONObject;

public class MoMedia extends MoData {
    private String mType; //video , image or image_series
    private String mThumbnailFileUri;
    private long mCreateTime;

    /**
     * Used for selection only; toJsonObject does not write it and parseData does not read it.
     */
    public boolean isChecked = false;//是否选择

    public String getmThumbnailFileUri() {
        return mThumbnailFileUri;
    }

    public void setmThumbnailFileUri(String thumbnailFileUri) {
        this.mThumbnailFileUri = thumbnailFileUri;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setmCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    /**
     * These compare against the exact tags the subclass constructors set, so a parsed type with
     * any other spelling or case matches none of them.
     */
    public boolean isImage() {
        return "image".equals(mType);
    }

    public boolean isVideo() {
        return "video".equals(mType);
    }

    public boolean isImageSeries() {
        return "image_series".equals(mType);
    }

    /**
     * Each key has its own try, so one failure still lets the others be read. Missing keys give ""
     * for strings and 0 for create_time.
     */
    @Override
    protected void parseData(JSONObject jsonObject) {
        super.parseData(jsonObject);
        try {
            String tmpString = jsonObject.optString("thumbnail_uri");
            mThumbnailFileUri = tmpString;
        } catch (Exception ex) {

        }
        try {
            String tmpString = jsonObject.optString("type");
            mType = tmpString;
        } catch (Exception ex) {

        }
        try {
            Long tmpLong = jsonObject.optLong("create_time");
            mCreateTime = tmpLong;
        } catch (Exception ex) {

        }

    }

    @Override
    public JSONObject toJsonObject(){
        // thumbnail_uri is not written here; each subclass adds it.
        JSONObject jsonObject = super.toJsonObject();
        try {
            jsonObject.put("type", getmType());
        } catch (Exception ex) {

        }
        try {
            jsonObject.put("create_time", mCreateTime);
        } catch (Exception ex) {

        }
        return  jsonObject;
    }
}

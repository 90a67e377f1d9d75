/*
 * Models a series of images as a list of file URIs plus MoMedia's shared fields. The constructor
 * sets type "image_series" and the current time. toJsonObject writes the list under
 * "image_series". parse builds a new instance whose parseDate reads the list from "file_uri_array"
 * after MoMedia.parseData has run.
 */
package com.solvatix.xiaomocamera.model.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoImageSeries extends MoMedia {
    private ArrayList<String> mFileUriArray;

    /**
     * Returns the stored list itself, so the caller's changes show up in this object and in later
     * toJsonObject output.
     */
    public ArrayList<String> getImageSeries(){
        return mFileUriArray;
    }

    public MoImageSeries(){
        super.setmType("image_series");
        super.setmCreateTime(System.currentTimeMillis());
    }

    public void setmFileUriArray(ArrayList<String> mFileUriArray) {
        this.mFileUriArray = mFileUriArray;
    }

    @Override
    public String toString() {
        return " ID = " + getmID() + " Thumbnail Uri = " + getmThumbnailFileUri();
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObject = super.toJsonObject();
        try {
            JSONArray tmpArray = new JSONArray();
            // mFileUriArray is null until set or parsed. An empty "image_series" is then
            // written, and "thumbnail_uri" is still written.
            for(String uri : mFileUriArray != null ? mFileUriArray : new ArrayList<String>()){
                tmpArray.put(uri);
            }
            jsonObject.put("image_series", tmpArray);
            jsonObject.put("thumbnail_uri", getmThumbnailFileUri());
        } catch (Exception ex) {

        }
        return jsonObject;
    }

    protected void parseDate(JSONObject jsonObject) {
        super.parseData(jsonObject);
        try {
            // When the key is absent, optJSONArray returns null and the length call throws inside
            // the try, leaving an empty list. A failure partway through the loop keeps the URIs
            // read so far.
            JSONArray tmpArray = jsonObject.optJSONArray("file_uri_array");
            mFileUriArray = new ArrayList<>();
            for(int i = 0;  i < tmpArray.length(); i++){
                String tmpString = tmpArray.getString(i);

                mFileUriArray.add(tmpString);
            }
        } catch (Exception ex) {

        }
    }

    static public MoImageSeries parse(JSONObject jsonObject) {
        MoImageSeries tmpMoImage = new MoImageSeries();
        tmpMoImage.parseDate(jsonObject);
        return tmpMoImage;
    }

}

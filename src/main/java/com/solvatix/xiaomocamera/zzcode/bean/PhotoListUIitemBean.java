/*
 * Describes one entry in a photo list: a single image, an image series or a video, told apart by
 * the mType string rather than by the int constants or the type field. It implements
 * ISelectAbleMultiTypeItem by mapping the list's queries onto its own data. The thumbnail URI
 * serves as the image URL, and the type checks route through isImage, isImageSeries and isVideo.
 * setCheckMode and setInCheckIngState share one check-mode flag.
 */
package com.solvatix.xiaomocamera.zzcode.bean;

import com.solvatix.xiaomocamera.zzcode.widget.photolist.ISelectAbleMultiTypeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoListUIitemBean implements ISelectAbleMultiTypeItem , Serializable {
    private ArrayList<String> mFileUriArray;
    private String mID;
    private String mThumbnailFileUri;
    private String mType;
    private String mFileUri;
    private String date;
    /**
     * TYPE_SINGLE_P, TYPE_MULTI_P and TYPE_MOV are not read by isSinglePhoto, isMultiPhoto or
     * isMov; those go by the mType string.
     */
    public static final int TYPE_SINGLE_P = 0x0;
    public static final int TYPE_MULTI_P = 0x1;
    public static final int TYPE_MOV = 0x2;
    private String movLen;
    private int multiPhotoSize;
    private List<PhotoListUIitemBean> originDatePhotos;

    private String photoUrl;//用于预览大图

    private boolean isInCheckIngState = false;
    /**
     * Starts at -1, outside the three TYPE_ constants, until setType is called.
     */
    private int type= -1;

    public ArrayList<String> getmFileUriArray() {
        return mFileUriArray;
    }

    public void setmFileUriArray(ArrayList<String> mFileUriArray) {
        this.mFileUriArray = mFileUriArray;
    }

    public String getMID() {
        return mID;
    }

    public void setMID(String MID) {
        this.mID = MID;
    }

    public String getMThumbnailFileUri() {
        return mThumbnailFileUri;
    }

    public void setMThumbnailFileUri(String MThumbnailFileUri) {
        this.mThumbnailFileUri = MThumbnailFileUri;
    }

    public String getMType() {
        return mType;
    }

    public void setMType(String MType) {
        this.mType = MType;
    }

    public String getMFileUri() {
        return mFileUri;
    }

    public void setMFileUri(String MFileUri) {
        this.mFileUri = MFileUri;
    }

    /**
     * Each type check compares a fixed string against mType, so a null or unrecognised mType makes
     * all three return false. For example, mType "Image" matches none of them because the match is
     * case-sensitive.
     */
    public boolean isImage(){
        return "image".equals(mType);
    }

    public boolean isVideo(){
        return "video".equals(mType);
    }

    public boolean isImageSeries(){
        return "image_series".equals(mType);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<PhotoListUIitemBean> getOriginDatePhotos() {
        return originDatePhotos;
    }

    public void setOriginDatePhotos(List<PhotoListUIitemBean> originDatePhotos) {
        this.originDatePhotos = originDatePhotos;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getMovLen() {
        return movLen;
    }

    public void setMovLen(String movLen) {
        this.movLen = movLen;
    }

    public int getMultiPhotoSize() {
        return multiPhotoSize;
    }

    public void setMultiPhotoSize(int multiPhotoSize) {
        this.multiPhotoSize = multiPhotoSize;
    }

    /**
     * Writes the same flag as setInCheckIngState, so either setter changes what isInCheckIngState
     * returns.
     */
    @Override
    public void setCheckMode(boolean isInCheckIngState) {
        this.isInCheckIngState = isInCheckIngState;
    }

    public boolean isInCheckIngState() {
        return isInCheckIngState;
    }

    public void setInCheckIngState(boolean inCheckIngState) {
        isInCheckIngState = inCheckIngState;
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The list loads the thumbnail URI as the item's picture, not mFileUri or photoUrl.
     */
    @Override
    public String imgUrl() {
        return getMThumbnailFileUri();
    }

    @Override
    public boolean isSinglePhoto() {
        return this.isImage();
    }

    @Override
    public boolean isMultiPhoto() {
        return this.isImageSeries();
    }

    @Override
    public boolean isMov() {
        return this.isVideo();
    }

    @Override
    public String movLength() {
        return movLen;
    }

    @Override
    public int multiPhotoSize() {
        return multiPhotoSize;
    }
}

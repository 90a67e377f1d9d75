package com.solvatix.xiaomocamera.zzcode.bean;

/**
 * Every field carries an f prefix that the sample JSON keys lack, and every value is held as a
 * String, numeric ones included.
 */
public class PictureSrcDataBean {
    //"ImageWidth":9180,"ImageLength":3060,
    // "DateTime":"2017:01:27 16:51:59":"WhiteBalance":"Unknown",
    // "ISOSpeedRatings":"12","Make":"INSTA360","Model":"ONE OS 1.4 Rc:1400",
    // "ExposureTime":"0.05","FNumber":"2.8","Flash":"Flash did not fire,compulsory flash mode,return light not detected","FocalLength":"1.6"
    public String fImageWidth;
    /**
     * EXIF ImageLength is the height. The first sample gives 9180 wide by 3060 high, a 3:1 ratio.
     */
    public String fImageLength;
    public String fWhiteBalance;
    public String fExposureTime;
    public String fISOSpeedRatings;
    public String fFNumber;
    public String fFocalLength;
    public String fDateTime;
    public String fMake;
    public String fModel;
    public String fFlash;
    public String fOrientation;
    //ExposureTime":"0.033","FNumber":"1.9","Flash":"Flash did not fire,
    // auto mode,return light not detected","FocalLength":"1.6",
    // "Height":"1080","ImageId":140,"ISOSpeedRatings":"16","Make":"INSTA360",
    // "Model":"ONE OS 1.9 Rc:1900","Orientation":"0","Sharpness":"1.5655868",
    // "WhiteBalance":"Auto","Width":"1920"}
}

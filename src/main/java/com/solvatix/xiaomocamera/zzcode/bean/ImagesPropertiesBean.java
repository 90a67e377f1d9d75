/*
 * Maps an image-list response onto fields. The images list holds one ImagesProperties per entry,
 * with its id, image path and thumbnail path; keys such as totalCount have no field here.
 */
package com.solvatix.xiaomocamera.zzcode.bean;

import java.util.ArrayList;

public class ImagesPropertiesBean {


    //"totalCount":26,"images":[{"imageId":624,"imagePath":"Pic/Process/20170130_0eb96e07bd0b44838a8a55162a0b124d_Panoramic.jpg","imageThumbnailPath":"Thumb/20170130_0eb96e07bd0b44838a8a55162a0b124d_Panoramic.jpg","taskNumber":7,"serialNumber":14},
    public ArrayList<ImagesProperties> images;
    public class ImagesProperties {
        public int imageId;
        public String imagePath;
        public String imageThumbnailPath;

    }


}

package com.solvatix.xiaomocamera.susdkphoto;

/**
 * The groups the photo SDK samples are listed under.
 */
public class SampleGroup {

    public enum GroupType {
        SuiteSample
    }
}

/*
 * Holds a single public int like_stat and has no methods.
 */
package com.solvatix.xiaomocamera.activity.mode;

public class LikeBean {
    public int like_stat;
}

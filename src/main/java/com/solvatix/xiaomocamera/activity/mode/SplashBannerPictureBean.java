/*
 * A status string plus a list of Pictures, each with an int id, a detail url and a nested
 * BannerImage of url, width and height; there is no logic.
 */
package com.solvatix.xiaomocamera.activity.mode;

import java.util.ArrayList;

/**
 * 闪屏界面ViewPager 的实体Bean
 */

public class SplashBannerPictureBean {
    //  请求返回码
    public String act_stat;
    //  轮播图片列表
    public ArrayList<Pictures> data;

    public class Pictures {
        public int id;
        public String detail_url;
        public BannerImage banner_img;

        public class BannerImage {
            public String url;
            public int width;
            public int height;
        }
    }


}

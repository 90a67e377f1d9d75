/*
 * A status string plus a list of ListContentBean entries, each with text fields, like counters, a
 * click flag and a nested HomeImg of width, height and url; all fields are public and there is no
 * logic.
 */
package com.solvatix.xiaomocamera.activity.mode;

import java.util.ArrayList;

/**
 * 闪屏界面下部分List的数据Bean
 */

public class SplashArticleBean {
    public String act_stat;
    //  有多条mData数据
    public ArrayList<ListContentBean> data;

    /**
     * Non-static inner class, so each instance belongs to an enclosing SplashArticleBean.
     */
    public class ListContentBean {
        public String id;
        public String article_title;
        public String article_author;
        public String publish_time;
        public int like_stat;
        public int like_count;
        public String detail_intro;
        public String detail_url;
        public HomeImg home_img;
        public boolean isClick;

        public class HomeImg {
            public int width;
            public int height;
            public String url;
        }
    }
}

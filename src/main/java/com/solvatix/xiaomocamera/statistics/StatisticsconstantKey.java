/*
 * Holds the string names of pages and user actions as public static constants, grouped by screen
 * in the Javadoc headings: launch, guide, main, Wi-Fi connection, help, photo list, big picture,
 * import and camera preview. Values ending in _page name screens, and the rest name clicks,
 * slides, backs and deletions. The class has no behavior, and every value is distinct, so no two
 * constants can be confused wherever a value is compared or sent.
 */
package com.solvatix.xiaomocamera.statistics;

/**
 * Constant names don't always spell their values: DETAILS is ugc_details_page, PREVIEW is
 * preview_camera_page, WIFI is wifi_list_page, and CLICK_HELP reverses its words as help_click, so
 * search by value when tracing an event string. WIFI_CONNECTCOUNT and WIFI_SEARCHAGAIN are written
 * public final static, which Java treats the same as public static final. Because these are
 * compile-time constants, their values are copied into any class that reads them, so a changed
 * value only takes effect once those classes are rebuilt too.
 */
public class StatisticsconstantKey {
    /**
     * 启动页面
     */
    //启动页面页面统计
    public static final String LAUNCH = "launch_page";

    /**
     * 引导页
     */
    //引导页面统计
    public static final String GUIDE = "guide_page";
    //引导页返回
    public static final String GUIDE_BACK = "guide_back";
    //详情页面
    public static final String DETAILS = "ugc_details_page";
    //列表页面统计(大图点击的统计由列表统计)
    public static final String PHOTOLIST = "photolist_page";
    //使用按钮进入列表统计(大图点击的统计由列表统计)
    public static final String MYXIAOMO = "myxiaomo";
    //如何使用按钮进入列表统计(大图点击的统计由列表统计)
    public static final String HELP= "help_page";
    //wifi连接次数统计
    public final static String WIFI_CONNECTCOUNT ="wifi_connectcount";
    //主页面返回统计
    public static final String MAIN_BACK= "main_back";
    /**
     * Main-page key placed between MAIN_BACK and MAIN_MYXIAOMO; its value xiaomo_main stays
     * distinct from both myxiaomo and main_myxiaomo.
     */
    public static final String XIAOMO_MAIN = "xiaomo_main";
    //使用按钮
    public static final String MAIN_MYXIAOMO= "main_myxiaomo";

    /**
     * wifi连接页面
     */
    //wifi连接页面
    public static final String WIFI = "wifi_list_page";
    //wifi页面返回按钮单击
    public static final String WIFI_BACK = "wifi_back";


    //使用前说明页面关闭按钮单击
    public static final String HELP_BACK= "help_back";
    //使用前说明页面如何使用按钮打开
    public static final String CLICK_HELP = "help_click";
    //使用前说明页面重新搜索按钮统计
    public final static String WIFI_SEARCHAGAIN ="wifi_searchagain";

    /**
     * 列表页面
     */
    //我的小魔列表页面点击大图页面统计
    public static final String BIGPICTURE = "bigpicture_page";
    //大图页面点击删除图标--删除图片点击取消
    public static final String PHOTOLIST_CLICKBIGPICTURE_DELETE_CANCEL= "photolist_clickbigpicture_delete_cancel";
    //大图页面点击删除图标--删除图片点击确定
    public static final String PHOTOLIST_CLICKBIGPICTURE_DELETE_SURE= "photolist_clickbigpicture_delete_sure";
    //系列图片删除图片点击确定
    public static final String PHOTOLIST_CLICKSERIESBIGPICTURE_DELETE_SURE= "photolist_clickseriesbigpicture_delete_sure";
    //我的小魔列表页面点击右上角全部删除图片统计
    public static final String PHOTOLIST_SELECTPICTURE_DELETEALL= "photolist_selectpicture_deleteall";
    //我的小魔列表页面点击全部删除图片点击取消统计
    public static final String PHOTOLIST_CLICK_DELETEALL_CANCELBUTTON= "photolist_click_deleteall_cancelbutton";
    //我的小魔列表页面点击全部删除图片点击确定统计
    public static final String PHOTOLIST_CLICK_DELETEALL_SUREBUTTON= "photolist_click_deleteall_surebutton";
   //我的小魔列表页面右上角删除按钮点击统计
    public static final String PHOTOLIST_SELECTPICTURE_DELETE= "photolist_selectpicture_delete";
    //我的小魔列表页面删除选中图片点击取消统计
    public static final String PHOTOLIST_DELETESELECT_CANCELBUTTON= "photolist_deleteselect_cancelbutton";
    //我的小魔列表页面删除选中图片点击确定统计
    public static final String PHOTOLIST_DELETESELECT_SUREBUTTON= "photolist_deleteselect_surebutton";
    //我的小魔列表页面点击右上角下载按钮统计
    public static final String PHOTOLIST_SELECTPICTURES_DOWNLOAD= "photolist_selectpictures_download";
    //我的小魔列表页面点击图片点击右上角图片下载按钮统计
    public static final String PHOTOLIST_CLICKBIGPICTURE_DOWNLOADVIDEOORPICTURE= "photolist_clickbigpicture_downloadvideoorpicture";
    //我的小魔列表页面大图页面系列滑动统计
    public static final String PHOTOLIST_CLICKBIGPICTURE_SERIES_SLIDE= "photolist_clickbigpicture_series_slide";
    //点击列表中系列图片条目在大图中点击图片隐藏顶部横条统计
    public static final String PHOTOLIST_CLICKBIGPICTURE_GONEACTIONBAR= "photolist_clickbigpicture_goneactionbar";
    //我的小魔列表页面点击系列图片显示列表点击下载统计
    public static final String PHOTOLIST_CLICKBIGPICTURE_SERIES_DOWNLOAD= "photolist_clickbigpicture_series_download";
    //我的小魔列表页面点击左上角返回图标返回统计
    public static final String PHOTOLIST_BACK= "photolist_back";

    //使用我的小魔按钮进入我的小魔列表点击视频按钮进入页面统计
    public static final String PHOTOLIST_CLICK_PICTURE_VIDEO_BIGPICTURE= "photolist_click_picture_video_bigpicture";
    //列表点击系列图片滑动翻页统计
    public static final String PREVIEWPICTURE_SLIDE = "previewpicture_slide";

    /**
     * ABOUT follows the screen pattern with the _page suffix, like LAUNCH and HELP. The preview
     * keys that close the file carry numbers in their values: 20s and 60s for the two video
     * buttons, and 3s and 1s for the two series buttons. Match on the whole string rather than
     * parsing those digits.
     */
    public static final String ABOUT = "about_page";

    //大图页面滑动统计
    public static final String PHOTOLIST_CLICKBIGPICTURE_SLIDE =  "photolist_clickbigpicture_slide";
    //大图页面返回统计
    public static final String PHOTOLIST_CLICKBIGPICTURE_BACK= "photolist_clickbigpicture_back";
    //大图页面返回图片预览统计
    public static final String PHOTOLIST_CLICKBIGPICTURE_BACK_PICTUREPREVIEW= "photolist_clickbigpicture_back_picturepreview";

    //拍照后删除图片统计
    public static final String PHOTO_CAMERA_DELETEIMAGE= "photo_camera_deleteimage";

    /**
     * 大图页面
     */

    //大图页面返回
    public static final String BIGIMAGE_BACK= "bigimage_back";


    /**
     * 导入页面统计
     */
    //拍摄后页面选择按钮统计
    public static final String PHOTO_CLICKSELECT= "photo_clickselect";
    //拍摄后页面点击取消返回列表页面统计
    public static final String PHOTO_CLICKCANCEL_BACK_PHOTOLIST= "photo_clickcancel_back_photolist";
    //预览详情页面
    //大图页面本地滤镜保存统计
    public static final String BIGPICTURE_LOCALFILTER_SAVE= "bigpicture_localfilter_save";
    //大图页面相机滤镜保存统计
    public static final String BIGPICTURE_CAMERAFILTER_SAVE= "bigpicture_camerafilter_save";
    //大图页面本地滤镜点击统计
    public static final String BIGPICTURE_LOCALFILTER_CLICK = "bigpicture_localfilter_click";
    //大图页面相机滤镜点击统计
    public static final String BIGPICTURE_CAMERAFILTER_CLICK = "bigpicture_camerafilter_click";
    //点击分享按钮进入分享界面统计
    public static final String BIGPICTURE_LOCALSHARE = "bigpicture_localshare";
    //点击系列查看分享按钮图片轮播界面统计
    public static final String BIGPICTURE_LOOKSERIESPHOTO= "bigpicture_lookseriesphoto";



    //主拍摄页面拍20S视频按钮统计
    public static final String PREVIEW_20S_VIDEO = "preview_20s_video";
    //主拍摄页面拍60S视频按钮统计
    public static final String PREVIEW_60S_VIDEO = "preview_60s_video";
    //主拍摄页面和详情页面的拍照预览页面统计
    public static final String PREVIEW = "preview_camera_page";
    //主拍摄页面拍一组三张图按钮统计
    public static final String PREVIEW_3S_SERIES= "preview_3s_series";
    //主拍摄页面拍一组十张图按钮统计
    public static final String PREVIEW_1S_SERIES= "preview_1s_series";
    //点击返回左上角图标统计
    public static final String PREVIEW_BACK = "preview_back";

}

// Stands in for Umeng share's platform list: the platforms the share screen offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE
}

// Stand-in for Umeng share's SHARE_MEDIA (the platforms the app offers); not the vendor's code.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA
}

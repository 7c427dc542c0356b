/*
 * Holds plain static values with no behaviour: the WeChat app id read by WXShare.api, server reply
 * codes, SharedPreferences key names, three list-loading modes and share page bases. The share
 * bases are built from ApiUrls.siteUrl when this class is first initialised.
 */
package com.ralvetix.education.util;

/**
 * Keys, codes and links shared by the screens and the requests.
 */
public class AppConstants {

    // 微信 AppID (the app's WeChat registration; set the real one before a release)
    public static final String appId = "wx0000000000000000";

    // reply codes of the server
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_TOKEN_INVALID = 10001;

    // SharedPrefs keys
    public static final String userTokenKey = "token";
    public static final String userPhoneKey = "phone";
    public static final String nicknameKey = "nickname";
    public static final String realNameKey = "real_name";
    public static final String userAvatarKey = "avatar";
    public static final String userPasswordKey = "password";
    public static final String wxUserInfoKey = "wx_user_info";
    public static final String openIdKey = "openid";
    public static final String screenHeightKey = "screen_height";
    public static final String screenWidthKey = "screen_width";

    // list loading: first load, pull-refresh, load-more
    public static final int listModeInit = 1;
    public static final int listModeRefresh = 2;
    public static final int listModeLoadMore = 3;

    // share links (pages of the site; the openid is appended)
    public static final String webBaseUrl = ApiUrls.siteUrl + "/share/?openid=";
    public static final String curriculumDetailUrl = ApiUrls.siteUrl + "/share/curriculum/";
    public static final String organDetailUrl = ApiUrls.siteUrl + "/share/organ/";
    public static final String teacherDetailUrl = ApiUrls.siteUrl + "/share/teacher?";
}
